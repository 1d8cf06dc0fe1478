/*
 * Holds one order's detail as read-only values: order number, course name, description and cover,
 * the status code with its message and payment-status name, payment type, order and payment times,
 * three amounts and two counts. Nothing in the class sets a field, so a new instance keeps null
 * strings and zeros until something fills it.
 */
package com.obnerio.mine.bean;

/** The answer of orderDetail: one order with its goods, prices and payment state (status 01 unpaid, 02 paid, 03 closed). */
public class OrderDetail {
    private String orderSn;
    private String courseName;
    private String courseDescription;
    private String coverPath;
    private String status;
    private String statusMsg;
    private String paymentType;
    private String paymentStatusName;
    private String orderTime;
    private String paymentDate;
    /**
     * The three amounts are plain doubles, and no rule in this class ties them to one another.
     */
    private double amount;
    private double discountAmount;
    private double orderAmount;
    private int unitCount;
    /**
     * userCount is a String while unitCount is an int, so callers read the two counts differently.
     */
    private String userCount;

    public String getOrderSn() {
        return orderSn;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPaymentStatusName() {
        return paymentStatusName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public double getAmount() {
        return amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public String getUserCount() {
        return userCount;
    }
}
