/*
 * Shows the privacy settings screen: for camera, storage and microphone it shows whether the
 * runtime permission is granted, plus a statement whose bracketed title links to a policy page.
 * initView builds the three statements once. onResume re-checks the three permissions every time
 * the screen comes back to the front. onClick sends permission rows to the system's app details
 * settings and the logout row to an account cancellation dialog. The view fields are filled by
 * PrivacyActivity_ViewBinding, and the lifecycle methods put tracing instrumentation calls around
 * their call to super.
 */
package com.obnerio.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.TextViewURLSpan;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 隐私设置
 */
public class PrivacyActivity extends BaseActivity {
    /**
     * Trace unit field for the tracing instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Bound by PrivacyActivity_ViewBinding. The three granted labels are rewritten on each
     * onResume, and the three statement views receive their spans in initView.
     */
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    @BindView(R2.id.tv_camera_granted)
    TextView tvCameraGranted;
    @BindView(R2.id.tv_camera_statement)
    TextView tvCameraStatement;
    @BindView(R2.id.tv_storage_granted)
    TextView tvStorageGranted;
    @BindView(R2.id.tv_storage_statement)
    TextView tvStorageStatement;
    @BindView(R2.id.tv_audio_granted)
    TextView tvAudioGranted;
    @BindView(R2.id.tv_audio_statement)
    TextView tvAudioStatement;
    @BindView(R2.id.tv_logout_user)
    TextView tvLogoutUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the trace covers
        // the base class's creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {


        tvTitle.setText("隐私设置");

        // One variable is reused, but each statement gets a fresh SpannableStringBuilder, so spans
        // set for one text never carry over to the next.
        SpannableStringBuilder builder = null;

        String camera = "用于图片拍摄、上传。 扫码。关于《访问相机》";
        builder = new SpannableStringBuilder(camera);
        // 设置部分文字点击事件
        ClickableSpan clickableSpan = new TextViewURLSpan("http://sso.privacy.example/privacy/camera.html", "访问相机");
        // The span covers the bracketed title, both brackets included: in this text 《 is at index
        // 16 and 》 at 21, so the range is 16 to 22, six characters. Each text must contain both
        // brackets, because a missing one makes indexOf return -1 and setSpan throw.
        builder.setSpan(clickableSpan, camera.indexOf("《"), camera.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //取消高亮
        builder.setSpan(new StyleSpan(Typeface.NORMAL),camera.indexOf("《"), camera.indexOf("》") + 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //加下划线
        builder.setSpan(new UnderlineSpan(),camera.indexOf("《"), camera.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字颜色
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.obnerio.login.R.color.priv_agree)), camera.indexOf("《"), camera.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Spans alone don't react to taps; LinkMovementMethod is what routes a touch on the
        // ClickableSpan to its click handling.
        tvCameraStatement.setText(builder);
        tvCameraStatement.setMovementMethod(LinkMovementMethod.getInstance());

        // Gets the same four spans as the camera statement, with the range again taken from the
        // two brackets of this text.
        String storage = "用于存放App缓存以及下载图书、视频、模型。关于《存储功能》";
        builder = new SpannableStringBuilder(storage);

        // 设置部分文字点击事件
        clickableSpan = new TextViewURLSpan("http://sso.privacy.example/privacy/storage.html", "存储功能");
        builder.setSpan(clickableSpan, storage.indexOf("《"), storage.indexOf("》") + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //取消高亮
        builder.setSpan(new StyleSpan(Typeface.NORMAL),storage.indexOf("《"), storage.indexOf("》") + 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //加下划线
        builder.setSpan(new UnderlineSpan(),storage.indexOf("《"), storage.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字颜色
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.obnerio.login.R.color.priv_agree)), storage.indexOf("《"), storage.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStorageStatement.setText(builder);
        tvStorageStatement.setMovementMethod(LinkMovementMethod.getInstance());

        // Same construction again; the range spans the longer bracketed title, so it is recomputed
        // from this text rather than reused.
        String audio = "提供配音、笔记录音等语音功能使用。关于《语音权限的使用》";
        builder = new SpannableStringBuilder(audio);

        // 设置部分文字点击事件
        clickableSpan = new TextViewURLSpan("http://sso.privacy.example/privacy/microphone.html", "语音权限的使用");
        builder.setSpan(clickableSpan, audio.indexOf("《"), audio.indexOf("》") + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //取消高亮
        builder.setSpan(new StyleSpan(Typeface.NORMAL),audio.indexOf("《"), audio.indexOf("》") + 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //加下划线
        builder.setSpan(new UnderlineSpan(),audio.indexOf("《"), audio.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文字颜色
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.obnerio.login.R.color.priv_agree)), audio.indexOf("《"), audio.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAudioStatement.setText(builder);
        tvAudioStatement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Receives the taps that the binding's listeners forward for these five ids; any other id runs
     * only the trailing instrumentation and tracking calls.
     */
    @OnClick({R2.id.iv_back, R2.id.tv_camera, R2.id.tv_storage, R2.id.tv_audio, R2.id.tv_logout_user})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_camera || id == R.id.tv_storage || id == R.id.tv_audio) {
            // All three permission rows open the same system settings page instead of requesting
            // the permission here; the matching label changes when onResume runs on return.
            gotoSetting();
        } else if (id == R.id.tv_logout_user) {
            // The dialog only asks for confirmation: the negative "继续" button starts
            // LogoutUserActivity while this screen stays open, and the positive "返回" button just
            // closes the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setNegativeButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(PrivacyActivity.this, LogoutUserActivity.class);
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    })
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    })
                    .setCancelable(true)
                    .setMessage("注销账号后，删除所有数据，且永远不可再登录示例应用。")
                    .show();
            // The buttons are recoloured only after show(), because AlertDialog creates its
            // buttons when shown and getButton returns null before that.
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_26afff));

        }
        // Runs for every branch, and in the dialog branch it runs as soon as the dialog is shown,
        // not after the user answers.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshed on every resume so a change made on the settings page shows up on return:
        // "已开启" when granted, "去设置" otherwise. Storage is judged by READ_EXTERNAL_STORAGE alone.
        tvCameraGranted.setText(checkMyPermission(Manifest.permission.CAMERA) ? "已开启" : "去设置");
        tvStorageGranted.setText(checkMyPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ? "已开启" : "去设置");
        tvAudioGranted.setText(checkMyPermission(Manifest.permission.RECORD_AUDIO) ? "已开启" : "去设置");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Below API 23 it returns true, since the permission is granted at install there. From API 23
     * on it asks checkSelfPermission, so a permission that was denied or never requested gives
     * false.
     */
    private boolean checkMyPermission(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Opens this app's details page in system settings, picked by a package: URI built from
     * getPackageName(). Any exception while starting it, such as no activity handling the action,
     * is caught and only printed, and the screen stays as it was.
     */
    private void gotoSetting() {
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported to the application state monitor before super.onStart, and onStop
        // likewise reports before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
