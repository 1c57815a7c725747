/*
 * Pairs a coupon definition with the user's own held copy of it. Both nested beans are
 * serializable and declare getters only, so their fields are never assigned by the shown code and
 * get their values from whatever builds the objects.
 */
package com.quadalin.library.model;

import java.io.Serializable;

/**
 * A coupon the user holds: the coupon itself and the user's copy of it.
 */
public class CouponListModel implements Serializable {

    private CouponModel coupon;
    private UserCouponModel userCoupon;

    public CouponModel getCoupon() {
        return coupon;
    }

    public UserCouponModel getUserCoupon() {
        return userCoupon;
    }

    /**
     * The coupon as issued: its discount, the minimum spend that unlocks it, which courses it
     * covers, its status and its validity window.
     */
    public static class CouponModel implements Serializable {

        private String id;
        private String name;
        private double price;//优惠金额
        private double conditionPrice;//满多少可用
        private String courseRange;//all:全部课程 assign:指定课程
        private String status;//valid:有效
        /**
         * The code gives no unit for these bounds, so compare them only with values taken from the
         * same source.
         */
        private long validStart;
        private long validEnd;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getConditionPrice() {
            return conditionPrice;
        }

        public String getCourseRange() {
            return courseRange;
        }

        public String getStatus() {
            return status;
        }

        public long getValidStart() {
            return validStart;
        }

        public long getValidEnd() {
            return validEnd;
        }
    }

    /**
     * The user's own instance of a coupon, with an id, status and price kept apart from those of
     * CouponModel.
     */
    public static class UserCouponModel implements Serializable {

        private String id;
        private String courseId;
        private double price;
        private String status;//unused:未使用

        public String getId() {
            return id;
        }

        public String getCourseId() {
            return courseId;
        }

        public double getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }
    }
}
