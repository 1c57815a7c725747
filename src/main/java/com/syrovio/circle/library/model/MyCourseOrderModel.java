/*
 * Wraps one order-list entry. The order data sits in the nested item, so callers go through
 * getItem(), which is null when no item was set.
 */
package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * One order of the user's order list.
 */
public class MyCourseOrderModel implements Serializable {

    private ItemModel item;

    public ItemModel getItem() {
        return item;
    }

    public static class ItemModel implements Serializable {

        private String orderId;
        private String skuId;
        /**
         * Boxed Integer, so it may be null; check for null before unboxing or compare with equals.
         */
        private Integer isuse;//0:未使用

        public String getOrderId() {
            return orderId;
        }

        public String getSkuId() {
            return skuId;
        }

        public Integer getIsuse() {
            return isuse;
        }
    }
}
