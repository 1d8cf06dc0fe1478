/*
 * Shows the co-builder teachers of one course in a pull-to-refresh list and lets the course
 * creator add or remove them. The list is loaded by getData when the screen opens, on each
 * pull-down and after the add screen returns success. The add button sends the names already
 * listed to the add screen. Removal goes through a confirm dialog, then a delete request, and
 * drops the row from the adapter only when the server answers 1. All requests post the same
 * encrypted JSON: the logged-in user name, courseId and device info, plus a teacher name for the
 * edit and delete requests.
 */
package com.rw.learning.platform.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rw.learning.platform.adapter.TogetherBuildTeacherAdapter;
import com.rw.learning.platform.model.TogetherBuildTeacherBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TogetherBuildTeacherActivity extends BaseActivity {
    private ImageView titleBack;
    private TextView titleName;
    private LinearLayout llComplete;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private LinearLayout layout;
    private RecyclerView recyclerView;

    /**
     * Course whose teachers are listed; replaced by the intent's "courseId" extra in initData.
     */
    private String courseId = "";
    /**
     * Defaults to true when the intent has no "isCreator" extra; decides whether the add button
     * shows and how the adapter is built.
     */
    private boolean isCreator = true;

    private TogetherBuildTeacherAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView so that isCreator holds the intent's value before the views
        // are set up.
        isCreator = getIntent().getBooleanExtra("isCreator",true);
        setContentView(R.layout.layout_together_build_teacher);
        // The request carries whatever courseId holds at this moment, so it names the course only
        // if initData has already copied it from the intent.
        getData();
    }

    @Override
    protected void findView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        llComplete = (LinearLayout) findViewById(R.id.llComplete);
        // Only a creator gets the add-teacher button; others see a read-only list.
        if (isCreator) {
            llComplete.setVisibility(View.VISIBLE);
        } else {
            llComplete.setVisibility(View.GONE);
        }
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        layout = (LinearLayout) findViewById(R.id.layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts with the intent's creator flag; getData may later turn it to true
        // from the server data.
        mAdapter = new TogetherBuildTeacherAdapter(this, isCreator);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Keys the "last updated" time that the refresh header shows to this activity.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the RecyclerView, not the passed content view, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 下拉刷新, 开始访问网络
                getData();
            }
        });

        llComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent(TogetherBuildTeacherActivity.this, AddTogetherBuildTeacherActivity.class);
                addIntent.putExtra("courseId", courseId);
                // The adapter joins names with ';' and the add screen gets them with ','; for
                // example "a;b" becomes "a,b", so these teachers can be left out there.
                addIntent.putExtra("ExcludeNames", mAdapter.getTeacherNames().replace(";", ","));
                // Request code 100 is the one onActivityResult checks before reloading.
                startActivityForResult(addIntent, 100);
            }
        });
        // The adapter reports a remove tap here; nothing is deleted until the dialog is confirmed.
        mAdapter.setOnItemRemoveListener(new OnItemClickListener<TogetherBuildTeacherBean>() {
            @Override
            public void onItemClick(int position, final TogetherBuildTeacherBean bean, View v) {
                showDeleteDialog(bean);
            }
        });
    }

    /**
     * Cancel has no listener and just closes the dialog; only the delete button sends the request.
     */
    private void showDeleteDialog(final TogetherBuildTeacherBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除该共建教师吗？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTogetherBuildTeacher(bean);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Posts the given teacher name to the editCommonTeacher command; a result of 1 closes the
     * screen, and any other result or a failure only shows the message.
     */
    private void editCommonTeacher(String teacherName) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject param = new JSONObject();
            param.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            param.put("CourseID", courseId);
            param.put("TeacherName", teacherName);
            param.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", param.toString());

            Call<BaseResult<String>> courseInfoCall = NetworkService.getInstance().getAPI().editCommonTeacher("http://jxpt.example/books/mobile.zaction?command=editCommonTeacher", parameter.getParameter());
            addToNonUiCallEnqueue(courseInfoCall, this, true, new NetRequestListener<BaseResult<String>>() {

                @Override
                public void onRequestSuc(int tag, int taskFlag, Response<BaseResult<String>> data) {
                    // A result of 1 means success; the server's message is shown in every case.
                    BaseResult result = data.body();
                    Toast.makeText(TogetherBuildTeacherActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    if (1 == result.getResult()) {
                        finish();
                    }
                }

                @Override
                public void onRequestFail(int tag, int taskFlag, String data) {
                    Toast.makeText(TogetherBuildTeacherActivity.this, data, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void deleteTogetherBuildTeacher(final TogetherBuildTeacherBean bean) {

        // Skips the request entirely when the bean or its user name is null or empty, so such a
        // row stays in the list.
        if (bean != null && bean.getUsername() != null && !bean.getUsername().isEmpty()) {
            try {
                BaseParameter parameter = new BaseParameter();
                JSONObject param = new JSONObject();
                param.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                param.put("CourseID", courseId);
                param.put("TeacherName", bean.getUsername());
                param.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                parameter.addEncryptParameter("json", param.toString());

                // Uses the same API method as the edit request, with the deleteCommonTeacher
                // command in the URL.
                Call<BaseResult<String>> courseInfoCall = NetworkService.getInstance().getAPI()
                        .editCommonTeacher("http://jxpt.example/books/mobile.zaction?command=deleteCommonTeacher", parameter.getParameter());
                addToNonUiCallEnqueue(courseInfoCall, this, true, new NetRequestListener<BaseResult<String>>() {

                    @Override
                    public void onRequestSuc(int tag, int taskFlag, Response<BaseResult<String>> data) {
                        BaseResult result = data.body();
                        Toast.makeText(TogetherBuildTeacherActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        // Removes only this bean locally on success instead of reloading the whole
                        // list.
                        if (1 == result.getResult()) {
                            mAdapter.removeItem(bean);
                        }
                    }

                    @Override
                    public void onRequestFail(int tag, int taskFlag, String data) {
                        Toast.makeText(TogetherBuildTeacherActivity.this, data, Toast.LENGTH_SHORT).show();
                    }
                }, BasicConfig.TASK_ID1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void initData() {
        titleName.setText(R.string.together_build_teacher);
        // getStringExtra gives null when the extra is missing, so courseId can become null here.
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen was started with code 100 and finished with RESULT_OK;
        // cancelling leaves the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //选择成功，刷新数据
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject param = new JSONObject();
            param.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            param.put("CourseID", courseId);
            param.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", param.toString());

            Call<BaseResult<ArrayList<TogetherBuildTeacherBean>>> courseInfoCall = NetworkService.getInstance().getAPI().courseTeacherList("http://jxpt.example/books/mobile.zaction?command=courseTeacherList", parameter.getParameter());
            // The reply arrives in the callbacks below; both of them call refreshComplete so the
            // pull header stops after a success or a failure.
            addToNonUiCallEnqueue(courseInfoCall, this, false, new NetRequestListener<BaseResult<ArrayList<TogetherBuildTeacherBean>>>() {

                @Override
                public void onRequestSuc(int tag, int taskFlag, Response<BaseResult<ArrayList<TogetherBuildTeacherBean>>> data) {
                    ptrClassicFrameLayout.refreshComplete();
                    BaseResult<ArrayList<TogetherBuildTeacherBean>> result = data.body();
                    if (1 == result.getResult()) {
                        // A null or empty list hides the list container and shows a toast, and
                        // setData is not called, so the adapter keeps the rows it had before.
                        if (result.getData() == null || result.getData().size() == 0) {
                            layout.setVisibility(View.GONE);
                            Toast.makeText(TogetherBuildTeacherActivity.this, R.string.no_together_build_teacher, Toast.LENGTH_SHORT).show();
                        } else {
                            layout.setVisibility(View.VISIBLE);
                            // Stops at the first teacher whose creater flag is "Y" and whose user
                            // name matches the logged-in user, and marks the adapter as creator;
                            // it never sets the flag back to false, and llComplete's visibility is
                            // not changed here.
                            for (TogetherBuildTeacherBean teacherBean : result.getData()) {
                                if (TextUtils.equals(teacherBean.getCreater(), "Y") && TextUtils.equals(teacherBean.getUsername(), BaseApplication.getInstance().getUserName())) {
                                    mAdapter.setCreator(true);
                                    break;
                                }
                            }
                            // Set after the creator check, so the rows are bound with the updated
                            // flag.
                            mAdapter.setData(result.getData());
                        }
                    } else {
                        // Any result other than 1 shows only the server message and leaves the
                        // current list untouched.
                        Toast.makeText(TogetherBuildTeacherActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFail(int tag, int taskFlag, String data) {
                    ptrClassicFrameLayout.refreshComplete();
                    Toast.makeText(TogetherBuildTeacherActivity.this, data, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
