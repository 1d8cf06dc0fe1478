/*
 * Keeps the ad SDK's configuration in one shared instance and decides which screen opens first
 * when the app starts. Most setters store the value in a field and also write it through SpUtil
 * under a fixed key, and the matching getters use the field first and fall back to that stored
 * key, so settings survive a process restart. The ad listener and the server choice are kept only
 * in memory. start() reads the cached-ad flag, opens AdActivity or the target activity in a new
 * task, and then, if the device is online, runs GetAdTask two seconds later. getInstance(Context)
 * must run before the no-argument getInstance() or Constants is used, and setFinalServer must be
 * called before Constants is first loaded.
 */
package com.garnevel.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.garnevel.ad.utils.DeviceUtil;
import com.garnevel.ad.utils.FileUtil;
import com.garnevel.ad.utils.GetAdTask;
import com.garnevel.ad.utils.SpUtil;

/**
 * sdk初始化
 */
public final class AdSdk {
    /**
     * The context from the first getInstance(Context) call; every SpUtil read and write and every
     * activity launch in start() goes through it, which is why the launches add
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private String adUrl = null;//广告地址
    private int adId = -1;//广告id
    private String isouturl;//跳转地址
    private Class targetActivity = null;//跳转的Activity
    private String adFilePath;//缓存路径
    private String mImgPath;//本地图片路径
    private String mSiteId; //网站id
    private String adPosCode; //广告位名称
    private String mAppName; //app应用名称
    /**
     * -1 means no version has been set in this process, so getAppVersion falls back to the stored
     * "AppVersion" value.
     */
    private Integer mAppVersion = -1; //app版本号
    /**
     * Only a fallback: getLocalCachedAd replaces it with the stored "IsLocalCachedAd" value
     * whenever that key exists.
     */
    private boolean localCachedAd;//true表示采用本地缓存广告，false表示不采用本地缓存广告，使用最新广告
    private AdListener adListener; //sdk监听器
    /**
     * 0 means not yet set or loaded in this process; getAdStayMillis uses 0 as the signal to load
     * the stored value.
     */
    private long adStayMillis; //广告页停留时间
    /**
     * Not persisted, so it resets to true in each new process; Constants reads it only once, when
     * that class is first loaded.
     */
    private boolean isFinalServer = true;//true为正式服务器，false为测试服务器
    private static AdSdk mInstance; //单例

    /**
     * 私有构造，初始化设备工具
     */
    private AdSdk(Context mContext) {
        this.mContext = mContext;
        // DeviceUtil is set up once, with the first context, before start() asks it for the
        // connection state.
        DeviceUtil.init(mContext);
    }

