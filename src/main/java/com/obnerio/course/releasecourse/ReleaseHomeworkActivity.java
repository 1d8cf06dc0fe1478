/*
 * Screen for publishing homework to a class. onCreate reads the ids from the saved bundle or from
 * the launch intent. The screen then lets the user set a start time, an end time and a
 * check-answer time through lazily created date pickers. A time limit, answer order and answer
 * type are chosen through one shared PickerUI widget. A start time from the server arrives
 * asynchronously through getServerTimeSuccess, keyed by a type code. On release the displayed
 * texts go to one of two presenter calls, and the presenter's success callback sets the result and
 * closes the screen.
 */
package com.obnerio.course.releasecourse;

import android.content.Intent;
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
import com.obnerio.course.releasecourse.mvp.releasehomework.ReleaseHomeworkContract;
import com.obnerio.course.releasecourse.mvp.releasehomework.ReleaseHomeworkPresenter;
import com.obnerio.course.widget.CustomDatePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReleaseHomeworkActivity extends BaseMvpActivity<ReleaseHomeworkPresenter> implements
        ReleaseHomeworkContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tv_homework_name)
    TextView tvHomeworkName;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_limit_answer_time)
    TextView tvLimitAnswerTime;
    @BindView(R.id.label_check_answer_time)
    TextView labelCheckAnswerTime;
    @BindView(R.id.tv_check_answer_time)
    TextView tvCheckAnswerTime;

    // 答案顺序
    @BindView(R.id.tv_answer_order)
    TextView tvAnswerOrder;

    // 答案回答类型
    @BindView(R.id.tv_answer_type)
    TextView tvAnswerType;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.pickerUIView)
    PickerUI pickerUiView;
    @BindView(R.id.group_check_answer)
    Group groupCheckAnswer;

    // 开始时间和截止时间 服务器时间获取类型
    public static final int SERVER_TIME_TYPE_START = 0;
    /**
     * These type codes are passed to presenter.getServerTime and come back in
     * getServerTimeSuccess, where they decide whether the start picker or the limit list opens.
     */
    public static final int SERVER_TIME_TYPE_LIMIT = 1;

    /**
     * Each picker is built on its first use by its init method and reused on later clicks.
     */
    private CustomDatePicker startPicker;         // 开始时间时间对话框
    private CustomDatePicker endPicker;           // 结束时间对话框
    private CustomDatePicker checkAnswerPicker;         // 查看答案时间对话框

    private String name;
    private String classId;
    private String coursePrivId;
    private String coursePrivItemId;
    private String courseItemId;
    private String branchid;
    /**
     * This is the caller's index, returned unchanged in releaseSuccess. It is -1 when the intent
     * lacks it.
     */
    private int position;
    private String courseId;
    /**
     * It is -1 when the intent lacks it. Together with an empty courseId, -1 selects the
     * releaseCourseware path.
     */
    private int resourceType;


    /**
     * This is an index into the most recent list from getTimesByStartAndEndTime.
     * selectLimitAnswerTime resets it to 0 when the new list is shorter.
     */
    private int mPositionAnswerTime = 0; // 记录点击限时答题的位置

    /**
     * The order and type indexes keep the last choice, so reopening a picker slides to the item
     * picked before.
     */
    private int mPositionAnswerOrder = 0; // 答案顺序的位置

    private int mPositionAnswerType = 0;

    @Override
    protected ReleaseHomeworkPresenter createPresenter() {
        return new ReleaseHomeworkPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_homework_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The bundle keys match those written in onSaveInstanceState, so both ints are always
        // present there. The intent path defaults them to -1 instead.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
            classId = savedInstanceState.getString("ClassID");
            coursePrivId = savedInstanceState.getString("CoursePrivID");
            coursePrivItemId = savedInstanceState.getString("CourseItemPrivID");
            courseItemId = savedInstanceState.getString("CourseItemID");
            branchid = savedInstanceState.getString("branchid");
            position = savedInstanceState.getInt("position");
            courseId = savedInstanceState.getString("courseId");
            resourceType = savedInstanceState.getInt("resourceType");

        } else {
            name = getIntent().getStringExtra("name");
            classId = getIntent().getStringExtra("ClassID");
            coursePrivId = getIntent().getStringExtra("CoursePrivID");
            coursePrivItemId = getIntent().getStringExtra("CourseItemPrivID");
            courseItemId = getIntent().getStringExtra("CourseItemID");
            branchid = getIntent().getStringExtra("branchid");
            position = getIntent().getIntExtra("position", -1);
            courseId = getIntent().getStringExtra("courseId");
            resourceType = getIntent().getIntExtra("resourceType", -1);
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.release_homework));
        tvHomeworkName.setText(name);
        // Both right-side title items are hidden.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }



    /**
     * 发布成功之后的返回
     *
     * @param examTaskId 跟新的数据
     */
    @Override
    public void releaseSuccess(String examTaskId) {
        // The result carries the new examTaskId and the original position, so the caller can tell
        // which entry it applies to.
        Intent intent = new Intent();
        intent.putExtra("examTaskId", examTaskId);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void publishSuccess() {
        // On the publishUnitToClass path the result is RESULT_OK with no extras.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * 获取服务器时间
     */
    @Override
    public void getServerTimeSuccess(int type, String time) {
        if (type == SERVER_TIME_TYPE_START) {
            startPicker.show(time, "请选择开始时间");
        } else if (type == SERVER_TIME_TYPE_LIMIT) {// 选择限时答题时间
            // The end time text and the server time are parsed with the same pattern. The server
            // time serves as the start, passed second to match selectLimitAnswerTime's order of
            // end, then start.
            selectLimitAnswerTime(DateUtils.stringToLong(tvEndTime.getText().toString(), "yyyy-MM-dd HH:mm"), DateUtils.stringToLong(time, "yyyy-MM-dd HH:mm"));
        }

    }


    @OnClick({R.id.title_back,
            R.id.tv_start_time,
            R.id.tv_end_time,
            R.id.tv_limit_answer_time,
            R.id.tv_answer_order,
            R.id.tv_answer_type,
            R.id.tv_check_answer_time,
            R.id.tv_release})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_start_time:     // 开始时间选择  强制从联网获取时间
                // The picker is created before the request because getServerTimeSuccess calls show
                // on startPicker when the response arrives.
                initDatePicker();
                presenter.getServerTime(SERVER_TIME_TYPE_START);
                break;
            case R.id.tv_end_time:       // 结束时间选择
                String now;
                // The end picker opens at the current time when no start time is set or the start
                // text is the literal current-time marker. Otherwise it opens one day after the
                // chosen start via getDayAgoAndLater(start, 1).
                if (StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText())) {
                    now = DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm");
                } else {
                    now = DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
                }
                // endPicker's constructor bound is computed only at its first creation. Later
                // opens still pass the freshly computed value to show.
                initEndDatePicker();
                endPicker.show(now, "请选择结束时间");
                break;
            case R.id.tv_limit_answer_time:
                String startTime = tvStartTime.getText().toString().trim();
                String endTime = tvEndTime.getText().toString().trim();
                // This early return skips the shared calls at the bottom of onClick, so it repeats
                // the instrumentation exit and click tracking itself.
                if (TextUtils.isEmpty(endTime)) {
                    showToast("结束时间不能为空");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // When the start is the current-time marker, the real start comes from the server.
                // The list is built later in getServerTimeSuccess instead of here.
                if ("当前时间".equals(startTime)) {
                    presenter.getServerTime(SERVER_TIME_TYPE_LIMIT);
                } else {
                    // The check rejects any compareDate result of 0 or more, so a start equal to
                    // the end is refused as well.
                    if (DateUtils.compareDate(startTime, endTime) >= 0) {
                        showToast("开始时间必须小于结束时间");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else {
                        selectLimitAnswerTime(DateUtils.stringToLong(endTime, "yyyy-MM-dd HH:mm"), DateUtils.stringToLong(startTime, "yyyy-MM-dd HH:mm"));
                    }
                }
                break;
            case R.id.tv_answer_order:
                // The list is final because both listeners below read it after onClick returns.
                final List<String> mList = Arrays.asList(getResources().getStringArray(R.array.answer_order_array));
                PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                        .withItems(mList)
                        .withAutoDismiss(false)
                        .withBackgroundColor(R.color.white)
                        .withItemsClickables(false)
                        .withUseBlur(false)
                        .build();

                pickerUiView.setSettings(pickerUISettings);
                // The widget opens scrolled to the stored index.
                pickerUiView.slide(mPositionAnswerOrder);
                // Clicks only record the index, and the text is written on submit from that index
                // rather than from valueResult. Each open replaces the listeners on the shared
                // widget, so only the latest selector's handlers run.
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
                break;

            case R.id.tv_answer_type:
                final List<String> mListTypes = Arrays.asList(getResources().getStringArray(R.array.answer_type_array));
                PickerUISettings pickerUISettingsType = new PickerUISettings.Builder()
                        .withItems(mListTypes)
                        .withAutoDismiss(false)
                        .withBackgroundColor(R.color.white)
                        .withItemsClickables(false)
                        .withUseBlur(false)
                        .build();

                pickerUiView.setSettings(pickerUISettingsType);
                // The answer type has the same set-up as the answer order, with its own array and
                // stored index.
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
                        tvAnswerType.setText(mListTypes.get(mPositionAnswerType));
                        // The check-answer row is shown only when the chosen item equals this
                        // literal string from the array. Any other type hides it again.
                        if ("自定义时间".equals(mListTypes.get(mPositionAnswerType))) {
                            groupCheckAnswer.setVisibility(View.VISIBLE);
                        } else {
                            groupCheckAnswer.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.tv_check_answer_time:
                String nowDate;
                // This uses the same default as the end picker: now, or one day after a chosen
                // start.
                if (StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText())) {
                    nowDate = DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm");
                } else {
                    nowDate = DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
                }
                initCheckAnswerPicker();
                checkAnswerPicker.show(nowDate, "请选择查看答案时间");

                break;
            case R.id.tv_release:
                // Only an empty courseId together with resourceType -1 (both absent from the
                // launch intent) takes releaseCourseware with the private ids. Any other
                // combination publishes the unit by courseId and resourceType. Both calls send the
                // views' current text, so a field never picked is sent as whatever the layout
                // shows.
                if (StringUtils.isEmpty(courseId) && resourceType == -1) {
                    presenter.releaseCourseware(classId, coursePrivId, coursePrivItemId, courseItemId, branchid
                            , tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvLimitAnswerTime.getText().toString(), tvAnswerOrder.getText().toString(), tvAnswerType.getText().toString(),
                            tvCheckAnswerTime.getText().toString());
                } else {
                    presenter.publishUnitToClass(classId, courseId, resourceType, courseItemId,
                            tvStartTime.getText().toString(), tvEndTime.getText().toString(), tvLimitAnswerTime.getText().toString(), tvAnswerOrder.getText().toString(), tvAnswerType.getText().toString(),
                            tvCheckAnswerTime.getText().toString());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 选择限时答题时间
     */
    private void selectLimitAnswerTime(long endTime, long startTimeMilis) {
        // The presenter builds the options from the two millisecond values. If the old index no
        // longer fits, it drops to 0. For example, an index of 5 with a new list of 3 items
        // becomes 0, so slide and the later get stay in range.
        final List<String> timesList = presenter.getTimesByStartAndEndTime(endTime, startTimeMilis);
        if (mPositionAnswerTime >= timesList.size()) {
            mPositionAnswerTime = 0;
        }
        PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                .withItems(timesList)
                .withAutoDismiss(false)
                .withBackgroundColor(R.color.white)
                .withItemsClickables(false)
                .withUseBlur(false)
                .build();

        pickerUiView.setSettings(pickerUISettings);
        pickerUiView.slide(mPositionAnswerTime);
        pickerUiView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {     // 点击位置, 位置, 文字
                mPositionAnswerTime = position;
            }
        });

        pickerUiView.setOnSubmitItemPickerUIListener(new PickerUI.PickerUIItemSubmitListener() {
            @Override
            public void onItemSubmitPickerUI(int which, String valueResult) {
                // timesList is captured for this call, so submit reads the list built for this
                // opening, not an earlier one.
                tvLimitAnswerTime.setText(timesList.get(mPositionAnswerTime));
            }
        });
    }


    private void initDatePicker() {
        //使用日期加时间
        if (startPicker == null) {
            // The lower bound is the current time when the picker is first built. It is not
            // refreshed on later opens because the picker is reused.
            startPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // Only handle has an effect, writing the chosen string into the start field.
                    // The show and dismiss callbacks do nothing.
                    tvStartTime.setText(time);
                }

                @Override
                public void show() {
                }

                @Override
                public void dismiss() {

                }
            }, DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm"), "2050-12-30 00:00");
            startPicker.showSpecificTime(true); // 显示时和分
            startPicker.setIsLoop(true);        // 允许循环滚动

        }
    }

    private void initEndDatePicker() {
        if (endPicker == null) {
            // 使用开始时间加一天，未选开始时间时使用当前时间

            String now;
            // The initial bound is computed once, from the start field's text at the first
            // creation only.
            if (StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText())) {
                now = DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm");
            } else {
                now = DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
            }

            endPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // The chosen end time is shown in its field, where the limit-time check reads
                    // it back.
                    tvEndTime.setText(time);
                }

                @Override
                public void show() {
                }

                @Override
                public void dismiss() {
                }
            }, now, "2050-12-30 00:00");
            endPicker.showSpecificTime(true); // 显示时和分
            endPicker.setIsLoop(true);        // 允许循环滚动
        }
    }

    private void initCheckAnswerPicker() {
        if (checkAnswerPicker == null) {
            // 使用开始时间加一天，未选开始时间时使用当前时间

            String now;
            if (StringUtils.isEmpty(tvStartTime.getText()) || "当前时间".equals(tvStartTime.getText())) {
                now = DateUtils.getFormatDate(new Date(), "yyyy-MM-dd HH:mm");
            } else {
                now = DateUtils.getDayAgoAndLater(tvStartTime.getText().toString(), 1);
            }

            checkAnswerPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    // The chosen time fills the check-answer field, which is sent as-is on
                    // release.
                    tvCheckAnswerTime.setText(time);
                }

                @Override
                public void show() {
                }

                @Override
                public void dismiss() {
                }
            }, now, "2050-12-30 00:00");
            checkAnswerPicker.showSpecificTime(true); // 显示时和分
            checkAnswerPicker.setIsLoop(true);        // 允许循环滚动
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The keys must match those read in onCreate, or a recreated screen would restore null
        // ids.
        outState.putString("name", name);
        outState.putString("ClassID", classId);
        outState.putString("CoursePrivID", coursePrivId);
        outState.putString("CourseItemPrivID", coursePrivItemId);
        outState.putString("CourseItemID", courseItemId);
        outState.putString("branchid", branchid);
        outState.putInt("position", position);
        outState.putString("courseId", courseId);
        outState.putInt("resourceType", resourceType);
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only delegates, so back-key handling is left to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call between the instrumentation begin and end
        // hooks.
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
        // The stop is reported before super.onStop runs, mirroring onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
