/*
 * Pairs a textbook's eisbn with a user uid as two plain string fields, each set and read
 * independently.
 */
package com.obnerio.database.entities;

/**
 * 教材专题
 */

public class UserBooksSubject {

    private String eisbn;
    private String uid;

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
