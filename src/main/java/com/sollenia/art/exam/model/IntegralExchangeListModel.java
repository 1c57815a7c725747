/*
 * Describes one item in the points shop: its id, name, description, points cost, stock limit, the
 * count already exchanged and an optional nested coupon. Remaining stock is limitNum minus
 * exchangeNum; for example, 100 and 37 leave 63.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 积分兑换商品
 */
public class IntegralExchangeListModel implements Serializable {
    private String id;
    private String goodsName;
    private String goodsDesc;
    private int score; //所需积分
    private int limitNum; //限量
    private int exchangeNum; //已兑换数量
    /**
     * Null until set, so check it before reading the coupon's fields.
     */
    private CouponModel coupon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getExchangeNum() {
        return exchangeNum;
    }

    public void setExchangeNum(int exchangeNum) {
        this.exchangeNum = exchangeNum;
    }

    public CouponModel getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponModel coupon) {
        this.coupon = coupon;
    }

    /**
     * 兑换的优惠券
     */
    public static class CouponModel implements Serializable {
        private double price;
        private String courseRange; //all：全部课程 assign：指定课程
        /**
         * Both bounds are in seconds, unlike the millisecond times in MyCourseOrderModel, so scale
         * by 1000 before comparing them with System.currentTimeMillis().
         */
        private long validStart; //有效期开始（秒）
        private long validEnd; //有效期结束（秒）

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getCourseRange() {
            return courseRange;
        }

        public void setCourseRange(String courseRange) {
            this.courseRange = courseRange;
        }

        public long getValidStart() {
            return validStart;
        }

        public void setValidStart(long validStart) {
            this.validStart = validStart;
        }

        public long getValidEnd() {
            return validEnd;
        }

        public void setValidEnd(long validEnd) {
            this.validEnd = validEnd;
        }
    }
}
