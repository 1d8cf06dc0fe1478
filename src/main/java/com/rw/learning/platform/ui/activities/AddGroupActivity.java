/*
 * Shows a course's groups in a list and lets the user pick one, create, rename or delete groups,
 * then either hands the picked group back to the caller or moves the passed resource IDs into it.
 * The group list is fetched from the server into mData, and after each fetch mData ends with one
 * empty GroupInfo row that the create flow works on; entering edit mode removes that row and
 * leaving it restores it. Each server call is tagged with a task ID, and every reply comes back
 * through onRequestSuc or onRequestFail, which branch on that ID. Row actions arrive as
 * AddGroudEvent posts on EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.rw.learning.platform.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.GroupAdapter;
import com.rw.learning.platform.common.AndroidBug5497Workaround;
import com.rw.learning.platform.common.GroupOperationUtil;
import com.rw.learning.platform.event.AddGroudEvent;
import com.rw.learning.platform.model.GroupInfo;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 新建分组
 */
public class AddGroupActivity extends BaseActivityNotFitSystemBg implements NetRequestListener {
    /**
     * Task IDs for delete and rename requests, passed to GroupOperationUtil and matched in
     * onRequestSuc next to the BasicConfig task IDs.
     */
    public final static int DELETE_GROUP = 1003;
    public final static int EDIT_GROUP = 1004;

