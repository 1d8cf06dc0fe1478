/*
 * Shows the wrong-answer questions of one paper in a pager. The user can step through them with
 * previous and next buttons or by swiping, toggle a collect flag on the current question, and jump
 * to a question from an answer-sheet popup. Startup reads paperId and name from the intent extras,
 * then requestModelScoreInfo(true) fetches per-group model info, and its callback calls refreshUI,
 * which loads the questions and installs the pager adapter. The field index is the shared cursor
 * for the current page: doResult moves it on button clicks, onPageSelected sets it to the page
 * shown, and the collect and topbar-icon code read it. The answer sheet gets mData, a list built
 * once with child questions placed inline, while the pager shows questionLists, the top-level
 * list.
 */
package com.tortetec.exam_android.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamOrExamTaskDetailAdapter;
import com.tortetec.exam_android.adapter.answersheet.AnswerSheetAdapter;
import com.tortetec.exam_android.adapter.answersheet.Group;
import com.tortetec.exam_android.bean.ExamExtInfo;
import com.tortetec.exam_android.bean.ExamExtInfoVo;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.ExamDetailVo;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.fragment.QuestionAnalyzeFragment;
import com.tortetec.exam_android.home_popup.WrongSubjectAnswerSheetPopup;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.TopbarView;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener, page listener and delegate for the answer sheet, the analysis
 * fragments and group scoring, so all these callbacks share the fields below.
 */
public class ExamOrExamTaskDetailActivity2 extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, QuestionAnalyzeFragment.QuestionScoreDelegate, AnswerSheetAdapter.AnswerSheetActionCallback<Group, QuestionList>, Group.ScoreDelegate {

    public NBSTraceUnit _nbs_trace;
    private RadioButton doSubjectNext,doSubjectPreview;
    private ViewPager detailVp;
    /**
     * RIGHT and LEFT are the direction codes that doResult switches on: RIGHT moves forward and
     * LEFT moves back.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    private ExamOrExamTaskDetailAdapter detailAdapter;
    private TextView subjectType, answerProgress;
    /**
     * Zero-based position of the current page in questionLists. doResult and onPageSelected keep
     * it in step with the pager, and refreshUI reuses it to restore the page after a reload.
     */
    private int index = 0;
    /**
     * paperId and name come from the launching intent; userId is read from shared preferences and
     * sent with the paper-detail request.
     */
    private String paperId,userId,name;
    /**
     * Top-level questions of the paper as returned by the server. Each refreshUI replaces the
     * list, and it stays null until the first successful load, which is why the click handlers
     * check it with ListUtils.isEmpty first.
     */
    private List<QuestionList> questionLists;

    @Override
    public int getLayoutId() {
        return R.layout.exam_or_examtask_detail_activity;
    }

