/*
 * Shows one student's answers to an exam task, one question per page in a ViewPager, with
 * previous/next arrows and a grid popup for jumping to any question. initData reads the student
 * and task ids from the launching Intent, builds the title bar, requests the answers, and prepares
 * the navigation grid. When the response arrives, initPager fills the pager and stores the
 * question list. That list is then shared by the pager, the grid adapter and the arrow handlers.
 * The field index holds the current page, and the arrow styling is kept in step from the
 * page-change listener, the grid's item click and mClick.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.events.HomeworkDeletedEvent;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.AnswerAdapter;
import com.tortetec.exam.teacher.ui.adapter.ResponsPagerAdapter;
import com.tortetec.exam.teacher.ui.view.CommonCenterPopup;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学生作答详情界面
 **/
public class StudentResponsActivity extends BaseActivity {
    /**
     * The two values xtjFlag can take; the default is replaced in initData by the "xtjFlag" Intent
     * extra and is passed unchanged to ResponsPagerAdapter.
     */
    private static final String XTJ_FLAG_TRUE = "1";
    private static final String XTJ_FLAG_FALSE = "0";
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.pager)
    ViewPager pager;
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
     * Zero-based position of the visible question; mClick reads it to decide whether an arrow can
     * still move.
     */
    private int index = 0;

    private String studentId;
    private String name;
    private String examTaskId;
    private String examStudentId;
    private String id;
    private int type = -1;
    AnswerAdapter adapter;
    /**
     * Starts empty and is replaced only by a non-empty list in initPager, so code reading it
     * before data arrives sees size 0.
     */
    private List<StudentResponsInfo.ModelQuestionListBean> list = new ArrayList<>();
    private String xtjFlag = XTJ_FLAG_FALSE;
    @Override
    protected Integer getLayout() {
        return R.layout.activity_student_respons;
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        studentId = intent.getStringExtra("studentId");
        examTaskId = intent.getStringExtra("examTaskId");
        examStudentId = intent.getStringExtra("examStudentId");
        xtjFlag = intent.getStringExtra("xtjFlag");
        // The pager opens on the first question, so the previous arrow starts disabled and styled
        // as inactive.
        agoLinear.setClickable(false);
        ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
        ago_text.setTextColor(Color.parseColor("#999999"));
        initTitle();
        // The request is asynchronous; the grid view and its adapter built below exist before the
        // user can open the popup from the title bar.
        getData();

        // 题目导航
        view = LayoutInflater.from(this).inflate(R.layout.answer_pop_layout, null);
        adapter = new AnswerAdapter(this);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.pop_list);
        // The question grid lays out six numbers per row.
        listView.setLayoutManager(new GridLayoutManager(this, 6));
        listView.setAdapter(adapter);
        adapter.setItemClick(new AnswerAdapter.ItemClick() {
            @Override
            public void itemClick(int index) {
                // Both arrows are made clickable whatever the chosen position; if the page
                // changes, onPageSelected restyles them, and mClick still stops at either end by
                // checking index.
                StudentResponsActivity.this.index = index;
                nextLinear.setClickable(true);
                agoLinear.setClickable(true);
                pager.setCurrentItem(StudentResponsActivity.this.index);
                window.dismiss();
            }
        });
    }

    private void getData() {
        // Each startAnim is matched by a hideAnim in both onResponse and onFailure.
        startAnim();
        NetworkService.getInstance().getAPI().studentResponsInfo(studentId, examTaskId, examStudentId).enqueue(new Callback<ResultVoModle<StudentResponsInfo>>() {
            @Override
            public void onResponse(Call<ResultVoModle<StudentResponsInfo>> call, Response<ResultVoModle<StudentResponsInfo>> response) {

                hideAnim();

                ResultVoModle modle = response.body();
                // The result code is checked before the data, so a 911 response shows the deleted
                // popup even if data is present.
                if (modle != null && modle.result == 911) {//该任务已删除
                    showHomeworkDeletedPopup();
                    return;
                }

                if (modle != null && modle.data != null) {
                    initPager(((StudentResponsInfo) modle.data).getModelQuestionList());
                    // The page listener is not called for the first page, so a single-question
                    // list would keep next enabled; this disables it. If the received list was
                    // empty, initPager kept the old empty list and this check is false.
                    if (list.size() == 1) {
                        nextLinear.setClickable(false);
                        next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                        next_text.setTextColor(Color.parseColor("#999999"));
                    }
                } else {
                    // A missing body or missing data both end here with the same toast as a
                    // network failure.
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                }
            }

            @Override
            public void onFailure(Call<ResultVoModle<StudentResponsInfo>> call, Throwable t) {
                hideAnim();
                t.printStackTrace();
                call.cancel();
                ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
            }
        });
    }

    /**
     * Posts HomeworkDeletedEvent with this task id, then shows a popup that ignores back presses
     * and outside taps, so the confirm button is the only way out; it closes the popup and
     * finishes the activity.
     */
    private void showHomeworkDeletedPopup() {
        //发送作业已删除事件
        EventBus.getDefault().post(new HomeworkDeletedEvent(examTaskId));
        CommonCenterPopup popup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent(getString(R.string.tea_warning_homework_has_been_deleted))
                .withPositiveButton(getString(R.string.tea_confirm_homework_has_been_deleted), new CommonCenterPopup.OnClickListener() {
                    @Override
                    public void onClicked(CommonCenterPopup popup, View v) {
                        popup.dismiss();
                        finish();
                    }
                })
                .build(this);
        new XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(popup).show();
    }

    private void initPager(final List<StudentResponsInfo.ModelQuestionListBean> list) {
        // A null or empty list leaves the pager, labels and the list field untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        this.list = list;
        // Questions of type Judge, Fill or Essay show the model name as is; any other type gets
        // the suffix "型题" appended. The same rule is repeated in onPageSelected.
        modelName.setText("Judge".equals(list.get(0).getType())
                ||"Fill".equals(list.get(0).getType())
                || "Essay".equals(list.get(0).getType())?list.get(0).getModelName(): list.get(0).getModelName() + "型题");
        // The current number is coloured and followed by the total, e.g. "1/12" for a
        // twelve-question list.
        index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + "1" + "</font>" + "/" + list.size()));
        // This local adapter is separate from the AnswerAdapter field used by the question grid.
        ResponsPagerAdapter adapter = new ResponsPagerAdapter(getSupportFragmentManager(), list,xtjFlag);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Traced for a 5-question list: selecting position 2 sets index to 2, shows "3/5",
                // and falls into the middle branch below.
                modelName.setText("Judge".equals(list.get(position).getType())||"Fill".equals(list.get(position).getType()) || "Essay".equals(list.get(position).getType())?list.get(position).getModelName(): list.get(position).getModelName() + "型题");
                StudentResponsActivity.this.index =  position;
                index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + (position + 1) + "</font>" + "/" + list.size()));

                // The two ends set both arrows explicitly. Middle pages enable and restyle both
                // arrows.
                if (position == 0) {
                    nextLinear.setClickable(true);
                    next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                    next_text.setTextColor(Color.parseColor("#666666"));
                    agoLinear.setClickable(false);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                    ago_text.setTextColor(Color.parseColor("#999999"));
                } else if (position == list.size() - 1) {
                    agoLinear.setClickable(true);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                    ago_text.setTextColor(Color.parseColor("#666666"));
                    nextLinear.setClickable(false);
                    next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                    next_text.setTextColor(Color.parseColor("#999999"));
                } else {
                    agoLinear.setClickable(true);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                    ago_text.setTextColor(Color.parseColor("#666666"));
                    nextLinear.setClickable(true);
                    next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                    next_text.setTextColor(Color.parseColor("#666666"));
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        // The student name from the Intent is prefixed to the title text; the right image opens
        // the question grid and the left image finishes the activity.
        getTopbar().setTitle(name + "作答情况");
        getTopbar().setRightImage2(R.drawable.answer);
        getTopbar().setRightImageVisibility2(View.VISIBLE);
        getTopbar().setRightImageListener2(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is wrapped by the instrumentation enter and exit calls, and then
                // reported to the analytics helper.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                initPopSearch();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    PopupWindow window;
    View view;

    /**
     * Opens the question grid as a drop-down under the title bar's second right image, doing
     * nothing while a popup is already showing.
     */
    private void initPopSearch() {
        if (window != null && window.isShowing()) {
            return;
        }
        // The grid is refreshed from the current list each time it opens, so it reflects data that
        // arrived after initData.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        // A new PopupWindow is made on each opening, reusing the single content view inflated in
        // initData.
        window = new PopupWindow(StudentResponsActivity.this);
        window.setContentView(view);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_18dp));
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // From API 24 up, the full-screen height is reduced by the top bar's measured height
        // before anchoring; older versions keep the MATCH_PARENT height.
        if (Build.VERSION.SDK_INT >= 24) {
            int height = getTopbar().getTopBar().getMeasuredHeight();
            window.setHeight(window.getHeight() - height);
            window.showAsDropDown(getTopbar().getRightImageView2());
        } else {
            window.showAsDropDown(getTopbar().getRightImageView2());
        }
    }

    @OnClick({R.id.ago, R.id.next})
    public void mClick(View view) {
        switch (view.getId()) {
            case R.id.ago:
                // Going back always re-enables next, since at least one question then lies ahead.
                nextLinear.setClickable(true);
                next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                next_text.setTextColor(Color.parseColor("#666666"));
                if (index == 0) {
                    agoLinear.setClickable(false);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                    ago_text.setTextColor(Color.parseColor("#999999"));
                    return;
                }
                index--;
                pager.setCurrentItem(index);
                break;
            case R.id.next:
                // Guards the case where no data has loaded yet; list.size() - 1 would otherwise be
                // -1 and index 0 would be incremented past an empty pager.
                if (list.size() == 0) {
                    return;
                }
                agoLinear.setClickable(true);
                ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                ago_text.setTextColor(Color.parseColor("#666666"));
                // Example with 5 questions: at index 4 next is disabled and the method returns; at
                // index 3 index becomes 4 and the pager moves to the last page.
                if (index == list.size() - 1) {
                    nextLinear.setClickable(false);
                    next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                    next_text.setTextColor(Color.parseColor("#999999"));
                    return;
                }
                index++;
                pager.setCurrentItem(index);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that initData, called during creation, falls
        // inside the traced span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates every key, including back, to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets the superclass call with the matching monitoring begin
        // and end hooks.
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
