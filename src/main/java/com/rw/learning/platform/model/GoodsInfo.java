/*
 * Holds one book for sale: id, eisbn, title, author, cover page, body text, price, discount price
 * and isowner. Every field is a String, so price and discountprice must be parsed before they are
 * compared or added, and isowner is text, not a boolean.
 */
package com.rw.learning.platform.model;

/**
 * A book on sale.
 */
public class GoodsInfo {
    private String id;
    private String eisbn;
    private String title;
    private String author;
    private String coverpage;
    private String bodytext;
    private String price;
    private String discountprice;
    private String isowner;

    public String getId() {
        return id;
    }

    public String getEisbn() {
        return eisbn;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverpage() {
        return coverpage;
    }

    public String getBodytext() {
        return bodytext;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public String getIsowner() {
        return isowner;
    }
}
