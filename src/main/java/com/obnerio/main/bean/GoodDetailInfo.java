/*
 * Holds the details of one good, together with a result code, status and message and a list of
 * comments, as plain fields with getters and setters. Most values are strings, while foreignprice,
 * catalogid, hitcount and result are ints that read 0 when never set. Two Object fields differ
 * only in the case of their names and are stored and returned separately.
 */
package com.obnerio.main.bean;

import java.util.List;

public class GoodDetailInfo {

    private String id;
    /**
     * An int, so an absent value and a real 0 look the same.
     */
    private int result;
    private String status;
    private String message;
    /**
     * Unlike price and discountprice, which are strings, this price is an int.
     */
    private int foreignprice;
    private String title;
    private String bodytext;
    private String booksize;
    private String appintro;
    private String price;
    /**
     * Dates are kept as text with no format imposed here.
     */
    private String publishdate;
    private String coverpage;
    /**
     * An int here, while CatalogInfo keeps its catalog id as a string.
     */
    private int catalogid;
    private int hitcount;
    private String istryread;
    private String preproductdata;
    /**
     * Distinct from PalpayCurrencyType below despite the similar name; each has its own getter and
     * setter, and setting one leaves the other unchanged.
     */
    private Object palpaycurrencytype;
    /**
     * Kept apart from price; this class does not combine the two.
     */
    private String discountprice;
    private String author;
    private Object PalpayCurrencyType;
    private String fileversion;
    private String giftinfo;
    /**
     * These flags are plain strings; this class does not restrict their values.
     */
    private String isowner;
    private String iscomment;
    private String hasfavor;
    private String isgift;
    /**
     * Null until set; the getter returns the stored list reference itself.
     */
    private List<CommentsInfo> commentsInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    /**
     * Returns the lower-case field only; getPalpayCurrencyType returns the other one.
     */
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

    /**
     * Assigns without this. because the parameter name differs from the field in the case of its
     * first letter.
     */
    public void setPalpayCurrencyType(Object palpayCurrencyType) {
        PalpayCurrencyType = palpayCurrencyType;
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

    public List<CommentsInfo> getCommentsInfoList() {
        return commentsInfoList;
    }

    public void setCommentsInfoList(List<CommentsInfo> commentsInfoList) {
        this.commentsInfoList = commentsInfoList;
    }
}
