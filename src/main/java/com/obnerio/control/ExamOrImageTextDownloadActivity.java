/*
 * Opens a course item, either a homework exam or a rich-text extension resource, once its files
 * are downloaded and unzipped. The courseware bean is loaded from SharedPreferencesUtil by
 * courseItemId. A storage-permission check then either opens the item at once, or starts a
 * download and waits for event-bus messages reporting an unzip success or a download failure.
 * Extension resources go to AddRichEditorActivity and this screen finishes. Exams go to the
 * presenter, and getServerTimeSuccess starts the answering screen. Saved flags pair each Attended
 * xAPI report with one Completed report and close this screen when the user returns.
 */
package com.obnerio.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.utils.SpUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.control.mvp.exam.ExamOrImageTextContract;
import com.obnerio.control.mvp.exam.ExamOrImageTextPresenter;
import com.obnerio.course.R;
import com.obnerio.course.common.SharedPreferencesUtil;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.courseware.study.AddRichEditorActivity;
import com.obnerio.download.DownloadExamOrImageTextManager;
import com.obnerio.download.DownloadPptEvent;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

/**
 * 打开作业和拓展资源
 */
public class ExamOrImageTextDownloadActivity extends BaseMvpActivity<ExamOrImageTextPresenter> implements ExamOrImageTextContract.View {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.status_loading_view)
    ConstraintLayout statusLoadingView;
    @BindView(R.id.status_error_view)
    ConstraintLayout statusErrorView;
    @BindView(R.id.fmLoading)
    FrameLayout fmLoading;
    /**
     * Created on the first showLoading call and added to fmLoading once; later calls reuse the
     * same indicator.
     */
    private AVLoadingIndicatorView avLoading;
    /**
     * These values come from the launching intent or from saved state. They are passed on into the
     * xAPI reports and the rich-text editor bundle. courseItemId also keys the cached courseware
     * bean and the preference entry removed on finish.
     */
    private String courseItemId;
    private String classId;
    private String courseName;
    private String className;
    private String teacherName;
    private String classMemberCount;
    private String linkBranchId;
    /**
     * Only passed through into the exam bundle built in open().
     */
    private boolean isFirst = false;

    /**
     * 考试的开始时间
     */
    private String startTime;

    /**
     * 考试结束时间
     */
    private long endtime = -1;
    /**
     * 作业 打开状态
     */
    private String openType;
    /**
     * open() compares openType against these two values; any other value, including null, makes it
     * finish without opening anything.
     */
    public static final String OPEN_TYPE_EXAM = "exam";
    public static final String OPEN_TYPE_ACTIVE = "active";
    /**
     * When true, getServerTimeSuccess starts no Attended report or timing window, and the
     * unread-count refresh is skipped.
     */
    private boolean isTeacherMode = false;
    /**
     * Reloaded from SharedPreferencesUtil on every onCreate rather than kept in saved state; a
     * null result sends initRootpath to the error view.
     */
    private CoursewareBean coursewareBean;
    private boolean isHaveManager;//判断是否有管理权限
    /**
     * Set once the exam answering screen has been started, so the next onResume closes the timing
     * window and finishes this screen.
     */
    private boolean isOpenOther = false;
    /**
     * True only after going to the background closed the timing window, so that returning to the
     * foreground can reopen it.
     */
    private boolean isHomePause = false;
    /**
     * True while an open timing window still awaits its Completed report. Each place that posts
     * Completed clears it first or right after, so each window is reported once.
     */
    private boolean isStartAcount = false;//是否发送了开始的接口


    @Override
    protected ExamOrImageTextPresenter createPresenter() {
        return new ExamOrImageTextPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_word_loading_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // A fresh launch reads the intent. A recreated screen reads saved state, which also
        // restores startTime and the three timing flags that the intent never carries.
        if (savedInstanceState == null) {
            isTeacherMode = getIntent().getBooleanExtra("isTeacherMode", false);
            isHaveManager = getIntent().getBooleanExtra("isHaveManager", false);
            courseItemId = getIntent().getStringExtra("courseItemId");
            classId = getIntent().getStringExtra("classId");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            endtime = getIntent().getLongExtra("endtime", -1);
            openType = getIntent().getStringExtra("openType");
            isFirst = getIntent().getBooleanExtra("isFirst", false);

        } else {
            isTeacherMode = savedInstanceState.getBoolean("isTeacherMode");
            isHaveManager = savedInstanceState.getBoolean("isHaveManager");
            courseItemId = savedInstanceState.getString("courseItemId");
            classId = savedInstanceState.getString("classId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            endtime = savedInstanceState.getLong("endtime", -1);
            openType = savedInstanceState.getString("openType");
            startTime = savedInstanceState.getString("startTime");
            isOpenOther = savedInstanceState.getBoolean("isOpenOther");
            isStartAcount = savedInstanceState.getBoolean("isStartAcount");
            isHomePause = savedInstanceState.getBoolean("isHomePause");
            isFirst = savedInstanceState.getBoolean("isFirst");
        }
        // All fields and the cached bean are set before super.onCreate, so they are ready for any
        // setup the base class performs there.
        coursewareBean = SharedPreferencesUtil.getCoursewareInfo(courseItemId);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The loading view stays up while the permission check and any download run; tv_reload
        // re-enters here and repeats the check from the start.
        showLoading();
        ExamOrImageTextDownloadActivityPermissionsDispatcher.initRootpathWithCheck(ExamOrImageTextDownloadActivity.this);
    }


    @Override
    public void getServerTimeSuccess(long serverTime, int strategyNum, Bundle bundle) {
        isOpenOther = true;
        // Remaining time is endtime minus server time: endtime 5000 and serverTime 3000 give 2000,
        // while the default endtime of -1 gives a negative value.
        bundle.putLong("time", endtime - serverTime);
        bundle.putLong("strDate", serverTime);
        bundle.putLong("endtime", endtime);
        bundle.putString("isDelete", "1");
        bundle.putInt("strategyNum", strategyNum);
        SpUtil.getInstance(BaseApplication.getApplication()).setValue(bundle.getString("testId"), true);
        Intent intentList = new Intent(ExamOrImageTextDownloadActivity.this, DoHomeWorkSubjectActivity.class);
        if (bundle != null) {
            intentList.putExtras(bundle);
        }
        // isOpenOther is already true at this point, so when this screen resumes after the
        // answering screen, onResume reports and finishes.
        startActivityForResult(intentList, 0x0B);//去做题
        if (!isTeacherMode) {// 教师状态下不发送考勤打开记录
            // openExam needs a non-null coursewareBean; the timing window opens here with the
            // current date as its startTime.
            openExam(coursewareBean);
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        }
    }


    @OnClick({R.id.tv_cancel, R.id.tv_error_cancel, R.id.tv_reload})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Both cancel buttons remove the item's downloads and then finish; finish sits in finally,
        // so the screen closes even if removeDownload throws.
        if (id == R.id.tv_cancel) {
            try {
                if (coursewareBean != null) {
                    DownloadExamOrImageTextManager.getInstance().removeDownload(coursewareBean.getDownloadList());//取消下载
                }
            } finally {//执行 返回 按钮
                finish();
            }
        } else if (id == R.id.tv_reload) {
            // Shows loading again and repeats the permission check and download decision.
            initView();//重新加载
        } else if (id == R.id.tv_error_cancel) {
            try {
                if (coursewareBean != null) {
                    DownloadExamOrImageTextManager.getInstance().removeDownload(coursewareBean.getDownloadList());
                }
            } finally {
                finish();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // onResume also runs on first display, when isOpenOther is still false. After returning
        // from the answering screen it is true, so an open window is reported as Completed,
        // RESULT_OK is set and the screen finishes.
        if (isOpenOther) {
            if (isStartAcount) {
                isStartAcount = false;
                postCompleted(coursewareBean);
            }
            setResult(RESULT_OK);
            dismissLoading();
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // The entry keyed by courseItemId is dropped when the screen is finished, whether or not
        // opening succeeded. A screen destroyed only to be recreated keeps it for the new one.
        if (isFinishing()) {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).remove(courseItemId);
        }
    }

    @Override
    public void showLoading() {
        try {
            // The error view is hidden first, so reloading from the error page swaps it for the
            // spinner.
            statusErrorView.setVisibility(View.GONE);
            if (avLoading == null) {
                avLoading = new AVLoadingIndicatorView(ExamOrImageTextDownloadActivity.this);
                avLoading.setIndicator("BallSpinFadeLoaderIndicator");
                avLoading.setIndicatorColor(getResources().getColor(R.color.txt_26afff));
                fmLoading.addView(avLoading);
            }
            avLoading.smoothToShow();
            statusLoadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // Both null checks let this run before showLoading ever created the indicator, as from
            // onDestroy or the close-out in onResume.
            if (null != avLoading && null != statusLoadingView) {
                avLoading.smoothToHide();
                statusLoadingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object obj, String message) {
        // Both arguments are ignored; the loading view is not hidden here, only the error view is
        // made visible.
        try {
            statusErrorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * * ThreadMode.MAIN 主线程
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadPptEvent event) {
        // 5、3：下载失败或暂停时显示错误页
        if (coursewareBean != null && TextUtils.equals(event.getDownloadPptInfo().getCourseId(), coursewareBean.getCourseid())
                && TextUtils.equals(event.getDownloadPptInfo().getPptId(), coursewareBean.getCourseitemid())
                && (event.getDownloadPptInfo().getState() == 5 || event.getDownloadPptInfo().getState() == 3)) {
            // Only an event for this exact course and item in state 5 or 3 shows the error page;
            // events for other items are ignored.
            onError(null, null);
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // On pptUnzipSuccess, the item opens only when the event bean matches this course and item
        // and its pptState is 8. Other states leave the loading view up.
        if (StringUtils.equals(event.getAction(), "pptUnzipSuccess")) {
            // The event data is cast to CoursewareBean, so this action must always carry one.
            CoursewareBean temp = (CoursewareBean) event.getData();
            if (coursewareBean != null && StringUtils.equals(coursewareBean.getCourseid(), temp.getCourseid()) && StringUtils.equals(temp.getCourseitemid(), coursewareBean.getCourseitemid())) {
                if (temp.getPptState() == 8) {//解压成功
                    open();
                }
            }
            return;
        }
        //切换前后台回调
        if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                // The data is a Boolean, true on going to the background, and a failed cast is
                // caught below. Going to the background with an open window posts Completed and
                // records the pause.
                if ((boolean) event.getData() && isStartAcount) {//进入后台
                    postCompleted(coursewareBean);
                    isStartAcount = false;
                    isHomePause = true;
                } else {
                    // Only a window closed by going to the background is reopened, with a fresh
                    // startTime. No new Attended report is sent.
                    if (!isStartAcount && isHomePause) {//重新进入前台
                        isStartAcount = true;
                        isHomePause = false;
                        startTime = DateUtils.getSystemDate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves every intent value plus startTime and the three timing flags, mirroring what
        // onCreate restores; coursewareBean is not saved but reloaded by courseItemId.
        outState.putBoolean("isTeacherMode", isTeacherMode);
        outState.putBoolean("isHaveManager", isHaveManager);
        outState.putString("courseItemId", courseItemId);
        outState.putString("classId", classId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putString("openType", openType);
        outState.putLong("endtime", endtime);
        outState.putString("startTime", startTime);
        outState.putBoolean("isOpenOther", isOpenOther);
        outState.putBoolean("isStartAcount", isStartAcount);
        outState.putBoolean("isHomePause", isHomePause);
        outState.putBoolean("isFirst", isFirst);
        super.onSaveInstanceState(outState);
    }

    //-----------------------上报考勤考试上报---------------------------------------------//

    /**
     * 考试打开的时候，上报服务中心
     */
    private void openExam(CoursewareBean coursewareBean) {
        // Posts an Attended report with null start and end times. The object id joins course id,
        // class id and item id, so c1, k2 and i3 give c1/k2/i3. The bean must be non-null.
        XApiUtil.postXapi(
                "Attended",
                "打开一个作业",
                "exam",
                String.format("%s/%s/%s",
                        coursewareBean.getCourseid(), classId, coursewareBean.getCourseitemid()),
                coursewareBean.getName(),
                courseName,
                classId,
                coursewareBean.getCourseid(),
                courseName,
                className,
                classMemberCount,
                teacherName,
                coursewareBean.getGroupid(),
                coursewareBean.getGroupname(),
                coursewareBean.getCourseitemid(),
                coursewareBean.getName(),
                linkBranchId,
                null,
                null);
    }

    /**
     * 考试完成的上报
     */
    private void postCompleted(CoursewareBean coursewareBean) {
        // Sends the same fields as openExam, labelled Completed, with startTime and the current
        // date as the window's start and end. startTime must already be set by
        // getServerTimeSuccess, the foreground handler or restored state.
        XApiUtil.postXapi(
                "Completed",
                "完成一次作业",
                "exam",
                String.format("%s/%s/%s",
                        coursewareBean.getCourseid(), classId, coursewareBean.getCourseitemid()),
                coursewareBean.getName(),
                courseName,
                classId,
                coursewareBean.getCourseid(),
                courseName,
                className,
                classMemberCount,
                teacherName,
                coursewareBean.getGroupid(),
                coursewareBean.getGroupname(),
                coursewareBean.getCourseitemid(),
                coursewareBean.getName(),
                linkBranchId,
                startTime,
                DateUtils.getSystemDate());
    }

    private void open() {
        if (OPEN_TYPE_ACTIVE.equals(openType)) {//拓展资源
            Intent intent = new Intent(ExamOrImageTextDownloadActivity.this, AddRichEditorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", coursewareBean.getCourseid());
            bundle.putString("courseItemId", coursewareBean.getCourseitemid());
            bundle.putString("uuid", coursewareBean.getFilecode());
            bundle.putString("title", coursewareBean.getName());
            // The editor gets teacher mode only for a teacher who also has manager rights, while
            // canAddAcountLog is simply the inverse of isTeacherMode.
            bundle.putBoolean("isTeacherMode", (isTeacherMode && isHaveManager));
            bundle.putBoolean("isNew", false);
            bundle.putString("Courseprivid", coursewareBean.getCourseprivid());
            bundle.putInt("Resourcetype", coursewareBean.getResourcetype());
            bundle.putBoolean("canAddAcountLog", !isTeacherMode);
            bundle.putString("classId", classId);
            bundle.putString("courseName", courseName);
            bundle.putString("groupId", coursewareBean.getGroupid());
            bundle.putString("groupName", coursewareBean.getGroupname());
            bundle.putString("courseItemName", coursewareBean.getName());
            bundle.putString("className", className);
            bundle.putString("teacherName", teacherName);
            bundle.putString("classMemberCount", classMemberCount);
            bundle.putString("linkBranchId", linkBranchId);
            intent.putExtras(bundle);
            startActivity(intent);
            // Only students change the read flag; the local bean is set to 1 before the refresh
            // event carries it.
            if ("0".equals(coursewareBean.getIsread()) && !isTeacherMode)//标记已读并刷新未读数
            {
                coursewareBean.setIsread("1");
                EventBusUtils.sendEvent(new Event<>("eventRefreshGroupNotReaderCount", coursewareBean));
            }
            dismissLoading();
            // This branch finishes directly, so the exam flags checked in onResume never come into
            // play.
            finish();
        } else if (OPEN_TYPE_EXAM.equals(openType)) { //考试作业
            // Unlike the resource branch, this one does not finish; the screen stays open with its
            // loading view after handing the bundle to the presenter.
            Bundle bundle = new Bundle();
            bundle.putString("type", "isExamTask");//是考试
            bundle.putString("testName", coursewareBean.getName());//考试名称
            bundle.putString("testId", coursewareBean.getExamtaskid());//考试ID
            bundle.putInt("position", 0);
            bundle.putBoolean("isDelaySubmit", false);
            bundle.putString("examStudentId", coursewareBean.getExamStudentId());
            bundle.putString("homeworkState", "homeworkState");
            bundle.putBoolean("isFirst", isFirst);
            String status = null;
            // The first matching check wins: an isStart of "falses" outranks any status, and
            // status values other than 1, 2 and 3 leave status null.
            if (TextUtils.equals(coursewareBean.getIsStart(), "falses")) {//未开始
                status = "未开始";
            } else if (coursewareBean.getStatus() == 1) {//进行中
                status = "进行中";
            } else if (coursewareBean.getStatus() == 2) {//已完成
                status = "已完成";
            } else if (coursewareBean.getStatus() == 3) {//已过期
                status = "已过期";
            }
            bundle.putString("workName", coursewareBean.getName());//考试名称
            bundle.putString("workId", coursewareBean.getExamtaskid());//考试ID
            bundle.putString("referrerSource", "作业Tab");//来源
            bundle.putString("questionCount", coursewareBean.getExamcount());//问题个数
            bundle.putString("totalPoints", coursewareBean.getExamscore());//总分数
            bundle.putString("currentSubject", coursewareBean.getSubject());//科目
            bundle.putString("status", status);//作业状态
            bundle.putInt("frequency", coursewareBean.getFrequency());//作业次数
            // The exam name is also stored in SpUtil under the key examName.
            SpUtil.getInstance(BaseApplication.getApplication()).setValue("examName", coursewareBean.getName());
            presenter.startExam(bundle);

            // The download record is requested for any unread item, teacher or not; only the
            // student case then refreshes counts in examDownloadRecordSuccess.
            if ("0".equals(coursewareBean.getIsread())) //未读时上报下载记录
            {
                presenter.examDownloadRecord(coursewareBean);
            }
        } else {
            finish();
        }
    }

    /**
     * Runs once storage permission is granted. Download state 7 with pptState 8 opens at once. Any
     * other state saves the bean through the presenter and starts the download with a reset time,
     * and the later unzip event calls open(). A null bean shows the error view.
     */
    protected void initRootpath() {
        // 7：已下载，8：已解压
        if (coursewareBean != null && coursewareBean.getDownloadState() == 7
                && coursewareBean.getPptState() == 8) {
            open();
        } else if (null != coursewareBean) {
            if (coursewareBean.getDownloadState() == 7
                    && coursewareBean.getPptState() == 8) {
                open();
                return;
            }
            showLoading();
            presenter.saveCoursewareInfo(coursewareBean);
            DownloadExamOrImageTextManager.getInstance().startDownloadResetTime(coursewareBean.getDownloadList());
        } else {//对象为空才会进来
            onError(null, null);
        }
    }

    /**
     * Shown when a rationale is due. The dialog cannot be dismissed, so the user must either
     * agree, which asks for the permission again, or refuse, which leads to initRootpathDenied.
     */
    protected void showRationaleFornitRootpath(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog1, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
                })
                .setCancelable(false)
                .setMessage(R.string.reader_storage_permession1)
                .show();
    }

    /**
     * Shows the denial toast and closes the screen without opening the item.
     */
    protected void initRootpathDenied() {
        showToast(R.string.storage_permission_denied_message);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what routes the permission answer back to initRootpath or one of the
        // denial handlers.
        ExamOrImageTextDownloadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached when permission was denied and no rationale is due. The positive button opens this
     * app's system settings page. Neither button finishes the screen, which keeps showing loading.
     */
    public void onInitRootpathAskAgain() {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();
        // The buttons exist only after show() has built the dialog, so their colours are set
        // afterwards.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void examDownloadRecordSuccess(CoursewareBean coursewareBean) {
        if (!isTeacherMode)  //刷新未读数
        {
            EventBusUtils.sendEvent(new Event<>("eventRefreshGroupNotReaderCount", coursewareBean));
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventBus(String action) {
        // After the answering screen was launched, commitPaperSuccess runs the same close-out as
        // onResume. Both flags are cleared first, so a later onResume neither reports again nor
        // repeats it.
        if (StringUtils.equals("commitPaperSuccess", action)) {
            if (isOpenOther) {
                isOpenOther = false;
                if (isStartAcount) {
                    isStartAcount = false;
                    postCompleted(coursewareBean);
                }
                setResult(RESULT_OK);
                dismissLoading();
                finish();
            }
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // The monitor hears of the start before super.onStart, and the end hook runs after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // The monitor hears of the stop before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
