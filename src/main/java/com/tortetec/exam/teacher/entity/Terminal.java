/*
 * Maps terminal codes to named constants. get() turns an int code into one of them.
 */
package com.tortetec.exam.teacher.entity;

public enum Terminal {
    WEB(0, "电脑端"),
    APP(1, "App"),
    ALL(9, "全终端"),
    UNKNOWN(-1, "未知终端");

    public int code;
    public String name;

    Terminal(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Only 0, 1 and 9 map to real terminals. Any other code, including 2 and -1, returns UNKNOWN.
     */
    public static Terminal get(int code) {
        switch (code) {
            case 0:
                return WEB;
            case 1:
                return APP;
            case 9:
                return ALL;
            default:
                return UNKNOWN;
        }
    }
}
