/*
 * Shows the download progress of one PPT courseware and opens it in PptReaderActivity when it is
 * ready. initView loads the courseware from shared preferences by the Courseitemid extra, then
 * goes through the permission dispatcher to initRootpath. initRootpath builds the download list
 * with an encrypted archive request at its head, stores a database record and starts the
 * downloads. Progress events drive the bar and the file counter. The download-finished check in
 * onEventMainThread and the unzip event in onEventBus each open the reader only when the other
 * condition already holds, so whichever arrives last triggers it. Back and cancel stop the
 * downloads and close the screen.
 */
package com.obnerio.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obnerio.control.PptReaderActivity;
import com.obnerio.course.R;
import com.obnerio.course.common.ResourceXmlParse;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadExamOrImageTextManager;
import com.obnerio.download.DownloadPptEvent;
import com.obnerio.download.DownloadPptManage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class PPTDownloadActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Loaded in initView and changed in place by the event handlers; its download list, counts and
     * states are what openPPT and the saved preferences see.
     */
    private CoursewareBean coursewareBean;

    private String mCourseitemid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppt_download;
    }

    @Override
    protected void initView() {

        mCourseitemid = getIntent().getStringExtra("Courseitemid");
        coursewareBean = SharedPreferencesUtil.getCoursewareInfo(mCourseitemid);
        // If the permission is already held, initRootpath runs synchronously here, so the total
        // shown below already includes the archive entry. initRootpath may also have opened the
        // reader and called finish, and the lines below still run.
        PPTDownloadActivityPermissionsDispatcher.initRootpathWithCheck(this);

        //至少下载一个文件
        tvCount.setText(String.format(getString(R.string.file_count), 1, coursewareBean.getTotalCount()));
        progress.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.VISIBLE);
    }

    /**
     * 将下载课件信息保存到数据库
     */
    private void saveCoursewareInfo(CoursewareBean coursewareBean) {
        // Inserts a record only when none exists for this courseware item and the logged-in user's
        // UID; an existing record is left untouched, so later state changes are not written here.
        CoursewareInfo coursewareInfo = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware(coursewareBean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
        if (coursewareInfo == null) {
            coursewareInfo = new CoursewareInfo();
            coursewareInfo.setUid(UserService.getInstance().getLoginUser().getUID());
            coursewareInfo.setPptState(coursewareBean.getPptState());
            coursewareInfo.setDownloadState(coursewareBean.getDownloadState());
            coursewareInfo.setResourceType("PPT");
            coursewareInfo.setPptId(coursewareBean.getCourseitemid());
            coursewareInfo.setCourseId(coursewareBean.getCourseid());
            coursewareInfo.setPassword(coursewareBean.getPassword());
            coursewareInfo.setCourseprivid(coursewareBean.getCourseprivid());
            coursewareInfo.setTotalCount(coursewareBean.getTotalCount());
            coursewareInfo.setLastUpdateTime(coursewareBean.getLastUpdateTime());
            coursewareInfo.setErrorCount(coursewareBean.getErrorCount());
            coursewareInfo.setDownloaded(coursewareBean.getDownloaded());
            CourseDatabaseHelper.getInstance().coursewareDao().insert(coursewareInfo);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        try {
            // stopDownload may throw, and the finally block still closes the activity and ends the
            // click instrumentation.
            DownloadPptManage.getInstance().stopDownload(coursewareBean.getDownloadList());
        } finally {
            finish();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(),"pptUnzipSuccess")){
            // The event data is cast to CoursewareBean, and only an event whose course id and
            // courseware item id both match this screen's courseware is used.
            CoursewareBean coursewareBean = (CoursewareBean) event.getData();
            if (StringUtils.equals(this.coursewareBean.getCourseid(),coursewareBean.getCourseid()) && StringUtils.equals(this.coursewareBean.getCourseitemid(),coursewareBean.getCourseitemid())){
                this.coursewareBean.setPptState(coursewareBean.getPptState());
                // Download state 7 with PPT state 8 saves the courseware to preferences and opens
                // the reader; download state 7 with PPT state 6 only changes the counter text.
                if (this.coursewareBean != null && this.coursewareBean.getDownloadState() == 7 && this.coursewareBean.getPptState() == 8) {
                    SharedPreferencesUtil.putCoursewareInfo(this.coursewareBean.getCourseitemid(),this.coursewareBean);
                    openPPT();
                }else if (this.coursewareBean != null && this.coursewareBean.getDownloadState() == 7 && this.coursewareBean.getPptState() == 6){
                    tvCount.setText(getString(R.string.unzipping));
                }
            }
        }
    }

    /**
     * Runs on the main thread because it updates views, and takes priority 100 among subscribers
     * to DownloadPptEvent.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadPptEvent event) {
        Logger.d(event.getTotal() + "     " + event.getCurrent() + "      " + event.getDownloadPptInfo());
        // A total of zero would give the bar no range, so 100 is used as the maximum instead; with
        // total 2048 and current 512 the bar shows a quarter full.
        if (event.getTotal() == 0) {
            progress.setMax((int)100);
        } else {
            progress.setMax((int)event.getTotal());
        }
        progress.setProgress((int)event.getCurrent());
        DownloadPptInfo downloadPptInfo = event.getDownloadPptInfo();
        // State 1 only moves the counter to this entry's position, which is its index plus one out
        // of the total; state 7 also counts one more finished file.
        if (downloadPptInfo.getState() == 1) {
            coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
            tvCount.setText(String.format(getString(R.string.file_count), downloadPptInfo.getIndex() + 1, coursewareBean.getTotalCount()));
        } else if (downloadPptInfo.getState() == 7) {
            int downloaded = coursewareBean.getDownloaded() + 1;
            coursewareBean.setDownloaded(downloaded);
            coursewareBean.setErrorCount(downloadPptInfo.getIndex() + 1);
            tvCount.setText(String.format(BaseApplication.getApplication().getString(R.string.file_count), downloadPptInfo.getIndex() + 1, coursewareBean.getTotalCount()));
            // With a total of 5, the fifth state-7 event makes downloaded 5 and passes this check.
            // The reader opens now only if the PPT state is already 8; otherwise download state 7
            // is recorded and onEventBus opens the reader when the unzip event reports 8.
            if (downloaded == coursewareBean.getTotalCount()) {
                if (coursewareBean.getPptState() != 8) {
                    coursewareBean.setDownloadState(7);
                } else {
                    coursewareBean.setDownloadState(7);
                    SharedPreferencesUtil.putCoursewareInfo(coursewareBean.getCourseitemid(), coursewareBean);
                    openPPT();
                }
            }
        }
    }

    private void openPPT() {
        // Passes the courseware's ids, name, password, resource list and group to the reader;
        // isNewPPT is true whenever source is non-empty, the same test that picks the .pcwx
        // resource name in initRootpath.
        Intent intent = new Intent(this, PptReaderActivity.class);
        intent.putExtra("courseId", coursewareBean.getCourseid());
        intent.putExtra("pptId", coursewareBean.getCourseitemid());
        intent.putExtra("name", coursewareBean.getName());
        intent.putExtra("password", coursewareBean.getPassword());
        intent.putExtra("resourceList", coursewareBean.getResourcelist());
        intent.putExtra("Courseprivid", coursewareBean.getCourseprivid());
        intent.putExtra("Resourcetype", coursewareBean.getResourcetype());
        intent.putExtra("courseitemid", coursewareBean.getCourseitemid());
        intent.putExtra("groupId", coursewareBean.getGroupid());
        intent.putExtra("groupName", coursewareBean.getGroupname());
        intent.putExtra("courseItemName", coursewareBean.getName());
        intent.putExtra("isNewPPT",!StringUtils.isEmpty(coursewareBean.getSource()));
        startActivity(intent);
        // Closing this screen means Back from the reader does not return to the finished download
        // view.
        finish();
    }

    /**
     * 初始化PPT下载任务并开始下载
     */
    protected void initRootpath() {
        // A stored record for this user with download state 7 and PPT state 8 skips downloading
        // entirely and opens the reader.
        CoursewareInfo odb = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware(coursewareBean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
        if (odb != null && odb.getDownloadState() == 7 && odb.getPptState() == 8) {
            openPPT();
            return;
        }
        if (!TextUtils.isEmpty(coursewareBean.getResourcelist())) {
            // A non-empty resource list is parsed into download entries that replace the current
            // list; when it is empty, the courseware's existing list is kept, even if that list is
            // null.
            List<DownloadPptInfo> downloadList = ResourceXmlParse.parseXmlContent(coursewareBean.getResourcelist(), coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), null);
            coursewareBean.setDownloadList(downloadList);
        }
        Logger.d("courseId:" + coursewareBean.getCourseid() + ", courseItemId:" + coursewareBean.getCourseitemid());
        // This entry is the PPT archive itself; it is built separately and then put at the head of
        // the list.
        DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
        downloadPptInfo.setIndex(0);
        downloadPptInfo.setCourseId(coursewareBean.getCourseid());
        downloadPptInfo.setPptId(coursewareBean.getCourseitemid());
        downloadPptInfo.setCourseItemName(coursewareBean.getName());
        downloadPptInfo.setDownloadType("PPT");
        downloadPptInfo.setPassword(coursewareBean.getPassword());
        try {
            // The request parameters are serialized to JSON, AES-encrypted with AESCrypt,
            // URL-encoded and sent as the json query parameter of the download URL. Any exception
            // is only printed, and this entry is then left without a URL.
            JSONObject json = new JSONObject();
            json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            json.put("CourseItemPrivID", coursewareBean.getCourseitemprivid());
            json.put("CourseItemID", coursewareBean.getCourseitemid());
            json.put("ResourceID", coursewareBean.getResourceid());
            // An empty source selects the .pcw resource name, and a non-empty source selects the
            // .pcwx name.
            if(StringUtils.isEmpty(coursewareBean.getSource())){
                json.put("ResourceName","locat.pcw");
            }else {
                json.put("ResourceName","locat.pcwx");
            }
            json.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            int versionCode = com.elnelio.BaseApplication.getInstance().getVERSION_CODE();
            json.put("NewVersion", String.valueOf(versionCode));
            AESCrypt ac = AESCrypt.getInstance("YOUR_AES_KEY_16B");
            String param = ac.encrypt(NBSJSONObjectInstrumentation.toString(json));
            String encode = URLEncoder.encode(param);
            downloadPptInfo.setUrl("http://download.example/books/pptResDownLoad.zaction?json=" + encode);//输入url
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The archive is saved as course id / courseware item id .zip under the user's PPT temp
        // directory.
        downloadPptInfo.setFileSavePath(UserService.getInstance().getPptTempPath() + File.separator + coursewareBean.getCourseid() + File.separator + coursewareBean.getCourseitemid() + ".zip");
        Logger.d("fileUrl:" + downloadPptInfo.getFileSavePath());
        if (coursewareBean.getDownloadList() == null) {
            coursewareBean.setDownloadList(new ArrayList<>());
        }
        // Index 0 puts the archive ahead of the parsed resources, and the total becomes the list
        // size, so four parsed resources give a total of 5.
        coursewareBean.getDownloadList().add(0, downloadPptInfo);
        coursewareBean.setTotalCount(coursewareBean.getDownloadList().size());

        if (coursewareBean.getDownloadState() != 7 || coursewareBean.getDownloadState() != 0 || coursewareBean.getDownloadState() != 3) {
            int downloadedCount = 0;
            // Counts the entries already in state 7; only when every entry is in that state is the
            // courseware marked with download state 7 and its downloaded count set to that number.
            for (DownloadPptInfo info : coursewareBean.getDownloadList()) {
                if (info.getState() == 7) {
                    downloadedCount++;
                }
            }
            if (downloadedCount == coursewareBean.getTotalCount()) {
                coursewareBean.setDownloaded(downloadedCount);
                coursewareBean.setDownloadState(7);
            }
        }
        // The record is saved before the downloads start and carries the freshly computed total
        // and states, but only when no record existed yet.
        saveCoursewareInfo(coursewareBean);
        DownloadExamOrImageTextManager.getInstance().startDownload(coursewareBean.getDownloadList());
        coursewareBean.setUpdate(false);
    }

    protected void initRootpathDenied() {
        showToast(R.string.storage_permission_denied_message);
    }

    protected void showRationaleFornitRootpath(final PermissionRequest request) {
        // The dialog cannot be dismissed with Back or an outside touch, so the user must pick a
        // button: agree asks for the permission again through the request object, and refuse ends
        // in initRootpathDenied.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.agree_get_permission, (dialog, button) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, button) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, button);
                })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to the dispatcher, which runs initRootpath, the ask-again
        // dialog or the denied toast.
        PPTDownloadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached when the permission was denied and no rationale can be shown any more. The positive
     * button opens this app's details page in system settings so the user can grant storage access
     * there, and a failure to start that page is only printed.
     */
    public void onInitRootpathAskAgain() {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setPositiveButton("去打开", (dialog1, button) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog1, button);
                })
                .setNegativeButton(R.string.cancel, (dialog1, button) -> {
                    dialog1.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog1, button);
                })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();
        // The button views exist only after show, so their colours are set here and not on the
        // builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the base class's setup falls
        // inside the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }
}
