package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * A comment package (id, title, price, counts), or a pay way made with the (id, title) constructor.
 */
public class SetMealInfoModel implements Serializable {

    private String id;
    private String title;
    private double price;
    private int cnt;//套餐次数
    private int leftCnt;//剩余次数
    private String combo;//0:单次
    private boolean ischeck;

    public SetMealInfoModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getCnt() {
        return cnt;
    }

    public int getLeftCnt() {
        return leftCnt;
    }

    public String getCombo() {
        return combo;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
