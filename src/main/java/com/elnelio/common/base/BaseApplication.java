package com.elnelio.common.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnelio.common.net.HttpUtils;
import com.obnerio.course.config.CourseConfig;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam_android.ExamStudentManager;

import org.xutils.x;

/**
 * The application of program 1. It keeps the open screens and the flags that screens share, and
 * gives HttpUtils its base URL, which requests without a host of their own use.
 */
public class BaseApplication extends Application {
    private static BaseApplication application;

    public static boolean mHasUnread;
    public static boolean mHasUnreadSystem;
    public static boolean mHasUnreadDisucuss;
    public static boolean mHasUnreadCourse;
    public static boolean mHasNewVersion;

    /**
     * The login screen checks for an update once a run and then clears this.
     */
    public boolean canCheckVersion = true;

    private final ActivityManage activityManage = new ActivityManage();

    public static BaseApplication getApplication() {
        return application;
    }

    public static BaseApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        x.Ext.init(this);
        HttpUtils.getInstance().initBaseUrl(CourseConfig.ONLINE_HOST);
        // the exam modules of both programs read their context, toasts and stores from these
        ExamManager.init(this);
        ExamStudentManager.init(this);
    }

    public ActivityManage getActivityManage() {
        return activityManage;
    }

    public int getVERSION_CODE() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVERSION_NAME() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
