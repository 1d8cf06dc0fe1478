/*
 * Holds one teacher's user name, real name and logo file, each a String returned by its getter.
 */
package com.rw.learning.platform.model;

/**
 * A teacher of the user's school.
 */
public class BranchTeacher {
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
