package com.syrovio.circle.library.model;

import java.io.Serializable;

/**
 * The order that submitOrder created.
 */
public class OrderPayInfoModel implements Serializable {

    private String id;//订单id

    public String getId() {
        return id;
    }
}
