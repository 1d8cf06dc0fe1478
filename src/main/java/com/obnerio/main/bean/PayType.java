/*
 * String keys identifying the two supported payment types.
 */
package com.obnerio.main.bean;

public class PayType {
    public static final String PAY_TYPE_WXPAY = "wechatpay";
    public static final String PAY_TYPE_ALIPAY = "alipay";
}
