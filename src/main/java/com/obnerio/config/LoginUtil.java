/*
 * Records a successful login. For a QQ or WeChat login it overwrites the display account and
 * report type and clears the saved credentials. It then stores the user's id, role, name, branch,
 * permission and tokens in preferences, and replaces the stored user row in the database. Finally
 * it posts an xAPI login statement and an analytics sign-in. Callers pass an empty loginKind for
 * an account login, so their own account and report strings are kept.
 */
package com.obnerio.config;

import android.text.TextUtils;

import com.common.sensors.JXPTSensorsDataEvent;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.UserBean;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录成功后的处理（含微信、QQ登录）
 */
public class LoginUtil {

    /**
     * Any non-empty loginKind other than "QQ" is treated as a WeChat login, and the caller's
     * account and report values are then discarded.
     */
    public static void loginSuccess(UserBean userInfo, String account, String report, String loginKind) {

        if(!StringUtils.isEmpty(loginKind)){
            if("QQ".equals(loginKind)){
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind","QQ");
                account = "QQ登录";
                report = "qq";
            }else{
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("last_login_kind","微信");
                account = "微信登录";
                report = "wechat";
            }
            // Only third-party logins clear the remembered-password flag and the saved account and
            // password keys; an account login leaves these untouched.
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_save_password", false);
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccount", "");
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("saveAccountPassword","");
        }

        // 埋点功能
        JXPTSensorsDataEvent.loginResult(account, true);
        // TextUtils.equals(null, x) is true only when x is null, and isEmpty also covers null. So
        // the flag is set for any non-empty branch name: "" gives false, "East" gives true.
        boolean isBranchUser = !TextUtils.equals(null, userInfo.getBranchName()) && !TextUtils.isEmpty(userInfo.getBranchName());//有分支名称即为分支用户
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_branch_user",isBranchUser);
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentUserId", userInfo.getUserID());
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentRole", userInfo.getRole());
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("currentName", userInfo.getUserName());
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("branchid", userInfo.getBranchId());
        PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("PermitCreateClass", userInfo.getPermitCreateClass());
        // The tokens are written only when an SSO token is present; otherwise the RefreshToken and
        // Token values from an earlier login stay in preferences.
        if (userInfo.getSsoToken() != null){
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("RefreshToken", userInfo.getSsoToken().getRefreshToken());
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putString("Token", userInfo.getSsoToken().getToken());
        }
        // 删除旧的登录账号、存储当前成功登录的账号
        DatabaseHelper.getInstance().userDao().deleteAllUser();
        DatabaseHelper.getInstance().userDao().insert(userInfo);
        //xapi记录操作
        XApiUtil.postStatement(XApiBean.builder().action("Logged-in").actionName("登录")
                .activityId(userInfo.getUID()).activityName(account).activityType(report).build());
        // Ties later analytics events to this user's UID, passed as text.
        MobclickAgent.onProfileSignIn(String.valueOf(userInfo.getUID()));
    }
}
