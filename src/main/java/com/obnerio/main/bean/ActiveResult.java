/*
 * A mutable holder with a getter and setter for each field. Besides the flags in the class
 * comment, it carries a numeric result with its message text, and the isbn and bookname of the
 * card's book.
 */
package com.obnerio.main.bean;

/**
 * Response to the activation of a one-book-one-code card: whether the card is supported here and whether it opens one book (named) or several.
 */
public class ActiveResult {
    private int result;
    private String message;
    private boolean support;
    /**
     * Read through isIsonebookonecode; this flag and support both stay false until set.
     */
    private boolean isonebookonecode;
    private String isbn;
    private String bookname;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isIsonebookonecode() {
        return isonebookonecode;
    }

    public void setIsonebookonecode(boolean isonebookonecode) {
        this.isonebookonecode = isonebookonecode;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }
}
