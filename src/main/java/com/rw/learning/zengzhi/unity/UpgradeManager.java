/*
 * Asks the server for a newer app version and shows a full-screen upgrade dialog when one exists.
 * checkVersion posts an AES-encrypted JSON carrying the user name and device info through
 * HttpUtil's queue. The reply reaches onResult, which parses it into a VersionBean, compares its
 * code with BaseApplication.VERSION_CODE and builds the dialog on the Activity saved by
 * checkVersion. ischeckVersion makes checkVersion a no-op once a newer version has been found. It
 * stays false when no newer version is found or the request fails, so later calls query again.
 */
package com.rw.learning.zengzhi.unity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.Logg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpgradeManager implements TaskEntity.OnResultListener {

    /**
     * Created lazily, without locking.
     */
    private static UpgradeManager instance = null;

    /**
     * Holds the Activity used to build the dialog when the reply arrives. Each checkVersion call
     * replaces it until a newer version is found.
     */
    private Activity mActivity = null;

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    /**
     * Set only in onResult, once a newer version has been found.
     */
    private boolean ischeckVersion = false;

    public void checkVersion(Activity mActivity) {
        if(!ischeckVersion) {
            this.mActivity = mActivity;

            try {

                JSONObject jsonObj = new JSONObject();

                // When no user record exists, UserName is sent as an empty string.
                if(DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData()!=null) {
                    jsonObj.put("UserName", DBAdapter.getInstance(BaseApplication.getInstance()).getUserInfoData().getUserName());
                }else{
                    jsonObj.put("UserName","");
                }

                jsonObj.put("deviceinfo",Utils2_1.getDeviceInfoWithoutAppType(BasicConfig.SITE_ID_36));

                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // The request carries one parameter, "json", holding the encrypted JSON text.
                BasicNameValuePair json = new BasicNameValuePair("json",
                        AESCrypt.getInstance("1qgr5dsl4ysk6onq").encrypt(
                                jsonObj.toString()));
                param.add(json);
                Logg.d("url","url:http://app.example/books/mobile.zaction?command=appVersion");
                Logg.d("param","param:"+jsonObj.toString());

                // TASK_ID1 tags this task so onResult and onError can recognise its reply. If
                // building the request throws, the exception is printed and nothing is sent.
                HttpUtil.AddTaskToQueueHead(
                        "http://app.example/books/mobile.zaction?command=appVersion",
                        param, BasicConfig.TASK_ID1, null, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A result of 0 gives null, meaning no update. Otherwise all five fields must be present, or a
     * JSONException reaches onResult's catch and no dialog appears. Example:
     * {"result":1,"apkVerCode":12,...} yields a bean with code 12.
     */
    private VersionBean parseResult(String json) throws Exception {
        JSONObject jo = new JSONObject(json);

        int result =jo.getInt("result");

        if (result == 0) {

            return null;
        }

        VersionBean versionBean = new VersionBean();
        versionBean.apkVersionCode = jo.getInt("apkVerCode");
        versionBean.downloadUrl = jo.getString("apkDownloadUrl");
        versionBean.upgradeLog = jo.getString("updateLog");
        versionBean.mustUpdate = jo.getString("mustupdate");
        versionBean.apkVersion = jo.getString("apkVersion");
        return versionBean;
    }

    /**
     * Inner class holding the parsed reply. mustUpdate is compared against "Y" and "N" when the
     * dialog is built.
     */
    class VersionBean {

        public int apkVersionCode;
        public String apkVersion;
        public String downloadUrl;
        public String upgradeLog;
        public String mustUpdate;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result;
            // Only replies to TASK_ID1 are handled; other task ids are ignored.
            if (entity.taskId == BasicConfig.TASK_ID1) {
                if (entity.outObject != null) {
                    try {

                        Logg.d("result","result json:"+ entity.outObject );

                        final VersionBean item = parseResult((String) entity.outObject);

                        // Example: with a server code of 12 and VERSION_CODE 12, the method
                        // returns without a dialog; with a server code of 13, the dialog is shown.
                        if (item==null || item.apkVersionCode <= BaseApplication.VERSION_CODE) {
                            return;
                        }
                        // The flag is set before the dialog is built, so an exception during
                        // building still stops later checks.
                        ischeckVersion = true;
                        final Dialog dialog = new Dialog(mActivity,R.style.myDialogTheme);
                        // Because the dialog is not cancelable, back presses and outside touches
                        // leave it open; only the close icon or the upgrade button can close it.
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable());
                        dialog.setCanceledOnTouchOutside(false);

                        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_upgrade, null,false);

                        TextView tvVersionName = (TextView) view.findViewById(R.id.tv_versionName);
                        TextView tvUpdateLog = (TextView) view.findViewById(R.id.tv_update_log);

                        tvVersionName.setText(String.format("版本号 %s",item.apkVersion));
                        if(TextUtils.isEmpty(item.upgradeLog)){
                            tvUpdateLog.setText(R.string.defalut_update_log);
                        }else{
                            tvUpdateLog.setText(item.upgradeLog );
                        }

                        view.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        view.findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens downloadUrl with whatever app handles ACTION_VIEW. The
                                // dialog then closes only when mustUpdate is "N"; with any other
                                // value it stays open.
                                Uri uri = Uri.parse(item.downloadUrl);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                mActivity.startActivity(it);
                                if("N".equals(item.mustUpdate)){
                                    dialog.dismiss();
                                }
                            }
                        });

                        // A mandatory update hides the close icon, which leaves the dialog with no
                        // way to be dismissed.
                        if("Y".equals(item.mustUpdate)){
                            view.findViewById(R.id.im_close).setVisibility(View.GONE);
                        }

                        // Window features must be requested before setContentView, so this setup
                        // comes first.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window = dialog.getWindow();
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // Makes the window fill the screen, with decor padding zeroed so the
                        // layout reaches the edges.
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                        dialog.setContentView(view);
                        dialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onError(Object result) {
        // Errors for TASK_ID1 trigger no action, so a failed check leaves ischeckVersion false and
        // a later checkVersion retries.
        TaskEntity entity = (TaskEntity) result;
        if (entity.taskId == BasicConfig.TASK_ID1) {

        }
    }
}
