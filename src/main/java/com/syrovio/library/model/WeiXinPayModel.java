/*
 * Wraps the WeChat prepay answer as one data object whose getters return each field unchanged,
 * ready to be copied into a pay request.
 */
package com.syrovio.library.model;

import java.io.Serializable;

/**
 * 微信下单结果: data holds the fields of a WeChat PayReq.
 */
public class WeiXinPayModel implements Serializable {

    private PayInfo data;

    public PayInfo getData() {
        return data;
    }

    public static class PayInfo implements Serializable {
        private String appId;
        private String mchId;
        /**
         * This is the only field named with an underscore, and getPrepay_id follows it. Renaming
         * it changes which key a name-based JSON reader fills.
         */
        private String prepay_id;
        private String nonceStr;
        private String timeStamp;
        private String paySign;
        private String signType;

        public String getAppId() {
            return appId;
        }

        public String getMchId() {
            return mchId;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPaySign() {
            return paySign;
        }

        public String getSignType() {
            return signType;
        }
    }
}
