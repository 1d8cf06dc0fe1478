/*
 * Shows the list of teaching teachers for one course, identified by a course id passed in through
 * the fragment arguments. On view creation it reads the arguments, wires a pull-to-refresh layout
 * around a RecyclerView, and calls initData, which posts an encrypted JSON request and feeds the
 * returned list into TogetherBuildTeacherAdapter. The adapter's remove callback leads through a
 * confirmation dialog to deleteTeachTeacher, which drops the row only after the server reports
 * success. An EventBus subscription, registered in onCreateView and removed in onDestroy, switches
 * the screen into its ended state when an EndingClassEvent arrives.
 */
package com.rw.learning.platform.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.TogetherBuildTeacherAdapter;
import com.rw.learning.platform.event.EndingClassEvent;
import com.rw.learning.platform.model.TogetherBuildTeacherBean;
import com.rw.learning.platform.ui.activities.AddTeachTeacherActivity;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TeacherFragment extends BaseFragment {
    private View layoutView;
    private RecyclerView recyclerView;
    private TogetherBuildTeacherAdapter mAdapter;
    private TextView emptyTv;
    private String coursePrivId;
    private LinearLayout llComplete; // 添加授课教师按钮
    private LinearLayout layout; // 内容容器
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private boolean isEnding = false; // 是否结班
    private boolean isCreator = false; // 是否为创建者

    /**
     * Stores the three values in the arguments Bundle so they survive fragment recreation;
     * onCreateView reads them back under the same keys.
     */
    public static final TeacherFragment newInstance(String coursePrivId,
                                                    boolean isEnding,
                                                    boolean isCreator) {
        TeacherFragment studentsFragment = new TeacherFragment();
        Bundle b = new Bundle();
        b.putSerializable("coursePrivId", coursePrivId);
        b.putBoolean("isEnding", isEnding);
        b.putBoolean("isCreator", isCreator);
        studentsFragment.setArguments(b);
        return studentsFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The check keeps a second register call, which EventBus rejects, from happening when the
        // view is recreated while this still-registered fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        layoutView = inflater.inflate(R.layout.fragment_teacher, null);
        coursePrivId = getArguments().getString("coursePrivId");
        isEnding = getArguments().getBoolean("isEnding", false);
        isCreator = getArguments().getBoolean("isCreator", false);
        emptyTv = (TextView) layoutView.findViewById(R.id.tv_empty);
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        llComplete = (LinearLayout) layoutView.findViewById(R.id.llComplete);
        layout = (LinearLayout) layoutView.findViewById(R.id.layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new TogetherBuildTeacherAdapter(getActivity(), false);
        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is scrolled to its top, so a normal
                // upward scroll inside the list is not taken as a refresh gesture.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the whole list through the same request used for the first load.
                initData();
            }
        });
        // The add-teacher button shows only for the creator of a class that has not ended; every
        // other case hides it.
        if (!isEnding && isCreator) {
            llComplete.setVisibility(View.VISIBLE);
        } else {
            llComplete.setVisibility(View.GONE);
        }
        // initData needs coursePrivId and the views bound above, so it runs only after they are
        // set.
        initData();
        addListener();
        return layoutView;
    }

    private void addListener() {
        // Plain row taps do nothing; only the remove control leads anywhere.
        mAdapter.setOnItemClickListener(new OnItemClickListener<TogetherBuildTeacherBean>() {
            @Override
            public void onItemClick(int position, TogetherBuildTeacherBean togetherBuildTeacherBean, View v) {
            }
        });
        mAdapter.setOnItemRemoveListener(new OnItemClickListener<TogetherBuildTeacherBean>() {
            @Override
            public void onItemClick(int position, final TogetherBuildTeacherBean bean, View v) {
                showDeleteDialog(bean);
            }
        });
        llComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity, not this fragment, starts the picker, so the result with request
                // code 100 is delivered to the host activity. Names already listed are passed as
                // ExcludeNames with any semicolons turned into commas, e.g. "t01;t02" becomes
                // "t01,t02".
                getActivity().startActivityForResult(new Intent(getActivity(), AddTeachTeacherActivity.class)
                        .putExtra("ExcludeNames", mAdapter.getTeacherNames().replace(";",","))
                        .putExtra("CoursePrivID", coursePrivId), 100);
            }
        });
    }

    private void showDeleteDialog(final TogetherBuildTeacherBean bean) {
        // Deletion runs only from the positive button; the negative button has no listener and
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要删除该授课教师吗？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteTeachTeacher(bean);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void deleteTeachTeacher(final TogetherBuildTeacherBean bean) {
        // A missing or empty username returns early, so no request is sent without a name to
        // delete.
        if (bean == null || bean.getUsername() == null || bean.getUsername().isEmpty()){
            return;
        }
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName()); // 当前登录用户编码
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("DelNames", bean.getUsername());
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            // The login user, course id, the name to delete and device info travel together as one
            // JSON string added through addEncryptParameter under the key "json".
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<String>> courseInfoCall = NetworkService.getInstance().getAPI()
                    .editCommonTeacher("http://jxpt.example/books/mobile.zaction?command=deleteClassTeacher", parameter.getParameter());
            addToNonUiCallEnqueue(courseInfoCall, getContext(), true, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    BaseResult<String> result = (BaseResult<String>) response.body();
                    // The server message is shown whatever the result code; the row leaves the
                    // adapter only when the result is 1, so a refused delete keeps the list
                    // unchanged.
                    Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    if (1 == result.getResult()){
                        mAdapter.removeItem(bean);
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    Toast.makeText(getContext(), strToShow, Toast.LENGTH_SHORT).show();
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            // A JSON error while building the request is only printed; nothing is sent and the
            // list stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Builds the same kind of encrypted request as deleteTeachTeacher but without DelNames, and on
     * success replaces the adapter data. It serves both the first load and every pull-to-refresh.
     */
    public void initData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName()); // 当前登录用户编码
            paramJson.put("CoursePrivID", coursePrivId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<ArrayList<TogetherBuildTeacherBean>>> courseInfoCall = NetworkService.getInstance().getAPI()
                    .courseTeacherList("http://jxpt.example/books/mobile.zaction?command=classTeacherList", parameter.getParameter());
            addToNonUiCallEnqueue(courseInfoCall, getActivity(), false, new NetRequestListener() {
                @Override
                public void onRequestSuc(int code, int taskId, Response response) {
                    // refreshComplete runs first in both callbacks so the pull header is released
                    // whether the request succeeds, returns an error code or fails.
                    ptrClassicFrameLayout.refreshComplete();
                    BaseResult<ArrayList<TogetherBuildTeacherBean>> result = (BaseResult<ArrayList<TogetherBuildTeacherBean>>) response.body();
                    if (1 == result.getResult()) {
                        if (result.getData() != null) {
                            if (result.getData().size() > 0) {
                                for (TogetherBuildTeacherBean bean : result.getData()
                                ) {
                                    // The adapter is put into creator mode when the first entry
                                    // flagged "Y" as creator matches the logged-in user name; the
                                    // loop stops there, and nothing in this method sets creator
                                    // mode back to false.
                                    if (TextUtils.equals(bean.getCreater(), "Y") && TextUtils.equals(bean.getUsername(), BaseApplication.getInstance().getLoginUserData().getUserName())) {
                                        mAdapter.setCreator(true);
                                        break;
                                    }
                                }
                            }
                            // Only a null data field shows the empty message; a non-null empty
                            // list still goes through setData and keeps the list container
                            // visible.
                            mAdapter.setData(result.getData());
                            emptyTv.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                            emptyTv.setText(getString(R.string.no_teach_teacher));
                            layout.setVisibility(View.GONE);
                        }
                    } else {
                        // A result other than 1 leaves the previous rows and visibility untouched
                        // and only shows the server message.
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onRequestFail(int code, int taskId, String strToShow) {
                    ptrClassicFrameLayout.refreshComplete();
                    // Empty failure text is not shown, so such a failure leaves only the released
                    // refresh header.
                    if (!TextUtils.isEmpty(strToShow)) {
                        Utils2_1.showToastInMainThread(getActivity(), strToShow);
                    }
                }
            }, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, ending event delivery when the fragment
        // itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread delivery lets this handler touch views directly. Only a true ending flag acts:
     * the add button is hidden and the adapter is told to redraw every row in its ended state; a
     * false flag updates isEnding but changes no view.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndingClassEvent event) {
        isEnding = event.isEnding();
        if (isEnding) {
            llComplete.setVisibility(View.INVISIBLE);
            mAdapter.setEnding(isEnding);
            mAdapter.notifyDataSetChanged();
        }
    }
}
