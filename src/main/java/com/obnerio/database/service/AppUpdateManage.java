/*
 * Runs in-app version checks through the XUpdate library and records server-supplied settings
 * along the way. getInstance builds the single shared instance lazily, and its constructor
 * configures XUpdate globally at that point. checkVersion posts the user name or device IMEI plus
 * device info to the version endpoint. The response goes to XUpdateServiceParser, which builds an
 * UpdateEntity, saves reporting limits and popup settings, and broadcasts the parsed VersionBean
 * as an event. The parser reads the isShowUpdate flag set by checkVersion, so whether an update is
 * reported depends on the latest checkVersion call.
 */
package com.obnerio.database.service;

import static com.xuexiang.xupdate.entity.UpdateError.ERROR.CHECK_NO_NEW_VERSION;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.R;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import org.json.JSONObject;

public class AppUpdateManage {
    /**
     * Written by each checkVersion call and read later, when the server response is parsed, so the
     * most recent call's value is the one applied.
     */
    private boolean isShowUpdate = false;
    private static AppUpdateManage INSTANCE;
    private AppUpdateManage() {
        // Global XUpdate setup, run once because the constructor only runs from getInstance on
        // first use. Checks are manual POST requests on any network, and any failure other than
        // no-new-version shows as a short toast.
        XUpdate.get()
                .debug(false)
                .isWifiOnly(false)                                               //不限于wifi下检查版本更新
                .isGet(false)                                                    //使用post请求检查版本
                .isAutoMode(false)                                               //默认设置非自动模式，可根据具体使用配置
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {      //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        if (error.getCode() != CHECK_NO_NEW_VERSION) {          //没有新版本时不提示
                            Toast.makeText(BaseApplication.getApplication(),error.toString(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .supportSilentInstall(true)
                .setIUpdateHttpService(new OKHttpUpdateHttpService())       //必须设置，实现网络请求功能。
                .init(BaseApplication.getApplication());
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances and configure
     * XUpdate twice.
     */
    synchronized public static AppUpdateManage getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppUpdateManage();
        }
        return INSTANCE;
    }

    public void checkVersion(Activity s, boolean isShow) {
        try {
            isShowUpdate = isShow;
            RequestParam param=new RequestParam();
            JSONObject jsonObject=new JSONObject();
            // The server identifies the caller by the logged-in user's name when there is one,
            // otherwise by the device IMEI.
            if(UserService.getInstance().getLoginUser()!=null)
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            else
                jsonObject.put("UserName",DeviceUtil.getImei(BaseApplication.getApplication()));
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            // The JSON object passes through RequestParam and is read back under the same key to
            // form the POST parameter.
            param.addParameter("json",jsonObject);
            XUpdate.newBuild(s)
                    .updateUrl("books/mobile.zaction?command=appVersion")
                    .isGet(false)
                    .param("json",param.getParameter().get("json"))
                    .isWifiOnly(false)
                    .topResId(R.drawable.update_head)
                    .updateParser(new XUpdateServiceParser())
                    .themeColor(s.getResources().getColor(R.color.txt_red))
                    .update();
        } catch (Exception e) {
            // Any exception while building the parameters is printed, and no check is started.
            e.printStackTrace();
        }
    }

    class XUpdateServiceParser implements IUpdateParser {
        @Override
        public UpdateEntity parseJson(String json) throws Exception {
            Gson gson=new Gson();
            UpdateEntity updateEntity = new UpdateEntity();
            try {
                VersionBean versionBean = gson.fromJson(json, VersionBean.class);
                // Only result 1 is acted on; any other result returns the entity as newly
                // constructed, with no preferences saved and no event sent.
                if (versionBean.getResult() == 1) {
                    EventBusUtils.sendEvent(new Event<>("eventVersionCheck",versionBean));
                    // An empty value or "0" falls back to 10; otherwise the text is parsed, so
                    // "25" gives 25. Non-numeric text throws into the catch below, which reports
                    // no update and skips the later saves.
                    int xpaiPostCount =StringUtils.isEmpty(versionBean.getXapiStatementCount())||"0".equals(versionBean.getXapiStatementCount())? 10 : Integer.parseInt(versionBean.getXapiStatementCount());
                    PreferenceUtil.getInstance(BaseApplication.getApplication()).putInt("xpaiPostCount", xpaiPostCount);

                    // Same rule with a fallback of 180: "0" gives 180 and "60" gives 60.
                    int xpaiPostTime =StringUtils.isEmpty(versionBean.getXapiStatementTime())||"0".equals(versionBean.getXapiStatementTime())? 180 : Integer.parseInt(versionBean.getXapiStatementTime());
                    PreferenceUtil.getInstance(BaseApplication.getApplication()).putInt("xpaiPostTime", xpaiPostTime);

                    // An update is reported only when the server's code exceeds the installed one
                    // and the caller asked to show it. Installed 12, server 13 and isShow true
                    // reports an update; with isShow false, no update is ever reported.
                    if (BaseApplication.getApplication().getVERSION_CODE()  < versionBean.getApkVerCode() && isShowUpdate) {
                        BaseApplication.mHasNewVersion = true;
                        // Only the exact string "Y" forces the update; null or any other value
                        // does not.
                        updateEntity.setForce("Y".equals(versionBean.getMustupdate()));
                        String UpdateLog=StringUtils.isEmpty(versionBean.getUpdateLog())?"":versionBean.getUpdateLog();
                        updateEntity.setHasUpdate(true)
                        .setUpdateContent(UpdateLog.replaceAll("\\\\r\\\\n","\r\n"))
                        .setVersionCode(versionBean.getApkVerCode())
                        .setVersionName(versionBean.getApkVersion())
                        .setDownloadUrl(versionBean.getApkDownloadUrl());
                    } else {
                        updateEntity.setHasUpdate(false);
                    }

                    SharedPreferences sharedPreferences = BaseApplication.getApplication().getSharedPreferences("intent", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editors = sharedPreferences.edit();
                    // Saved on every result-1 response, whether or not an update was found; commit
                    // writes synchronously.
                    editors.putString("popupWindow",versionBean.getPopupwindow()).putString("closeButton",versionBean.getCloseButton()).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                updateEntity.setHasUpdate(false);
            }
            return updateEntity;
        }
    }

    /**
     * Gson fills this from the response by field name, so the JSON keys must match the private
     * field names, such as popupWindow and apkVerCode, not the getter names.
     */
    public class VersionBean {

        /**
         * 1、窗口内容，2、关闭按钮 ，3、打开书籍按钮
         */
        private String popupWindow;

        public String getPopupwindow() {
            return popupWindow;
        }

        public void setPopupwindow(String popupwindow) {
            this.popupWindow = popupwindow;
        }

        public String getCloseButton() {
            return closeButton;
        }

        public void setCloseButton(String closeButton) {
            this.closeButton = closeButton;
        }
        private String closeButton;
        private String apkVersion;
        private int apkVerCode;
        private String mustupdate;
        private String updateLog;
        private String apkDownloadUrl;
        private String xapiStatementTime;
        private int result;

        private String xapiStatementCount;

        public String getApkVersion() {
            return apkVersion;
        }

        public void setApkVersion(String apkVersion) {
            this.apkVersion = apkVersion;
        }

        public int getApkVerCode() {
            return apkVerCode;
        }

        public void setApkVerCode(int apkVerCode) {
            this.apkVerCode = apkVerCode;
        }

        public String getMustupdate() {
            return mustupdate;
        }

        public void setMustupdate(String mustupdate) {
            this.mustupdate = mustupdate;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public void setUpdateLog(String updateLog) {
            this.updateLog = updateLog;
        }

        public String getApkDownloadUrl() {
            return apkDownloadUrl;
        }

        public void setApkDownloadUrl(String apkDownloadUrl) {
            this.apkDownloadUrl = apkDownloadUrl;
        }

        public String getXapiStatementTime() {
            return xapiStatementTime;
        }

        public void setXapiStatementTime(String xapiStatementTime) {
            this.xapiStatementTime = xapiStatementTime;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getXapiStatementCount() {
            return xapiStatementCount;
        }

        public void setXapiStatementCount(String xapiStatementCount) {
            this.xapiStatementCount = xapiStatementCount;
        }

    }
}
