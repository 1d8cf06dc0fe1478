// Stand-in for Matisse's IncapableCause (library not served): why a filter refused an item, and how to say so.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public static final int TOAST = 0, DIALOG = 1, NONE = 2;
    public final int form;
    public final String message;

    public IncapableCause(String message) {
        this(TOAST, message);
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