    /**
     * 获取AdSdk 这个类
     *
     * @param mContext 上下文
     * @return AdSdk实例
     */
    public static AdSdk getInstance(Context mContext) {

        // Only the first call creates the instance; the context passed to any later call is
        // ignored, so the first context is the one kept for the life of the process.
        if (null == mInstance) {
            mInstance = new AdSdk(mContext);
        }

        return mInstance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static AdSdk getInstance() {

        return mInstance;
    }

    /**
     * 初始化sdk
     */
    public void start() {
        // FileUtil is set up here, before the next line writes a log entry through it.
        FileUtil.init(mContext);

        FileUtil.saveContentToFile("本地是否有广告缓存: " + AdSdk.getInstance(mContext).getLocalCachedAd());

        // Picks the first screen: true opens AdActivity to show the cached ad, false skips the ad
        // and opens the activity given to setTargetActivity, or the one restored from its stored
        // name.
        if (AdSdk.getInstance(mContext).getLocalCachedAd()) {
            // 使用本地缓存图片，启动广告页（展示广告）
            Intent i = new Intent(mContext, AdActivity.class);

            // 在新的task中启动
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(i);

        } else {

            // 不使用本地缓存图片，直接启动应用主页面
            Intent i = new Intent(mContext, AdSdk.getInstance(mContext).getTargetActivity());

            // 在新的task中启动
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(i);

        }

        // The online refresh runs after either launch branch, so a new ad is requested even when
        // the cached one is being shown; without a connection no request is made.
        if (DeviceUtil.isConnected()) {
            // 只有网络连接，才能拉取网络上的广告策略
            // 延迟2秒执行下一次广告数据查询
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    new GetAdTask(mContext).execute();
                }
            }, 2000);
        }
    }

    /**
     * 设置是否使用本地广告缓存
     *
     * @param isLocalCached true表示采用本地广告缓存，false表示不采用本地广告缓存，使用最新广告
     */
    public AdSdk isLocalCachedAd(boolean isLocalCached) {
        // Stored so that getLocalCachedAd, which prefers the stored key, returns this choice even
        // after a restart.
        localCachedAd = isLocalCached;
        SpUtil.putBoolean(mContext, "IsLocalCachedAd", isLocalCached);
        return mInstance;
    }

    /**
     * 设置是否外部跳转
     *
     * @param isouturl 是否外部跳转
     */
    public AdSdk isOuturl(String isouturl) {
        this.isouturl = isouturl;
        SpUtil.putString(mContext, "isouturl", isouturl);
        return mInstance;
    }

    /**
     * 获取是否外部跳转
     *
     * @return isouturl
     */
    public String getOutUrl() {
        // When the key exists, the stored value replaces the field, and an empty string is the
        // default if reading it fails to find one.
        if (SpUtil.contains(mContext, "isouturl")) {
            isouturl = SpUtil.getString(mContext, "isouturl", "");
        }
        return isouturl;
    }

    /**
     * 获取是否使用本地缓存
     *
     * @return localCachedAd
     */
    public boolean getLocalCachedAd() {
        if (SpUtil.contains(mContext, "IsLocalCachedAd")) {
            localCachedAd = SpUtil.getBoolean(mContext, "IsLocalCachedAd", localCachedAd);
        }
        return localCachedAd;
    }

    /**
     * 设置广告地址
     */
    public AdSdk setAdUrl(String adUrl) {

        // A null URL removes the stored "AdUrl" key instead of storing null, and the in-memory
        // field keeps its previous value.
        if (null == adUrl) {
            if (SpUtil.contains(mContext, "AdUrl")) {
                SpUtil.remove(mContext, "AdUrl");
            }
            return null;
        }

        this.adUrl = adUrl;
        SpUtil.putString(mContext, "AdUrl", adUrl);

        // Setting a new URL also removes anything stored under "AdRes", so data tied to the old
        // URL is dropped.
        if (SpUtil.contains(mContext, "AdRes")) {
            SpUtil.remove(mContext, "AdRes");
        }

        return mInstance;
    }

    /**
     * 设置广告id
     */
    public AdSdk setAdId(int adId) {

        this.adId = adId;

        SpUtil.putInt(mContext, "AdId", adId);

        return mInstance;
    }

    /**
     * 设置目标界面
     */
    public AdSdk setTargetActivity(Class targetActivity) {
        if (null == targetActivity) {
            throw new IllegalArgumentException("参数异常");
        }
        this.targetActivity = targetActivity;
        // A Class object cannot be stored directly, so its canonical name is saved and
        // getTargetActivity rebuilds the class with Class.forName.
        SpUtil.putString(mContext, "TargetActivity", targetActivity.getCanonicalName());
        return mInstance;
    }

    /**
     * @return siteId
     */
    public String getSiteId() {
        // An empty field counts as unset, so the lookup falls through to the stored "SiteId"; null
        // comes back when neither is present.
        if (!TextUtils.isEmpty(mSiteId)) {
            return mSiteId;
        }
        if (SpUtil.contains(mContext, "SiteId")) {
            return SpUtil.getString(mContext, "SiteId", mSiteId);
        }
        return null;
    }

    /**
     * @param mSiteId 网站id
     */
    public AdSdk setSiteId(String mSiteId) {
        if (null == mSiteId) {
            throw new IllegalArgumentException("参数异常");
        }
        this.mSiteId = mSiteId;
        SpUtil.putString(mContext, "SiteId", this.mSiteId);
        return mInstance;
    }

    /**
     * 控制sdk 跟的是测试后端还是正式后端
     *
     * @param finalServer true 为连接正式后端服务器，false为连接测试后段服务器
     * @return AdSdk 对象
     */
    public AdSdk setFinalServer(boolean finalServer) {
        // Kept only in memory; Constants reads it once in its static initialisers, so changing it
        // after Constants has loaded has no effect on the URLs.
        isFinalServer = finalServer;
        return mInstance;
    }

    /**
     * 判断连接的服务器
     *
     * @return true为连接正式后端服务器，false为连接测试后段服务器
     */
    public boolean isFinalServer() {
        return isFinalServer;
    }

    /**
     * @return appName
     */
    public String getAppName() {
        if (!TextUtils.isEmpty(mAppName)) {
            return mAppName;
        }
        if (SpUtil.contains(mContext, "AppName")) {
            return SpUtil.getString(mContext, "AppName", mAppName);
        }
        return null;
    }

    /**
     * @param mAppName app名字
     */
    public AdSdk setAppName(String mAppName) {
        if (null == mAppName) {
            throw new IllegalArgumentException("参数异常");
        }
        this.mAppName = mAppName;
        SpUtil.putString(mContext, "AppName", this.mAppName);
        return mInstance;
    }

    /**
     * 设置广告页停留时间，为0时使用默认的3秒
     */
    public AdSdk setAdStayMillis(long adStayMillis) {
        // 0 is replaced by 3000 ms: setAdStayMillis(0) stores 3000, while setAdStayMillis(5000)
        // stores 5000; other values, negatives included, are stored as given.
        this.adStayMillis = 0 == adStayMillis ? 3 * 1000 : adStayMillis;
        SpUtil.putLong(mContext, "AdStayMillis", this.adStayMillis);
        return mInstance;
    }

    /**
     * 获取广告页停留时间
     *
     * @return adStayMillis
     */
    public long getAdStayMillis() {
        // When the field is 0, the stored value is loaded, or 3000 ms is used if none is stored,
        // and the result is kept in the field for later calls.
        if (0 == adStayMillis) {
            adStayMillis = SpUtil.getLong(mContext, "AdStayMillis", adStayMillis = 3 * 1000);
        }

        return adStayMillis;
    }

    /**
     * 获取app版本
     *
     * @return appVersion
     */
    public Integer getAppVersion() {
        // The Integer field is unboxed and compared with the -1 sentinel; any other value,
        // including one set by setAppVersion, is returned directly.
        if (-1 != mAppVersion) {
            return mAppVersion;
        }
        if (SpUtil.contains(mContext, "AppVersion")) {
            return SpUtil.getInt(mContext, "AppVersion", mAppVersion);
        }
        // null when no version is set in memory and none is stored.
        return null;
    }

    /**
     * 设置app版本
     *
     * @param mAppVersion app 版本号
     */
    public AdSdk setAppVersion(Integer mAppVersion) {
        // null is rejected here because the value is unboxed for putInt below.
        if (null == mAppVersion) {
            throw new IllegalArgumentException("参数异常");
        }
        this.mAppVersion = mAppVersion;
        SpUtil.putInt(mContext, "AppVersion", this.mAppVersion);
        return mInstance;
    }

    /**
     * 广告位adPosCode
     *
     * @return adPosCode
     */
    public String getAdPosCode() {
        if (null != adPosCode && "".equals(adPosCode)) {
            return adPosCode;
        }
        if (SpUtil.contains(mContext, "AdPosCode")) {
            return SpUtil.getString(mContext, "AdPosCode", adPosCode);
        }
        // Default position code used when no code has been stored.
        return "qdygg";
    }

    /**
     * 广告位标示
     */
    public AdSdk setAdPosCode(String adPosCode) {
        // Both null and empty codes are rejected, so a stored code is never empty.
        if (null == adPosCode || "".equals(adPosCode)) {
            throw new IllegalArgumentException("参数异常");
        }
        SpUtil.putString(mContext, "AdPosCode", adPosCode);
        this.adPosCode = adPosCode;
        return mInstance;
    }


    /**
     * 获取广告地址
     *
     * @return adUrl
     */
    public String getAdUrl() {

        // Order of lookup: a non-empty field, then the stored "AdUrl", then null.
        if (!TextUtils.isEmpty(adUrl)) {
            return adUrl;
        }
        if (SpUtil.contains(mContext, "AdUrl")) {
            return SpUtil.getString(mContext, "AdUrl", adUrl);
        }

        return null;
    }

    /**
     * 获取广告id
     *
     * @return adId
     */
    public int getAdId() {
        // -1 means unset; if nothing is stored either, -1 is returned rather than null, unlike the
        // string getters.
        if (-1 != adId) {
            return adId;
        }
        if (SpUtil.contains(mContext, "AdId")) {
            return SpUtil.getInt(mContext, "AdId", this.adId);
        }
        return adId;
    }

    /**
     * 获取目标activity
     *
     * @return targetActivity
     */
    public Class getTargetActivity() {
        // Uses the Class set in this process if there is one; otherwise it rebuilds the class from
        // the stored name.
        if (null != targetActivity) {
            return targetActivity;
        }
        if (SpUtil.contains(mContext, "TargetActivity")) {
            String str = SpUtil.getString(mContext, "TargetActivity", null);
            if (TextUtils.isEmpty(str)) {
                return null;
            }

            // 这里需要使用反射获得Class对象
            Class cls = null;
            try {
                // If no class matches the stored name, the stack trace is printed and null is
                // returned.
                cls = Class.forName(str);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return cls;
        }
        return null;
    }

    /**
     * 设置广告缓存路径
     *
     * @param adFilePath 缓存广告的路径
     */
    public AdSdk setAdPath(String adFilePath) {
        // A null or empty path is ignored, so both the field and the stored value keep whatever
        // they held before.
        if (!TextUtils.isEmpty(adFilePath)) {
            this.adFilePath = adFilePath;
            SpUtil.putString(mContext, "AdFilePath", adFilePath);
        }
        return mInstance;
    }

    /**
     * 获取广告缓存路径
     *
     * @return adFilePath
     */
    public String getAdPath() {
        if (!TextUtils.isEmpty(adFilePath)) {
            return adFilePath;
        }
        if (SpUtil.contains(mContext, "AdFilePath")) {
            return SpUtil.getString(mContext, "AdFilePath", this.adFilePath);
        }
        return null;
    }

    /**
     * 设置sdk 监听器
     */
    public AdSdk setAdListener(AdListener mAdListener) {
        // Kept only in memory, so it must be set again after each process start.
        adListener = mAdListener;
        return mInstance;
    }

    /**
     * 获取sdk 监听
     *
     * @return adListener
     */
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * 设置本地图片路径
     *
     * @param imgPath 本地图片路径
     */
    public AdSdk setImgPath(String imgPath) {
        // As with setAdPath, a null or empty path is ignored and the previous value is kept.
        if (!TextUtils.isEmpty(imgPath)) {
            this.mImgPath = imgPath;
            SpUtil.putString(mContext, "ImgPath", imgPath);
        }
        return mInstance;
    }

    /**
     * 获取设置本地图片路径
     *
     * @return imgPath
     */
    public String getImgPath() {
        // Order of lookup: a non-empty field, then the stored "ImgPath", then null.
        if (!TextUtils.isEmpty(mImgPath)) {
            return mImgPath;
        }
        if (SpUtil.contains(mContext, "ImgPath")) {
            return SpUtil.getString(mContext, "ImgPath", this.mImgPath);
        }
        return null;
    }


}
