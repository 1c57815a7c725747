/*
 * Represents one entry of the user's order list in two parts. item is the bought product, with its
 * type, title, time, list price and a nested SKU detail. sum is the order total, with its time and
 * the amount actually paid. item.srcPrice minus sum.payAmount is the reduction off the list price;
 * for example, 199.0 and 159.0 give 40.0.
 */
package com.sollenia.art.exam.model;

import java.io.Serializable;

/**
 * 我的订单
 */
public class MyCourseOrderModel implements Serializable {
    /**
     * Both parts are null until set, so check them before reading their fields.
     */
    private OrderItemModel item;
    private OrderSumModel sum;

    public OrderItemModel getItem() {
        return item;
    }

    public void setItem(OrderItemModel item) {
        this.item = item;
    }

    public OrderSumModel getSum() {
        return sum;
    }

    public void setSum(OrderSumModel sum) {
        this.sum = sum;
    }

    /**
     * 订单商品
     */
    public static class OrderItemModel implements Serializable {
        /**
         * A plain string that must be matched exactly against the listed values as spelled.
         */
        private String type; //exam、mock_exam、pratice、discuss、appreciation、discuss_teacher、course
        private String title;
        /**
         * Milliseconds, so it can go straight to millisecond formatters such as
         * JodaTimeUtils.formatMillsecondsTime.
         */
        private long createdTime; //毫秒
        private double srcPrice; //原价
        /**
         * Null until set, so check it before reading the detail's fields.
         */
        private SkuDetailModel skuDetail;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public double getSrcPrice() {
            return srcPrice;
        }

        public void setSrcPrice(double srcPrice) {
            this.srcPrice = srcPrice;
        }

        public SkuDetailModel getSkuDetail() {
            return skuDetail;
        }

        public void setSkuDetail(SkuDetailModel skuDetail) {
            this.skuDetail = skuDetail;
        }

        /**
         * 商品详情
         */
        public static class SkuDetailModel implements Serializable {
            private String id;
            private String detailsUrl;
            private String summarize;
            /**
             * 0 until set, so a missing value reads as zero chapters.
             */
            private int chapterCnt;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDetailsUrl() {
                return detailsUrl;
            }

            public void setDetailsUrl(String detailsUrl) {
                this.detailsUrl = detailsUrl;
            }

            public String getSummarize() {
                return summarize;
            }

            public void setSummarize(String summarize) {
                this.summarize = summarize;
            }

            public int getChapterCnt() {
                return chapterCnt;
            }

            public void setChapterCnt(int chapterCnt) {
                this.chapterCnt = chapterCnt;
            }
        }
    }

    /**
     * 订单汇总
     */
    public static class OrderSumModel implements Serializable {
        private long createdTime; //毫秒
        /**
         * A double, so sums can show rounding, for example 0.1 + 0.2 gives 0.30000000000000004;
         * format the value before display.
         */
        private double payAmount; //实付金额

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }
    }
}
