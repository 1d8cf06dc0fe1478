/*
 * Shows a test's wrong-answer questions one page at a time in a ViewPager, lets the student move
 * between pages, open an answer sheet and submit answers to the server. initViewsAndEvents wires
 * the views, then requestModelScoreInfo fetches question-type descriptions, and when that call
 * ends either way it starts the loadData task. loadData reads subjects from the Dao, numbers them
 * with dealList, flattens them with getData and fills the pager. Paging, the progress text and the
 * answer sheet all share subjects (one entry per page) and mData (flattened answerable items), and
 * noCompleted and showAllTestPop rebuild mData from the Dao. Submitting posts the saved answers
 * and returns RESULT_OK with success, position and testId to the caller.
 */
package com.tortetec.exam_android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.tortetec.exam_android.R;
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
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.view.ActionSheetDialog;
import com.tortetec.exam_android.view.CustomDialog;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 页面说明：错题
 */
public class DoErrorSubjectActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, HomeworkItem.StatusLogicDelegate, AnswerSheetAdapter.AnswerSheetActionCallback<Group, Subject>, Group.ScoreDelegate {

    /**
     * Direction codes for doResult: RIGHT moves to the next page, LEFT to the previous one.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    public NBSTraceUnit _nbs_trace;
    public TextView subjectType;
    private ViewPager hackyViewPager;


    //上一题
    public RadioButton doSubjectPreview;
    //保存
    public RadioButton doSubjectSave;
    //未答题目
    public RadioButton doSubjectNoAnswer;
    //提交
    public RadioButton doSubjectCommit;
    //下一题
    public RadioButton doSubjectNext;


    private TextView answerProgress;
    /**
     * Current zero-based pager page; doResult steps it and onPageSelected resets it to the
     * selected page, so button taps and swipes stay in step.
     */
    public int index = 0;
    /**
     * Extra from the caller, sent back in the result intent; onAnswerSheetItemClicked also
     * overwrites it with the zero-based page it jumps to.
     */
    private int position;

    private Dao dao;


    /**
     * One entry per pager page, set only when loadData finishes; null before that, which is why
     * doResult returns early.
     */
    private List<Subject> subjects;

    /**
     * Flattened answerable items, where a subject's children replace the subject itself; its size
     * is the denominator of the progress text.
     */
    private List<Subject> mData;

    /**
     * 1-based page number the pager opened on after loading, used for the first progress text and
     * the first button state.
     */
    private int temp;

    private String testId;

    // 答题卡
    RecyclerView recyclerView;
    /**
     * Answer sheet adapter; ExamAnswerSheetHelper gets this activity as its action callback,
     * status delegate and score delegate.
     */
    AnswerSheetAdapter<Group, Subject> adapter;




    ViewPagerAdapter doSujectAdapter;
    /**
     * Created in initViewsAndEvents but executed only from the score-info callback; an AsyncTask
     * can run only once, so only the request made with isLoad true may call execute.
     */
    loadData task;
    Dialog progressDialog;

    AVLoadingIndicatorView loadingIndicatorView;
    TextView tvSubmit;
    private TopbarView topbarView;

