package com.tortetec.exam_android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.common.events.TKForceSubmitEvent;
import com.common.sensors.TKSensorsDataEvent;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamRespondFragmentAdapter;
import com.tortetec.exam_android.adapter.answersheet.AnswerSheetAdapter;
import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.exam.ExamAnswerSheetHelper;
import com.tortetec.exam_android.adapter.answersheet.exam.ExamItem;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.bean.CutScreenInfoVo;
import com.tortetec.exam_android.bean.ExamExtInfo;
import com.tortetec.exam_android.bean.ExamExtInfoVo;
import com.tortetec.exam_android.bean.SaveCutScreenInfoRequestBody;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.SaveSignUpVo;
import com.tortetec.exam_android.entity.StuAnswerForSubmitFlow;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.entity.TimeVo;
import com.tortetec.exam_android.fragment.QuestionFragment;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.param.AnswerFlowParam;
import com.tortetec.exam_android.param.MachineInfo;
import com.tortetec.exam_android.popup.BackPopup;
import com.tortetec.exam_android.popup.CardUnFinishPopup;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.popup.ExamFinishPopup;
import com.tortetec.exam_android.popup.ExamNoAnswerQuestionPopup;
import com.tortetec.exam_android.popup.ExamSubmitSuccess;
import com.tortetec.exam_android.popup.ExamUnFinishPopup;
import com.tortetec.exam_android.popup.LoadPopup;
import com.tortetec.exam_android.result.BaseResult;
import com.tortetec.exam_android.result.CheckExamIsDelayResult;
import com.tortetec.exam_android.result.ExamRespondInfoResult;
import com.tortetec.exam_android.result.ExamSubmitResult;
import com.tortetec.exam_android.result.SaveAnswerFlowResult;
import com.tortetec.exam_android.result.SwitchScreenPassResult;
import com.tortetec.exam_android.utils.AESUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.DateUtil;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.ExamMarkUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.MachineInfoUtil;
import com.tortetec.exam_android.utils.QuestionHash;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.review.ReviewController;
import com.tortetec.exam_android.utils.review.ReviewResult;
import com.tortetec.exam_android.utils.review.ReviewResultHandler;
import com.tortetec.exam_android.view.ExamViewPager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 答题主页
 */
