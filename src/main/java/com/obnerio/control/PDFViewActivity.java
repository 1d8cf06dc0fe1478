/*
 * Shows a PDF from a remote URL or a local path and records reading activity while it is open.
 * initView picks one of three loading paths: stream an HTTP response straight into the PDFView,
 * download to fileSavePath after a storage permission check through
 * PDFViewActivityPermissionsDispatcher, or open a local file. Every path registers this activity
 * as the PDFView's page-change, load and error listener, so the title shows the current page,
 * loading is dismissed once the document is ready, and a render error closes the screen. When
 * canAddAcountLog is set, a statistics log record is opened as loading starts, saved again with an
 * end time on each pause and on destroy, and xAPI statements are posted; postOpenPmphResourceXapi
 * enables a second, independent statement stream.
 */
package com.obnerio.control;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.OpenPmphResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF 阅读界面
 */

public class PDFViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {

    /**
     * Keys shared by the launch intent and the saved-state bundle: onCreate reads and
     * onSaveInstanceState writes each field under the same key, so callers must launch with these
     * names.
     */
    static final String KEY_PDF_NAME = "pdfName";
    static final String KEY_PDF_PATH = "pdfPath";
    static final String KEY_COURSE_PRIV_ID = "CoursePrivID";
    static final String KEY_COURSE_RES_ID = "CourseResID";
    static final String KEY_CAN_ADD_ACCOUNT_LOG = "canAddAcountLog";
    static final String KEY_COURSE_ID = "courseId";
    static final String KEY_CLASS_ID = "classId";
    static final String KEY_COURSE_ITEM_ID = "courseItemId";
    static final String KEY_COURSE_NAME = "courseName";
    static final String KEY_GROUP_ID = "groupId";
    static final String KEY_GROUP_NAME = "groupName";
    static final String KEY_LINK_UNIT_ID = "linkUnitId";
    static final String KEY_LINK_UNIT_NAME = "linkUnitName";
    static final String KEY_CLASS_NAME = "className";
    static final String KEY_TEACHER_NAME = "teacherName";
    static final String KEY_CLASS_MEMBER_COUNT = "classMemberCount";
    static final String KEY_LINK_BRANCH_ID = "linkBranchId";
    static final String KEY_LINK_TYPE = "linkType";
    static final String KEY_ACTIVITY_ID = "activityId";
    static final String KEY_ACTIVITY_TYPE2 = "activityType";
    static final String KEY_ACTION_NAME = "actionName";
    static final String KEY_TYPE = "type";
    static final String KEY_FILE_SAVE_PATH = "fileSavePath";
    /**
     * These three keys are private, so no other class has a named constant for them.
     */
    private static final String KEY_SRC_ID = "srcid";
    private static final String KEY_E_ISBN = "eisbn";
    private static final String KEY_SOURCE_TYPE = "sourcetype";

    /**
     * Unlike the KEY_ strings these two are public; RESOURCE_TYPE carries an int and
     * POST_OPEN_PMPH_RESOURCE_XAPI a boolean rather than a string.
     */
    static public final String RESOURCE_TYPE = "resourcetype";
    static public final String POST_OPEN_PMPH_RESOURCE_XAPI = "postOpenPmphResourceXapi";

    public NBSTraceUnit _nbs_trace;

    private String pdfName;
    private String pdfPath;
    private String courseprivid;
    private String courseResId;
    /**
     * Zero-based page the PDFView opens on; onPageChanged keeps it current and every load passes
     * it as defaultPage. It is not written to the saved state, so a recreated activity starts
     * again at page 0.
     */
    private Integer pageNumber = 0;

    private String courseId;
    private String classId;
    private String courseItemId;
    private String courseName;
    private String groupId;
    private String groupName;
    private String linkUnitId;
    private String linkUnitName;
    private String className;
    private String teacherName;
    private String classMemberCount;
    private String linkBranchId;
    private String linkType;
    private String activityId;
    private String activityType;
    private String type;
    private String actionName;
    private String fileSavePath;
    private String srcid;
    private String mEisbn;

