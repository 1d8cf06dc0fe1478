package com.obnerio.shop.model;

/** The answer of androidGenerateOrder: the new order; needPayStatus 0 means free, 1 that it must be paid. */
public class PayResult {
    private int orderID;
    private int needPayStatus;

    public int getOrderID() {
        return orderID;
    }

    public int getNeedPayStatus() {
        return needPayStatus;
    }
}
