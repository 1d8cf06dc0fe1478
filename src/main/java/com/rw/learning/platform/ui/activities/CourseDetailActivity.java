/*
 * Shows one course's name, description and cover image, fetched from the server by the id passed
 * in the launching intent. initData reads that id and calls getCourseInfo, which enqueues a
 * request tagged BasicConfig.TASK_ID2 with this activity as listener. onRequestSuc fills the views
 * when the tag matches, and onRequestFail shows any error text as a toast. The back button only
 * finishes the activity.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.rw.learning.platform.model.CourseInfo;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.unity.Utils2_1;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class CourseDetailActivity extends BaseActivity implements NetRequestListener {

    private ImageView titleBack;
    private TextView titleName;

    private TextView courseNameEt;
    private TextView courseDesEt;

    /**
     * Cover view; made visible only after a successful response has supplied an image path.
     */
    private ImageView courseImg;

    /**
     * Starts empty, but initData overwrites it with getStringExtra, which yields null when the
     * launching intent has no "courseId" extra.
     */
    private String courseId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_course_detail);
    }

    @Override
    protected void findView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        courseNameEt = (TextView) findViewById(R.id.et_course_name);
        courseDesEt = (TextView) findViewById(R.id.et_course_des);
        courseImg = (ImageView) findViewById(R.id.iv_course_cover);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        titleName.setText(R.string.course_detail);
        if(getIntent() != null){
            courseId = getIntent().getStringExtra("courseId");
            getCourseInfo(courseId);
        }
    }

    /**
     * Builds a JSON body with the logged-in user name, the course id and device info, adds it to
     * BaseParameter under the key "json" through addEncryptParameter, and enqueues the call. The
     * result arrives later in onRequestSuc or onRequestFail. If building the JSON throws, the
     * trace is printed and no request is sent.
     */
    private void getCourseInfo(String courseId){
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CourseID", courseId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<CourseInfo>> getCourseInfoCall = NetworkService.getInstance().getAPI().getCourseInfo("http://learning.example/books/mobile.zaction?command=getCourse", parameter.getParameter());
            // The task id passed here is what onRequestSuc checks to recognise this response.
            addToNonUiCallEnqueue(getCourseInfoCall, this, true, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        BaseResult result = (BaseResult)response.body();
        // Only responses tagged TASK_ID2 update the views; any other task id is ignored.
        if(taskId ==  BasicConfig.TASK_ID2) {
            BaseResult<CourseInfo> baseResult = (BaseResult<CourseInfo>)response.body();
            courseNameEt.setText(baseResult.getData().getName());
            courseDesEt.setText(baseResult.getData().getDescription());
            // course_bg_default is passed for both drawable arguments, so the same default cover
            // backs the image in either case.
            Utils.showImage(baseResult.getData().getShowpath(), R.mipmap.course_bg_default, R.mipmap.course_bg_default, courseImg);
            courseImg.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // A null or empty message produces no toast.
        if(!TextUtils.isEmpty(strToShow))
            Toast.makeText(this, strToShow, Toast.LENGTH_SHORT).show();
    }

}
