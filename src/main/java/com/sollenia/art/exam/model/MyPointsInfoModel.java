/*
 * Holds the user's points balance as a double. Unlike most beans here, it does not implement
 * Serializable.
 */
package com.sollenia.art.exam.model;



/**
 * 我的积分
 */
public class MyPointsInfoModel {
    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