    private RecyclerView groupRecyclerView;
    private TextView tvRepeatCommit;
    private TextView titleBack;
    private TextView tvEdit;
    private TextView titleName;
    private LinearLayout llButton;
    private LinearLayout rlGroupToast;
    /**
     * True when the caller passed the isEdit extra: the buttons start hidden, the adapter starts
     * in edit mode, and going back reports RESULT_OK.
     */
    private boolean isEditMode;
    /**
     * Comma-separated resource IDs to move into the picked group; one trailing comma is stripped
     * before sending.
     */
    private String courseItemIDs;
    private String courseId;
    /**
     * Toolbar state: null for plain picking, "createGroup" while a new group name is being typed,
     * "edit" while rows show edit controls.
     */
    private String eventType = null;
    /**
     * List handed to the adapter, so each change here is followed by a notify call.
     */
    private List<GroupInfo> mData = new ArrayList<GroupInfo>();
    private GroupAdapter groupAdapter;
    /** 是否有学习进度添加到分组 */
    private boolean isAddStudyUnit;
    /**
     * Group preselected by the caller; also given to the adapter so it can mark that row.
     */
    private String groupId;
    /**
     * Index of the chosen row in mData, -1 while none is chosen; the commit button refuses to act
     * at -1.
     */
    private int selectedPosition = -1;
    /**
     * Rows targeted by a pending delete or rename request, -1 when none is pending.
     */
    private int deletePosition = -1, editPosition = -1;
    /**
     * New name held until the rename request succeeds, then written into the row.
     */
    private String afterEditGroupName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        AndroidBug5497Workaround.assistActivity(this);
        // Registration has to happen before any AddGroudEvent is posted; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        // Views are looked up here, so initData, which sets their visibility, needs this to have
        // run first.
        titleBack = (TextView) findViewById(R.id.tvBack);
        tvEdit = (TextView) findViewById(R.id.button_edit);
        tvRepeatCommit = (TextView) findViewById(R.id.button_commit);
        groupRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llButton = (LinearLayout) findViewById(R.id.llRight);
        titleName = (TextView) findViewById(R.id.tvTitle);
        titleName.setText(R.string.layer_group);
        ((DefaultItemAnimator) groupRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        groupAdapter = new GroupAdapter(mData);
        LinearLayoutManager manager = new LinearLayoutManager(AddGroupActivity.this);
        groupRecyclerView.setLayoutManager(manager);
        groupRecyclerView.setAdapter(groupAdapter);
        rlGroupToast = (LinearLayout) findViewById(R.id.ll_group_toast);
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // In edit mode the caller gets RESULT_OK on back even though no group was picked.
                if (isEditMode) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建分组中
                if (TextUtils.equals(eventType, "createGroup")) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // An empty name cancels creation: the button returns to its edit label and
                    // hides, and the last row, the placeholder that held the typed name, leaves
                    // its input state.
                    if (TextUtils.isEmpty(groupAdapter.getNewGroupName())) {
                        tvEdit.setText(R.string.edit);
                        tvEdit.setVisibility(View.GONE);
                        if (!isEditMode) {
                            tvRepeatCommit.setVisibility(View.VISIBLE);
                        }
                        mData.get(mData.size() - 1).setInEditMode(false);
                        groupAdapter.notifyItemChanged(mData.size() - 1);
                    } else {
                        // A non-empty name is sent to the server for adding; the reply comes back
                        // under TASK_ID2, which resets the buttons and refetches the list.
                        GroupOperationUtil.groupOperation(courseId, groupAdapter.getNewGroupName(), null, "add",
                                AddGroupActivity.this, AddGroupActivity.this, BasicConfig.TASK_ID2);
                    }
                //编辑
                } else if (TextUtils.equals(eventType, "edit")) {
                    // Leaving edit mode restores the placeholder row that entering it removed, so
                    // mData again ends with an empty GroupInfo.
                    eventType = null;
                    mData.add(new GroupInfo());
                    groupAdapter.setEditMode(false);
                    groupAdapter.notifyDataSetChanged();
                    tvEdit.setText(R.string.edit);
                    tvRepeatCommit.setVisibility(View.VISIBLE);
                } else {
                    // A size of one means mData holds only the placeholder row, so there is no
                    // real group to edit.
                    if (mData.size() == 1) {
                        Toast.makeText(AddGroupActivity.this, "暂无分组，请先新建分组", Toast.LENGTH_SHORT).show();
                    } else {
                        eventType = "edit";
                        // Edit mode drops the placeholder so no create row shows among editable
                        // groups; the commit button turns INVISIBLE and keeps its space.
                        mData.remove(mData.size() - 1);
                        groupAdapter.setEditMode(true);
                        groupAdapter.notifyDataSetChanged();
                        tvEdit.setText(R.string.complete);
                        tvRepeatCommit.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        tvRepeatCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == -1) {
                    Toast.makeText(AddGroupActivity.this, R.string.please_select_moveto_group, Toast.LENGTH_SHORT).show();
                } else {
                    // When picking a group for study progress, the choice goes straight back to
                    // the caller as groupId and groupName extras, with no server call.
                    if (isAddStudyUnit) {
                        Intent intent = new Intent();
                        intent.putExtra("groupId", mData.get(selectedPosition).getGroupid());
                        intent.putExtra("groupName", mData.get(selectedPosition).getGroupname());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Only one trailing comma is removed: for "12,34," lastIndexOf gives 5 and
                        // the result is "12,34".
                        if (courseItemIDs.endsWith(",")) {
                            courseItemIDs = courseItemIDs.substring(0, courseItemIDs.lastIndexOf(","));
                        }
                        GroupOperationUtil.groupResourceOperation(courseItemIDs, mData.get(selectedPosition).getGroupid(), "add",
                                AddGroupActivity.this, AddGroupActivity.this, BasicConfig.TASK_ID3);
                    }
                }
            }
        });

        groupAdapter.setOnItemClickListener(new OnItemClickListener<GroupInfo>() {
            @Override
            public void onItemClick(int position, GroupInfo groupInfo, View view) {
                // The previous row is redrawn to drop its highlight; the adapter decides which row
                // is marked from the group ID set below, not from the position.
                if (selectedPosition != -1) {
                    int clearPosition = selectedPosition;
                    groupAdapter.notifyItemChanged(clearPosition);
                }
                selectedPosition = position;
                groupAdapter.setGroupId(mData.get(selectedPosition).getGroupid());
                groupAdapter.notifyItemChanged(selectedPosition);
            }
        });
    }

    @Override
    protected void initData() {
        // All state comes from the launching Intent; missing string extras stay null and missing
        // booleans default to false.
        courseItemIDs = getIntent().getStringExtra("courseItemIDs");
        courseId = getIntent().getStringExtra("courseId");
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        isAddStudyUnit = getIntent().getBooleanExtra("isAddStudyUnit", false);
        groupId = getIntent().getStringExtra("groupId");
        // In edit mode and in plain move mode the edit button and the right button group start
        // hidden; only the study progress branch sets the commit button visible and relabels it as
        // a confirm.
        if (isEditMode) {
            rlGroupToast.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            tvRepeatCommit.setVisibility(View.GONE);
            llButton.setVisibility(View.GONE);
        } else {
            rlGroupToast.setVisibility(View.VISIBLE);
            // 有学习进度将其添加到分组，分组界面编辑按钮、添加按钮隐藏
            if (isAddStudyUnit) {
                tvEdit.setVisibility(View.GONE);
                tvRepeatCommit.setText(getString(R.string.certain));
                tvRepeatCommit.setVisibility(View.VISIBLE);
                llButton.setVisibility(View.GONE);
            } else {
                tvEdit.setVisibility(View.GONE);
                llButton.setVisibility(View.GONE);
            }
        }

        groupAdapter.setEditMode(isEditMode);
        groupAdapter.setGroupId(groupId);
        getGroupInfo();
    }

    /**
     * Requests the course's groups: a JSON with CourseID and device info is sent as an encrypted
     * parameter, and the answer arrives in onRequestSuc under TASK_ID1. If building the JSON
     * throws, only the trace is printed and no request is sent.
     */
    private void getGroupInfo() {
        try {
            BaseParameter baseParameter = new BaseParameter();
            JSONObject pamars = new JSONObject();
            pamars.put("CourseID", courseId);
            pamars.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            baseParameter.addEncryptParameter("json", pamars.toString());
            Call<BaseResult<List<GroupInfo>>> getGroupList = NetworkService.getInstance().getAPI().getGroupList(
                    "http://learning.example/books/mobile.zaction?command=groupList", baseParameter
                    .getParameter());
            addToNonUiCallEnqueue(getGroupList, AddGroupActivity.this, true, AddGroupActivity.this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int orderNumber, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            BaseResult<List<GroupInfo>> resultBean = (BaseResult<List<GroupInfo>>) response.body();
            // The list is rebuilt from scratch; a null data field still leaves mData holding just
            // the placeholder row appended below.
            mData.clear();
            if (resultBean.getData() != null) {
                mData.addAll(resultBean.getData());
            }
            mData.add(new GroupInfo());
            // A preselected group is matched by ID to restore selectedPosition; if no row matches,
            // selectedPosition keeps its current value.
            if (isAddStudyUnit && !TextUtils.isEmpty(groupId)) {
                for (int i=0; i<mData.size(); i++) {
                    if (TextUtils.equals(groupId, mData.get(i).getGroupid())) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
            groupAdapter.notifyDataSetChanged();
        } else if (taskId == BasicConfig.TASK_ID2) {
            // Group created: the create state ends, the commit button shows again unless in edit
            // mode, and the list is refetched so the new group and a fresh placeholder row appear.
            tvEdit.setVisibility(View.GONE);
            tvEdit.setText(R.string.edit);
            if (!isEditMode) {
                if (isAddStudyUnit) {
                    tvRepeatCommit.setText(getString(R.string.certain));
                }
                tvRepeatCommit.setVisibility(View.VISIBLE);
            }
            eventType = null;
            getGroupInfo();
        } else if (taskId == BasicConfig.TASK_ID3) {
            //将资源移动到新建分组
            setResult(RESULT_OK);
            // The application context is used for the toast because the activity finishes right
            // after.
            Toast.makeText(BaseApplication.getAppContext(), ((BaseResult) response.body()).getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        } else if (taskId == DELETE_GROUP) {
            //删除分组
            if (deletePosition != -1) {
                BaseResult<String> result = (BaseResult<String>) response.body();
                // The row is removed only when the server reports result 1; the message is shown
                // either way.
                if (result.getResult() == 1) {
                    groupAdapter.notifyItemRemoved(deletePosition);
                    mData.remove(deletePosition);
                    setResult(RESULT_OK);
                }
                Toast.makeText(BaseApplication.getAppContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (taskId == EDIT_GROUP) {
            //编辑分组名字
            if (editPosition != -1) {
                // The new name is applied to the row locally instead of refetching, and the
                // pending rename state is then cleared.
                mData.get(editPosition).setGroupname(afterEditGroupName);
                groupAdapter.notifyItemChanged(editPosition);
                Toast.makeText(AddGroupActivity.this, ((BaseResult) response.body()).getMessage(), Toast.LENGTH_SHORT).show();
                editPosition = -1;
                afterEditGroupName = null;
            }
        }
    }

    @Override
    public void onRequestFail(int errorType, int taskId, String strToshow) {
        if (!TextUtils.isEmpty(strToshow)) {
            Toast.makeText(AddGroupActivity.this, strToshow, Toast.LENGTH_SHORT).show();
        }
        editPosition = -1;
        afterEditGroupName = null;
    }

    /**
     * Runs on the main thread because it touches views; priority 100 puts it ahead of
     * lower-priority subscribers in the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(final AddGroudEvent event) {
        // createGroup switches the toolbar to a completion button and hides commit until the new
        // name is sent or dropped.
        if (TextUtils.equals(event.getCommand(), "createGroup")) {
            tvEdit.setText(R.string.complete);
            tvEdit.setVisibility(View.VISIBLE);
            tvRepeatCommit.setVisibility(View.GONE);
            this.eventType = event.getCommand();
        } else if (TextUtils.equals(event.getCommand(), "deleteGroup")) {
            // Deletion waits for confirmation; deletePosition is set only on confirm, so
            // cancelling leaves no pending delete.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.delete_group);
            builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    deletePosition = event.getPosition();
                    GroupOperationUtil.groupOperation(courseId, null, mData.get(event.getPosition()).getGroupid(),
                            "delete", AddGroupActivity.this, AddGroupActivity.this ,DELETE_GROUP);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else if (TextUtils.equals(event.getCommand(), "editGroup")) {
            // The row index is stored now and used when the EDIT_GROUP reply arrives.
            editPosition = event.getPosition();
            showEditGroupNameDialog(AddGroupActivity.this, event.getGroupName(), event.getGroupId());
        }
    }

    public void showEditGroupNameDialog(final Activity activity, final String currentGroupName, final String groupId) {
        // The dialog is shown first, and its content is then replaced by the custom layout.
        final Dialog editGroupNamePop = new AlertDialog.Builder(activity).show();
        editGroupNamePop.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the
        // soft keyboard.
        editGroupNamePop.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View layout = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.rwui_dialog_edit_group_name, null);
        TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) layout.findViewById(R.id.tv_confirm);
        final EditText etGroupName = (EditText) layout.findViewById(R.id.et_group_name);
        etGroupName.setText(currentGroupName);
        editGroupNamePop.setContentView(layout);
        // A ColorDrawable with its default color 0 makes the window background transparent, so
        // only the layout's own background shows.
        editGroupNamePop.getWindow().setBackgroundDrawable(new ColorDrawable());

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = etGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(activity, R.string.group_hint, Toast.LENGTH_SHORT).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) etGroupName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etGroupName.getWindowToken(), 0);
                    // An unchanged name closes the dialog without a request; editPosition stays
                    // set until the next editGroup event overwrites it.
                    if (TextUtils.equals(groupName, currentGroupName)) {
                        editGroupNamePop.dismiss();
                    } else {
                        afterEditGroupName = groupName;
                        GroupOperationUtil.groupOperation(courseId, groupName, groupId, "edit", activity, AddGroupActivity.this, EDIT_GROUP);
                        editGroupNamePop.dismiss();
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the pending rename state before closing.
                CommonUtils.hideKeyboard(activity, etGroupName);
                editPosition = -1;
                afterEditGroupName = null;
                editGroupNamePop.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
