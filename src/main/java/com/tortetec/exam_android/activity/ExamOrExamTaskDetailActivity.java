/*
 * Shows a read-only review of one homework or exam, one question per pager page, with a topbar for
 * going back, bookmarking the current question and opening an answer-sheet popup. Setup first
 * requests the per-type and per-question score info; when that call finishes, whether it succeeds
 * or fails, it loads the question list, which builds the pager adapter and the flattened
 * answer-sheet list. The field index is shared by the previous/next buttons, the page listener and
 * the bookmark button, and always names the question being shown. The answer sheet, group headers
 * and question fragments call back here for scores and type notes, and those calls return empty
 * text until the score info has arrived.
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
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ExamDetailVo;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.events.HomeworkDeletedEvent;
import com.tortetec.exam_android.fragment.QuestionAnalyzeFragment;
import com.tortetec.exam_android.home_popup.HomeWorkExamDetailCardPopup;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.weight.photoview.HackyViewPager;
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

public class ExamOrExamTaskDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        AnswerSheetAdapter.AnswerSheetActionCallback<Group, QuestionList>, Group.ScoreDelegate, QuestionAnalyzeFragment.QuestionScoreDelegate {
    /**
     * The pager whose pages come from questionLists; page position and index are kept equal by
     * onPageSelected.
     */
    private HackyViewPager detailVp;
    /**
     * Result code handed back to the caller when the server reports the homework was deleted.
     */
    public static final int RESULT_HOMEWORK_DELETED = 100;

    private TextView subjectType;
    private TextView subjectTypeName;
    private RadioButton doSubjectPreview;
    private RadioButton doSubjectNext;
    private TextView answerProgress;

    /**
     * Top-level questions from the server, one per pager page; a composite question keeps its
     * sub-questions in children.
     */
    private List<QuestionList> questionLists;
    /**
     * Flattened list for the answer sheet: a question with children adds each child, and any other
     * question adds itself. For example, [A, B(b1, b2)] becomes [A, b1, b2].
     */
    private List<QuestionList> mData;

    private ExamOrExamTaskDetailAdapter detailAdapter;
    /**
     * Position of the shown question in questionLists; it starts at 0 and is clamped to the list
     * bounds in doResult.
     */
    private int index = 0;
    private String releaseSource;
    private String examId;
    private String frequencyNum;
    private String userId;
    private String examStudentId;
    private String name;
    /**
     * Direction codes for doResult: RIGHT moves to the next question and LEFT to the previous one.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    private TopbarView topbarView;
    private HomeWorkExamDetailCardPopup homeWorkExamDetailCardPopup;
    /**
     * True until mData has been filled, so that the reload after each bookmark does not append the
     * questions a second time.
     */
    private boolean isFirst = true;

    // 试题得分情况
    private ExamExtInfo examExtInfo;
    // 是否正在请求分数情况信息
    private boolean isRequestingScoreInfo = false;

    @Override
    public int getLayoutId() {
        return R.layout.exam_or_examtask_detail_activity;
    }

    @Override
    public void initViewsAndEvents() {

        // The exam id, student exam id, attempt number and title are read from stored values
        // written before this screen opened, not from the launch intent.
        examId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamId();
        examStudentId = HawkUtil.getInstance().getHomeWorkToAnalysisActivityExamStudentId();
        frequencyNum = HawkUtil.getInstance().getHomeWorkToAnalysisActivityFrequencyNum();
        name = HawkUtil.getInstance().getHomeWorkToAnalysisActivityName();
        userId = Constants.getUserId();

        Constants.setTestName(examStudentId);
        mData = new ArrayList<>();
        subjectType = (TextView) findViewById(R.id.subject_type);
        subjectTypeName = (TextView) findViewById(R.id.subject_type_name);
        doSubjectPreview = (RadioButton) findViewById(R.id.do_subject_preview);
        doSubjectNext = (RadioButton) findViewById(R.id.do_subject_next);
        answerProgress = (TextView) findViewById(R.id.answer_progress);
        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);

        detailVp = (HackyViewPager) findViewById(R.id.detail_vp);

        detailVp.addOnPageChangeListener(this);
        // The previous button starts disabled and greyed out, because the first page is shown
        // first.
        detailVp.setCurrentItem(0);

        doSubjectPreview.setClickable(false);

        previewNormal();
        initTitle();
        // This is the only start of loading: the score request's callback calls refreshUI when it
        // is passed true.
        requestModelScoreInfo(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.superDispatchTouchEvent(ev);
    }

    /**
     * Sets up the title and three topbar buttons: back, bookmark and answer sheet. While the
     * answer-sheet popup is open, each button only closes the popup and returns, so back first
     * dismisses the popup before it can close the screen.
     */
    private void initTitle() {
        getTopbar().setTitle(name);
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back_stu);
        getTopbar().setLeftImageListener(v -> {
            if (homeWorkExamDetailCardPopup != null && homeWorkExamDetailCardPopup.isShow()) {
                homeWorkExamDetailCardPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        getTopbar().setRightImageVisibility1(View.VISIBLE);
        getTopbar().setRightImage1(R.mipmap.collection);

        getTopbar().setRightImageListener1(v -> {
            if (homeWorkExamDetailCardPopup != null && homeWorkExamDetailCardPopup.isShow()) {
                homeWorkExamDetailCardPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // For a composite question the bookmark state and id come from its first child. A
            // bookmarked question sends "1" to remove the bookmark, and any other question sends
            // "0" to add it.
            if (questionLists != null && questionLists.size() > 0 && questionLists.get(index) != null) {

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
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImage2(R.mipmap.answer);
        getTopbar().setRightImageListener2(v -> {
            if (homeWorkExamDetailCardPopup != null && homeWorkExamDetailCardPopup.isShow()) {
                homeWorkExamDetailCardPopup.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With no questions loaded yet, there is nothing to show in the answer sheet.
            if (ListUtils.isEmpty(questionLists)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showAllTestPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Wraps the title view on first use and caches it; it returns null if the layout has no
     * titleView.
     */
    public TopbarView getTopbar() {
        if (topbarView == null) {
            View view = findViewById(R.id.titleView);
            if (view != null) {
                topbarView = new TopbarView(view);
            }
        }
        return topbarView;
    }

    /**
     * Fetches the homework detail and rebuilds the pager. It is called after the first score
     * request and again after every successful bookmark change. The server's result field picks
     * the branch: 1 with data fills the screen, 0 with code 911 means the homework was deleted,
     * any other value shows the server message, and an empty body shows the aborted-request text.
     */
    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("examStudentId", examStudentId);
        startAnim();
        params.put("manyExamId", examId);
        params.put("frequencyNum", frequencyNum);
        NetworkService.getInstance().getAPI().myHomeWorkDetail(params).enqueue(
                new retrofit2.Callback<ExamDetailVo>() {
                    @Override
                    public void onResponse(Call<ExamDetailVo> call, Response<ExamDetailVo> response) {
                        hideAnim();
                        ExamDetailVo result = response.body();
                        if (result != null) {
                            if (result.result == 1 && result.data != null) {
                                releaseSource = result.data.releaseSource;
                                if (!ListUtils.isEmpty(result.data.modelQuestionList)) {
                                    questionLists = result.data.modelQuestionList;
                                    // Flattening into mData runs once only; later reloads replace
                                    // questionLists but keep the answer-sheet list built on the
                                    // first load.
                                    if (isFirst) {
                                        for (int i = 0; i < questionLists.size(); i++) {
                                            if (questionLists.get(i).hasChid()) {
                                                for (QuestionList data : questionLists.get(i).children) {
                                                    mData.add(data);
                                                }
                                            } else {
                                                mData.add(questionLists.get(i));
                                            }
                                        }
                                        isFirst = false;
                                    }
                                    // A fresh adapter is made on each load, so that changed
                                    // bookmark flags reach the question fragments.
                                    detailAdapter = new ExamOrExamTaskDetailAdapter(getSupportFragmentManager(), questionLists, releaseSource, ExamOrExamTaskDetailActivity.this);
                                    detailVp.setAdapter(detailAdapter);
                                    subjectType.setText(questionLists.get(0).modelName);
                                    // Fill-in, essay and true/false questions hide the secondary
                                    // type label; every other type shows it. onPageSelected
                                    // applies the same rule.
                                    if ("Fill".equals(questionLists.get(0).type) || "Essay".equals(questionLists.get(0).type) || "Judge".equals(questionLists.get(0).type)) {
                                        subjectTypeName.setVisibility(View.GONE);
                                    } else {
                                        subjectTypeName.setVisibility(View.VISIBLE);
                                    }
                                    answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>1</font>/" + questionLists.size() + "</html>"));
                                    // Keeps the user on the same question after a reload started
                                    // by a bookmark.
                                    detailVp.setCurrentItem(index);

                                    // With a single question there is no next page, so the next
                                    // button is disabled and greyed out.
                                    if (questionLists.size() == 1) {
                                        doSubjectNext.setClickable(false);
                                        nextNormal();
                                    }
                                    // Chooses the filled or outlined bookmark icon from the same
                                    // flag the bookmark button reads: the first child's flag for a
                                    // composite question, or the question's own flag otherwise.
                                    if (questionLists.get(index).children != null) {
                                        if (questionLists.get(index).children.get(0).isCollect) {
                                            getTopbar().setRightImage1(R.mipmap.collection2);
                                        } else {
                                            getTopbar().setRightImage1(R.mipmap.collection);
                                        }
                                    } else {
                                        if (questionLists.get(index).isCollect) {
                                            getTopbar().setRightImage1(R.mipmap.collection2);
                                        } else if (!questionLists.get(index).isCollect) {
                                            getTopbar().setRightImage1(R.mipmap.collection);
                                        }
                                    }
                                } else {
                                    showToast("暂无数据");
                                }
                            } else if (result.result == 0 && result.code == 911) {
                                showHomeworkDeletedPopup();
                            } else {
                                showToast(result.msg);
                            }
                        } else {
                            showToast(getString(R.string.request_was_aborted));
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamDetailVo> call, Throwable t) {
                        hideAnim();
                        t.printStackTrace();
                        call.cancel();
                    }
                });
    }

    /**
     * 显示作业已被删除弹框
     */
    private void showHomeworkDeletedPopup() {
        // Tells other listeners which exam was removed before the blocking dialog appears.
        EventBus.getDefault().post(new HomeworkDeletedEvent(examId));
        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.confirm_homework_has_been_deleted), (p, v) -> {
                    p.dismiss();
                    setResult(RESULT_HOMEWORK_DELETED);
                    finish();
                }).build(this);
        // Back and outside taps cannot close the dialog, so the confirm button is the only way
        // out, and it returns RESULT_HOMEWORK_DELETED.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup).show();
    }

    /**
     * Sends a bookmark change for one question, where isCollect "0" adds a bookmark and "1"
     * removes it. On success it flips the icon at once and then reloads the detail, so that the
     * isCollect flags in questionLists match the server.
     */
    private void collection(final String questionId, final String isCollect) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("questionId", questionId);
        params.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", params, new org.xutils.common.Callback.CommonCallback<ResultVo>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onSuccess(ResultVo result) {
                // A result of 1 means the change was accepted; any other value shows the server's
                // message and leaves the icon as it was.
                if (result.result == 1) {
                    if ("0".equals(isCollect)) {
                        showToast("收藏成功");
                        getTopbar().setRightImage1(R.mipmap.collection2);
                    } else {
                        showToast("取消收藏成功");
                        getTopbar().setRightImage1(R.mipmap.collection);
                    }
                    refreshUI();
                } else {
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFinished() {
                // Runs after success and after error alike, so the loading animation is always
                // hidden.
                hideAnim();
            }
        });
    }

    /**
     * Routes the previous and next buttons to doResult; both do nothing while no questions are
     * loaded.
     */
    @Override
    public void onClick(View v) {
        // The tracing and click-tracking calls bracket the handler and do not change navigation.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.do_subject_preview) {
            if (!ListUtils.isEmpty(questionLists)) {
                doResult(LEFT);
            }
        } else if (v.getId() == R.id.do_subject_next) {
            if (!ListUtils.isEmpty(questionLists)) {
                doResult(RIGHT);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A new popup is built on every open, with the flattened mData list rather than the pager
     * pages. This activity is passed in both as the action callback and as the score source.
     */
    private void showAllTestPop() {
        homeWorkExamDetailCardPopup = new HomeWorkExamDetailCardPopup(this, this, this);
        homeWorkExamDetailCardPopup.setAdapterData(mData);
        new XPopup.Builder(this)
                .atView(findViewById(R.id.toolbar))
                .asCustom(homeWorkExamDetailCardPopup)
                .show();
    }

    /**
     * Moves index one step and turns the page, clamping at both ends. For example, with 3
     * questions and index 1, RIGHT makes index 2, which equals size - 1, so the pager goes to page
     * 2 and next is disabled. A further RIGHT makes index 3, which is clamped back to 2 without
     * turning the page.
     */
    private void doResult(int arg) {
        switch (arg) {
            case LEFT:
                index--;
                if (!doSubjectNext.isClickable()) {
                    doSubjectNext.setClickable(true);
                }
                // Going below the first page turns no page; index is reset to 0.
                if (index < 0) {
                    doSubjectPreview.setClickable(false);
                    index = 0;
                } else if (index == 0) {
                    // setCurrentItem fires onPageSelected, which sets index from the position
                    // again and restyles both buttons.
                    detailVp.setCurrentItem(index);
                    doSubjectPreview.setClickable(false);
                    index = 0;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
            case RIGHT:
                index++;
                if (!doSubjectPreview.isClickable()) {
                    doSubjectPreview.setClickable(true);
                }
                // Past the last page the index is clamped and the pager is not moved.
                if (index > questionLists.size() - 1) {
                    index = questionLists.size() - 1;
                    doSubjectNext.setClickable(false);
                } else if (index == questionLists.size() - 1) {
                    detailVp.setCurrentItem(index);
                    doSubjectNext.setClickable(false);
                    index = questionLists.size() - 1;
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
     * Runs for every page change, from a swipe, from the buttons or from the answer sheet. It
     * syncs index, the type labels, the bookmark icon, the enabled state and styling of the
     * previous/next buttons, and the progress text.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        if (ListUtils.isEmpty(questionLists)) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        // Keeps index equal to the pager position, so that the bookmark button and doResult act on
        // the visible question.
        index = position;
        subjectType.setText(questionLists.get(index).modelName);
        if ("Fill".equals(questionLists.get(index).type) || "Essay".equals(questionLists.get(index).type) || "Judge".equals(questionLists.get(index).type)) {
            subjectTypeName.setVisibility(View.GONE);
        } else {
            subjectTypeName.setVisibility(View.VISIBLE);
        }
        if (questionLists.get(index).children != null) {
            if (questionLists.get(index).children.get(0).isCollect) {
                getTopbar().setRightImage1(R.mipmap.collection2);
            } else {
                getTopbar().setRightImage1(R.mipmap.collection);
            }
        } else {
            if (questionLists.get(index).isCollect) {
                getTopbar().setRightImage1(R.mipmap.collection2);
            } else if (!questionLists.get(index).isCollect) {
                getTopbar().setRightImage1(R.mipmap.collection);
            }
        }
        // Last page: the previous button is active and the next button is greyed out and disabled.
        if (position == questionLists.size() - 1) {
            previewChecked();
            nextNormal();
            doSubjectNext.setClickable(false);
            doSubjectPreview.setClickable(true);
        }
        // Middle pages: both buttons are active.
        if (position > 0 && position < questionLists.size() - 1) {
            previewChecked();
            nextChecked();
            if (!doSubjectPreview.isClickable()) {
                doSubjectPreview.setClickable(true);
            }
            if (!doSubjectNext.isClickable()) {
                doSubjectNext.setClickable(true);
            }
        }
        // First page: only the next button is active.
        if (position == 0) {
            nextChecked();
            previewNormal();
            doSubjectPreview.setClickable(false);
            doSubjectNext.setClickable(true);
        }
        // Progress is shown as position + 1 over the total, with the current number in blue. For
        // example, position 2 of 5 questions shows "3/5".
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + (position + 1) + "</font>/" + questionLists.size() + "</html>"));
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Styles the next button as enabled. setCompoundDrawables draws only within the bounds set on
     * the drawable, so setBounds must come first or the icon is not drawn. The same holds for the
     * other three button styles.
     */
    private void nextChecked() {
        Drawable nextDrawable = getResources().getDrawable(R.mipmap.icon_next_checked);
        nextDrawable.setBounds(0, 0, nextDrawable.getMinimumWidth(), nextDrawable.getMinimumHeight());//设置边界
        doSubjectNext.setCompoundDrawables(null, nextDrawable, null, null);//设置上边
        doSubjectNext.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Styles the previous button as disabled, with a grey icon and lighter text.
     */
    private void previewNormal() {
        Drawable previewDrawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
        previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());//设置边界
        doSubjectPreview.setCompoundDrawables(null, previewDrawable, null, null);//设置上边
        doSubjectPreview.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Styles the previous button as enabled, with a dark icon and darker text.
     */
    private void previewChecked() {
        Drawable previewDrawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
        previewDrawable.setBounds(0, 0, previewDrawable.getMinimumWidth(), previewDrawable.getMinimumHeight());//设置边界
        doSubjectPreview.setCompoundDrawables(null, previewDrawable, null, null);//设置上边
        doSubjectPreview.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * Styles the next button as disabled, with a grey icon and lighter text.
     */
    private void nextNormal() {
        Drawable nextDrawable = getResources().getDrawable(R.mipmap.icon_next_normal);
        nextDrawable.setBounds(0, 0, nextDrawable.getMinimumWidth(), nextDrawable.getMinimumHeight());//設置邊界
        doSubjectNext.setCompoundDrawables(null, nextDrawable, null, null);//設置上邊
        doSubjectNext.setTextColor(Color.parseColor("#999999"));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows a group's type description in a dialog, or a placeholder text when it is null or
     * empty. It is empty when score info has not loaded, because groupExplain then returns "".
     */
    @Override
    public void onActionExplain(Group group) {
        String explain = groupExplain(group.getName());
        if (explain == null || explain.isEmpty()) {
            explain = "暂无题型说明";
        }

        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("题型说明", Gravity.START)
                .withContent(explain, Gravity.START)
                .showTitleLine(true)
                .build(this);
        new XPopup.Builder(this)
                .asCustom(popup).show();
    }

    /**
     * Jumps to the page for the tapped answer-sheet item, using its questionNum as a 1-based
     * number. For example, "3" goes to page 2, and "0" is clamped to page 0. If the number cannot
     * be parsed, the exception is dropped and the popup stays open.
     */
    @Override
    public void onAnswerSheetItemClicked(QuestionList data) {
        try {
            int sequenceNumber = Integer.parseInt(data.questionNum);
            detailVp.setCurrentItem(Math.max(sequenceNumber - 1, 0));
            // Both buttons are enabled here, and onPageSelected then sets their final state for
            // the new page.
            doSubjectPreview.setClickable(true);
            doSubjectNext.setClickable(true);
            homeWorkExamDetailCardPopup.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Score text for a question type, or "" when score info is not loaded or has no entry for that
     * type.
     */
    @Override
    public String groupScore(String typeName) {
        ExamExtInfo scoreInfo = getScoreInfo();
        if (scoreInfo == null) return "";
        ExamExtInfo.IModel model = scoreInfo.model(typeName);
        if (model == null) return "";
        return model.score();
    }

    /**
     * Type description text, looked up the same way as groupScore and with the same "" fallbacks.
     */
    @Override
    public String groupExplain(String typeName) {
        ExamExtInfo scoreInfo = getScoreInfo();
        if (scoreInfo == null) return "";
        ExamExtInfo.IModel model = scoreInfo.model(typeName);
        if (model == null) return "";
        return model.desc();
    }

    /**
     * Score text for one question id, or "" when score info is not loaded or has no entry for that
     * question.
     */
    @Override
    public String questionScore(String questionId) {
        ExamExtInfo scoreInfo = getScoreInfo();
        if (scoreInfo == null) return "";
        ExamExtInfo.IQuestion qs = scoreInfo.question(questionId);
        if (qs == null) return "";
        return qs.score();
    }

    /**
     * Returns the cached score info, and if it is missing, starts a background fetch without a
     * reload. A caller before the response gets null, so the score delegates return "" until a
     * later call finds the data.
     */
    private ExamExtInfo getScoreInfo() {
        if (examExtInfo == null) {
            requestModelScoreInfo(false);
        }
        return examExtInfo;
    }

    /**
     * Loads the per-type and per-question scores for examId into examExtInfo. The in-flight flag
     * drops overlapping calls, for example repeated getScoreInfo calls while a request is pending.
     * Only the first call, passed true, goes on to load the question list.
     */
    private void requestModelScoreInfo(boolean isFirstRequest) {
        if (examId == null || examId.isEmpty()) return;
        if (isRequestingScoreInfo) return;
        isRequestingScoreInfo = true;
        NetworkService.getInstance().getAPI().getHomeworkQuestionModelAndQuestionScore(examId)
                .enqueue(new retrofit2.Callback<ExamExtInfoVo>() {
                    @Override
                    public void onResponse(Call<ExamExtInfoVo> call, Response<ExamExtInfoVo> response) {
                        isRequestingScoreInfo = false;
                        // examExtInfo is replaced only on an HTTP success with a body; otherwise
                        // it keeps its earlier value.
                        if (response.isSuccessful()) {
                            ExamExtInfoVo examExtInfoVo = response.body();
                            if (examExtInfoVo != null) {
                                examExtInfo = examExtInfoVo.data;
                            }
                        }
                        // refreshUI runs whether or not the score data arrived, so the questions
                        // still show; scores then read as empty.
                        if (isFirstRequest) {
                            refreshUI();
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamExtInfoVo> call, Throwable t) {
                        // The flag is cleared on failure as well, so a later getScoreInfo call can
                        // try again.
                        isRequestingScoreInfo = false;
                        if (isFirstRequest) {
                            refreshUI();
                        }
                    }
                });
    }

    /**
     * Each lifecycle override wraps the super call with tracing hooks, and the order is kept:
     * begin before super and end after it.
     */
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Trace handle declared for the tracing hooks; nothing in this activity reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
}
