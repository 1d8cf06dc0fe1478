/*
 * Shows a student's per-attempt analysis list for one homework and lets them start another
 * attempt. The exam and student ids arrive through the HawkUtil store, which startActivityByRW
 * writes and initViewsAndEvents reads back. The list comes from analysisList and is loaded again
 * whenever a started activity returns. Tapping the start button runs continueExam, which checks
 * the repeat-answer status, downloads and unzips the paper behind a storage-permission check if it
 * is not stored locally, and otherwise calls examStart and opens DoHomeWorkSubjectActivity. The
 * button's clickable state works as a lock against repeated taps while any of these steps is in
 * progress.
 */
package com.tortetec.exam_android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.HomeWorkAnalysisAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.JobAnalysisVo;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.events.HomeworkDeletedEvent;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for taps on child views inside list rows; each tap opens that row's JobAnalysisActivity.
 */
public class HomeWorkAnalysisActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Built in initViewsAndEvents after initData has already enqueued the list request. This works
     * because Retrofit on Android delivers callbacks on the main thread, after initViewsAndEvents
     * has returned.
     */
    HomeWorkAnalysisAdapter homeWorkAnalysisAdapter;
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.titlebar_title)
    TextView titlebar_title;
    @BindView(R.id.rv_List)
    RecyclerView rv_List;
    @BindView(R.id.serial_number)
    TextView serial_number;
    /**
     * Empty-state label, shown when the list is null or empty or the server reports a failure.
     */
    TextView msg;
    TextView tvStartExam;
    /**
     * The launch intent's extras, replaced by an empty Bundle when there are none, so it is never
     * null after initViewsAndEvents. continueExam copies it into the bundle handed to the exam
     * screen.
     */
    private Bundle examBundle;
    private String examId;
    private String examStudentId;
    private String frequencyNum;
    private boolean startExamEnabled = true;
    /**
     * Whether source is empty decides which download URL form downLoad uses; startActivityByRW
     * always sets it to RW.
     */
    private String source = "";
    /**
     * Sent as the startTime query parameter only when source is empty.
     */
    private String releaseTimeStamp = "";
    private TopbarView topbarView;
    /**
     * Starts as not-allowed, so a tap on the start button before the list response arrives is
     * rejected in continueExam.
     */
    private String isRepeatAnswer = JobAnalysisVo.IS_REPEAT_ANSWER_NOT_ALLOWED;
    /**
     * Only used in the toast for the custom-date repeat status.
     */
    private String repeatAnswerTime;
    /**
     * At most one download dialog is kept; downLoad dismisses any showing one before replacing
     * this reference.
     */
    private DownLoadDialog dialog;
    /**
     * Used only to ask whether the paper for examStudentId is already stored locally.
     */
    private Dao dao = new SubjectService();

    @Override
    public int getLayoutId() {
        return R.layout.homework_analysis_activity;
    }

    /**
     * Bound to the main looper so the animation calls can be posted to the UI thread from any
     * callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Writes the ids into HawkUtil rather than into the intent, because initViewsAndEvents reads
     * them from there. A null bundle is replaced so the source marker can always be added.
     */
    public static void startActivityByRW(Context context, String examId, String examStudentId, Bundle bundle) {
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamId(examId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamStudentId(examStudentId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityStartExamEnabled(true);
        Intent intent = new Intent();
        intent.setClass(context, HomeWorkAnalysisActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("source", "RW");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initViewsAndEvents() {
        // Registered here and unregistered in onDestroy; without the unregister, EventBus would
        // keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        examBundle = getIntent().getExtras();
        if (examBundle == null) {
            examBundle = new Bundle();
        }
        // Missing keys fall back to empty strings, so later checks never see null from these two
        // fields.
        source = examBundle.getString("source", "");
        releaseTimeStamp = examBundle.getString("releaseTimeStamp", "");
        titlebar_title.setText("作业分析");
        msg = (TextView) findViewById(R.id.msg);
        tvStartExam = (TextView) findViewById(R.id.tvStartExam);
        initTitle();
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeWorkAnalysisActivity.this.finish();
            }
        });
        // These values come from the shared store, not from the intent. They are whatever the last
        // writer left, either startActivityByRW or a row tap in this activity.
        examId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamId();
        examStudentId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamStudentId();
        frequencyNum = HawkUtil.getInstance().getHomeWorkToAnalysisActivityFrequencyNum();
        startExamEnabled = HawkUtil.getInstance().getHomeWorkToAnalysisActivityStartExamEnabled();
        tvStartExam.setOnClickListener((View v) -> {
                continueExam();
        });

        // Runs before the adapter exists; see the adapter field for why the response can still use
        // it.
        initData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeWorkAnalysisActivity.this);
        rv_List.setLayoutManager(layoutManager);
        homeWorkAnalysisAdapter = new HomeWorkAnalysisAdapter();
        rv_List.setAdapter(homeWorkAnalysisAdapter);
        homeWorkAnalysisAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeworkDeleted(HomeworkDeletedEvent event) {

        // Closes on any HomeworkDeletedEvent without comparing its examId, including the one this
        // activity's own popup posts.
        HomeWorkAnalysisActivity.this.finish();
    }

    /**
     * Every call goes through getTopbar, which returns null when the layout has no titleView, so
     * the layout must contain it.
     */
    private void initTitle() {
        getTopbar().setTitle("作业分析");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setRightTextListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // Request code 11 ends up in onActivityResult, which reloads the list
                        // whatever code comes back.
                        skipActForResult(RecombinationErrorActivity1.class, 11);
                    }
                });
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds the TopbarView wrapper once, on first use, and caches it; later calls return the same
     * instance.
     */
    public TopbarView getTopbar() {
        if (topbarView == null) {
            View titlebarLayout = findViewById(R.id.titleView);
            if (titlebarLayout != null) {
                topbarView = new TopbarView(titlebarLayout);
            }
        }
        return topbarView;
    }

    /**
     * Posts the loading animation, requests the analysis list for userId, examId and
     * examStudentId, and, when the intent carries isAuto, moves straight on to autoStart without
     * waiting for the response.
     */
    private void initData() {
        try {
            // The animation is posted, so it starts on a later main-loop pass; the try/catch only
            // guards the post call.
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    startAnim();
                }
            });
        } catch (Exception e) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("examId", examId);
        map.put("examStudentId", examStudentId);

        NetworkService.getInstance().getAPI().analysisList(map).enqueue(new Callback<JobAnalysisVo>() {
            @Override
            public void onResponse(Call<JobAnalysisVo> call, Response<JobAnalysisVo> response) {
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            hideAnim();
                        }
                    });
                } catch (Exception e) {
                }
                // A null body, for example from an HTTP error status, only shows a toast; the list
                // and the empty label are left as they are.
                final JobAnalysisVo body = response.body();
                if (body == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                // The server combination of result 0 and code 911 is handled as the homework
                // having been deleted, and nothing else is rendered.
                if (body.result == 0 && body.code == 911) {
                    showHomeworkDeletedPopup();
                    return;
                }
                // On result 1 the rows are replaced. The empty label shows for a null list or a
                // list of size 0 and is hidden otherwise.
                if (body.result == 1) {
                    homeWorkAnalysisAdapter.setNewData(body.data);
                    if (body.data == null) {
                        msg.setVisibility(View.VISIBLE);
                    } else {
                        if (body.data.size() == 0) {
                            msg.setVisibility(View.VISIBLE);
                        } else {
                            msg.setVisibility(View.GONE);
                        }
                    }
                    // Stores the repeat status for continueExam. The button becomes visible in
                    // every case but is coloured as active only for the allowed status; any other
                    // value, null included, gets gray.
                    isRepeatAnswer = body.isRepeatAnswer;
                    repeatAnswerTime = body.repeatAnswerTime;
                    tvStartExam.setVisibility(View.VISIBLE);
                    if (JobAnalysisVo.IS_REPEAT_ANSWER_ALLOWED.equals(isRepeatAnswer)) {
                        tvStartExam.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
                    } else {
                        tvStartExam.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                } else {
                    // Non-success results show the server's message and the empty label but leave
                    // the start button hidden.
                    msg.setVisibility(View.VISIBLE);
                    showToast(body.msg);
                }
            }

            @Override
            public void onFailure(Call<JobAnalysisVo> call, Throwable t) {
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            hideAnim();
                        }
                    });
                } catch (Exception e) {
                }
                // Network failure only stops the animation and logs; no message is shown to the
                // user.
                t.printStackTrace();
                call.cancel();
            }
        });
        // Because the request is asynchronous, autoStart runs, and this activity finishes, before
        // the list response arrives.
        if (getIntent().getBooleanExtra("isAuto", false)) {
            autoStart();
        }
    }

    private void showHomeworkDeletedPopup() {
        // The only way out of the popup is the confirm button, since back presses and outside
        // touches are turned off below.
        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.confirm_homework_has_been_deleted), (dialog, which) -> {
                    dialog.dismiss();
                    // Posting the event also reaches this activity's own subscriber, which calls
                    // finish as well.
                    EventBus.getDefault().post(new HomeworkDeletedEvent(examId));
                    finish();
                }).build(this);
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Hands the row's data to JobAnalysisActivity through HawkUtil; the bundle put on the
        // intent stays empty.
        Intent intent = new Intent();
        intent.setClass(HomeWorkAnalysisActivity.this, JobAnalysisActivity.class);
        Bundle bundle = new Bundle();
        // This overwrites the shared exam id with the row's manyExamId, but this activity's examId
        // field keeps its value, so the reload on return still uses the original exam.
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamId(homeWorkAnalysisAdapter.getItem(position).manyExamId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamStudentId(examStudentId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityAnswerEndTime(homeWorkAnalysisAdapter.getItem(position).answerEndTime);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityFrequencyNum(homeWorkAnalysisAdapter.getItem(position).frequencyNum);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityTextStatus("加载中...");
        intent.putExtras(bundle);
        // The result arrives in onActivityResult, which reloads the list.
        startActivityForResult(intent, 798);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId_2());
        map.put("examId", examId);
        map.put("examStudentId", examStudentId);

        NetworkService.getInstance().getAPI().analysisList(map).enqueue(new Callback<JobAnalysisVo>() {
            @Override
            public void onResponse(Call<JobAnalysisVo> call, Response<JobAnalysisVo> response) {
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            hideAnim();
                        }
                    });
                } catch (Exception e) {
                }
                final JobAnalysisVo body = response.body();
                if (body == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                // Same rendering rules as in initData: the empty label shows for a null or empty
                // list, and the button colour follows the allowed status.
                if (body.result == 1) {
                    homeWorkAnalysisAdapter.setNewData(body.data);
                    if (body.data == null) {
                        msg.setVisibility(View.VISIBLE);
                    } else {
                        if (body.data.size() == 0) {
                            msg.setVisibility(View.VISIBLE);
                        } else {
                            msg.setVisibility(View.GONE);
                        }
                    }
                    isRepeatAnswer = body.isRepeatAnswer;
                    repeatAnswerTime = body.repeatAnswerTime;
                    tvStartExam.setVisibility(View.VISIBLE);
                    if (JobAnalysisVo.IS_REPEAT_ANSWER_ALLOWED.equals(isRepeatAnswer)) {
                        tvStartExam.setBackgroundColor(getResources().getColor(R.color.menu_item_color));
                    } else {
                        tvStartExam.setBackgroundColor(getResources().getColor(R.color.gray));
                    }
                } else {
                    msg.setVisibility(View.VISIBLE);
                    showToast(body.msg);
                }
            }

            @Override
            public void onFailure(Call<JobAnalysisVo> call, Throwable t) {
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            hideAnim();
                        }
                    });
                } catch (Exception e) {
                }
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * Forwards this activity's own intent extras to JobAnalysisActivity and sets a different
     * status text in HawkUtil than a row tap does.
     */
    private void autoStart() {

        Bundle bundle = getIntent().getExtras();
        Intent intent = new Intent();
        intent.setClass(HomeWorkAnalysisActivity.this, JobAnalysisActivity.class);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityTextStatus("阅卷中...");
        intent.putExtras(bundle);
        startActivityForResult(intent, 798);
        // Finishing right after startActivityForResult means no result is delivered back to this
        // instance.
        HomeWorkAnalysisActivity.this.finish();

    }

    /**
     * Entry point of the start button and also re-entered after a successful download. Statuses
     * are checked in order, and each rejected one shows its own toast and returns with the button
     * still clickable.
     */
    private void continueExam() {

        if (JobAnalysisVo.IS_REPEAT_ANSWER_UNCOMPLETED.equals(isRepeatAnswer)) {
            showToast("该作业结束后才允许多次作答");

            return;
        }

        if (JobAnalysisVo.IS_REPEAT_ANSWER_CUSTOM_DATE.equals(isRepeatAnswer)) {
            showToast("该作业需要" + repeatAnswerTime + "后时间才允许多次作答");

            return;
        }

        if (JobAnalysisVo.IS_REPEAT_ANSWER_NOT_ALLOWED.equals(isRepeatAnswer)) {
            showToast("当前作业不允许作答");

            return;
        }

        // Catches null and any value not matched above, so only the allowed status gets past this
        // point.
        if (!JobAnalysisVo.IS_REPEAT_ANSWER_ALLOWED.equals(isRepeatAnswer)) {
            showToast("当前作业不允许作答");

            return;
        }

        // From here on, every failing or cancelled path sets the button clickable again. The
        // successful paths either start another step or finish the activity.
        tvStartExam.setClickable(false);

        // With no local paper, the download runs through the permission check and, once the zip
        // has been extracted, calls back into continueExam.
        if (!isLocalExamTaskExists()) {
            // 本地没有试卷时，先检查存储权限再下载
            HomeWorkAnalysisActivityPermissionsDispatcher.downloadExamTaskWithCheck(HomeWorkAnalysisActivity.this);
        } else {
            startAnim();
            Map<String, String> map = new HashMap<String, String>();
            // The only parameter sent to examStart is this fixed source marker.
            map.put("source", "app");
            NetworkService.getInstance().getAPI()
                    .examStart(map)
                    .enqueue(new Callback<ServerDataVo>() {
                        @Override
                        public void onResponse(Call<ServerDataVo> call, Response<ServerDataVo> response) {
                            hideAnim();
                            ServerDataVo serverDataVo = response.body();
                            // A null body stops the attempt quietly and re-enables the button.
                            if (serverDataVo == null) {
                                tvStartExam.setClickable(true);
                                return;
                            }
                            // Copies the launch extras so the exam screen receives the same keys,
                            // such as endtime and testId.
                            Bundle info = new Bundle();
                            if (examBundle != null) {
                                info.putAll(examBundle);
                            }

                            if (serverDataVo.result == 1) {
                                // A missing endtime and an endtime of 0 both read as 0 here and
                                // stop the start.
                                long experienceEnd = info.getLong("endtime", 0);
                                if (experienceEnd == 0) {
                                    tvStartExam.setClickable(true);
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.setClass(HomeWorkAnalysisActivity.this, DoHomeWorkSubjectActivity.class);
                                // The remaining time is the homework end minus the server's
                                // current time; for example, an endtime of 1,700,000 and a
                                // serverDate of 1,640,000 give 60,000, in whatever unit the two
                                // values share.
                                info.putLong("time", experienceEnd - serverDataVo.data.serverDate);
                                info.putInt("strategyNum", serverDataVo.data.submitNum);
                                // Stores true under the testId key from the extras, as recorded
                                // local state for that paper.
                                SpUtil.getInstance(HomeWorkAnalysisActivity.this)
                                        .setValue(info.getString("testId"), true);
                                intent.putExtras(info);
                                HomeWorkAnalysisActivity.this.startActivityForResult(intent, 2);
                                // This activity finishes right after launching the exam, so the
                                // request code 2 result is not delivered back to this instance.
                                HomeWorkAnalysisActivity.this.finish();
                            } else {
                                // Any result other than 1 only re-enables the button, without a
                                // message.
                                tvStartExam.setClickable(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ServerDataVo> call, Throwable t) {
                            // The button is re-enabled last, after the animation has been hidden.
                            t.printStackTrace();
                            call.cancel();
                            hideAnim();
                            tvStartExam.setClickable(true);
                        }

                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeWorkAnalysisActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Downloads the paper for the current examId, saved per examStudentId; the button is still
     * unclickable at this point.
     */
    public void downloadExamTask() {
        downLoad(examId, examStudentId);
    }

    public void downloadExamTaskDenied() {
        // Re-enables the button so the user can tap again and trigger a new permission request.
        tvStartExam.setClickable(true);
        Toast.makeText(getApplicationContext(), "下载作业需要获取您的存储权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows Rationale.
     *
     * @param request permission request
     */
    protected void showRationaleForDownloadExamTask(PermissionRequest request) {
        // The request stays pending until the user picks a button, and the dialog cannot be
        // cancelled, so one of proceed or cancel always runs.
        new AlertDialog.Builder(this)
                .setPositiveButton("同意", (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setCancelable(false)
                .setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。")
                .show();
        // Runs as soon as the dialog is shown, not after the user's choice, so the button is
        // clickable again while the dialog is open.
        tvStartExam.setClickable(true);
    }

    /**
     * 用户选择不再询问时，引导到应用设置页开启权限
     */
    public void onDownloadExamTaskAskAgain() {
        // Shown when the system will no longer ask for the permission, so the only route left is
        // the app's settings page.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // Builds the package URI that the application-details settings action
                        // needs to open this app's own page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setCancelable(true)
                .setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。")
                .show();
        // Button colours are set after show because AlertDialog buttons do not exist before the
        // dialog is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        tvStartExam.setClickable(true);
    }



    private boolean isLocalExamTaskExists() {
        // The lookup uses examStudentId, the same key the download later unzips under, not examId.
        return dao.findPaperById(examStudentId);
    }

    /**
     * testId is the examId passed by downloadExamTask. The zip is named by it, while extraction
     * and the later lookup use examStudentId.
     */
    private void downLoad(String testId, final String examStudentId) {

        // The zip is saved under internal storage. Path:
        // <filesDir>/.QuestionBank/<userId>/<paperId>.zip.
        File file = getFilesDir();
        // Any null or non-directory files location ends with a toast and the button re-enabled,
        // without a download.
        if (file != null) {
            String downloadUrl;
            final String paperId = testId;
            // 有来源标识时下载压缩包，否则按发布时间请求接口
            if (source != null && !"".equals(source)) {
                downloadUrl = "https://question-bank.example/exam/downloadPaper/" + paperId + "_v2.zip";
            } else {
                downloadUrl = "https://question-bank.example/exam/a/7.1/api/downloadPaper/" + paperId + "?startTime=" + releaseTimeStamp;
            }
            // For example, with a files dir of /data/x/files, user u1 and paper p9, the zip goes
            // to /data/x/files/.QuestionBank/u1/p9.zip and is unzipped into
            // /data/x/files/.QuestionBank/u1.
            final String filePath = file.getPath() + File.separator + ".QuestionBank" + File.separator + getUserId_2();
            final String savePath = filePath + File.separator + paperId + ".zip";
            if (file.isDirectory()) {
                // Deletes a leftover zip from an earlier attempt so the downloader writes a fresh
                // file at the same path.
                File fileLog = new File(savePath);
                if (fileLog.exists() && fileLog.isFile()) {
                    fileLog.delete();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog cannot be closed by an outside touch, so it stays until the download
                // completes or fails.
                dialog = new DownLoadDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                FileDownloader.getImpl().create(downloadUrl)
                        .setPath(savePath)
                        .setListener(new FileDownloadListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // A total of -1 means the length is unknown, so the progress is
                                // left unchanged.
                                if (totalBytes == -1) {
                                    return;
                                }
                                // The multiplication is done in long so large byte counts cannot
                                // overflow int; for example, 512 of 2048 bytes gives 51200 / 2048
                                // = 25 percent.
                                dialog.setProgress(soFarBytes * 100L / totalBytes);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                try {
                                    dialog.dismiss();
                                    File file1 = null;
                                    try {
                                        file1 = new File(savePath);
                                        // Only a real archive is extracted. Anything else is
                                        // treated as a server reply and handled by the block
                                        // below.
                                        if (ZipUtils.isArchiveFile(file1)) {
                                            Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
                                            // After extraction, continueExam runs its checks
                                            // again. If the dao now finds the paper, it goes on to
                                            // examStart; otherwise it takes the download path
                                            // again.
                                            ZipUtils.unzipTest(new File(savePath), filePath, examStudentId);
                                            continueExam();
                                            return;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                        tvStartExam.setClickable(true);
                                        return;
                                    }
                                    InputStream inputStream = null;
                                    try {
                                        // 下载内容不是压缩包时，按服务端返回的 JSON 提示信息处理
                                        inputStream = new FileInputStream(file1);
                                        // Reads the file one byte at a time into memory, then
                                        // decodes it with the platform default charset, which is
                                        // UTF-8 on Android.
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        int b;
                                        while ((b = inputStream.read()) != -1) {
                                            baos.write(b);
                                        }
                                        String data = baos.toString();
                                        baos.flush();
                                        baos.close();
                                        // This local msg hides the msg TextView field inside this
                                        // block. A body that is not JSON, or has no msg key,
                                        // throws and is only logged.
                                        String msg = new JSONObject(data).getString("msg");
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtil.getInstance().showToast(msg);
                                        }
                                        // The non-archive file is deleted only when its message
                                        // could be parsed; after a parse error it stays on disk.
                                        file1.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Runs for every non-archive outcome, so the button is
                                        // always usable again after a server-reply download.
                                        tvStartExam.setClickable(true);
                                        try {
                                            if (inputStream != null) {
                                                inputStream.close();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    // The outer catch covers failures outside the inner blocks,
                                    // such as dismissing the dialog.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // Shows a toast only; the dialog stays open and the button stays
                                // unclickable.
                                Toast.makeText(getApplicationContext(), "下载暂停", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // Ends the attempt: a toast, the dialog closed, and the button
                                // re-enabled for another try.
                                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                tvStartExam.setClickable(true);
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }

                            @Override
                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {
                            }
                        }).start();
            } else {
                // Reached when the files location exists but is not a directory.
                Toast.makeText(getApplicationContext(), "SDCard不存在或者写保护", Toast.LENGTH_SHORT).show();
                tvStartExam.setClickable(true);
            }
        } else {
            Toast.makeText(getApplicationContext(), "存储异常", Toast.LENGTH_SHORT).show();
            tvStartExam.setClickable(true);
        }
    }
}
