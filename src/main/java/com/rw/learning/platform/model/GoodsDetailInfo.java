/*
 * Response result describing one goods item, with title, text, pricing, file and ownership fields.
 * Every accessor reads or writes a single field directly. Nothing is derived, parsed or validated,
 * so string values that look numeric or boolean stay as the text they were given.
 */
package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

public class GoodsDetailInfo<T> extends BaseResult<T> {

    private String title;
    private String bodytext;
    private String booksize;
    private String appintro;
    /**
     * price and discountprice are Strings while foreignprice is an int, so comparing them needs
     * conversion outside this class.
     */
    private String price;
    private String publishdate;
    private String coverpage;
    /**
     * catalogid and hitcount are ints that default to 0 when never set, so 0 cannot be told apart
     * from absent.
     */
    private int catalogid;
    private int hitcount;
    private String istryread;
    private String preproductdata;

    /**
     * Typed Object so a value of any type can be stored. getPalpaycurrencytype and
     * setPalpaycurrencytype reach only this field.
     */
    private Object palpaycurrencytype;
    private String discountprice;
    private String author;
    /**
     * A separate field from palpaycurrencytype whose name differs only in letter case. It has its
     * own accessor pair, and setting one field leaves the other unchanged.
     */
    private Object PalpayCurrencyType;
    private String fileversion;
    private String giftinfo;
    /**
     * isowner, iscomment, hasfavor and isgift are Strings rather than booleans, so callers compare
     * their text and a null value is possible.
     */
    private String isowner;
    private String iscomment;
    private String hasfavor;
    private String isgift;
    /**
     * Defaults to 0 when never set.
     */
    private int foreignprice;

    public int getForeignprice() {
        return foreignprice;
    }

    public void setForeignprice(int foreignprice) {
        this.foreignprice = foreignprice;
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

    public String getAppintro() {
        return appintro;
    }

    public void setAppintro(String appintro) {
        this.appintro = appintro;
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

    public int getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(int catalogid) {
        this.catalogid = catalogid;
    }

    public int getHitcount() {
        return hitcount;
    }

    public void setHitcount(int hitcount) {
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


    public Object getPalpaycurrencytype() {
        return palpaycurrencytype;
    }

    public void setPalpaycurrencytype(Object palpaycurrencytype) {
        this.palpaycurrencytype = palpaycurrencytype;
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

    public Object getPalpayCurrencyType() {
        return PalpayCurrencyType;
    }

    public void setPalpayCurrencyType(Object PalpayCurrencyType) {
        this.PalpayCurrencyType = PalpayCurrencyType;
    }

    public String getFileversion() {
        return fileversion;
    }

    public void setFileversion(String fileversion) {
        this.fileversion = fileversion;
    }

    public String getGiftinfo() {
        return giftinfo;
    }

    public void setGiftinfo(String giftinfo) {
        this.giftinfo = giftinfo;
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

    public String getHasfavor() {
        return hasfavor;
    }

    public void setHasfavor(String hasfavor) {
        this.hasfavor = hasfavor;
    }

    public String getIsgift() {
        return isgift;
    }

    public void setIsgift(String isgift) {
        this.isgift = isgift;
    }
}
