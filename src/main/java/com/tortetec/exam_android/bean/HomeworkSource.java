package com.tortetec.exam_android.bean;

/**
 * One release source of homework: code for the server, value for the screen. Equal by code.
 */
public class HomeworkSource {
    public String code;
    public String value;

    @Override
    public boolean equals(Object o) {
        return o instanceof HomeworkSource && String.valueOf(code).equals(String.valueOf(((HomeworkSource) o).code));
    }

    @Override
    public int hashCode() {
        return String.valueOf(code).hashCode();
    }
}
