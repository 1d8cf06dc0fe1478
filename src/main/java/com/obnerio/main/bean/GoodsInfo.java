/*
 * Holds one book listing's details as fifteen nullable strings and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields in a fixed sequence, and the Parcel
 * constructor reads them back in exactly that sequence. CREATOR calls that constructor when the
 * system rebuilds an instance. A Parcel carries no field names, so matching the two sequences is
 * the only link between writer and reader. The getters and setters are plain accessors with no
 * validation.
 */
package com.obnerio.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsInfo implements Parcelable {

    /**
     * Every field is stored as text, including price, discount price and hit count, so callers
     * parse numbers themselves and may get null for any field that was never set.
     */
    private String id;
    private String eisbn;
    private String title;
    private String author;
    private String bodytext;
    private String booksize;
    private String price;
    private String publishdate;
    private String coverpage;
    private String hitcount;
    private String istryread;
    private String preproductdata;
    private String isowner;
    private String iscomment;
    private String discountprice;

    /**
     * Android finds this static field by its exact name when unparcelling; newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBodytext() {
        return bodytext;
    }

    public void setBodytext(String bodytext) {
        this.bodytext = bodytext;
    }

    public String getBooksize() {
        return booksize;
    }

    public void setBooksize(String booksize) {
        this.booksize = booksize;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getCoverpage() {
        return coverpage;
    }

    public void setCoverpage(String coverpage) {
        this.coverpage = coverpage;
    }

    public String getHitcount() {
        return hitcount;
    }

    public void setHitcount(String hitcount) {
        this.hitcount = hitcount;
    }

    public String getIstryread() {
        return istryread;
    }

    public void setIstryread(String istryread) {
        this.istryread = istryread;
    }

    public String getPreproductdata() {
        return preproductdata;
    }

    public void setPreproductdata(String preproductdata) {
        this.preproductdata = preproductdata;
    }

    public String getIsowner() {
        return isowner;
    }

    public void setIsowner(String isowner) {
        this.isowner = isowner;
    }

    public String getIscomment() {
        return iscomment;
    }

    public void setIscomment(String iscomment) {
        this.iscomment = iscomment;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, no file descriptors.
        return 0;
    }

    /**
     * The order here must match the Parcel constructor read for read. Author is declared fourth
     * but written last, and it is also read last; moving one line without the other would shift
     * every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null rather than as empty
        // strings.
        dest.writeString(this.id);
        dest.writeString(this.eisbn);
        dest.writeString(this.title);
        dest.writeString(this.bodytext);
        dest.writeString(this.booksize);
        dest.writeString(this.price);
        dest.writeString(this.publishdate);
        dest.writeString(this.coverpage);
        dest.writeString(this.hitcount);
        dest.writeString(this.istryread);
        dest.writeString(this.preproductdata);
        dest.writeString(this.isowner);
        dest.writeString(this.iscomment);
        dest.writeString(this.discountprice);
        dest.writeString(this.author);
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public GoodsInfo() {
    }

    /**
     * Protected, so only CREATOR, subclasses and this package can build instances this way; it
     * reads the fifteen strings in the order writeToParcel wrote them.
     */
    protected GoodsInfo(Parcel in) {
        this.id = in.readString();
        this.eisbn = in.readString();
        this.title = in.readString();
        this.bodytext = in.readString();
        this.booksize = in.readString();
        this.price = in.readString();
        this.publishdate = in.readString();
        this.coverpage = in.readString();
        this.hitcount = in.readString();
        this.istryread = in.readString();
        this.preproductdata = in.readString();
        this.isowner = in.readString();
        this.iscomment = in.readString();
        this.discountprice = in.readString();
        // Author comes last here to mirror the last writeString call.
        this.author = in.readString();
    }

}