    @Override
    public void initViewsAndEvents() {
        // The launching intent is expected to carry extras with paperId and name; both are read
        // once here.
        Bundle mBundle = getIntent().getExtras();
        paperId = mBundle.getString("paperId");
        userId = SpUtil.getInstance(this, "elnelio_zengzhi").getStringValue("currentUserId");
        name = mBundle.getString("name");
        // mData is created before any request so that refreshUI can append to it.
        mData = new ArrayList<>();
        subjectType = findViewById(R.id.subject_type);
        doSubjectPreview = findViewById(R.id.do_subject_preview);
        doSubjectNext = findViewById(R.id.do_subject_next);
        answerProgress = findViewById(R.id.answer_progress);
        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);
        detailVp = findViewById(R.id.detail_vp);
        detailVp.setCurrentItem(0);
        // The first page is shown at start, so the previous button begins disabled and drawn in
        // its grey normal style.
        doSubjectPreview.setClickable(false);
        previewNormal();
        detailVp.addOnPageChangeListener(this);
        initTitle();
        // Loads the group model info first. Its callback calls refreshUI on both success and
        // failure, so the question list is fetched only after this request ends.
        this.requestModelScoreInfo(true);
    }

    /**
     * Guards mData so the flattened list is built once; later reloads after collecting do not
     * append the same questions again.
     */
    private boolean isFirst = true;
    /**
     * Flattened questions for the answer sheet. A question with children contributes its children
     * in order, and a question without children contributes itself; for example, top-level [A,
     * B(b1, b2), C] gives [A, b1, b2, C].
     */
    private List<QuestionList> mData;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return superDispatchTouchEvent(ev);
    }

    /**
     * Sets up three topbar buttons: back, collect and answer sheet. Each first checks whether the
     * answer sheet is showing; if it is, the tap only dismisses it and returns.
     */
    private void initTitle() {
        getTopbar().setTitle(name);
        /*返回*/
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setLeftImageListener(v -> {
            if (answerSheetPopup != null && answerSheetPopup.isShow()) {
                answerSheetPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //收藏
        getTopbar().setRightImageVisibility1(View.VISIBLE);
        getTopbar().setRightImage1(R.mipmap.collection);
        // Collect button: toggles the collect state of the question on the current page.
        getTopbar().setRightImageListener1(v -> {
            if (answerSheetPopup != null && answerSheetPopup.isShow()) {
                answerSheetPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // There is nothing to collect before the questions have loaded.
            if (ListUtils.isEmpty(questionLists)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // For a question with children, the collect flag and the question id come from its
            // first child, so a group question is collected through that child. The second
            // argument is the state before the toggle: "1" when already collected, "0" otherwise.
            if (questionLists.get(index).children == null) {
                if (questionLists.get(index).isCollect) {
                    collection(questionLists.get(index).qid, "1");
                } else if (!questionLists.get(index).isCollect) {
                    collection(questionLists.get(index).qid, "0");
                }
            } else {
                if (questionLists.get(index).children.get(0).isCollect) {
                    collection(questionLists.get(index).children.get(0).qid, "1");
                } else if (!questionLists.get(index).children.get(0).isCollect) {
                    collection(questionLists.get(index).children.get(0).qid, "0");
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //答题卡
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImage2(R.mipmap.answer);
        getTopbar().setRightImageListener2(v -> {
            if (answerSheetPopup != null && answerSheetPopup.isShow()) {
                answerSheetPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // The answer sheet needs loaded questions; mData is filled in the same refreshUI step
            // that sets questionLists.
            if (ListUtils.isEmpty(questionLists)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            showAllTestPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private TopbarView topbarView;

    /**
     * Wraps the titleView layout in a TopbarView on first use and reuses it afterwards. It returns
     * null if the layout has no titleView, and the callers use the result without checking.
     */
    public TopbarView getTopbar() {
        if (topbarView == null){
            View viewById = findViewById(R.id.titleView);
            if (viewById != null) {
                topbarView = new TopbarView(viewById);
            }

        }
        return topbarView;
    }

    /**
     * Fetches the wrong-paper detail for userId and paperId and rebuilds the pager. It runs after
     * the model-info request and again after each successful collect toggle, so it restores index
     * with setCurrentItem and redraws the collect icon from the reloaded data.
     */
    private void refreshUI() {
        final Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("paperId", paperId);
        startAnim();
        NetworkService.getInstance().getAPI().wrongPaperDetail(params).enqueue(new retrofit2.Callback<ExamDetailVo>() {
            @Override
            public void onResponse(Call<ExamDetailVo> call, Response<ExamDetailVo> response) {
                // hideAnim balances the startAnim above before any branch of the response is
                // handled.
                hideAnim();
                ExamDetailVo examDetailVo = response.body();
                // A null body, as with a non-success HTTP status, ends with a toast and leaves the
                // pager unchanged.
                if (examDetailVo == null) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                // result 1 marks success; any other value shows the server's msg instead.
                if (examDetailVo.result == 1) {
                    if (!ListUtils.isEmpty(examDetailVo.data.modelQuestionList)) {
                        questionLists = examDetailVo.data.modelQuestionList;
                        if (isFirst){
                            for (int i = 0; i < questionLists.size(); i++) {
                                if (questionLists.get(i).hasChid()) {
                                    for (QuestionList mChild : questionLists.get(i).children) {
                                        mData.add(mChild);
                                    }
                                } else {
                                    mData.add(questionLists.get(i));
                                }
                            }
                            isFirst = false;
                        }
                        // A new adapter is built on each load, so the pages reflect the reloaded
                        // collect flags.
                        detailAdapter = new ExamOrExamTaskDetailAdapter(getSupportFragmentManager(), questionLists, null);
                        detailVp.setAdapter(detailAdapter);
                        subjectType.setText(questionLists.get(0).modelName);
                        // The progress text reads "current/total" with the current number
                        // coloured; here the current number is fixed at 1 over the list size.
                        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>1</font>/" + questionLists.size() + "</html>"));
                        // Returns to the page the user was on before the reload; for example,
                        // index 3 stays on the fourth question after it is collected.
                        detailVp.setCurrentItem(index);
                        // With a single question there is no next page, so the next button is
                        // disabled and drawn grey.
                        if (questionLists.size() == 1) {
                            doSubjectNext.setClickable(false);
                            nextNormal();
                        }
                        // Uses the same first-child rule as the collect button: collection2 marks
                        // a collected question and collection marks one not collected.
                        if (questionLists.get(index).children == null) {
                            if (questionLists.get(index).isCollect) {
                                getTopbar().setRightImage1(R.mipmap.collection2);
                            } else if (!questionLists.get(index).isCollect) {
                                getTopbar().setRightImage1(R.mipmap.collection);
                            }
                        } else {
                            if (questionLists.get(index).children.get(0).isCollect) {
                                getTopbar().setRightImage1(R.mipmap.collection2);
                            } else {
                                getTopbar().setRightImage1(R.mipmap.collection);
                            }
                        }
                    } else {
                        showToast("暂无数据");
                    }
                } else {
                    showToast(examDetailVo.msg);
                }
            }

            @Override
            public void onFailure(Call<ExamDetailVo> call, Throwable e) {
                // On a network failure the progress indicator is hidden and an error toast is
                // shown; the pager keeps whatever it showed before.
                hideAnim();
                e.printStackTrace();
                call.cancel();
                showToast(getResources().getString(R.string.net_error));

            }
        });
    }


    /**
     * Posts a collect toggle for one question, where isCollect is the state before the toggle: "0"
     * collects and sets the filled icon, and any other value uncollects. On success it reloads
     * through refreshUI so the local isCollect flags match the server, then posts REFRESH_COLLECT
     * on the default EventBus.
     */
    private void collection(String questionId, final String isCollect) {
        Map<String, String> params = new HashMap<>();
        // The user id here comes from getUserId_2, not from the userId field that refreshUI sends.
        params.put("userId", getUserId_2());
        params.put("questionId", questionId);
        params.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", params, new org.xutils.common.Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo resultVo) {
                if ((resultVo.result == 1)) {
                    if ("0".equals(isCollect)) {
                        showToast("收藏成功");
                        getTopbar().setRightImage1(R.mipmap.collection2);
                    } else {
                        showToast("取消收藏成功");
                        getTopbar().setRightImage1(R.mipmap.collection);
                    }
                    refreshUI();
                    EventBus.getDefault().post(EventBusUtils.REFRESH_COLLECT);
                } else {
                    showToast(resultVo.msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished hides the progress indicator after both success and error.
                hideAnim();
            }

        });
    }


    @Override
    public void onClick(View v) {
        // The click handling is wrapped in instrumentation enter and exit calls; while the
        // questions are not loaded, both buttons do nothing.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.do_subject_preview:
                //上一题
                if (!ListUtils.isEmpty(questionLists)) {
                    doResult(LEFT);
                }
                break;
            case R.id.do_subject_next:
                //下一题
                if (!ListUtils.isEmpty(questionLists)) {
                    doResult(RIGHT);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private WrongSubjectAnswerSheetPopup answerSheetPopup;

    /**
     * Builds a new popup on each open, passes this activity as its callbacks, and fills it with
     * mData. The field keeps the latest instance so that the topbar handlers and
     * onAnswerSheetItemClicked can dismiss it.
     */
    private void showAllTestPop() {
        answerSheetPopup = new WrongSubjectAnswerSheetPopup(this, this, this);
        answerSheetPopup.setAdapterData(mData);
        new XPopup.Builder(this)
                .atView(findViewById(R.id.toolbar))
                .asCustom(answerSheetPopup)
                .show();
    }

    /**
     * Moves index one step and pages the pager. For RIGHT, the previous button is re-enabled; past
     * the end, index is clamped to the last position and next is disabled without paging; reaching
     * the last item pages there and disables next. LEFT mirrors this at zero. For example, with 5
     * questions and index 3, RIGHT makes index 4, pages to it and disables next.
     */
    private void doResult(int settingType) {
        switch (settingType) {
            case RIGHT:
                index++;

                if (!doSubjectPreview.isClickable()) {
                    doSubjectPreview.setClickable(true);
                }
                if (index > questionLists.size() - 1) {
                    doSubjectNext.setClickable(false);
                    index = questionLists.size() - 1;
                    return;
                }
                if (index == questionLists.size() - 1) {
                    // setCurrentItem fires onPageSelected when the page changes, and that method
                    // sets index again and restyles the buttons.
                    detailVp.setCurrentItem(index);
                    doSubjectNext.setClickable(false);
                    index = questionLists.size() - 1;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
            case LEFT:
                index--;
                if (!doSubjectNext.isClickable()) {
                    doSubjectNext.setClickable(true);
                }
                if (index < 0) {
                    doSubjectPreview.setClickable(false);
                    index = 0;
                    return;
                }
                if (index == 0) {
                    detailVp.setCurrentItem(index);
                    doSubjectPreview.setClickable(false);
                    index = 0;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs for swipes, button paging and answer-sheet jumps. It syncs index with the visible page,
     * then updates the type label, collect icon, button states and progress text.
     */
    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        if(ListUtils.isEmpty(questionLists)){
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        index = i;
        subjectType.setText(questionLists.get(i).modelName);
        if (questionLists.get(index).children == null) {
            if (questionLists.get(index).isCollect) {
                getTopbar().setRightImage1(R.mipmap.collection2);
            } else if (!questionLists.get(index).isCollect) {
                getTopbar().setRightImage1(R.mipmap.collection);
            }
        } else {
            if (questionLists.get(index).children.get(0).isCollect) {
                getTopbar().setRightImage1(R.mipmap.collection2);
            } else {
                getTopbar().setRightImage1(R.mipmap.collection);
            }
        }
        // Button style and clickability depend on position: the last page greys next, a middle
        // page highlights both buttons, and the first page greys previous.
        if (i == questionLists.size() - 1) {
            previewChecked();
            nextNormal();
            doSubjectNext.setClickable(false);
            doSubjectPreview.setClickable(true);
        }
        if (i > 0 && i < questionLists.size() - 1) {
            previewChecked();
            nextChecked();
            if (!doSubjectPreview.isClickable()) {
                doSubjectPreview.setClickable(true);
            } else if (!doSubjectNext.isClickable()) {
                doSubjectNext.setClickable(true);
            }

        }

        if (i == 0) {
            nextChecked();
            previewNormal();
            doSubjectPreview.setClickable(false);
            doSubjectNext.setClickable(true);
        }
        // The progress text shows i + 1 over the total; for example, page index 2 of 7 reads 3/7.
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + (i + 1) + "</font>/" + questionLists.size() + "</html>"));
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * This helper and the three below set a top compound drawable at its minimum size plus a text
     * colour. The checked styles use the darker #666666 for a direction that is available, and the
     * normal styles use #999999.
     */
    private void nextChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, drawable, null, null);
        doSubjectNext.setTextColor(Color.parseColor("#666666"));
    }

    private void previewNormal() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, drawable, null, null);
        doSubjectPreview.setTextColor(Color.parseColor("#999999"));
    }

    private void previewChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, drawable, null, null);
        doSubjectPreview.setTextColor(Color.parseColor("#666666"));
    }

    private void nextNormal() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, drawable, null, null);
        doSubjectNext.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Question scores are not shown on this screen, so every question type maps to an empty
     * string.
     */
    @Override
    public String questionScore(String currentQuestionType) {
        return "";
    }

    /**
     * Shows the group's description from the cached model info in a popup. Fallback text is used
     * when the info is not cached or the description is empty.
     */
    @Override
    public void onActionExplain(Group data) {
        String explain = groupExplain(data.getName());
        if(explain == null || explain.isEmpty()){
            explain = "暂无题型说明";
        }
        CommonCenterPopup build = new CommonCenterPopup.Builder()
                .withTitle("题型说明", Gravity.START)
                .withContent(explain, Gravity.START)
                .showTitleLine(true)
                .build(this);
        new XPopup.Builder(this).asCustom(build).show();
    }

    /**
     * Jumps to the question numbered by questionNum, read as one-based: "4" opens page 3, and "0"
     * or negative values clamp to page 0. A non-numeric number throws inside the try, so the click
     * is ignored and the popup stays open. Both buttons are enabled here, and onPageSelected
     * restyles them when the page changes.
     */
    @Override
    public void onAnswerSheetItemClicked(QuestionList data) {
        try {
            int parsedInt = Integer.parseInt(data.questionNum);
            int targetIndex = Math.max(parsedInt - 1, 0);
            detailVp.setCurrentItem(targetIndex);
            doSubjectPreview.setClickable(true);
            doSubjectNext.setClickable(true);
            answerSheetPopup.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the score for a group name from the cached model info, or "" when the info or the
     * group is missing.
     */
    @Override
    public String groupScore(String groupName) {
        ExamExtInfo info  = getScoreInfo();
        if(info == null){
            return "";
        }
        ExamExtInfo.IModel model = info.model(groupName);
        if(model == null){
            return "";
        }
        return model.score();
    }

    @Override
    public String groupExplain(String groupName) {
        ExamExtInfo info  = getScoreInfo();
        if(info == null){
            return "";
        }
        ExamExtInfo.IModel model = info.model(groupName);
        if(model == null){
            return "";
        }
        return model.desc();
    }
  
    /**
     * Cached model info; it stays null until requestModelScoreInfo receives a non-null body.
     */
    private ExamExtInfo examExtInfo;
    /**
     * Returns the cache as it is. When the cache is empty it starts a background fetch without a
     * UI refresh, so this call still returns null and a later call can see the data.
     */
    private ExamExtInfo getScoreInfo(){
        if(examExtInfo == null){
            requestModelScoreInfo(false);
        }
        
        return examExtInfo;
    }

    /**
     * Set while a model-info request is in flight, so repeated getScoreInfo calls start only one
     * request at a time.
     */
    private boolean isRequestingScoreInfo = false;
    private void requestModelScoreInfo(boolean refreshUi) {
        if(isRequestingScoreInfo){
            return;
        }
        isRequestingScoreInfo = true;
        NetworkService.getInstance().getAPI()
                .getAllQuestionModelInfo()
                .enqueue(new retrofit2.Callback<ExamExtInfoVo>() {
                    @Override
                    public void onResponse(Call<ExamExtInfoVo> call, Response<ExamExtInfoVo> response) {
                        isRequestingScoreInfo = false;
                        if (response.isSuccessful()) {
                            ExamExtInfoVo value = response.body();
                            if (value != null) {
                                examExtInfo = value.data;
                            }
                        }
                        // refreshUi is true only for the startup request, which goes on to load
                        // the questions whether or not the info arrived.
                        if (refreshUi) {
                            ExamOrExamTaskDetailActivity2.this.refreshUI();
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamExtInfoVo> call, Throwable t) {
                        isRequestingScoreInfo = false;
                        if (refreshUi) {
                            ExamOrExamTaskDetailActivity2.this.refreshUI();
                        }
                    }
                });
    }

    /**
     * This lifecycle override and the ones below wrap the superclass calls with tracing
     * instrumentation and add no behaviour of their own.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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

}
