package com.quadalin.library.model;

import java.io.Serializable;

/**
 * The order that submitOrder created.
 */
public class OrderInfoModel implements Serializable {

    private String id;//订单id

    public String getId() {
        return id;
    }
}
