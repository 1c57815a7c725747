/*
 * Describes one teacher offered for reviewing a works, with the rank, the price and the paySetId
 * of the comment item. ischeck is the only mutable field, set through setIscheck as a selection
 * flag.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * A teacher that can be asked to comment on a works, with the price of the comment.
 */
public class TeacherListModel implements Serializable {

    private String id;
    private String teacherName;
    private String avatar;
    private String rankId;
    private String rankName;
    private String paySetId;//点评价格的商品id
    /**
     * A double, so sums or equality tests on prices can carry binary rounding error; for example,
     * 0.1 + 0.2 is not exactly 0.3.
     */
    private double price;
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public String getPaySetId() {
        return paySetId;
    }

    public double getPrice() {
        return price;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
