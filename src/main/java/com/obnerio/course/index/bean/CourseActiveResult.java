package com.obnerio.course.index.bean;

/**
 * The answer to an activation code: whether it is a supported one-book-one-code and for which book.
 */
public class CourseActiveResult {

    private int result;
    private String message;
    private boolean support;
    private boolean isonebookonecode;
    private String bookname;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSupport() {
        return support;
    }

    public boolean isIsonebookonecode() {
        return isonebookonecode;
    }

    public String getBookname() {
        return bookname;
    }
}
