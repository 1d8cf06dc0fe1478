/*
 * Lets the user name a learning unit and pick its group, then either renames an existing unit or
 * attaches a new resource to a course, depending on the isEdit flag. Inputs come from the
 * launching intent on first creation and from the saved-state bundle after recreation, and
 * onSaveInstanceState writes the same keys back. The group row opens AddGroupActivity for a
 * result, and onActivityResult replaces the group id and name. The confirm button checks the name
 * and enqueues one of two server commands. onRequestSuc shows the server message, returns
 * RESULT_OK and closes, while the back button returns RESULT_OK with a "command" extra of "back".
 */
package com.rw.learning.platform.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.AndroidBug5497Workaround;
import com.rw.learning.platform.common.ToastUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 修改学习单元名称，可以移动位置
 */
public class CourseEditActivity extends BaseActivityNotFitSystemBg implements NetRequestListener {

    /**
     * Request code matched in onActivityResult to recognise the group picker's reply.
     */
    private static final int REQUEST_SELECT_GROUP = 1001;

    private TextView titleBack;
    private TextView titleName;
    private EditText etName;//学习单元名称输入框
    private TextView tvGroupName;//分组名称
    private RelativeLayout rlGroup;//所属分组名称
    private TextView tvDesc;//说明文字
    private TextView tvCertain;//确定按钮
    private LinearLayout llRight;

