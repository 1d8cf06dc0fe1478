/*
 * Mutable holder of six string values for a book entry: name, eisbn, resource flag, circle id,
 * source and book id. It has plain getters and setters and no validation.
 */
package com.obnerio.main.bean;

/**
 * No constructor is declared, so the implicit one leaves every field null; isresource is kept as
 * text, so any flag check has to compare strings.
 */
public class  GrantBean {

    private String bookname;
    private String eisbn;
    private String isresource;
    private String circleid;
    private String source;
    private String bookid;

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getIsresource() {
        return isresource;
    }

    public void setIsresource(String isresource) {
        this.isresource = isresource;
    }
}
