/*
 * Lets the user pick teachers from a server-supplied list and submit them for the course privilege
 * ID passed in the launching Intent. getData builds a JSON object with the login user name, the
 * exclusion list, an optional search keyword and device info, encrypts it into the "json"
 * parameter, and loads the returned BranchTeacher list into the adapter. It runs on creation, on
 * pull-to-refresh, on a confirmed search and when the search text is cleared. The complete button
 * asks the adapter for the selected names and hands them to addCommonTeacher, which posts them
 * and, on a result code of 1, returns RESULT_OK and closes the screen.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.rw.learning.platform.adapter.AddTogetherBuildTeacherAdapter;
import com.rw.learning.platform.model.BranchTeacher;
import com.rw.learning.platform.widget.MaterialSearchBar;
import com.rw.learning.utils.Utils;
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

/**
 * <p>添加教学老师</p>
 */
public class AddTeachTeacherActivity extends BaseActivity {

    private MaterialSearchBar searchBar;
    /**
     * Sent as SearchName when non-null. It starts null, so the first load is unfiltered; a
     * confirmed search sets it and clearing the search text resets it to null.
     */
    private String keyWord;

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvComplete;
    private LinearLayout llComplete;
    /**
     * Hidden whenever a response carries no teachers or fails, and shown only when at least one
     * teacher comes back.
     */
    private LinearLayout layout;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;

    /**
     * Copied from the "CoursePrivID" extra in initData and sent with the add request; it stays
     * null if the extra is absent.
     */
    private String mCoursePrivID;
    /**
     * Passed unchanged in every list request. When it is null, JSONObject.put drops the
     * ExcludeNames key instead of sending a null value.
     */
    private String mExcludeNames;

    /**
     * Holds the fetched teachers and the user's selection; the complete button treats a null from
     * getSelectedTeachers as "nothing selected".
     */
    private AddTogetherBuildTeacherAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_together_build_teacher);

        getData();
    }

    @Override
    protected void findView() {
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        llComplete = (LinearLayout) findViewById(R.id.llComplete);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        tvComplete.setText(R.string.add_teach_teacher);
        findViewById(R.id.llRight).setVisibility(View.GONE);
        layout = (LinearLayout) findViewById(R.id.layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new AddTogetherBuildTeacherAdapter(this);
        recyclerView.setAdapter(mAdapter);

        searchBar = (MaterialSearchBar) findViewById(R.id.searchBar);
    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                Utils.hideKeyBord(searchBar);
                finish();
            }
        });
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Utils.hideKeyBord(searchBar);
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Re-runs getData with the current keyWord, so a filtered list stays filtered
                // after a refresh.
                getData();
            }
        });
        llComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null string is sent as a single TeacherName value in one request; null
                // shows the no-selection toast and sends nothing.
                String mSelectedTeachers = mAdapter.getSelectedTeachers();
                if (mSelectedTeachers != null) {
                    addCommonTeacher(mSelectedTeachers);
                } else {
                    Toast.makeText(AddTeachTeacherActivity.this, R.string.no_teach_teacher_selected, Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Empty input is rejected with a toast and keyWord is left unchanged, so any
                // previous filter stays in force.
                if (!TextUtils.isEmpty(text)) {
                    keyWord = String.valueOf(text);
                    getData();
                } else {
                    Toast.makeText(AddTeachTeacherActivity.this, R.string.error_empty, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackButtonClicked() {
            }

            @Override
            public void deleteSearchHistory(String delSearchWord) {
            }

            @Override
            public void clearSearchText() {
                Utils.hideKeyBord(searchBar);
                // Resetting to null makes the next getData omit SearchName, which reloads the full
                // list.
                keyWord = null;
                getData();
            }
        });
    }

    /**
     * Sends the selected names with the login user name, mCoursePrivID and device info as one
     * encrypted "json" parameter. On success it shows a toast, sets RESULT_OK and finishes so the
     * caller can react. Any other result shows the server message and keeps the screen open for
     * another try.
     */
    private void addCommonTeacher(String teacherName) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("TeacherName", teacherName);
            // If mCoursePrivID is null, put removes the key, so the request goes out without
            // CoursePrivID.
            paramJson.put("CoursePrivID", mCoursePrivID);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<String>> courseInfoCall = NetworkService.getInstance().getAPI().addCommonTeacher("http://learning.example/books/mobile.zaction?command=addClassTeacher", parameter.getParameter());
            addToNonUiCallEnqueue(courseInfoCall, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    BaseResult<String> result = (BaseResult<String>) response.body();
                    // Only a result code of exactly 1 counts as success; for example, 0 shows
                    // result.getMessage() and the activity stays open.
                    if (1 == result.getResult()) {
                        Toast.makeText(AddTeachTeacherActivity.this, R.string.successful_operation, Toast.LENGTH_SHORT).show();
                        AddTeachTeacherActivity.this.setResult(RESULT_OK);
                        AddTeachTeacherActivity.this.finish();
                    } else {
                        Toast.makeText(AddTeachTeacherActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    Toast.makeText(AddTeachTeacherActivity.this, strToShow, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            // If building the JSON throws, the trace is printed and no request is sent, so the
            // user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText(R.string.add_teach_teacher);
        if (getIntent() != null) {
            mCoursePrivID = getIntent().getStringExtra("CoursePrivID");
            mExcludeNames = getIntent().getStringExtra("ExcludeNames");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the teacher list. The user name, ExcludeNames and device info are always included,
     * and SearchName is added only when keyWord is set. The response replaces the adapter
     * contents.
     */
    private void getData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ExcludeNames", mExcludeNames);
            if (keyWord != null) {
                paramJson.put("SearchName", keyWord);
            }
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<ArrayList<BranchTeacher>>> courseInfoCall = NetworkService.getInstance().getAPI().branchTeacherList("http://learning.example/books/mobile.zaction?command=branchTeacherList", parameter.getParameter());
            addToNonUiCallEnqueue(courseInfoCall, this, true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    // Ends the pull-to-refresh animation on every successful response before the
                    // result code is checked; the failure path does the same.
                    ptrClassicFrameLayout.refreshComplete();
                    BaseResult<ArrayList<BranchTeacher>> result = (BaseResult<ArrayList<BranchTeacher>>) response.body();
                    if (1 == result.getResult()) {
                        ArrayList<BranchTeacher> adapterList = result.getData();
                        // The list is handed to the adapter before the emptiness check, so a null
                        // or empty result also clears the old rows.
                        mAdapter.setData(adapterList);
                        if (adapterList == null || adapterList.size() == 0) {
                            layout.setVisibility(View.GONE);
                            Toast.makeText(AddTeachTeacherActivity.this, R.string.no_teach_teacher, Toast.LENGTH_SHORT).show();
                        } else {
                            layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For a non-1 result, the layout is hidden and the adapter is cleared with
                        // null before the server message is shown.
                        layout.setVisibility(View.GONE);
                        mAdapter.setData(null);
                        Toast.makeText(AddTeachTeacherActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    // On transport failure the old rows are dropped and the layout is hidden,
                    // matching the non-1 branch.
                    layout.setVisibility(View.GONE);
                    ptrClassicFrameLayout.refreshComplete();
                    mAdapter.setData(null);
                    Toast.makeText(AddTeachTeacherActivity.this, strToShow, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
