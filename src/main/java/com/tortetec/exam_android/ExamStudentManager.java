/*
 * Keeps the Application as a static Context and starts the app's logging, toast, DataHelper,
 * FileDownloader, xUtils and Hawk helpers in one init call. getContext returns null until init has
 * run, so init belongs early in application startup.
 */
package com.tortetec.exam_android;

import android.app.Application;
import android.content.Context;

import com.tortetec.exam_android.baseadapter.DataHelper;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.hawk.Hawk;

import org.xutils.x;

/**
 * Module   学生APP管理类，用于管理Context
 */
public class ExamStudentManager {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static void init(Application application) {
        mContext = application;
        LogUtil.init();
        ToastUtil.initialize(application);
        DataHelper.initializeInstance(application);
        FileDownloader.setup(application);
        x.Ext.init(application);
        Hawk.init(application).build();
    }


}
