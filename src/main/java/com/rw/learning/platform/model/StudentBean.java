/*
 * Holds one student's user name, real name and logo file, each a String returned by its getter.
 */
package com.rw.learning.platform.model;

/**
 * A student of a class.
 */
public class StudentBean {
    private String username;
    private String realname;
    private String logofile;

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getLogofile() {
        return logofile;
    }
}
