/*
 * Runs a third-party login through Umeng and reports the outcome on the default EventBus as a
 * UmengEvent. startLogin stores the login type in the singleton, turns on auth for user-info
 * requests and asks for platform info. The shared listener posts the returned map on success, a
 * parsed error code on failure, or CANCEL on cancel, each tagged with the stored type. Logins must
 * not overlap, because the type lives in one field and a new startLogin retags any result still
 * pending.
 */
package com.common.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe umeng友盟第三方登录
 *
 */
public class UMThirdPartLogin {
    private static UMThirdPartLogin instance;

    public static final String WECHAT_LOGIN = "Wechat";
    public static final String QQ_LOGIN = "QQ";
    public static final String CANCEL = "cancel";

    private String thirtPartType = "";

    private UMThirdPartLogin() {
    }

    public static synchronized UMThirdPartLogin getInstance() {
        if (instance == null) {
            instance = new UMThirdPartLogin();
        }
        return instance;
    }

    /**
     * The context must be an Activity, because it is cast for getPlatformInfo below.
     */
    public void startLogin(Context context, String type) {
        thirtPartType = type;
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);
        SHARE_MEDIA platform;
        // Any type other than QQ_LOGIN, including null or WECHAT_LOGIN, selects the WEIXIN
        // platform.
        if (QQ_LOGIN.equals(type)) {
            platform = SHARE_MEDIA.QQ;
        } else {
            platform = SHARE_MEDIA.WEIXIN;
        }
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, authListener);
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            EventBus.getDefault().post(new UmengEvent(thirtPartType, data));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Captures the text between the two labels, minus trailing whitespace; for a message
            // "错误码：2008 错误信息：..." the code is "2008", and with no match it stays empty.
            Pattern pattern = Pattern.compile("错误码：(.*?)\\s*错误信息：");
            Matcher matcher = pattern.matcher(t.getMessage());
            String errorCode = "";
            if (matcher.find()) {
                errorCode = matcher.group(1);
            }
            EventBus.getDefault().post(new UmengEvent(thirtPartType, errorCode, t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancellation reuses the error constructor, with CANCEL as the code and a null
            // message.
            EventBus.getDefault().post(new UmengEvent(thirtPartType, CANCEL, null));
        }
    };
}
