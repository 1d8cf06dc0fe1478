/*
 * Static setup for the Umeng SDK: init starts the common SDK with an app key as a phone device,
 * and the other two methods register share-platform app IDs and secrets with PlatformConfig.
 */
package com.common.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * @describe umeng初始化
 *
 */
public final class UMInit {
    public static final void init(Context context, String appKey) {
        //初始化umeng
        UMConfigure.init(context, appKey, "Umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
    }

    public static final void initWx(String appId, String appsecret) {
        PlatformConfig.setWeixin(appId, appsecret);
    }

    public static final void initQQ(String appId, String appsecret) {
        PlatformConfig.setQQZone(appId, appsecret);
    }

}
