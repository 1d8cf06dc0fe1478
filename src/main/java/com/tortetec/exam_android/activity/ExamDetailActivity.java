/*
 * Shows one exam paper's questions for review, one question per ViewPager page, and lets the user
 * step between pages, open an answer-card popup and toggle a question's collected state. refreshUI
 * fetches the exam detail, keeps the top-level questions in questionLists for the pager and a
 * flattened list in mData for the total count, then restores the page at index. onPageSelected is
 * where the title, progress text, collect icon and previous/next icons are brought in line with
 * the shown page, and it also writes the page back into index. A collect or uncollect request that
 * succeeds calls refreshUI again, so every icon is re-derived from the reloaded data.
 */
package com.tortetec.exam_android.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ExamOrExamTaskDetailAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.entity.ExamDetailVo;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.fragment.QuestionAnalyzeFragment;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popupwindow.WhatchSubjectPopup2;
import com.tortetec.exam_android.utils.ListUtils;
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as its own click listener for the back, answer-card, previous and next views, and as the
 * pager's page-change listener; the collect icon has a separate listener.
 */
public class ExamDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, QuestionAnalyzeFragment.QuestionScoreDelegate {
    private ViewPager detailVp;
    private ExamOrExamTaskDetailAdapter detailAdapter;
    private TextView subjectType;
    /**
     * Top-level questions from the last successful load; each entry is one pager page, and an
     * entry with children is still a single page.
     */
    private List<QuestionList> questionLists;
    /**
     * Top-level questions with children replaced by those children, rebuilt on each load; only its
     * size is read, as the denominator of the progress text.
     */
    private List<QuestionList> mData;
    private RadioButton doSubjectPreview;
    private RadioButton doSubjectNext;
    private ImageView toolbarWatch;
    private TextView answerProgress;
    /**
     * Direction codes passed to doResult.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    /**
     * Current pager page; doResult, onPageSelected, the collect click and refreshUI all read or
     * write it, and it survives a reload so the same page is restored.
     */
    private int index = 0;
    private String examId;
    private String userId;
    private String examStudentId;
    private WhatchSubjectPopup2 popUp;
    private String type;
    private String url;
    /**
     * True while the answer-card popup is not showing; it is cleared on open and set again by the
     * popup's dismiss listener, so repeated taps open it only once.
     */
    private boolean flag = true;
    private ImageView image_collection;

    @Override
    public int getLayoutId() {
        return R.layout.exam_detail_activity;
    }

    @Override
    public void initViewsAndEvents() {
        Bundle bundle = getIntent().getExtras();
        //取出传递过来的试卷Id
        examId = bundle.getString("examId");
        userId = Constants.getUserId();
        examStudentId = bundle.getString("examStudentId");
        type = bundle.getString("type");
        mData = new ArrayList<>();
        findViewById(R.id.back).setOnClickListener(this);
        TextView exam_examtaskTitle = findViewById(R.id.exam_examtask_title);
        subjectType = findViewById(R.id.subject_type);
        toolbarWatch = findViewById(R.id.toolbar_watch);
        answerProgress = findViewById(R.id.answer_progress);
        doSubjectPreview = findViewById(R.id.do_subject_preview);
        doSubjectNext = findViewById(R.id.do_subject_next);
        image_collection = findViewById(R.id.image_collection);
        toolbarWatch.setOnClickListener(this);
        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);
        exam_examtaskTitle.setText("查看试卷");
        // Starts the asynchronous load; the pager content, titles and icons are filled in from its
        // callback.
        refreshUI();
        detailVp = findViewById(R.id.detail_vp);
        //当前页
        detailVp.setCurrentItem(0);
        detailVp.addOnPageChangeListener(this);

