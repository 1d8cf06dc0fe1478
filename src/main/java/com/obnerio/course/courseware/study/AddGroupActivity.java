/*
 * Lists a course's groups with a trailing blank entry that serves as the add-group row, and lets
 * the user pick, create, rename or delete groups. The launch extras, or the saved state, pick the
 * mode. isEdit manages groups with no bottom buttons, and isAddStudyUnit returns the chosen
 * group's id and name as the activity result. isMoveToGroup asks the presenter to move the given
 * course items into the chosen group; otherwise the items are added to it as resources. Adapter
 * callbacks and button clicks send requests through the presenter, whose callbacks update mData,
 * notify the adapter and set the result or finish.
 */
package com.obnerio.course.courseware.study;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.AndroidBug5497Workaround;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.courseware.study.adapter.GroupAdapter;
import com.obnerio.course.courseware.study.bean.GroupInfo;
import com.obnerio.course.courseware.study.mvp.group.AddGroupContract;
import com.obnerio.course.courseware.study.mvp.group.AddGroupPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter, mContext and showToast used below come from BaseMvpActivity; the presenter instance
 * comes from createPresenter.
 */
public class AddGroupActivity extends BaseMvpActivity<AddGroupPresenter> implements AddGroupContract.View {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.group_toast)
    Group groupToast;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in initView and changed here before each adapter notify
     * call; outside row edit mode its last element is the blank GroupInfo appended by showData, so
     * real groups sit at indices 0 to size-2.
     */
    private List<GroupInfo> mData = new ArrayList<>();
    private GroupAdapter groupAdapter;
    /**
     * Bottom-button state read by the edit button: null normally, "createGroup" after the add row
     * is tapped, and "edit" while rows show their delete and rename controls.
     */
    private String eventType = null;
    private String courseItemIDs;
    private String courseId;
    private boolean isEditMode;
    private boolean isAddStudyUnit;
    private boolean isMoveToGroup;
    /**
     * Index in mData of the chosen group, or -1 when none; it is not written in
     * onSaveInstanceState, so after recreation it starts again at -1.
     */
    private int selectedPosition = -1;
    /**
     * Group id passed in by the caller, given to the adapter in initView and used by showData to
     * preselect a row in add-study-unit mode.
     */
    private String groupId;
    @BindView(R.id.bottom_button)
    View bottomButton;
    @BindView(R.id.button_edit)
    TextView buttonEdit;
    @BindView(R.id.button_commit)
    TextView buttonCommit;
    /**
     * Rename dialog currently open; its dismiss listener sets this back to null, so the cancel
     * handler's null check skips a dialog that is already gone.
     */
    private Dialog editGroupNameDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_layout;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Saved state takes precedence over the launching intent, so a recreated activity keeps
        // its mode. The fields are filled before super.onCreate so they are already set when the
        // base activity's setup runs.
        NBSTraceEngine.startTracing(getClass().getName());
        if (bundle != null) {
            courseItemIDs = bundle.getString("courseItemIDs");
            courseId = bundle.getString("courseId");
            isEditMode = bundle.getBoolean("isEdit", false);
            isAddStudyUnit = bundle.getBoolean("isAddStudyUnit", false);
            isMoveToGroup = bundle.getBoolean("isMoveToGroup", false);
            groupId = bundle.getString("groupId");
        } else {
            courseItemIDs = getIntent().getStringExtra("courseItemIDs");
            courseId = getIntent().getStringExtra("courseId");
            isEditMode = getIntent().getBooleanExtra("isEdit", false);
            isAddStudyUnit = getIntent().getBooleanExtra("isAddStudyUnit", false);
            isMoveToGroup = getIntent().getBooleanExtra("isMoveToGroup", false);
            groupId = getIntent().getStringExtra("groupId");
        }
        super.onCreate(bundle);
        AndroidBug5497Workaround.assistActivity(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The title bar's right-hand icon and text are not used here. In group edit mode no bottom
        // buttons show. Otherwise the hint group shows, and when a group is picked for a study
        // unit or a move, the commit button appears with the confirm label.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.group);
        if (isEditMode) {
            groupToast.setVisibility(View.GONE);
            buttonEdit.setVisibility(View.GONE);
            buttonCommit.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
        } else {
            groupToast.setVisibility(View.VISIBLE);
            if (!isAddStudyUnit && !isMoveToGroup) {
                buttonEdit.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);
            } else {
                buttonEdit.setVisibility(View.GONE);
                buttonCommit.setText(getString(R.string.certain));
                buttonCommit.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
            }
        }
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        groupAdapter = new GroupAdapter();
        groupAdapter.setmData(mData);
        groupAdapter.setEditMode(isEditMode);
        groupAdapter.setGroupId(groupId);
        groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener<GroupInfo>() {
            // Tapping the add row turns the edit button into a confirm button for the new group
            // name and hides commit; the "createGroup" state tells onClick to send an add request.
            @Override
            public void onAddGroupClick() {
                buttonEdit.setText(R.string.certain);
                buttonEdit.setVisibility(View.VISIBLE);
                bottomButton.setVisibility(View.VISIBLE);
                buttonCommit.setVisibility(View.GONE);
                eventType = "createGroup";
            }

            @Override
            public void onItemClick(int position, GroupInfo data, View view) {
                // Rebinds the previously selected row, then records the new index and passes that
                // group's id to the adapter before rebinding it. For example, moving the choice
                // from row 0 to row 2 refreshes only rows 0 and 2.
                if (selectedPosition != -1) {
                    groupAdapter.notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                groupAdapter.setGroupId(mData.get(selectedPosition).getGroupid());
                groupAdapter.notifyItemChanged(selectedPosition);
            }

            @Override
            public void onDeleteClick(int position, GroupInfo data, View view) {
                // Asks for confirmation before sending a delete; the position captured here comes
                // back in operationSucccess, which removes that row.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddGroupActivity.this);
                builder.setMessage(R.string.delete_group);
                builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                    try {
                        dialog.dismiss();
                        presenter.groupOperation(courseId, null, mData.get(position).getGroupid(), "delete", position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                Dialog dialog = builder.create();
                dialog.show();

            }

            @Override
            public void onEditClick(int position, GroupInfo groupInfo, View view) {
                try {
                    // Builds a rename dialog prefilled with the current name; the whole setup sits
                    // in a try, so a failure to inflate or show the dialog is only logged.
                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_group_name, null);
                    View viewCancelClick = dialogView.findViewById(R.id.view_cancel_click);
                    EditText courseNumEt = (EditText) dialogView.findViewById(R.id.et_course_num);
                    TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
                    courseNumEt.setText(groupInfo.getGroupname());
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The dialog is dismissed before validation, so an empty name shows
                            // its toast with the dialog already closed, and a trimmed name equal
                            // to the old one sends no request.
                            editGroupNameDialog.dismiss();
                            String newName = courseNumEt.getText().toString().trim();
                            if (TextUtils.isEmpty(newName)) {
                                showToast(R.string.group_hint);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (StringUtils.equals(groupInfo.getGroupname(), newName)) {
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The row position travels with the request so operationSucccess can
                            // write the new name into that entry.
                            presenter.groupOperation(courseId, newName, groupInfo.getGroupid(), "edit", position);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    viewCancelClick.setOnClickListener(v -> {
                        try {
                            if (editGroupNameDialog != null) {
                                editGroupNameDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    editGroupNameDialog = new Dialog(AddGroupActivity.this, R.style.myDialogThemeWithInput);
                    editGroupNameDialog.setCanceledOnTouchOutside(true);
                    editGroupNameDialog.setCancelable(true);
                    editGroupNameDialog.setContentView(dialogView);
                    editGroupNameDialog.setOnDismissListener(dialog -> {
                        editGroupNameDialog = null;
                    });
                    // Centres the dialog and sets the screen width from DeviceUtil and a wrapping
                    // height on the window's attribute object.
                    Window window = editGroupNameDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    window.setGravity(Gravity.CENTER);
                    attributes.width = DeviceUtil.SCREEN_WIDTH;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    editGroupNameDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);
        // Starts the group load; rows appear when the presenter calls showData.
        presenter.getGroupList(courseId);
    }

    @Override
    protected AddGroupPresenter createPresenter() {
        return new AddGroupPresenter();
    }

    @Override
    public void showData(List<GroupInfo> data) {
        // Rebuilds mData from the response and always appends a blank entry for the add row. A
        // null or empty response therefore leaves a list of size 1, which the edit button treats
        // as having no groups.
        mData.clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        mData.add(new GroupInfo());
        // In add-study-unit mode the passed-in groupId is preselected while nothing is selected,
        // so the caller's current group can be confirmed unchanged and a user's pick survives a
        // reload.
        if (isAddStudyUnit && selectedPosition == -1 && !StringUtils.isEmpty(groupId)) {
            for (int i = 0; i < mData.size(); i++) {
                GroupInfo info = mData.get(i);
                if (StringUtils.equals(groupId, info.getGroupid())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void operationSucccess(String operation, int position, String groupName) {
        // After a successful add, the edit button reverts and hides, and commit returns unless
        // groups are being managed. The list is reloaded through the presenter instead of being
        // patched, which also re-appends the add row.
        if (StringUtils.equals("add", operation)) {
            buttonEdit.setVisibility(View.GONE);
            buttonEdit.setText(R.string.edit);
            if (!isEditMode) {
                if (isAddStudyUnit) {
                    buttonCommit.setText(getString(R.string.certain));
                }
                buttonCommit.setVisibility(View.VISIBLE);
            }
            eventType = null;
            presenter.getGroupList(courseId);
        } else if (StringUtils.equals("delete", operation)) {
            // -1 means there is no row to touch, so nothing changes.
            if (position == -1) {
                return;
            }
            // The adapter notice and the list removal use the same index, and RESULT_OK tells the
            // caller that the groups changed.
            groupAdapter.notifyItemRemoved(position);
            mData.remove(position);
            setResult(RESULT_OK);
        } else if (StringUtils.equals("edit", operation)) {
            if (position == -1) {
                return;
            }
            mData.get(position).setGroupname(groupName);
            groupAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void resourceOperationSuccess() {
        // Called once the items have been added to the group: the caller gets RESULT_OK and the
        // screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void batchGroupSuccess() {
        // Called once the items have been moved, with the same result and close as the resource
        // path.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.tvBack, R.id.button_edit, R.id.button_commit})
    public void onClick(View view) {
        // Each early return below calls the exit and tracking hooks itself, matching the pair at
        // the end of the method.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                KeyboardUtils.hideKeyboard(this, view);
                // In group edit mode, groups may have been renamed or deleted, so the caller gets
                // RESULT_OK on back.
                if (isEditMode) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.button_edit:
                // If the adapter's new name is empty, creation is cancelled: the buttons are
                // restored for the current mode and the last row, the add row, leaves its input
                // state. A non-empty name is sent as an add with position -1.
                if (TextUtils.equals(eventType, "createGroup")) {
                    KeyboardUtils.hideKeyboard(this, view);
                    if (StringUtils.isEmpty(groupAdapter.getNewGroupName())) {
                        buttonEdit.setText(R.string.edit);
                        buttonEdit.setVisibility(View.GONE);
                        if (!isEditMode) {
                            buttonCommit.setVisibility(View.VISIBLE);
                            bottomButton.setVisibility(View.VISIBLE);
                        } else {
                            buttonCommit.setVisibility(View.GONE);
                            bottomButton.setVisibility(View.GONE);
                        }
                        mData.get(mData.size() - 1).setInEditMode(false);
                        groupAdapter.notifyItemChanged(mData.size() - 1);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    presenter.groupOperation(courseId, groupAdapter.getNewGroupName(), null, "add", -1);
                } else if (TextUtils.equals(eventType, "edit")) {
                    // Leaving row edit mode re-appends the add row that was removed on entry and
                    // shows commit again.
                    eventType = null;
                    mData.add(new GroupInfo());
                    groupAdapter.setEditMode(false);
                    groupAdapter.notifyDataSetChanged();
                    buttonEdit.setText(R.string.edit);
                    buttonCommit.setVisibility(View.VISIBLE);
                    bottomButton.setVisibility(View.VISIBLE);
                } else {
                    // Entering row edit mode: size 1 means only the add row exists, so a toast
                    // says there are no groups yet. Otherwise the add row is removed so only real
                    // groups get controls, and commit turns INVISIBLE, which keeps its layout
                    // space.
                    if (mData.size() == 1) {
                        showToast("暂无分组，请先新建分组");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    eventType = "edit";
                    mData.remove(mData.size() - 1);
                    groupAdapter.setEditMode(true);
                    groupAdapter.notifyDataSetChanged();
                    buttonEdit.setText(R.string.certain);
                    buttonCommit.setVisibility(View.INVISIBLE);
                    bottomButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_commit:
                // A group must be chosen before any commit path runs.
                if (selectedPosition == -1) {
                    showToast(R.string.please_select_moveto_group);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Study-unit mode hands the chosen group's id and name back to the caller without
                // any request.
                if (isAddStudyUnit) {
                    Intent intent = new Intent();
                    intent.putExtra("groupId", mData.get(selectedPosition).getGroupid());
                    intent.putExtra("groupName", mData.get(selectedPosition).getGroupname());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isMoveToGroup) {
                    // Move mode passes the whole id string to the presenter; batchGroupSuccess
                    // later closes the screen.
                    presenter.batchGroupCourseItem(courseItemIDs, mData.get(selectedPosition).getGroupid(), courseId);
                } else {
                    // One trailing comma is cut before the items are added to the group, so
                    // "12,34," becomes "12,34"; resourceOperationSuccess then closes the screen.
                    if (courseItemIDs.endsWith(",")) {
                        courseItemIDs = courseItemIDs.substring(0, courseItemIDs.lastIndexOf(","));
                    }
                    presenter.groupResourceOperation(courseItemIDs, mData.get(selectedPosition).getGroupid(), "add");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same keys that onCreate reads back; mData and selectedPosition are not kept,
        // so the list reloads and the selection restarts.
        outState.putString("courseItemIDs", courseItemIDs);
        outState.putString("courseId", courseId);
        outState.putString("groupId", groupId);
        outState.putBoolean("isEdit", isEditMode);
        outState.putBoolean("isAddStudyUnit", isAddStudyUnit);
        outState.putBoolean("isMoveToGroup", isMoveToGroup);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call in the performance-tracing begin and end
        // hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