    private String sourcetype;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.pdfView)
    PDFView pdfView;

    /**
     * Holds the id returned by StatisticsLogUtil.saveStatisticsLog; it starts at -1 and is passed
     * back on each later save, together with startTime, from onPause and onDestroy.
     */
    private long logId = -1;
    /**
     * startTime marks when the current load began and is reused as the start of every later log
     * update; xapiStartTime marks the start of the current visible period for xAPI statements.
     */
    private String startTime;
    private String xapiStartTime;
    /**
     * Stays -1 when the intent carries no value, but a restored bundle without the key yields 0,
     * since Bundle.getInt defaults to 0.
     */
    private int resourcetype = -1;
    /**
     * Gates both the statistics log and the course xAPI statements.
     */
    private boolean canAddAcountLog;
    private boolean postOpenPmphResourceXapi = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		// Saved state takes priority over the intent, so a recreated activity reuses the values
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
            pdfName = savedInstanceState.getString(KEY_PDF_NAME);
            pdfPath = savedInstanceState.getString(KEY_PDF_PATH);
            courseprivid = savedInstanceState.getString(KEY_COURSE_PRIV_ID);
            courseResId = savedInstanceState.getString(KEY_COURSE_RES_ID);
            canAddAcountLog = savedInstanceState.getBoolean(KEY_CAN_ADD_ACCOUNT_LOG, false);
            courseId = savedInstanceState.getString(KEY_COURSE_ID);
            classId = savedInstanceState.getString(KEY_CLASS_ID);
            courseItemId = savedInstanceState.getString(KEY_COURSE_ITEM_ID);
            courseName = savedInstanceState.getString(KEY_COURSE_NAME);
            groupId = savedInstanceState.getString(KEY_GROUP_ID);
            groupName = savedInstanceState.getString(KEY_GROUP_NAME);
            linkUnitId = savedInstanceState.getString(KEY_LINK_UNIT_ID);
            linkUnitName = savedInstanceState.getString(KEY_LINK_UNIT_NAME);
            className = savedInstanceState.getString(KEY_CLASS_NAME);
            teacherName = savedInstanceState.getString(KEY_TEACHER_NAME);
            classMemberCount = savedInstanceState.getString(KEY_CLASS_MEMBER_COUNT);
            linkBranchId = savedInstanceState.getString(KEY_LINK_BRANCH_ID);
            linkType = savedInstanceState.getString(KEY_LINK_TYPE);
            activityId = savedInstanceState.getString(KEY_ACTIVITY_ID);
            activityType = savedInstanceState.getString(KEY_ACTIVITY_TYPE2);
            actionName = savedInstanceState.getString(KEY_ACTION_NAME);
            type = savedInstanceState.getString(KEY_TYPE);
            // getInt defaults to 0 here, not -1 as on the intent path below.
            resourcetype = savedInstanceState.getInt(RESOURCE_TYPE);
            postOpenPmphResourceXapi = savedInstanceState.getBoolean(POST_OPEN_PMPH_RESOURCE_XAPI);
            fileSavePath = savedInstanceState.getString(KEY_FILE_SAVE_PATH);
            srcid = savedInstanceState.getString(KEY_SRC_ID);
            mEisbn = savedInstanceState.getString(KEY_E_ISBN);
            sourcetype = savedInstanceState.getString(KEY_SOURCE_TYPE);
        } else {
            pdfName = getIntent().getStringExtra(KEY_PDF_NAME);
            pdfPath = getIntent().getStringExtra(KEY_PDF_PATH);
            courseprivid = getIntent().getStringExtra(KEY_COURSE_PRIV_ID);
            courseResId = getIntent().getStringExtra(KEY_COURSE_RES_ID);
            canAddAcountLog = getIntent().getBooleanExtra(KEY_CAN_ADD_ACCOUNT_LOG, false);
            courseId = getIntent().getStringExtra(KEY_COURSE_ID);
            classId = getIntent().getStringExtra(KEY_CLASS_ID);
            courseItemId = getIntent().getStringExtra(KEY_COURSE_ITEM_ID);
            courseName = getIntent().getStringExtra(KEY_COURSE_NAME);
            groupId = getIntent().getStringExtra(KEY_GROUP_ID);
            groupName = getIntent().getStringExtra(KEY_GROUP_NAME);
            linkUnitId = getIntent().getStringExtra(KEY_LINK_UNIT_ID);
            linkUnitName = getIntent().getStringExtra(KEY_LINK_UNIT_NAME);
            className = getIntent().getStringExtra(KEY_CLASS_NAME);
            teacherName = getIntent().getStringExtra(KEY_TEACHER_NAME);
            classMemberCount = getIntent().getStringExtra(KEY_CLASS_MEMBER_COUNT);
            linkBranchId = getIntent().getStringExtra(KEY_LINK_BRANCH_ID);
            linkType = getIntent().getStringExtra(KEY_LINK_TYPE);
            activityId = getIntent().getStringExtra(KEY_ACTIVITY_ID);
            activityType = getIntent().getStringExtra(KEY_ACTIVITY_TYPE2);
            actionName = getIntent().getStringExtra(KEY_ACTION_NAME);
            type = getIntent().getStringExtra(KEY_TYPE);
            resourcetype = getIntent().getIntExtra(RESOURCE_TYPE, -1);
            postOpenPmphResourceXapi = getIntent().getBooleanExtra(POST_OPEN_PMPH_RESOURCE_XAPI, false);
            fileSavePath = getIntent().getStringExtra(KEY_FILE_SAVE_PATH);
            srcid = getIntent().getStringExtra(KEY_SRC_ID);
            mEisbn = getIntent().getStringExtra(KEY_E_ISBN);
            sourcetype = getIntent().getStringExtra(KEY_SOURCE_TYPE);
        }
        super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

    @Override
    protected void initView() {
        // The right-hand toolbar views are hidden and the title stays blank until onPageChanged
        // writes the name and page count.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("");
        // pdfPath must be non-null. Any path starting with http, which covers https, is remote:
        // with no fileSavePath it is streamed and not kept, otherwise it is downloaded to
        // fileSavePath once storage permission is granted. Any other string is opened as a local
        // file path.
        if (pdfPath.startsWith("http") || pdfPath.startsWith("https")) {
            if (StringUtils.isEmpty(fileSavePath)) {
                displayFromUrl(pdfPath);
            } else {
                displayFromUrl(pdfPath, fileSavePath);
            }
        } else {
            displayFromFile(pdfPath);
        }
    }

    /**
     * Streams a remote PDF without saving it. The connection is opened on the io scheduler and the
     * stream is handed to PDFView on the main thread, because Android views may only be touched
     * from that thread.
     */
    private void displayFromUrl(String pdfPath) {
        // The log record is opened before the request, so its start time covers the download as
        // well as the reading.
        if (canAddAcountLog) {
            startTime = DateUtils.getSystemDate();
            logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, null, logId);
        }
        Observable.create((ObservableEmitter<BufferedInputStream> emitter) -> {
            BufferedInputStream inputStream;
            try {
                HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(pdfPath).openConnection());
                // Only HTTP 200 counts as success; any other status, such as 404, becomes an error
                // and ends in the failure toast.
                if (conn.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(conn.getInputStream());
                } else {
                    emitter.onError(new Exception());
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
                return;
            }
            // The stream is emitted only after the status check, so the subscriber never gets a
            // stream from a failed response.
            emitter.onNext(inputStream);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .as(bindLifecycle())
                .subscribe(inputStream ->
                                pdfView.fromStream(inputStream)
                                        .defaultPage(pageNumber)
                                        .onPageChange(this) //事件监听
                                        .onError(this)
                                        .enableAnnotationRendering(true) // 渲染批注
                                        .onLoad(this)
                                        .scrollHandle(new DefaultScrollHandle(this)) //翻页方式
                                        .load()
                        , e -> {
                            // A connection failure or non-200 status closes the screen. Loading
                            // was shown in doOnSubscribe and has to be dismissed here, because
                            // loadComplete will not run.
                            dismissLoading();
                            showToast("打开失败，请重试");
                            finish();
                        });
    }

    /**
     * The permission dispatcher calls openPdf at once when write permission is already held, or
     * after the user grants it.
     */
    private void displayFromUrl(String url, String savePath) {
        PDFViewActivityPermissionsDispatcher.openPdfWithCheck(this, savePath,
                url);
    }

    /**
     * Opens a local file with no background step and no loading indicator; unlike the other paths
     * it turns the scroll handle off.
     */
    private void displayFromFile(String pdfPath) {
        if (canAddAcountLog) {
            startTime = DateUtils.getSystemDate();
            logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, null, logId);
        }
        File pdfFile = new File(pdfPath);
        pdfView.fromFile(pdfFile)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true) // 渲染批注
                .onError(this)
                .onLoad(this)
                .scrollHandle(null)
                .spacing(5)
                .load();
    }

    /**
     * Uses the same listeners and scroll handle as the stream path, but reads from a Uri and puts
     * 5 units of spacing between pages.
     */
    private void displayFromUri(Uri uri) {
        pdfView.fromUri(uri)
                .defaultPage(pageNumber)
                .onPageChange(this) //事件监听
                .onError(this)
                .enableAnnotationRendering(true) // 渲染批注
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this)) //翻页方式
                .spacing(5)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Keeping pageNumber current lets a later load in this instance reopen at the same page.
        // page is zero-based, so the code adds 1: page 0 of 12 shows as "name (1 / 12)".
        pageNumber = page;
        tvTitle.setText(String.format("%s (%s / %s)", pdfName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        // Ends the loading indicator that doOnSubscribe started on the stream and download paths.
        dismissLoading();
    }

    @Override
    public void onError(Throwable t) {
        // A rendering or parsing error from PDFView on any load path shows a toast and closes the
        // screen.
        showToast(R.string.open_pdf_error);
        finish();
    }

    @OnClick(R.id.title_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes each launch field under the key onCreate reads back; a field added there must
        // also be added here, or its value is lost on recreation.
        outState.putString(KEY_PDF_NAME, pdfName);
        outState.putString(KEY_PDF_PATH, pdfPath);
        outState.putString(KEY_COURSE_PRIV_ID, courseprivid);
        outState.putString(KEY_COURSE_RES_ID, courseResId);
        outState.putBoolean(KEY_CAN_ADD_ACCOUNT_LOG, canAddAcountLog);
        outState.putString(KEY_COURSE_ID, courseId);
        outState.putString(KEY_CLASS_ID, classId);
        outState.putString(KEY_COURSE_ITEM_ID, courseItemId);
        outState.putString(KEY_COURSE_NAME, courseName);
        outState.putString(KEY_GROUP_ID, groupId);
        outState.putString(KEY_GROUP_NAME, groupName);
        outState.putString(KEY_LINK_UNIT_ID, linkUnitId);
        outState.putString(KEY_LINK_UNIT_NAME, linkUnitName);
        outState.putString(KEY_CLASS_NAME, className);
        outState.putString(KEY_TEACHER_NAME, teacherName);
        outState.putString(KEY_CLASS_MEMBER_COUNT, classMemberCount);
        outState.putString(KEY_LINK_BRANCH_ID, linkBranchId);
        outState.putString(KEY_LINK_TYPE, linkType);
        outState.putString(KEY_FILE_SAVE_PATH, fileSavePath);
        outState.putString(KEY_SRC_ID, srcid);
        outState.putString(KEY_E_ISBN, mEisbn);
        outState.putString(KEY_SOURCE_TYPE, sourcetype);
        outState.putBoolean(POST_OPEN_PMPH_RESOURCE_XAPI, postOpenPmphResourceXapi);
        outState.putInt(RESOURCE_TYPE, resourcetype);
        outState.putString(KEY_ACTIVITY_ID, activityId);
        outState.putString(KEY_ACTIVITY_TYPE2, activityType);
        outState.putString(KEY_ACTION_NAME, actionName);
        outState.putString(KEY_TYPE, type);

        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        // Saves the log once more with the same startTime and logId and the current time as its
        // end, then calls sendStatisticsLog to submit it.
        super.onDestroy();
        if (canAddAcountLog) {
            StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, DateUtils.getSystemDate(), logId);
            StatisticsLogUtil.sendStatisticsLog();
        }
    }

    @Override
    protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
        if (canAddAcountLog || postOpenPmphResourceXapi) {
            // Resets the xAPI start on each resume, so every statement posted from onPause covers
            // only the latest visible period.
            xapiStartTime = DateUtils.getSystemDate();
        }
		NBSAppInstrumentation.activityResumeEndIns();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause stores the current time as the record's end, passing the same logId that the
        // load returned.
        if (canAddAcountLog) {
            StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, DateUtils.getSystemDate(), logId);
            // The course statement needs both courseName and courseId to be non-empty. Note that
            // linkUnitId is filled from courseItemId, not from the linkUnitId field.
            if (!StringUtils.isEmpty(courseName) && !StringUtils.isEmpty(courseId)) {
                XApiUtil.postStatement(XApiBean.builder()
                        .courseId(courseId)
                        .classId(classId)
                        .action("Completed")
                        .actionName(actionName)
                        .activityId(activityId)
                        .activityName(pdfName)
                        .activityDesc(courseName)
                        .activityType(activityType)
                        .startTime(xapiStartTime)
                        .endTime(DateUtils.getSystemDate())
                        .className(className)
                        .classStuNum(classMemberCount)
                        .courseName(courseName)
                        .courseUserName(teacherName)
                        .groupId(groupId)
                        .groupName(groupName)
                        .linkUnitId(courseItemId)
                        .linkUnitName(linkUnitName)
                        .linkBranchId(linkBranchId)
                        .linkType(linkType)
                        .build());
            }
        }

        // Independent of canAddAcountLog: when this flag is set, the open-resource statement is
        // posted on every pause, with its location taken from activityType.
        if (postOpenPmphResourceXapi) {
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Completed")
                    .actionName("打开资源中心人卫资源（教师）")
                    .isbn(mEisbn)
                    .sourceId(srcid)
                    .sourceType(sourcetype)
                    .bookName(pdfName)
                    .activityType("openPmphResource")
                    .location(activityType)
                    .startTime(xapiStartTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
    }

    /**
     * Posts the Attended counterparts of the onPause statements under the same conditions; the
     * course statement gets a null end time, while the open-resource one gets the current time.
     * openPdf is its only caller, so only the download path sends Attended.
     */
    private void postAttended() {
        if (canAddAcountLog && !StringUtils.isEmpty(courseName) && !StringUtils.isEmpty(courseId)) {
            XApiUtil.postStatement(XApiBean.builder()
                    .courseId(courseId)
                    .classId(classId)
                    .action("Attended")
                    .actionName(actionName)
                    .activityId(activityId)
                    .activityName(pdfName)
                    .activityDesc(courseName)
                    .activityType(activityType)
                    .startTime(xapiStartTime)
                    .endTime(null)
                    .className(className)
                    .classStuNum(classMemberCount)
                    .courseName(courseName)
                    .courseUserName(teacherName)
                    .groupId(groupId)
                    .groupName(groupName)
                    .linkUnitId(courseItemId)
                    .linkUnitName(linkUnitName)
                    .linkBranchId(linkBranchId)
                    .linkType(linkType)
                    .build());
        }

        if (postOpenPmphResourceXapi) {
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Attended")
                    .actionName("打开资源中心人卫资源（教师）")
                    .isbn(mEisbn)
                    .sourceId(srcid)
                    .sourceType(sourcetype)
                    .bookName(pdfName)
                    .activityType("openPmphResource")
                    .location(activityType)
                    .startTime(xapiStartTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
    }

    /**
     * Called by the permission dispatcher once write permission is held. It opens the log record
     * and posts Attended. Then, on the io scheduler, it reuses the file at savePath or downloads
     * it, and hands the File to PDFView on the main thread.
     */
    protected void openPdf(String savePath, String url) {
        try {
            if (canAddAcountLog) {
                startTime = DateUtils.getSystemDate();
                logId = StatisticsLogUtil.saveStatisticsLog(courseprivid, courseResId, resourcetype, type, null, startTime, null, logId);
            }
            // openPdf can run before the first onResume, which otherwise sets xapiStartTime.
            xapiStartTime = DateUtils.getSystemDate();
            postAttended();
            io.reactivex.Observable.create((ObservableEmitter<File> emitter) -> {
                try {
                    File file = new File(savePath);
                    // An existing file is shown without any network request, so a file from an
                    // earlier download is reused as it is.
                    if (file.exists()) {
                        emitter.onNext(file);
                    } else {
                        HttpDownloader downloader = new HttpDownloader();
                        // fileName keeps its leading slash: for savePath "/data/x/book.pdf" it is
                        // "/book.pdf", the directory passed becomes "/data/x" and the download
                        // name is "/book.pdf.tem"; the rename below expects the result at savePath
                        // + ".tem". A savePath with no slash makes substring(-1) throw, and the
                        // catch below turns that into an error.
                        String fileName = savePath.substring(savePath.lastIndexOf("/"));
                        // Only a return of 0 from downFile counts as success. Downloading under
                        // the .tem name means a partial download never sits at savePath, where the
                        // exists() check above would take it for a finished file.
                        if (downloader.downFile(url, savePath.replace(fileName, ""), fileName + ".tem") == 0) {
                            new File(savePath + ".tem").renameTo(file);
                            emitter.onNext(new File(savePath));
                        } else {
                            emitter.onError(new Exception());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                    return;
                }
                // onComplete is reached only after an onNext, because each error branch returns
                // first.
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .as(bindLifecycle())
                    .subscribe(file ->

                                    pdfView.fromFile(file)
                                            .defaultPage(pageNumber)
                                            .onPageChange(this) //事件监听
                                            .onError(this)
                                            .enableAnnotationRendering(true) // 渲染批注
                                            .onLoad(this)
                                            .scrollHandle(new DefaultScrollHandle(this)) //翻页方式
                                            .load()
                            , e -> {
                                // Download and rename failures end here: the loading indicator is
                                // removed and the screen closes.
                                dismissLoading();
                                showToast("打开失败，请重试");
                                finish();
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dispatcher calls this when write permission is denied but can still be asked for again;
     * the screen closes after the toast.
     */
    void showDeniedForSelectPicture() {
        showToast(R.string.storage_permission_denied_message);
        finish();
    }

    /**
     * The dispatcher calls this after a permanent denial, when a new request would no longer show
     * the system prompt, so the user is pointed to settings instead.
     */
    public void onSelectPictureAskAgain() {
        showNeverAskDialog(R.string.storage_permession);
    }

    private void showNeverAskDialog(int content) {
        // The positive button opens this app's system settings page and leaves the screen open;
        // the negative button closes the dialog and the activity. Both report the click to the
        // analytics helper.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent i = new Intent();
                            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task; a
                            // failure to start it is only logged.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(com.obnerio.main.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PDFViewActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(true)
                .setMessage(content)
                .show();
        // getButton returns null until the dialog is shown, so the colours can only be set after
        // show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result; the dispatcher ignores request codes other than its own.
        PDFViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);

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
        // The start, stop and restart hooks report to the tracing monitor around the call through
        // to super.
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
