// Stand-in for the Umeng SDK (com.umeng), a service no registry serves here: third-party sign-in hands back the platform
// user that the system property "umeng.signin.user" names ("uid" or "uid:name"; "umeng.signin.user.QQ" and the
// like per platform), and reports cancelled when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Whether the platform's app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String user = System.getProperty("umeng.signin.user." + platform.name(),
                System.getProperty("umeng.signin.user"));
        if (user == null || user.isEmpty()) {
            listener.onCancel(platform, UMAuthListener.ACTION_INFO);
            return;
        }
        int colon = user.indexOf(':');
        String uid = colon < 0 ? user : user.substring(0, colon);
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("unionid", uid);
        data.put("name", colon < 0 ? uid : user.substring(colon + 1));
        listener.onComplete(platform, UMAuthListener.ACTION_INFO, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