public class ExamRespondActivity extends AppCompatActivity implements
        AnswerSheetAdapter.AnswerSheetActionCallback<Group, Subject>,
        ExamItem.StatusLogicDelegate,
        Group.ScoreDelegate,
        QuestionFragment.QuestionScoreDelegate,
        QuestionFragment.ExamAttachedCallback {

    public NBSTraceUnit _nbs_trace;

    /**
     * 最终数据显示模型
     * 根据的是API提供的Mode来进行整理
     */
    private List<Subject> questionLists;

    /**
     * Fragment adapter built in getDataFromDataBase once questions load. It is null before that,
     * so the allowed path of the Next button checks it before reading getCount.
     */
    private ExamRespondFragmentAdapter adapter;

    /**
     * Zero-based ViewPager index of the page on screen. Button and card navigation set it before
     * calling setCurrentItem, while swipes leave it stale until onPageSelected copies the selected
     * index into it.
     */
    private int currentNum;

    /**
     * Number of pages after dealList has expanded the list. A group with n children becomes n
     * pages, so this can exceed the number of top-level questions.
     */
    private int maxNum;

    /**
     * Created lazily by loadDao as a SubjectService. onCreate reaches loadDao through
     * checkFlowStatus, so dao is set before any listener or callback in this class can run.
     */
    private Dao dao;

    /**
     * Cached from the intent in onCreate. It keys the DAO queries, the marks, the stored focus
     * index and the stored switch-screen count for this sitting.
     */
    private String examStudentId;

    /**
     * Batch size from start info: once this many answers are queued, getPartAnswerListData sends
     * them. It is 0 until start info arrives, and size() >= 0 always holds, so before then any
     * queued answer triggers a send.
     */
    private int flowMaxNum;

    /**
     * Presentation mode from start info. When it is null or "0", dealList keeps the DAO order. "1"
     * and "3" regroup pages by model name, and "2" and "3" record each option's original index
     * before the option lists go to QuestionHash. commitQuestionAnswer maps letters back only for
     * "2" and "3".
     */
    private String answerOrder;

    /**
     * 试卷中的所有试题
     */
    private String questionCount;

    /**
     * 所有科目所有模块的总成绩
     */
    private String examSumScore;

    /**
     * 考场成绩说明等内容数据
     **/
    private ExamExtInfo examExtInfo;

    /**
     * 当前科目
     */
    private String currentMajor;

    /**
     * The value 1 turns the cut-screen guard on. It is set from start info, so before that arrives
     * neither pause nor focus loss raises the overlay.
     */
    private int openSwitchScreen;

    /**
     * Decides whether a move from one page index to another is allowed. init receives
     * examStudentId and reviewType once start info arrives, and every navigation path calls
     * isAllowed with a freshly processed list.
     */
    private final ReviewController reviewController = new ReviewController();

    private final Gson gson = new Gson();

    //答案流水格式答案
    private StuAnswers tempStuAnswer;

    /**
     * Main-thread handler that runs the 5-second cut-screen status poll. Its queued check is
     * removed whenever the overlay hides, whenever the overlay is shown again, and in onDestroy.
     */
    private final Handler cutScreenCheckHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a question fragment has opened attached content. The pause and focus loss that
     * this causes must not count as leaving the exam, so onPause and onWindowFocusChanged test
     * this flag.
     */
    private boolean isInVideoPlayer = false;

    /**
     * Debug sink with an empty body, so every log call in the class does nothing, although the
     * message strings are still built before the call.
     */
    private void log(String message) {
    }

    //同道题有做了修改的列表
    private  Map<String, StuAnswerForSubmitFlow> answerMap = new HashMap<>();
    //新增的流水答案
    private  LinkedList<StuAnswerForSubmitFlow> answerListForFlow = new LinkedList<>();

    //考场提交方式，提交试卷：1 主动交卷，2 强制交卷
    private int saveModel;

    /**
     * ******************************************************************
     * 第1步：初始化环境
     * *****************************************************************
     */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording and blanks the window in the
        // recent-apps list. KEEP_SCREEN_ON stops the display from sleeping during the exam, and
        // onDestroy clears it again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Translucent status bar over black navigation, with fitsSystemWindows so the layout
        // starts below the status bar.
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1)
                .statusBarAlpha(0.4f)
                .fitsSystemWindows(true)
                .init();
        setContentView(R.layout.activity_exam_respond_layout);

        // The student name, number, class and photo must be read now, because the cut-screen
        // overlay can be shown as soon as start info arrives and it fills its labels from these
        // fields.
        handleIntent();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        showLoading();

        examStudentId = getExamStudentId();

        questionCount = getIntent().getStringExtra("questionCount");
        currentMajor = getIntent().getStringExtra("currentMajor");
        examSumScore = getIntent().getStringExtra("examSumScore");
        // Stores a JSON summary of the exam under a key ending in examStudentId, so each sitting
        // has its own entry. A JSON error only skips this save and does not stop start-up.
        try {
            JSONObject homeworkState = new JSONObject();
            homeworkState.put("examName", getExamName());
            homeworkState.put("examId", getExamId());
            homeworkState.put("questionType", "考试");
            homeworkState.put("questionCount", questionCount);
            homeworkState.put("totalPoints", examSumScore);
            homeworkState.put("currentMajor", currentMajor);
            String homeworkState_ = "homeworkState" + examStudentId;
            SpUtil.getInstance(this).setValue(homeworkState_, NBSJSONObjectInstrumentation.toString(homeworkState));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before the views are bound. answerOrder is still null at this point, so
        // commitQuestionAnswer does no option remapping and never reads questionLists. It only
        // posts the answers already stored on the device.
        checkFlowStatus();

        // Sends CLOSE_EXAM_NOTICE to any subscriber once this screen has taken over.
        EventBus.getDefault().post(EventBusUtils.CLOSE_EXAM_NOTICE);
        //加载view
        this.findView();
        //初始化点击事件
        this.initClickListener();
        //初始化默认显示信息
        this.initDefaultParams();

        // Starts the start-up chain. firstRequest is true, so both the success and the failure
        // callback of the score-info request go on to getAPPStartExamInfo, which then loads the
        // questions.
        requestModelScoreInfo(true);
        // The upload result is not used: both callbacks are empty and a thrown exception is caught
        // and dropped.
        uploadMachineInfo();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Seeds answerMap from the answers the DAO reports as completed, so that a later visit to one
     * of these questions is compared against the stored JSON. Only the first answer per questionId
     * is kept, and a row that fails to parse is skipped on its own.
     */
    private void checkFlowStatus() {
        loadDao();
        List<String> listAll = dao.completedExam(examStudentId);
        // The map is seeded only while it is empty, so calling this again cannot overwrite newer
        // envelopes added by addAnswerToPartAnswerList.
        if (answerMap.isEmpty()) {
            for (String s : listAll) {
                try {
                    StuAnswers answer = GsonUtil.deser(s, StuAnswers.class);
                    if (answerMap.get(answer.questionId) == null) {
                        StuAnswerForSubmitFlow ret = new StuAnswerForSubmitFlow(answer, s);
                        answerMap.put(answer.questionId, ret);
                    }
                } catch (Exception e) {

                }
            }
        }

        // Posts every stored answer as one flow with sub false. The server's reply can still lead
        // to a hand-in if it flags forceSubmit.
        commitQuestionAnswer(listAll, false, null, true, false);
    }

    /**
     * Clears the menu of every action mode that starts, which removes copy, paste and share from
     * text selection inside the exam.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        mode.getMenu().clear();
        mode.invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamForceSubmitEvent(TKForceSubmitEvent event) {
        // This local shadows the field and holds the event's id. An event with a null, empty or
        // different id is ignored, so a forced collection for another sitting does not touch this
        // one.
        String examStudentId = event.examStudentId;
        if (examStudentId != null && !examStudentId.isEmpty() && examStudentId.equals(getExamStudentId())) {
            forceSubmit();
        }
    }

    /**
     * saveModel 2 marks a forced collection. Passing null means no confirmation popup is dismissed
     * after a successful hand-in.
     */
    private void forceSubmit() {
        Toast.makeText(ExamRespondActivity.this, "您已被强制收卷，如有疑问请联系监考教师！", Toast.LENGTH_LONG).show();
        saveModel = 2;
        submitPage(null);
    }


    private String studentName;

    private String studentNumber;

    private String studentClassName;

    private String studentPhoto;

    private void handleIntent() {
        Intent intent = getIntent();
        studentName = intent.getStringExtra("studentName");
        studentNumber = intent.getStringExtra("studentNumber");
        studentClassName = intent.getStringExtra("studentClassName");
        studentPhoto = intent.getStringExtra("studentPhoto");
    }


    /**
     * Cached JSON of the device report. getMachineInfo builds it once, and both uploadMachineInfo
     * and getAPPStartExamInfo reuse it.
     */
    private String machineInfoString;

    private void uploadMachineInfo() {
        try {
            NetworkService.getInstance().getAPI()
                    .uploadMachineInfo(
                            getExamId(),
                            getExamStudentId(),
                            getMachineInfo(),
                            1
                    ).enqueue(new Callback<SaveSignUpVo>() {
                @Override
                public void onFailure(Call<SaveSignUpVo> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<SaveSignUpVo> call, Response<SaveSignUpVo> response) {

                }
            });
        } catch (Exception ignore) {

        }
    }

    /**
     * Builds the report only while the cache is empty. The emulator and virtual-app checks run on
     * the calling thread, which is the main thread in every caller shown here.
     */
    private String getMachineInfo() {
        if (machineInfoString == null || machineInfoString.isEmpty()) {
            MachineInfo machineInfo = new MachineInfo();
            machineInfo.isRunningInEmulator = EasyProtectorLib.checkIsRunningInEmulator(this, null);
            machineInfo.packageName = getPackageName();
            machineInfo.androidVersion = MachineInfoUtil.getSystemVersion();
            machineInfo.phoneModel = MachineInfoUtil.getSystemModel();
            machineInfo.phoneBrand = MachineInfoUtil.getDeviceBrand();
            machineInfo.filesDir = MachineInfoUtil.getFilesDir(this);
            machineInfo.hasSameUid = VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(null);
            machineInfo.localServerSocket = VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket(getPackageName(), null);
            machineInfo.originApkPackageName = MachineInfoUtil.getOriginApkPackageName(this);
            machineInfoString = NBSGsonInstrumentation.toJson(gson, machineInfo);
        }
        return machineInfoString;
    }


    /**
     * These intent getters return "" only when there is no intent at all. A missing extra on an
     * existing intent still returns null, which is why callers such as requestModelScoreInfo test
     * for both.
     */
    private String getExamPaperId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examPaperId");
        } else {
            return "";
        }
    }

    private String getExamStudentId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examStudentId");
        } else {
            return "";
        }
    }

    private String getExamId() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examId");
        } else {
            return "";
        }
    }

    private String getExamName() {
        if (getIntent() != null) {
            return getIntent().getStringExtra("examName");
        } else {
            return "";
        }
    }

    // 是否开启切屏验证
    private int getOpenSwitchScreen() {
        // Returns -1 both when there is no intent and when the extra is absent.
        if (getIntent() != null) {
            return getIntent().getIntExtra("openSwitchScreen", -1);
        } else {
            return -1;
        }
    }


    /**
     * ******************************************************************
     * 初始化参数
     * *****************************************************************
     */


    private void initDefaultParams() {
        //初始化头部显示名称
        textViewHeader.setText(getExamName());
        //初始化答题界面的上一题下一题默认的样式
        setDefaultStyle();
        // Selecting the header is what lets a TextView with marquee ellipsizing scroll a long exam
        // name.
        textViewHeader.setSelected(true);
        //并设置第一题
        currentNum = 0;
    }

    /**
     * 获取数据
     */
    private void getDataFromDataBase() {
        // The DAO read and dealList run on the IO scheduler. The result is applied on the main
        // thread, where it replaces questionLists, resets maxNum, builds a new adapter and moves
        // to the page where the student left off.
        try {
            loadDao();
            Observable.fromCallable(new Callable<List<Subject>>() {
                @Override
                public List<Subject> call() {
                    return dealList(dao.findAll(examStudentId));
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Subject>>() {
                        @Override
                        public void call(List<Subject> list) {
                            //隐藏loading
                            hideLoading();
                            questionLists = list;
                            maxNum = questionLists.size();
                            // Called once here so the counter and buttons use the new maxNum, and
                            // again after the jump so they match the chosen page.
                            setPreOrNextStyle();
                            adapter = new ExamRespondFragmentAdapter(getSupportFragmentManager(), list, examStudentId, ExamRespondActivity.this, ExamRespondActivity.this);
                            //ViewPager加载适配器
                            viewPager.setAdapter(adapter);
                            //取上一次作答的数据,返回当前最新的作答位置
                            final int lastAnswer = lastAnswer(questionLists);
                            currentNum = lastAnswer;//这是当前答题数据的位置,最终给ViewPager加载数据的时候,position需要-1
                            if (lastAnswer == 0) {
                                currentNum = questionLists.size() - 1;
                            } else {
                                currentNum = lastAnswer - 1;
                            }
                            // currentNum already equals the target here, so onPageSelected finds i
                            // == currentNum and skips posting SAVE_QUESTION for this programmatic
                            // jump.
                            viewPager.setCurrentItem(currentNum, /*隐藏切换动画*/false);
                            setPreOrNextStyle();
                            //重置标记状态
                            resetMarkStatus();
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building the chain reach this catch; it removes the
            // loader so the screen is not left blocked.
            hideLoading();
        }
    }

    /**
     * ******************************************************************
     * 第2步：初始化view以及样式
     * *****************************************************************
     */
    InputMethodManager imm;
    //答题头部以及答题卡头部
    private ImageView ivMark;
    ConstraintLayout constraintLayoutCard;
    /**
     * Dim backdrop shown behind the answer card. Tapping it saves the current answer, closes the
     * card and refreshes the mark icon without handing in.
     */
    View headerNull;

    RecyclerView recyclerViewCard;

    /**
     * Answer-card adapter. showCardPopup refills it through ExamAnswerSheetHelper each time the
     * card opens, and item taps come back as onAnswerSheetItemClicked.
     */
    AnswerSheetAdapter<Group, Subject> answerSheetAdapter;
    TextView buttonCard;
    /**
     * Countdown to endTime. It is started from server times in getAPPStartExamInfo, getServerTime
     * and checkExamIsDelay, and onDestroy sets it to null.
     */
    CountdownView countdownView;

    View lineView;
    ImageView imageViewDaTiKa;

    //答题头部
    ImageView imageViewBack;

    TextView textViewHeader;

    //答题主体
    TextView textViewQuestionType;
    TextView textViewNum;
    /**
     * Custom pager whose setDragEnable lets the onPageScrolled check stop swiping after a refused
     * move.
     */
    ExamViewPager viewPager;
    /**
     * False from the start of a drag until the pager settles. When the pager goes idle on the last
     * page while this is still false, the drag ended without a page change, which means an
     * overscroll past the end, and that opens the answer card.
     */
    boolean isScrolled;

    //答题尾部
    LinearLayout linearLayoutPre;
    ImageView imageViewPre;
    TextView textViewPre;
    /**
     * Bottom navigation bar, shown or hidden by the SHOW and HIDE_EXAM_RESPOND_BOTTOM events in
     * onEvent.
     */
    private ConstraintLayout bottomContent;
    LinearLayout linearLayoutNext;
    ImageView imageViewNext;
    TextView textViewNext;
    LinearLayout linearLayoutCompile;

    //切屏
    private ConstraintLayout qiePingContent;
    private LinearLayout qiePingContentCenter;
    private ImageView qiePingBack;
    private EditText qiePingPass;
    private TextView qiePingButton;

    //加载操作进度popup
    LoadPopup loadingPopup;
    /**
     * Each popup is created on first use and then reused. In the handlers below, a second trigger
     * while a popup is showing dismisses it instead of stacking another copy.
     */
    BackPopup backPopup;
    ExamFinishPopup finishPopup;
    ExamSubmitSuccess examSubmitSuccess;
    CardUnFinishPopup cardUnFinishPopup;
    ExamUnFinishPopup unFinishPopup;

    //切屏透传信息显示控件
    private TextView tvUsername;
    private TextView tvStudentName;
    private TextView tvStudentNumber;
    private TextView tvStudentClassName;
    private ImageView ivStudentPhoto;

    /**
     * A null body or a failed call keeps polling. Only a reply with isCutScreen false hides the
     * overlay, and that ends the chain; a reply after onDestroy ends it too.
     */
    private Runnable cutScreenStatusCheck = () -> {
        NetworkService.getInstance()
                .getAPI()
                .getExamStudentCutScreenStatus(getExamStudentId())
                .enqueue(new Callback<CutScreenInfoVo>() {
                    @Override
                    public void onResponse(Call<CutScreenInfoVo> call, Response<CutScreenInfoVo> response) {
                        CutScreenInfoVo vo = response.body();
                        if (vo != null && !vo.isCutScreen()) {
                            // Hiding because of the poll does not send the end record or raise the
                            // stored switch-screen count; only a correct password in
                            // commitSwitchScreenPass does both.
                            setQiePingVis(false);
                        } else if (!isDestroyed()) {
                            cutScreenCheckHandler.postDelayed(cutScreenStatusCheck, 5000L);
                        }
                    }

                    @Override
                    public void onFailure(Call<CutScreenInfoVo> call, Throwable t) {
                        log("===> getExamStudentCutScreenStatus onFailure:" + t);
                        if (!isDestroyed()) {
                            cutScreenCheckHandler.postDelayed(cutScreenStatusCheck, 5000L);
                        }
                    }
                });
    };

    /**
     * Binds every view and builds the answer-card grid. It must run before initClickListener and
     * initDefaultParams, because both dereference these fields without null checks.
     */
    private void findView() {
        //答题界面头部的View
        ivMark = findViewById(R.id.ivMark);
        //设置答题卡弹窗的控件
        constraintLayoutCard = findViewById(R.id.popup_exam_respond_answer_card_content);
        groupMark = findViewById(R.id.groupMark);
        recyclerViewCard = findViewById(R.id.popup_exam_respond_answer_card_recycle);
        recyclerViewCard.setLayoutManager(new GridLayoutManager(this, 6));
        answerSheetAdapter = new AnswerSheetAdapter<>(ExamRespondActivity.this, 5);
        recyclerViewCard.setAdapter(answerSheetAdapter);
        buttonCard = findViewById(R.id.popup_exam_respond_answer_card_button);
        // Hand-in button on the answer card. It closes the card, then offers the finish popup when
        // nothing is unanswered and the unfinished-card popup otherwise. Confirming either one
        // sets saveModel 1 and submits, passing the popup so that submitExamFromApp can dismiss it
        // after success.
        buttonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                headerNull.setVisibility(View.GONE);
                constraintLayoutCard.setVisibility(View.GONE);
                // noCompleted reloads and reprocesses every question from the DAO, so this test
                // reflects all answers saved up to now.
                if (noCompleted().size() == 0) {
                    if (finishPopup == null) {
                        finishPopup = new ExamFinishPopup(ExamRespondActivity.this);
                    } else {
                        // A tap while the popup is already up closes it and returns, so the button
                        // toggles the popup instead of stacking a second one.
                        if (finishPopup.isShow()) {
                            finishPopup.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    finishPopup.setListener(new ExamFinishPopup.ExamFinishListener() {
                        @Override
                        public void examFinish() {
                            saveModel = 1;
                            showLoading();
                            submitPage(finishPopup);
                        }
                    });
                    new XPopup.Builder(ExamRespondActivity.this).asCustom(finishPopup).show();
                } else {
                    if (cardUnFinishPopup == null) {
                        cardUnFinishPopup = new CardUnFinishPopup(ExamRespondActivity.this);
                    } else {
                        if (cardUnFinishPopup.isShow()) {
                            cardUnFinishPopup.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    cardUnFinishPopup.setListener(new CardUnFinishPopup.CardUnFinishListener() {
                        @Override
                        public void cardUnFinish() {
                            cardUnFinishPopup.dismiss();
                            saveModel = 1;
                            showLoading();
                            submitPage(cardUnFinishPopup);
                        }
                    });
                    new XPopup.Builder(ExamRespondActivity.this).asCustom(cardUnFinishPopup).show();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //答题界面头部的View
        countdownView = (CountdownView) findViewById(R.id.activity_exam_respond_header_count_down);
        imageViewBack = (ImageView) findViewById(R.id.activity_exam_respond_header_back);
        textViewHeader = (TextView) findViewById(R.id.activity_exam_respond_header_text);
        imageViewDaTiKa = (ImageView) findViewById(R.id.activity_exam_respond_header_answer);
        lineView = findViewById(R.id.activity_exam_respond_header_line);
        headerNull = findViewById(R.id.activity_exam_respond_header_null);
        //答题主体的View
        textViewQuestionType = (TextView) findViewById(R.id.activity_exam_respond_question_type);
        textViewNum = (TextView) findViewById(R.id.activity_exam_respond_question_num);
        viewPager = (ExamViewPager) findViewById(R.id.activity_exam_respond_viewpage);
        //答题界面底部的View
        linearLayoutPre = (LinearLayout) findViewById(R.id.activity_exam_respond_pre_content);
        imageViewPre = (ImageView) findViewById(R.id.activity_exam_respond_pre_image);
        textViewPre = (TextView) findViewById(R.id.activity_exam_respond_pre_name);
        linearLayoutNext = (LinearLayout) findViewById(R.id.activity_exam_respond_next_content);
        imageViewNext = (ImageView) findViewById(R.id.activity_exam_respond_next_image);
        textViewNext = (TextView) findViewById(R.id.activity_exam_respond_next_name);
        linearLayoutCompile = (LinearLayout) findViewById(R.id.activity_exam_respond_compile_content);
        //切屏view
        qiePingContent = (ConstraintLayout) findViewById(R.id.activity_exam_respond_qieping_content);
        qiePingContentCenter = (LinearLayout) findViewById(R.id.activity_exam_respond_qieping_content_center);
        qiePingBack = (ImageView) findViewById(R.id.activity_exam_respond_qieping_back);
        qiePingPass = (EditText) findViewById(R.id.activity_exam_respond_qieping_pass);

        // Caps input at six characters. An empty entry is rejected locally in
        // commitSwitchScreenPass before any request is made.
        qiePingPass.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });

        qiePingButton = (TextView) findViewById(R.id.activity_exam_respond_qieping_button);
        bottomContent = findViewById(R.id.activity_exam_respond_bottom_content);

        tvUsername = findViewById(R.id.tv_username);
        tvStudentName = findViewById(R.id.tv_student_name);
        tvStudentClassName = findViewById(R.id.tv_student_class_name);
        tvStudentNumber = findViewById(R.id.tv_student_number);
        ivStudentPhoto = findViewById(R.id.iv_student_photo);
    }

    // 防止重复请求题型与试题分值信息
    private boolean isRequestingScoreInfo = false;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // 已获取到考试结束时间时，按服务器时间刷新倒计时
        if (endTime > 0) {
            // Coming back from the background restarts the countdown from endTime minus the
            // server's current time, so time spent away from the app still counts against the
            // exam.
            getServerTime();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Absolute end of the exam in server milliseconds, which is the delayed end whenever one
     * exists. It stays 0 until start info arrives and is updated again by checkExamIsDelay.
     */
    long endTime;

    private void getServerTime() {
        NetworkService.getInstance().getAPI().getSevereTime().enqueue(new Callback<TimeVo>() {
            @Override
            public void onFailure(Call<TimeVo> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<TimeVo> call, Response<TimeVo> response) {
                TimeVo timeVo = response.body();
                // serverDate is parsed as a long, and a non-numeric value throws inside this try
                // and is dropped. Example: endTime 1,000,000 and serverDate 940,000 restart the
                // countdown at 60,000 ms.
                try {
                    if (timeVo != null && timeVo.data != null && timeVo.data.serverDate != null) {
                        long serverDate = Long.parseLong(timeVo.data.serverDate);
                        if (endTime - serverDate > 0) {
                            if (countdownView != null) {
                                countdownView.start(endTime - serverDate); // 开始倒计时
                            }
                        } else {
                            // The server says the end has passed. Every stored answer is posted
                            // with isFinish true and sub false, and the screen closes once the
                            // flow call fails or returns a body. The hand-in happens only if that
                            // reply flags forceSubmit.
                            Toast.makeText(ExamRespondActivity.this, "当前考试已结束", Toast.LENGTH_SHORT).show();
                            showLoading();
                            commitQuestionAnswer(dao.completedExam(examStudentId), false, null, false, true);
                        }
                    } else {
                        Toast.makeText(ExamRespondActivity.this, "获取服务器异常，请重新进入答题", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing excludes the pause caused by this screen closing, and isInVideoPlayer
        // excludes attached content opened by a question. Any other pause raises the overlay, and
        // it stays up until the password or the status poll clears it.
        if (!isFinishing() && !isInVideoPlayer && openSwitchScreen == 1) {
            setQiePingVis(true);
        }
    }

    /**
     * 失去焦点时同样显示切屏遮罩
     *
     * @param hasFocus 绘制出来的 activity 焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can be lost without onPause being called, so this hook raises the overlay under
        // the same conditions as onPause.
        if (!this.isFinishing() && !isInVideoPlayer && !hasFocus && openSwitchScreen == 1) {
            setQiePingVis(true);
        }
    }

    /**
     * Wires the countdown end, the card backdrop, back, answer card, previous, next, pager swipes,
     * the overlay and the hand-in button. Every navigation path posts SAVE_QUESTION first and asks
     * reviewController before moving.
     */
    private void initClickListener() {
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                //1.先存数据
                EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                // The view is stopped before the asynchronous delay check. checkExamIsDelay
                // restarts it if the server has added time, and otherwise hands the exam in.
                if (cv != null) {
                    cv.stop();
                }
                // 2.检查考试是否延时
                checkExamIsDelay();
            }
        });

        headerNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //0.检查存在保存当前填写数据的需求
                EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                // 1.隐藏答题卡
                constraintLayoutCard.setVisibility(View.GONE);
                // 2.刷新标记状态
                resetMarkStatus();
                // 3.去除外层
                headerNull.setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showBackPopup();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Opening the card saves the current answer, queues it for the flow, then shows the card.
        // showCardPopup itself also posts every stored answer, not only the queued batch.
        imageViewDaTiKa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                log("==> Clicked Answer Sheet");
                // SAVE_QUESTION is posted first so that the DAO read inside
                // addAnswerToPartAnswerList sees the answer just entered; reversing these two
                // calls would queue the previous version.
                addAnswerToPartAnswerList();
                showCardPopup();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        linearLayoutPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                log("==> Clicked Previous");
                addAnswerToPartAnswerList();
                int previousNum = currentNum - 1;
                // At index 0 there is no earlier page, so the click only closes its tracing hooks.
                if (previousNum < 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The check uses a freshly processed DAO list rather than questionLists, so it
                // sees answers saved a moment ago.
                List<Subject>  allList = dealList(dao.findAll(examStudentId));
                ReviewResult result = reviewController.isAllowed(allList, currentNum, previousNum);

                // ReviewResultHandler decides from the result whether to call onAllowed. Previous
                // has nothing to do on onCompleted.
                ReviewResultHandler.handleReviewResult(ExamRespondActivity.this, result, new ReviewResultHandler.OnAllowedCallback() {
                    @Override
                    public void onAllowed() {
                        currentNum = currentNum - 1;
                        setPreOrNextStyle();
                        viewPager.setCurrentItem(currentNum);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        linearLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                log("==> Clicked Next");
                addAnswerToPartAnswerList();
                // On the last page, Next opens the answer card instead of moving, so the end of
                // the paper always leads to the card.
                if (currentNum + 1 == questionLists.size()) {
                    setPreOrNextStyle();
                    showCardPopup();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                List<Subject>  allList = dealList(dao.findAll(examStudentId));
                ReviewResult result = reviewController.isAllowed(allList, currentNum, currentNum + 1);

                ReviewResultHandler.handleReviewResult(ExamRespondActivity.this, result, new ReviewResultHandler.OnAllowedCallback() {
                    @Override
                    public void onAllowed() {
                        try {
                            // If currentNum already points at or past the last adapter page, the
                            // move is clamped to that page and the card opens instead.
                            if (adapter != null && currentNum >= adapter.getCount() - 1) {
                                currentNum = adapter.getCount() - 1;
                                setPreOrNextStyle();
                                showCardPopup();
                            } else {
                                currentNum = currentNum + 1;
                                setPreOrNextStyle();
                                viewPager.setCurrentItem(currentNum);
                            }
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // When the handler reports the sequence as completed, the pager stays at
                        // the last page and the card opens instead of moving.
                        currentNum = adapter.getCount() - 1;
                        setPreOrNextStyle();
                        showCardPopup();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Watches drags while they happen and pushes the pager back when reviewController refuses
        // the target page, so a swipe cannot get past the check that the buttons apply.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static final int DIRECT_NONE = 0;   // 默认态（无方向）
            private static final int DIRECT_NEXT = 1;   // 查看下一个
            private static final int DIRECT_PREV = 2;   // 查看上一个

            private int state = 0;  // 滑动态：0 空闲；1 拖动；2 释放；

            /**
             * 翻页变化后的方向
             */
            private int currentDirection = DIRECT_NONE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the pager settles, offsets come from the released or programmatic scroll
                // rather than the finger, so the direction is not worked out again and no check
                // runs.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    return;
                }

                // During a drag, position is the left-hand page. It equals currentNum when moving
                // toward the next page and currentNum-1 when moving back. Example: on page 3,
                // dragging left reports position 3 with a positive offset, which means next;
                // dragging right reports position 2, which means previous.
                if (positionOffset > 0) {
                    if (position == currentNum) {
                        currentDirection = DIRECT_NEXT;
                    } else {
                        currentDirection = DIRECT_PREV;
                    }
                } else {
                    currentDirection = DIRECT_NONE;
                }

                /**
                 * 期望翻的页
                 * 根据最终翻到的页与当前页的位置关系，判断能否执行
                 */
                int targetIndex = currentNum;

                // 计算即将要跳到哪一页
                if (currentDirection == DIRECT_NEXT) {
                    targetIndex = currentNum + 1;
                } else if (currentDirection == DIRECT_PREV) {
                    targetIndex = currentNum - 1;
                }

                // 没有滑动
                if (targetIndex == currentNum) {
                    return;
                }

                // 左边的头部
                if (targetIndex < 0) {
                    return;
                }

                // 正常作答到达最后一题了
                if (targetIndex == questionLists.size()) {
                    // A drag past the last page gives targetIndex == size. The current answer is
                    // queued and the card opens, and reviewController is not asked.
                    log("==> ViewPager -> onPageScrolled: targetIndex==questionLists.size()");
                    addAnswerToPartAnswerList();
                    showCardPopup();
                    return;
                }

                List<Subject>  allList = dealList(dao.findAll(examStudentId));
                ReviewResult result = reviewController.isAllowed(allList, currentNum, targetIndex);

                // A refused target turns dragging off and scrolls back by the distance dragged.
                // For next, scrollX grew by positionOffsetPixels, so scrolling by its negative
                // undoes it. For previous, the offset is measured from the left page, so width
                // minus offset is how far the pager moved. Example: width 1080, dragging back 300
                // px gives offset 780 and a scroll of +300.
                if (!result.isAllow()) {
                    // 不能复习的都不让滑动
                    viewPager.setDragEnable(false);

                    // 将 scrollX 还原成翻页之前的位置
                    int scrollVal = 0;
                    if (currentDirection == DIRECT_NEXT) {
                        scrollVal = -positionOffsetPixels;
                    } else if (currentDirection == DIRECT_PREV) {
                        scrollVal = (viewPager.getMeasuredWidth() - positionOffsetPixels);
                    }

                    viewPager.scrollBy(scrollVal, 0);
                    ReviewResultHandler.handleReviewResult(ExamRespondActivity.this, result, null);
                } else if (result.getCode() == ReviewResult.typeChangeWarning.getCode()) {
                    // 能复习的出现题型变化
                    viewPager.setDragEnable(false);

                    // 将 scrollX 还原成翻页之前的位置
                    int scrollVal = 0;
                    if (currentDirection == DIRECT_NEXT) {
                        scrollVal = -positionOffsetPixels;
                    } else if (currentDirection == DIRECT_PREV) {
                        scrollVal = (viewPager.getMeasuredWidth() - positionOffsetPixels);
                    }
                    viewPager.scrollBy(scrollVal, 0);
                    final int finalTargetIndex = targetIndex;
                    ReviewResultHandler.handleReviewResult(ExamRespondActivity.this, result, new ReviewResultHandler.OnAllowedCallback() {
                        @Override
                        public void onAllowed() {
                            currentNum = finalTargetIndex;
                            viewPager.setCurrentItem(finalTargetIndex);
                        }

                        @Override
                        public void onCompleted() {
                            log("==> ViewPager -> onPageScrolled - ReviewResultHandler.handleReviewResult - onCompleted");
                            addAnswerToPartAnswerList();
                            showCardPopup();
                        }
                    });
                }
            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i,this);

                log( "==> ");
                log("==> ***************************************** <==");
                log("==> ViewPager.onPageSelected: currentNum(0 - N) is " + currentNum);
                log("==> ViewPager.onPageSelected: i is " + i);
                log("==> ***************************************** <==");
                log( "==> ");

                // 记录试卷中学生当前正在答第几题
                HawkUtil.getInstance().saveFocusExamQuestion(getExamStudentId(), examStudentId, i);

                // Button and card paths set currentNum before moving, so only swipes reach this
                // branch. currentNum still holds the old index here, so addAnswerToPartAnswerList
                // queues the answer of the page being left.
                if (i != currentNum) {
                    //1.先存数据
                    EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                    //2.将对于的数据放在候选表中,并且记录这个表对应使用的数据
                    addAnswerToPartAnswerList();
                }
                currentNum = i;
                //3.刷新底部
                setPreOrNextStyle();
                //4.重置标记状态
                resetMarkStatus();

                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

                state = i;
                switch (i) {
                    case 0: {
                        // 空闲态的情况
                        if (currentNum == questionLists.size() - 1 && !isScrolled) {
                            // 已经在最后一页，继续滑动时显示答题卡
                            log("==> ViewPager -> onPageScrollStateChanged: currentNum == questionLists.size() - 1 && !isScrolled");
                            // Reached when the pager goes idle on the last page without having
                            // settled after a drag, which is the overscroll case described on
                            // isScrolled.
                            addAnswerToPartAnswerList();
                            showCardPopup();
                        }
                        isScrolled = true;
                        break;
                    }
                    case 1: {
                        // 拖动态的情况
                        isScrolled = false;
                        break;
                    }
                    case 2: {
                        // 释放态的情况
                        isScrolled = true;
                        break;
                    }
                }
            }
        });

        // The empty listener makes the overlay absorb taps, so nothing under it responds while it
        // is shown.
        qiePingContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        qiePingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showBackPopup();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        qiePingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // switchScreenPassFlag blocks a second password check while one is in flight;
                // every callback branch of that check clears it again.
                if (!switchScreenPassFlag) {
                    commitSwitchScreenPass();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Hand-in button in the bottom bar. With nothing unanswered it offers the finish popup;
        // otherwise it lists the unanswered pages, and a tap on one jumps there, subject to
        // reviewController.
        linearLayoutCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //1.检查未收集的数据,需要存到候选数据中去
                EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                if (noCompleted().size() == 0) {//没有没答的
                    if (finishPopup == null) {
                        finishPopup = new ExamFinishPopup(ExamRespondActivity.this);
                    } else {
                        if (finishPopup.isShow()) {
                            finishPopup.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    finishPopup.setListener(new ExamFinishPopup.ExamFinishListener() {
                        @Override
                        public void examFinish() {
                            saveModel = 1;
                            showLoading();
                            submitPage(finishPopup);
                        }
                    });
                    new XPopup.Builder(ExamRespondActivity.this).asCustom(finishPopup).show();
                } else {
                    if (unFinishPopup == null) {
                        unFinishPopup = new ExamUnFinishPopup(ExamRespondActivity.this);
                    } else {
                        if (unFinishPopup.isShow()) {
                            unFinishPopup.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    unFinishPopup.setActivity(ExamRespondActivity.this);
                    // noCompleted runs again in beforeShow for the title count, and each call
                    // reprocesses the whole DAO, so the list and the count are computed
                    // separately.
                    unFinishPopup.setNoAnswerList(noCompleted());
                    unFinishPopup.setListener(new ExamNoAnswerQuestionPopup.ExamNoAnswerQuestionPopupListener() {
                        @Override
                        public void itemListener(int position) {

                            // A jump to an unanswered page goes through the same reviewController
                            // check as every other navigation path.
                            List<Subject>  allList = dealList(dao.findAll(examStudentId));
                            ReviewResult result = reviewController.isAllowed(allList, currentNum, position);

                            ReviewResultHandler.handleReviewResult(ExamRespondActivity.this, result, new ReviewResultHandler.OnAllowedCallback() {
                                @Override
                                public void onAllowed() {
                                    currentNum = position;
                                    viewPager.setCurrentItem(position, false);
                                    setPreOrNextStyle();
                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                        }
                    });
                    new XPopup.Builder(ExamRespondActivity.this).setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void beforeShow() {
                            // The title count is set just before showing, so it includes answers
                            // saved by the SAVE_QUESTION post at the top of this handler.
                            unFinishPopup.setTextViewTitle(noCompleted().size());
                        }

                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    }).asCustom(unFinishPopup).show();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //刷新答题卡
    private void showCardPopup() {
        // Opening the card posts every stored answer to the server, hides the mark icon behind the
        // card, reloads the marks and rebuilds the sheet from a freshly processed list.
        getPartAnswerListData(true);
        headerNull.setVisibility(View.VISIBLE);
        ivMark.setVisibility(View.GONE);
        constraintLayoutCard.setVisibility(View.VISIBLE);
        loadDao();
        // The marks are reloaded here because isMarked reads this snapshot and not live storage,
        // so marks made since the card last opened would otherwise be missing.
        markedQuestions = ExamMarkUtils.markedQuestions(this, examStudentId);
        List<Subject> allList = dealList(dao.findAll(examStudentId));
        ExamAnswerSheetHelper.adaptiveExam(
                answerSheetAdapter,
                allList,
                ExamRespondActivity.this,
                this, this);
    }

    //重置样式
    private void setDefaultStyle() {
        //这里仅仅设置一些自己的样式
        linearLayoutPre.setClickable(true);
        // Enables both buttons before questions load; setPreOrNextStyle applies the real state
        // once the list and page are known.
        imageViewPre.setImageResource(R.mipmap.icon_preview_checked);
        textViewPre.setTextColor(getResources().getColor(R.color.recommond_text_color));

        linearLayoutNext.setClickable(true);
        imageViewNext.setImageResource(R.mipmap.icon_next_checked);
        textViewNext.setTextColor(getResources().getColor(R.color.recommond_text_color));
    }

    private void setQiePingVis(boolean showQiePing) {
        // Showing the overlay fills the student labels, focuses the password box, records a
        // cut-screen start with the server and restarts the 5-second poll. Removing the queued
        // check first stops a repeated show from stacking queued checks. Hiding removes the view
        // and the queued check.
        if (showQiePing) {
            tvUsername.setText(Constants.getUserName());
            tvStudentName.setText(studentName);
            tvStudentNumber.setText(studentNumber);
            tvStudentClassName.setText(studentClassName);
            Glide.with(this)
                    .load(studentPhoto)
                    .placeholder(R.mipmap.ic_student_avatar_default)
                    .error(R.mipmap.ic_student_avatar_default)
                    .into(ivStudentPhoto);

            qiePingContent.setVisibility(View.VISIBLE);
            qiePingPass.requestFocus();

            saveCutScreenInfo(SaveCutScreenInfoRequestBody.start(getExamStudentId()));
            cutScreenCheckHandler.removeCallbacks(cutScreenStatusCheck);
            cutScreenCheckHandler.postDelayed(cutScreenStatusCheck, 5000L);
        } else {
            qiePingContent.setVisibility(View.GONE);
            cutScreenCheckHandler.removeCallbacks(cutScreenStatusCheck);
        }
    }

    /**
     * 根据试卷回显设置处理data
     **/
    public List<Subject> dealList(List<Subject> list) {
        // Turns DAO rows into the page list. When answerOrder is set and is not "0", it may
        // regroup by model name, records original option indexes before the option lists go to
        // QuestionHash, and expands each group into one page per child. Each of those pages is a
        // clone holding a single child and gets a one-based "first-last" range in numSize.
        // questionNum and location are then numbered across all pages. With answerOrder null or
        // "0", only the numbering runs.
        Map<String, ArrayList<Integer>> groupMap = new HashMap<String, ArrayList<Integer>>();
        if (this.answerOrder != null && !"0".equals(this.answerOrder)) {
            List<Subject> viewAllList = new ArrayList<>();
            List<Subject> tempList = new ArrayList<>();
            if ("1".equals(this.answerOrder) || "3".equals(this.answerOrder)) {
                Map<String, List<Subject>> subjectlanguageMap = new LinkedHashMap<String, List<Subject>>(); // 题型分组
                for (int i = 0; i < list.size(); i++) {//将题型相同的放到一起
                    // The LinkedHashMap keeps the model groups in order of first appearance, so
                    // regrouping does not reorder the types.
                    if (subjectlanguageMap.containsKey(list.get(i).questionModelName)) {
                        subjectlanguageMap.get(list.get(i).questionModelName).add(list.get(i));
                    } else {
                        List<Subject> subjectGroup = new ArrayList<Subject>();
                        subjectGroup.add(list.get(i));
                        subjectlanguageMap.put(list.get(i).questionModelName, subjectGroup);
                    }
                }

                // 对分组后的试题重排
                for (Map.Entry<String, List<Subject>> entry : subjectlanguageMap.entrySet()) {
                    List<Subject> tempList1;
                    List<Subject> tempList2 = entry.getValue();
                    // Rows of a group type that share an id are merged: the first row stays, and
                    // each later row adds its first child to the first row's questionList.
                    if (tempList2 != null && tempList2.size() > 0 && tempList2.get(0) != null
                            && ("Group1".equals(tempList2.get(0).type) || "Group2".equals(tempList2.get(0).type) || "Group3".equals(tempList2.get(0).type))) {  //组合题型每组所属小题放在一起
                        tempList1 = new ArrayList<Subject>();
                        Subject subj;
                        Map<String, Subject> map = new LinkedHashMap<String, Subject>(); // 组合题型按小题分组后的map，key:试题id，value:组合题试题dto
                        for (int i = 0; i < tempList2.size(); i++) {
                            if (map.containsKey(tempList2.get(i).id)) {
                                subj = map.get(tempList2.get(i).id);
                                List<Subject> subList = subj.questionList;
                                if (tempList2.get(i).questionList != null && tempList2.get(i).questionList.get(0) != null) {
                                    subList.add(tempList2.get(i).questionList.get(0));
                                }
                                subj.questionList = subList;
                            } else {
                                map.put(tempList2.get(i).id, tempList2.get(i));
                            }
                        }
                        tempList1.addAll(map.values());
                    } else {
                        tempList1 = tempList2;
                    }
                    // Each model group goes through QuestionHash with the user id before being
                    // appended, so one student gets the same result on every load.
                    QuestionHash.questionHash(tempList1, Constants.getUserId());
                    tempList.addAll(tempList1);
                }
                list = tempList;
            }


            // choiceListCopy is filled before QuestionHash receives choiceList, so it records each
            // option's original index, for example options [p,q,r] give {p:0,q:1,r:2}.
            // commitQuestionAnswer later maps a shown letter back through this map.
            if ("2".equals(this.answerOrder)) {//如果是打乱
                for (int i = 0; i < list.size(); i++) {
                    // Choice, MultiChoice and Group2 use the question's own choiceList; Group1 and
                    // Group3 use each child's list. QuestionHash gets the user id joined with the
                    // question id.
                    if (!"Choice".equals(list.get(i).type) && !"MultiChoice".equals(list.get(i).type) && !"Group2".equals(list.get(i).type)) {
                        if (("Group1".equals(list.get(i).type) || "Group3".equals(list.get(i).type)) && list.get(i).questionList != null && list.get(i).questionList.size() > 0) {
                            for (int j = 0; j < list.get(i).questionList.size(); j++) {
                                if (list.get(i).questionList.get(j).choiceList != null && list.get(i).questionList.get(j).choiceList.size() > 0) {
                                    list.get(i).questionList.get(j).choiceListCopy = new HashMap<String, Integer>();
                                    for (int k = 0; k < list.get(i).questionList.get(j).choiceList.size(); k++) {
                                        String current = list.get(i).questionList.get(j).choiceList.get(k);
                                        list.get(i).questionList.get(j).choiceListCopy.put(current, k);
                                    }
                                }
                                QuestionHash.questionHash(list.get(i).questionList.get(j).choiceList, Constants.getUserId()+list.get(i).id);
                            }
                        }

                    } else {
                        if (list.get(i).choiceList != null && list.get(i).choiceList.size() > 0) {
                            list.get(i).choiceListCopy = new HashMap<String, Integer>();
                            for (int j = 0; j < list.get(i).choiceList.size(); j++) {
                                String current = list.get(i).choiceList.get(j);
                                list.get(i).choiceListCopy.put(current, j);
                            }
                            QuestionHash.questionHash(list.get(i).choiceList, Constants.getUserId()+list.get(i).id);
                        }

                    }
                }
            } else if ("3".equals(this.answerOrder)) {//混合

                for (int i = 0; i < list.size(); i++) {
                    if (!"Choice".equals(list.get(i).type) && !"MultiChoice".equals(list.get(i).type) && !"Group2".equals(list.get(i).type)) {
                        if (("Group1".equals(list.get(i).type) || "Group3".equals(list.get(i).type)) && list.get(i).questionList != null && list.get(i).questionList.size() > 0) {
                            for (int j = 0; j < list.get(i).questionList.size(); j++) {
                                if (list.get(i).questionList.get(j).choiceList != null && list.get(i).questionList.get(j).choiceList.size() > 0) {
                                    list.get(i).questionList.get(j).choiceListCopy = new HashMap<String, Integer>();
                                    for (int k = 0; k < list.get(i).questionList.get(j).choiceList.size(); k++) {
                                        String current = list.get(i).questionList.get(j).choiceList.get(k);
                                        list.get(i).questionList.get(j).choiceListCopy.put(current, k);
                                    }
                                    QuestionHash.questionHash(list.get(i).questionList.get(j).choiceList, Constants.getUserId()+list.get(i).id);
                                }
                            }
                        }

                    } else {
                        if (list.get(i).choiceList != null && list.get(i).choiceList.size() > 0) {
                            list.get(i).choiceListCopy = new HashMap<String, Integer>();
                            for (int j = 0; j < list.get(i).choiceList.size(); j++) {
                                String current = list.get(i).choiceList.get(j);
                                list.get(i).choiceListCopy.put(current, j);
                            }
                            QuestionHash.questionHash(list.get(i).choiceList, Constants.getUserId()+list.get(i).id);
                        }
                    }
                }
            }

            // A group with n children becomes n pages, and groupMap collects their page indexes.
            // Example: one plain question followed by a three-child group gives pages 0 to 3, with
            // indexes [1,2,3] recorded for the group.
            for (int i = 0; i < list.size(); i++) {
                if ("Group2".equals(list.get(i).type) || "Group1".equals(list.get(i).type) || "Group3".equals(list.get(i).type)) {
                    Subject subject = list.get(i);
                    List<Subject> objList = subject.questionList;
                    for (int j = 0; j < objList.size(); j++) {
                        //存一个子项和大项的列表关系
                        if (!groupMap.containsKey(subject.id)) {
                            ArrayList<Integer> list1 = new ArrayList<Integer>();
                            list1.add(viewAllList.size());
                            groupMap.put(subject.id, list1);
                        } else {
                            ArrayList<Integer> list1 = groupMap.get(subject.id);
                            list1.add(viewAllList.size());
                            groupMap.put(subject.id, list1);
                        }

                        Subject group2 = (Subject) subject.clone();
                        List<Subject> currentGroup2 = new ArrayList<Subject>();
                        currentGroup2.add(objList.get(j));
                        group2.questionList = currentGroup2;
                        viewAllList.add(group2);
                    }
                } else {//如果不是组合题,就是单独的题目,直接放进去就可以了
                    viewAllList.add(list.get(i));
                }
            }
            list = viewAllList;
        }

        //将组合题的显示添加上
        for (Map.Entry<String, ArrayList<Integer>> entry : groupMap.entrySet()) {
            // Every page of a group gets the same numSize as one-based page numbers, so indexes
            // [1,2,3] give "2-4".
            ArrayList<Integer> current = entry.getValue();
            StringBuilder sb = new StringBuilder();
            int start = 0;
            sb.append("");
            if (current != null && current.size() > 0 && current.get(0) != null) {
                start = current.get(0) + 1;
                sb.append("" + start);
            }

            sb.append("-");

            if (current != null && current.size() > 0 && current.get(current.size() - 1) != null) {
                start = current.get(current.size() - 1) + 1;
                sb.append("" + start);
            }
            for (int i = 0; i < current.size(); i++) {
                if (list != null && list.get(current.get(i)) != null)
                    list.get(current.get(i)).numSize = sb.toString();
            }
        }


        // 题号
        int questionNum = 0;
        // location
        int location = 1;
        // questionNum counts children and location counts pages. A page with k children takes k
        // consecutive numbers, because the trailing decrement cancels the last inner increment
        // before the next outer one. Example: a plain page, a one-child page, then a plain page
        // get questionNum 1, 2, 3 and location 1, 2, 3.
        for (Subject subject : list) {
            questionNum++;
            subject.questionNum = questionNum;
            subject.location = location;
            if (!ListUtils.isEmpty(subject.questionList)) {
                for (Subject sub : subject.questionList) {
                    sub.questionNum = questionNum;
                    sub.location = location;
                    questionNum++;
                }
                questionNum--;
            }
            location++;
        }
        return list;
    }

    /**
     * Set while a password check is in flight so repeated taps on the button send only one
     * request.
     */
    boolean switchScreenPassFlag = false;

    private void commitSwitchScreenPass() {
        // An empty field is rejected with a toast and no request is made.
        if (qiePingPass.getText().toString() == null || "".equals(qiePingPass.getText().toString())) {
            Toast.makeText(this, "请输入防切屏密码", Toast.LENGTH_SHORT).show();
            return;
        }
        switchScreenPassFlag = true;
        NetworkService.getInstance().getAPI().checkSwitchScreenPassword(qiePingPass.getText().toString(), Constants.getUserId(), getExamStudentId(), getExamId()).enqueue(new Callback<SwitchScreenPassResult>() {
            @Override
            public void onFailure(Call<SwitchScreenPassResult> call, Throwable t) {
                switchScreenPassFlag = false;
            }

            @Override
            public void onResponse(Call<SwitchScreenPassResult> call, Response<SwitchScreenPassResult> response) {
                //隐藏软键盘
                if (imm != null) {
                    if (imm.isActive()) {
                        // The keyboard is hidden whatever the outcome, both directly and through
                        // HIDE_SOFT_KEYBOARD for the fragments.
                        imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
                    }
                }
                EventBus.getDefault().post(EventBusUtils.HIDE_SOFT_KEYBOARD);
                SwitchScreenPassResult switchScreenPassResult = response.body();
                if (switchScreenPassResult != null && switchScreenPassResult.getCode() == 200 && switchScreenPassResult.getData() != null) {
                    // A correct password clears the field, raises the stored count, hides the
                    // overlay and sends the end record. A wrong one shows the server's tip and
                    // allows another try.
                    if (switchScreenPassResult.getData().isIsRight()) {
                        qiePingPass.setText("");
                        // This stored count is what submitExamFromApp sends as cutScreenNum, and
                        // it is deleted only after a successful hand-in.
                        HawkUtil.getInstance().setExamSwitchScreenNum(examStudentId, HawkUtil.getInstance().getExamSwitchScreenNum(examStudentId) + 1);
                        setQiePingVis(false);
                        switchScreenPassFlag = false;
                        saveCutScreenInfo(SaveCutScreenInfoRequestBody.end(getExamStudentId()));
                    } else {
                        Toast.makeText(ExamRespondActivity.this, switchScreenPassResult.getData().getTip(), Toast.LENGTH_SHORT).show();
                        switchScreenPassFlag = false;
                    }
                } else {
                    Toast.makeText(ExamRespondActivity.this, (switchScreenPassResult != null && switchScreenPassResult.getData() != null) ? switchScreenPassResult.getData().getTip() : "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    switchScreenPassFlag = false;
                }
            }
        });
    }

    private void getAPPStartExamInfo() {
        // Sends the user, exam, sitting, device report and push registration id. Code 200 with
        // data sets up the session, 1206 triggers forceSubmit, and any other code shows the
        // message and closes the screen.
        NetworkService.getInstance().getAPI().getAppExamStartInfo(Constants.getUserId(), getExamId(), getExamStudentId(), getMachineInfo(), JPushInterface.getRegistrationID(this)).enqueue(new Callback<ExamRespondInfoResult>() {
            @Override
            public void onFailure(Call<ExamRespondInfoResult> call, Throwable t) {
                hideLoading();
                Toast.makeText(ExamRespondActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ExamRespondInfoResult> call, Response<ExamRespondInfoResult> response) {
                ExamRespondInfoResult result = response.body();
                hideLoading();
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                } else {
                    ExamRespondInfoResult.DataBean examData = result.getData();
                    if (result.getCode() == 200 && examData != null) {
                        answerOrder = examData.getAnswerOrder();
                        flowMaxNum = examData.getSubmitNum();
                        openSwitchScreen = examData.getOpenCut();
                        reviewType = examData.getReviews();
                        //从数据库查询数据
                        getDataFromDataBase();
                        initMarkSwitch();
                        reviewController.init(examStudentId, reviewType);

                        // The overlay appears at start only when the guard is on, identity
                        // verification for this sitting has not been recorded, and the server
                        // flags showCut.
                        if (openSwitchScreen == 1
                                && !HawkUtil.getInstance().hasVerifiedInIdentityVerifyPage(getExamStudentId())
                                && examData.getShowCut() == 1) {
                            setQiePingVis(true);
                        }

                        // A positive delayed end takes priority over the normal end. The countdown
                        // length is the end minus the server's now, so the device clock plays no
                        // part. Example: end 3,600,000 and now 3,000,000 start a 600,000 ms
                        // countdown.
                        if (result.getData().getDelayEndTime() > 0) {
                            endTime = result.getData().getDelayEndTime();
                            countdownView.start(result.getData().getDelayEndTime() - result.getData().getNowDate()); // 开始倒计时
                        } else {
                            endTime = result.getData().getEndTime();
                            countdownView.start(result.getData().getEndTime() - result.getData().getNowDate()); // 开始倒计时
                        }
                    } else if (result.getCode() == 1206) {
                        forceSubmit();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 1. 移除 handler 的定时任务
        cutScreenCheckHandler.removeCallbacks(cutScreenStatusCheck);
        // 2. 取消 EventBus 注册
        EventBus.getDefault().unregister(this);
        // 3. 移除 window 的 flag
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 4. 停止倒计时
        if (countdownView != null) {
            // The field is set to null so later callbacks that null-check countdownView do not
            // restart the timer after the screen is gone.
            countdownView.stop();
            countdownView = null;
        }
    }

    /**
     * Snapshot of marked question ids, refreshed only in showCardPopup and read by isMarked.
     */
    private Set<String> markedQuestions;
    View groupMark;

    private void initMarkSwitch() {
        // With reviewType 2, the mark group and icon are neither shown nor wired here. Otherwise a
        // tap toggles the mark on the current question, the first child for a group page, and
        // swaps the icon.
        if (reviewType != 2) {
            groupMark.setVisibility(View.VISIBLE);
            ivMark.setVisibility(View.VISIBLE);
            ivMark.setOnClickListener(v -> {
                Subject current = getCurrentSubject();
                if (current == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                boolean isMarked = ExamMarkUtils.isMarked(ExamRespondActivity.this, examStudentId, current.id);
                if (isMarked) {
                    ExamMarkUtils.removeMark(ExamRespondActivity.this, examStudentId, current.id);
                    ivMark.setImageResource(R.mipmap.ic_stu_unpinned);
                } else {
                    ExamMarkUtils.mark(ExamRespondActivity.this, examStudentId, current.id);
                    ivMark.setImageResource(R.mipmap.ic_stu_pinned);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void resetMarkStatus() {
        // Does nothing before questions load. It is called after page changes and when the card
        // closes, so the icon that showCardPopup hid comes back with the right image.
        Subject current = getCurrentSubject();
        if (current == null) {
            return;
        }
        if (reviewType != 2) {
            ivMark.setVisibility(View.VISIBLE);
        }

        boolean isMarked = ExamMarkUtils.isMarked(ExamRespondActivity.this, examStudentId, current.id);
        if (isMarked) {
            ivMark.setImageResource(R.mipmap.ic_stu_pinned);
        } else {
            ivMark.setImageResource(R.mipmap.ic_stu_unpinned);
        }
    }

    private Subject getCurrentSubject() {
        // Returns the first child for a group page, so marks are keyed on the child id just as
        // isMarked looks them up. Returns null before load or when currentNum is out of range.
        if (questionLists != null && currentNum >= 0 && currentNum < questionLists.size()) {
            Subject current = questionLists.get(currentNum);

            if (current.questionList != null && !current.questionList.isEmpty()) {
                return current.questionList.get(0);
            } else {
                return current;
            }
        }
        return null;
    }

    /**
     * 没有回答的问题列表
     *
     * @return
     */
    public List<Subject> noCompleted() {
        // Reads dao.allTest and runs it through dealList. A page counts as unanswered when its
        // answer JSON, the first child's for a group page, is empty, has no entries, or contains a
        // null or empty entry. Example: a fill answer ["x",""] counts as unanswered.
        List<Subject> allList = new ArrayList<>();
        loadDao();
        List<Subject> questionLists0 =  dealList(dao.allTest(examStudentId));
        for (Subject subject : questionLists0) {
            if (subject.questionList != null && subject.questionList.size() != 0) {
                if (TextUtils.isEmpty(subject.questionList.get(0).userChoice)) {
                    allList.add(subject);
                } else {
                    boolean isFlag = true;
                    StuAnswers temp = GsonUtil.deser(subject.questionList.get(0).userChoice, StuAnswers.class);
                    if (temp.answerList == null || temp.answerList.size() == 0) {
                        allList.add(subject);
                    } else {
                        for (String answer : temp.answerList) {
                            if (answer == null || "".equals(answer)) {
                                isFlag = false;
                                break;
                            }
                        }
                        if (!isFlag) {
                            allList.add(subject);
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(subject.userChoice)) {
                    allList.add(subject);
                } else {
                    boolean isFlag = true;
                    StuAnswers temp = GsonUtil.deser(subject.userChoice, StuAnswers.class);
                    if (temp.answerList == null || temp.answerList.size() == 0) {
                        allList.add(subject);
                    } else {
                        for (String answer : temp.answerList) {
                            if (answer == null || "".equals(answer)) {
                                isFlag = false;
                                break;
                            }
                        }
                        if (!isFlag) {
                            allList.add(subject);
                        }
                    }
                }
            }

        }
        return allList;
    }

    /**
     * 返回键弹出退出确认
     */
    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always goes through the confirmation popup.
        showBackPopup();
    }

    private void showBackPopup() {
        //隐藏软键盘
        EventBus.getDefault().post(EventBusUtils.HIDE_SOFT_KEYBOARD);
        // A second trigger while the popup is shown closes it. Confirming saves, posts every
        // stored answer and finishes without handing in, and finish then sends a cut-screen start
        // record if the guard is on.
        if (backPopup == null) {
            backPopup = new BackPopup(this);
            backPopup.setListener(new BackPopup.BackPopupListener() {
                @Override
                public void backListener() {
                    //退出前保存当前作答数据并提交流水
                    EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
                    // The flow post is asynchronous and finish follows at once, so its callbacks
                    // run while the screen is already closing.
                    getPartAnswerListData(true);
                    finish();
                }
            });
        } else {
            if (backPopup.isShow()) {
                backPopup.dismiss();
                return;
            }
        }
        new XPopup.Builder(this).asCustom(backPopup).show();
    }

    /**
     * 简单判断上次回答到哪里了
     *
     * @return
     */
    public int lastAnswer(List<Subject> list) {
        // A stored focus index wins and is returned one-based. Otherwise the scan returns the
        // questionNum of the first unanswered choice, judge, group, fill or essay page, or 0 when
        // none is found. Fill and Essay also count as unanswered when any entry is empty, and
        // other types are skipped.
        int reCode = 0;
        // 判断最近试题位置
        int examFocusQuestionIndex = HawkUtil.getInstance().getFocusExamQuestion(getExamStudentId(), examStudentId);
        if (examFocusQuestionIndex >= 0) {
            return examFocusQuestionIndex + 1;
        }

        for (int i = 0; i < list.size(); i++) {
            if ("Choice".equals(list.get(i).type) || "MultiChoice".equals(list.get(i).type) || "Judge".equals(list.get(i).type)) {
                if (list.get(i).userChoice == null || "".equals(list.get(i).userChoice)) {
                    reCode = list.get(i).questionNum;
                    break;
                }
            } else if ("Group1".equals(list.get(i).type) || "Group2".equals(list.get(i).type) || "Group3".equals(list.get(i).type)) {
                if (list.get(i).questionList == null || list.get(i).questionList.size() == 0 || list.get(i).questionList.get(0) == null
                        || list.get(i).questionList.get(0).userChoice == null || "".equals(list.get(i).questionList.get(0).userChoice)) {
                    reCode = list.get(i).questionNum;
                    break;
                }
            } else if ("Fill".equals(list.get(i).type) || "Essay".equals(list.get(i).type)) {//一个答案占了多个位置
                if (list.get(i).userChoice == null || "".equals(list.get(i).userChoice)) {
                    reCode = list.get(i).questionNum;
                    break;
                } else {
                    boolean isFlag = false;
                    StuAnswers temp = NBSGsonInstrumentation.fromJson(gson, list.get(i).userChoice, StuAnswers.class);
                    for (String answer : temp.answerList) {
                        if ("".equals(answer)) {
                            isFlag = true;
                            break;
                        }
                    }
                    if (isFlag) {
                        reCode = list.get(i).questionNum;
                        break;
                    }
                }
            }
        }
        return reCode;
    }

    /**
     * 直接提交页面
     */
    private void submitPage(CenterPopupView noticePopupView) {
        //考试结束就没必要继续收集更新了
        EventBus.getDefault().post(EventBusUtils.EXAM_TIMES_UP);
        // EXAM_TIMES_UP stops the fragments collecting first. Every stored answer is then posted
        // with sub true, which leads to submitExamFromApp once the flow save succeeds.
        loadDao();
        commitQuestionAnswer(dao.completedExam(examStudentId),true, noticePopupView, false, false);
    }

    private void commitQuestionAnswer(List<String> data, boolean sub, CenterPopupView noticePopupView, boolean isCheck, boolean isFinish) {
        // Parses each stored answer, drops Fill and Essay answers with no non-empty entry, maps
        // letters back to original options when answerOrder is "2" or "3", sorts multi-select
        // letters, copies answerList into studentAnswer and sends the batch as one encrypted flow.
        // A row that fails to parse or map is skipped on its own. sub asks for a hand-in after a
        // successful save, and isFinish closes the screen afterwards.
        List<StuAnswers> flowAnswerList = new ArrayList<>();// answers
        for (String answerData : data) {
            try {
                StuAnswers answers = GsonUtil.deser(answerData, StuAnswers.class);
                if ("Fill".equals(answers.questionType) || "Essay".equals(answers.questionType)) {
                    if (answers.answerList == null) {
                        continue;
                    }
                    boolean blankCheckFlag = false;
                    for (String item : answers.answerList) {
                        if (item != null && !item.isEmpty()) {
                            blankCheckFlag = true;
                            break;
                        }
                    }
                    // 空白答案 -> 不提交到流水中
                    if (!blankCheckFlag) {
                        log("==> 无效的答案[不提交]: " + answerData);
                        continue;
                    }
                }

                // 打印提交到服务器流水数据中的答案
                log("==> 提交的答案: " + answerData);
                // 当选项打乱的时候,保存考生数据需要进行问题处理
                if ("2".equals(answerOrder) || "3".equals(answerOrder)) {//选项打乱或混合时才需要处理
                    if ("Choice".equals(answers.questionType) || "MultiChoice".equals(answers.questionType)) {
                        // Each character of each answer is one letter. getIndex gives its shown
                        // position, choiceList gives the option text there, and choiceListCopy
                        // gives that option's original index, which getABC turns back into a
                        // letter. Example: answer "B", where the second shown option was
                        // originally third, becomes getABC(2).
                        for (int i = 0; i < questionLists.size(); i++) {
                            if (answers.questionId.equals(questionLists.get(i).id)) {
                                List<String> source = new ArrayList<>();// 答案
                                List<String> all = new ArrayList<>();// 选项
                                if (answers.answerList !=null && answers.answerList.size() > 0)
                                    for (int j = 0; j < answers.answerList.size(); j++) {
                                        if (answers.answerList.get(j) != null) {
                                            char[] arr = answers.answerList.get(j).toCharArray();
                                            for (int m = 0; m < arr.length; m++) {
                                                all.add(String.valueOf(arr[m]));
                                            }
                                        }
                                    }
                                for (String choose : all) {
                                    int index = AppUtils.getIndex(choose);
                                    String key = questionLists.get(i).choiceList.get(index);
                                    String chooseAnswer = questionLists.get(i).choiceListCopy.get(key) + "";
                                    chooseAnswer = AppUtils.getABC(Integer.parseInt(chooseAnswer));
                                    source.add(chooseAnswer);
                                }
                                Collections.sort(source);
                                answers.answerList = source;
                            }
                        }
                    } else if ("Group1".equals(answers.questionType)) {
                        // Group1 children are mapped one whole answer string at a time through
                        // each child's own option maps, and the result is not sorted.
                        for (int i = 0; i < questionLists.size(); i++) {
                            if ("Group1".equals(questionLists.get(i).type)) {
                                for (Subject q : questionLists.get(i).questionList) {
                                    if (answers.questionId.equals(q.id)) {
                                        List<String> source = new ArrayList<>();// 答案
                                        for (String answer : answers.answerList) {
                                            int index = AppUtils.getIndex(answer);
                                            String key = q.choiceList.get(index);
                                            String value = q.choiceListCopy.get(key) + "";
                                            value = AppUtils.getABC(Integer.parseInt(value));
                                            source.add(value);
                                        }
                                        answers.answerList = source;
                                    }
                                }
                            }
                        }
                    } else if ("Group2".equals(answers.questionType)) {
                        // Group2 children are answered against the parent's options, so the
                        // parent's choiceList and choiceListCopy do the mapping.
                        for (int i = 0; i < questionLists.size(); i++) {
                            if ("Group2".equals(questionLists.get(i).type)) {//遍历组合题
                                for (Subject q : questionLists.get(i).questionList) {
                                    if (answers.questionId.equals(q.id)) {
                                        List<String> source = new ArrayList<>();// 答案
                                        for (String answer : answers.answerList) {
                                            int index = AppUtils.getIndex(answer);
                                            String key = questionLists.get(i).choiceList.get(index);
                                            String value = questionLists.get(i).choiceListCopy.get(key) + "";
                                            value = AppUtils.getABC(Integer.parseInt(value));
                                            source.add(value);
                                        }
                                        answers.answerList = source;
                                    }
                                }
                            }
                        }
                    } else if ("Group3".equals(answers.questionType)) {
                        // Group3 is split into letters like MultiChoice but mapped through the
                        // child's options, then sorted.
                        for (int i = 0; i < questionLists.size(); i++) {
                            if ("Group3".equals(questionLists.get(i).type)) {//遍历组合题
                                for (Subject q : questionLists.get(i).questionList) {
                                    if (answers.questionId.equals(q.id)) {
                                        List<String> source = new ArrayList<>();// 答案
                                        List<String> list = new ArrayList<>();
                                        if(answers.answerList!=null && answers.answerList.size()>0)
                                            for (int j = 0; j < answers.answerList.size(); j++) {
                                                if(answers.answerList.get(j)!=null){
                                                    char[] arr = answers.answerList.get(j).toCharArray();
                                                    for (int m = 0; m < arr.length; m++) {
                                                        list.add(String.valueOf(arr[m]));
                                                    }
                                                }
                                            }
                                        for (String choose : list) {
                                            int index = AppUtils.getIndex(choose);
                                            String key = q.choiceList.get(index);
                                            String chooseAnswer = q.choiceListCopy.get(key) + "";
                                            chooseAnswer = AppUtils.getABC(Integer.parseInt(chooseAnswer));
                                            source.add(chooseAnswer);
                                        }
                                        Collections.sort(source);
                                        answers.answerList = source;
                                    }
                                }
                            }
                        }
                    }
                } else if ("MultiChoice".equals(answers.questionType) || "Group3".equals(answers.questionType)) {
                    // Without option shuffling, MultiChoice and Group3 answer lists are only
                    // sorted as whole strings here; the letter sort below runs in both cases.
                    Collections.sort(answers.answerList);
                }
                // Example for the letter sort: "CA" becomes "AC", and a null or empty entry
                // becomes "", so the list keeps its length.
                if ("MultiChoice".equals(answers.questionType) || "Group3".equals(answers.questionType)) {
                    //每个答案内部按选项字母排序
                    List<String> source = new ArrayList<>();// 答案
                    for (int i = 0; i < answers.answerList.size(); i++) {
                        if (answers.answerList.get(i) != null && !"".equals(answers.answerList.get(i))) {
                            char[] all = answers.answerList.get(i).toCharArray();
                            List<String> temp = new ArrayList<>();
                            for (char c : all) {
                                temp.add(String.valueOf(c));
                            }
                            Collections.sort(temp);
                            StringBuffer sb = new StringBuffer();
                            for (String s : temp) {
                                sb.append(s);
                            }
                            source.add(sb.toString());
                        } else {
                            source.add("");
                        }
                    }
                    answers.answerList = source;
                }
                answers.studentAnswer = answers.answerList;
                flowAnswerList.add(answers);
            } catch (Exception e) {

            }
        }

        // The analytics event fires on every flow commit, including the start-up replay and each
        // card opening, not only on the final hand-in.
        TKSensorsDataEvent.submitExam(getExamName(), currentMajor, null, examSumScore, questionCount, getExamId(), DateUtil.getCurrentDay(DateUtil.YYYYMMDDHHMM));
        AnswerFlowParam flowBean = new AnswerFlowParam();
        flowBean.setUserId(Constants.getUserId());
        flowBean.setExamId(getExamId());
        flowBean.setExamStudentId(getExamStudentId());
        flowBean.setClientAnswerTime(System.currentTimeMillis());
        flowBean.setListFlow(flowAnswerList);
        log("==> 提交的流水中答案数量为: " + flowAnswerList.size());
        String json = NBSGsonInstrumentation.toJson(gson, flowBean);
        //json  历史作答数据
        NetworkService.getInstance().getAPI().saveAnswerFlow(AESUtil.encrypt(json)).enqueue(new Callback<SaveAnswerFlowResult>() {
            @Override
            public void onFailure(Call<SaveAnswerFlowResult> call, Throwable t) {
                // A failed flow removes the loader and never goes on to a hand-in; with isFinish
                // it still closes the screen.
                hideLoading();
                if (isFinish) {
                    finish();
                }
            }

            @Override
            public void onResponse(Call<SaveAnswerFlowResult> call, Response<SaveAnswerFlowResult> response) {
                SaveAnswerFlowResult result = response.body();
                if (result != null) {
                    if (result.submitSuccess()) {
                        boolean forceSubmit = result.isForceSubmit();
                        // A routine save with no server force ends here. A requested hand-in, or a
                        // server-flagged forceSubmit even on a routine save, goes on to
                        // submitExamFromApp with the loader still up.
                        if(!forceSubmit && !sub){
                            hideLoading();
                        } else {
                            if (forceSubmit) {
                                Toast.makeText(ExamRespondActivity.this, "您已被强制收卷，如有疑问请联系监考教师！", Toast.LENGTH_LONG).show();
                            }
                            submitExamFromApp(noticePopupView);
                        }
                    } else {
                        hideLoading();
                        Toast.makeText(ExamRespondActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // isFinish closes the screen whatever the outcome in the body, even when a
                    // hand-in was just started above.
                    if (isFinish) {
                        finish();
                    }
                }
            }
        });
    }


    /**
     * 正式提交试卷考场报名ID+防切屏次数
     */
    private void submitExamFromApp(CenterPopupView noticePopupView) {
        // Sends examStudentId, the stored switch-screen count and saveModel as encrypted JSON. On
        // success the stored count is cleared, the passed popup is dismissed and the success popup
        // closes the activity. On failure the student stays on the page and can hand in again.
        String examStudentId = getExamStudentId();
        Integer cutScreenNum = HawkUtil.getInstance().getExamSwitchScreenNum(this.examStudentId);
        // 1. 创建 Map 并添加参数
        Map<String, Object> params = new HashMap<>();

        params.put("examStudentId", examStudentId);
        params.put("cutScreenNum",  cutScreenNum);
        params.put("saveModel", saveModel);

        // 2. 将 Map 转换为 JSON 字符串
        String json = NBSGsonInstrumentation.toJson(gson, params);
        NetworkService.getInstance().getAPI().submitExamFromApp(AESUtil.encrypt(json)).enqueue(new Callback<ExamSubmitResult>() {
            @Override
            public void onFailure(Call<ExamSubmitResult> call, Throwable t) {
                hideLoading();
                Toast.makeText(ExamRespondActivity.this, "交卷异常，请联系管理员", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ExamSubmitResult> call, Response<ExamSubmitResult> response) {
                hideLoading();
                ExamSubmitResult result = response.body();
                if (result != null) {
                    if (result.submitSuccess()) {
                        // 交卷成功，清除切屏次数记录
                        HawkUtil.getInstance().deleteExamSwitchScreen(ExamRespondActivity.this.examStudentId);
                        if (noticePopupView != null) {
                            noticePopupView.dismiss();
                        }
                        showExamSubmitSuccess();
                    } else {
                        Toast.makeText(ExamRespondActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showExamSubmitSuccess() {
        // The popup cannot be dismissed by back or by an outside tap. delayDismiss(3000) closes it
        // after three seconds, and onDismiss then finishes the activity.
        if (examSubmitSuccess == null) {
            examSubmitSuccess = new ExamSubmitSuccess(this);
        }
        new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
                finish();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(examSubmitSuccess).show();
        examSubmitSuccess.delayDismiss(3000);
    }

    private void checkExamIsDelay() {
        // Runs when the countdown ends. No delay, a missing body or a non-200 code forces a
        // hand-in with saveModel 2. A delayed end still in the future restarts the countdown, for
        // example lastDelayEndTime 7,200,000 and nowDate 6,900,000 give 300,000 ms more. A network
        // failure hands in without changing saveModel.
        NetworkService.getInstance().getAPI().checkExamIsDelay(
                getExamStudentId(),
                Constants.getUserId()
        ).enqueue(new Callback<CheckExamIsDelayResult>() {
            @Override
            public void onResponse(Call<CheckExamIsDelayResult> call, Response<CheckExamIsDelayResult> response) {
                CheckExamIsDelayResult result = response.body();
                if (result == null || result.getCode() != 200 || result.getData() == null || !result.getData().isIsDelay()) {
                    // 强制交卷（当前考场无延时设置）
                    saveModel = 2;
                    showLoading();
                    submitPage(null);
                } else {
                    // 有延时
                    long delayEndTime = result.getData().getLastDelayEndTime(); // 延时结束时间
                    long nowDate = result.getData().getNowDate();  // 当前时间
                    if (delayEndTime > nowDate) {
                        // 延时后结束时间未到，重启倒计时
                        if (countdownView != null) {
                            endTime = result.getData().getLastDelayEndTime();
                            countdownView.start(delayEndTime - nowDate); // 开始倒计时
                        }
                    } else {
                        // 延时后结束时间已到    提交试卷（当前考场存在延时设置）
                        saveModel = 2;
                        showLoading();
                        submitPage(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckExamIsDelayResult> call, Throwable t) {
                showLoading();
                submitPage(null);
            }
        });
    }

    /**
     * ******************************************************************
     * 第3步：单击事件逻辑以及页面显示逻辑
     * *****************************************************************
     */

    private void setPreOrNextStyle() {

        // Hides the keyboard before restyling, so it does not stay open over a new page.
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            }
        }

        // With more than one page, Previous is disabled only at index 0 and both buttons are
        // enabled from index 1. With a single page both are disabled, and the Next handler still
        // opens the card on the last page.
        if (maxNum > 1) {
            if (currentNum < 1) {
                //第一题,禁用上一个
                linearLayoutPre.setClickable(false);
                imageViewPre.setImageResource(R.mipmap.icon_preview_normal);
                textViewPre.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                //启用上一个和下一个
                linearLayoutPre.setClickable(true);
                imageViewPre.setImageResource(R.mipmap.icon_preview_checked);
                textViewPre.setTextColor(getResources().getColor(R.color.recommond_text_color));

                linearLayoutNext.setClickable(true);
                imageViewNext.setImageResource(R.mipmap.icon_next_checked);
                textViewNext.setTextColor(getResources().getColor(R.color.recommond_text_color));
            }
        } else {
            //禁用下一个
            linearLayoutNext.setClickable(false);
            imageViewNext.setImageResource(R.mipmap.icon_next_normal);
            textViewNext.setTextColor(getResources().getColor(R.color.text_color));
            //禁用上一个
            linearLayoutPre.setClickable(false);
            imageViewPre.setImageResource(R.mipmap.icon_preview_normal);
            textViewPre.setTextColor(getResources().getColor(R.color.text_color));
        }
        // Html.fromHtml renders the font tag, so currentNum 4 with maxNum 20 shows a blue 5
        // followed by /20.
        String start = "<font  color='#389ce6'>";
        String end = "</font>";
        textViewNum.setText(Html.fromHtml(start + (currentNum + 1) + end + "/" + maxNum));
        //题型要区分去显示
        textViewQuestionType.setText(("Judge".equals(questionLists.get(currentNum).type) || "Fill".equals(questionLists.get(currentNum).type) || "Group3".equals(questionLists.get(currentNum).type) || "Essay".equals(questionLists.get(currentNum).type)) ?
                questionLists.get(currentNum).questionModelName : questionLists.get(currentNum).questionModelName + "型题");
        textViewQuestionType.setSelected(true);
    }

    /**
     * 提交流水：强制提交全部已作答数据，或在达到阈值/含简答题时提交候选流水
     *
     * @param isForceCheck 为 true 时直接提交全部已作答数据
     */
    private void getPartAnswerListData(boolean isForceCheck) {
        // A batch is sent when the queue reaches flowMaxNum or holds any Essay answer. New answers
        // go to the front, so pollLast drains oldest first and the batch is sent with isCheck
        // true. Example: flowMaxNum 5 with three queued choice answers waits; a fourth that is an
        // Essay sends all four. An empty drain sends nothing.
        log( "==> getPartAnswerListData: showCard is " + isForceCheck);
        try {
            if (isForceCheck) {
                commitQuestionAnswer(dao.completedExam(examStudentId),false, null, false, false);
            } else {
                log("==> ");
                log("==> ********************************************** <==");
                log( "==> 准备检测是否需要提交流水");
                log("==> 服务端配置的流水提交阈值为: " + flowMaxNum);
                log("==> 待提交的答案数量为: " + answerListForFlow.size());
                boolean needRecord = answerListForFlow.size() >= flowMaxNum;
                if (answerListForFlow.size() < flowMaxNum) {
                    for(StuAnswerForSubmitFlow fow : answerListForFlow) {
                        if ("Essay".equals(fow.answer.questionType)) {
                            needRecord = true;
                            log( "==> 满足条件: 含有简答题, 即将触发提交流水");
                            break;
                        }
                    }
                }
                if (needRecord) {
                    List<String> items = new ArrayList<String>(answerListForFlow.size());
                    // Draining empties answerListForFlow, while answerMap keeps each question's
                    // last JSON so unchanged answers are not queued again.
                    StuAnswerForSubmitFlow fow = answerListForFlow.pollLast();
                    while (fow != null) {
                        String answer = fow.answerString;
                        items.add(answer);
                        log( "==> " + answer);
                        fow = answerListForFlow.pollLast();
                    }
                    log( "==> 准备提交流水: 待提交的流水数量为: " + items.size());
                    if (items.isEmpty()) {
                        log( "==> 待提交的流水数量为0, 不需要提交.");
                        return;
                    }
                    commitQuestionAnswer(items,false, null, true, false);
                } else {
                    log( "==> 不满足条件, 不触发提交流水");
                }
            }
        } catch (Exception e) {

        }
    }

    private void addAnswerToPartAnswerList() {
        // Queues the current page's stored answer for the next batch; group pages read it by their
        // single child's id. Nothing is queued when no answer is stored or every entry is null or
        // empty.
        if (questionLists == null || currentNum >= questionLists.size()) {
            return;
        }
        log( "==> ");
        log("==> ********************************************** <==");
        log( "==> 准备添加答案至FlowList, currentNum: " + currentNum);
        loadDao();
        String answerDataStr = "";
        if ("Group1".equals(questionLists.get(currentNum).type) || "Group2".equals(questionLists.get(currentNum).type) || "Group3".equals(questionLists.get(currentNum).type)) {
            answerDataStr = dao.getAnswerByChildId(examStudentId, questionLists.get(currentNum).questionList.get(0).id);
        } else {
            answerDataStr = dao.getAnswerByChildId(examStudentId, questionLists.get(currentNum).id);
        }

        if (answerDataStr == null || answerDataStr.isEmpty()) {
            log("==> 答案为空, 不做处理, return.");
            log("==> ********************************************** <==");
            log("==> ");
            return;
        }

        StuAnswers answers = NBSGsonInstrumentation.fromJson(gson, answerDataStr, StuAnswers.class);
        boolean defaultStu = true;
        for (String item: answers.answerList) {
            if (item == null || item.isEmpty()) {
                continue;
            } else {
                defaultStu = false;
                break;
            }
        }
        if (defaultStu) {
            log("==> 答案为默认的空答案模板, 不做处理, return.");
            return;
        }

        // A first answer for a question is queued and remembered in answerMap. A later one is
        // queued only if its JSON differs from the remembered lastAnswerString, which is updated
        // first, so revisiting a page without editing queues nothing.
        StuAnswerForSubmitFlow envelope = answerMap.get(answers.questionId);
        if (envelope == null) {
            log("==> 答案不存在, 直接添加至链表首位.");
            envelope = new StuAnswerForSubmitFlow(answers, answerDataStr);
            answerListForFlow.addFirst(envelope);
            answerMap.put(answers.questionId, envelope);
        } else {
            // 同一道题的 answer，先进行一个内容判重优化的操作
            if (answerDataStr.equals(envelope.lastAnswerString)) {
                log("==> 答案内容与同题目上一次的答案一致, 不做处理.");
            } else {
                log("==> 答案内容与同题目上一次的答案不一致, 需要添加至链表首位.");
                envelope.lastAnswerString = answerDataStr;
                envelope = new StuAnswerForSubmitFlow(answers, answerDataStr);
                answerListForFlow.addFirst(envelope);
            }
        }
        log("==> ********************************************** <==");
        log("==> ");
        // 触发获取当前是否有大于提交流水阈值的数据
        getPartAnswerListData(false);
    }

    Handler handler = new Handler(Looper.getMainLooper());

    private void loadDao() {
        // Lazy creation. onCreate calls it through checkFlowStatus, so dao is already set when any
        // listener or callback runs.
        if (dao == null) {
            dao = new SubjectService();
        }
    }

    private void showLoading() {
        if (loadingPopup == null) {
            loadingPopup = new LoadPopup(this);
        }
        // The loader cannot be dismissed by back or by an outside tap; only hideLoading removes
        // it.
        new XPopup.Builder(this).dismissOnBackPressed(false).
                dismissOnTouchOutside(false).asCustom(loadingPopup).show();
    }

    private void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * From start info: passed to reviewController.init, and the value 2 turns off the marking
     * controls.
     */
    private int reviewType;

    /**
     * Equal when both are null, or both have the same size and each contains every element of the
     * other; order is ignored and duplicates are not counted. Example: [a,a,b] and [a,b,b] compare
     * equal.
     */
    public static boolean isListEqual(List<?> a, List<?> b) {
        // 1. 同一对象
        if (a == b) return true;

        // 2. 其中一个为null
        if (a == null || b == null) {
            // 两个都为null才相等，一个null另一个非null则不相等
            return a == b;
        }

        // 3. 长度不相等
        if (a.size() != b.size()) {
            return false;
        }

        // 4. 双向检查元素是否互相包含
        for (Object item : a) {
            if (!b.contains(item)) {
                return false;
            }
        }
        for (Object item : b) {
            if (!a.contains(item)) {
                return false;
            }
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils event) {
        // Other EventBusUtils values posted on the bus are ignored by this subscriber.
        if (event == EventBusUtils.SHOW_EXAM_RESPOND_BOTTOM) {//显示底部
            bottomContent.setVisibility(View.VISIBLE);
        } else if (event == EventBusUtils.HIDE_EXAM_RESPOND_BOTTOM) {// 隐藏底部
            bottomContent.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StuAnswers answers) {
    }


    @Override
    public void finish() {
        // The exits in this class go through here, so each one sends CLOSE_EXAM_RESPONSE and, with
        // the guard on, a cut-screen start record before the activity closes.
        EventBus.getDefault().post(EventBusUtils.CLOSE_EXAM_RESPONSE);
        if (openSwitchScreen == 1) {
            saveCutScreenInfo(SaveCutScreenInfoRequestBody.start(examStudentId));
        }
        super.finish();
    }

    @Override
    public void onActionExplain(Group group) {
        // Looks up the description by the group's name in the cached score info and falls back to
        // a placeholder text when nothing is found.
        String desc = groupExplain(group.getName());
        if (desc == null || desc.isEmpty()) {
            desc = "暂无题型说明";
        }

        CommonCenterPopup popup =
                new CommonCenterPopup.Builder()
                        .withTitle("题型说明", Gravity.START)
                        .withContent(desc, Gravity.START)
                        .showTitleLine(true)
                        .build(this);
        new XPopup.Builder(this).asCustom(popup).show();
    }

    @Override
    public void onAnswerSheetItemClicked(Subject data) {
        // location 从 1 开始，转换为 ViewPager 下标
        final int questionNum = Math.max(data.location - 1, 0);
        // The card closes before the reviewController check, so a refused jump leaves the student
        // on the current page with the card shut.
        headerNull.setVisibility(View.GONE);
        constraintLayoutCard.setVisibility(View.GONE);
        resetMarkStatus();
        List<Subject> allList = dealList(dao.findAll(examStudentId));
        ReviewResult result = reviewController.isAllowed(allList, currentNum, questionNum);
        ReviewResultHandler.handleReviewResult(ExamRespondActivity.this, result, new ReviewResultHandler.OnAllowedCallback() {
            @Override
            public void onAllowed() {
                currentNum = questionNum;
                viewPager.setCurrentItem(currentNum, false);
                setPreOrNextStyle();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public int focusPosition() {
        return currentNum;
    }

    @Override
    public boolean isMarked(Subject data) {
        // Uses the snapshot taken in showCardPopup, and group pages match on their first child's
        // id, the same id the mark toggle stores.
        if (markedQuestions == null || markedQuestions.isEmpty()) {
            return false;
        }
        Subject current;
        if (data.questionList == null || data.questionList.isEmpty()) {
            current = data;
        } else {
            current = data.questionList.get(0);
        }
        return markedQuestions.contains(current.id);
    }

    @Override
    public String groupScore(String questionModelId) {
        // groupScore, groupExplain and questionScore read cached score info. A lookup while it is
        // missing starts a request and returns "", so the values appear on a later bind.
        ExamExtInfo info = getScoreInfo();
        if (info == null) return "";
        ExamExtInfo.IModel model = info.model(questionModelId);
        if (model == null) return "";
        return model.score();
    }

    @Override
    public String groupExplain(String questionModelId) {
        ExamExtInfo info = getScoreInfo();
        if (info == null) return "";
        ExamExtInfo.IModel model = info.model(questionModelId);
        if (model == null) return "";
        return model.desc();
    }

    @Override
    public String questionScore(String name) {
        ExamExtInfo info = getScoreInfo();
        if (info == null) return "";
        ExamExtInfo.IQuestion question = info.question(name);
        if (question == null) return "";
        String score = question.score();
        if (score.isEmpty()) return "";
        return score;
    }

    private ExamExtInfo getScoreInfo() {
        // A missing cache starts a non-first request, so no start-info fetch follows;
        // isRequestingScoreInfo stops repeated lookups from sending duplicate requests.
        if (examExtInfo == null) {
            requestModelScoreInfo(false);
        }
        return examExtInfo;
    }

    private void requestModelScoreInfo(boolean firstRequest) {
        // With no examId it returns before any request, so the start-info step that firstRequest
        // would trigger is never reached. A request already in flight also causes an early return.
        String examId = getExamId();
        if (examId == null || examId.isEmpty()) {
            return;
        }
        if (isRequestingScoreInfo) {
            return;
        }
        isRequestingScoreInfo = true;
        NetworkService.getInstance()
                .getAPI()
                .getExamQuestionModelAndQuestionScore(examId)
                .enqueue(new Callback<ExamExtInfoVo>() {
                    @Override
                    public void onResponse(Call<ExamExtInfoVo> call, Response<ExamExtInfoVo> response) {
                        // Any reply clears the flag, even an error status or a missing body. For
                        // the first request, both this callback and onFailure go on to
                        // getAPPStartExamInfo, so a score-info failure does not block the exam.
                        isRequestingScoreInfo = false;
                        if (response.isSuccessful()) {
                            ExamExtInfoVo vo = response.body();
                            if (vo != null) {
                                examExtInfo = vo.data;
                            }
                        }
                        if (firstRequest) {
                            getAPPStartExamInfo();
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamExtInfoVo> call, Throwable t) {
                        isRequestingScoreInfo = false;
                        log("===> requestModelScoreInfo Error: " + t);
                        if (firstRequest) {
                            getAPPStartExamInfo();
                        }
                    }
                });
    }

    @Override
    public void beforeToAttached() {
        // Set before a question fragment opens attached content, so the pause and focus loss this
        // causes do not raise the overlay.
        isInVideoPlayer = true;
    }

    @Override
    public void backFromAttached(boolean checkScreen) {
        // The fragment passes checkScreen to decide whether returning should still raise the
        // overlay when the guard is on.
        isInVideoPlayer = false;
        if(checkScreen && openSwitchScreen == 1){
            setQiePingVis(true);
        }
    }

    private void saveCutScreenInfo(SaveCutScreenInfoRequestBody body) {
        // Sends a cut-screen start or end record. Neither outcome changes any state; both are only
        // logged.
        NetworkService.getInstance()
                .getAPI()
                .saveStudentCutScreenInfo(body)
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        if (response.body() != null && response.body().getCode() == 200) {
                           log("===> saveCutScreenInfo success");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        log("===> saveCutScreenInfo onFailure:" + t);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // These lifecycle overrides only add tracing hooks around the default behaviour.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

}
