package com.syrovio.library.model;

import java.io.Serializable;

/**
 * 支付宝下单结果: data is the signed order string handed to the Alipay SDK.
 */
public class AliPayModel implements Serializable {

    private String data;

    public String getData() {
        return data;
    }
}
