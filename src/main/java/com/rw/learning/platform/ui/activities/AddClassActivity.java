/*
 * Lists the classes of one course with pull-to-refresh and lets the user attach the ticked,
 * not-yet-added classes or create a new class by name. initData reads the branch name and courseId
 * from the intent, then loads the list as TASK_ID1; pulling down reloads it. Both the ticked-class
 * submit and the create dialog go through creatNewClass as TASK_ID2. onRequestSuc dispatches on
 * the task id: TASK_ID1 rebuilds classList and marks flag "1" entries as added, and TASK_ID2
 * closes the screen on result 1. setListener depends on the adapter and dialog that findView
 * creates.
 */
package com.rw.learning.platform.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.AddClassAdapter;
import com.rw.learning.platform.dialog.MyAlertDialog;
import com.rw.learning.platform.event.CreatNewClassEvent;
import com.rw.learning.platform.model.ClassInfo;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Function: 添加班级
 */

public class AddClassActivity extends BaseActivity implements NetRequestListener {

    private TextView tvTitle, tvBack, tvRight, branchName;
    private RelativeLayout branchRl;
    private LinearLayout addLayout, llRight;
    private ImageView ivRight;
    private String courseId;//课程id


    private Call<BaseResult<ArrayList<ClassInfo>>> getCourseClassListCall;//班级列表call
    /**
     * Call for the attach or create request, enqueued as TASK_ID2.
     */
    private Call<BaseResult<String>> creatNewClassCall;

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private AddClassAdapter adapter;

    private boolean isNeedDialog = true;
    /**
     * Makes onRequestSuc clear classList before appending, so a refresh replaces the rows instead
     * of duplicating them.
     */
    private boolean isRefreshing = false;//是否正在下拉刷新

    /**
     * The one backing list handed to the adapter; the first load appends to it, and a refresh
     * clears it first.
     */
    private List<ClassInfo> classList = new ArrayList<>();

