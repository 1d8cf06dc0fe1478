/*
 * Read-only record of a student that a task can go to, carrying the class id and class name next
 * to the student's own id and real name.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** A student that a task can be published to. */
public class Student implements Serializable {
    private String id;
    private String classId;
    private String realname;
    private String className;

    public String getId() {
        return id;
    }

    public String getClassId() {
        return classId;
    }

    public String getRealname() {
        return realname;
    }

    public String getClassName() {
        return className;
    }
}
