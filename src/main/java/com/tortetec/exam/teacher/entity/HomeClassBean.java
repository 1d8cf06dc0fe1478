/*
 * Read-only record of one linked class. HomeClassAdapter reads its class name and student count
 * for each row.
 */
package com.tortetec.exam.teacher.entity;

import java.io.Serializable;

/** A class linked to the teacher. */
public class HomeClassBean implements Serializable {
    private String classId;
    private String className;
    private String stuNum;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getStuNum() {
        return stuNum;
    }
}
