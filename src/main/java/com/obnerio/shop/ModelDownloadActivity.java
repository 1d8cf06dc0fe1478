/*
 * Downloads and unpacks the 3D model archive for one source id, shows its progress, then opens the
 * AR screen on the extracted folder. initView reads the intent extras into fields and starts
 * startDownload by way of the permissions dispatcher. startDownload loads or creates the database
 * record for the model. It then opens AR at once if the model is already on disk, re-runs
 * unpacking for state 6, or starts the download, prompting first when wifiCheck fails. Progress
 * arrives as Download3DModelEvent on the main thread, and the "3DUnzipSuccess" event leads to
 * openAR. When canAddAcountLog is set, usage time is logged from AR start until a home change or
 * destroy.
 */
package com.obnerio.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ar.ARActivity;
import com.tortetec.exam_android.utils.FileUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obnerio.course.R;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.course.common.Util;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;
import com.obnerio.download.Download3DModelEvent;
import com.obnerio.download.Download3DModelManage;
import com.obnerio.download.DownloadPptManage;
import com.obnerio.download.UnZip3DModelTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * 3D模型下载Activity，下载解压完成后打开AR页面
 */
public class ModelDownloadActivity extends BaseActivity {

    /**
     * Database record for mSourceId. It is null until startDownload runs, and the cancel and
     * option buttons check it.
     */
    private AddCourseVideoBean mBean;

    /**
     * The source id keys the database record and the save path, and it filters incoming events.
     */
    private String mSourceId;
    private String mDownloadUrl;

    /** 活动id **/
    private String activityId;
    /** 活动名称 **/
    private String activityName;


    @BindView(R.id.iv_option)
    ImageView ivOption;


    private String courseprivid;
    private String courseResId;

    private String courseId;
    private String activityType;
    private String classId;
    private String courseName;
    private String courseItemId;

    private String groupId;
    private String groupName;
    private String courseItemName;
    private String className;
    private String teacherName;
    private String classMemberCount;

    private String startTime;
    private String type;
    /**
     * Stays -1 until openAR stores the id returned by the first log save; each later save passes
     * it back.
     */
    private long logId = -1;

    private String linkBranchId;
    private String actionName;
    /**
     * Set just before AR starts, so the next onResume closes this screen and returning from AR
     * skips it.
     */
    private boolean isOpenOther = false;

