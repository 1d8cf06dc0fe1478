/*
 * Shows the analysis of an exam task one question at a time, with previous and next buttons plus
 * horizontal swipes to move between questions. The question list, starting position and status
 * come from the launching Intent, and a cache of fetched analyses runs parallel to that list,
 * where a null slot means the question has not been loaded yet. Moving to an empty slot calls
 * getData, whose Retrofit callback fills the slot, moves index, updates the header and swaps in a
 * fragment chosen by setFg. Moving to a filled slot updates index and redraws straight from the
 * cache. Both move paths and getData share index, the cache and the clickable state of the two nav
 * layouts, so they must change them together.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.QuestionAnalyseBean;
import com.tortetec.exam.teacher.entity.WorkAnalyseBean;
import com.tortetec.exam.teacher.events.HomeworkDeletedEvent;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.fragment.AnalyzeGroup3Fragment;
import com.tortetec.exam.teacher.ui.fragment.PendingPageAnswerFg;
import com.tortetec.exam.teacher.ui.fragment.PendingPageFg;
import com.tortetec.exam.teacher.ui.fragment.QuestionA1A2Fg;
import com.tortetec.exam.teacher.ui.fragment.QuestionA3A4Fg;
import com.tortetec.exam.teacher.ui.fragment.QuestionB1Fg;
import com.tortetec.exam.teacher.ui.fragment.QuestionJudgeFg;
import com.tortetec.exam.teacher.ui.fragment.QuestionXFg;
import com.tortetec.exam.teacher.ui.view.CommonCenterPopup;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 试题分析
 */

