/*
 * Runs third-party login through the Umeng social SDK and reports the result to the app server.
 * startLogin records the platform code and the calling Activity, then asks the SDK for the user's
 * platform profile. authListener stores that profile in platData and calls getServiceData with the
 * Report tactic; for non-Weibo logins without a unionid, it first fetches one from QQ's OAuth
 * service. callBack then either opens the main screen for a known account or starts
 * ThirdpartBindActivity, which sends a second request with its own callback. platData,
 * thirtPartType, mContext and progressDialog are shared state across these steps, so startLogin
 * must run first, with an Activity as the context.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.utils.NetConnectUtil;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 第三方登录类（目前支持QQ, 微信， 新浪微博）
 */

public class UMThirdpartLogin {
    /**
     * Platform codes compared with thirtPartType and sent to the server as PlatCode.
     */
    public static final String QQ_LOGIN = "QQ";
    public static final String WECHAT_LOGIN = "Wechat";
    public static final String WEIBO_LOGIN = "Weibo";

    /**
     * NoBindTactics values: Report is sent after authorization; BindExistUser and AutoCreate come
     * from the bind screen.
     */
    public static final String NOBINDTACTICS_REPORT = "Report";
    public static final String NOBINDTACTICS_BINDEXISTUSER = "BindExistUser";
    public static final String NOBINDTACTICS_AUTOCREATE = "AutoCreate";

    /**
     * Request code passed to startActivityForResult when the bind screen is opened.
     */
    public static final int REQUEST_CODE_BIND = 0x65;

    /**
     * Raw profile map from the SDK; later reads use keys such as uid, openid, unionid,
     * accessToken, name and iconurl. A fetched unionid is written back into it.
     */
    public Map<String, String> platData;// 保存授权时获取到的用户信息

    /**
     * Set on each startLogin and read by every later step, including the bind screen; empty until
     * the first login.
     */
    public String thirtPartType = "";

    private static UMThirdpartLogin instance;

    /**
     * The Activity that started login; it is cast to Activity for dialogs and navigation and
     * cleared after an error, a cancel or a successful login.
     */
    private Context mContext;

    ProgressDialog progressDialog;

    private UMThirdpartLogin() {
    }

    /**
     * Lazily creates one shared instance, so state from the last login stays until the next
     * startLogin replaces it.
     */
    public static UMThirdpartLogin getInstance() {
        if (instance == null) {
            instance = new UMThirdpartLogin();
        }

        return instance;
    }

    /**
     * 开始第三方登录的过程
     *
     */
    public void startLogin(Context mContext, SHARE_MEDIA platForm, String thirtPartType) {
        // Stored before authorization because the listener and callbacks branch on it.
        this.thirtPartType = thirtPartType;
        // 设置上下文为调用第三方登录的Activity
        this.mContext = mContext;
        // 执行第三方授权过程
        showProgressDialog(mContext.getString(R.string.third_part_loading));

        // The config is applied before getPlatformInfo so it covers this request.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mContext).setShareConfig(config);
        // The cast means any Context that is not an Activity throws ClassCastException here.
        UMShareAPI.get(mContext).getPlatformInfo((Activity) mContext, platForm, authListener);
    }

    /**
     * 与应用服务器交互获取用户数据
     *
     */
    public void getServiceData(String platCode, String platUid, String publicPlatUID, String noBindTactics, JSONObject bindUser,
                               JSONObject platUserInfo, Callback<ThirdpartBean> callBack) {
        // This dialog is dismissed by whichever callback receives the reply.
        showProgressDialog("登录中...");

        // With org.json, putting a null value removes the key, so for Weibo PublicPlatUID is
        // simply left out of the body.
        JSONObject loginObj = new JSONObject();
        List<String> getlist = new ArrayList<String>();
        try {
            loginObj.put("PlatCode", platCode);
            loginObj.put("PlatUID", platUid);
            loginObj.put("PublicPlatUID", publicPlatUID);
            loginObj.put("NoBindTactics", noBindTactics);
            loginObj.put("PlatUserInfo", platUserInfo);
            // The device's JPush registration id goes with every login request.
            loginObj.put("RegId", JPushInterface.getRegistrationID(BaseApplication.getAppContext()));
            if (NOBINDTACTICS_BINDEXISTUSER.equals(noBindTactics)) {
                loginObj.put("BindUserInfo", bindUser);
            }
            loginObj.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            BaseParameter parameter = new BaseParameter();
            // The whole request object is sent as one encrypted "json" parameter.
            parameter.addEncryptParameter("json", loginObj.toString());

            Call<ThirdpartBean> loginCall = NetworkService.getInstance().getAPI().otherLogin("https://learning.example/books/zzfw_mobile.zaction?command=socialLogin", parameter.getParameter());
            // The call is asynchronous; the given callback handles both reply and failure.
            loginCall.enqueue(callBack);
        } catch (Exception e) {
            // If building the request throws, the exception is only printed and the callback is
            // never called.
            e.printStackTrace();
        }
    }

