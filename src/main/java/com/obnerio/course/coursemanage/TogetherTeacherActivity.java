/*
 * Shows the co-building teachers of one course and lets the course creator add teachers, delete
 * selected teachers in an edit mode, or show an invite QR code. The course id, code and name and
 * the creator flag come from saved state or the launching intent, and onSaveInstanceState writes
 * them back under the same keys. A refresh of refreshLayout asks the presenter to load the list,
 * and the presenter answers through showData, deleteSuccess and finishRefresh. mData is the same
 * list object the adapter renders, while the adapter keeps its own select list. After any change
 * to check states, isAllCheck and checkButtonStyle must run so the all-check icon and the count
 * label stay in step.
 */
package com.obnerio.course.coursemanage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnerio.utils.OnMultiClickListener;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.coursemanage.mvp.together.teacher.TogetherTeacherContract;
import com.obnerio.course.coursemanage.mvp.together.teacher.TogetherTeacherPresenter;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.adapter.TogetherBuildTeacherAdapter;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract View so the presenter can push loaded data, delete results and refresh
 * completion back into this screen.
 */
public class TogetherTeacherActivity extends BaseMvpActivity<TogetherTeacherPresenter> implements TogetherTeacherContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.repeat_commit)
    TextView repeatCommit;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.group_add_teacher)
    Group groupAddTeacher;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.im_all_checkbox)
    ImageView imAllCheckbox;
    @BindView(R.id.tv_teacher_count)
    TextView tvTeacherCount;
    @BindView(R.id.v_click_invite_teacher)
    View vClickInviteTeacher;
    @BindView(R.id.groupDelete)
    Group groupDelete;

    /**
     * courseId is sent with every load, delete and add request; an empty courseCode disables the
     * invite area; courseName is only passed to the QR dialog.
     */
    private String courseId, courseCode, courseName;
    private TogetherBuildTeacherAdapter mAdapter;
    /**
     * This instance is handed to the adapter in initView and is only cleared and refilled, never
     * reassigned, so the adapter always sees the current rows after a notify.
     */
    private List<TogetherBuildTeacherBean> mData = new ArrayList<>();

    // 当前是不是创建者
    private boolean isCreator = true;
    // 是否是编辑模式
    private boolean isEditMode = false;
    // 是否全选
    private boolean isAllCheck = false;


    @Override
    protected TogetherTeacherPresenter createPresenter() {
        return new TogetherTeacherPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_together_teacher_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so they are already set if the base class
        // builds the views during that call. Saved state wins over intent extras, and isCreator
        // defaults to true when the key is missing.
        NBSTraceEngine.startTracing(getClass().getName());
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseCode = savedInstanceState.getString("courseCode");
            courseName = savedInstanceState.getString("courseName");
            isCreator = savedInstanceState.getBoolean("isCreator", true);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            courseCode = getIntent().getStringExtra("courseCode");
            courseName = getIntent().getStringExtra("courseName");
            isCreator = getIntent().getBooleanExtra("isCreator", true);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // Non-creators get neither the manage button nor the add group, so they can never enter
        // edit mode.
        if (isCreator) {
            repeatCommit.setText(R.string.jxpt_together_manage);
            repeatCommit.setVisibility(View.VISIBLE);
            groupAddTeacher.setVisibility(View.VISIBLE);
        } else {
            repeatCommit.setVisibility(View.GONE);
            groupAddTeacher.setVisibility(View.GONE);
        }

        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.together_build_teacher);


        // Without a course code the invite area is greyed out and made non-clickable.
        if (StringUtils.isEmpty(courseCode)) {
            vClickInviteTeacher.setBackgroundColor(getResources().getColor(R.color.priv_not_agree));
            vClickInviteTeacher.setClickable(false);
        }


        repeatCommit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                changeEditmode();
            }

        });

        // The whole list comes from one request, so load-more is off. Content is disabled during a
        // refresh so rows cannot be toggled while they are being replaced.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new TogetherBuildTeacherAdapter();
        mAdapter.setCreator(isCreator);
        mAdapter.setData(mData);
        // The activity only recomputes the all-check icon and the count label after a row click;
        // check state and selection are left to the adapter.
        mAdapter.setmOnItemClickListener(new OnItemClickListener<TogetherBuildTeacherBean>() {
            @Override
            public void onItemClick(int position, TogetherBuildTeacherBean togetherBuildTeacherBean, View view) {
                isAllCheck();
                checkButtonStyle();
            }
        });
        recyclerView.setAdapter(mAdapter);


        // Every pull or autoRefresh reloads the whole list for courseId. The autoRefresh call
        // below triggers the first load.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            presenter.loadData(courseId);
        });
        refreshLayout.autoRefresh();

    }

    /**
     * Leaving edit mode re-enables refresh, hides the delete controls and clears every selection.
     * Entering it is refused with a toast when nothing is deletable. For example, a list holding
     * only the creator row (creater "Y") shows the toast and returns. Refresh is disabled while
     * editing so a reload cannot wipe the selection.
     */
    private void changeEditmode() {
        if (isEditMode) {
            isEditMode = false;
            refreshLayout.setEnableRefresh(true);
            repeatCommit.setText(R.string.jxpt_together_manage);
            groupDelete.setVisibility(View.GONE);
            tvTeacherCount.setVisibility(View.GONE);
            groupAddTeacher.setVisibility(View.VISIBLE);
            mAdapter.getSelectList().clear();
            isAllCheck = false;
            imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
            tvTeacherCount.setText("");
            for (TogetherBuildTeacherBean bean : mData) {
                // Creator rows are skipped, so their check state is left untouched.
                if (StringUtils.equals("Y", bean.getCreater())) continue;
                bean.setCheck(false);
            }
        } else {
            if (mData == null || mData.size() == 0||(mData.size()==1&&"Y".equals(mData.get(0).getCreater()))) {
                showToast(R.string.jxpt_not_have_delete_teacher);
                return;
            }
            isEditMode = true;
            refreshLayout.setEnableRefresh(false);
            repeatCommit.setText(R.string.complete);
            groupAddTeacher.setVisibility(View.GONE);
            groupDelete.setVisibility(View.VISIBLE);
        }
        // The adapter gets the new mode and redraws every row; the early return above skips this.
        mAdapter.setEditMode(isEditMode);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the rows in place. The select list is cleared because it held beans from the old
     * load. A null or empty result leaves an empty list.
     */
    @Override
    public void showData(List<TogetherBuildTeacherBean> data) {
        mData.clear();
        mAdapter.getSelectList().clear();
        if (data != null && data.size() > 0) {
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        isAllCheck();
        checkButtonStyle();
    }

    @Override
    public void deleteSuccess(int position) {
        if (mData != null && position != -1 && position < mData.size()) {
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
        } else if (position == -1) {
            changeEditmode();
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }


    @OnClick({R.id.title_back, R.id.v_click_add_teacher, R.id.tvDelete, R.id.im_all_checkbox,
            R.id.tv_all_check, R.id.v_click_invite_teacher})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.v_click_add_teacher) {
            // Only runs when the list is non-empty. It joins the current usernames with commas,
            // for example ["a","b"] gives "a,b" after the trailing comma is dropped. The add
            // screen receives this as excludeNames. Request code 1001 is matched in
            // onActivityResult.
            if (mData != null && mData.size() > 0) {
                StringBuilder sb = new StringBuilder();
                if (mData != null && mData.size() > 0) {
                    for (TogetherBuildTeacherBean bean : mData) {
                        sb.append(bean.getUsername()).append(",");
                    }
                }

                String excludeNames = "";
                if (sb.length() > 0) {
                    excludeNames = sb.substring(0, sb.length() - 1);
                }

                Intent intent = new Intent(this, AddTogetherBuildTeacherActivity.class);
                intent.putExtra("excludeNames", excludeNames);
                intent.putExtra("courseId", courseId);
                startActivityForResult(intent, 1001);
            }

        } else if (id == R.id.tvDelete) {
            // 删除
            if (mAdapter.getSelectList().size() == 0) {
                showToast(R.string.jxpt_please_select_delete_teacher);
                // This early return skips the exit tracking at the end of onClick, so both
                // tracking calls are repeated here.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            try {

                // On confirm, the selected usernames are joined with ";" (for example "a;b") and
                // sent with position -1, which deleteSuccess treats as a batch delete.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setMessage("确定要删除该共建教师吗？");

                dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        StringBuilder sb = new StringBuilder();
                        if (mAdapter.getSelectList() != null && mAdapter.getSelectList().size() > 0) {
                            for (TogetherBuildTeacherBean bean : mAdapter.getSelectList()) {
                                sb.append(bean.getUsername()).append(";");
                            }

                            String deleteArr = "";
                            if (sb.length() > 0) {
                                deleteArr = sb.substring(0, sb.length() - 1);
                            }
                            presenter.deleteTeacher(-1, courseId, deleteArr);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });

                dialog.setNegativeButton("取消", null);
                dialog.create().show();

            } catch (Exception e) {
                // A failure while building or showing the dialog is only printed; no delete is
                // sent.
                e.printStackTrace();
            }
        } else if (id == R.id.im_all_checkbox || id == R.id.tv_all_check) {
            // Toggles every non-creator row. Unchecking clears the select list. Checking adds each
            // row not already present, so the indexOf test keeps duplicates out when some rows
            // were selected by hand.
            if (isAllCheck) {
                for (TogetherBuildTeacherBean bean : mData) {
                    if (StringUtils.equals("Y", bean.getCreater())) continue;
                    bean.setCheck(false);
                }
                isAllCheck = false;
                imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
                mAdapter.getSelectList().clear();
            } else {
                for (TogetherBuildTeacherBean bean : mData) {
                    if (StringUtils.equals("Y", bean.getCreater())) continue;
                    bean.setCheck(true);
                    if (mAdapter.getSelectList().indexOf(bean) == -1) {
                        mAdapter.getSelectList().add(bean);
                    }
                }
                isAllCheck = true;
                imAllCheckbox.setImageResource(R.mipmap.icon_checked);
            }
            mAdapter.notifyDataSetChanged();
            checkButtonStyle();
        } else if (id == R.id.v_click_invite_teacher) {
            // Passes the first row's realname as the teacher id, or its username when realname is
            // empty. With an empty list nothing happens.
            if (mData.size() > 0) {
                String teacherId = StringUtils.isEmpty(mData.get(0).getRealname()) ? mData.get(0).getUsername() : mData.get(0).getRealname();
                ClassQrcodeDialogUtil.showQrcodeDialog(courseName, "", courseCode, teacherId, true, getString(R.string.jxpt_together_teacher_qrcode_toast), this);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the add-teacher request; a successful add reloads the list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // 新增成功
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseCode", courseCode);
        outState.putString("courseName", courseName);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
    }


    /**
     * Sets all-check only when every non-creator row is checked. Rows [creator, A checked, B
     * unchecked] give false. With only creator rows it gives true. When the adapter has no items,
     * the previous state and icon stay as they are.
     */
    private void isAllCheck() {
        if (mAdapter.getItemCount() > 0) {
            boolean isNotCheckAll = false;
            for (TogetherBuildTeacherBean bean : mData) {
                if (!StringUtils.equals("Y", bean.getCreater()) && !bean.isCheck()) {
                    isNotCheckAll = true;
                    break;
                }
            }

            if (isNotCheckAll) {
                isAllCheck = false;
                imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
            } else {
                isAllCheck = true;
                imAllCheckbox.setImageResource(R.mipmap.icon_checked);
            }
            imAllCheckbox.setClickable(true);
        }
    }

    /**
     * Shows the selected count through a format string, or an empty label when nothing is
     * selected. The null check covers calls after unbind has cleared the view.
     */
    public void checkButtonStyle() {
        if (tvTeacherCount != null) {
            if (mAdapter.getSelectList().size() > 0) {
                tvTeacherCount.setText(getString(R.string.jxpt_together_teacher_select_count_label, String.valueOf(mAdapter.getSelectList().size())));
            } else {
                tvTeacherCount.setText("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the super calls with begin and end reports to the NBS
     * monitor.
     */
    @Override
    public void onRestart() {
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
