/*
 * Lets a teacher publish a homework assignment. The teacher picks a paper, the students or classes
 * it goes to, the start and end times, the answer time, the anti-cheating order, when the paper
 * can be reviewed and the answering terminal, and for the app terminal an optional six-digit
 * screen-switch password. Each chooser is a separate activity started for a result, and
 * onActivityResult writes its answer back into the form's labels and fields. Submission runs
 * checkIsRight, then requestService, which checks the start time against the end time (using
 * server time when needed) and posts message 1 to the handler. The handler calls pushData, which
 * turns the labels into request parameters for saveExam. The boolean flag blocks a second
 * submission while one is in progress.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.entity.ExamList;
import com.tortetec.exam.teacher.entity.SaveWork;
import com.tortetec.exam.teacher.entity.ServerDate;
import com.tortetec.exam.teacher.entity.Student;
import com.tortetec.exam.teacher.entity.Terminal;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.DateUtil;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam_android.utils.MyInputFilter;
import com.tortetec.exam.teacher.utis.TextUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo2;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.tortetec.exam.teacher.weight.CustomDatePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddWorkActivity extends BaseActivity {

    /**
     * Request code for the paper picker; its result carries the chosen paper under "selectItem".
     */
    private static final int REQUEST_CODE = 10000;
    /**
     * Request code for the recipient picker; its result carries the checked tree nodes under
     * "selectNode".
     */
    private static final int REQUEST_CODE_SELECT_TO = 10001;
    /**
     * Public request codes for the answer-time, anti-cheating and review-time choosers.
     * onActivityResult handles these three without checking resultCode and reads only their
     * extras.
     */
    public static final int ADD_WORK_RESULT = 1000;
    public static final int ADD_WORK_RESULT_ANTI = 10005;
    public static final int ADD_WORK_RESULT_EXAMINE=10010;

    public NBSTraceUnit _nbs_trace;

    OkHttpClient.Builder builder;
    OkHttpClient okHttpClient;
    Request request;

    @BindView(R.id.layout_select_work)
    LinearLayout layoutSelectWork;
    @BindView(R.id.layout_select_to)
    LinearLayout layoutSelectTo;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.txt_hint)
    TextView txtHint;
    @BindView(R.id.et_work_name)
    EditText etWorkName;
    @BindView(R.id.txt_exam)
    TextView txtExam;
    @BindView(R.id.txt_to)
    TextView txtTo;
    @BindView(R.id.txt_start_time)
    TextView txtStartTime;
    @BindView(R.id.txt_end_time)
    TextView txtEndTime;
    @BindView(R.id.txt_answer_time)
    TextView txtAnswerTime;
    @BindView(R.id.layout_answer_time)
    LinearLayout layoutAnswerTime;

    @BindView(R.id.txt_fzb_setting)
    TextView txtFZBSetting;
    @BindView(R.id.layout_fzb_setting)
    LinearLayout layoutFZBSetting;
    @BindView(R.id.txt_yxcc_time)
    TextView txtYXCCTime;
    @BindView(R.id.layout_yxcc_time)
    LinearLayout layoutYXCCTime;

    @BindView(R.id.txt_terminal)
    TextView txtTerminal;

    @BindView(R.id.switch_password)
    Switch switchPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.layout_password)
    LinearLayout layoutPassword;
    @BindView(R.id.layout_password_switch)
    LinearLayout layoutPasswordSwitch;


    private List<Classes> classesList;
    private List<Student> studentList;

    /**
     * Created in initData on the UI thread, so the outcome of requestService (whether it finished
     * locally or in a network callback) is handled on that thread: what 0 rejects the times and
     * what 1 publishes.
     */
    private Handler handler;

    /**
     * Start time in epoch milliseconds as a decimal string, set from server time or from the
     * parsed start label before the answer-time chooser opens or a submission runs.
     */
    private String examStartTimeCopy;

    /**
     * Comma-joined ids that onActivityResult builds from the recipient tree, sent as
     * cancelUserIds, selectUserIds and classIds. Empty strings mean nothing was picked in that
     * group.
     */
    private String unSelectStudentIds;
    private String selectStudentIds;
    private String selectClassIds;
    /**
     * Raw string last picked in the start picker, or null until the first pick. The end picker
     * uses it to set its initial time.
     */
    private String startTime = null;
    /**
     * Submission guard: set false when a submit starts, and set true again on every failure path
     * and on a non-success save result, so the button works again only after a request has failed.
     */
    private boolean flag = true;
    private CustomDatePicker startPicker, endPicker;

    /**
     * Paper chosen in the paper picker. checkIsRight refuses to submit while it is null, and
     * pushData reads its id.
     */
    private ExamList.ListBean selectExamItem;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_add_work;
    }

    @Override
    protected void initData() {
        // These three defaults are the exact strings pushData maps to its "none"/0 parameter
        // values, so they must match the strings tested there.
        txtAnswerTime.setText("不限制");//答题时间设置默认值为不限制
        txtFZBSetting.setText("固定排序");//防作弊设置默认值为固定排序
        txtYXCCTime.setText("交卷后查看");
        //初始化时间选择器
        initDatePicker();

        getTopbar().setTitle("新增作业");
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

        // what 0 comes only from the server-time path of requestService when start is not before
        // end. what 1 carries the start-time string in obj and leads to pushData.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //时间判断
                    case 0:
                        hideAnim();
                        flag = true;
                        ToastUtil.getInstance().showToast("开始时间不能大于结束时间");
                        break;
                    case 1: {
                        pushData(msg.obj.toString());
                        break;
                    }
                }
            }
        };


        // The input filter is applied first and the 20-character limit second, so text is filtered
        // before it is cut to length.
        MyInputFilter filter = new MyInputFilter();
        etWorkName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(20)});
        etWorkName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // txtHint is shown only while the name field is empty, for example after the user
                // deletes every character.
                int length = s.length();
                if (length == 0) {
                    txtHint.setVisibility(View.VISIBLE);
                } else {
                    txtHint.setVisibility(View.GONE);
                }
            }
        });


        // The terminal list always holds APP then WEB. clear() keeps the list from growing if
        // initData runs again.
        TerminalOption option1 = new TerminalOption(Terminal.APP);
        TerminalOption option2 = new TerminalOption(Terminal.WEB);
        options.clear();
        options.add(option1);
        options.add(option2);

        // APP is preselected, so updateTerminalView shows the password switch row from the start.
        selectedTerminal = option1;
        updateTerminalView();

        // This runs before the listener below is attached, so applying the initial value (false)
        // fires no callback.
        switchPassword.setChecked(isPasswordEnabled);
        // The password is generated only the first time the switch is turned on while
        // defaultPassword is empty. Later toggles keep whatever the user typed and only show or
        // hide the row.
        switchPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPasswordEnabled = isChecked;
                if (isChecked) {
                    if (defaultPassword == null || defaultPassword.isEmpty()) {
                        defaultPassword = generateDefaultPassword();
                        etPassword.setText(defaultPassword);
                        etPassword.setSelection(defaultPassword.length());
                    }
                    layoutPassword.setVisibility(View.VISIBLE);
                } else {
                    layoutPassword.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }

    /**
     * Builds six independent SecureRandom digits from 0 to 9. Leading zeros are kept because the
     * result is a string, for example "042917", so the length is always 6, which checkIsRight
     * requires.
     */
    private String generateDefaultPassword() {
        StringBuilder password = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            password.append(random.nextInt(10));
        }
        return password.toString();
    }

    /**
     * Shows the selected terminal's name and shows the password switch row only when its key
     * equals the APP code. If nothing is selected, the label is set to the empty string.
     */
    private void updateTerminalView() {
        String content = "";
        if (selectedTerminal != null) {
            content = selectedTerminal.content();
            // For WEB, setChecked(false) fires the switch listener when the switch was on, which
            // sets isPasswordEnabled false and hides the password row.
            if (selectedTerminal.uniqueKey() == Terminal.APP.code) {
                layoutPasswordSwitch.setVisibility(View.VISIBLE);
            } else {
                switchPassword.setChecked(false); // 非APP终端时重置开关状态
                layoutPasswordSwitch.setVisibility(View.GONE);
            }
        }
        txtTerminal.setText(content);
    }

    /**
     * 判断是否包含表情
     */
    public static boolean containsEmoji(String source) {

        // Returns true as soon as any char falls outside the ranges accepted by isEmojiCharacter,
        // and false for an empty string. A null source throws on length().
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Each argument is a single UTF-16 char, so it is compared one code unit at a time. For
        // example a tab (0x9) or the letter 'A' (0x41) returns true, while a lone surrogate such
        // as 0xD83D matches none of the listed ranges and returns false.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    /**
     * Current time as "yyyy-MM-dd HH:mm". The start-time click replaces it with the server time,
     * and when no start has been picked the end picker opens at this value.
     */
    private String now;

    private void initDatePicker() {
        // The pickers are built with this pattern and with Locale.CHINA, so now must stay in the
        // same format as the fixed "2050-12-30 00:00" string passed next to it.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        // Each pick stores the raw string in startTime and also shows it in the label, which
        // checkIsRight and requestService then read.
        startPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                startTime = time;
                txtStartTime.setText(startTime);

            }

            @Override
            public void show() {

            }

            @Override
            public void dismiss() {

            }

        }, now, "2050-12-30 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行


        // 显示时和分
        startPicker.showSpecificTime(true);
        // 允许循环滚动
        startPicker.setIsLoop(true);
    }


    /**
     * Called on every end-time tap, so the end picker is rebuilt with a starting point that
     * reflects the most recent start pick.
     */
    private void initEndDatePicker() {
        String enterNowTime;
        // With no start picked, the end picker opens at now. Otherwise it opens at whatever
        // AppUtils.getDayAgoAndLater returns for startTime and 1.
        if (startTime == null) {
            enterNowTime = now;
        } else {
            enterNowTime = AppUtils.getDayAgoAndLater(startTime, 1);//设置开始时间的后一天
        }

        // The end pick is only written to the label; no field keeps it, so checkIsRight and
        // pushData read txtEndTime.
        endPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                txtEndTime.setText(time);
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void show() {

            }
        }, enterNowTime, "2050-12-30 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行


        // 显示时和分
        endPicker.showSpecificTime(true);
        // 允许循环滚动
        endPicker.setIsLoop(true);

    }


    /**
     * Receives the server time in epoch milliseconds.
     */
    interface TimeCallback {
        void onCall(long time);
    }

    /**
     * Shows the loading animation, fetches the server date and hides the animation whether the
     * call succeeds or fails. The callback runs only for a non-null body that has data; otherwise
     * a network-error toast is shown.
     */
    private void setTime(final TimeCallback callback) {
        startAnim();
        NetworkService.getDateInstance().getAPI().serverDate().enqueue(new Callback<ResultVoModle<ServerDate>>() {
            @Override
            public void onResponse(Call<ResultVoModle<ServerDate>> call, Response<ResultVoModle<ServerDate>> response) {
                hideAnim();
                if (response == null || response.body() == null || response.body().data == null) {
                    ToastUtil.getInstance().showToast("网络错误");
                    return;
                }
                if (callback != null) {
                    // getServerDate() is passed straight through, and callers treat it as epoch
                    // milliseconds.
                    callback.onCall(response.body().data.getServerDate());
                }
            }

            @Override
            public void onFailure(Call<ResultVoModle<ServerDate>> call, Throwable t) {
                hideAnim();
                ToastUtil.getInstance().showToast("网络错误");
            }
        });
    }

    @OnClick({R.id.layout_select_work, R.id.layout_select_to, R.id.layout_start_time,
            R.id.layout_end_time, R.id.btn_submit, R.id.layout_answer_time,
            R.id.layout_fzb_setting, R.id.layout_yxcc_time, R.id.layout_terminal
    })
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The tracing hooks at the start and end of onClick wrap every branch below.
        switch (view.getId()) {
            case R.id.layout_select_work:
                //选择卷子
                Bundle bundle = new Bundle();
                // The bundle is empty, so the paper picker starts with no arguments.
                transfer(SelectWorkActivity.class, bundle, REQUEST_CODE);
                break;
            case R.id.layout_select_to:
                //选择发布对象
                Bundle bd = new Bundle();
                // Passes the class and student lists as Serializable. Both are null unless
                // something else assigns them; neither is set in this class.
                bd.putSerializable("classList", (Serializable) classesList);
                bd.putSerializable("studentList", (Serializable) studentList);
                transfer(SelectUserActivityTest2.class, bd, REQUEST_CODE_SELECT_TO);
                break;
            case R.id.layout_start_time:
                //开始时间
                setTime(new AddWorkActivity.TimeCallback() {
                    @Override
                    public void onCall(long time) {
                        // Server time replaces now before the start picker opens, so both the
                        // start picker and a later end picker with no start pick begin at the
                        // server's clock.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        now = format.format(new Date(time));
                        startPicker.show(now, "请选择开始时间");
                    }
                });
                break;
            case R.id.layout_end_time:
                //结束时间
                initEndDatePicker();
                // Repeats the starting-point logic of initEndDatePicker because show takes the
                // initial time explicitly.
                String enterNowTime;
                if (startTime == null) {
                    enterNowTime = now;
                } else {
                    enterNowTime = AppUtils.getDayAgoAndLater(startTime, 1);//设置开始时间的后一天
                }
                endPicker.show(enterNowTime, "请选择结束时间");
                break;
            case R.id.btn_submit:
                //提交
                if (checkIsRight() && flag) {
                    // flag goes false before the animation and the request, so a second tap during
                    // the asynchronous work fails the guard above.
                    flag = false;
                    startAnim();
                    requestService();
                }
                break;
            case R.id.layout_answer_time:
                //答题时间
                String examEndTimes = txtEndTime.getText().toString();
                // The answer-time chooser needs an end time; with an empty end label only a toast
                // is shown.
                if ("".equals(examEndTimes)) {
                    Toast.makeText(this, "请先选择结束时间", Toast.LENGTH_SHORT).show();
                } else {
                    String examStartTime = TextUtil.getStringByUI(txtStartTime);

                    // The label text "当前时间" means the start is now, so the server time in
                    // milliseconds is used instead of parsing the label.
                    if ("当前时间".equals(TextUtil.getStringByUI(txtStartTime))) {
                        try {
                            NetworkService.getDateInstance().getAPI().serverDate().enqueue(new Callback<ResultVoModle<ServerDate>>() {
                                @Override
                                public void onResponse(Call<ResultVoModle<ServerDate>> call, Response<ResultVoModle<ServerDate>> response) {
                                    if (response == null || response.body() == null || response.body().data == null) {
                                        ToastUtil.getInstance().showToast("网络错误");
                                        return;
                                    }
                                    try {
                                        ServerDate serverDate = response.body().data;
                                        // Stored as the decimal millisecond string that
                                        // AnswerTimeSelectActivity receives as "examStartTime",
                                        // next to the end time in its raw label form.
                                        examStartTimeCopy = String.valueOf(serverDate.getServerDate());

                                        Intent intent = new Intent(AddWorkActivity.this, AnswerTimeSelectActivity.class);
                                        intent.putExtra("timeName", txtAnswerTime.getText().toString());
                                        intent.putExtra("examStartTime", examStartTimeCopy);
                                        intent.putExtra("examEndTime", txtEndTime.getText().toString());

                                        // The chooser returns under ADD_WORK_RESULT, and
                                        // onActivityResult copies its "timeName" into
                                        // txtAnswerTime.
                                        startActivityForResult(intent, ADD_WORK_RESULT);

                                    } catch (Exception e) {
                                        ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResultVoModle<ServerDate>> call, Throwable t) {
                                    ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                                }
                            });
                        } catch (Exception e) {
                            ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                        }

                    } else {
                        // This pattern has no explicit locale, unlike the pickers. A label that
                        // does not start with a "yyyy-MM-dd HH:mm" value makes parse throw, and
                        // the catch shows a toast.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date date1 = format.parse(examStartTime);//获取作业的开始时间
                            // For example a start label of "2030-01-01 08:00" is parsed in the
                            // device time zone and stored as that instant's milliseconds.
                            examStartTimeCopy = String.valueOf(date1.getTime());
                            Intent intent = new Intent(AddWorkActivity.this, AnswerTimeSelectActivity.class);
                            intent.putExtra("timeName", txtAnswerTime.getText().toString());
                            intent.putExtra("examStartTime", examStartTimeCopy);
                            intent.putExtra("examEndTime", txtEndTime.getText().toString());

                            startActivityForResult(intent, ADD_WORK_RESULT);

                        } catch (ParseException e) {
                            // A ParseException here means the start label could not be parsed, not
                            // that a server call failed.
                            ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                        }
                    }
                }


                break;

            case R.id.layout_fzb_setting:
                //防作弊设置
                String antiName = txtFZBSetting.getText().toString();
                Intent intent1 = new Intent(AddWorkActivity.this, AntiCheatingActivity.class);
                intent1.putExtra("antiName", antiName);
                startActivityForResult(intent1, ADD_WORK_RESULT_ANTI);

                break;

            case R.id.layout_yxcc_time:
                //延迟查卷时间
                String examEndTime = TextUtil.getStringByUI(txtStartTime);
                // examEndTime here holds the start label. When it is "当前时间", the server time is
                // formatted and passed instead.
                if ("当前时间".equals(examEndTime)) {
                    try {
                        NetworkService.getDateInstance().getAPI().serverDate().enqueue(new Callback<ResultVoModle<ServerDate>>() {
                            @Override
                            public void onResponse(Call<ResultVoModle<ServerDate>> call, Response<ResultVoModle<ServerDate>> response) {
                                if (response == null || response.body() == null || response.body().data == null) {
                                    ToastUtil.getInstance().showToast("网络错误");
                                    return;
                                }
                                try {
                                    ServerDate serverDate = response.body().data;
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    // Formatted as "yyyy-MM-dd HH:mm", so the review chooser
                                    // receives the same format in both branches.
                                    String examEndTime = format.format(new Date(serverDate.getServerDate()));

                                    Intent intent = new Intent(AddWorkActivity.this, AnswerExamineActivity.class);
                                    intent.putExtra("examine", txtYXCCTime.getText().toString());
                                    intent.putExtra("examEndTime", examEndTime);
                                    startActivityForResult(intent, ADD_WORK_RESULT_EXAMINE);

                                } catch (Exception e) {
                                    ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultVoModle<ServerDate>> call, Throwable t) {
                                ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                            }
                        });
                    } catch (Exception e) {
                        ToastUtil.getInstance().showToast("服务器异常，请稍后重试");
                    }
                } else {
                    Intent intent = new Intent(AddWorkActivity.this, AnswerExamineActivity.class);
                    intent.putExtra("examine", txtYXCCTime.getText().toString());
                    // The extra named "examEndTime" carries the start-time label text as it is
                    // shown.
                    intent.putExtra("examEndTime", examEndTime);
                    startActivityForResult(intent, ADD_WORK_RESULT_EXAMINE);
                }
                break;

            case R.id.layout_terminal:
                // The result comes back under NormalSelectionActivity.REQUEST_CODE with the chosen
                // Option.
                NormalSelectionActivity.launchForResult(AddWorkActivity.this, "选择答题终端", options, selectedTerminal);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Filled with the APP and WEB options in initData, and passed to the selection screen each
     * time.
     */
    private ArrayList<NormalSelectionActivity.Option> options = new ArrayList<>();

    /**
     * The current terminal choice. Its uniqueKey decides whether the password rules apply and is
     * sent as examTerminal.
     */
    private NormalSelectionActivity.Option selectedTerminal;

    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;

    /**
     * Adapts a Terminal to the selection screen: content is the display name and uniqueKey is the
     * numeric code that the rest of this class compares with Terminal.APP.code.
     */
    static class TerminalOption implements NormalSelectionActivity.Option {

        private Terminal terminal;

        public TerminalOption(Terminal terminal) {
            this.terminal = terminal;
        }

        @Override
        public String content() {
            return terminal.name;
        }

        @Override
        public int uniqueKey() {
            return terminal.code;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dispatched by request code. The chooser branches read their extras even if
        // resultCode is not RESULT_OK, as long as an Intent with extras is returned.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // If the result is RESULT_OK but data is null, getSerializableExtra throws.
                    selectExamItem = (ExamList.ListBean) data.getSerializableExtra("selectItem");
                    if (selectExamItem != null) {
                        txtExam.setText(selectExamItem.getPaperName());
                        // The paper name fills the assignment name only when the field is empty or
                        // whitespace, so a name the user typed is kept.
                        if (TextUtils.isEmpty(etWorkName.getText().toString().trim())) {
                            etWorkName.setText(selectExamItem.getPaperName());
                        }
                    }
                }
                break;
            case REQUEST_CODE_SELECT_TO:
                if (resultCode == RESULT_OK) {
                    // Each top-level node (pId "0") is a class and its children are students.
                    // Nodes at other levels are reached only through their parent's children.
                    List<Node> selectNode = (List<Node>) data.getSerializableExtra("selectNode");
                    StringBuilder str = new StringBuilder();
                    StringBuilder str_classid = new StringBuilder();
                    StringBuilder str_studentId = new StringBuilder();
                    StringBuilder str_un_id = new StringBuilder();
                    for (int i = 0; i < selectNode.size(); i++) {
                        Node<?> node = selectNode.get(i);
                        // Example: class C1 checked with student s1 checked and s2 unchecked gives
                        // str "C1,s1,", class ids "C1id,", student ids "s1id," and unselected ids
                        // "s2id," before the trailing commas are removed.
                        if (node.getpId().equals("0")) {
                            //第一步循环  班级
                            if (node.isChecked()) {
                                //班级check==true，所有学生也全部选中
                                str.append(node.getName());
                                str.append(",");
                                str_classid.append(node.getId());
                                str_classid.append(",");
                                for (int j = 0; j < node.getChildren().size(); j++) {
                                    if (node.getChildren().get(j).isChecked()) {
                                        // A checked child whose id is "1" and whose name is "加载更多"
                                        // is left out of both the names and the ids.
                                        if (!(node.getChildren().get(j).getId().equals("1") && node.getChildren().get(j).getName().equals("加载更多"))) {
                                            str.append(node.getChildren().get(j).getName());
                                            str.append(",");
                                            str_studentId.append(node.getChildren().get(j).getId());
                                            str_studentId.append(",");
                                        }
                                    } else {
                                        // Unchecked students are recorded only under a checked
                                        // class, as ids for pushData to send in cancelUserIds.
                                        str_un_id.append(node.getChildren().get(j).getId());
                                        str_un_id.append(",");
                                    }
                                }

                            } else {
                                //班级check==false,学生根据单独的选择情况控制。
                                for (int j = 0; j < node.getChildren().size(); j++) {
                                    if (node.getChildren().get(j).isChecked()) {
                                        if (!(node.getChildren().get(j).getId().equals("1") && node.getChildren().get(j).getName().equals("加载更多"))) {
                                            str.append(node.getChildren().get(j).getName());
                                            str.append(",");
                                            str_studentId.append(node.getChildren().get(j).getId());
                                            str_studentId.append(",");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Each builder ends with a comma after its last entry, so one character is
                    // removed; an empty builder stays empty.
                    if (str.length() > 0) {
                        str.deleteCharAt(str.length() - 1);
                    }
                    if (str_classid.length() > 0) {
                        str_classid.deleteCharAt(str_classid.length() - 1);
                    }
                    if (str_studentId.length() > 0) {
                        str_studentId.deleteCharAt(str_studentId.length() - 1);
                    }
                    if (str_un_id.length() > 0) {
                        str_un_id.deleteCharAt(str_un_id.length() - 1);
                    }

                    // These replace the previous selection completely, so reopening the picker and
                    // choosing nothing clears all three.
                    selectStudentIds = str_studentId.toString();
                    selectClassIds = str_classid.toString();
                    unSelectStudentIds = str_un_id.toString();
                    txtTo.setText(str);
                    LogUtil.e("------selectStudentIds-------" + selectStudentIds);
                    LogUtil.e("------selectClassIds-------" + selectClassIds);
                }
                break;
            case ADD_WORK_RESULT:
                // The three chooser results only set their label text. The labels' exact strings
                // are what pushData later maps to parameter codes.
                if (data == null || data.getExtras() == null) {
                    break;
                }
                Bundle result = data.getExtras();
                String timeName = result.getString("timeName", "");
                txtAnswerTime.setText(timeName);
                break;
            case ADD_WORK_RESULT_ANTI:
                if (data == null || data.getExtras() == null) {
                    break;
                }
                Bundle result1 = data.getExtras();
                String antiName = result1.getString("antiText", "");
                txtFZBSetting.setText(antiName);
                break;
            case ADD_WORK_RESULT_EXAMINE:
                if (data == null || data.getExtras() == null) {
                    break;
                }
                Bundle result2 = data.getExtras();
                String yxccName = result2.getString("examine", "");
                txtYXCCTime.setText(yxccName);
                break;
            case NormalSelectionActivity.REQUEST_CODE: {
                if (resultCode == RESULT_OK && data != null) {
                    // A non-null terminal result replaces the current choice and refreshes the
                    // label and the password row. A cancelled pick keeps the old terminal.
                    selectedTerminal = (NormalSelectionActivity.Option) data.getSerializableExtra(NormalSelectionActivity.RESULT_SELECTED_OPTION);
                    updateTerminalView();
                }
                break;
            }
        }
    }


    /**
     * Checks in a fixed order and stops at the first failure with a toast: name, paper, start
     * label, end label, password length, recipients. Times are compared later, in requestService.
     */
    private boolean checkIsRight() {
        if (TextUtils.isEmpty(TextUtil.getStringByUI(etWorkName))) {
            ToastUtil.getInstance().showToast("作业名称不能为空");
            return false;
        } else if (selectExamItem == null) {
            ToastUtil.getInstance().showToast("请选择习题");
            return false;
        }
        String startTime = TextUtil.getStringByUI(txtStartTime);
        String endTime = TextUtil.getStringByUI(txtEndTime);
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.getInstance().showToast("开始时间不能为空");
            return false;
        } else if (TextUtils.isEmpty(endTime)) {
            ToastUtil.getInstance().showToast("结束时间不能为空");
            return false;
        }

        // Only the length of the password field is checked here, and only for the APP terminal
        // with the switch on.
        if (selectedTerminal != null
                && selectedTerminal.uniqueKey() == Terminal.APP.code
                && switchPassword.isChecked()
                && etPassword.length() != 6) {
            ToastUtil.getInstance().showToast("请输入6位数字防切屏密码");
            return false;
        }


        // At least one student id or class id must be present. A class checked with none of its
        // students still counts.
        if (TextUtils.isEmpty(selectStudentIds) && TextUtils.isEmpty(selectClassIds)) {
            ToastUtil.getInstance().showToast("请选择发布对象");
            return false;
        }

        return true;
    }

    //发布作业
    void pushData(String start) {
        // Reads the labels as they are at submit time, so the label strings must match the
        // literals compared below.
        Map<String, String> params = new HashMap<>();
        params.put("userId", Const.getUserId());
        params.put("taskName", TextUtil.getStringByUI(etWorkName));
        params.put("paperId", selectExamItem.getId());
        params.put("classIds", selectClassIds);
        params.put("selectUserIds", selectStudentIds);
        params.put("cancelUserIds", unSelectStudentIds);

        // start is either the start label or the formatted server time from requestService, both
        // in "yyyy-MM-dd HH:mm".
        params.put("beginDate", start);
        params.put("endDate", TextUtil.getStringByUI(txtEndTime));
        params.put("source", "tkApp");

        // An empty label and "不限制" both mean no limit and send 0 for both fields.
        if ("".equals(txtAnswerTime.getText().toString()) || "不限制".equals(txtAnswerTime.getText().toString())) {
            params.put("isSetAnswerTime", "0");
            params.put("answerTime", "0");

        } else {
            params.put("isSetAnswerTime", "1");
            // Strips the unit from the label, for example "30分钟" becomes "30".
            params.put("answerTime", txtAnswerTime.getText().toString().replaceAll("分钟", ""));

        }

        String answerOrder;
        // Maps the label to a code: "试题随机" 1, "选项随机" 2, "试题和选项都随机" 3; empty, "固定排序" or any other
        // text gives 0.
        if (!"".equals(txtFZBSetting.getText().toString()) && !"固定排序".equals(txtFZBSetting.getText().toString())) {
            if ("试题随机".equals(txtFZBSetting.getText().toString())) {
                answerOrder = "1";
            } else if ("选项随机".equals(txtFZBSetting.getText().toString())) {
                answerOrder = "2";
            } else if ("试题和选项都随机".equals(txtFZBSetting.getText().toString())) {
                answerOrder = "3";
            } else {
                answerOrder = "0";
            }
        } else {
            answerOrder = "0";
        }
        params.put("answerOrder", answerOrder);


        String isViewAnswer;
        String viewPaperTime;
        // Review modes: "作业结束后查看" 1, a label containing "自定义时间" 2 with a time, a label containing
        // "不允许查看" 9, otherwise 0. Only mode 2 sends a non-empty allowViewPaperTime.
        if (!"".equals(txtYXCCTime.getText().toString()) && !"交卷后查看".equals(txtYXCCTime.getText().toString())) {
            if ("作业结束后查看".equals(txtYXCCTime.getText().toString())) {
                isViewAnswer = "1";
                viewPaperTime = "";
            } else if (txtYXCCTime.getText().toString().contains("自定义时间")) {
                isViewAnswer = "2";
                // Takes the text between the first "(" and the last ")", for example "自定义时间(X)"
                // gives "X".
                viewPaperTime = txtYXCCTime.getText().toString().substring(txtYXCCTime.getText().toString().indexOf("(") + 1, txtYXCCTime.getText().toString().lastIndexOf(")"));

            } else if (txtYXCCTime.getText().toString().contains("不允许查看")) {
                isViewAnswer = "9";
                viewPaperTime = "";
            } else {
                isViewAnswer = "0";
                viewPaperTime = "";
            }
        } else {
            isViewAnswer = "0";
            viewPaperTime = "";
        }

        params.put("isViewAnswer", isViewAnswer);
        params.put("allowViewPaperTime", viewPaperTime);

        // With no terminal chosen, the request falls back to APP.
        NormalSelectionActivity.Option terminal = selectedTerminal;
        if (null == terminal) {
            terminal = new TerminalOption(Terminal.APP);
        }
        params.put("examTerminal", String.valueOf(terminal.uniqueKey()));

        // openCut is "1" only for the APP terminal with the switch on, and only then is
        // cutScreenPassword added; in every other case openCut is "0" and the key is absent.
        String openCut = "1";
        String cutScreenPassword = null;

        if (terminal.uniqueKey() == Terminal.APP.code) {
            if (switchPassword.isChecked()) {
                cutScreenPassword = etPassword.getText().toString();
            } else {
                openCut = "0";
            }
        } else {
            openCut = "0";
        }
        params.put("openCut", openCut);
        if (cutScreenPassword != null) {
            params.put("cutScreenPassword", cutScreenPassword);
        }
        // Sends the form to saveExam. The loading animation started by the submit click is hidden
        // in every response and failure path here.
        NetworkService.getInstance().getAPI().saveExam(params).enqueue(new Callback<ResultVo2<SaveWork>>() {
            @Override
            public void onResponse(Call<ResultVo2<SaveWork>> call, Response<ResultVo2<SaveWork>> response) {
                hideAnim();
                ResultVo2<SaveWork> resultVo = response.body();
                if (resultVo == null) {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    flag = true;
                    return;
                }
                ToastUtil.getInstance().showToast(resultVo.msg);
                // result 1 posts a refresh event for the main homework list and closes the screen.
                // Any other result shows the server's msg and allows another submit.
                if (resultVo.result == 1) {
                    sendRXBus(EventBusUtils.REFRESH_MAIN_WORK);
                    finish();
                } else {
                    flag = true;
                }
            }

            @Override
            public void onFailure(Call<ResultVo2<SaveWork>> call, Throwable t) {
                // Resets the guard so the user can submit again after a network failure, and shows
                // the exception message.
                hideAnim();
                flag = true;
                ToastUtil.getInstance().showToast(t.getMessage());
            }
        });
    }


    /**
     * defaultPassword is empty until the switch is first turned on. isPasswordEnabled follows the
     * switch and sets its initial checked state in initData.
     */
    private String defaultPassword = "";
    private boolean isPasswordEnabled = false;


    //请求服务器确定信息
    private void requestService() {
        // The local startTime shadows the field and holds the start label, not the raw picker
        // value.
        String startTime = TextUtil.getStringByUI(txtStartTime);
        String endTime = TextUtil.getStringByUI(txtEndTime);

        // For "当前时间" the current server time becomes the start. Its formatted value is compared
        // with the end label and also sent as beginDate.
        if ("当前时间".equals(TextUtil.getStringByUI(txtStartTime))) {
            try {
                NetworkService.getDateInstance().getAPI().serverDate().enqueue(new Callback<ResultVoModle<ServerDate>>() {
                    @Override
                    public void onResponse(Call<ResultVoModle<ServerDate>> call, Response<ResultVoModle<ServerDate>> response) {
                        // Every failure on this path hides the animation and resets flag, so the
                        // submit button stays usable.
                        if (response.isSuccessful()) {
                            ResultVoModle<ServerDate> resultVo = response.body();
                            if (resultVo == null || resultVo.data == null) {
                                hideAnim();
                                flag = true;
                                ToastUtil.getInstance().showToast("网络错误");
                                return;
                            }
                            ServerDate serverDate = resultVo.data;
                            // The server millisecond value is formatted with the device time zone,
                            // the same way the labels were parsed.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String examStartTime = format.format(new Date(serverDate.getServerDate()));
                            // Kept in milliseconds as well, matching how the answer-time chooser
                            // receives the start.
                            examStartTimeCopy = String.valueOf(serverDate.getServerDate());

                            // Here a start equal to the end is rejected (>= 0), while the local
                            // branch below accepts equal times (> 0).
                            if (DateUtil.compareDate(examStartTime, endTime) >= 0) {
                                handler.sendEmptyMessage(0);
                            } else {
                                //发送开始时间，提交作业
                                Message message = new Message();
                                message.what = 1;
                                message.obj = examStartTime;
                                handler.sendMessage(message);
                            }
                        } else {
                            hideAnim();
                            flag = true;
                            ToastUtil.getInstance().showToast("网络错误");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultVoModle<ServerDate>> call, Throwable t) {
                        // A failed server-time call resets the state without a toast.
                        hideAnim();
                        flag = true;
                    }
                });
            } catch (Exception e) {
                hideAnim();
                flag = true;
            }

        } else {
            // With an explicit start label, the check runs right away without a network call, but
            // still sends message 1 through the handler so publishing follows the same path.
            if (DateUtil.compareDate(startTime, endTime) > 0) {
                hideAnim();
                ToastUtil.getInstance().showToast("开始时间不能大于结束时间");
                flag = true;
            } else {
                //发送开始时间，提交作业
                Message message = new Message();
                message.what = 1;
                message.obj = startTime;
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it. The other lifecycle overrides
        // below wrap their super calls in the same way.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates every key to the base activity without changes.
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