    // 授权监听类
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Closes the loading dialog from startLogin once the SDK begins its own authorization
            // flow.
            dismissProgressDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            showProgressDialog(mContext.getString(R.string.logining));
            platData = data;
            // Weibo has no openid or unionid here, so its uid is the only platform id sent.
            if (WEIBO_LOGIN.equals(thirtPartType)) {
                getServiceData(thirtPartType, data.get("uid"), null, NOBINDTACTICS_REPORT, null, getPlatUserInfo(data), callBack);
            } else {
                // This branch covers every non-Weibo platform. It needs a unionid before
                // reporting, so the server call waits for the lookup below.
                if (TextUtils.isEmpty(platData.get("unionid"))) { // unionid为空时，先通过QQ接口获取unionid
                    // The access token from the authorization is passed in the query, with
                    // unionid=1 asking for the union id in the reply.
                    String url = String.format("https://graph.qq.com/oauth2.0/me?access_token=%s&unionid=1", platData.get("accessToken"));
                    HttpUtil.AddTaskToQueueHead(url, BasicConfig.TASK_ID2, null, new TaskEntity.OnResultListener() {
                        @Override
                        public void onResult(Object result) {
                            // The dialog is closed before parsing; getServiceData opens a new one
                            // if the report goes ahead.
                            dismissProgressDialog();
                            TaskEntity entity = (TaskEntity) result;
                            String json = (String) entity.outObject;
                            if (!TextUtils.isEmpty(json)) {
                                // json格式为 ：callback( {"client_id":"YOUR_APP_ID",
                                // "openid":"YOUR_OPENID",
                                // "unionid":"YOUR_UNIONID"} );
                                try {
                                    // Strips the callback wrapper, reluctantly up to the first
                                    // ");". For example, callback( {"openid":"A","unionid":"B"} );
                                    // gives group 1 as {"openid":"A","unionid":"B"} with its
                                    // surrounding spaces. If there is no match, the text is parsed
                                    // as it is.
                                    String reg = "callback[(](.*?)[)];";
                                    Pattern p = Pattern.compile(reg);
                                    Matcher matcher = p.matcher(json);
                                    if (matcher.find()) {
                                        json = matcher.group(1);
                                    }

                                    JSONObject obj = new JSONObject(json);
                                    // A reply without unionid ends the login silently: nothing is
                                    // sent and no message is shown.
                                    if (obj.has("unionid")) {
                                        // Written back so the bind screen's startToServer later
                                        // sends the same unionid.
                                        platData.put("unionid", obj.getString("unionid"));
                                        // The openid is taken from this reply, not from platData.
                                        getServiceData(thirtPartType, obj.getString("openid"), obj.getString("unionid"), NOBINDTACTICS_REPORT, null, getPlatUserInfo(platData), callBack);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Object o) {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // The SDK already gave both ids, so the report goes straight to the server.
                    getServiceData(thirtPartType, data.get("openid"), data.get("unionid"), NOBINDTACTICS_REPORT, null, getPlatUserInfo(data), callBack);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissProgressDialog();
            String errorCode = "";
            // Pulls the code between the two markers in the SDK message, e.g. "错误码：2008 错误信息：..."
            // yields "2008"; without a match the code stays empty and the raw message is shown.
            Pattern p = Pattern.compile("错误码：(.*?)\\s*错误信息：");
            Matcher matcher = p.matcher(t.getMessage());
            if (matcher.find()) {
                errorCode = matcher.group(1);
            }
            if ("2008".equals(errorCode)) { // 客户端不存在
                if (QQ_LOGIN.equals(thirtPartType)) {
                    Toast.makeText(BaseApplication.getInstance(),
                            String.format(BaseApplication.getAppContext().getString(R.string.not_install_app), "QQ", "QQ"), Toast.LENGTH_LONG).show();
                } else if (WEIBO_LOGIN.equals(thirtPartType)) {
                    Toast.makeText(BaseApplication.getInstance(),
                            String.format(BaseApplication.getAppContext().getString(R.string.not_install_app), "新浪微博", "新浪微博"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BaseApplication.getInstance(),
                            String.format(BaseApplication.getAppContext().getString(R.string.not_install_app), "微信", "微信"), Toast.LENGTH_LONG).show();
                }
            } else if ("2002".equals(errorCode)) {
                // For this code only Weibo gets the not-installed message; other platforms see the
                // SDK's own text.
                if (WEIBO_LOGIN.equals(thirtPartType)) {
                    Toast.makeText(BaseApplication.getInstance(),
                            String.format(BaseApplication.getAppContext().getString(R.string.not_install_app), "新浪微博", "新浪微博"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BaseApplication.getInstance(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(BaseApplication.getInstance(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Drops the Activity reference so a failed attempt does not keep it.
            mContext = null;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissProgressDialog();
            // A cancelled authorization makes no server call, and the context is released the same
            // way as after an error.
            mContext = null;
        }
    };

    /**
     * Handles the Report reply from the first login attempt; ThirdpartBindActivity uses its own
     * callback for the second request.
     */
    private Callback<ThirdpartBean> callBack = new Callback<ThirdpartBean>() {
        @Override
        public void onResponse(Call<ThirdpartBean> call, Response<ThirdpartBean> response) {
            dismissProgressDialog();
            // Same layered checks as the bind screen: HTTP 200, then _Status "1", then Success.
            if (response.raw().code() == 200) {
                ThirdpartBean bean = response.body();

                if ("1".equals(bean._Status)) {// 判断成功与否
                    // 如果服务器中包含该用户的信息， 则直接进入主界面
                    if (bean.Success) {
                        MainActivity.userBean = bean.UserData;

                        // 用户登录成功, 将用户信息存入数据库
                        Toast.makeText(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.login_success), Toast.LENGTH_LONG).show();
                        DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBeanData(MainActivity.userBean);

                        ReaderUtil.initRootPath();

                        // 存储数据到sharepreference中
                        PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("currentUserId", bean.UserData.getUserID());
                        PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("currentRole", bean.UserData.getRole());
                        PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("currentName", bean.UserData.getUserName());
                        Intent intent = new Intent(BaseApplication.getAppContext(), MainActivity.class);
                        // The main screen starts only if the login Activity is still alive, and
                        // that Activity is finished so Back does not return to it.
                        if(mContext != null && !((Activity)mContext).isFinishing()){
                            ((Activity)mContext).startActivity(intent);
                            ((Activity)mContext).finish();
                        }
                        // Login is complete, so the Activity and dialog references are released;
                        // the dialog was already dismissed above.
                        mContext = null;
                        progressDialog = null;
                    } else {
                        // 如果服务器中不包含该用户的信息， 则让用户选择是创建一个新的账号还是绑定现有的账号
                        Intent intent = new Intent(BaseApplication.getAppContext(), ThirdpartBindActivity.class);
                        // Unknown account: the bind screen opens for a result. mContext is kept so
                        // the bind screen's later getServiceData call still has a context for its
                        // dialog.
                        if(mContext != null && !((Activity)mContext).isFinishing()){
                            ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_BIND);
                        }
                    }
                    // Runs for known and unknown accounts alike, storing a display label rather
                    // than the platform code (Wechat becomes 微信, for example).
                    if (thirtPartType.equals("QQ")) {
                        PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("last_login_kind", "QQ");
                    } else if (thirtPartType.equals("Wechat")) {
                        PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("last_login_kind", "微信");
                    } else if (thirtPartType.equals("Weibo")) {
                        PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("last_login_kind", "微博");
                    }
                    // 是否需要保存密码
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putBoolean("is_save_password", false);
                    // 记住那个账号
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("saveAccount", "");
                    // 保存密码
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("saveAccountPassword", "");
                } else {
                    // Uses the server's message when there is one, otherwise a generic
                    // login-failed text.
                    if (!TextUtils.isEmpty(bean.Message)) {
                        Toast.makeText(BaseApplication.getAppContext(), bean.Message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseApplication.getAppContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (response.raw().code() == 404) {
                Toast.makeText(BaseApplication.getAppContext(), R.string.not_found_server, Toast.LENGTH_SHORT).show();
            } else if (response.raw().code() == 500) {
                Toast.makeText(BaseApplication.getAppContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else if (!NetConnectUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                Toast.makeText(BaseApplication.getAppContext(), R.string.network_not_connect, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ThirdpartBean> call, Throwable t) {
            // Transport failure: only the dialog is closed and a generic failure is shown;
            // mContext is kept.
            dismissProgressDialog();
            t.printStackTrace();
            Toast.makeText(BaseApplication.getAppContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 转化获取到的用户信息
     *
     */
    public JSONObject getPlatUserInfo(Map<String, String> data) {
        // Maps SDK profile keys to the server's PlatUserInfo fields; with org.json a missing key
        // gives a null value, which leaves that field out.
        JSONObject platUserInfo = new JSONObject();
        try {
            platUserInfo.put("UserName", data.get("name"));
            platUserInfo.put("City", data.get("city"));
            platUserInfo.put("Province", data.get("province"));
            platUserInfo.put("FaceImage", data.get("iconurl"));
            // Only the exact value "男" becomes "M"; any other value, including a missing gender,
            // becomes "F".
            if ("男".equals(data.get("gender"))) {
                platUserInfo.put("Gender", "M");
            } else {
                platUserInfo.put("Gender", "F");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return platUserInfo;
    }

    public String getThirdpartType() {
        // QQ gives "QQ", Weibo gives its Chinese name, and any other value, even an empty type,
        // gives the WeChat name.
        return QQ_LOGIN.equals(thirtPartType) ? "QQ" : (WEIBO_LOGIN.equals(thirtPartType) ? "新浪微博" : "微信");
    }

    /**
     * 显示登录进度对话框
     *
     */
    public void showProgressDialog(String message) {
        // Each call closes the previous dialog, then builds a fresh one on mContext and replaces
        // the field, so dismissProgressDialog only reaches the latest one.
        dismissProgressDialog();
        // The dialog is built on mContext, so this depends on startLogin having set an Activity.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Needed before the first dialog is ever shown and after a successful login clears the
        // field.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