    /**
     * Built once in findView and reused by every press of llRight.
     */
    private MyAlertDialog createClassDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_class);
    }

    @Override
    protected void findView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvBack = (TextView) findViewById(R.id.tvBack);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        tvRight = (TextView) findViewById(R.id.tvRight);
        tvRight.setText(R.string.create_new_class);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setImageResource(R.mipmap.icon_create_class);
        addLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        branchRl = (RelativeLayout) findViewById(R.id.rl_branch);
        branchName = (TextView) findViewById(R.id.tv_branch_name);

        //下拉刷新控件
        ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        //列表控件
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created here because setListener registers its item click listener on this adapter.
        adapter = new AddClassAdapter();
        recyclerView.setAdapter(adapter);

        // Built here so the llRight listener set in setListener can show it.
        initcreateClassDialog();
    }

    @Override
    protected void setListener() {
        //下拉刷新
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when recyclerView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the request so the success handler discards the stale rows; the
                // request passes false as isNeedDialog.
                isRefreshing = true;
                isNeedDialog = false;
                requestServer(false);
            }
        });
        //返回
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClassDialog.show();
            }
        });
        //列表点击事件
        adapter.setOnItemClickListener(new OnItemClickListener<ClassInfo>() {
            @Override
            public void onItemClick(int position, ClassInfo classInfo, View v) {
                // A checked item is unchecked only when its flag is "0", so flag "1" classes
                // cannot be deselected; any unchecked item becomes checked.
                if (classInfo.isChecked()) {
                    if (classInfo.getFlag().equals("0")) {
                        classInfo.setChecked(false);
                    }
                } else {
                    classInfo.setChecked(true);
                }

                // Redraws the whole list, since only the tapped item's state changed but position
                // is not used.
                adapter.notifyDataSetChanged();
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the ids of items that are checked and have flag "0". For example,
                // classes 12 and 15 give "12,15,".
                StringBuffer sb = new StringBuffer();
                for (ClassInfo info : classList) {
                    if (info.isChecked() && info.getFlag().equals("0")) {
                        sb.append(info.getClassid()).append(",");
                    }
                }

                // Nothing selected: shows a toast and sends no request.
                if (TextUtils.isEmpty(sb.toString())) {
                    Utils2_1.showToastInMainThread(AddClassActivity.this, "请选择班级");
                } else {
                    // Drops the trailing comma, so "12,15," becomes "12,15".
                    String ids = sb.substring(0, sb.length() - 1);
                    // An empty class name with ids attaches the existing classes.
                    creatNewClass("", ids);
                }

            }
        });
    }

    @Override
    protected void initData() {
        // A null branch name hides the branch row; otherwise the name is shown.
        if (DBAdapter.getInstance(AddClassActivity.this).getUserInfoData().getBranchName() == null) {
           branchRl.setVisibility(View.GONE);
        }else {
            branchName.setText(DBAdapter.getInstance(AddClassActivity.this).getUserInfoData().getBranchName());
        }
        courseId = getIntent().getStringExtra("courseId");

        tvTitle.setText(R.string.add_class);
        // The first load passes true for isNeedDialog, unlike a pull-to-refresh.
        requestServer(true);
    }

    /**
     * Sends the user name, courseId and device info as one JSON string under the encrypted "json"
     * parameter, as TASK_ID1, with this activity as the listener. If building the JSON throws, the
     * exception is only printed and no request is enqueued.
     */
    private void requestServer(boolean isNeedDialog) {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("CourseID", courseId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            getCourseClassListCall = NetworkService.getInstance().getAPI().getCourseClassList("http://platform.example/books/mobile.zaction?command=classList", parameter.getParameter());
            addToNonUiCallEnqueue(getCourseClassListCall, this, isNeedDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建班级弹出框
     */
    private void initcreateClassDialog() {
        // The close icon dismisses the dialog, and the confirm button checks the name before
        // calling creatNewClass.
        createClassDialog = new MyAlertDialog(this);
        View layout = getLayoutInflater().inflate(R.layout.rwui_dialog_create_class, null);
        ImageView hideDialogIv = (ImageView) layout.findViewById(R.id.iv_sign_out);
        hideDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClassDialog.dismiss();
            }
        });
        TextView confirmTv = (TextView) layout.findViewById(R.id.tv_certain);
        final EditText className = (EditText) layout.findViewById(R.id.et_course_num);
        Utils.hideKeyBord(this, className);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name shows a toast and sends nothing.
                if (TextUtils.isEmpty(className.getText().toString().trim())) {
                    Utils2_1.showToastInMainThread(AddClassActivity.this, "请输入班级名称");
                } else {
                    CommonUtils.hideKeyboard(AddClassActivity.this, className);
                    // Sends the untrimmed text as the name and null ids, which asks for a
                    // brand-new class.
                    creatNewClass(String.valueOf(className.getText().toString()), null);
                }
            }
        });
        createClassDialog.setContentView(layout);
        // The default ColorDrawable is transparent, so only the inflated layout is drawn.
        createClassDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Leaves the dialog hidden until llRight is pressed.
        createClassDialog.dismiss();

    }

    //创建新班级
    private void creatNewClass(String className, String ids) {
        // Shared by both paths: a name with null ids creates a class, and "" with ids attaches
        // classes. org.json removes a key whose value is null, so ClassID is omitted when ids is
        // null.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("UserID", BaseApplication.getInstance().getLoginUserData().getUserID());
            paramJson.put("CourseID", courseId);
            paramJson.put("ClassName", className);
            paramJson.put("ClassID", ids);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            creatNewClassCall = NetworkService.getInstance().getAPI().creatNewClass("http://platform.example/books/mobile.zaction?command=saveCourseClass", parameter.getParameter());
            // Always passes true for isNeedDialog, and results come back as TASK_ID2.
            addToNonUiCallEnqueue(creatNewClassCall, this, true, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // Called for both tasks, so the pull header stops whichever request finished.
        ptrClassicFrameLayout.refreshComplete();
        BaseResult<ArrayList<ClassInfo>> result = (BaseResult<ArrayList<ClassInfo>>) response.body();
        if (taskId == BasicConfig.TASK_ID1) {
            // During a refresh, the old rows are cleared before the new ones are added.
            if (isRefreshing) {
                isRefreshing = false;
                classList.clear();
                adapter.setData(classList);
                adapter.notifyDataSetChanged();
            }
            // Null data leaves the list as it is.
            if (result.getData() != null) {
                classList.addAll(result.getData());
                // Derives the added state from flag. For example, flags "1","0" give added
                // true,false.
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).getFlag().equals("1")) {
                        classList.get(i).setAdd(true);
                    } else {
                        classList.get(i).setAdd(false);
                    }
                }

                adapter.setData(classList);
                adapter.notifyDataSetChanged();
            }
        }
        if (taskId == BasicConfig.TASK_ID2) {
            // The dialog is dismissed whatever the server result is.
            createClassDialog.dismiss();
            BaseResult<String> creatNewClassResult = (BaseResult<String>) response.body();
            // Result 1 posts CreatNewClassEvent(true) on the default EventBus, finishes, and hides
            // the soft keyboard.
            if (creatNewClassResult.getResult() == 1) {
                EventBus.getDefault().post(new CreatNewClassEvent(true));
                if (createClassDialog != null) {
                    createClassDialog.dismiss();
                }
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The server message is shown on both success and failure.
            Utils2_1.showToastInMainThread(this, creatNewClassResult.getMessage());
        }

    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Stops the pull header on failure as well.
        ptrClassicFrameLayout.refreshComplete();
        if (taskId == BasicConfig.TASK_ID1) {
            // A list failure shows a fixed text, while a create failure shows the server text only
            // if it is non-empty.
            Utils2_1.showToastInMainThread(this, "网络异常");
        } else if (taskId == BasicConfig.TASK_ID2) {
            if (!TextUtils.isEmpty(strToShow)) {
                Utils2_1.showToastInMainThread(this, strToShow);
            }
        }
    }
}
