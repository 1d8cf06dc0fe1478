/*
 * Holds student and class totals with a list of Student records. Student is static nested, so it
 * can be built without a TaskStudent.
 */
package com.tortetec.exam.teacher.entity;

import java.util.List;

public class TaskStudent {


    public int total;
    public int studentNum;
    public int classNum;
    public List<Student> studentList;

    public static class Student {

        public String userName;
        public String realName;
        public String className;
    }
}
