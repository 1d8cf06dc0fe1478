/*
 * Lets a student check in to a course activity by typing its keyword. initData reads the course
 * and activity IDs from the launching Intent and calls checkSignCondition, whose reply sets the
 * status label. Tapping the right-hand title button checks the keyword, then calls studentSign. On
 * a non-null reply, studentSign shows the server message, returns RESULT_OK and closes the screen.
 * Both requests build a JSON object and pass its string to addEncryptParameter under the key
 * "json". Both are sent through addToUiCallEnqueueCustom with BasicConfig.TASK_ID1.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.zengzhi.unity.Utils2_1;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 签到
 *
 */
public class StudentActivitySignActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvRight;
    private ImageView titleBack;

    /**
     * Only codes 0, 1, 2 and 4 change this label in checkSignCondition; any other code leaves the
     * layout's text in place.
     */
    private TextView tvSignState;//签到状态 0:未发起 1：进行中 2:已结束 4：签到成功

    private EditText etKeyword;//签到关键词

    /**
     * Both IDs come from Intent extras in initData and are null if the caller did not supply them.
     */
    private String mCoursePrivID;
    private String mActivityID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_activity_sign);
    }

    @Override
    protected void findView() {
        tvTitle = (TextView) findViewById(R.id.title_name);
        tvRight = (TextView) findViewById(R.id.tv_cancel);
        titleBack = (ImageView) findViewById(R.id.title_back);
        tvSignState = (TextView) findViewById(R.id.tvSignState);
        etKeyword = (EditText) findViewById(R.id.etKeyword);


    }

    @Override
    protected void setListener() {

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input stops here with a toast, so studentSign is only
                // reached with a non-empty trimmed keyword, and that same trimmed text is what
                // gets sent.
                if (etKeyword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(StudentActivitySignActivity.this, R.string.please_input_activity_keyword, Toast.LENGTH_SHORT).show();
                    return;
                }
                studentSign();
            }
        });
    }


    /**
     * Sends the user name, keyword, course and activity IDs and device info as one JSON string,
     * and closes the screen when a reply body arrives.
     */
    private void studentSign() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("KeyWord", etKeyword.getText().toString().trim());
            paramJson.put("CoursePrivID", mCoursePrivID);
            paramJson.put("ActivityID", mActivityID);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<String>> call = NetworkService.getInstance().getAPI().commonRequest(
                    "http://learning.example/books/mobile.zaction?command=studentSign",
                    parameter.getParameter());
            addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int what, int orign, Response response) {
                    // The listener receives a raw Response, so the body is cast to match the Call
                    // type declared above.
                    BaseResult<String> baseResult = (BaseResult<String>) response.body();
                    // Any non-null body counts as done: its message is shown and RESULT_OK
                    // returned whatever the message says, while a null body leaves the screen open
                    // with no toast.
                    if (baseResult != null) {
                        Toast.makeText(StudentActivitySignActivity.this, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onRequestFail(int what, int orign, String strToShow) {
                    Toast.makeText(StudentActivitySignActivity.this, strToShow, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent and the user sees nothing.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Needs findView to have already bound tvTitle and tvRight.
        tvTitle.setText("签到");
        tvRight.setText("签到");
        tvRight.setVisibility(View.VISIBLE);

        mCoursePrivID = getIntent().getStringExtra("CoursePrivID");
        mActivityID = getIntent().getStringExtra("ActivityID");

        // The status request sends only CoursePrivID, user name and device info, not ActivityID.
        checkSignCondition();
    }

    private void checkSignCondition() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("CoursePrivID", mCoursePrivID);
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<CheckSignConditionBean> call = NetworkService.getInstance().getAPI().checkSignConditionBean(
                    "http://learning.example/books/mobile.zaction?command=checkSignCondition",
                    parameter.getParameter());
            addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int what, int orign, Response response) {
                    CheckSignConditionBean baseResult = (CheckSignConditionBean) response.body();
                    // A missing body or condition leaves the label unchanged; for example a
                    // condition of "2" shows the ended text.
                    if (baseResult != null && baseResult.getCondition() != null) {
                        if ("0".equals(baseResult.getCondition())) {
                            tvSignState.setText("签到未发起");
                        } else if ("1".equals(baseResult.getCondition())) {
                            tvSignState.setText("进行中");
                        } else if ("2".equals(baseResult.getCondition())) {
                            tvSignState.setText("已结束");
                        } else if ("4".equals(baseResult.getCondition())) {
                            tvSignState.setText("签到成功");
                        }
                    }
                }

                // Failures are ignored here, so the label keeps whatever text it already had.
                @Override
                public void onRequestFail(int what, int orign, String strToShow) {

                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
