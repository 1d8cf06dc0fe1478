/*
 * Runs one homework answering session: questions from a local store are reordered and split into
 * one page per sub-question, shown in a ViewPager, and uploaded bit by bit through an
 * AnswerFlowController before an encrypted bulk submit. Loading is a chain through MyHandler:
 * initViewsAndEvents requests score info, whose callback sends message 1 to fetch task settings,
 * whose reply sends message 2 to build the pages and start the countdown. Submitting goes through
 * commitPaper, which checks server time and then sends message 0 to assemble the answers and map
 * reordered option letters back. A password overlay covers the screen when the app pauses or loses
 * focus under task flags set by the server. Shared fields such as index, subjects, mData,
 * isClickCommit and saveModel tie navigation, the answer sheet and submit together.
 */
package com.tortetec.exam_android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.common.sensors.TKSensorsDataEvent;
import com.google.gson.Gson;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.VirtualApkCheckUtil;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.AnswerAdapter;
import com.tortetec.exam_android.adapter.SubjectAdapter;
import com.tortetec.exam_android.adapter.ViewPagerAdapter;
import com.tortetec.exam_android.adapter.answersheet.AnswerSheetAdapter;
import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.adapter.answersheet.exam.ExamAnswerSheetHelper;
import com.tortetec.exam_android.adapter.answersheet.exam.HomeworkItem;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.bean.ExamExtInfo;
import com.tortetec.exam_android.bean.ExamExtInfoVo;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ExamTaskInfoResultVo;
import com.tortetec.exam_android.entity.SaveAllAnswer;
import com.tortetec.exam_android.entity.SaveSignUpVo;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.entity.TaskLeftTimeResultVO;
import com.tortetec.exam_android.entity.TimeVo;
import com.tortetec.exam_android.events.HomeworkDeletedEvent;
import com.tortetec.exam_android.events.HomeworkShouldReloadEvent;
import com.tortetec.exam_android.fragment.QuestionFragment;
import com.tortetec.exam_android.module.homework.AnswerFlowController;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.param.MachineInfo;
import com.tortetec.exam_android.popup.BackPopup;
import com.tortetec.exam_android.popup.CardUnFinishPopup;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.popup.ExamFinishPopup;
import com.tortetec.exam_android.popup.ExamNoAnswerQuestionPopup;
import com.tortetec.exam_android.popup.ExamUnFinishPopup;
import com.tortetec.exam_android.result.SwitchScreenPassResult;
import com.tortetec.exam_android.utils.AESUtil;
import com.tortetec.exam_android.utils.AndroidBug5497Workaround;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.GsonUtil;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.MachineInfoUtil;
import com.tortetec.exam_android.utils.QuestionHash;
import com.tortetec.exam_android.utils.SoftKeyBoardListener;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.view.ActionSheetDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns the whole answering session and is the callback target for the answer sheet, group and
 * question score lookups, attached-media hooks and answer-flow submit errors, so those components
 * read index, score info and overlay state through this activity.
 */
public class DoHomeWorkSubjectActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        AnswerSheetAdapter.AnswerSheetActionCallback<Group, Subject>, HomeworkItem.StatusLogicDelegate, Group.ScoreDelegate,
        QuestionFragment.QuestionScoreDelegate, QuestionFragment.ExamAttachedCallback, AnswerFlowController.AnswerFlowSubmitErrorCallback {
    /**
     * Direction codes understood by doResult: RIGHT moves index forward by one page, LEFT moves it
     * back by one.
     */
    public static final int        RIGHT         = 0;
    public static final int        LEFT          = 1;
    /**
     * Zero-based position within subjects of the page on screen. onPageSelected, doResult, the
     * answer sheet and the unanswered-list popup keep it in step with the ViewPager, and
     * getCurrentSubjectAnswerString and focusPosition read it.
     */
    public              int        index         = 0;
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the extras. When true it turns on reordering in dealList, incremental answer
     * uploads through compile, the countdown, the overlay triggers and the option-letter mapping
     * at submit; when false, the task info reply must allow a repeat attempt before any pages are
     * built.
     */
    boolean           isFirst       = false;
    /**
     * Only read by getFinishIntent, where a value of 4 adds two to frequencyNum instead of one.
     */
    int               joined        = 0;
    AnswerAdapter     answerAdapter;
    private EditText qiePingPass;
    private ImageView qiePingBack;
    private ConstraintLayout qiePingContent;
    private LinearLayout qiePingContentCenter;
    private TextView qiePingButton;
    /**
     * Kept so onDestroy can hand the same listener back to
     * SoftKeyBoardListener.removeSoftKeyboardObserver.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    TextView                           toolbarTitle;
    private TextView                   subjectType;
    private CountdownView              subject_time;
    private Dao                        dao;
    private TextView                   answerProgress;
    TextView                           textViewJiaoJuan;
    private ViewPager                  hackyViewPager;
    private RadioButton                doSubjectPreview;
    private RadioButton                doSubjectNext;
    InputMethodManager                 imm;
    private List<Subject>              subjects;
    /**
     * Carries the three load and submit steps as messages 0, 1 and 2. It is created in
     * initViewsAndEvents before any network call that posts to it, recreated on demand in
     * commitPaper's callback, and emptied in onDestroy.
     */
    private MyHandler myHandler = null;
    LinearLayout linearLayoutCard;
    View linearLayoutCardView;
    private ImageView                  naoZhongImage;
    RecyclerView                       answerSheetRecyclerView;
    private LinearLayout               bottomContent;
    Bundle                             bundle;
    private int                        temp;
    private TopbarView                 topbarView;
    /**
     * Deadline in milliseconds chosen when message 2 starts the countdown; commitPaper compares
     * server time with it, less one second, before an automatic submit goes through.
     */
    private long                       currentEndTime;
    BackPopup                          backPopup;
    CardUnFinishPopup                  cardUnFinishPopup;
    ExamFinishPopup                    finishPopup;
    ExamUnFinishPopup                  unFinishPopup;
    private ImageView                  toolbarWatch;
    private int                        frequencyNum;
    /**
     * Fixed at 5 in initViewsAndEvents and handed to AnswerFlowController unchanged.
     */
    private int                        strategyNum;
    private int                        position;
    private String                     answerStartTime;
    private String                     answerTime;
    private String                     isSetAnswerTime;
    /**
     * Order mode from the task info reply: null or "0" leaves the stored order, "1" reorders
     * within type sections, "2" reorders options, "3" does both. "2" and "3" also make the submit
     * step translate chosen letters back to the stored order.
     */
    private String                     answerOrder;
    private String                     isRepeatAnswer;
    private String                     repeatAnswerTime;
    private String                     endTime;
    /**
     * Submit guard: commitPaper clears it on entry and the failure paths of the submit set it back
     * to true, while a successful submit leaves it false so neither a second submit nor the
     * focus-loss overlay can start. It is a boxed Boolean, auto-unboxed in each condition.
     */
    private Boolean                    isClickCommit = true;
    /**
     * Rebuilt by each dealList call; maps a group question id to the page positions of its split
     * children, for example {"G": [1, 2, 3]}, and is used only to fill numSize.
     */
    private Map<String, ArrayList<Integer>>    map;
    ViewPagerAdapter                   doSujectAdapter;
    /**
     * Flat list with one entry per answerable sub-question, rebuilt by getData after each
     * dealList; its size is the denominator of the progress text and its contents feed noCompleted
     * and the answer sheet.
     */
    private List<Subject>              mData;
    private long                       releaseTime;
    /**
     * Gate that keeps the answer sheet from being reopened while it is up: the toolbar buttons
     * clear it before showing the sheet, and the scrim tap, back key and sheet item click set it
     * again.
     */
    private boolean                    flag          = true;
    private String                     testId;
    private String                     examStudentId;
    /**
     * frequency and openCut come from the task info reply; both must equal 1, together with
     * isFirst, for onPause, focus loss or a return from attached media to raise the password
     * overlay.
     */
    private int                        frequency;
    /**
     * Frequency value passed in by the caller; sent as the "frequency" parameter of the task info
     * request and kept apart from the frequency the reply returns.
     */
    private int                        frequencyFromList;
    private int                        openCut;
    /**
     * When the reply sets it to 1 the overlay is raised as soon as task info arrives, without
     * waiting for a pause.
     */
    private int                        showCut;
    private String                     commitTv;
    private String                     workName;
    private String                     workId;
    private String                     referrerSource;
    private String                     questionCount;
    private String                     status;
    private String                     totalPoints;
    private String                     currentSubject;
    private String                     currentMajor;
    private String                     strDate;
    /**
     * Directory string from the extras, empty by default, that ViewPagerAdapter receives through
     * setUnzipFileDirFile.
     */
    private String                     unzipFileDirFile = "";
    private AnswerFlowController answerFlowController;
    /**
     * From the extras; after a successful submit it decides whether the analysis screen opens
     * before this activity finishes.
     */
    private boolean analyzeEnabled = false;
    /**
     * Read from the "endtime" extra with -1 as default; any negative value marks a long-term task
     * for which message 2 shows no countdown.
     */
    private long examTaskEndTime = 0L;
    /**
     * Set only after the server accepts the submit; from then on commitPaper returns at once, so a
     * late timer, resume or button cannot submit again.
     */
    private boolean submitSuccess = false;
    /**
     * Submit mode sent to the server as a string: 1 for a manual submit and 2 for time-up, as the
     * comments beside each assignment say. commitPaper acts only on these two values, and callers
     * set it just before calling.
     */
    private int saveModel;

    /**
     * Clears the menu of each action mode started here, such as the one shown on text selection,
     * and redraws it so no copy, paste or share entries are offered.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        mode.getMenu().clear();
        mode.invalidate();
    }

    /**
     * Teardown posts a reload event for listeners of this homework, unregisters from the bus,
     * detaches the keyboard observer and drops queued handler messages so a pending load or submit
     * step does not run against a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new HomeworkShouldReloadEvent("DoHomework onDestroy"));
        EventBus.getDefault().unregister(this);
        SoftKeyBoardListener.removeSoftKeyboardObserver(this, onGlobalLayoutListener);
        myHandler.removeCallbacksAndMessages(null);
        String sp;
        // Same key rule as initViewsAndEvents: when homeworkState equals the literal
        // "homeworkState" the cached snapshot is keyed by examStudentId, otherwise by testId, so
        // the entry written there is the one removed.
        if (homeworkState.equals("homeworkState")) {
            sp = "homeworkState" + examStudentId;
        } else {
            sp = "homeworkState" + testId;
        }
        SpUtil.getInstance(this).remove(sp);
        hideAnim();
        System.gc();
        if (subject_time != null) {
            subject_time.stop();
        }
    }

    /**
     * Keeps the screen on and sets FLAG_SECURE, which makes the system block screenshots and keep
     * the window content out of screen recordings and recent-app previews. Views and data are set
     * up in initViewsAndEvents, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //页面禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AndroidBug5497Workaround.assistActivity(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        //重新从后台切到前台 重新去请求下服务器时间，判断考试是否结束
        if (isFirst && countTimeRealEndTime > 0) {
            getServerTime();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Absolute end of the countdown in milliseconds, compared with server time on resume; set when
     * message 2 starts the clock and moved by checkTaskLeftTime when the server reports more time
     * left.
     */
    long countTimeRealEndTime;

    /**
     * Resynchronises the countdown with server time: with end 1,000,000 and server time 940,000
     * the clock restarts at 60,000 ms, while a difference of zero or less submits with saveModel
     * 2. A missing body only shows a toast, parse errors are swallowed and a network failure
     * leaves the local clock running.
     */
    private void getServerTime() {
        NetworkService.getInstance().getAPI().getSevereTime().enqueue(new Callback<TimeVo>() {
            @Override
            public void onResponse(Call<TimeVo> call, Response<TimeVo> response) {
                TimeVo timeVo = response.body();
                try {
                    if (timeVo != null && timeVo.data != null && timeVo.data.serverDate != null) {
                        long serverDate = Long.parseLong(timeVo.data.serverDate);
                        if (countTimeRealEndTime - serverDate > 0) {
                            if (subject_time != null) {
                                subject_time.start(countTimeRealEndTime - serverDate);
                            }
                        } else {
                            //单次考试时间到，直接交卷
                            saveModel = 2;
                            commitPaper();
                        }
                    } else {
                        Toast.makeText(DoHomeWorkSubjectActivity.this, "获取服务器异常，请重新进入答题", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<TimeVo> call, Throwable t) {

            }
        });
    }

    /**
     * Leaving the foreground during a first attempt with openCut and frequency both 1 raises the
     * password overlay, unless the activity is finishing or attached media is open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing() && !isInVideoPlayer && isFirst && openCut == 1 && frequency == 1) {
            setQiePingVis(true);
        }
    }

    /**
     * Set by beforeToAttached and cleared by backFromAttached, so opening attached media does not
     * itself raise the overlay in onPause or on focus loss.
     */
    private boolean isInVideoPlayer = false;

    /**
     * Same rule as onPause plus isClickCommit, so losing focus while a submit is in progress does
     * not cover the screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isFinishing() && !isInVideoPlayer && !hasFocus && isFirst && isClickCommit && openCut == 1 && frequency == 1) {
            setQiePingVis(true);
        }
    }

    /**
     * Wires all views, copies the launch extras into fields, caches a JSON snapshot of the
     * homework, starts the loading animation and creates the handler before calling
     * requestModelScoreInfo(true), whose callback starts the task info and page loading chain.
     * Registration is checked first so the bus subscription is not added twice.
     */
    @Override
    public void initViewsAndEvents() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        linearLayoutCard = findViewById(R.id.homework_question_card);
        linearLayoutCardView = findViewById(R.id.homework_question_card_view);
        // Tapping the scrim behind the answer sheet closes it and re-arms flag so the toolbar can
        // open it again.
        linearLayoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                linearLayoutCard.setVisibility(View.GONE);
                flag = true;
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        answerSheetRecyclerView = findViewById(R.id.do_subject_grid);
        answerSheetAdapter = new AnswerSheetAdapter<>(this, 5);
        answerSheetRecyclerView.setAdapter(answerSheetAdapter);
        textViewJiaoJuan = findViewById(R.id.do_subject_jiaojuan);

        // Submit button on the answer sheet. noCompleted reloads answers from the store and counts
        // the gaps; with none left the finish popup is offered only while no submit is running,
        // otherwise the unfinished popup is offered. Tapping again while a popup shows dismisses
        // it instead of stacking another. Confirming either popup sets saveModel 1 and calls
        // commitPaper, whose own guard still stops a duplicate.
        textViewJiaoJuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                int unFinishCount = noCompleted().size();
                try {
                    if (unFinishCount == 0) {
                        if (isClickCommit) {
                            if (finishPopup == null) {
                                finishPopup = new ExamFinishPopup(DoHomeWorkSubjectActivity.this);
                            } else if (finishPopup.isShow()) {
                                finishPopup.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                return;
                            }
                            finishPopup.setListener(new ExamFinishPopup.ExamFinishListener() {
                                @Override
                                public void examFinish() {
                                    finishPopup.dismiss();
                                    saveModel = 1;
                                    commitPaper();
                                }
                            });
                            new XPopup.Builder(DoHomeWorkSubjectActivity.this).asCustom(finishPopup).show();
                        }
                    } else {
                        if (cardUnFinishPopup == null) {
                            cardUnFinishPopup = new CardUnFinishPopup(DoHomeWorkSubjectActivity.this);
                        } else if (cardUnFinishPopup.isShow()) {
                            cardUnFinishPopup.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        cardUnFinishPopup.setListener(new CardUnFinishPopup.CardUnFinishListener() {
                            @Override
                            public void cardUnFinish() {
                                cardUnFinishPopup.dismiss();
                                saveModel = 1;
                                commitPaper();
                            }
                        });
                        new XPopup.Builder(DoHomeWorkSubjectActivity.this).asCustom(cardUnFinishPopup).show();
                    }
                } catch (Exception e) {
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        qiePingContent = findViewById(R.id.activity_homework_qieping_content);
        // Giving the overlay root a click listener makes it clickable, so taps on the overlay stop
        // there instead of reaching the question pages underneath.
        qiePingContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        qiePingContentCenter = findViewById(R.id.activity_homework_qieping_content_center);
        qiePingBack = findViewById(R.id.activity_homework_qieping_back);
        qiePingPass = findViewById(R.id.activity_homework_qieping_pass);
        // The password field accepts at most six characters.
        qiePingPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        qiePingButton = findViewById(R.id.activity_homework_qieping_button);
        // The overlay's back icon opens the same exit popup as the toolbar, so the student can
        // leave without entering the password.
        qiePingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showBackDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        qiePingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // switchScreenPassFlag is true while a check is in flight, so repeated taps send
                // only one request.
                if (!switchScreenPassFlag) {
                    commitSwitchScreenPass();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Re-centres the password box when the keyboard opens or closes. With a 2000 px screen,
        // dip2px(110) giving 330 px and an 800 px keyboard, the top margin is (2000 - 800) / 2 -
        // 330 = 270 px; when the keyboard hides it becomes 2000 / 2 - 330 = 670 px. Side margins
        // stay at dip2px(40).
        onGlobalLayoutListener = SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘弹出时，密码框居中于剩余区域
                if (qiePingContent.getVisibility() == View.VISIBLE) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) qiePingContentCenter.getLayoutParams();
                    layoutParams.setMargins(AppUtils.dip2px(DoHomeWorkSubjectActivity.this, 40f), ((AppUtils.getHeight(DoHomeWorkSubjectActivity.this) - height) / 2) - AppUtils.dip2px(DoHomeWorkSubjectActivity.this, 110f), AppUtils.dip2px(DoHomeWorkSubjectActivity.this, 40f), 0);
                    qiePingContentCenter.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //软键盘收起时，密码框居中于屏幕
                if (qiePingContent.getVisibility() == View.VISIBLE) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) qiePingContentCenter.getLayoutParams();
                    layoutParams.setMargins(AppUtils.dip2px(DoHomeWorkSubjectActivity.this, 40f), (AppUtils.getHeight(DoHomeWorkSubjectActivity.this) / 2) - AppUtils.dip2px(DoHomeWorkSubjectActivity.this, 110f), AppUtils.dip2px(DoHomeWorkSubjectActivity.this, 40f), 0);
                    qiePingContentCenter.setLayoutParams(layoutParams);
                }
            }
        });

        initTitle();
        naoZhongImage = findViewById(R.id.naozhongImage);
        ImageView back = findViewById(R.id.back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarWatch = findViewById(R.id.toolbar_watch);
        doSubjectPreview = findViewById(R.id.do_subject_preview);
        RadioButton doSubjectSave = findViewById(R.id.do_subject_save);
        RadioButton doSubjectNoAnswer = findViewById(R.id.do_subject_no_answer);
        RadioButton doSubjectCommit = findViewById(R.id.do_subject_commit);
        doSubjectNext = findViewById(R.id.do_subject_next);
        subjectType = findViewById(R.id.subject_type);
        subject_time = findViewById(R.id.subject_time);
        answerProgress = findViewById(R.id.answer_progress);
        hackyViewPager = findViewById(R.id.subject_content);
        bottomContent = findViewById(R.id.do_subject_radiogroup);

        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);
        doSubjectSave.setOnClickListener(this);
        toolbarWatch.setOnClickListener(this);
        doSubjectNoAnswer.setOnClickListener(this);
        doSubjectCommit.setOnClickListener(this);
        back.setOnClickListener(this);


        // Local question store; every read and write of questions and saved answers in this
        // activity goes through it, keyed by examStudentId or testId.
        dao = new SubjectService();
        bundle = this.getIntent().getExtras();
        // The extras are read without a null check on the bundle, so the caller must start this
        // activity with extras; homeworkState in particular is later compared with equals and must
        // be present.
        testId = bundle.getString("testId");
        examStudentId = bundle.getString("examStudentId");
        type = bundle.getString("type");
        homeworkState = bundle.getString("homeworkState");
        frequencyFromList = bundle.getInt("frequency");
        frequencyNum = bundle.getInt("frequencyNum");
        unzipFileDirFile = bundle.getString("unzipFileDirFile");
        position = bundle.getInt("position");
        isFirst = bundle.getBoolean("isFirst");
        strategyNum = 5;
        joined = bundle.getInt("joined");
        workName = bundle.getString("workName");
        workId = bundle.getString("workId");
        referrerSource = bundle.getString("referrerSource");
        questionCount = bundle.getString("questionCount");
        status = bundle.getString("status");
        totalPoints = bundle.getString("totalPoints");
        currentSubject = bundle.getString("currentSubject");
        currentMajor = bundle.getString("currentMajor");
        // The -1 default makes a missing end time count as a long-term task, see
        // isLongTermExamTask.
        this.examTaskEndTime = bundle.getLong("endtime", -1L);
        this.analyzeEnabled = bundle.getBoolean("analyzeEnabled", false);

        //封装homeworkState
        String homeworkStateValue;
        // Snapshot of descriptive homework fields stored in SpUtil under the same key that
        // onDestroy removes; any error while building it is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workName", workName);
            jsonObject.put("workId", workId);
            jsonObject.put("questionType", "作业");
            jsonObject.put("referrerSource", referrerSource);
            jsonObject.put("questionCount", questionCount);
            jsonObject.put("status", status);
            jsonObject.put("totalPoints", totalPoints);
            jsonObject.put("currentSubject", currentSubject);
            jsonObject.put("currentMajor", currentMajor);
            if (homeworkState.equals("homeworkState")) {
                homeworkStateValue = "homeworkState" + examStudentId;
            } else {
                homeworkStateValue = "homeworkState" + testId;
            }
            SpUtil.getInstance(DoHomeWorkSubjectActivity.this).setValue(homeworkStateValue, NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.setTestName(examStudentId);
        // Shows the loading animation that the network callbacks below hide with hideAnim once a
        // reply arrives.
        startAnim();
        if (myHandler == null) {
            // The handler must exist before requestModelScoreInfo below, because its callbacks
            // post message 1 to it.
            myHandler = new MyHandler(this);//将Activity传入使用弱引用
        }
        // Device details are uploaded in the background; the reply is ignored and does not hold up
        // loading.
        uploadMachineInfo();
        // Passing true makes both callbacks of the score request send message 1, so task info
        // loads once the score request ends, whether it succeeded or not.
        requestModelScoreInfo(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A negative examTaskEndTime, which includes the -1 default, marks a task without an end time;
     * message 2 then skips the countdown entirely.
     */
    private boolean isLongTermExamTask() {
        return examTaskEndTime < 0;
    }

    /**
     * Collects emulator and virtual-environment checks, package name, OS version, device model and
     * brand and the files directory into a MachineInfo and uploads it as JSON with the exam id
     * from the launch intent and examStudentId. Both callbacks are empty and any exception is
     * swallowed, so a failure does not interrupt answering.
     */
    private void uploadMachineInfo() {
        try {
            MachineInfo machineInfo = new MachineInfo();
            machineInfo.isRunningInEmulator = EasyProtectorLib.checkIsRunningInEmulator(this, null);
            machineInfo.packageName = this.getPackageName();
            machineInfo.androidVersion = MachineInfoUtil.getSystemVersion();
            machineInfo.phoneModel = MachineInfoUtil.getSystemModel();
            machineInfo.phoneBrand = MachineInfoUtil.getDeviceBrand();
            machineInfo.filesDir = MachineInfoUtil.getFilesDir(this);
            machineInfo.hasSameUid = VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(null);
            machineInfo.localServerSocket = VirtualApkCheckUtil.getSingleInstance().checkByCreateLocalServerSocket(this.getPackageName(), null);
            machineInfo.originApkPackageName = MachineInfoUtil.getOriginApkPackageName(this);
            Gson gson = new Gson();
            NetworkService.getInstance().getAPI().uploadMachineInfo(getExamId(this.getIntent()), examStudentId, NBSGsonInstrumentation.toJson(gson, machineInfo), 1).enqueue(new Callback<SaveSignUpVo>() {
                @Override
                public void onResponse(Call<SaveSignUpVo> call, Response<SaveSignUpVo> response) {

                }

                @Override
                public void onFailure(Call<SaveSignUpVo> call, Throwable t) {

                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Sets up the top bar: the right text opens RecombinationErrorActivity1 for request code 11,
     * the back icon opens the exit popup, and the second right icon opens the answer sheet behind
     * the flag gate. The sheet icon's bounds are 35 dp square.
     */
    private void initTitle() {
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                skipActForResult(RecombinationErrorActivity1.class, 11);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showBackDialog();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //答题卡
        Drawable nav_up;
        nav_up = getResources().getDrawable(R.mipmap.answer);
        nav_up.setBounds(0, 0, AppUtils.dip2px(this, 35), AppUtils.dip2px(this, 35));
        getTopbar().getRightImageView2().setImageDrawable(nav_up);
        getTopbar().getRightImageView2().setScaleType(ImageView.ScaleType.CENTER_CROP);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (flag) {
                    flag = false;
                    showAllTestPop();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }



    /**
     * Lazily wraps the titleView layout in a TopbarView and caches it; returns null when the
     * layout has no titleView, and initTitle and message 2 call it without checking.
     */
    public TopbarView getTopbar() {
        if (topbarView == null) {
            View view = this.findViewById(R.id.titleView);
            if (view != null) {
                topbarView = new TopbarView(view);
            }
        }
        return topbarView;
    }


    /**
     * Reorders and flattens questions for a first attempt whose answerOrder is set and not "0";
     * otherwise the list keeps its order and is only numbered. For "1" or "3" it groups by
     * questionModelName and reorders each group with QuestionHash; for "2" or "3" it records each
     * option's original index and reorders the options; it then splits each Group1, Group2 or
     * Group3 question into one page per child, tracking positions in map. Question objects are
     * changed in place, so the store's objects carry the new order and numbering.
     */
    public List<Subject> dealList(List<Subject> list) {
        List<Subject> list1 = list;
        map = new HashMap<>();
        List<Subject> newList = new ArrayList<>();
        if (isFirst) {
            if (answerOrder != null && !"0".equals(answerOrder)) {
                List<Subject> subjectListCopy = new ArrayList<>();
                if (answerOrder != null && ("1".equals(answerOrder) || "3".equals(answerOrder))) {
                    //分组按照题型 排序
                    Map<String, List<Subject>> stringListMap = new LinkedHashMap<>();
                    // A LinkedHashMap keeps type sections in order of first appearance, so
                    // sections stay where the stored list put them while questions inside each
                    // section are reordered.
                    for (int i = 0; i < list.size(); i++) {
                        if (stringListMap.containsKey(list.get(i).questionModelName)) {
                            stringListMap.get(list.get(i).questionModelName).add(list.get(i));
                        } else {
                            List<Subject> subjectList = new ArrayList<>();
                            subjectList.add(list.get(i));
                            stringListMap.put(list.get(i).questionModelName, subjectList);
                        }
                    }
                    for (Map.Entry<String, List<Subject>> entry : stringListMap.entrySet()) {
                        List<Subject> subjectList = entry.getValue();
                        if (subjectList != null && subjectList.size() > 0) {
                            // Only the first question's type decides how a section is treated: a
                            // section counts as grouped when its first entry is Group1, Group2 or
                            // Group3.
                            if (subjectList != null && subjectList.get(0) != null && ("Group1".equals(subjectList.get(0).type) || "Group2".equals(subjectList.get(0).type) || "Group3".equals(subjectList.get(0).type))) {
                                List<Subject> subjectListPaiXu = new ArrayList<>();
                                //对共用题干的题合并处理
                                Map<String, Subject> map1 = new LinkedHashMap<>();
                                for (int j = 0; j < subjectList.size(); j++) {
                                    if (map1.containsKey(subjectList.get(j).id)) {
                                        Subject subject = map1.get(subjectList.get(j).id);
                                        List<Subject> questionList = subject.questionList;
                                        if (subjectList.get(j).questionList != null && subjectList.get(j).questionList.get(0) != null) {
                                            questionList.add(subjectList.get(j).questionList.get(0));
                                        }
                                        subject.questionList = questionList;
                                    } else {
                                        map1.put(subjectList.get(j).id, subjectList.get(j));
                                    }
                                }
                                subjectListPaiXu.addAll(map1.values());
                                // QuestionHash gets the user id from getUserId_2 and its result is
                                // not used, so the list passed in is reordered in place.
                                QuestionHash.questionHash(subjectListPaiXu, getUserId_2());
                                subjectListCopy.addAll(subjectListPaiXu);
                            } else {
                                QuestionHash.questionHash(subjectList, getUserId_2());
                                subjectListCopy.addAll(subjectList);
                            }
                        }
                    }
                    // From here list1 is the section-ordered copy; in mode "2" the original list
                    // is used as it came in.
                    list1 = subjectListCopy;
                }
                // Mode "1" needs nothing more; the section reordering above is all it applies.
                if (answerOrder != null && "1".equals(answerOrder)) {
                    //分组按照题型顺序随机
                } else if (answerOrder != null && "2".equals(answerOrder)) {
                    //子试题乱序
                    for (int i = 0; i < list1.size(); i++) {
                        if ("Choice".equals(list1.get(i).type) || "MultiChoice".equals(list1.get(i).type) || "Group2".equals(list1.get(i).type)) {
                            if (list1.get(i).choiceList != null && list1.get(i).choiceList.size() > 0) {
                                // Before options are reordered, choiceListCopy records option text
                                // to original index, e.g. [x, y, z] gives {x:0, y:1, z:2}. If
                                // reordering yields [z, x, y], an answer of "A" (z) can later be
                                // turned back into 2, i.e. "C". Keys are option texts, so two
                                // identical texts share the later index.
                                list1.get(i).choiceListCopy = new HashMap<>();
                                for (int j = 0; j < list1.get(i).choiceList.size(); j++) {
                                    String choise = list1.get(i).choiceList.get(j);
                                    list1.get(i).choiceListCopy.put(choise, j);
                                }

                                // Options are reordered with the user id joined to the question
                                // id, so each question gets its own key string.
                                QuestionHash.questionHash(list1.get(i).choiceList, getUserId_2() + list1.get(i).id);
                            }
                        } else if ("Group1".equals(list1.get(i).type) || "Group3".equals(list1.get(i).type)) {
                            if (list1.get(i).questionList != null && list1.get(i).questionList.size() > 0) {
                                for (int k = 0; k < list1.get(i).questionList.size(); k++) {
                                    if (list1.get(i).questionList.get(k).choiceList != null && list1.get(i).questionList.get(k).choiceList.size() > 0) {
                                        list1.get(i).questionList.get(k).choiceListCopy = new HashMap<>();
                                        for (int j = 0; j < list1.get(i).questionList.get(k).choiceList.size(); j++) {
                                            String choise = list1.get(i).questionList.get(k).choiceList.get(j);
                                            list1.get(i).questionList.get(k).choiceListCopy.put(choise, j);
                                        }
                                        // For Group1 and Group3 the key joins the user id with the
                                        // parent id, so every child of one parent is reordered
                                        // with the same key string.
                                        QuestionHash.questionHash(list1.get(i).questionList.get(k).choiceList, getUserId_2() + list1.get(i).id);
                                    }
                                }
                            }
                        }
                    }
                } else if (answerOrder != null && "3".equals(answerOrder)) {
                    //分组按照题型顺序随机  子试题也随机
                    for (int i = 0; i < list1.size(); i++) {
                        if ("Choice".equals(list1.get(i).type) || "MultiChoice".equals(list1.get(i).type) || "Group2".equals(list1.get(i).type)) {
                            if (list1.get(i).choiceList != null && list1.get(i).choiceList.size() > 0) {
                                list1.get(i).choiceListCopy = new HashMap<>();
                                for (int j = 0; j < list1.get(i).choiceList.size(); j++) {
                                    String choise = list1.get(i).choiceList.get(j);
                                    list1.get(i).choiceListCopy.put(choise, j);
                                }
                                QuestionHash.questionHash(list1.get(i).choiceList, getUserId_2() + list1.get(i).id);
                            }
                        } else if ("Group1".equals(list1.get(i).type) || "Group3".equals(list1.get(i).type)) {
                            if (list1.get(i).questionList != null && list1.get(i).questionList.size() > 0) {
                                for (int k = 0; k < list1.get(i).questionList.size(); k++) {
                                    if (list1.get(i).questionList.get(k).choiceList != null && list1.get(i).questionList.get(k).choiceList.size() > 0) {
                                        list1.get(i).questionList.get(k).choiceListCopy = new HashMap<>();
                                        for (int j = 0; j < list1.get(i).questionList.get(k).choiceList.size(); j++) {
                                            String choise = list1.get(i).questionList.get(k).choiceList.get(j);
                                            list1.get(i).questionList.get(k).choiceListCopy.put(choise, j);
                                        }
                                        QuestionHash.questionHash(list1.get(i).questionList.get(k).choiceList, getUserId_2() + list1.get(i).id);
                                    }
                                }
                            }
                        }
                    }
                }

                // Splits group questions into one page per child. Non-group questions pass
                // through; each group parent is cloned once per child and each clone keeps just
                // that child. Example: [Q1, G(c1, c2, c3), Q2] becomes [Q1, G/c1, G/c2, G/c3, Q2]
                // and map gets {G: [1, 2, 3]}. Group types must carry a non-null questionList
                // here.
                for (int i = 0; i < list1.size(); i++) {
                    if (!"Group2".equals(list1.get(i).type) && !"Group1".equals(list1.get(i).type) && !"Group3".equals(list1.get(i).type)) {
                        newList.add(list1.get(i));
                    } else {
                        Subject object1 = list1.get(i);        // 父对象
                        List<Subject> questionList = object1.questionList;

                        for (int j = 0; j < questionList.size(); j++) {
                            if (!map.containsKey(object1.id)) {
                                // The position recorded is newList.size() before the clone is
                                // added, which is the zero-based index the clone is about to
                                // occupy.
                                ArrayList<Integer> aList = new ArrayList<>();  // 记录拆分后子题的位置索引
                                aList.add(newList.size());
                                map.put(object1.id, aList);
                            } else {
                                ArrayList<Integer> aList = map.get(object1.id);  // 记录拆分后子题的位置索引
                                aList.add(newList.size());
                                map.put(object1.id, aList);
                            }

                            Subject questionClone = (Subject) object1.clone(); // 子对象数组

                            List<Subject> childList = new ArrayList<>();  // 临时集合
                            childList.add(questionList.get(j));
                            questionClone.questionList = childList;     // 只留一个子对象

                            newList.add(questionClone);

                        }
                    }
                }
                list1 = newList;
            }
        }

        // 记录每组拆分后子题的题号范围
        Set<Map.Entry<String, ArrayList<Integer>>> aSet = map.entrySet();
        // Writes a one-based range into numSize of each split clone: positions [1, 2, 3] give
        // "2-4" on all three. The map is empty when nothing was split, so the loop then does
        // nothing.
        for (Map.Entry<String, ArrayList<Integer>> entry : aSet) {

            ArrayList<Integer> aList = entry.getValue(); // 记录拆分后子题的位置索引
            StringBuilder sb = new StringBuilder();
            sb.append("");
            if (aList != null && aList.size() > 0) {
                if (aList.get(0) != null) {
                    sb.append("" + (aList.get(0) + 1));
                }
            }
            sb.append("-");
            if (aList != null && aList.size() > 0) {
                if (aList.get(aList.size() - 1) != null) {
                    sb.append("" + (aList.get(aList.size() - 1) + 1));
                }
            }
            for (int i = 0; i < aList.size(); i++) {
                if (list1 != null && list1.get(aList.get(i)) != null) {
                    list1.get(aList.get(i)).numSize = sb.toString();
                }
            }
        }


        // Numbers the pages: location is the one-based page index and questionNum counts
        // answerable items, so a page with children advances the count by its child count. For Q1,
        // G(c1, c2, c3), Q2 left unsplit, Q1 gets 1, G and c1 get 2, c2 gets 3, c3 gets 4 and Q2
        // gets 5. After splitting, each clone holds one child, so questionNum equals location.
        int temp = 1;
        int temp1 = 0;
        for (Subject subject : list1) {
            subject.questionNum = ++temp1;
            subject.location = temp;
            if (!ListUtils.isEmpty(subject.questionList)) {
                for (Subject subject2 : subject.questionList) {
                    subject2.questionNum = temp1;
                    subject2.location = temp;
                    temp1++;
                }
                temp1--;
            }
            temp++;
        }

        return list1;
    }

    /**
     * Rebuilds mData by replacing each question that has children with those children and keeping
     * the rest, e.g. [Q1, G(c1, c2), Q2] gives [Q1, c1, c2, Q2]; after splitting this is one entry
     * per page.
     */
    public void getData(List<Subject> subjects) {
        mData = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            if (!ListUtils.isEmpty(subjects.get(i).questionList)) {
                for (Subject subject : subjects.get(i).questionList) {
                    mData.add(subject);
                }
            } else {
                mData.add(subjects.get(i));
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.do_homework_activity;
    }

    /**
     * Error reported by the answer flow; code 911 leads to the deleted-homework popup and any
     * other code is ignored here.
     */
    @Override
    public void onAnswerFlowSubmitFailed(int errorCode) {
        if (errorCode == 911) {
            showHomeworkDeletedPopup();
        }
    }


    /**
     * Launch extra compared with the literal "homeworkState" to choose whether store keys use
     * examStudentId or testId.
     */
    private String                     homeworkState;
    /**
     * Launch extra; "isExam" and "isExamTask" set the title from the testName extra and choose the
     * commitTv text in message 2.
     */
    private String                     type;

    //切换上一题/下一题
    private void doResult(int type) {
        switch (type) {
            case RIGHT://右划
                index = index + 1;
                if (!doSubjectPreview.isClickable()) {
                    doSubjectPreview.setClickable(true);
                }
                if (index > subjects.size() - 1) {
                    index = subjects.size() - 1;
                    hackyViewPager.setCurrentItem(subjects.size() - 1);
                    showAllTestPop();
                } else if (index == subjects.size() - 1) {
                    index = subjects.size() - 1;
                    hackyViewPager.setCurrentItem(subjects.size() - 1);
                } else {
                    hackyViewPager.setCurrentItem(index);
                }
                break;
            case LEFT://左划
                index = index - 1;
                if (!doSubjectNext.isClickable()) {
                    doSubjectNext.setClickable(true);
                }
                if (index < 0) {
                    doSubjectPreview.setClickable(false);
                    index = 0;
                } else if (index == 0) {
                    hackyViewPager.setCurrentItem(index);
                    doSubjectPreview.setClickable(false);
                    index = 0;
                } else {
                    hackyViewPager.setCurrentItem(index);
                }
                break;
        }
    }


    /**
     * Each of the four button styling helpers hides the keyboard first, then swaps the top
     * drawable and text colour: the "checked" variants use the active icon with #666666, the
     * "normal" variants the inactive icon with #999999.
     */
    private void nextChecked() {
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(hackyViewPager.getWindowToken(), 0);
        }
        Drawable nav_up;
        nav_up = getResources().getDrawable(R.mipmap.icon_next_checked);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, nav_up, null, null);
        doSubjectNext.setTextColor(Color.parseColor("#666666"));
    }

    private void previewNormal() {
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(hackyViewPager.getWindowToken(), 0);
        }
        Drawable nav_up;
        nav_up = getResources().getDrawable(R.mipmap.icon_preview_normal);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, nav_up, null, null);
        doSubjectPreview.setTextColor(Color.parseColor("#999999"));
    }

    private void previewChecked() {
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(hackyViewPager.getWindowToken(), 0);
        }
        Drawable nav_up;
        nav_up = getResources().getDrawable(R.mipmap.icon_preview_checked);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, nav_up, null, null);
        doSubjectPreview.setTextColor(Color.parseColor("#666666"));
    }

    private void nextNormal() {
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(hackyViewPager.getWindowToken(), 0);
        }
        Drawable nav_up;
        nav_up = getResources().getDrawable(R.mipmap.icon_next_normal);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, nav_up, null, null);
        doSubjectNext.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Routes bottom-bar and toolbar clicks. Previous, next and commit post SAVE_QUESTION before
     * anything reads answers from the store, and every branch except back returns early while
     * subjects is still empty, that is before message 2 has built the pages.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vId = v.getId();
        // The back button finishes straight away, without the exit popup or the forced answer
        // upload that showBackDialog performs.
        if (vId == R.id.back) {
            finishActivity();
        } else if (vId == R.id.do_subject_preview) { //上一题
            EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
            if (ListUtils.isEmpty(subjects)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // On a first attempt the stored answer of the page being left is queued for upload
            // before the page changes, since compile reads the page at index.
            if (isFirst) {
                compile();
            }
            doResult(LEFT);
        } else if (vId == R.id.do_subject_next) { //下一题
            EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
            if (ListUtils.isEmpty(subjects)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isFirst) {
                compile();
            }
            doResult(RIGHT);
        } else if (vId == R.id.do_subject_save) {
            if (ListUtils.isEmpty(subjects)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            saveSubject();
        } else if (vId == R.id.toolbar_watch) {
            if (ListUtils.isEmpty(subjects)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (flag) {
                flag = false;
                showAllTestPop();
            }
        } else if (vId == R.id.do_subject_no_answer) {
            if (ListUtils.isEmpty(subjects)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showNoAnswerDialog();
        } else if (vId == R.id.do_subject_commit) {
            EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
            if (ListUtils.isEmpty(subjects)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            int unFinishCount = noCompleted().size();
            EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
            if (unFinishCount == 0) {
                if (finishPopup == null) {
                    finishPopup = new ExamFinishPopup(this);
                } else if (finishPopup.isShow()) {
                    finishPopup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                finishPopup.setListener(new ExamFinishPopup.ExamFinishListener() {
                    @Override
                    public void examFinish() {
                        saveModel = 1;
                        commitPaper();
                    }
                });
                new XPopup.Builder(this).asCustom(finishPopup).show();
            } else {
                if (unFinishPopup == null) {
                    unFinishPopup = new ExamUnFinishPopup(this);
                } else if (unFinishPopup.isShow()) {
                    unFinishPopup.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                unFinishPopup.setActivity(this);
                unFinishPopup.setNoAnswerList(noCompleted());
                unFinishPopup.setListener(new ExamNoAnswerQuestionPopup.ExamNoAnswerQuestionPopupListener() {
                    @Override
                    public void itemListener(int i) {
                        index = i;
                        hackyViewPager.setCurrentItem(i, false);
                    }
                });
                // beforeShow recounts unanswered questions each time the popup opens, so its title
                // reflects answers saved since the popup was first built.
                new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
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

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void beforeShow() {
                        int noAnswer = noCompleted().size();
                        unFinishPopup.setTextViewTitle(noAnswer);
                    }
                }).asCustom(unFinishPopup).show();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Adapter for the answer sheet grid, created in initViewsAndEvents and refilled by
     * ExamAnswerSheetHelper each time the sheet opens.
     */
    AnswerSheetAdapter<Group, Subject> answerSheetAdapter;

    /**
     * Reloads questions from the store and rebuilds mData through dealList and getData so the
     * sheet shows the latest saved answers; with nothing loaded it returns without showing. After
     * showing, the current page's answer is queued and forceSubmit is called on the answer flow.
     */
    private void showAllTestPop() {
        if (homeworkState.equals("homeworkState")) {
            List<Subject> list = dao.allTest(examStudentId);
            getData(dealList(list));
        } else {
            List<Subject> list = dao.allTest(testId);
            getData(dealList(list));
        }

        if (mData == null || mData.size() == 0) {
            return;
        }
        linearLayoutCard.setVisibility(View.VISIBLE);
        ExamAnswerSheetHelper.adaptiveHomework(answerSheetAdapter, mData, this, this, this);
        if(answerFlowController != null) {
            String answerString = getCurrentSubjectAnswerString();
            answerFlowController.addToFlowList(answerString);
            answerFlowController.forceSubmit();
        }
    }


    /**
     * Reloads the store, rebuilds mData and returns the entries still unanswered: an empty
     * userChoice, or a parsed answer list that is null, empty or contains an empty string, e.g.
     * ["x", ""] for a fill-in with one blank left. As a side effect mData is replaced.
     */
    public List<Subject> noCompleted() {
        List<Subject> subjects_unfinish = new ArrayList<>();
        if (homeworkState.equals("homeworkState")) {
            List<Subject> list = dao.allTest(examStudentId);
            getData(dealList(list));
        } else {
            List<Subject> list = dao.allTest(testId);
            getData(dealList(list));
        }
        for (Subject subject : mData) {
            //转答案
            if (TextUtils.isEmpty(subject.userChoice)) {
                subjects_unfinish.add(subject);
            } else {
                StuAnswers stuAnswers = GsonUtil.deser(subject.userChoice, StuAnswers.class);
                if (stuAnswers.answerList == null || stuAnswers.answerList.size() == 0 || stuAnswers.answerList.contains("")) {
                    subjects_unfinish.add(subject);
                }
            }
        }
        return subjects_unfinish;
    }

    /**
     * 弹出未完成试题提示
     */

    private void showNoAnswerDialog() {
        // Lists unanswered questions; tapping one jumps to location - 1, since location is
        // one-based. The save and commit callbacks do nothing.
        final SubjectAdapter adapter = new SubjectAdapter(mContext, noCompleted());
        DialogUtil.showIosDialogNew(this, true, adapter, "请点击题号，返回继续答题", new DialogUtil.FuncListener() {

            @Override
            public void save() {

            }

            @Override
            public void commit() {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                hackyViewPager.setCurrentItem(adapter.getItem(position).location - 1);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Starts a submit. The guards stop it when one is running or has already succeeded, and
     * isClickCommit is cleared at once so timers and buttons cannot start another. It posts
     * HOMEWORK_TIMES_UP, stops the clock and records analytics, then asks the server for the time,
     * formats it into strDate and hands off to message 0. Failures in the time request hide the
     * animation and set isClickCommit back to true.
     */
    public void commitPaper() {
        if (!isClickCommit) {
            return;
        }
        if (submitSuccess) {
            return;
        }
        isClickCommit = false;
        EventBus.getDefault().post(EventBusUtils.HOMEWORK_TIMES_UP);
        try {
            startAnim();
            if (subject_time != null) {
                subject_time.stop();
            }
            TKSensorsDataEvent.submitWork(workName, currentMajor, currentSubject,
                    totalPoints, status, questionCount, referrerSource, workId);
            NetworkService.getInstance().getAPI().getSevereTime().enqueue(new Callback<TimeVo>() {
                @Override
                public void onResponse(Call<TimeVo> call, Response<TimeVo> response) {
                    TimeVo timeVo = response.body();
                    try {
                        if (timeVo != null && timeVo.data != null && timeVo.data.serverDate != null) {
                            long serverDate = Long.parseLong(timeVo.data.serverDate);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date1 = new Date(serverDate);
                            strDate = simpleDateFormat.format(date1);//获取当前时间
                            // A manual submit (saveModel 1) goes straight to message 0 with the
                            // server time string.
                            if (saveModel == 1) { //手动交卷
                                Message message = new Message();
                                message.what = 0;
                                message.obj = strDate;
                                if (myHandler == null) {
                                    myHandler = new MyHandler(DoHomeWorkSubjectActivity.this);
                                }
                                myHandler.sendMessage(message);
                            } else if (saveModel == 2) { //时间到自动交卷
                                // A time-up submit goes through only when server time is at most
                                // one second before currentEndTime: with currentEndTime 100,000,
                                // server time 99,500 submits, while 90,000 re-enables the button
                                // and sends message 1, which reloads task info and restarts the
                                // countdown through message 2.
                                if (serverDate >= currentEndTime - 1000) {
                                    Message message = new Message();
                                    message.what = 0;
                                    message.obj = strDate;
                                    if (myHandler == null) {
                                        myHandler = new MyHandler(DoHomeWorkSubjectActivity.this);
                                    }
                                    myHandler.sendMessage(message);
                                } else {
                                    isClickCommit = true;
                                    if (myHandler == null) {
                                        myHandler = new MyHandler(DoHomeWorkSubjectActivity.this);
                                    }
                                    Message message = new Message();
                                    message.what = 1;
                                    myHandler.sendMessage(message);
                                }
                            }
                        } else {
                            hideAnim();
                            isClickCommit = true;
                        }
                    } catch (Exception e) {
                        hideAnim();
                        showToast("服务器时间错误,请手动交卷");
                        isClickCommit = true;
                    }
                }

                @Override
                public void onFailure(Call<TimeVo> call, Throwable t) {
                    hideAnim();
                    isClickCommit = true;
                }
            });
        } catch (Exception e) {
            hideAnim();
        }

    }

    /**
     * Casts each element of a List with Class.cast into a new list, so a mismatched element throws
     * ClassCastException; returns null when obj is not a List.
     */
    public static <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (obj instanceof List) {
            for (Object item : (List) obj) {
                result.add(clazz.cast(item));
            }
            return result;
        }
        return null;
    }

    /**
     * Runs the session steps on the main thread: message 0 builds and sends the final answers, 1
     * fetches task info, 2 builds the pages and starts the countdown. handleMessage does nothing
     * once the weak reference is cleared. The two letter helpers convert between option letters
     * and zero-based indexes.
     */
    public class MyHandler extends Handler {//创建继承Handler的MyHandler对象
        private WeakReference<DoHomeWorkSubjectActivity> reference;


        public MyHandler(DoHomeWorkSubjectActivity activity) {//创建DoHomeWorkSubjectActivity，使MyHandler持有它的弱引用
            reference = new WeakReference<DoHomeWorkSubjectActivity>(activity);
        }

        /**
         * Zero-based index to letter: 0 gives "A", 2 gives "C"; anything outside 0 to 19 gives an
         * empty string.
         */
        public String numToLetter(int index) {
            if(index < 0 || index > 19) return "";
            return String.valueOf((char) (((int) 'A') + index));
        }

        /**
         * Letter back to index: "C" gives 2. Null, empty or multi-character input gives 0, the
         * first option, and no case folding is done, so "a" gives 32.
         */
        public int letterToNum(String letter) {
            if(letter == null || letter.isEmpty()) return 0;
            String temp = letter.trim();
            if(temp.length() > 1) return 0;
            char v = temp.toCharArray()[0];
            return ((int) v) - ((int) 'A');
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference.get() != null) {


                switch (msg.what) {
                    // Builds the submit payload: student id, exam id, the server time string,
                    // examStudentId, saveModel and stuAnswers. Stored answers pass through a
                    // HashSet, so identical JSON strings are sent once and their order is not
                    // kept. Each array element is a JSON string produced by Gson rather than a
                    // nested object.
                    case 0:
                        //提交试卷

                        strDate = (String) msg.obj;
                        Map<String, String> params_1 = new HashMap<>();

                        JSONObject jsonObject_1 = new JSONObject();
                        try {
                            jsonObject_1.put("studentId", Constants.getUserId());
                            jsonObject_1.put("examId", testId);
                            jsonObject_1.put("answerClientTime", strDate);
                            jsonObject_1.put("examStudentId", examStudentId);
                            jsonObject_1.put("saveModel", "" + saveModel);
                            JSONArray stuAnswers = new JSONArray();
                            List<String> completed;
                            if (homeworkState.equals("homeworkState")) {
                                completed = dao.completed(examStudentId);
                            } else {
                                completed = dao.completed(testId);
                            }
                            Set<String> set = new HashSet<>();
                            for (int i = 0; i < completed.size(); i++) {
                                set.add(completed.get(i));
                            }
                            int b = 0;
                            for (String aSet : set) {
                                Gson gson = new Gson();
                                StuAnswers qu = NBSGsonInstrumentation.fromJson(gson, aSet, StuAnswers.class);
                                // On a first attempt with reordered options, each chosen letter is
                                // mapped back to the stored order. Example: original [x, y, z],
                                // shown [z, x, y], copy {x:0, y:1, z:2}; answers "A" and "C" pick
                                // z and y, which map to 2 and 1, giving "C", "B", sorted to ["B",
                                // "C"]. Choice, MultiChoice and Group3 results are sorted while
                                // Group1 and Group2 keep answer order; Group2 reads the parent
                                // question's option lists, the others the child's.
                                if (isFirst && ("2".equals(answerOrder) || "3".equals(answerOrder))) {
                                    //选项乱序时，把作答换算回原始选项
                                    if ("Choice".equals(qu.questionType) || "MultiChoice".equals(qu.questionType)) {
                                        for (int i = 0; i < subjects.size(); i++) {
                                            if (qu.questionId.equals(subjects.get(i).id)) {
                                                List<String> chose = qu.answerList;
                                                List<String> choose = new ArrayList<>();
                                                for (String s2 : chose) {
                                                    int key = letterToNum(s2);
                                                    String choiceValue = numToLetter(subjects.get(i).choiceListCopy.get(subjects.get(i).choiceList.get(key)));
                                                    choose.add(choiceValue);
                                                }
                                                Collections.sort(choose);
                                                qu.answerList = choose;
                                            }
                                        }
                                    } else if ("Group1".equals(qu.questionType)) {
                                        for (int i = 0; i < subjects.size(); i++) {
                                            if ("Group1".equals(subjects.get(i).type)) {
                                                List<Subject> chose = subjects.get(i).questionList;
                                                for (Subject subject1 : chose) {
                                                    if (qu.questionId.equals(subject1.id)) {
                                                        List<String> choose = qu.answerList;
                                                        List<String> choiceTmp = new ArrayList<>();
                                                        for (String s2 : choose) {
                                                            int key = letterToNum(s2);
                                                            String choiceValue = numToLetter(subject1.choiceListCopy.get(subject1.choiceList.get(key)));
                                                            choiceTmp.add(choiceValue);
                                                        }
                                                        qu.answerList = choiceTmp;
                                                    }
                                                }
                                            }
                                        }
                                    } else if ("Group2".equals(qu.questionType)) {
                                        for (int i = 0; i < subjects.size(); i++) {
                                            if ("Group2".equals(subjects.get(i).type)) {
                                                List<Subject> chose = subjects.get(i).questionList;
                                                for (Subject subject1 : chose) {
                                                    if (qu.questionId.equals(subject1.id)) {
                                                        List<String> choose = qu.answerList;
                                                        List<String> choiceTmp = new ArrayList<>();
                                                        for (String s2 : choose) {
                                                            int key = letterToNum(s2);
                                                            String choiceValue = numToLetter(subjects.get(i).choiceListCopy.get(subjects.get(i).choiceList.get(key)));
                                                            choiceTmp.add(choiceValue);
                                                        }
                                                        qu.answerList = choiceTmp;
                                                    }
                                                }
                                            }
                                        }
                                    } else if ("Group3".equals(qu.questionType)) {
                                        for (int i = 0; i < subjects.size(); i++) {
                                            if ("Group3".equals(subjects.get(i).type)) {
                                                List<Subject> chose = subjects.get(i).questionList;
                                                for (Subject subject1 : chose) {
                                                    if (qu.questionId.equals(subject1.id)) {
                                                        List<String> choose = qu.answerList;
                                                        List<String> choiceTmp = new ArrayList<>();
                                                        for (String s2 : choose) {
                                                            int key = letterToNum(s2);
                                                            String choiceValue = numToLetter(subject1.choiceListCopy.get(subject1.choiceList.get(key)));
                                                            choiceTmp.add(choiceValue);
                                                        }
                                                        Collections.sort(choiceTmp);
                                                        qu.answerList = choiceTmp;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (qu != null && qu.questionType != null && ("MultiChoice".equals(qu.questionType) || "Group3".equals(qu.questionType))) {
                                    Collections.sort(qu.answerList);
                                }
                                Gson gson1 = new Gson();
                                stuAnswers.put(b, NBSGsonInstrumentation.toJson(gson1, qu));
                                b++;
                            }
                            jsonObject_1.put("stuAnswers", stuAnswers);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The whole payload is encrypted with AESUtil and sent as the single
                        // "result" field.
                        params_1.put("result", AESUtil.encrypt(NBSJSONObjectInstrumentation.toString(jsonObject_1)));

                        NetworkService.getInstance().getAPI().saveAnswerAll(params_1).enqueue(new retrofit2.Callback<SaveAllAnswer>() {
                            @Override
                            public void onResponse(Call<SaveAllAnswer> call, final Response<SaveAllAnswer> response) {
                                hideAnim();
                                if (response != null && response.body() != null) {
                                    SaveAllAnswer resultVo = response.body();
                                    // Result 1 marks the submit as done, posts SUBMIT_PAGE, clears
                                    // the stored choices for examStudentId, opens the analysis
                                    // screen when enabled with frequencyNum and answerEndTime from
                                    // the reply, and finishes with RESULT_OK. isClickCommit stays
                                    // false.
                                    if (resultVo.result == 1) {
                                        /**
                                         * 提交成功
                                         */
                                        submitSuccess = true;
                                        EventBus.getDefault().post(EventBusUtils.SUBMIT_PAGE);
                                        dao.updateChoiceById(examStudentId, null);

                                        if (analyzeEnabled) {
                                            Intent intent = new Intent();
                                            intent.putExtra("examId", testId);
                                            intent.putExtra("examStudentId", examStudentId);
                                            intent.putExtra("frequencyNum", "" + resultVo.data.frequencyNum);
                                            intent.putExtra("answerEndTime", resultVo.data.answerEndTime);
                                            HawkUtil.getInstance().deleteExamSwitchScreen(examStudentId);
                                            startomeWorkAnalysis(intent);
                                        }
                                        setResult(RESULT_OK, new Intent());
                                        finish();
                                    } else if (resultVo.result == 0) {
                                        if (resultVo.code == 911) {
                                            showHomeworkDeletedPopup();
                                        } else if (resultVo.code == 914) {
                                            showToast(resultVo.msg);
                                            finish();
                                        } else {
                                            isClickCommit = true;
                                        }
                                    } else {
                                        showToast(resultVo.msg);
                                        isClickCommit = true;
                                    }
                                } else {
                                    ToastUtil.getInstance().showToast("网络错误");
                                    isClickCommit = true;
                                }

                            }

                            @Override
                            public void onFailure(Call<SaveAllAnswer> call, Throwable t) {
                                hideAnim();
                                isClickCommit = true;
                            }
                        });
                        break;
                    // Fetches task settings with examId, user id, examStudentId and the caller's
                    // frequency. The settings in data are copied before result is checked, so they
                    // are stored even when the reply later closes the screen.
                    case 1:
                        //获取作业任务信息
                        Map<String, String> params = new HashMap<>();
                        params.put("examId", testId);
                        params.put("userId", getUserId_2());
                        params.put("examStudentId", examStudentId);
                        params.put("frequency", String.valueOf(frequencyFromList));
                        NetworkService.getInstance().getAPI().examTaskInfo(params).enqueue(new retrofit2.Callback<ExamTaskInfoResultVo>() {
                            @Override
                            public void onResponse(Call<ExamTaskInfoResultVo> call, Response<ExamTaskInfoResultVo> response) {
                                hideAnim();
                                ExamTaskInfoResultVo resultVo = response.body();
                                // A reply without a body closes the screen with an error toast.
                                if (resultVo == null) {
                                    showToast("服务器异常");
                                    finishActivity();
                                    return;
                                }
                                if (resultVo.result == 0) {
                                    if (resultVo.code == 911) {
                                        showHomeworkDeletedPopup();
                                        return;
                                    }
                                    // Code 916 shows the server message, clears the stored choices
                                    // for examStudentId and closes.
                                    if (resultVo.code == 916) {
                                        String message = resultVo.msg == null ? "" : resultVo.msg;
                                        Toast.makeText(DoHomeWorkSubjectActivity.this, message, Toast.LENGTH_LONG).show();
                                        dao.updateChoiceById(examStudentId, null);
                                        finishActivity();
                                        return;
                                    }
                                }
                                if (resultVo.data != null) {
                                    isSetAnswerTime = resultVo.data.isSetAnswerTime;
                                    answerTime = resultVo.data.answerTime;
                                    answerOrder = resultVo.data.answerOrder;
                                    isRepeatAnswer = resultVo.data.isRepeatAnswer;
                                    repeatAnswerTime = resultVo.data.repeatAnswerTime;
                                    answerStartTime = resultVo.data.answerStartTime;
                                    releaseTime = resultVo.data.releaseTime;
                                }
                                // With result 1 the overlay is raised at once when showCut is 1,
                                // or on a first attempt with openCut 1 when HawkUtil already
                                // records an earlier entry to this page; the entry is recorded
                                // right after, so the next entry meets that condition. A repeat
                                // attempt continues to message 2 only when isRepeatAnswer is "3";
                                // "1", "2", "9", any other value or null close the screen with a
                                // message.
                                if (resultVo.result == 1) {
                                    showCut = resultVo.data.showCut;
                                    openCut = resultVo.data.openCut;
                                    frequency = resultVo.data.frequency;
                                    if (showCut == 1) {
                                        setQiePingVis(true);
                                    } else if (HawkUtil.getInstance().hasEnteredHomeworkPage(examStudentId) && isFirst && openCut == 1) {
                                        setQiePingVis(true);
                                    }
                                    HawkUtil.getInstance().setEnteredHomeworkPage(examStudentId, true);
                                    if (!isFirst) {
                                        if (isRepeatAnswer != null) {
                                            if ("1".equals(isRepeatAnswer)) {
                                                showToast("该作业结束后才允许多次作答");
                                                finishActivity();
                                            } else if ("2".equals(isRepeatAnswer)) {
                                                showToast("该作业需要" + repeatAnswerTime + "后时间才允许多次作答");
                                                finishActivity();
                                            } else if ("3".equals(isRepeatAnswer)) {
                                                Message message = new Message();
                                                message.what = 2;
                                                myHandler.sendMessage(message);
                                            } else if ("9".equals(isRepeatAnswer)) {
                                                showToast("当前作业不允许作答");
                                                finishActivity();
                                            } else {
                                                showToast("服务器异常");
                                                finishActivity();
                                            }
                                        } else {
                                            showToast("服务器异常");
                                            finishActivity();
                                        }
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        myHandler.sendMessage(message);
                                    }
                                } else if (resultVo.result == 0) {
                                    showToast(resultVo.msg);
                                    finishActivity();
                                } else {
                                    showToast("服务器异常");
                                    finishActivity();
                                }
                            }

                            // A network failure shows an error and leaves the screen open with no
                            // pages built.
                            @Override
                            public void onFailure(Call<ExamTaskInfoResultVo> call, Throwable t) {
                                t.printStackTrace();
                                hideAnim();
                                showToast("服务器异常");
                                call.cancel();
                            }
                        });
                        break;
                    // Builds the pages. The first findAll by examStudentId is only an emptiness
                    // test; the list shown is loaded again with the key chosen by homeworkState
                    // and passed through dealList and getData. An empty store leaves subjects
                    // empty, which keeps the navigation handlers returning early.
                    case 2:

                        //获取试题
                        if ("isExam".equals(type)) {
                            toolbarTitle.setText(Html.fromHtml(String.format("%s", bundle.getString("testName"))));
                            getTopbar().setTitle(String.format("%s", bundle.getString("testName")));
                            commitTv = "交卷";
                        } else if ("isExamTask".equals(type)) {
                            toolbarTitle.setText(Html.fromHtml(String.format("%s", bundle.getString("testName"))));
                            getTopbar().setTitle(String.format("%s", bundle.getString("testName")));
                            commitTv = "提交作业";
                        }

                        List<Subject> subjectList = dao.findAll(examStudentId);
                        if (!ListUtils.isEmpty(subjectList)) {
                            if (homeworkState.equals("homeworkState")) {
                                subjects = dao.findAll(examStudentId);
                                subjects = dealList(subjects);
                            } else {
                                subjects = dao.findAll(testId);
                                subjects = dealList(subjects);
                            }
                            getData(subjects);

                            if (homeworkState.equals("homeworkState")) {
                                doSujectAdapter = new ViewPagerAdapter(getSupportFragmentManager(), subjects, examStudentId, DoHomeWorkSubjectActivity.this, DoHomeWorkSubjectActivity.this);
                            } else {
                                doSujectAdapter = new ViewPagerAdapter(getSupportFragmentManager(), subjects, testId, DoHomeWorkSubjectActivity.this, DoHomeWorkSubjectActivity.this);
                            }
                            doSujectAdapter.setUnzipFileDirFile(unzipFileDirFile);
                            hackyViewPager.setAdapter(doSujectAdapter);
                            // lastAnswer returns the questionNum of the first unanswered page,
                            // used here as a one-based page number; after splitting questionNum
                            // equals location, so 3 opens the third page at index 2. A result of 0
                            // means all answered: setCurrentItem(size) is clamped by ViewPager to
                            // the last page and temp becomes size.
                            int last;
                            if (homeworkState.equals("homeworkState")) {
                                dao.hadCompleted(examStudentId);
                                last = lastAnswer();
                            } else {
                                dao.hadCompleted(testId);
                                last = lastAnswer();
                            }
                            if (last == 0) { //如果所有题目都已回答
                                hackyViewPager.setCurrentItem(subjects.size());
                                temp = subjects.size();
                                // Type label: the questionModelName, with a suffix appended for
                                // every type except Judge, Fill, Essay and Group3.
                                subjectType.setText(!"Judge".equals(subjects.get(temp - 1).type) && !"Fill".equals(subjects.get(temp - 1).type) && !"Essay".equals(subjects.get(temp - 1).type) && !"Group3".equals(subjects.get(temp - 1).type) ? subjects.get(temp - 1).questionModelName + "型题" : subjects.get(temp - 1).questionModelName);
                            } else {
                                hackyViewPager.setCurrentItem(last - 1);
                                temp = last;
                                subjectType.setText(!"Judge".equals(subjects.get(temp - 1).type) && !"Fill".equals(subjects.get(temp - 1).type) && !"Essay".equals(subjects.get(temp - 1).type) && !"Group3".equals(subjects.get(temp - 1).type) ? subjects.get(temp - 1).questionModelName + "型题" : subjects.get(temp - 1).questionModelName);
                            }
                            subjectType.setSelected(true);
                            // index follows temp; the first page disables previous, the last page
                            // disables next, and a single-entry mData disables both.
                            index = temp - 1;

                            if (index == 0) {
                                doSubjectPreview.setClickable(false);
                                Drawable nav_up;
                                nav_up = getResources().getDrawable(R.mipmap.icon_preview_normal);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                doSubjectPreview.setCompoundDrawables(null, nav_up, null, null);
                                doSubjectPreview.setTextColor(Color.parseColor("#999999"));
                            } else if (index == subjects.size() - 1) {
                                doSubjectNext.setClickable(false);
                                Drawable nav_up = getResources().getDrawable(R.mipmap.icon_next_normal);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                doSubjectNext.setCompoundDrawables(null, nav_up, null, null);
                                doSubjectNext.setTextColor(Color.parseColor("#999999"));
                            }

                            if (mData.size() == 1) {
                                doSubjectPreview.setClickable(false);
                                Drawable nav_up;
                                nav_up = getResources().getDrawable(R.mipmap.icon_preview_normal);
                                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                                doSubjectPreview.setCompoundDrawables(null, nav_up, null, null);
                                doSubjectPreview.setTextColor(Color.parseColor("#999999"));
                                doSubjectNext.setClickable(false);
                                Drawable nav_down = getResources().getDrawable(R.mipmap.icon_next_normal);
                                nav_down.setBounds(0, 0, nav_down.getMinimumWidth(), nav_down.getMinimumHeight());
                                doSubjectNext.setCompoundDrawables(null, nav_down, null, null);
                                doSubjectNext.setTextColor(Color.parseColor("#999999"));
                            }
                            // Progress reads "temp/total" with temp in blue and total taken from
                            // mData.
                            answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + temp + "</font>/" + mData.size() + "</html>"));
                        } else {
                            subjects = new ArrayList<>();
                        }


                        // The answer flow controller takes the final subjects and answerOrder, so
                        // it is created only after the pages exist. The page listener is added
                        // after the initial setCurrentItem, so positioning on the first unanswered
                        // page does not trigger compile or SAVE_QUESTION.
                        answerFlowController = new AnswerFlowController(
                            isFirst, testId, examStudentId, answerOrder, strategyNum,
                            subjects, DoHomeWorkSubjectActivity.this
                        );
                        hackyViewPager.addOnPageChangeListener(DoHomeWorkSubjectActivity.this);


                        // strDate defaults to the local time; a first attempt replaces it with the
                        // task start time from the extras.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        strDate = simpleDateFormat.format(date);//获取当前时间

                        // Only a first attempt on a task with an end time shows the clock and
                        // counts down.
                        if (isFirst) {  //是否第一次进来的
                            if (!isLongTermExamTask()) {
                                naoZhongImage.setVisibility(View.VISIBLE);
                                subject_time.setVisibility(View.VISIBLE);
                                //设置剩余时间
                                long taskStartTime = bundle.getLong("strDate");
                                strDate = simpleDateFormat.format(new Date(taskStartTime));
                                // releaseTime from the task info reply is used as the current time
                                // in every remaining-time calculation below.
                                long now = releaseTime;
                                //考试结束时间
                                long endTimeReal = TextUtils.isEmpty(answerTime) ? Long.MAX_VALUE : Long.parseLong(answerStartTime) + Long.parseLong(answerTime) * 60 * 1000;
                                long endTimeInbundle = bundle.getLong("endtime");
                                // Past the limit, a time-limited task submits at once; otherwise
                                // the clock runs to the task end from the extras, or submits if
                                // that end has passed too.
                                if (now >= endTimeReal) {
                                    if ("1".equals(isSetAnswerTime)) {
                                        Toast.makeText(DoHomeWorkSubjectActivity.this, "作业时间已到，试题正在提交中", Toast.LENGTH_SHORT).show();
                                        if (isClickCommit) {
                                            saveModel = 2;
                                            commitPaper();
                                        }
                                    } else {
                                        currentEndTime = endTimeInbundle;
                                        countTimeRealEndTime = endTimeInbundle;
                                        long totalTime = endTimeInbundle - now;
                                        // Whole days remaining decide whether the day field shows:
                                        // 90,000,000 ms is 1 day and shows it, 80,000,000 ms is 0
                                        // days and hides it.
                                        long days_1 = totalTime / 1000 / 60 / 60 / 24;
                                        if (days_1 >= 1) {                                               //显示天数
                                            subject_time.customTimeShow(true, true, true, true, false);
                                        } else {
                                            subject_time.customTimeShow(false, true, true, true, false); //不显示天数
                                        }
                                        if (totalTime >= 0) {  //剩余时间大于 0 ,继续倒计时
                                            if (subject_time != null) {
                                                subject_time.stop();
                                            }
                                            subject_time.start(totalTime);
                                            // When the clock reaches zero the server is asked for
                                            // the remaining time instead of submitting directly,
                                            // so time left on the server side can keep the session
                                            // open.
                                            subject_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                                @Override
                                                public void onEnd(CountdownView cv) {
                                                    checkTaskLeftTime();
                                                }
                                            });
                                        } else {
                                            Toast.makeText(DoHomeWorkSubjectActivity.this, "作业时间已到，试题正在提交中", Toast.LENGTH_SHORT).show();
                                            saveModel = 2;
                                            commitPaper();
                                        }
                                    }
                                } else {
                                    long totalTime;
                                    long days_;
                                    // Within the limit, a time-limited task counts down to
                                    // whichever comes first of the limit end and the task end:
                                    // task end 5,000,000, limit end 2,800,000 and now 1,000,000
                                    // give 1,800,000 ms. Without a limit, or without answerTime,
                                    // the task end is used.
                                    if ("1".equals(isSetAnswerTime)) {//限制答题时间
                                        if (answerTime != null) {
                                            if (endTimeReal >= endTimeInbundle) { //以任务结束时间为准
                                                currentEndTime = endTimeInbundle;
                                                countTimeRealEndTime = endTimeInbundle;
                                                totalTime = endTimeInbundle - now;
                                                days_ = totalTime / 1000 / 60 / 60 / 24;
                                            } else {    //以限定时长为准
                                                currentEndTime = endTimeReal;
                                                countTimeRealEndTime = endTimeReal;
                                                totalTime = endTimeReal - now;
                                                days_ = totalTime / 1000 / 60 / 60 / 24;
                                            }
                                        } else {
                                            currentEndTime = endTimeInbundle;
                                            countTimeRealEndTime = endTimeInbundle;
                                            totalTime = endTimeInbundle - now;
                                            days_ = totalTime / 1000 / 60 / 60 / 24;
                                        }
                                    } else { //不限制，以结束时间为准
                                        currentEndTime = endTimeInbundle;
                                        countTimeRealEndTime = endTimeInbundle;
                                        totalTime = endTimeInbundle - now;
                                        days_ = totalTime / 1000 / 60 / 60 / 24;
                                    }
                                    if (days_ >= 1) {
                                        subject_time.customTimeShow(true, true, true, true, false);
                                    } else {
                                        subject_time.customTimeShow(false, true, true, true, false);
                                    }
                                    if (totalTime >= 0) {  //剩余时间大于 0 ,继续倒计时
                                        if (subject_time != null) {
                                            subject_time.stop();
                                        }
                                        subject_time.start(totalTime);
                                        subject_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                            @Override
                                            public void onEnd(CountdownView cv) {
                                                checkTaskLeftTime();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(DoHomeWorkSubjectActivity.this, "作业时间已到，试题正在提交中", Toast.LENGTH_SHORT).show();
                                        saveModel = 2;
                                        commitPaper();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks the server for the remaining time when the clock ends. More than 1000 ms left restarts
     * the clock and moves countTimeRealEndTime to the server end time, leaving currentEndTime
     * unchanged. Anything else, including code 500, a missing body or a network failure, falls
     * through to onFailure, which submits with saveModel 2 unless a submit is already running.
     */
    private void checkTaskLeftTime() {
        Map<String, String> params_1 = new HashMap<>();
        params_1.put("examStudentId", examStudentId);

        NetworkService.getInstance().getAPI().checkTaskLeftTime(params_1).enqueue(new Callback<TaskLeftTimeResultVO>() {
            @Override
            public void onResponse(Call<TaskLeftTimeResultVO> call, Response<TaskLeftTimeResultVO> response) {
                final TaskLeftTimeResultVO resultVo = response.body();
                if (resultVo != null && resultVo.data != null && resultVo.code != 500) {
                    if (resultVo.data.leftTime > 1000) { //剩余时间大于 1 秒,继续倒计时
                        long totalTime = resultVo.data.leftTime;
                        countTimeRealEndTime = resultVo.data.endTime;
                        long days_2 = totalTime / 1000 / 60 / 60 / 24;
                        if (days_2 >= 1) {                                               //显示天数
                            subject_time.customTimeShow(true, true, true, true, false);
                        } else {
                            subject_time.customTimeShow(false, true, true, true, false); //不显示天数
                        }
                        subject_time.start(totalTime);
                    } else {
                        onFailure(call, new Exception("Server 500"));
                    }
                } else {
                    onFailure(call, new Exception("Server 500"));
                }
            }

            @Override
            public void onFailure(Call<TaskLeftTimeResultVO> call, Throwable t) {
                if (isClickCommit) {
                    Toast.makeText(DoHomeWorkSubjectActivity.this, "作业时间已到，试题正在提交中", Toast.LENGTH_SHORT).show();
                    saveModel = 2;
                    commitPaper();
                }
            }
        });
    }


    /**
     * Stores the exam id, examStudentId, end time and attempt number from the given intent in
     * HawkUtil, then opens HomeWorkAnalysisActivity with isAuto set.
     */
    private void startomeWorkAnalysis(Intent extra) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAuto", true);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamId(getExamId(extra));
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamStudentId(examStudentId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityAnswerEndTime(getAnswerEndTime(extra));
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityFrequencyNum(getFrequencyNum(extra));
        skipActivity(HomeWorkAnalysisActivity.class, bundle);


    }

    /**
     * Builds a result holding the next attempt number, frequencyNum 3 giving "4", or "5" when
     * joined is 4, plus strDate as the end time.
     */
    private Intent getFinishIntent() {
        Intent intent_1 = new Intent();
        intent_1.putExtra("examId", testId);
        intent_1.putExtra("examStudentId", examStudentId);
        if (joined == 4) {
            intent_1.putExtra("frequencyNum", "" + (frequencyNum + 2));
        } else {
            intent_1.putExtra("frequencyNum", "" + (frequencyNum + 1));
        }
        intent_1.putExtra("answerEndTime", strDate);
        return intent_1;
    }

    // 以下方法从 Intent 中读取参数，缺失时返回空串

    public static String getExamId(Intent intent) {
        // The extra is returned whenever it is not the empty string, so the result is "" only for
        // a null intent or an empty extra and null when the extra is absent; the three helpers
        // below follow the same rule.
        String result = "";
        if (null != intent && !"".equals(intent.getStringExtra("examId"))) {
            result = intent.getStringExtra("examId");
        }
        return result;
    }

    public static String getExamStudentId(Intent intent) {
        String result = "";
        if (null != intent && !"".equals(intent.getStringExtra("examStudentId"))) {
            result = intent.getStringExtra("examStudentId");
        }
        return result;
    }

    public static String getAnswerEndTime(Intent intent) {
        String result = "";
        if (null != intent && !"".equals(intent.getStringExtra("answerEndTime"))) {
            result = intent.getStringExtra("answerEndTime");
        }
        return result;
    }

    public static String getFrequencyNum(Intent intent) {
        String result = "";
        if (null != intent && !"".equals(intent.getStringExtra("frequencyNum"))) {
            result = intent.getStringExtra("frequencyNum");
        }
        return result;
    }

    /**
     * Back closes the answer sheet first and re-arms flag, otherwise it opens the exit popup;
     * returning true keeps the system back handling from running either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (linearLayoutCard.getVisibility() == View.VISIBLE) {
                linearLayoutCard.setVisibility(View.GONE);
                flag = true;
            } else {
                showBackDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Neither option writes anything itself: both only confirm with a toast, and the first also
     * closes the screen.
     */
    private void saveSubject() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.addSheetItem("保存进度退出答题", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Toast.makeText(DoHomeWorkSubjectActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finishActivity();
            }
        });
        dialog.addSheetItem("保存进度继续答题", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Toast.makeText(DoHomeWorkSubjectActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }


    /**
     * Returns RESULT_OK to the caller and finishes.
     */
    public void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("success", true);
        intent.putExtra("position", position);
        intent.putExtra("testId", testId);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 弹出退出提示
     */

    private void showBackDialog() {
        // Exit popup, built once and reused; a call while it is showing returns. The keyboard is
        // hidden first through the bus. Confirming queues the current page's answer and forces the
        // answer flow to submit before finishing. Outside taps and back cannot dismiss it, and
        // exceptions are swallowed.
        try {

            EventBus.getDefault().post(EventBusUtils.HIDE_SOFT_KEYBOARD);
            if (backPopup == null) {
                backPopup = new BackPopup(this);
                backPopup.setListener(new BackPopup.BackPopupListener() {
                    @Override
                    public void backListener() {
                        if (answerFlowController != null) {
                            String answerString = getCurrentSubjectAnswerString();
                            answerFlowController.addToFlowList(answerString);
                            answerFlowController.forceSubmit();
                        }
                        finishActivity();
                    }
                });
            } else if (backPopup.isShow()) {
                return;
            }
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(backPopup)
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * Updates the label, progress and button states for the selected page. A first-attempt swipe
     * compiles the answer of the page being left, because index still points at it; moves made by
     * doResult set index first, so they skip this and are not compiled twice.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (ListUtils.isEmpty(subjects)) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        if (isFirst && position != index) {
            EventBus.getDefault().post(EventBusUtils.SAVE_QUESTION);
            compile();
        }
        index = position;
        subjectType.setText(!"Judge".equals(subjects.get(position).type) && !"Fill".equals(subjects.get(position).type) && !"Essay".equals(subjects.get(position).type) && !"Group3".equals(subjects.get(position).type) ? subjects.get(position).questionModelName + "型题" : subjects.get(position).questionModelName);
        subjectType.setSelected(true);
        // Progress shows questionNum over the mData size, e.g. "3/10" on the third of ten split
        // pages.
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + subjects.get(position).questionNum + "</font>/" + mData.size() + "</html>"));
        // With a single page, position 0 is also the last: the last-page branch enables previous
        // and the first-page branch then disables it again.
        if (position == subjects.size() - 1) {
            previewChecked();
            doSubjectPreview.setClickable(true);
        }
        if (position > 0 && position < subjects.size() - 1) {
            previewChecked();
            nextChecked();
            if (!doSubjectPreview.isClickable()) {
                doSubjectPreview.setClickable(true);
            }
            if (!doSubjectNext.isClickable()) {
                doSubjectNext.setClickable(true);
            }
        }
        if (position == 0) {
            nextChecked();
            previewNormal();
            doSubjectPreview.setClickable(false);
            doSubjectNext.setClickable(true);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * False only between the start of a drag and the next scroll state; onPageScrollStateChanged
     * uses it to spot a drag that ended without settling.
     */
    boolean isScrolled;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * States 0, 1 and 2 are ViewPager's idle, dragging and settling. Reaching idle on the last
     * page straight from dragging, with no settling in between, opens the answer sheet; this path
     * does not use the flag gate.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case 0:
                //滑动停止，停在最后一题且不是刚拖动过时弹出答题卡
                if (index == subjects.size() - 1 && !isScrolled) {
                    showAllTestPop();
                }
                isScrolled = true;
                break;
            case 1:
                //手指正在拖动
                isScrolled = false;
                break;
            case 2:
                //手指松开，页面自动滑动中
                isScrolled = true;
                break;
        }
    }

    /**
     * Other components show or hide the bottom navigation bar by posting these events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtils eventBusUtils) {
        if (eventBusUtils == EventBusUtils.SHOW_HOME_WORK_BOTTOM) {
            bottomContent.setVisibility(View.VISIBLE);
        } else if (eventBusUtils == EventBusUtils.HIDE_HOME_WORK_BOTTOM) {
            bottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * Scans pages in order and returns the questionNum of the first unanswered one. Choice,
     * MultiChoice and Judge check userChoice; group pages check only the first child; Fill and
     * Essay also count as unanswered when any parsed blank is empty. Other types are skipped, and
     * 0 means none was found.
     */
    public int lastAnswer() {//第一道未作答题的题号，全部已作答时返回 0
        int last = 0;
        for (int i = 0; i < subjects.size(); i++) {
            if (("Choice".equals(subjects.get(i).type) || "MultiChoice".equals(subjects.get(i).type) || "Judge".equals(subjects.get(i).type))) {
                if (subjects.get(i).userChoice == null || "".equals(subjects.get(i).userChoice)) {
                    return subjects.get(i).questionNum;
                }
            } else if (("Group1".equals(subjects.get(i).type) || "Group2".equals(subjects.get(i).type) || "Group3".equals(subjects.get(i).type))) {
                if (subjects.get(i).questionList == null || subjects.get(i).questionList.size() == 0 || subjects.get(i).questionList.get(0) == null || subjects.get(i).questionList.get(0).userChoice == null || "".equals(subjects.get(i).questionList.get(0).userChoice)) {
                    return subjects.get(i).questionNum;
                }
            } else if (("Fill".equals(subjects.get(i).type) || "Essay".equals(subjects.get(i).type)) && (subjects.get(i).userChoice == null || "".equals(subjects.get(i).userChoice))) {
                return subjects.get(i).questionNum;
            } else if ("Fill".equals(subjects.get(i).type) || "Essay".equals(subjects.get(i).type)) {
                Gson gson = new Gson();
                StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(gson, subjects.get(i).userChoice, StuAnswers.class);
                for (String single : stuAnswers.answerList) {
                    if("".equals(single)){
                        return subjects.get(i).questionNum;
                    }
                }
            }
        }
        return last;
    }

    /**
     * Queues the current page's stored answer with the checking variant of the flow controller;
     * does nothing before message 2 creates the controller.
     */
    private void compile() {
        if(answerFlowController == null) return;
        String answerString = getCurrentSubjectAnswerString();
        answerFlowController.addToFlowListWithCheck(answerString);
    }

    /**
     * Reads the stored answer for the page at index by child id: the first child for group pages,
     * which is the only child after splitting, otherwise the question id. It always uses
     * examStudentId as the store key and returns "" when subjects is null or index is out of
     * range.
     */
    private String getCurrentSubjectAnswerString() {
        if(subjects != null && index < subjects.size()) {
            Subject subject = subjects.get(index);
            if("Group1".equals(subject.type) || "Group2".equals(subject.type) || "Group3".equals(subject.type)) {
                return dao.getAnswerByChildId(examStudentId, subject.questionList.get(0).id);
            }
            return dao.getAnswerByChildId(examStudentId, subject.id);
        }
        return "";
    }

    /**
     * Posts HomeworkDeletedEvent with testId, then shows a popup that outside taps and back cannot
     * dismiss; its button closes the screen.
     */
    private void showHomeworkDeletedPopup() {
        // 先用 Bus 通知作业已被删除
        EventBus.getDefault().post(new HomeworkDeletedEvent(testId));
        // 直接弹框
        CommonCenterPopup popup = new CommonCenterPopup.Builder().withTitle("提示")
                .withContent(getString(R.string.warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.confirm_homework_has_been_deleted), (popupWindow, view) -> {
                    popupWindow.dismiss();
                    finishActivity();
                }).build(this);
        new XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();

    }

    /**
     * True while a password check is in flight; reset on every reply and on failure.
     */
    boolean switchScreenPassFlag = false;

    /**
     * Sends the typed password with the user id and the examStudentId from the launch intent;
     * empty input only shows a prompt. Code 200 with a correct result clears the field and hides
     * the overlay; a wrong password or any other reply shows the server tip or a generic message
     * and leaves the overlay up.
     */
    private void commitSwitchScreenPass() {
        if (qiePingPass.getText() == null || "".equals(qiePingPass.getText().toString())) {
            Toast.makeText(this, "请输入防切屏密码", Toast.LENGTH_SHORT).show();
            return;
        }
        switchScreenPassFlag = true;
        NetworkService.getInstance().getAPI().homeworkCheckSwitchScreenPassword(qiePingPass.getText().toString(), Constants.getUserId(), getExamStudentId(this.getIntent()), null).enqueue(new Callback<SwitchScreenPassResult>() {
            @Override
            public void onResponse(Call<SwitchScreenPassResult> call, Response<SwitchScreenPassResult> response) {
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(hackyViewPager.getWindowToken(), 0);
                }
                EventBus.getDefault().post(EventBusUtils.HIDE_SOFT_KEYBOARD);
                SwitchScreenPassResult switchScreenPass = response.body();
                if (switchScreenPass != null && switchScreenPass.getCode() == 200 && switchScreenPass.getData() != null) {
                    if (switchScreenPass.getData().isIsRight()) { //密码正确
                        qiePingPass.setText("");
                        setQiePingVis(false);
                        switchScreenPassFlag = false;
                    } else {
                        Toast.makeText(DoHomeWorkSubjectActivity.this, switchScreenPass.getData().getTip(), Toast.LENGTH_SHORT).show();
                        switchScreenPassFlag = false;
                    }
                } else {
                    Toast.makeText(DoHomeWorkSubjectActivity.this, switchScreenPass != null && switchScreenPass.getData() != null ? switchScreenPass.getData().getTip() : "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    switchScreenPassFlag = false;
                }
            }

            @Override
            public void onFailure(Call<SwitchScreenPassResult> call, Throwable t) {
                switchScreenPassFlag = false;
            }
        });
    }

    /**
     * Showing centres the password box as for a hidden keyboard, with the same formula as
     * keyBoardHide, and focuses the field; hiding only removes the overlay.
     */
    private void setQiePingVis(boolean visible) {
        if (visible) {
            qiePingContent.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) qiePingContentCenter.getLayoutParams();
            layoutParams.setMargins(AppUtils.dip2px(this, 40f), (AppUtils.getHeight(this) / 2) - AppUtils.dip2px(this, 110f), AppUtils.dip2px(this, 40f), 0);
            qiePingContentCenter.setLayoutParams(layoutParams);
            qiePingPass.requestFocus();
        } else {
            qiePingContent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the type description from the score info, or a fallback text when none is available.
     */
    @Override
    public void onActionExplain(Group group) {
        String explain = this.groupExplain(group.getName());
        if(explain == null || explain.isEmpty()) {
            explain = "暂无题型说明";
        }

        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("题型说明", Gravity.START)
                .withContent(explain, Gravity.START)
                .showTitleLine(true)
                .build(this);
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.asCustom(popup).show();
    }

    /**
     * Jumps to the item's page: location 3 opens index 2, and location 0 or less is clamped to the
     * first page. Both buttons are enabled, the sheet closes and flag is re-armed.
     */
    @Override
    public void onAnswerSheetItemClicked(Subject item) {
        int locationIndex = Math.max(item.location - 1, 0);
        hackyViewPager.setCurrentItem(locationIndex);
        index = locationIndex;
        doSubjectPreview.setClickable(true);
        doSubjectNext.setClickable(true);
        linearLayoutCard.setVisibility(View.GONE);
        flag = true;
    }

    /**
     * The answer sheet highlights the entry at index.
     */
    @Override
    public int focusPosition() {
        return index;
    }

    /**
     * No question is marked here.
     */
    @Override
    public boolean isMarked(Subject question) {
        return false;
    }

    /**
     * These lookups return "" until score info has loaded; getScoreInfo starts a fetch that does
     * not reload pages, so a later call can succeed.
     */
    @Override
    public String groupScore(String type) {
        ExamExtInfo scoreInfo = getScoreInfo();
        if(scoreInfo == null) return "";

        ExamExtInfo.IModel model = scoreInfo.model(type);
        if(model == null) return "";

        return model.score();
    }

    @Override
    public String groupExplain(String type) {
        ExamExtInfo scoreInfo = getScoreInfo();
        if(scoreInfo == null) return "";

        ExamExtInfo.IModel model = scoreInfo.model(type);
        if(model == null) return "";

        return model.desc();
    }

    @Override
    public String questionScore(String id) {
        if(id == null) return "";

        ExamExtInfo scoreInfo = getScoreInfo();
        if(scoreInfo == null) return "";

        ExamExtInfo.IQuestion question = scoreInfo.question(id);
        if(question == null) return "";

        String result = question.score();
        if(result.isEmpty()) return "";

        return result;
    }

    /**
     * Called before attached media opens, so the next pause or focus loss leaves the overlay down.
     */
    @Override
    public void beforeToAttached() {
        isInVideoPlayer = true;
    }

    /**
     * On return the overlay comes back when the passed flag is true and the same first-attempt
     * conditions as onPause hold.
     */
    @Override
    public void backFromAttached(boolean switchScreenPassFlag) {
        isInVideoPlayer = false;
        if (switchScreenPassFlag && isFirst && openCut == 1 && frequency == 1) {
            setQiePingVis(true);
        }
    }

    /**
     * Score info cached by requestModelScoreInfo; null until the first reply with a body.
     */
    private ExamExtInfo examExtInfo;
    /**
     * Keeps score requests from overlapping.
     */
    private boolean isRequestingScoreInfo = false;

    private ExamExtInfo getScoreInfo() {
        if(examExtInfo == null) {
            requestModelScoreInfo(false);
        }
        return examExtInfo;
    }

    /**
     * Loads type and question scores for testId, returning before any request when testId is empty
     * or a request is pending. With reloadData true both the success and failure callbacks send
     * message 1, so task info loads either way; a reply without a body leaves examExtInfo as it
     * was.
     */
    private void requestModelScoreInfo(boolean reloadData) {
        if(testId == null|| testId.isEmpty()) return;
        if(isRequestingScoreInfo) return;

        isRequestingScoreInfo = true;
        NetworkService.getInstance().getAPI().getHomeworkQuestionModelAndQuestionScore(testId)
                .enqueue(new Callback<ExamExtInfoVo>() {
                    @Override
                    public void onResponse(Call<ExamExtInfoVo> call, Response<ExamExtInfoVo> response) {
                        isRequestingScoreInfo = false;
                        if(response.isSuccessful()) {
                            ExamExtInfoVo info = response.body();
                            if(info != null) {
                                examExtInfo = info.data;
                            }
                        }

                        if (reloadData) {
                            myHandler.sendEmptyMessage(1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamExtInfoVo> call, Throwable t) {
                        isRequestingScoreInfo = false;
                        System.out.println("===> requestModelScoreInfo Error: " + t.toString());
                        if (reloadData) {
                            myHandler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    /**
     * These lifecycle overrides only add monitoring hooks around the super calls.
     */
    @Override
    public void onRestart() {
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
