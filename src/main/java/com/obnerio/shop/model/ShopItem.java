/*
 * A plain data holder for one shop listing that Android can pass between components as a
 * Parcelable. writeToParcel writes twelve string fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. originalprice and type
 * are set only through their setters and are not carried through the parcel.
 */
package com.obnerio.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopItem implements Parcelable {

    /**
     * These are the values for the type field. A new or unparcelled item starts as TYPE_LOAD_MORE
     * because the field initializer runs before any constructor body.
     */
    public static final int TYPE_LOAD_MORE = 1;
    public static final int NOT_HAS_LOAD_MORE = 2;


    private String id;

    private String name;

    private String description;

    private String price;

    private String productid;

    private String basecount;

    private String classid;

    private String courseprivid;

    private String coverpath;

    private String unitcount;

    private String usercount;

    private String hasbuy;

    private String originalprice;

    private int type=TYPE_LOAD_MORE;

    public ShopItem() {
    }

    /**
     * Reads strings strictly in the order writeToParcel wrote them. Parcel values are positional,
     * so adding, removing or reordering a field on one side without the other shifts every later
     * value into the wrong member. originalprice is not read here and stays null.
     */
    protected ShopItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        price = in.readString();
        productid = in.readString();
        basecount = in.readString();
        classid = in.readString();
        courseprivid = in.readString();
        coverpath = in.readString();
        unitcount = in.readString();
        usercount = in.readString();
        hasbuy = in.readString();
    }

    /**
     * Parcelable requires this so the platform can rebuild items: createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of the requested size whose slots are
     * all null.
     */
    public static final Creator<ShopItem> CREATOR = new Creator<ShopItem>() {
        @Override
        public ShopItem createFromParcel(Parcel in) {
            return new ShopItem(in);
        }

        @Override
        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getBasecount() {
        return basecount;
    }

    public void setBasecount(String basecount) {
        this.basecount = basecount;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getCoverpath() {
        return coverpath;
    }

    public void setCoverpath(String coverpath) {
        this.coverpath = coverpath;
    }

    public String getUnitcount() {
        return unitcount;
    }

    public void setUnitcount(String unitcount) {
        this.unitcount = unitcount;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public String getHasbuy() {
        return hasbuy;
    }

    public void setHasbuy(String hasbuy) {
        this.hasbuy = hasbuy;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects, which holds here
     * since only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. The write order here is the contract the Parcel constructor
     * depends on, and type and originalprice are left out.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(price);
        parcel.writeString(productid);
        parcel.writeString(basecount);
        parcel.writeString(classid);
        parcel.writeString(courseprivid);
        parcel.writeString(coverpath);
        parcel.writeString(unitcount);
        parcel.writeString(usercount);
        parcel.writeString(hasbuy);
    }
}
