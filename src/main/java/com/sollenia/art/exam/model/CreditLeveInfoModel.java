/*
 * Holds a user's credit score, level name and the share of users they exceed. Unlike most beans
 * here it does not implement Serializable, so it cannot go into a Bundle as a Serializable.
 */
package com.sollenia.art.exam.model;



/**
 * 学分等级
 */
public class CreditLeveInfoModel {
    private int credit; //学分
    private String level; //等级名称
    /**
     * A percentage, so 85.0 means the user is ahead of 85% of people.
     */
    private double pepoleRate; //超过的人数百分比

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getPepoleRate() {
        return pepoleRate;
    }

    public void setPepoleRate(double pepoleRate) {
        this.pepoleRate = pepoleRate;
    }
}