    View layoutAnswerSheet;
    /**
     * Question-type descriptions from the server; stays null if the request failed or returned no
     * body.
     */
    private ExamExtInfo examExtInfo;
    /**
     * Keeps requestModelScoreInfo from starting a second request while one is in flight.
     */
    private boolean isRequestingScoreInfo = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .navigationBarColor(R.color.black)
                .navigationBarAlpha(1)
                .statusBarAlpha(0.4f)
                .fitsSystemWindows(true)
                .init(); //初始化
        setContentView(R.layout.do_error_activity);
        // The layout must already be set, since this method looks up every view with findViewById.
        initViewsAndEvents();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Clearing the menu leaves the text-selection action mode with no items, so question text
        // offers no copy or other actions.
        mode.getMenu().clear();
    }

    public void initViewsAndEvents() {
        // Modal loading dialog holding only a spinner; startAnim shows it and hideAnim dismisses
        // it.
        progressDialog = new Dialog(DoErrorSubjectActivity.this, R.style.AlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);
        loadingIndicatorView = new AVLoadingIndicatorView(DoErrorSubjectActivity.this);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));

        doSubjectPreview = findViewById(R.id.do_subject_preview);
        doSubjectSave = findViewById(R.id.do_subject_save);
        doSubjectNoAnswer = findViewById(R.id.do_subject_no_answer);
        doSubjectCommit = findViewById(R.id.do_subject_commit);
        doSubjectNext = findViewById(R.id.do_subject_next);

        subjectType = findViewById(R.id.subject_type);
        answerProgress = findViewById(R.id.answer_progress);
        hackyViewPager = findViewById(R.id.subject_content);

        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);
        doSubjectSave.setOnClickListener(this);
        doSubjectNoAnswer.setOnClickListener(this);
        doSubjectCommit.setOnClickListener(this);

        dao = new SubjectService();

        // The launching intent must carry the testId, position and testName extras.
        Bundle bundle = getIntent().getExtras();
        testId = bundle.getString("testId");
        position = bundle.getInt("position");
        hackyViewPager.addOnPageChangeListener(this);
        String testName = bundle.getString("testName");
        initTitle(String.format("错题-%s", testName));

        // Stores a true flag keyed by the test id; nothing in this class reads it back.
        SpUtil.getInstance(this).setValue(testId, true);

        doSujectAdapter = new ViewPagerAdapter(getSupportFragmentManager(), testId);

        hackyViewPager.setAdapter(doSujectAdapter);
        layoutAnswerSheet = findViewById(R.id.layoutAnswerSheet);
        recyclerView = findViewById(R.id.do_subject_grid);
        adapter = new AnswerSheetAdapter<>(this, 5);
        recyclerView.setAdapter(adapter);
        tvSubmit = findViewById(R.id.do_subject_jiaojuan);
        // The submit button inside the answer sheet closes the sheet, then runs the same submit
        // flow as the bottom bar.
        tvSubmit.setOnClickListener(view -> {
            hideAnswerSheet();
            onSubmitClicked();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The spinner stays up until loadData's onPostExecute calls hideAnim.
        startAnim();
        task = new loadData();
        // Loading waits on this request: its callback executes the task on success or failure, so
        // any type info that does load is there before the pages show.
        requestModelScoreInfo(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling a running AsyncTask makes it skip onPostExecute, so the load never touches
        // the views of a destroyed activity.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }

        System.gc();
    }




    @Override
    public int focusPosition() {
        // The answer sheet uses this to find the current page; it returns 0 when the pager is not
        // bound.
        if (hackyViewPager == null) return 0;
        return hackyViewPager.getCurrentItem();
    }

    @Override
    public void onActionExplain(Group group) {
        // The group name is the key into the type descriptions; an empty result, including when
        // the info has not loaded yet, shows a placeholder text instead.
        String groupName = groupExplain(group.getName());
        if (groupName == null || groupName.isEmpty()) groupName = "暂无题型说明";
        CommonCenterPopup popWindow = new CommonCenterPopup.Builder()
                .withTitle("题型说明", Gravity.START)
                .withContent(groupName, Gravity.START)
                .showTitleLine(true)
                .build(DoErrorSubjectActivity.this);
        new XPopup.Builder(DoErrorSubjectActivity.this)
                .asCustom(popWindow)
                .show();
    }

    @Override
    public void onAnswerSheetItemClicked(Subject subject) {
        // location is a 1-based page, so the page is location - 1, clamped at 0; for example
        // location 3 opens page 2 and location 0 opens page 0.
        position = Math.max(subject.location - 1, 0);
        hackyViewPager.setCurrentItem(position);
        hideAnswerSheet();
    }

    @Override
    public boolean isMarked(Subject subject) {
        // No subject is ever flagged as marked on this screen.
        return false;
    }

    @Override
    public String groupScore(String question) {
        // Groups show no score on this screen.
        return "";
    }

    @Override
    public String groupExplain(String question) {
        // When the info is missing, getScoreInfo starts a background re-request and returns null
        // now, giving ""; a later call can see the loaded value.
        ExamExtInfo info = getScoreInfo();
        if (info == null) return "";
        ExamExtInfo.IModel model = info.model(question);
        if (model != null) {
            return model.desc();
        } else {
            return "";
        }
    }

    /* 获取题型信息，尚未加载时重新请求 */
    private ExamExtInfo getScoreInfo() {
        // isLoad is false here, so a late re-request never executes the load task a second time.
        if (examExtInfo == null) requestModelScoreInfo(false);
        return examExtInfo;
    }

    private void showAllTestPop() {

        // Reads all subjects fresh from the Dao, then renumbers and flattens them into mData, so
        // the sheet reflects the latest saved answers.
        List<Subject> all = dao.allTest(testId);
        getData(dealList(all));
        ExamAnswerSheetHelper.adaptiveHomework(adapter, mData, this, this, this);
        layoutAnswerSheet.setVisibility(View.VISIBLE);
    }

    private void hideAnswerSheet() {
        layoutAnswerSheet.setVisibility(View.GONE);
    }

    private boolean isAnswerSheetShowing() {
        return layoutAnswerSheet.getVisibility() == View.VISIBLE;
    }

    private void requestModelScoreInfo(boolean isLoad) {
        if (isRequestingScoreInfo) return;
        isRequestingScoreInfo = true;
        // Retrofit delivers these callbacks on the main thread, so the flag, the field and the
        // task start are touched only from that thread.
        NetworkService.getInstance().getAPI().getAllQuestionModelInfo().enqueue(new Callback<ExamExtInfoVo>() {
            @Override
            public void onResponse(Call<ExamExtInfoVo> call, Response<ExamExtInfoVo> response) {
                isRequestingScoreInfo = false;
                if (response.isSuccessful()) {
                    ExamExtInfoVo data = response.body();
                    if (data != null) examExtInfo = data.data;
                }
                // Only the first request starts the load; a response that is not successful still
                // proceeds, with examExtInfo left unchanged.
                if (isLoad) task.execute();
            }

            @Override
            public void onFailure(Call<ExamExtInfoVo> call, Throwable t) {
                isRequestingScoreInfo = false;
                System.out.println("===> requestModelScoreInfo Error: " + t);
                if (isLoad) task.execute();
            }
        });
    }

    public TopbarView getTopbar() {
        // Wraps the title view once, on first use; returns null if the layout has no titleView.
        if (topbarView == null) {
            View view = findViewById(R.id.titleView);
            if (view != null) {
                topbarView = new TopbarView(view);
            }
        }
        return topbarView;
    }

    private void initTitle(String testName) {
        getTopbar().setTitle(testName);
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImage2(R.mipmap.answer);
        // Tapping anywhere on the top bar closes an open answer sheet.
        getTopbar().getTopBar().setOnClickListener(view -> {
            if (isAnswerSheetShowing()) {
                hideAnswerSheet();
            }


            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The right icon toggles the answer sheet and rebuilds it from the Dao each time it opens.
        getTopbar().setRightImageListener2(view -> {
            if (isAnswerSheetShowing()) {
                hideAnswerSheet();
            } else {
                showAllTestPop();
            }


            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The back icon closes an open sheet first; otherwise it finishes without setting a
        // result, so the caller receives RESULT_CANCELED.
        getTopbar().setLeftImageListener(view -> {
            if (isAnswerSheetShowing()) {
                hideAnswerSheet();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }


    /**
     * Gives each top-level subject its 1-based page in location and numbers questions in order;
     * children share their parent's page, and the parent takes its first child's number. For
     * example A, B with three children, then C gives A number 1 on page 1, B and its children 2, 3
     * and 4 on page 2, and C number 5 on page 3.
     */
    public List<Subject> dealList(List<Subject> list) {
        int location = 1;
        int number = 0;
        for (Subject subject : list) {
            subject.questionNum = ++number;
            subject.location = location;
            if (!ListUtils.isEmpty(subject.questionList)) {
                for (Subject question : subject.questionList) {
                    question.questionNum = number;
                    question.location = location;
                    number++;
                }
                // Undoes the last increment so the next top-level ++number follows the last child:
                // in the example 5 drops to 4, and C then gets 5 rather than 6.
                number--;
            }
            location++;
        }
        return list;
    }

    /**
     * Replaces mData with a new list in which a subject with children adds its children instead of
     * itself; the dealList example yields A, three children and C, five items in all.
     */
    public void getData(List<Subject> list) {

        mData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!ListUtils.isEmpty(list.get(i).questionList)) {
                for (Subject subject : list.get(i).questionList) {
                    mData.add(subject);
                }
            } else {
                mData.add(list.get(i));
            }
        }
    }

    /**
     * Also replaces mData as a side effect, so later progress text uses the fresh count. An item
     * counts as unanswered when its userChoice is null or empty.
     */
    public List<Subject> noCompleted() {

        List<Subject> noAnswerAll = new ArrayList<>();
        List<Subject> all = dao.allTest(testId);
        getData(dealList(all));
        for (Subject subject : mData) {
            if (TextUtils.isEmpty(subject.userChoice)) {
                noAnswerAll.add(subject);
            }
        }
        return noAnswerAll;
    }


    /**
     * 切换到上一题或下一题
     */
    private void doResult(int goNext) {
        // There are no pages to move through until loadData finishes.
        if (subjects == null) return;
        if (goNext == RIGHT) {

            index++;

            if (!doSubjectPreview.isClickable()) {
                doSubjectPreview.setClickable(true);
            }

            // Past the end, index is clamped to the last page and the method stops without moving;
            // with 3 pages, index 2 becomes 3, is reset to 2, and next is disabled.
            if (index > subjects.size() - 1) {
                doSubjectNext.setClickable(false);
                index = subjects.size() - 1;
                return;
            } else if (index == subjects.size() - 1) {
                hackyViewPager.setCurrentItem(index);
                doSubjectNext.setClickable(false);
                index = subjects.size() - 1;
            } else {
                hackyViewPager.setCurrentItem(index);
            }
        } else if (goNext == LEFT) {

            index--;

            if (!doSubjectNext.isClickable()) {
                doSubjectNext.setClickable(true);
            }


            // Before the first page, index is reset to 0 and previous is disabled without moving.
            if (index < 0) {
                doSubjectPreview.setClickable(false);
                index = 0;
                return;
            }


            if (index == 0) {
                hackyViewPager.setCurrentItem(index);
                doSubjectPreview.setClickable(false);
                index = 0;
            } else {
                hackyViewPager.setCurrentItem(index);
            }
        }
    }


    private void nextChecked() {
        // setCompoundDrawables needs explicit bounds, so each of these helpers sizes the icon to
        // its minimum size before placing it above the text; checked icons with #666666 text style
        // an active button, normal icons with #999999 a disabled one.
        Drawable top = getResources().getDrawable(R.mipmap.icon_next_checked);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, top, null, null);
        doSubjectNext.setTextColor(Color.parseColor("#666666"));
    }

    private void previewNormal() {
        Drawable top = getResources().getDrawable(R.mipmap.icon_preview_normal);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, top, null, null);
        doSubjectPreview.setTextColor(Color.parseColor("#999999"));

    }

    private void previewChecked() {
        Drawable top = getResources().getDrawable(R.mipmap.icon_preview_checked);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, top, null, null);
        doSubjectPreview.setTextColor(Color.parseColor("#666666"));


    }

    private void nextNormal() {
        Drawable top = getResources().getDrawable(R.mipmap.icon_next_normal);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, top, null, null);
        doSubjectNext.setTextColor(Color.parseColor("#999999"));
    }


    @Override
    public void onClick(View v) {


        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Routes the bottom-bar buttons; the instrumentation and analytics calls around the branch
        // record every click, whichever button it was.
        if (v.getId() == R.id.do_subject_preview) {
            doResult(LEFT);
        } else if (v.getId() == R.id.do_subject_next) {
            doResult(RIGHT);
        } else if (v.getId() == R.id.do_subject_save) {
            saveSubject();
        } else if (v.getId() == R.id.do_subject_no_answer) {
            showNoAnswerDialog();
        } else if (v.getId() == R.id.do_subject_commit) {
            onSubmitClicked();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSubmitClicked() {
        // Counts unanswered items first: with none, it asks for confirmation; otherwise the dialog
        // shows the count and offers the unanswered list or submitting anyway.
        List<Subject> subjects1 = noCompleted();
        int size = subjects1.size();
        if (size == 0) {
            DialogUtil.confirmIosDialog(DoErrorSubjectActivity.this, "提示", "所有题已答完,是否提交错题?", null, null, new DialogUtil.DialogSelectListener() {
                @Override
                public void yes(String cancel) {
                    commitPaper();
                }

                @Override
                public void no() {

                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            new CustomDialog(DoErrorSubjectActivity.this).builder(true, String.valueOf(size), new CustomDialog.FuncListener() {
                @Override
                public void commit() {
                    commitPaper();
                }

                @Override
                public void showNoAnswer() {
                    showNoAnswerDialog();
                }

                @Override
                public void canel() {

                }
            }).show();
        }
    }

    /**
     * 未填写dialog
     */
    private void showNoAnswerDialog() {

        // Lists the unanswered items; tapping one moves the pager to that item's page, location -
        // 1.
        SubjectAdapter subjectAdapter = new SubjectAdapter(DoErrorSubjectActivity.this,
                noCompleted());
        DialogUtil.showIosDialog(DoErrorSubjectActivity.this, true, subjectAdapter, "保存",
                "提交错题", new DialogUtil.FuncListener() {
                    @Override
                    public void commit() {
                        commitPaper();
                    }

                    // The save button has no action of its own in this dialog.
                    @Override
                    public void save() {
                    }

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        hackyViewPager.setCurrentItem(subjectAdapter.getItem(position).location - 1);
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });

    }

    /**
     * 提交
     */
    public void commitPaper() {
        // Sent as a single form field, result, holding a JSON object with studentId, paperId and
        // stuAnswers.
        Map<String, String> querys = new HashMap<String, String>();

        JSONObject paperObj = new JSONObject();
        try {
            paperObj.put("studentId", Constants.getUserId());
            paperObj.put("paperId", testId);

            JSONArray stuAnswerarray = new JSONArray();
            // Each entry is a JSON object string; the HashSet drops exact duplicate strings, and
            // the array then follows the set's iteration order, not the Dao's order.
            List<String> choices = dao.completed2(testId);
            Set<String> items = new HashSet<>();

            // This value is replaced by the paper JSON further down, so only that JSON is sent.
            querys.put("result", choices.toString());
            for (int j = 0; j < choices.size(); j++){
                items.add(choices.get(j));
            }

            int i = 0;
            for (String item : items){
                stuAnswerarray.put(i++, new JSONObject(item));
            }

            paperObj.put("stuAnswers", stuAnswerarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        querys.put("result", NBSJSONObjectInstrumentation.toString(paperObj));

        startAnim();
        // hideAnim runs in every callback path, so the spinner is dismissed whatever the outcome.
        NetworkService.getInstance().getAPI().updataToServerWrong(querys).enqueue(new Callback<ResultVo>() {
            @Override
            public void onResponse(Call<ResultVo> call, Response<ResultVo> response) {
                hideAnim();
                // Only result == 1 counts as success; any other result shows nothing and leaves
                // the user on the page.
                if (response != null && response.body() != null) {
                    if (response.body().result == 1) {

                        DialogUtil.alertIosDialog(DoErrorSubjectActivity.this, "提示",
                                "提交成功", new DialogUtil.DialogAlertListener() {
                                    @Override
                                    public void yes() {
                                        // The success extra lets the caller tell a submission
                                        // apart from the save-and-exit result of finishActivity.
                                        Intent intent = new Intent();
                                        intent.putExtra("success", true);
                                        intent.putExtra("position", position);
                                        intent.putExtra("testId", testId);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                    }
                } else {
                    ToastUtil.getInstance().showToast("网络错误");
                }
            }

            @Override
            public void onFailure(Call<ResultVo> call, Throwable t) {
                hideAnim();
                ToastUtil.getInstance().showToast(getResources().getString(R.string.net_error));
            }
        });
    }

    private void saveSubject() {
        ActionSheetDialog dialog = new ActionSheetDialog(DoErrorSubjectActivity.this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The first option returns to the caller with a result; the second has an empty listener,
        // so the user stays on the page.
        dialog.addSheetItem("保存进度退出答题", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                finishActivity();
            }
        });
        dialog.addSheetItem("保存进度继续答题", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
            }
        });
        dialog.show();
    }

    /**
     * Returns RESULT_OK with position and testId but without the success extra.
     */
    public void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("testId", testId);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open answer sheet first and finishes only when the sheet is hidden.
        if (isAnswerSheetShowing()) {
            hideAnswerSheet();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Keeps index in line with swipes, so the next previous or next tap starts from this page.
        index = position;
        subjectType.setText(subjects.get(position).questionModelName + "型题");

        // Progress is the page's questionNum over the flattened count, so a grouped page shows its
        // first child's number; page B in the dealList example shows 2/5.
        answerProgress.setText(Html
                .fromHtml("<html><font color='#389ce6'>"
                        + subjects.get(position).questionNum + "</font>/"
                        + mData.size() + "</html>"));

        // Button state depends on position: the last page disables next, a middle page styles both
        // buttons as active, and the first page disables previous.
        if (position == subjects.size() - 1) {
            previewChecked();
            nextNormal();
            doSubjectNext.setClickable(false);
            doSubjectPreview.setClickable(true);
        }

        if (position > 0 && position < subjects.size() - 1) {

            previewChecked();
            nextChecked();

            if (!doSubjectPreview.isClickable()) {
                doSubjectPreview.setClickable(true);
            } else if (!doSubjectNext.isClickable()) {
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

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reads questions on a background thread. subjects, mData, the pager, buttons and progress are
     * set in onPostExecute on the main thread.
     */
    private class loadData extends AsyncTask<Object, Object, List<Subject>> {

        @Override
        protected List<Subject> doInBackground(Object[] params) {
            List<Subject> all = dao.findAll(testId);

            // One entry per page. onPostExecute stores it in subjects and derives the flattened
            // answer items from it.
            return dealList(all);
        }

        @Override
        protected void onPostExecute(List<Subject> result) {
            super.onPostExecute(result);
            // subjects and mData must be set before setCurrentItem below, because selecting a page
            // calls onPageSelected, which reads both.
            subjects = result;
            getData(subjects);

            hideAnim();
            doSujectAdapter.setSubjects(result);
            doSujectAdapter.notifyDataSetChanged();

            // A 1-based page of the last answered wrong question, or 0 when there is none.
            int id = dao.lastAnaserSubjectWrong(testId);
            if (id == 0) {
                // ViewPager clamps an index past the end to the last page, so 0 opens the last
                // page; with 4 pages this opens zero-based page 3 and temp becomes 4.
                hackyViewPager.setCurrentItem(result.size());
                temp = result.size();
                subjectType.setText(result.get(temp - 1).questionModelName + "型题");
            } else {
                hackyViewPager.setCurrentItem(id - 1);
                temp = id;
                subjectType.setText(result.get(temp - 1).questionModelName + "型题");
            }


            // The opening page starts with the matching button disabled; temp is compared with 1
            // and with the flattened item count.
            if (temp == 1) {
                doSubjectPreview.setClickable(false);
                previewNormal();
            } else if (temp == mData.size()) {
                doSubjectNext.setClickable(false);
                nextNormal();
            }


            // With a single page, both directions are disabled.
            if (result.size() == 1) {
                doSubjectPreview.setClickable(false);
                previewNormal();
                doSubjectNext.setClickable(false);
                nextNormal();
            }

            // The first progress text shows temp, the page number, over the flattened count.
            answerProgress.setText(Html
                    .fromHtml("<html><font color='#389ce6'>" + temp
                            + "</font>/" + mData.size() + "</html>"));

        }
    }


    /**
     * These lifecycle overrides only wrap the super calls with tracing hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Shows the loading dialog; it is called before the load and before each submit.
     */
    public void startAnim() {
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    /**
     * Dismisses only when the dialog is showing, so repeated calls have no effect.
     */
    public void hideAnim() {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }
}