    private String studyUnitName;//学习单元名称
    private String groupName;
    private String groupId;
    private String courseId;//课程id
    private String courseItemId;//学习单元id
    private boolean isEdit;//是否是编辑资源
    private String resourceId;
    private String examCount;
    private String coverImg;
    /**
     * Defaults to -1 when the launching intent lacks the extra, but to 0 when restored from a
     * bundle that lacks the key.
     */
    private int resourceType;
    private String examScore;
    private String subject;
    private boolean isPublish;//true 已发布，false,未发布（发布以后就不能修改名称了）
    private String eisbn;
    private String sourceId;
    private String resourceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_study_unit);
        AndroidBug5497Workaround.assistActivity(this);
        // A non-null bundle means the activity is being recreated, so values saved by
        // onSaveInstanceState take precedence over the intent extras; the keys here must stay in
        // step with the ones written there.
        if (savedInstanceState != null) {
            studyUnitName = savedInstanceState.getString("studyUnitName");
            groupName = savedInstanceState.getString("groupName");
            groupId = savedInstanceState.getString("groupId");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            isEdit = savedInstanceState.getBoolean("isEdit", false);
            isPublish = savedInstanceState.getBoolean("isPublish", false);
            resourceId = savedInstanceState.getString("resourceId");
            examCount = savedInstanceState.getString("examCount");
            resourceType = savedInstanceState.getInt("resourceType");
            examScore = savedInstanceState.getString("examScore");
            subject = savedInstanceState.getString("subject");
            eisbn = savedInstanceState.getString("eisbn");
            sourceId = savedInstanceState.getString("sourceId");
            resourceUrl = savedInstanceState.getString("resourceUrl");
            // Stored under "coverImage" although the field is coverImg; the intent and
            // onSaveInstanceState use the same key.
            coverImg = savedInstanceState.getString("coverImage");
        } else {
            studyUnitName = getIntent().getStringExtra("studyUnitName");
            groupName = getIntent().getStringExtra("groupName");
            groupId = getIntent().getStringExtra("groupId");
            courseId = getIntent().getStringExtra("courseId");
            isEdit = getIntent().getBooleanExtra("isEdit", false);
            courseItemId = getIntent().getStringExtra("courseItemId");
            resourceId = getIntent().getStringExtra("resourceId");
            examCount = getIntent().getStringExtra("examCount");
            resourceType = getIntent().getIntExtra("resourceType", -1);
            examScore = getIntent().getStringExtra("examScore");
            subject = getIntent().getStringExtra("subject");
            isPublish = getIntent().getBooleanExtra("isPublish", false);
            eisbn = getIntent().getStringExtra("eisbn");
            sourceId = getIntent().getStringExtra("sourceId");
            resourceUrl = getIntent().getStringExtra("resourceUrl");
            coverImg = getIntent().getStringExtra("coverImage");
        }

        // tvGroupName and etName are dereferenced here, so findView must already have bound them
        // by this point in onCreate.
        if (!TextUtils.isEmpty(groupName)) {
            tvGroupName.setText(groupName);
        }

        if (!TextUtils.isEmpty(studyUnitName)) {
            etName.setText(studyUnitName);
        }

        // An unpublished unit can be renamed: the field takes focus and the keyboard is raised 100
        // ms later from a posted runnable rather than directly inside onCreate. A published unit's
        // name is locked, and tvDesc is shown instead.
        if (!isPublish) {
            etName.requestFocus();
            etName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showKeyboard(CourseEditActivity.this, etName);
                }
            }, 100);
            tvDesc.setVisibility(View.GONE);
        } else {
            etName.setEnabled(false);
            etName.setFocusable(false);
            tvDesc.setVisibility(View.VISIBLE);
        }

        // The title shows the edit string in edit mode and the put_in string when adding a
        // resource.
        if (isEdit) {
            titleName.setText(R.string.edit);
        } else {
            titleName.setText(R.string.put_in);
        }
    }

    /**
     * True when the name field holds at least one character.
     */
    private boolean canChangeColor() {
        return !TextUtils.isEmpty(etName.getText());
    }

    @Override
    protected void findView() {
        titleBack = (TextView) findViewById(R.id.tvBack);
        titleName = (TextView) findViewById(R.id.tvTitle);
        etName = (EditText) findViewById(R.id.et_name);
        tvGroupName = (TextView) findViewById(R.id.tv_group_name);
        rlGroup = (RelativeLayout) findViewById(R.id.rl_group);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
        tvCertain = (TextView) findViewById(R.id.tv_certain);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        // The right-hand area of the title bar is hidden on this screen.
        llRight.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard raised in onCreate before leaving.
                CommonUtils.hideKeyboard(CourseEditActivity.this, etName);
                Intent intent = new Intent();
                // Back still reports RESULT_OK; the caller can tell it apart from a finished save
                // only by this "command" extra, which onRequestSuc never sets.
                intent.putExtra("command", "back");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        rlGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseEditActivity.this, AddGroupActivity.class);
                intent.putExtra("courseId", courseId);
                // The current group id is passed only when one is set, so the picker gets no
                // groupId extra when none is known.
                if (!TextUtils.isEmpty(groupId)) {
                    intent.putExtra("groupId", groupId);
                }
                intent.putExtra("isAddStudyUnit", true);
                startActivityForResult(intent, REQUEST_SELECT_GROUP);
            }
        });

        tvCertain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty name stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(etName.getText())) {
                    ToastUtil.getInstance().showToast(getString(R.string.please_input_study_unit_name));
                } else {
                    CommonUtils.hideKeyboard(CourseEditActivity.this, etName);
                    // isEdit picks the command: editCourseItem renames the existing unit
                    // identified by courseItemId under task TASK_ID2, while courseReleResource
                    // links the uploaded resource and its carried-over details to courseId under
                    // task TASK_ID1.
                    if (isEdit) {
                        //修改资源信息
                        try {
                            BaseParameter parameter = new BaseParameter();
                            JSONObject paramJson = new JSONObject();
                            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                            paramJson.put("CourseItemID", courseItemId);
                            // The new name is read from the field at click time, not from
                            // studyUnitName.
                            paramJson.put("NewName", etName.getText().toString());
                            // GroupID is sent only when a group is known; otherwise the key is
                            // left out of the body.
                            if (!TextUtils.isEmpty(groupId)) {
                                paramJson.put("GroupID", groupId);
                            }
                            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

                            parameter.addEncryptParameter("json", paramJson.toString());
                            Call<BaseResult<String>> getCourseInfoCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=editCourseItem", parameter.getParameter());
                            addToNonUiCallEnqueue(getCourseInfoCall, CourseEditActivity.this, true, CourseEditActivity.this, BasicConfig.TASK_ID2);
                        } catch (JSONException e) {
                            // The trace is printed, no request is sent, and the screen stays open.
                            e.printStackTrace();
                        }
                    } else {
                        //添加资源
                        try {
                            BaseParameter parameter = new BaseParameter();
                            JSONObject paramJson = new JSONObject();
                            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                            paramJson.put("CourseID", courseId);
                            paramJson.put("UploadResourceID", resourceId);
                            // Any of these values that is null is left out of the body, since
                            // JSONObject.put with a null value removes the key instead of storing
                            // it.
                            paramJson.put("ResourceType", resourceType);
                            paramJson.put("ExamCount", examCount);
                            paramJson.put("ExamScore", examScore);
                            paramJson.put("ResourceName", etName.getText().toString());
                            paramJson.put("Subject", subject);
                            paramJson.put("CoverImg", coverImg);
                            paramJson.put("ResourceUrl", resourceUrl);
                            paramJson.put("ISBN", eisbn);
                            paramJson.put("SourceID", sourceId);
                            if (!TextUtils.isEmpty(groupId)) {
                                paramJson.put("GroupID", groupId);
                            }

                            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));

                            parameter.addEncryptParameter("json", paramJson.toString());
                            Call<BaseResult<String>> addCoursewareCall = NetworkService.getInstance().getAPI().commonRequest("http://learning.example/books/mobile.zaction?command=courseReleResource", parameter.getParameter());
                            // Both branches report to the same onRequestSuc, which handles the two
                            // task ids identically.
                            addToNonUiCallEnqueue(addCoursewareCall, CourseEditActivity.this, true, CourseEditActivity.this, BasicConfig.TASK_ID1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the group picker is applied; the new id and name replace the
        // old ones, go into the next request and are saved with the instance state.
        if (requestCode == REQUEST_SELECT_GROUP && resultCode == Activity.RESULT_OK) {
            groupId = data.getStringExtra("groupId");
            groupName = data.getStringExtra("groupName");
            tvGroupName.setText(groupName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every field is saved under the key onCreate reads back, so a new field must be added in
        // both places.
        outState.putString("studyUnitName", studyUnitName);
        outState.putString("groupName", groupName);
        outState.putString("groupId", groupId);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putBoolean("isEdit", isEdit);
        outState.putString("resourceId", resourceId);
        outState.putString("examCount", examCount);
        outState.putInt("resourceType", resourceType);
        outState.putString("examScore", examScore);
        outState.putString("subject", subject);
        outState.putBoolean("isPublish", isPublish);
        outState.putString("eisbn", eisbn);
        outState.putString("sourceId", sourceId);
        outState.putString("resourceUrl", resourceUrl);
        outState.putString("coverImage", coverImg);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // Either request's success shows the server's message, returns RESULT_OK without extras
        // and closes the screen; taskId is not consulted.
        BaseResult<String> baseResult = (BaseResult<String>) response.body();
        ToastUtil.getInstance().showToast(baseResult.getMessage());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // A failure leaves the screen open so the user can try again; a null or empty message
        // produces no toast.
        if (!TextUtils.isEmpty(strToShow))
            ToastUtil.getInstance().showToast(strToShow);
    }
}