        image_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Before the first successful load there is no question to act on, so the tap is
                // only traced.
                if (ListUtils.isEmpty(questionLists)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // For a question with children, the first child's qid and isCollect are used;
                // otherwise the question's own. A collected question sends "1" and an uncollected
                // one sends "0".
                if (questionLists.get(index).children == null) {
                    if (questionLists.get(index).isCollect) {
                        //取消收藏
                        collection(questionLists.get(index).qid, "1");
                        image_collection.setBackgroundResource(R.mipmap.collection2);
                    } else if (!questionLists.get(index).isCollect) {
                        //收藏
                        collection(questionLists.get(index).qid, "0");
                        image_collection.setBackgroundResource(R.mipmap.collection);
                    }
                } else {
                    if (questionLists.get(index).children.get(0).isCollect) {
                        //取消收藏
                        collection(questionLists.get(index).children.get(0).qid, "1");
                        image_collection.setBackgroundResource(R.mipmap.collection2);
                    } else if (!questionLists.get(index).children.get(0).isCollect) {
                        //收藏
                        collection(questionLists.get(index).children.get(0).qid, "0");
                        image_collection.setBackgroundResource(R.mipmap.collection);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Posts the question's current collect state to the server, which toggles it; on success it
     * reloads the exam so isCollect and the icon reflect the server's state.
     */
    private void collection(String questionId, String isCollect) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("questionId", questionId);
        params.put("isCollect", isCollect);//是否收藏，0：未收藏，1：已收藏
        startAnim();
        Http.post("questionCollect/doCollect", params, new org.xutils.common.Callback.CommonCallback<ResultVo>() {

            @Override
            public void onSuccess(ResultVo result) {
                // A result of 1 means success; any other value shows the server's msg and leaves
                // the data unchanged.
                if (result.result == 1) {
                    if ("0".equals(isCollect)) {
                        showToast("收藏成功");
                        image_collection.setBackgroundResource(R.mipmap.collection2);
                    } else {
                        showToast("取消收藏成功");
                        image_collection.setBackgroundResource(R.mipmap.collection);
                    }
                    // Reloads the exam so the updated isCollect reaches questionLists and
                    // onPageSelected re-derives the icon for the same page.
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so the loading animation started before the
                // post is always hidden.
                hideAnim();
            }
        });
    }


    /**
     * 刷新Ui界面
     */
    private void refreshUI() {
        // Requests the exam detail for this user, exam-student record and exam, and rebuilds the
        // pager from the response.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("examStudentId", examStudentId);
        startAnim();
        params.put("examId", examId);
        NetworkService.getInstance()
                .getAPI()
                .examDetail(params)
                .enqueue(new retrofit2.Callback<ExamDetailVo>() {
                    @Override
                    public void onResponse(Call<ExamDetailVo> call, Response<ExamDetailVo> response) {
                        hideAnim();
                        ExamDetailVo examDetailVo = response.body();
                        // Retrofit gives a null body for a non-2xx response or one that could not
                        // be converted, so that case is reported as aborted.
                        if (examDetailVo == null) {
                            showToast(getString(R.string.request_was_aborted));
                            return;
                        }
                        if (examDetailVo.result == 1) {
                            if (!ListUtils.isEmpty(examDetailVo.data.modelQuestionList)) {
                                questionLists = examDetailVo.data.modelQuestionList;
                                // Cleared first so that a reload after collecting does not add the
                                // questions a second time. For example, three top-level questions
                                // where the second has four children give 1 + 4 + 1 = 6 entries.
                                mData.clear();
                                for (int j = 0; j < questionLists.size(); j++) {
                                    if (questionLists.get(j).hasChid()) {
                                        for (QuestionList questionList : questionLists.get(j).children) {
                                            mData.add(questionList);
                                        }
                                    } else {
                                        mData.add(questionLists.get(j));
                                    }
                                }
                                // A new adapter is built over questionLists, not mData, on every
                                // load, so the number of pages equals the number of top-level
                                // questions.
                                detailAdapter = new ExamOrExamTaskDetailAdapter(getSupportFragmentManager(), questionLists, ExamDetailActivity.this);
                                detailVp.setAdapter(detailAdapter);

                                // 这里做题型显示
                                subjectType.setText(questionLists.get(0).modelName);
                                // onPageSelected below replaces this with the restored page's
                                // questionNum, and sets its collect and navigation icons, also on
                                // page 0, where setCurrentItem does not fire it.
                                answerProgress.setText(Html.fromHtml("<html><font color='" + "#389ce6" + "'>" + 1 + "</font>" + "/" + mData.size() + "</html>"));
                                // Restores the page the user was on before the reload; on the
                                // first load index is still 0.
                                detailVp.setCurrentItem(index);
                                onPageSelected(detailVp.getCurrentItem());
                            } else {
                                showToast("暂无数据");
                            }
                        } else {
                            showToast(examDetailVo.msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamDetailVo> call, Throwable t) {
                        // A network or conversion failure hides the animation and leaves any
                        // earlier data and pages as they were.
                        hideAnim();
                        t.printStackTrace();
                        showToast(getResources().getString(R.string.net_error));
                        call.cancel();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Previous and next are ignored until data has loaded, because doResult indexes
        // questionLists.
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.do_subject_preview) {
            //上一题
            if (!ListUtils.isEmpty(questionLists)) {
                doResult(LEFT);
            }
        } else if (v.getId() == R.id.do_subject_next) {
            //下一题
            if (!ListUtils.isEmpty(questionLists)) {
                doResult(RIGHT);
            }
        } else {
            // Only the answer-card icon reaches this branch among the views registered with this
            // listener; with no data loaded there is nothing to show.
            if (ListUtils.isEmpty(questionLists)) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //展示全部试题的Popupwindow
            if (flag) {
                flag = false;
                showAllTestPop();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Creates the answer-card popup on first use with the current questionLists and reuses it on
     * later opens, showing it below the toolbar icon.
     */
    private void showAllTestPop() {
        if (popUp == null) {
            popUp = new WhatchSubjectPopup2("答题卡", mContext, questionLists, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // The tapped position is used directly as the pager page; the resulting
                    // onPageSelected call updates index and the header.
                    detailVp.setCurrentItem(position);
                    popUp.dismiss();
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });

            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Allows the popup to be opened again after it closes by any means.
                    flag = true;
                }
            });
        }
        popUp.showAsDropDown(toolbarWatch);
    }

    /**
     * 上一题和下一题
     *
     * @param direct LEFT 上一题，RIGHT 下一题
     */
    private void doResult(int direct) {
        // Moves index one step and shows that page, clamping at both ends. With 5 questions, RIGHT
        // from index 3 gives 4, shows the last page and warns it is the last; RIGHT from 4 gives
        // 5, which is reset to 4 with a toast and no page change.
        switch (direct) {
            case ExamDetailActivity.RIGHT: //下一题
                index++;
                if (index > questionLists.size() - 1) {
                    showToast("当前是最后一题");
                    index = questionLists.size() - 1;
                    return;
                } else if (index == questionLists.size() - 1) {
                    detailVp.setCurrentItem(index);
                    showToast("已经是最后一题了");
                    index = questionLists.size() - 1;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
            case ExamDetailActivity.LEFT: //上一题
                // Mirrors the RIGHT case: from index 1 it goes to 0, shows the first page and
                // warns; from 0 it goes to -1, which is reset to 0 with a toast.
                index--;
                if (index < 0) {
                    showToast("当前是第一题");
                    index = 0;
                    return;
                } else if (index == 0) {
                    detailVp.setCurrentItem(index);
                    showToast("已经是第一题了");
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
     * Called by the pager on each page change and called directly after a load; it syncs index and
     * the header to the page and recolours the navigation icons.
     */
    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // The pager can report a page before any data is loaded; nothing is indexed then.
        if (ListUtils.isEmpty(questionLists)) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        index = position;
        subjectType.setText(questionLists.get(position).modelName);
        // The highlighted number is the page's questionNum, not position + 1, and the total is
        // mData.size(), so a question with children counts once per child.
        answerProgress.setText(Html.fromHtml("<html><font color='" + "#389ce6" + "'>" + questionLists.get(position).questionNum + "</font>" + "/" + mData.size() + "</html>"));
        // collection2 marks a collected question and collection an uncollected one, read from the
        // first child when the question has children.
        if (questionLists.get(index).children != null) {
            if (questionLists.get(index).children.get(0).isCollect) {
                image_collection.setBackgroundResource(R.mipmap.collection2);
            } else {
                image_collection.setBackgroundResource(R.mipmap.collection);
            }
        } else {
            if (questionLists.get(index).isCollect) {
                image_collection.setBackgroundResource(R.mipmap.collection2);
            } else if (!questionLists.get(index).isCollect) {
                image_collection.setBackgroundResource(R.mipmap.collection);
            }
        }


        // Last page: previous active, next inactive; middle pages: both active; first page: next
        // active, previous inactive. With a single question, position 0 is also the last page, so
        // the first block runs and then the position == 0 branch overrides it, leaving next active
        // and previous inactive.
        if (position == questionLists.size() - 1) {
            previewChecked();
            nextNormal();
        }
        if (position > 0 && position < questionLists.size() - 1) {
            previewChecked();
            nextChecked();
        } else if (position == 0) {
            nextChecked();
            previewNormal();
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Each of these four helpers loads one icon and sets it as the top drawable of the previous or
     * next button.
     */
    private void nextChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_checked);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size first; without bounds the icon would have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, drawable, null, null);
    }

    private void previewNormal() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, drawable, null, null);
    }

    private void previewChecked() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_preview_checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, drawable, null, null);
    }

    private void nextNormal() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_next_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, drawable, null, null);
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Only delegates, so key handling is unchanged from the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override surrounds the superclass call with NBS agent begin/end or state
        // calls and otherwise keeps the default behaviour.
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
     * Activity创建时启动NBS追踪
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base activity's creation work falls
        // inside the traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String questionScore(String analysis) {
        return "";
    }

    /**
     * Trace unit field used by the NBS instrumentation.
     */
    public NBSTraceUnit _nbs_trace;
}
