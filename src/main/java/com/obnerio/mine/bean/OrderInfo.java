/*
 * Carries one order between screens as a Parcelable: writeToParcel writes the nine fields in a
 * fixed order, and CREATOR reads them back into a new instance in that same order. paymentType is
 * the only field with a setter; the others are read-only once filled.
 */
package com.obnerio.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order of the user's list (orderList): status "01" unpaid, "02" paid, "03" closed. Handed to
 * the order detail and the settlement screens as the "OrderInfo" extra.
 */
public class OrderInfo implements Parcelable {
    private int orderID;
    private String name;
    private String coverPath;
    private String status;
    private String statusMsg;
    private String paymentType;
    private double amount;
    private double orderAmount;
    /**
     * Amount, order amount and paid amount are kept apart, and this class does no arithmetic on
     * them.
     */
    private double paiedAmount;

    public int getOrderID() {
        return orderID;
    }

    public String getName() {
        return name;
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

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public double getAmount() {
        return amount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getPaiedAmount() {
        return paiedAmount;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors travel in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is one int, five strings, then three doubles. createFromParcel must read
        // the same types in the same order, or every later field gets the wrong value, so a new
        // field goes at the same place in both methods.
        dest.writeInt(orderID);
        dest.writeString(name);
        dest.writeString(coverPath);
        dest.writeString(status);
        dest.writeString(statusMsg);
        dest.writeString(paymentType);
        dest.writeDouble(amount);
        dest.writeDouble(orderAmount);
        dest.writeDouble(paiedAmount);
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            // The fields are set directly on a default-constructed instance, which works because
            // this anonymous class sits inside OrderInfo.
            OrderInfo o = new OrderInfo();
            o.orderID = in.readInt();
            o.name = in.readString();
            o.coverPath = in.readString();
            o.status = in.readString();
            o.statusMsg = in.readString();
            o.paymentType = in.readString();
            o.amount = in.readDouble();
            o.orderAmount = in.readDouble();
            o.paiedAmount = in.readDouble();
            return o;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
