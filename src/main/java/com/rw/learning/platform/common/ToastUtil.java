package com.rw.learning.platform.common;

import android.widget.Toast;

import com.rw.learning.base.BaseApplication;

/**
 * Short messages of the platform's screens; a new message replaces the one still showing.
 */
public class ToastUtil {

    private static ToastUtil instance;
    private Toast toast;

    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
