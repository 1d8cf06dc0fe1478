/*
 * Holds one order with its list of ordered items and lets both be written to and rebuilt from an
 * Android Parcel. Writing and reading follow one fixed field order per class: the outer class
 * writes six strings and then the item list, handing each item to the nested class's own
 * writeToParcel and CREATOR. Every amount, count and status is kept as text, so parsing is left to
 * callers.
 */
package com.obnerio.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A plain mutable holder: getters and setters store and return references with no checks.
 */
public class BookOrderInfo implements Parcelable {

    private String paymentstatusname;
    private String orderid;
    private String orderno;
    private String addtime;
    private String orderamount;
    private String paymenttype;
    /**
     * May be null; a null list survives a Parcel round trip as null and an empty list as empty.
     */
    private List<OrderitemBean> orderitem;

    public String getPaymentstatusname() {
        return paymentstatusname;
    }

    public void setPaymentstatusname(String paymentstatusname) {
        this.paymentstatusname = paymentstatusname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(String paymenttype) {
        this.paymenttype = paymenttype;
    }

    public List<OrderitemBean> getOrderitem() {
        return orderitem;
    }

    public void setOrderitem(List<OrderitemBean> orderitem) {
        this.orderitem = orderitem;
    }

    /**
     * Zero because the contents hold no file descriptors, only strings and nested items.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor below; a new field must
     * take the same slot in both, or every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentstatusname);
        dest.writeString(this.orderid);
        dest.writeString(this.orderno);
        dest.writeString(this.addtime);
        dest.writeString(this.orderamount);
        dest.writeString(this.paymenttype);
        dest.writeTypedList(this.orderitem);
    }

    /**
     * Leaves every field null; values are then supplied through the setters.
     */
    public BookOrderInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two reads, say orderid and orderno,
     * raises no error since both are strings, but puts each value in the other's field.
     */
    protected BookOrderInfo(Parcel in) {
        this.paymentstatusname = in.readString();
        this.orderid = in.readString();
        this.orderno = in.readString();
        this.addtime = in.readString();
        this.orderamount = in.readString();
        this.paymenttype = in.readString();
        // Builds each item through the nested CREATOR; the length marker of -1 written for a null
        // list yields null here.
        this.orderitem = in.createTypedArrayList(OrderitemBean.CREATOR);
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when unparceling,
     * so its name and modifiers must stay.
     */
    public static final Parcelable.Creator<BookOrderInfo> CREATOR = new Parcelable.Creator<BookOrderInfo>() {
        @Override
        public BookOrderInfo createFromParcel(Parcel source) {
            return new BookOrderInfo(source);
        }

        @Override
        public BookOrderInfo[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new BookOrderInfo[size];
        }
    };

    /**
     * Static nested class, so an item holds no reference to an order and can be rebuilt from a
     * Parcel through its own CREATOR alone.
     */
    public static class OrderitemBean implements Parcelable {

        private String ishavecover;
        /**
         * Price, quantity and the totals are strings as received; nothing here checks that they
         * are numeric.
         */
        private String price;
        private String quantity;
        private String id;
        private String goodsname;
        private String orderno;
        private String paymentstatus;
        private String serialnum;
        private String commentnum;
        private String goodsamount;
        private String goodspricecount;
        private String productitemsn;
        private String logofile;

        public String getIshavecover() {
            return ishavecover;
        }

        public void setIshavecover(String ishavecover) {
            this.ishavecover = ishavecover;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getPaymentstatus() {
            return paymentstatus;
        }

        public void setPaymentstatus(String paymentstatus) {
            this.paymentstatus = paymentstatus;
        }

        public String getSerialnum() {
            return serialnum;
        }

        public void setSerialnum(String serialnum) {
            this.serialnum = serialnum;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public String getGoodsamount() {
            return goodsamount;
        }

        public void setGoodsamount(String goodsamount) {
            this.goodsamount = goodsamount;
        }

        public String getGoodspricecount() {
            return goodspricecount;
        }

        public void setGoodspricecount(String goodspricecount) {
            this.goodspricecount = goodspricecount;
        }

        public String getProductitemsn() {
            return productitemsn;
        }

        public void setProductitemsn(String productitemsn) {
            this.productitemsn = productitemsn;
        }

        public String getLogofile() {
            return logofile;
        }

        public void setLogofile(String logofile) {
            this.logofile = logofile;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Thirteen strings in declaration order; a null field is written as null and read back as
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ishavecover);
            dest.writeString(this.price);
            dest.writeString(this.quantity);
            dest.writeString(this.id);
            dest.writeString(this.goodsname);
            dest.writeString(this.orderno);
            dest.writeString(this.paymentstatus);
            dest.writeString(this.serialnum);
            dest.writeString(this.commentnum);
            dest.writeString(this.goodsamount);
            dest.writeString(this.goodspricecount);
            dest.writeString(this.productitemsn);
            dest.writeString(this.logofile);
        }

        public OrderitemBean() {
        }

        /**
         * Must mirror the thirteen writes above one for one.
         */
        protected OrderitemBean(Parcel in) {
            this.ishavecover = in.readString();
            this.price = in.readString();
            this.quantity = in.readString();
            this.id = in.readString();
            this.goodsname = in.readString();
            this.orderno = in.readString();
            this.paymentstatus = in.readString();
            this.serialnum = in.readString();
            this.commentnum = in.readString();
            this.goodsamount = in.readString();
            this.goodspricecount = in.readString();
            this.productitemsn = in.readString();
            this.logofile = in.readString();
        }

        /**
         * Used by the outer class when it recreates its orderitem list.
         */
        public static final Parcelable.Creator<OrderitemBean> CREATOR = new Creator<OrderitemBean>() {
            @Override
            public OrderitemBean createFromParcel(Parcel source) {
                return new OrderitemBean(source);
            }

            @Override
            public OrderitemBean[] newArray(int size) {
                return new OrderitemBean[size];
            }
        };
    }
}
