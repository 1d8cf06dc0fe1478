/*
 * Process-wide static lists of classes, students and boolean flags shared between screens. Getters
 * return the live list, so a caller that edits it changes it for every other reader. Setters
 * replace the reference, and a null passed in is what later getters return.
 */
package com.tortetec.exam.teacher.base;

import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 公共变量
 */
public class GlobalVariable {

    public static List<Classes> listClass = new ArrayList<>();
    public static List<Student> listStudent = new ArrayList<>();
    public static List<Boolean> listState = new ArrayList<>();


    public static List<Classes> getListClass() {
        return listClass;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show
     * through here.
     */
    public static void setListClass(List<Classes> listClass) {
        GlobalVariable.listClass = listClass;
    }

    public static List<Student> getListStudent() {
        return listStudent;
    }

    public static void setListStudent(List<Student> listStudent) {
        GlobalVariable.listStudent = listStudent;
    }

    public static List<Boolean> getListState() {
        return listState;
    }

    public static void setListState(List<Boolean> listState) {
        GlobalVariable.listState = listState;
    }
}
