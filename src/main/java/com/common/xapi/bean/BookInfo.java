/*
 * A write-only holder: every field is a String set through its setter, and Gson reads the fields
 * directly when it serializes the statement. Numbers such as size or position therefore go out as
 * text, and fields that were never set are left out.
 */
package com.common.xapi.bean;

/**
 * The book (or the resource in a book) that an xAPI statement is about; sent as the statement's
 * "bookInfo".
 */
public class BookInfo {

    private String bookName;
    private String isbn;
    private String size;
    private String status;
    private String position;
    private String name;
    private String desc;
    private String title;
    private String belongTitle;
    /**
     * Gson uses field names as JSON keys, so renaming identifer, or any other field, changes the
     * key the server receives.
     */
    private String identifer;
    private String info;
    /**
     * Held as a String, so the server gets text here, not a JSON boolean.
     */
    private String isOnline;
    private String qrcodeId;
    private String qrcodeType;

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBelongTitle(String belongTitle) {
        this.belongTitle = belongTitle;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setQrcodeId(String qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public void setQrcodeType(String qrcodeType) {
        this.qrcodeType = qrcodeType;
    }
}
