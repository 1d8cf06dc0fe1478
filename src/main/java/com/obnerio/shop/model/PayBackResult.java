/*
 * Holds a payment answer: the payment type, one string for Alipay and one nested object for
 * WeChat, all read through getters only.
 */
package com.obnerio.shop.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of androidPay: the payment type and what its app needs (Alipay's signed order string,
 * or WeChat's prepared order).
 */
public class PayBackResult {
    private String paymentType;
    private String aliPaymentURL;
    private WechatPaymentURLBean wechatPaymentURL;

    public String getPaymentType() {
        return paymentType;
    }

    public String getAliPaymentURL() {
        return aliPaymentURL;
    }

    public WechatPaymentURLBean getWechatPaymentURL() {
        return wechatPaymentURL;
    }

    /**
     * The fields of WeChat's prepared order, all kept as strings, the timestamp included.
     */
    public static class WechatPaymentURLBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a reserved word in Java, so the field is named packageX and this annotation
         * maps the JSON key "package" onto it for Gson; without it that value would stay null.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
