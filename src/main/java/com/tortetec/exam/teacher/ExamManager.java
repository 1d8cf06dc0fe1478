/*
 * Keeps the application context in a static field set by init, which also initializes ToastUtil
 * and xUtils; getContext returns null before init.
 */
package com.tortetec.exam.teacher;

import android.app.Application;
import android.content.Context;

import com.tortetec.exam.teacher.utis.ToastUtil;

import org.xutils.x;

public class ExamManager {

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static void init(Application application) {
        mContext = application;

        ToastUtil.initialize(application);
        // 初始化
        x.Ext.init(application);
    }
}
