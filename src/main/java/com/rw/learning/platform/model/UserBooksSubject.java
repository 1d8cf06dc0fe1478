/*
 * Wraps a single eisbn String, which stays null until its setter is called.
 */
package com.rw.learning.platform.model;

/**
 * 我的课程
 *
 */

public class UserBooksSubject {
    private String eisbn;

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }
}
