package com.rw.learning.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rw.learning.platform.event.SignOutEvent;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.main.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Program 2's application-wide state over the APK's one Application (com.elnelio.common.base.
 * BaseApplication): the signed-in user, the open screens of the platform and the image loader
 * options. As a ContextWrapper of that Application it serves as the platform's app context.
 */
public class BaseApplication extends ContextWrapper {

    /** The video formats (file suffixes, lower case) that the player can play. */
    public static final List<String> suffixList = Arrays.asList("mp4", "m4v", "3gp", "webm", "mkv", "ts", "m3u8", "flv", "mov");
    private static final String LOGIN_SCREEN = "com.rw.learning.zengzhi.login.LoginActivity";
    private static BaseApplication instance;
    /** The app's version (name and code), which requests report and the update check compares. */
    public static String VERSION_NAME = "";
    public static int VERSION_CODE;
    /** The book whose download the user is deleting ("" when none). */
    public static String deletebookId = "";
    /** The image loader's options for book pictures. */
    public static DisplayImageOptions options;

    /** Set to make the main screen close itself when it comes back. */
    public boolean toClose;
    public boolean isPad;
    /** Download progress is written to the database only while this holds. */
    public boolean toSaveDownData = true;
    public DisplayImageOptions videoOptions;
    public DisplayImageOptions onlineOptions;

    private final List<Activity> activities = new ArrayList<>();
    private WeakReference<Activity> mCurActivityRef = new WeakReference<>(null);

    private BaseApplication(Context app) {
        super(app);
        isPad = (app.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            VERSION_NAME = info.versionName;
            VERSION_CODE = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        videoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        onlineOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(app)
                    .defaultDisplayImageOptions(onlineOptions).build());
        }
    }

    public static synchronized BaseApplication getInstance() {
        Context app = com.elnelio.common.base.BaseApplication.getInstance();
        if (instance == null || instance.getBaseContext() != app) {
            instance = new BaseApplication(app);
        }
        return instance;
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * The signed-in user, or null when nobody is signed in: the copy the screens keep in
     * MainActivity.userBean while it is the user the database holds, so that a change made to it
     * is the one saved.
     */
    public UserBean getLoginUserData() {
        UserBean saved = DBAdapter.getInstance(this).getUserInfoData();
        if (saved == null || MainActivity.userBean == null || !TextUtils.equals(saved.UserName, MainActivity.userBean.UserName)) {
            MainActivity.userBean = saved;
        }
        return MainActivity.userBean;
    }

    public String getUserName() {
        UserBean user = getLoginUserData();
        return user == null || TextUtils.isEmpty(user.getUserName()) ? "" : user.getUserName();
    }

    /**
     * Forgets the signed-in user, tells the main screen (SignOutEvent) and opens the login
     * screen; isFinish also closes the screen that asked.
     */
    public void signOut(Activity activity, boolean isFinish) {
        DBAdapter.getInstance(this).deleteUserInfoData();
        EventBus.getDefault().post(new SignOutEvent(true));
        activity.startActivity(new Intent().setClassName(activity, LOGIN_SCREEN)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        if (isFinish) {
            activity.finish();
        }
    }

    void addActivity(Activity activity) {
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    void setCurActivity(Activity activity) {
        mCurActivityRef = new WeakReference<>(activity);
    }

    /** The platform screen in front (the last one resumed). */
    public WeakReference<Activity> getmCurActivityRef() {
        return mCurActivityRef;
    }

    /** Closes every open platform screen. */
    public void clearAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