    /**
     * Gates every usage-time log save and send in this class.
     */
    private boolean canAddAcountLog;
    /**
     * Stays -1 when the intent carries no such extra.
     */
    private int resourcetype = -1;
    private boolean postOpenPmphResourceXapi = false;//是否需要上报AR
    private String sourcetype;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_count)
    TextView tvCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_3dmodel_download;
    }

    @Override
    protected void initView() {
        // All extras are read before the download starts, because openAR forwards most of them to
        // AR and the log saves use the rest.
        mSourceId = getIntent().getStringExtra("SourceId");
        mDownloadUrl = getIntent().getStringExtra("DownloadUrl");
        activityId = getIntent().getStringExtra("activityId");
        activityName = getIntent().getStringExtra("activityName");
        courseprivid = getIntent().getStringExtra("CoursePrivID");
        courseResId = getIntent().getStringExtra("CourseResID");
        courseId = getIntent().getStringExtra("courseId");
        activityType = getIntent().getStringExtra("activityType");
        classId = getIntent().getStringExtra("classId");
        courseName = getIntent().getStringExtra("courseName");
        courseItemId = getIntent().getStringExtra("courseItemId");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        courseItemName = getIntent().getStringExtra("courseItemName");
        className = getIntent().getStringExtra("className");
        teacherName = getIntent().getStringExtra("teacherName");
        classMemberCount = getIntent().getStringExtra("classMemberCount");
        linkBranchId = getIntent().getStringExtra("linkBranchId");
        actionName = getIntent().getStringExtra("actionName");
        resourcetype = getIntent().getIntExtra("resourcetype", -1);
        type = getIntent().getStringExtra("type");
        postOpenPmphResourceXapi = getIntent().getBooleanExtra("postOpenPmphResourceXapi", false);
        sourcetype = getIntent().getStringExtra("sourcetype");
        canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog",false);

        // Starts the download through the permissions dispatcher instead of calling startDownload
        // directly.
        ModelDownloadActivityPermissionsDispatcher.startDownloadWithCheck(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.iv_option})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Back always closes; cancel closes without cleanup when no record exists yet.
        if (R.id.iv_back == view.getId()) {
            finish();
        } else if (R.id.tv_cancel == view.getId() && mBean == null) {
            finish();
        } else if (R.id.tv_cancel == view.getId()) {

            List<AddCourseVideoBean> stopList = new ArrayList<>();
            stopList.add(mBean);
            // The task is stopped before its state is reset to 0 and saved, and before its files
            // are deleted.
            Download3DModelManage.getInstance().stopDownload(stopList);

            mBean.setFileDownloadState(0);

            CourseDatabaseHelper.getInstance().addCourseVideoDao().update(mBean);

            String path = mBean.getFileSavePath();

            if( path!=null && !TextUtils.isEmpty(path) ){
                // The save path ends in ".zip", so cutting at the last dot gives the unpack
                // folder. For example, "m/42.zip" becomes "m/42", and the partial download is
                // "m/42.zip.tmp".
                String unzip = path.substring(0,path.lastIndexOf("."));
                File file = new File(unzip);
                if( file.exists() ){
                    FileUtil.deleteDir(unzip);
                }

                file = new File(path+".tmp");

                if( file.exists() ){
                   FileUtil.deleteFile(path+".tmp");
                }

            }



            showToast("已删除下载");
            finish();
        }  else if (R.id.iv_option == view.getId() && mBean != null) {

            // State 1 is treated as downloading: tapping pauses and shows the start icon. Any
            // other state restarts the download with mDownloadUrl.
            if (mBean.getFileDownloadState() == 1) {
                ivOption.setImageResource(R.mipmap.ppt_download_start);
                List<AddCourseVideoBean> list = new ArrayList<>();
                list.add(mBean);
                Download3DModelManage.getInstance().stopDownload(list);

            } else {
                ivOption.setImageResource(R.mipmap.ppt_download_stop);
                Download3DModelManage.getInstance().startDownload(mBean, mDownloadUrl);
            }


        }
        // Every branch above falls through to here, because finish does not return from the
        // method.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Accepts unzip results for this source id, or with null data, and hands the bean to
        // openAR.
        if (StringUtils.equals(event.getAction(), "3DUnzipSuccess")) {
            AddCourseVideoBean bean = (AddCourseVideoBean) event.getData();
            if (bean == null || StringUtils.equals(bean.getSourceid(), mSourceId)) {
                mBean = bean;
                openAR(mBean);
            }
        } else if (StringUtils.equals(event.getAction(), "homeChange")) {
            // The event data is cast to boolean; when true, the current time slice is saved with
            // the system date as its end.
            boolean changeToHome = (boolean) event.getData();
            if (canAddAcountLog && changeToHome){
                StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, DateUtils.getSystemDate(), logId);
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Download3DModelEvent handlerEvent) {

        Logger.d(handlerEvent.getTotal() + "     " + handlerEvent.getCurrent() + "      " + handlerEvent.getDownloadInfo());

        AddCourseVideoBean info = handlerEvent.getDownloadInfo();
        // Events for other source ids are ignored, so only this model's progress changes the
        // screen.
        if (info == null || !StringUtils.equals(info.getSourceid(), mSourceId)) {
            return;
        }

        // A current value of 0 leaves the bar where it was.
        if (handlerEvent.getCurrent() > 0) {

            progress.setProgress((int) handlerEvent.getCurrent());

        }

        if (handlerEvent.getTotal() > 0) {
            progress.setMax((int) (handlerEvent.getTotal()==0?100:handlerEvent.getTotal()));
            // Percent is current times 100 divided by total. For example, 512 of 2048 gives 51200
            // / 2048 = 25, shown as "25%".
            tvCount.setText((handlerEvent.getCurrent() * 100 / handlerEvent.getTotal() + "%"));
        }


        AddCourseVideoBean ppt = handlerEvent.getDownloadInfo();
        // Maps state to icon: 1 shows stop, 2 or 4 shows waiting, and 3 shows start; other states
        // keep the current icon. startDownload uses the same mapping.
        int fileDownloadState = ppt.getFileDownloadState();
        if (fileDownloadState == 1) {
            ivOption.setImageResource(R.mipmap.ppt_download_stop);
        } else if (fileDownloadState == 2 || fileDownloadState == 4) {
            ivOption.setImageResource(R.mipmap.ppt_download_waitting);
        } else if (fileDownloadState == 3) {
            ivOption.setImageResource(R.mipmap.ppt_download_start);
        }


    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Once AR has been opened, coming back here closes this screen.
        if (isOpenOther) {
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the final time slice and then sends the stored logs.
        if (canAddAcountLog) {
            StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, DateUtils.getSystemDate(), logId);
            StatisticsLogUtil.sendStatisticsLog();
        }
    }

    private void openAR(AddCourseVideoBean bean) {

        // The default folder comes from the source id and is used when bean is null. With a bean,
        // the folder is its save path without the extension.
        File filePath = new File(Util.getModelSavePath(mSourceId, ""));
        if (bean != null) {
            filePath = new File(bean.getFileSavePath().substring(0, bean.getFileSavePath().lastIndexOf(".")));
        }
        // Because && binds tighter than ||, this reads as (bean present, state 8 and folder
        // exists) or (no bean and folder exists).
        if (bean!=null && bean.getFileDownloadState() == 8 && filePath.exists() || (bean==null && filePath.exists()) ) {

            // If checkCanOpenModel refuses, nothing is opened or logged.
            if(!Util.checkCanOpenModel(ModelDownloadActivity.this, filePath.getAbsolutePath(), true)) {
                return;
            }
            // Set before startActivity so the onResume after returning from AR finishes this
            // screen.
            isOpenOther = true;
            startActivity(new Intent(ModelDownloadActivity.this, ARActivity.class).putExtra("modelPath", filePath.getAbsolutePath())
                    .putExtra("canAddAcountLog", canAddAcountLog)
                    .putExtra("activityId", activityId)
                    .putExtra("activityName", activityName)
                    .putExtra("courseId", courseId)
                    .putExtra("classId", classId)
                    .putExtra("activityType", activityType)
                    .putExtra("actionName", actionName)
                    .putExtra("courseItemId", courseItemId)
                    .putExtra("courseName", courseName)

                    .putExtra("groupId", groupId)
                    .putExtra("groupName", groupName)
                    .putExtra("courseItemName", courseItemName)
                    .putExtra("className", className)
                    .putExtra("teacherName", teacherName)
                    .putExtra("classMemberCount", classMemberCount)

                    //连表id
                    .putExtra("linkBranchId", linkBranchId)
                    .putExtra("postOpenPmphResourceXapi", postOpenPmphResourceXapi)
                    .putExtra("sourcetype",sourcetype)
            );


            // Records the start time and keeps the returned log id for the saves in onEventBus and
            // onDestroy.
            if (canAddAcountLog) {
                startTime = DateUtils.getSystemDate();
                logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, null, logId);
            }
        }

    }


    protected void startDownload() {
        // Looks up the record by source id and the logged-in user's uid.
        mBean = CourseDatabaseHelper.getInstance().addCourseVideoDao().getBySourceId(mSourceId, UserService.getInstance().getLoginUser().getUID());
        File file = new File(Util.getModelSavePath(mSourceId, ""));
        // With neither a record nor a folder, creates a state-0 record with a ".zip" save path,
        // inserts it, and falls through to the download below.
        if (mBean == null && !file.exists()) {
            mBean = new AddCourseVideoBean();
            mBean.setFileDownloadState(0);
            mBean.setSourceid(mSourceId);
            mBean.setFileSavePath(Util.getModelSavePath(mSourceId, ".zip"));
            mBean.setUid(UserService.getInstance().getLoginUser().getUID());
            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(mBean);
        } else {

            // If the folder already exists or the state is 8, AR opens directly. With a folder but
            // no record, openAR gets null and uses the default folder.
            if (file.exists() || mBean.getFileDownloadState() == 8) {
                openAR(mBean);
                return;
            } else {
                // State 6 re-runs unpacking. The task is registered in zipMap under the source id;
                // other states fall through to the download.
                if (mBean.getFileDownloadState() == 6) {
                    //重新解压

                    try {
                        UnZip3DModelTask unzipTask = new UnZip3DModelTask(mBean, null, true);
                        Download3DModelManage.getInstance().zipMap.put(mBean.getSourceid(),unzipTask);
                        unzipTask.setUnZipPptListener(new UnZip3DModelTask.UnZipPptListener() {
                            @Override
                            public void onStart() {

                                // The event posted here reaches openAR with state 6, not 8, so AR
                                // does not open yet.
                                mBean.setFileDownloadState(6);
                                CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(mBean);
                                EventBusUtils.sendEvent(new Event<>("3DUnzipSuccess", mBean));

                            }

                            @Override
                            public void onSuccess() {
                                // State 8 plus the event makes openAR open the extracted folder.
                                mBean.setFileDownloadState(8);
                                CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(mBean);
                                EventBusUtils.sendEvent(new Event<>("3DUnzipSuccess", mBean));
                            }

                            @Override
                            public void onError(String data) {

                            }

                        });
                        // Starts the task only when it is not already running, so a running unpack
                        // is not started twice.
                        if (!unzipTask.isRunning() && unzipTask.getStatus() != AsyncTask.Status.RUNNING) {
                            unzipTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return;
                }
            }
        }


        // When wifiCheck fails, the user is asked first. Continuing posts "refreshWifiEvent", sets
        // "is_wifi_download" to false and starts the download; cancelling only dismisses the
        // dialog.
        if(!DownloadPptManage.getInstance().wifiCheck()){

            AlertDialog mDialog = new AlertDialog.Builder(ModelDownloadActivity.this)
                    .setMessage(R.string.not_wifi_download_promption)
                    .setPositiveButton(R.string.go_on, (dialog, which) -> {
                        EventBus.getDefault().post("refreshWifiEvent");
                        PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download",false);
                        Download3DModelManage.getInstance().startDownload(mBean, mDownloadUrl);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    })
                    .show();

            // Buttons are recoloured after show, since AlertDialog returns its buttons only once
            // the dialog is created.
            mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_26afff));
            mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            Download3DModelManage.getInstance().startDownload(mBean, mDownloadUrl);

            // Sets the option icon from the record's state right after starting, with the same
            // mapping used for progress events.
            int fileDownloadState = mBean.getFileDownloadState();
            if (fileDownloadState == 1) {
                ivOption.setImageResource(R.mipmap.ppt_download_stop);
            } else if (fileDownloadState == 2 || fileDownloadState == 4) {
                ivOption.setImageResource(R.mipmap.ppt_download_waitting);
            } else if (fileDownloadState == 3) {
                ivOption.setImageResource(R.mipmap.ppt_download_start);
            }
        }
    }

    void showDeniedForSelectPicture() {
        // Shows a toast saying storage permission was denied.
        showToast(R.string.storage_permission_denied_message);
    }

    public void onSelectPictureAskAgain() {
        // Shows a dialog explaining that storage permission is needed and offering the system
        // settings screen.
        showNeverAskDialog(R.string.storage_permession);
    }

    private void showNeverAskDialog(int msgid) {

        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            // Opens this app's system details page, where the permission can be
                            // turned on; any failure to start it is caught and printed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                }).setNegativeButton(com.obnerio.main.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                })
                .setCancelable(true).setMessage(msgid).show();

        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

    }


    protected void showRationaleForSelectPicture(final PermissionRequest request) {
        // The dialog cannot be dismissed by tapping outside, so the request is always answered
        // with proceed or cancel.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setCancelable(false).setMessage(R.string.storage_permession).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permissions dispatcher that began the check in initView.
        ModelDownloadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

public NBSTraceUnit _nbs_trace;
@Override
public void onCreate(Bundle savedInstanceState) {
// Tracing starts before super.onCreate so that call falls inside the traced span.
NBSTraceEngine.startTracing(this.getClass().getName());
super.onCreate(savedInstanceState);
NBSAppInstrumentation.activityCreateEndIns();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event){
return super.onKeyDown(keyCode, event);
}
@Override
public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
}

@Override
public void onStart() {
    // The NBS state monitor is told of the start before super.onStart and of the stop before
    // super.onStop.
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();

}

@Override
public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();

}
}
