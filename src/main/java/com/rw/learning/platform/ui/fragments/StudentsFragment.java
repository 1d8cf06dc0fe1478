/*
 * Shows the students of one class in a pull-to-refresh list. newInstance stores the class id in
 * the fragment arguments. onCreateView reads the id back, wires the list and the refresh handler,
 * and starts the first request. initData sends the logged-in user name, class id and device info
 * with this fragment as the listener. The two listener callbacks end the refresh animation and
 * then either refill the list, show the empty text or show a toast.
 */
package com.rw.learning.platform.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.StudentAdapter;
import com.rw.learning.platform.model.StudentBean;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class StudentsFragment extends BaseFragment implements NetRequestListener {
    private View layoutView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private TextView emptyTv;
    private RecyclerView recyclerView;
    /**
     * The same list instance is cleared and refilled on each successful reply, then handed to the
     * adapter again.
     */
    private List<StudentBean> studentsList = new ArrayList<>();
    private StudentAdapter adapter;
    private LinearLayout layout;
    private String classId;
    /**
     * Passed to the enqueue call as its show-dialog flag; it starts true and is cleared on the
     * first pull, and nothing sets it back, so only loads before any pull show a dialog.
     */
    private boolean isNeedDialog = true;
    private Call<BaseResult<ArrayList<StudentBean>>> studentsCall;

    /**
     * The id is stored with putSerializable, but it is a String, so getString in onCreateView
     * returns it unchanged.
     */
    public static final StudentsFragment newInstance(String classId) {
        StudentsFragment studentsFragment = new StudentsFragment();
        Bundle b = new Bundle();
        b.putSerializable("classId", classId);
        studentsFragment.setArguments(b);
        return studentsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.rwui_fragment_student, null);
        classId = getArguments().getString("classId");
        emptyTv = (TextView) layoutView.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        layout = (LinearLayout) layoutView.findViewById(R.id.layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StudentAdapter();
        recyclerView.setAdapter(adapter);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the recycler view itself cannot scroll further
                // up; the check uses recyclerView rather than the content view the frame passes
                // in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isNeedDialog = false;
                initData();
            }
        });
        // The first load runs while isNeedDialog is still true.
        initData();
        return layoutView;
    }

    private void initData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ClassID", classId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The user name, class id and device info travel as one JSON string under the key
            // "json", added through addEncryptParameter.
            parameter.addEncryptParameter("json", paramJson.toString());
            studentsCall = NetworkService.getInstance().getAPI().getClassStudentsList("http://api.example/books/mobile.zaction?command=classUserList", parameter.getParameter());
            // TASK_ID1 tags this request; it is the only task this fragment sends, so the
            // callbacks do not check taskId.
            addToNonUiCallEnqueue(studentsCall, getActivity(), isNeedDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // The refresh is completed before the body is read, so the pull header retracts on every
        // successful reply.
        ptrClassicFrameLayout.refreshComplete();
        BaseResult<List<StudentBean>> result = (BaseResult<List<StudentBean>>) response.body();
        // Only a null data list shows the no-students text; an empty but non-null list keeps the
        // list layout visible with no rows.
        if (result.getData() != null) {
            studentsList.clear();
            studentsList.addAll(result.getData());
            adapter.setData(studentsList);
            adapter.notifyDataSetChanged();
            layout.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
            emptyTv.setText(getString(R.string.no_students));
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // A failure leaves the current rows as they are and only shows a toast when a message is
        // given.
        ptrClassicFrameLayout.refreshComplete();
        if (!TextUtils.isEmpty(strToShow)) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
    }
}
