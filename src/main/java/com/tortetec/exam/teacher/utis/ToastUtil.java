/*
 * Keeps at most one toast on screen. initialize() must run first to store a context, taking the
 * application context when there is one. Until then showToast drops its messages. Each new message
 * cancels the toast before it.
 */
package com.tortetec.exam.teacher.utis;

import android.content.Context;
import android.widget.Toast;

/**
 * One short toast at a time, shown with the application context given to initialize().
 */
public class ToastUtil {
    private static ToastUtil instance;
    private static Context context;
    private Toast toast;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(String msg) {
        if (context == null) {
            return;
        }
        // Cancelling the earlier toast makes quick messages replace each other instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
