/*
 * Read-only record of one class member with an id, login name and real name. It has no setters, so
 * its fields are filled only by reflection.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** A member of a class. */
public class ClassPeopleBean implements Serializable {
    private String id;
    private String loginName;
    private String realName;

    public String getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getRealName() {
        return realName;
    }
}