public class QuestionAnalyseActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.modelName)
    TextView modelName;
    @BindView(R.id.index_tv)
    TextView index_tv;

    @BindView(R.id.ago_image)
    ImageView ago_image;
    @BindView(R.id.ago_text)
    TextView ago_text;
    @BindView(R.id.next_image)
    ImageView next_image;
    @BindView(R.id.next_text)
    TextView next_text;
    @BindView(R.id.ago)
    LinearLayout agoLinear;
    @BindView(R.id.next)
    LinearLayout nextLinear;

    /**
     * Supplied through the "list" extra; its size sets the cache length and the total in the
     * counter, and each entry supplies the four request parameters.
     */
    private List<WorkAnalyseBean.QuestionListBean> questionList;
    /**
     * Copied into every fetched analysis as its question state before the fragment sees it.
     */
    private String status;
    /**
     * Zero-based position of the question currently shown; on the fetch path it changes only once
     * a response with data arrives.
     */
    private int index = 0;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against ACTION_UP to detect a
     * swipe.
     */
    private float x, y;
    /**
     * Parallel to questionList and the same size; slots start null and are filled by getData, and
     * are never cleared, so a revisited question is redrawn without a request.
     */
    private List<QuestionAnalyseBean> questionAnalyseBeen = new ArrayList<>();
    /**
     * Used by setFg to replace the fragment in R.id.frameLayout.
     */
    private FragmentManager manager;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_question_analyse;
    }

    /**
     * Reads the extras, sets the starting nav state, sizes the cache and requests the starting
     * question; the "list" extra must be present and "index" within it, or the size calls below
     * throw.
     */
    @Override
    protected void initData() {
        manager = getSupportFragmentManager();

        //得到Intent对象
        Intent intent = getIntent();
        // Unchecked cast: the extra must be a serializable List of question entries.
        questionList = (List<WorkAnalyseBean.QuestionListBean>) intent.getSerializableExtra("list");
        //得到Intent对象中附件的数据
        index = intent.getIntExtra("index", 0);
        status = intent.getStringExtra("status");

        // At the first question there is nothing before it, so previous is made unclickable and
        // drawn with the normal icon and the lighter #999999 text.
        if (index == 0) {
            agoLinear.setClickable(false);
            ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
            ago_text.setTextColor(Color.parseColor("#999999"));
        } else {
            agoLinear.setClickable(true);
            ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
            ago_text.setTextColor(Color.parseColor("#666666"));
        }

        // Example: 5 questions opened at index 4 gives 4 + 1 == 5, so next starts unclickable.
        if (index + 1 == questionList.size()) {
            nextLinear.setClickable(false);
            next_image.setBackgroundResource(R.mipmap.icon_next_normal);
            next_text.setTextColor(Color.parseColor("#999999"));
        } else {
            nextLinear.setClickable(true);
            next_image.setBackgroundResource(R.mipmap.icon_next_checked);
            next_text.setTextColor(Color.parseColor("#666666"));
        }
        // One null per question so later get and set calls by position stay in range;
        // ArrayList.set throws on a slot that was never added.
        int size = questionList.size();

        //根据试卷上的题目设置集合的长度
        for (int i = 0; i < size; i++) {
            questionAnalyseBeen.add(null);
        }
        initTitle();

        // All slots were just filled with null, so this fetches the starting question.
        if (questionAnalyseBeen.get(index) == null) {
            getData(index);
        }

    }

    /**
     * Requests the analysis for position pos and shows the loading animation; both nav layouts are
     * disabled until either callback runs, so a click cannot start a second request meanwhile.
     */
    private void getData(final int pos) {
        startAnim();
        nextLinear.setEnabled(false);
        agoLinear.setEnabled(false);


        // The question id, exam task id, location and question model of the entry at pos form the
        // request.
        NetworkService.getInstance()
                .getAPI()
                .examTaskDetailListNew(questionList.get(pos).getQuestionId(), questionList.get(pos).getExamTaskId(), questionList.get(pos).getLocation(), questionList.get(pos).getQuestionModel())
                .enqueue(new Callback<ResultVoModle<QuestionAnalyseBean>>() {
                    @Override
                    public void onResponse(Call<ResultVoModle<QuestionAnalyseBean>> call, Response<ResultVoModle<QuestionAnalyseBean>> response) {
                        // Runs on every response, including the 911 and empty-data cases, so the
                        // buttons are never left disabled.
                        hideAnim();

                        nextLinear.setEnabled(true);
                        agoLinear.setEnabled(true);

                        ResultVoModle<QuestionAnalyseBean> vo = response.body();
                        // A result code of 911 posts a HomeworkDeletedEvent and shows the blocking
                        // popup; index and the cache stay as they were.
                        if (vo != null && vo.result == 911) {
                            showHomeworkDeletedPopup();
                            return;
                        }
                        if (vo != null && vo.data != null) {
                            // The identifying fields are copied from the list entry onto the
                            // fetched analysis, since the fragments receive only this object.
                            QuestionAnalyseBean questionAnalyseBean = vo.data;
                            questionAnalyseBean.setQuestionId(questionList.get(pos).getQuestionId());
                            questionAnalyseBean.setExamTaskId(questionList.get(pos).getExamTaskId());
                            questionAnalyseBean.setQuestionModel(questionList.get(pos).getQuestionModel());
                            questionAnalyseBean.setQuestionState(status);
                            // index moves to the fetched position only when its data arrives, so a
                            // failed or empty response leaves it put.
                            index = pos;
                            // Filling the slot means later moves to this position skip the
                            // network.
                            questionAnalyseBeen.set(index, questionAnalyseBean);

                            // Judge, Fill and Essay show the model name as is; every other type
                            // gets the "型题" suffix appended.
                            if ("Judge".equals(questionAnalyseBean.getType()) || "Fill".equals(questionAnalyseBean.getType()) || "Essay".equals(questionAnalyseBean.getType())) {
                                modelName.setText(questionAnalyseBean.getModelName());
                            } else {
                                modelName.setText(questionAnalyseBean.getModelName() + "型题");
                            }

                            int i = index + 1;
                            // The counter is 1-based with the current number colored #22aafe;
                            // example: index 2 of 10 questions shows "3/10".
                            index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + i + "</font>" + "/" + questionList.size()));

                            setFg(questionAnalyseBean, i);
                        } else {
                            // A null body or null data counts as a failure: toast, then re-enable
                            // whichever buttons the unchanged index allows.
                            ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                            restoreNavState();
                        }
                    }

                    // Network or conversion failure: the trace is printed, the call cancelled, a
                    // toast shown and the nav state restored for the unchanged index.
                    @Override
                    public void onFailure(Call<ResultVoModle<QuestionAnalyseBean>> call, Throwable t) {

                        hideAnim();

                        nextLinear.setEnabled(true);
                        agoLinear.setEnabled(true);
                        t.printStackTrace();
                        call.cancel();
                        ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                        restoreNavState();
                    }
                });
    }

    /**
     * Undoes buttons that a move path disabled before fetching an edge question. Example: at index
     * 3 of 5, next fetches index 4 and disables next ahead of time; if that fetch fails index
     * stays 3, and 3 < 4 re-enables next. It only ever turns buttons back on.
     */
    private void restoreNavState() {
        if (index > 0) {
            agoLinear.setClickable(true);
            ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
            ago_text.setTextColor(Color.parseColor("#666666"));
        }
        if (index < questionList.size() - 1) {
            nextLinear.setClickable(true);
            next_image.setBackgroundResource(R.mipmap.icon_next_checked);
            next_text.setTextColor(Color.parseColor("#666666"));
        }
    }

    private void showHomeworkDeletedPopup() {
        // Tells other screens the task is gone, using the exam task id of the entry at the current
        // index.
        EventBus.getDefault().post(new HomeworkDeletedEvent(questionList.get(index).getExamTaskId()));
        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.tea_warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.tea_confirm_homework_has_been_deleted), new CommonCenterPopup.OnClickListener() {
                    @Override
                    public void onClicked(CommonCenterPopup popup, View view) {
                        popup.dismiss();
                        finish();
                    }
                })
                .build(this);
        // Back and outside touches cannot close the popup; only its positive button does, which
        // dismisses it and finishes this activity.
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    /**
     * Chooses the fragment by the analysis type and replaces whatever is in R.id.frameLayout, so
     * only one question fragment is shown at a time; i is the 1-based number passed through. An
     * unknown type, or a Fill or Essay model containing neither "2" nor "3", replaces nothing and
     * the previous fragment stays on screen.
     */
    private void setFg(QuestionAnalyseBean questionAnalyseBean, int i) {
        String type = questionAnalyseBean.getType();
        if ("Choice".equals(type)) {
            //A1、A2型题
            QuestionA1A2Fg a1a2Fg = QuestionA1A2Fg.newInstance(questionAnalyseBean, i);
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.replace(R.id.frameLayout, a1a2Fg);
            beginTransaction.commit();
        } else if ("Group1".equals(type)) {
            //A3、A4型题
            QuestionA3A4Fg a3a4Fg = QuestionA3A4Fg.newInstance(questionList, questionAnalyseBean, i);
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.replace(R.id.frameLayout, a3a4Fg);
            beginTransaction.commit();
        } else if ("Group2".equals(type)) {
            //B1型题
            QuestionB1Fg b1Fg = QuestionB1Fg.newInstance(questionList, questionAnalyseBean, i);
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.replace(R.id.frameLayout, b1Fg);
            beginTransaction.commit();
        } else if ("MultiChoice".equals(type)) {
            //X型题

            QuestionXFg fragment = QuestionXFg.newInstance(questionAnalyseBean, i);
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.replace(R.id.frameLayout, fragment);
            beginTransaction.commit();
        } else if ("Group3".equals(type)) {
            AnalyzeGroup3Fragment analyzeGroup3Fragment = AnalyzeGroup3Fragment.newInstance(questionList, questionAnalyseBean, i);
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.replace(R.id.frameLayout, analyzeGroup3Fragment);
            beginTransaction.commit();
        } else if ("Judge".equals(type)) {
            //判断题
            QuestionJudgeFg judgeFg = QuestionJudgeFg.newInstance(questionAnalyseBean, i);
            FragmentTransaction beginTransaction = manager.beginTransaction();
            beginTransaction.replace(R.id.frameLayout, judgeFg);
            beginTransaction.commit();
        } else if ("Fill".equals(type)) {
            // The "2" check runs first, so a model of "2" or "23" gets PendingPageFg and only a
            // model with "3" but no "2" gets PendingPageAnswerFg.
            if (questionAnalyseBean.getQuestionModel().indexOf("2") != -1) {
                PendingPageFg pendingPageFg = PendingPageFg.newInstance(questionAnalyseBean, i);
                FragmentTransaction beginTransaction = manager.beginTransaction();
                beginTransaction.replace(R.id.frameLayout, pendingPageFg);
                beginTransaction.commit();
            } else if (questionAnalyseBean.getQuestionModel().indexOf("3") != -1) {
                PendingPageAnswerFg pendingPageAnswerFg = PendingPageAnswerFg.newInstance(questionAnalyseBean, i);
                FragmentTransaction beginTransaction = manager.beginTransaction();
                beginTransaction.replace(R.id.frameLayout, pendingPageAnswerFg);
                beginTransaction.commit();
            }
        } else if ("Essay".equals(type)) {
            if (questionAnalyseBean.getQuestionModel().indexOf("2") != -1) {
                PendingPageFg pendingPageFg = PendingPageFg.newInstance(questionAnalyseBean, i);
                FragmentTransaction beginTransaction = manager.beginTransaction();
                beginTransaction.replace(R.id.frameLayout, pendingPageFg);
                beginTransaction.commit();
            } else if (questionAnalyseBean.getQuestionModel().indexOf("3") != -1) {
                PendingPageAnswerFg pendingPageAnswerFg = PendingPageAnswerFg.newInstance(questionAnalyseBean, i);
                FragmentTransaction beginTransaction = manager.beginTransaction();
                beginTransaction.replace(R.id.frameLayout, pendingPageAnswerFg);
                beginTransaction.commit();
            }
        }
    }

    /**
     * Sets the top bar title and a back image whose click finishes the activity; the
     * instrumentation calls wrap the click.
     */
    private void initTitle() {

        getTopbar().setTitle("试题分析");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Bound by the ViewBinding to both nav layouts. Each direction does nothing beyond refreshing
     * the button look at an edge, re-enables the opposite button, then either fetches an empty
     * neighbour slot or moves onto a cached one.
     */
    @OnClick({R.id.ago, R.id.next})
    public void mClick(View v) {
        switch (v.getId()) {
            case R.id.ago:
                if (index == 0) {
                    agoLinear.setClickable(false);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                    ago_text.setTextColor(Color.parseColor("#999999"));
                } else {
                    // Moving back always leaves a question after the new position, so next is
                    // turned back on if it was off.
                    if (!nextLinear.isClickable()) {
                        nextLinear.setClickable(true);
                        next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                        next_text.setTextColor(Color.parseColor("#666666"));
                    }
                    if (questionAnalyseBeen.get(index - 1) == null) {
                        // On the fetch path index only moves in onResponse, so previous is
                        // disabled here before the request when the target is the first question.
                        if (index - 1 == 0) {
                            agoLinear.setClickable(false);
                            ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                            ago_text.setTextColor(Color.parseColor("#999999"));
                        }
                        getData(index - 1);
                    } else {
                        // Cached path: index moves at once and the header and fragment are redrawn
                        // synchronously from the cache.
                        --index;
                        if (index == 0) {
                            agoLinear.setClickable(false);
                            ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                            ago_text.setTextColor(Color.parseColor("#999999"));
                        }
                        QuestionAnalyseBean questionAnalyseBean = questionAnalyseBeen.get(index);


                        if ("Judge".equals(questionAnalyseBean.getType()) || "Fill".equals(questionAnalyseBean.getType()) || "Essay".equals(questionAnalyseBean.getType())) {
                            modelName.setText(questionAnalyseBean.getModelName());
                        } else {
                            modelName.setText(questionAnalyseBean.getModelName() + "型题");
                        }

                        int i = index + 1;
                        index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + i + "</font>" + "/" + questionList.size()));

                        setFg(questionAnalyseBean, i);
                    }
                }
                break;
            case R.id.next:
                // Mirror of the previous branch; example: 5 questions at index 3 with slot 4 empty
                // disables next first, then calls getData(4).
                if (index == questionList.size() - 1) {
                    nextLinear.setClickable(false);
                    next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                    next_text.setTextColor(Color.parseColor("#999999"));
                } else {
                    if (!agoLinear.isClickable()) {
                        agoLinear.setClickable(true);
                        ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                        ago_text.setTextColor(Color.parseColor("#666666"));
                    }
                    if (questionAnalyseBeen.get(index + 1) == null) {
                        if (index + 1 == questionList.size() - 1) {
                            nextLinear.setClickable(false);
                            next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                            next_text.setTextColor(Color.parseColor("#999999"));
                        }
                        getData(index + 1);
                    } else {
                        ++index;
                        // The cached path disables next itself when it lands on the last question.
                        if (index == questionList.size() - 1) {
                            nextLinear.setClickable(false);
                            next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                            next_text.setTextColor(Color.parseColor("#999999"));
                        }
                        QuestionAnalyseBean questionAnalyseBean = questionAnalyseBeen.get(index);
                        if ("Judge".equals(questionAnalyseBean.getType()) || "Fill".equals(questionAnalyseBean.getType()) || "Essay".equals(questionAnalyseBean.getType())) {
                            modelName.setText(questionAnalyseBean.getModelName());
                        } else {
                            modelName.setText(questionAnalyseBean.getModelName() + "型题");
                        }

                        int i = index + 1;
                        index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + i + "</font>" + "/" + questionList.size()));

                        setFg(questionAnalyseBean, i);
                    }

                }
                break;
        }
    }


    // ThreadMode可以指定该方法的线程模型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventBusUtils eventBusUtils) {
        // Delivered on the main thread per the annotation; on REFRESH_QUESTIONANALYSE this screen
        // closes and asks the work analysis screen to refresh through REFRESH_WORKANALYSE.
        if (eventBusUtils == EventBusUtils.REFRESH_QUESTIONANALYSE) {
            finish();
            EventBus.getDefault().post(EventBusUtils.REFRESH_WORKANALYSE);
        }
    }


    /**
     * Intercepts touches before any child to turn horizontal swipes into question moves, using the
     * same steps as mClick. On ACTION_UP, a vertical drift over 400 px is ignored; otherwise a
     * rightward move over 100 px goes to the previous question and a leftward one goes to the
     * next. Example: down at (500, 300) and up at (650, 350) gives dx 150 and dy 50, so previous
     * runs. A drift of exactly 400 matches neither the skip nor the swipe tests and just passes
     * through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //拦截触屏事件，左右滑动切换题目
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //当手指按下的时候
            x = event.getRawX();
            y = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            //当手指离开的时候
            if (Math.abs(event.getRawY() - y) > 400) {
                // Mostly vertical gestures such as scrolling are passed on untouched.
                return super.dispatchTouchEvent(event);
            }

            if (Math.abs(event.getRawY() - y) < 400 && event.getRawX() - x > 100) {
                if (index == 0) {
                    agoLinear.setClickable(false);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                    ago_text.setTextColor(Color.parseColor("#999999"));
                    // At the first question the UP event is consumed as false and is not
                    // dispatched to the children.
                    return false;
                }
                if (!nextLinear.isClickable()) {
                    nextLinear.setClickable(true);
                    next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                    next_text.setTextColor(Color.parseColor("#666666"));
                }
                if (questionAnalyseBeen.get(index - 1) == null) {
                    if (index - 1 == 0) {
                        agoLinear.setClickable(false);
                        ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                        ago_text.setTextColor(Color.parseColor("#999999"));
                    }
                    getData(index - 1);
                } else {
                    --index;
                    if (index == 0) {
                        agoLinear.setClickable(false);
                        ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                        ago_text.setTextColor(Color.parseColor("#999999"));
                    }
                    QuestionAnalyseBean questionAnalyseBean = questionAnalyseBeen.get(index);
                    if ("Judge".equals(questionAnalyseBean.getType()) || "Fill".equals(questionAnalyseBean.getType()) || "Essay".equals(questionAnalyseBean.getType())) {
                        modelName.setText(questionAnalyseBean.getModelName());
                    } else {
                        modelName.setText(questionAnalyseBean.getModelName() + "型题");
                    }

                    int i = index + 1;
                    index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + i + "</font>" + "/" + questionList.size()));

                    setFg(questionAnalyseBean, i);
                }
            } else if (Math.abs(event.getRawY() - y) < 400 && x - event.getRawX() > 100) {
                if (index == questionList.size() - 1) {
                    nextLinear.setClickable(false);
                    next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                    next_text.setTextColor(Color.parseColor("#999999"));
                    // At the last question the UP event likewise stops here without reaching the
                    // children.
                    return false;
                }
                if (!agoLinear.isClickable()) {
                    agoLinear.setClickable(true);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                    ago_text.setTextColor(Color.parseColor("#666666"));
                }
                if (questionAnalyseBeen.get(index + 1) == null) {
                    if (index + 1 == questionList.size() - 1) {
                        nextLinear.setClickable(false);
                        next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                        next_text.setTextColor(Color.parseColor("#999999"));
                    }
                    getData(index + 1);
                } else {
                    ++index;
                    if (index == questionList.size() - 1) {
                        nextLinear.setClickable(false);
                        next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                        next_text.setTextColor(Color.parseColor("#999999"));
                    }
                    QuestionAnalyseBean questionAnalyseBean = questionAnalyseBeen.get(index);
                    if ("Judge".equals(questionAnalyseBean.getType()) || "Fill".equals(questionAnalyseBean.getType()) || "Essay".equals(questionAnalyseBean.getType())) {
                        modelName.setText(questionAnalyseBean.getModelName());
                    } else {
                        modelName.setText(questionAnalyseBean.getModelName() + "型题");
                    }

                    int i = index + 1;
                    index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + i + "</font>" + "/" + questionList.size()));

                    setFg(questionAnalyseBean, i);
                }
            }
        }
        //注意一定要记得将触屏事件传递下去，否则这个view下面的其他控件就接收不到action事件了
        return super.dispatchTouchEvent(event);
    }

    /**
     * Instrumentation tracing brackets the superclass creation; the other lifecycle overrides
     * below follow the same begin and end pattern.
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
