/*
 * Lets a teacher set start and end times for a homework item named in the Intent and submit them
 * to the server. The start time comes either from a picker seeded with server time or, when the
 * start field still shows the current-time label, from a server-time fetch at submit. The end
 * picker is rebuilt on each open so its first value follows startTime. Submit disables releaseTv,
 * validates, then sends the request. A validation or request failure re-enables the button;
 * success finishes the activity and posts a ReleaseHomeworkEvent on EventBus.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.DateUtil;
import com.tortetec.exam.teacher.utis.TextUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.weight.CustomDatePicker;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.platform.event.ReleaseHomeworkEvent;
import com.rw.learning.platform.model.ServerTimeBean;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ReleaseHomeworkActivity extends BaseActivity implements NetRequestListener {

    private ImageView titleBack;
    private TextView titleName;
    private TextView releaseTv;

    private TextView homeworkNameTv;
    private RelativeLayout startTimeRl;
    private TextView startTimeTv;
    private RelativeLayout endTimeRl;
    private TextView endTimeTv;

    /**
     * Submit request; it reports back through this activity's onRequestSuc and onRequestFail under
     * TASK_ID1.
     */
    private Call<BaseResult<String>> releaseCall;

    private String name, classId, coursePrivId, coursePrivItemId, courseItemId, branchid;

    private CustomDatePicker startPicker, endPicker;

    /**
     * Null until a start is picked, or until one is fetched at submit; the end-time click and
     * initEndDatePicker use it to choose the end picker's first value.
     */
    private String startTime = null;
    /**
     * Shared format for every time string here, year-month-day then 24-hour hour:minute; the
     * picker values, BeginDate, EndDate and the DateUtil comparisons all use this one shape.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_release_homework);
        // Built once here; the end picker is instead rebuilt on every click so it sees the latest
        // startTime.
        initDatePicker();
    }

    @Override
    protected void findView() {
        titleBack = findViewById(R.id.title_back);
        titleName = findViewById(R.id.title_name);
        releaseTv = findViewById(R.id.tv_release);

        homeworkNameTv = findViewById(R.id.tv_homework_name);
        startTimeRl = findViewById(R.id.rl_start_time);
        startTimeTv = findViewById(R.id.tv_start_time);
        endTimeRl = findViewById(R.id.rl_end_time);
        endTimeTv = findViewById(R.id.tv_end_time);

        // These identifiers go into the release JSON unchanged; a missing extra is null, and
        // org.json's put with a null value leaves that key out.
        name = getIntent().getStringExtra("name");
        classId = getIntent().getStringExtra("ClassID");
        coursePrivId = getIntent().getStringExtra("CoursePrivID");
        coursePrivItemId = getIntent().getStringExtra("CourseItemPrivID");
        courseItemId = getIntent().getStringExtra("CourseItemID");
        branchid = getIntent().getStringExtra("branchid");

        titleName.setText(getString(R.string.release_homework));
        homeworkNameTv.setText(name);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        startTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches server time first so the start picker opens at the server's clock rather
                // than the device's.
                getServerTime(false);
            }
        });

        endTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding before show makes the picker's lower bound reflect the current
                // startTime.
                initEndDatePicker();
                String endStartStr;
                if (startTime == null) {
                    endStartStr = sdf.format(new Date());
                } else {
                    endStartStr = AppUtils.getDayAgoAndLater(startTime, 1);
                }
                endPicker.show(endStartStr, "请选择结束时间");
            }
        });

        releaseTv.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // Blocks repeat submits; each branch below that ends without a request in flight
                // turns it back on.
                releaseTv.setClickable(false);
                // This local shadows the startTime field and reads what the screen currently
                // shows.
                String startTime = TextUtil.getStringByUI(startTimeTv);
                String endTime = TextUtil.getStringByUI(endTimeTv);
                if(TextUtils.isEmpty(endTime)) {
                    ToastUtil.getInstance().showToast("结束时间不能为空");
                    releaseTv.setClickable(true);
                } else if("当前时间".equals(startTime)) {
                    getServerTime(true);
                } else if(DateUtil.compareDate(startTime, endTime) >= 0) {
                    ToastUtil.getInstance().showToast("开始时间必须小于结束时间");
                    releaseTv.setClickable(true);
                } else {
                    releaseHomework(startTime, endTime);
                }
            }
        });
    }

    /**
     * Requests server time under TASK_ID2 with its own listener, so the reply never reaches the
     * activity's onRequestSuc. With isRelease false it only opens the start picker; with isRelease
     * true it stores the server time as startTime, rechecks it against the end time and releases
     * if valid.
     */
    private void getServerTime(final boolean isRelease) {
        BaseParameter parameter = new BaseParameter();
        parameter.addEncryptParameter("json", "");
        Call<ServerTimeBean> call = NetworkService.getInstance().getAPI().getServerTime(BasicConfig.GET_SERVER_TIME, parameter.getParameter());
        addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, int taskId, Response response) {
                ServerTimeBean result = (ServerTimeBean) response.body();
                // Without data only the submit flow needs recovery, so just that flow re-enables
                // the button; the picker flow does nothing.
                if(result != null && result.getData() != null) {
                    long serverDate = result.getData().getServerDate();
                    if(isRelease) {
                        // Formatting through sdf gives the same string shape the picker produces,
                        // so compareDate and the request see one format.
                        startTime = sdf.format(new Date(serverDate));
                        String endTime = TextUtil.getStringByUI(endTimeTv);
                        if(DateUtil.compareDate(startTime, endTime) >= 0) {
                            ToastUtil.getInstance().showToast("开始时间必须小于结束时间");
                            releaseTv.setClickable(true);
                        } else {
                            releaseHomework(startTime, endTime);
                        }
                    } else {
                        startPicker.show(sdf.format(new Date(serverDate)), "请选择开始时间");
                    }
                } else if (isRelease) {
                    releaseTv.setClickable(true);
                }
            }

            @Override
            public void onRequestFail(int code, int taskId, String strToShow) {
                Toast.makeText(ReleaseHomeworkActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                if (isRelease) {
                    releaseTv.setClickable(true);
                }
            }
        }, BasicConfig.TASK_ID2);
    }

    /**
     * Builds the JSON body from the logged-in user, the Intent identifiers and both times, adds it
     * as the encrypted json parameter, and enqueues it under TASK_ID1 with this activity as
     * listener.
     */
    private void releaseHomework(String startTime, String endTime) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("UserID", BaseApplication.getInstance().getLoginUserData().getUserID());
            paramJson.put("ClassID", classId);
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("CourseItemPrivID", coursePrivItemId);
            paramJson.put("CourseItemID", courseItemId);
            paramJson.put("BranchID", branchid);
            paramJson.put("BeginDate", startTime);
            paramJson.put("EndDate", endTime);
            paramJson.put("ResourceType", 1);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            String url = "http://learning.example/books/mobile.zaction?command=saveResourcePriv";
            releaseCall = NetworkService.getInstance().getAPI().releaseCousewareResourse(url, parameter.getParameter());
            addToNonUiCallEnqueue(releaseCall, this, true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 日期选择
     */
    private void initDatePicker() {
        // Fixed upper bound string; the lower one is the device time when the picker is built.
        String endStr = "2050-12-30 00:00";
        startPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Stored in the field as well, so the end picker and the end-time click use this
                // pick.
                startTime = time;
                startTimeTv.setText(startTime);
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void show() {

            }
        }, sdf.format(new Date()), endStr);
        startPicker.showSpecificTime(true); //显示时和分
        startPicker.setIsLoop(true);
    }

    /**
     * 日期选择
     */

    private void initEndDatePicker() {
        String endStr = "2050-12-30 00:00";
        String endStartStr;
        if (startTime == null) {
            endStartStr = sdf.format(new Date());
        } else {
            endStartStr = AppUtils.getDayAgoAndLater(startTime, 1);
        }

        // Only the text view is updated; the end time is read back from endTimeTv at submit.
        endPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                endTimeTv.setText(time);
            }

            @Override
            public void dismiss() {

            }

            @Override
            public void show() {

            }
        }, endStartStr, endStr);
        endPicker.showSpecificTime(true); //显示时和分
        endPicker.setIsLoop(true);
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        BaseResult<String> result = (BaseResult<String>) response.body();
        // A result of 1 means success: the screen closes and subscribers get the exam task id. Any
        // other value re-enables submit. The server message is shown in both cases.
        if (result.getResult() == 1) {
            finish();
            EventBus.getDefault().post(new ReleaseHomeworkEvent(true, result.getExamTaskId()));
        } else {
            releaseTv.setClickable(true);
        }
        Utils2_1.showToastInMainThread(this, result.getMessage());
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Re-enabled so the user can retry after a network or server error.
        releaseTv.setClickable(true);
        Utils2_1.showToastInMainThread(this, strToShow);
    }
}
