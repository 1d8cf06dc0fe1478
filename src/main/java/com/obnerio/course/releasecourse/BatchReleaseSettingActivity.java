/*
 * Collects the settings for releasing a batch of selected course items and passes them to the
 * presenter. onCreate fills the ids, counts and selection from saved state or the launching
 * intent, and initView uses the counts to show or hide the exam-setting groups. Clicks drive one
 * shared PickerUI for list choices and three CustomDatePicker dialogs for times, and each choice
 * is written into a TextView. The release click reads those texts back and sends them, with
 * isPublishExam, to the presenter. Server-time requests return through getServerTimeSuccess,
 * tagged with a type constant, and batchReleaseSuccess closes the screen with RESULT_OK.
 */
package com.obnerio.course.releasecourse;

import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dpizarro.uipicker.library.picker.PickerUI;
import com.dpizarro.uipicker.library.picker.PickerUISettings;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.model.CoursePublishSelectBean;
import com.obnerio.course.releasecourse.mvp.batchrelease.BatchReleaseContract;
import com.obnerio.course.releasecourse.mvp.batchrelease.BatchReleasePresenter;
import com.obnerio.course.widget.CustomDatePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * @功能描述: 批量发布课件
 */

public class BatchReleaseSettingActivity extends BaseMvpActivity<BatchReleasePresenter> implements BatchReleaseContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.release_count)
    TextView releaseCount;
    @BindView(R.id.release_exam_count)
    TextView releaseExamCount;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_limit_answer_time)
    TextView tvLimitAnswerTime;
    @BindView(R.id.tv_answer_order)
    TextView tvAnswerOrder;
    @BindView(R.id.tv_answer_type)
    TextView tvAnswerType;
    @BindView(R.id.tv_check_answer_time)
    TextView tvCheckAnswerTime;
    @BindView(R.id.label_start_time)
    TextView labelStartTime;
    @BindView(R.id.label_end_time)
    TextView labelEndTime;
    @BindView(R.id.label_answer_time)
    TextView labelAnswerTime;
    @BindView(R.id.label_answer_order)
    TextView labelAnswerOrder;
    @BindView(R.id.label_answer_type)
    TextView labelAnswerType;
    @BindView(R.id.label_setting)
    TextView labelSetting;
    @BindView(R.id.pickerUI_view)
    PickerUI pickerUiView;
    @BindView(R.id.label_setting_exam)
    TextView labelSettingExam;
    @BindView(R.id.tv_label_setting_exam)
    TextView tvLabelSettingExam;
    @BindView(R.id.label_check_answer_time)
    TextView labelCheckAnswerTime;
    @BindView(R.id.group_check_answer)
    Group groupCheckAnswer;
    @BindView(R.id.group_same_time_release_exam)
    Group groupSameTimeReleaseExam;
    @BindView(R.id.group_setting_exam)
    Group groupSettingExam;

    /**
     * Read in onCreate from the same keys that onSaveInstanceState writes; classId, branchId and
     * coursePrivId are forwarded unchanged on release.
     */
    private String classId, courseId, branchId,coursePrivId;
    /**
     * A value of zero hides both exam groups in initView. When it equals selectList.size(), the
     * exam label picker offers the only-exam choice array instead of the general one.
     */
    private int examCount;
    private int publishCount;
    /**
     * Forwarded as-is to batchReleaseCourseware; its size is compared with examCount to choose the
     * exam picker's items.
     */
    private List<CoursePublishSelectBean> selectList;
    /**
     * startPicker is built once. endPicker and checkAnswerPicker are set to null whenever a start
     * time is chosen, so the next click rebuilds them with a lower bound taken from the new start.
     */
    private CustomDatePicker startPicker, endPicker, checkAnswerPicker;
    /**
     * Last chosen wheel position for each list picker. Reopening the shared PickerUI slides to it,
     * and the submit listener reads the item at that index, so each index must stay inside its
     * current list.
     */
    private int mPositionIsPublish = 0;
    private int mPositionAnswerTime = 0;
    private int mPositionAnswerOrder = 0;
    private int mPositionAnswerType = 0;
    /**
     * Set in initView from examCount, flipped by the exam label picker, and sent with the release
     * request.
     */
    private boolean isPublishExam = false;

    /**
     * Passed to presenter.getServerTime and handed back in getServerTimeSuccess to select which
     * flow continues once the server time arrives.
     */
    public static final int SERVER_TIME_TYPE_START = 0;
    public static final int SERVER_TIME_TYPE_LIMIT = 1;

    @Override
    protected BatchReleasePresenter createPresenter() {
        return new BatchReleasePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_batch_release_setting_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state wins over the intent, so a recreated activity keeps its values. The key
        // "branchid" is lowercase in all three places and must stay in step.
        if (savedInstanceState != null) {
            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            branchId = savedInstanceState.getString("branchid");
            coursePrivId = savedInstanceState.getString("coursePrivId");
            examCount = savedInstanceState.getInt("examCount");
            publishCount = savedInstanceState.getInt("publishCount");
            // Unchecked cast; if the key is absent, selectList is null.
            selectList = (List<CoursePublishSelectBean>) savedInstanceState
                    .getSerializable("selectList");
        } else {
            courseId = getIntent().getStringExtra("courseId");
            classId = getIntent().getStringExtra("classId");
            branchId = getIntent().getStringExtra("branchid");
            coursePrivId = getIntent().getStringExtra("coursePrivId");
            // Missing counts default to 0, which hides the exam settings.
            examCount = getIntent().getIntExtra("examCount", 0);
            publishCount = getIntent().getIntExtra("publishCount", 0);
            selectList = (List<CoursePublishSelectBean>) getIntent().getSerializableExtra("selectList");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.batch_release_setting);
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        releaseCount.setText(String.valueOf(publishCount));
        releaseExamCount.setText(String.valueOf(examCount));
        // With no exams the flag is forced false, so the release always sends false even though
        // the exam label picker cannot be reached.
        if (examCount == 0) {
            isPublishExam = false;
            groupSettingExam.setVisibility(View.GONE);
            groupSameTimeReleaseExam.setVisibility(View.GONE);
        } else {
            isPublishExam = true;
            groupSameTimeReleaseExam.setVisibility(View.VISIBLE);
            groupSettingExam.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void batchReleaseSuccess() {
        // Tells the launching screen that the batch release went through before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getServerTimeSuccess(int type, String serverTime) {
        // START shows the start picker opened at the server time. LIMIT treats the server time as
        // the start and builds the answer-limit list from the end time shown.
        if (type == SERVER_TIME_TYPE_START) {
            startPicker.show(serverTime, "请选择开始时间");
        } else if (type == SERVER_TIME_TYPE_LIMIT) {
            // The later time goes first: selectLimitAnswerTime subtracts its second argument from
            // its first.
            selectLimitAnswerTime(DateUtils.stringToLong(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm"), DateUtils.stringToLong(serverTime, "yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Contract callbacks this screen has no use for, so their bodies are empty.
     */
    @Override
    public void showData(ArrayList<CoursewareBean> arrayList, int page_total) {
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void finishRefresh() {
    }

    @OnClick({R.id.title_back, R.id.tv_release, R.id.tv_label_setting_exam, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_limit_answer_time, R.id.tv_answer_order, R.id.tv_answer_type, R.id.tv_check_answer_time})
    public void onClick(View view) {
        // Opens the click trace. Every path must reach onClickEventExit, which is why the early
        // returns below repeat the two closing calls.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.tv_release) {
            // Every setting is sent as its displayed text. Fields never chosen are sent as their
            // current text, which may be empty or a placeholder such as the start label.
            presenter.batchReleaseCourseware(classId, branchId, coursePrivId, selectList, tvStartTime.getText().toString(), tvEndTime.getText().toString(),
                    tvLimitAnswerTime.getText().toString(), tvAnswerOrder.getText().toString(), tvAnswerType.getText().toString(), tvCheckAnswerTime.getText().toString(),
                    isPublishExam);
        } else if (id == R.id.tv_label_setting_exam) {
            List<String> publishList = null;
            // If every selected item is an exam, only the only-exam option set applies.
            if (examCount == selectList.size()) {
                //只发布考试
                publishList = Arrays.asList(getResources().getStringArray(R.array.is_only_exam_publish_array));
            } else {
                publishList = Arrays.asList(getResources().getStringArray(R.array.is_publish_array));
            }
            final List<String> mList = publishList;
            PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                    .withItems(publishList)
                    .withAutoDismiss(false)
                    .withBackgroundColor(R.color.white)
                    .withItemsClickables(false)
                    .withUseBlur(false)
                    .build();

            pickerUiView.setSettings(pickerUISettings);
            // Scrolls to the previous choice. Tapping only records the position; the label and
            // visibility change on submit.
            pickerUiView.slide(mPositionIsPublish);
            pickerUiView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                @Override
                public void onItemClickPickerUI(int which, int position, String valueResult) {
                    mPositionIsPublish = position;
                }
            });
            pickerUiView.setOnSubmitItemPickerUIListener(new PickerUI.PickerUIItemSubmitListener() {
                @Override
                public void onItemSubmitPickerUI(int which, String valueResult) {
                    tvLabelSettingExam.setText(mList.get(mPositionIsPublish));
                    // Only the entry "是" enables exam release and shows its settings; any other
                    // entry turns both off.
                    if ("是".equals(mList.get(mPositionIsPublish))) {
                        isPublishExam = true;
                        groupSettingExam.setVisibility(View.VISIBLE);
                    } else {
                        isPublishExam = false;
                        groupSettingExam.setVisibility(View.GONE);
                    }
                }
            });
        } else if (id == R.id.tv_start_time) {//开始时间
            // The start picker is created once, with a lower bound of the time it was first built.
            // The server time is then fetched, and getServerTimeSuccess opens the picker at it.
            initDatePicker();
            presenter.getServerTime(SERVER_TIME_TYPE_START);
        } else if (id == R.id.tv_end_time) {//结束时间

            // Opens at the current time when the start is empty or still reads "当前时间". Otherwise
            // the time comes from DateUtils.getDayAgoAndLater applied to the start text with
            // offset 1.
            String time = StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText()) ?
                    DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm") : DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
            // The end picker is built again after each start change, so its lower bound follows
            // the current start time.
            initEndDatePicker();
            endPicker.show(time, "请选择结束时间");

        } else if (id == R.id.tv_limit_answer_time) {
            String startTime = tvStartTime.getText().toString().trim();
            String endTime = tvEndTime.getText().toString().trim();
            // The answer-limit choices depend on the span up to the end time, so an end time is
            // required.
            if (TextUtils.isEmpty(endTime)) {
                showToast("结束时间不能为空");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // With no explicit start, the start is the server's current time, fetched
            // asynchronously; the list is then built in getServerTimeSuccess.
            if (TextUtils.isEmpty(startTime) || "当前时间".equals(startTime)) {
                presenter.getServerTime(SERVER_TIME_TYPE_LIMIT);
            } else {
                // A compareDate result of zero or more is taken to mean the start is not before
                // the end, and the click is rejected.
                int eventInt = DateUtils.compareDate(startTime, endTime);
                if (eventInt >= 0) {
                    showToast("开始时间必须小于结束时间");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // End first, start second, so the difference comes out positive in minutes.
                selectLimitAnswerTime(DateUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm"), DateUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm"));
            }
        } else if (id == R.id.tv_answer_order) {
            List<String> orderList = Arrays.asList(getResources().getStringArray(R.array.answer_order_array));
            final List<String> mList = orderList;
            PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                    .withItems(orderList)
                    .withAutoDismiss(false)
                    .withBackgroundColor(R.color.white)
                    .withItemsClickables(false)
                    .withUseBlur(false)
                    .build();

            pickerUiView.setSettings(pickerUISettings);
            pickerUiView.slide(mPositionAnswerOrder);
            pickerUiView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                @Override
                public void onItemClickPickerUI(int which, int position, String valueResult) {
                    mPositionAnswerOrder = position;
                }
            });
            pickerUiView.setOnSubmitItemPickerUIListener(new PickerUI.PickerUIItemSubmitListener() {
                @Override
                public void onItemSubmitPickerUI(int which, String valueResult) {
                    tvAnswerOrder.setText(mList.get(mPositionAnswerOrder));
                }
            });
        } else if (id == R.id.tv_answer_type) {
            List<String> orderList = Arrays.asList(getResources().getStringArray(R.array.answer_type_array));
            final List<String> mList = orderList;
            PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                    .withItems(orderList)
                    .withAutoDismiss(false)
                    .withBackgroundColor(R.color.white)
                    .withItemsClickables(false)
                    .withUseBlur(false)
                    .build();

            pickerUiView.setSettings(pickerUISettings);
            pickerUiView.slide(mPositionAnswerType);
            pickerUiView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
                @Override
                public void onItemClickPickerUI(int which, int position, String valueResult) {
                    mPositionAnswerType = position;
                }
            });
            pickerUiView.setOnSubmitItemPickerUIListener(new PickerUI.PickerUIItemSubmitListener() {
                @Override
                public void onItemSubmitPickerUI(int which, String valueResult) {
                    tvAnswerType.setText(mList.get(mPositionAnswerType));
                    // Only the "自定义时间" answer type shows the check-answer-time row.
                    if ("自定义时间".equals(mList.get(mPositionAnswerType))) {
                        groupCheckAnswer.setVisibility(View.VISIBLE);
                    } else {
                        groupCheckAnswer.setVisibility(View.GONE);
                    }

                }
            });
        } else if (id == R.id.tv_check_answer_time) {
            // Uses the same rule as the end picker: the current time when there is no explicit
            // start, otherwise the start text passed through getDayAgoAndLater with offset 1.
            String time = StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText()) ?
                    DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm") : DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
            // Built again after each start change, so its lower bound follows the start time.
            initCheckAnswerPicker();
            checkAnswerPicker.show(time, "请选择查看答案时间");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("branchid", branchId);
        outState.putString("coursePrivId", coursePrivId);
        outState.putInt("examCount", examCount);
        outState.putInt("publishCount", publishCount);
        // The runtime list must be Serializable, or this cast throws.
        outState.putSerializable("selectList", (Serializable) selectList);
        super.onSaveInstanceState(outState);
    }

    /**
     * 限制答案时间
     */
    private void selectLimitAnswerTime(long startTime, long endTime) {
        final List<String> timeList = getTimesByStartAndEndTime(startTime, endTime);
        final List<String> mList = timeList;
        // The new list may be shorter than the last one. For example, if index 10 ("50分钟") was
        // chosen before and a 20-minute span now yields 5 entries, the position falls back to 0
        // ("不限制"), so submit cannot read past the end.
        if (mPositionAnswerTime >= timeList.size()) {
            mPositionAnswerTime = 0;
        }
        PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                .withItems(timeList)
                .withAutoDismiss(false)
                .withBackgroundColor(R.color.white)
                .withItemsClickables(false)
                .withUseBlur(false)
                .build();

        pickerUiView.setSettings(pickerUISettings);
        pickerUiView.slide(mPositionAnswerTime);
        pickerUiView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {
                mPositionAnswerTime = position;
            }
        });
        pickerUiView.setOnSubmitItemPickerUIListener(new PickerUI.PickerUIItemSubmitListener() {
            @Override
            public void onItemSubmitPickerUI(int which, String valueResult) {
                // Captures this call's list, so submit shows an entry from the list that was built
                // on the last open.
                tvLimitAnswerTime.setText(mList.get(mPositionAnswerTime));
            }
        });
    }

    private void initDatePicker() {
        if (startPicker == null) {
            startPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    tvStartTime.setText(time);
                    // Forces the end and check-answer pickers to be rebuilt, since their lower
                    // bound was fixed from the old start text.
                    endPicker = null;
                    checkAnswerPicker = null;
                }

                @Override
                public void dismiss() {
                }

                @Override
                public void show() {

                }
            }, DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm"), "2050-12-30 00:00");
            startPicker.showSpecificTime(true);
            startPicker.setIsLoop(true);
        }
    }

    private void initCheckAnswerPicker() {
        if (checkAnswerPicker == null) {
            // The lower bound is fixed at build time, which is why the start handler clears this
            // picker.
            String time = StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText()) ?
                    DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm") : DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
            checkAnswerPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    tvCheckAnswerTime.setText(time);
                }

                @Override
                public void dismiss() {
                }

                @Override
                public void show() {
                }
            }, time, "2050-12-30 00:00");
            checkAnswerPicker.showSpecificTime(true);
            checkAnswerPicker.setIsLoop(true);
        }
    }

    private void initEndDatePicker() {
        if (endPicker == null) {
            // Uses the same lower-bound rule as initCheckAnswerPicker, fixed when the picker is
            // built.
            String time = StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText()) ?
                    DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm") : DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
            endPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    tvEndTime.setText(time);
                }

                @Override
                public void dismiss() {
                }

                @Override
                public void show() {

                }
            }, time, "2050-12-30 00:00");
            endPicker.showSpecificTime(true);
            endPicker.setIsLoop(true);
        }
    }


    /**
     * Builds the answer-limit options from the span, startTime minus endTime, with startTime the
     * later value. The first entry is always "不限制".
     */
    private List<String> getTimesByStartAndEndTime(long startTime, long endTime) {
        List<String> timeList = new ArrayList<>();
        timeList.add("不限制");
        // Integer division truncates: 299999 ms gives 4 minutes. A zero or negative span skips
        // every loop and leaves only "不限制".
        long minute = (startTime - endTime) / 60 / 1000;
        int number = 5;
        // A span under 5 minutes lists one entry per minute. For example, 3 minutes gives "不限制",
        // "1分钟", "2分钟", "3分钟".
        if (minute < 5) {
            for (int i = 0; i < minute; i++) {
                timeList.add((i + 1) + "分钟");
            }
        } else if (minute > 120) {
            while (number <= 120) {
                timeList.add(number + "分钟");
                number = number + 5;
            }
        } else {
            // From 5 to 120 minutes, entries step by 5 up to the span. For example, 47 minutes
            // gives 5 to 45 (9 entries), and exactly 5 minutes gives "5分钟" only.
            while (number <= minute) {
                timeList.add(number + "分钟");
                number = number + 5;
            }
        }
        return timeList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void withdrawSuccess(int operate) {

    }

    @Override
    public void delayExamTaskSuccess() {

    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call with the monitoring agent's begin and end
        // hooks, so the super call must stay between them.
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the agent's application state monitor before the super
        // call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
