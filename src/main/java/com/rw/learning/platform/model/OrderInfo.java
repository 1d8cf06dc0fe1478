/*
 * Holds an order's id, number, add time, amount, payment status name and its items. Each
 * OrderitemBean holds one item's goods name, item number, amount, price count and logo file.
 * Amounts stay Strings, so totals need parsing.
 */
package com.rw.learning.platform.model;

import java.util.List;

/**
 * An order of the user with its items.
 */
public class OrderInfo {
    private String orderid;
    private String orderno;
    private String addtime;
    private String orderamount;
    private String paymentstatusname;
    /**
     * getOrderitem returns the stored list itself, not a copy, and it is null when nothing set it.
     */
    private List<OrderitemBean> orderitem;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getPaymentstatusname() {
        return paymentstatusname;
    }

    public List<OrderitemBean> getOrderitem() {
        return orderitem;
    }

    /**
     * A static nested class, so an item can be created without an OrderInfo instance.
     */
    public static class OrderitemBean {
        private String goodsname;
        private String productitemsn;
        private String goodsamount;
        private String goodspricecount;
        private String logofile;

        public String getGoodsname() {
            return goodsname;
        }

        public String getProductitemsn() {
            return productitemsn;
        }

        public String getGoodsamount() {
            return goodsamount;
        }

        public String getGoodspricecount() {
            return goodspricecount;
        }

        public String getLogofile() {
            return logofile;
        }
    }
}
