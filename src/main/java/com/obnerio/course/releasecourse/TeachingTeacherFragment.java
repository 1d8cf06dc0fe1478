/*
 * Shows the teaching teachers of one course and lets the course creator add, invite and
 * batch-delete them. Pull-to-refresh, including the automatic refresh in initView, calls
 * presenter.loadData; the presenter answers through showData, deleteSuccess and finishRefresh.
 * mData is the one list that those callbacks, the click handlers and the adapter all read and
 * change. Tapping a row switches from the add bar to the delete bar and turns off refresh until
 * quitEditMode restores it. A batch delete reports back with position -1, which ends edit mode and
 * reloads the list from the presenter.
 */
package com.obnerio.course.releasecourse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.adapter.TogetherBuildTeacherAdapter;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;
import com.obnerio.course.releasecourse.mvp.teaching.TeachingTeacherContract;
import com.obnerio.course.releasecourse.mvp.teaching.TeachingTeacherPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TeachingTeacherFragment extends BaseMvpFragment<TeachingTeacherPresenter> implements TeachingTeacherContract.View {

    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.v_click_add_teacher)
    View vClickAddTeacher;//点击添加授课老师
    @BindView(R.id.im_add)
    ImageView imAdd;//添加授课老师
    @BindView(R.id.tvComplete)
    TextView tvComplete;//头部完成
    @BindView(R.id.group_add_teacher)
    Group groupAddTeacher;
    @BindView(R.id.groupDelete)
    Group groupDelete;
    @BindView(R.id.tvDelete)
    TextView tvDelete;//删除授课老师
    @BindView(R.id.im_all_checkbox)
    ImageView imAllCheckbox;
    @BindView(R.id.tv_teacher_count)
    TextView tvTeacherCount;
    @BindView(R.id.v_click_invite_teacher)
    View vClickInviteTeacher;//邀请授课老师

    /**
     * Given mData in initView; showData refills that same list in place instead of replacing it,
     * then notifies the adapter.
     */
    private TogetherBuildTeacherAdapter mAdapter;

    private String coursePrivId;
    private String courseId, className, courseName;
    /**
     * isEnding and isCreator together decide edit mode in showData; neither changes after
     * onCreate.
     */
    private boolean isEnding = false;
    private boolean isCreator = false;
    /**
     * Mirrors the select-all icon; set by the select-all click and recomputed by isAllCheck after
     * each row tap.
     */
    private boolean isAllCheck = false;
    private List<TogetherBuildTeacherBean> mData = new ArrayList<>();
    /**
     * Code from the last successful load, passed to the QR dialog; an empty code greys out and
     * disables the invite view.
     */
    private String teacherCode;
    /**
     * Background of the invite view from before it was greyed out, put back when a code arrives.
     */
    private Drawable inviteBackground;

    /**
     * The bundle keys written here are read back under the same names in onCreate and
     * onSaveInstanceState.
     */
    public static final TeachingTeacherFragment newInstance(String coursePrivId, boolean isEnding, boolean isCreator, String courseId
            , String courseName, String className) {
        TeachingTeacherFragment participateFragment = new TeachingTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coursePrivId", coursePrivId);
        bundle.putString("courseName", courseName);
        bundle.putString("className", className);
        bundle.putString("courseId", courseId);
        bundle.putBoolean("isEnding", isEnding);
        bundle.putBoolean("isCreator", isCreator);
        participateFragment.setArguments(bundle);
        return participateFragment;
    }

    @Override
    protected TeachingTeacherPresenter createPresenter() {
        return new TeachingTeacherPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teaching;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over arguments, and both carry the same six keys, so the
        // fields end up filled either way before super.onCreate runs.
        if (savedInstanceState != null) {
            coursePrivId = savedInstanceState.getString("coursePrivId");
            courseId = savedInstanceState.getString("courseId");
            className = savedInstanceState.getString("className");
            courseName = savedInstanceState.getString("courseName");
            isEnding = savedInstanceState.getBoolean("isEnding", false);
            isCreator = savedInstanceState.getBoolean("isCreator", false);
        } else {
            coursePrivId = getArguments().getString("coursePrivId");
            courseId = getArguments().getString("courseId");
            className = getArguments().getString("className");
            courseName = getArguments().getString("courseName");
            isEnding = getArguments().getBoolean("isEnding", false);
            isCreator = getArguments().getBoolean("isCreator", false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The list is refresh-only; there is no paging.
        refreshLayout.setEnableLoadMore(false);//禁止加载功能
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Assumes the default animator is a SimpleItemAnimator; turning off change animations
        // keeps checkbox toggles and notifyDataSetChanged from cross-fading rows.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        mAdapter = new TogetherBuildTeacherAdapter();
        mAdapter.setmOnItemClickListener(new OnItemClickListener<TogetherBuildTeacherBean>() {
            @Override
            public void onItemClick(int position, TogetherBuildTeacherBean bean, View view) {
                // Only the first tap switches to delete mode; refresh stays off until quitEditMode
                // turns it back on.
                if (groupDelete.getVisibility() == View.GONE) {
                    groupAddTeacher.setVisibility(View.GONE);
                    groupDelete.setVisibility(View.VISIBLE);
                    refreshLayout.setEnableRefresh(false);
                }
                // Every tap recomputes the select-all icon and the selected-count label, so both
                // follow the adapter's selection.
                isAllCheck();
                checkButtonStyle();
            }
        });
        mAdapter.setCreator(isCreator);
        mAdapter.setEnding(isEnding);
        mAdapter.setData(mData);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadData(coursePrivId);
            }
        });
        // Fires the listener above, so the first load goes through the same presenter.loadData
        // path as a manual pull.
        refreshLayout.autoRefresh();

    }

    @Override
    public void showData(List<TogetherBuildTeacherBean> dataBeanList, String code) {
        mData.clear();
        // A null or empty list leaves mData empty, which triggers the empty-state branch below.
        if (dataBeanList != null && dataBeanList.size() > 0) mData.addAll(dataBeanList);
        teacherCode = code;
        if (StringUtils.isEmpty(teacherCode)) {
            // The background is saved only while the view is still clickable, so repeated empty
            // codes don't overwrite it with the grey colour. For example, load 1 with no code
            // saves the original and greys it, load 2 with no code keeps the saved original, and
            // load 3 with a code restores it.
            if (vClickInviteTeacher.isClickable()) inviteBackground = vClickInviteTeacher.getBackground();
            vClickInviteTeacher.setBackgroundColor(getResources().getColor(R.color.priv_not_agree));
            vClickInviteTeacher.setClickable(false);
        } else if (!vClickInviteTeacher.isClickable()) {
            vClickInviteTeacher.setBackgroundDrawable(inviteBackground);
            vClickInviteTeacher.setClickable(true);
        }
        // Only the creator of a course that isn't ending gets edit mode and the add bar.
        if (!isEnding && isCreator) {
            mAdapter.setEditMode(true);
            groupAddTeacher.setVisibility(View.VISIBLE);
        } else {
            mAdapter.setEditMode(false);
            groupAddTeacher.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        // The two header labels are hidden whenever the list is empty, and the empty text is shown
        // in their place.
        if (mData == null || mData.size() == 0) {
            tvLoginName.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvLoginName.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteSuccess(int position) {
        if (mData != null && position != -1 && position < mData.size()) {
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
        }
        if (position == -1) {
            quitEditMode();
            refreshLayout.autoRefresh();
        }
        if (mData == null || mData.size() == 0) {
            tvLoginName.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvLoginName.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }


    @Override
    public void finishRefresh() {
        // The null check covers a presenter reply that arrives after the bindings have been
        // cleared.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @OnClick({R.id.v_click_add_teacher, R.id.tvCancel, R.id.tvDelete, R.id.im_all_checkbox, R.id.tv_all_check, R.id.v_click_invite_teacher})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.v_click_add_teacher://添加授课老师
                // Does nothing while the list is empty. Otherwise it joins the usernames with
                // commas and drops the trailing one, so rows u1 and u2 give "u1,u2".
                if (mData == null || mData.size() <= 0) break;
                StringBuilder excludeName = new StringBuilder();
                if (mData != null && mData.size() > 0) {
                    for (TogetherBuildTeacherBean bean : mData) {
                        excludeName.append(bean.getUsername()).append(",");
                    }
                }
                String excludeNames = "";
                if (excludeName.length() > 0) {
                    excludeNames = excludeName.substring(0, excludeName.length() - 1);
                }
                EventBusUtils.sendEvent(new Event("courseOpenOther"));
                Intent intent = new Intent(getActivity(), AddTeachTeacherActivity.class);
                intent.putExtra("excludeNames", excludeNames);
                intent.putExtra("coursePrivID", coursePrivId);
                intent.putExtra("courseId", courseId);
                // Request code 1001 is matched in onActivityResult, which reloads the list when
                // the screen returns RESULT_OK.
                startActivityForResult(intent, 1001);
                break;
            case R.id.v_click_invite_teacher://邀请授课老师
                // The name shown on the invite QR code comes from the first row: its real name, or
                // its username when the real name is empty.
                if (mData != null && mData.size() > 0) {
                    String inva = "";
                    if (StringUtils.isEmpty(mData.get(0).getRealname()))
                        inva = mData.get(0).getUsername();
                    else inva = mData.get(0).getRealname();
                    String invaName = inva;
                    ClassQrcodeDialogUtil.showQrcodeDialog(courseName, className, teacherCode, invaName, true, getString(R.string.jxpt_teaching_teacher_qrcode_toast), getActivity());
                }
                break;
            case R.id.tvCancel:
                quitEditMode();
                break;
            case R.id.tvDelete://删除授课老师
                // With nothing selected, a toast is shown and no dialog opens.
                if (mAdapter.getSelectList().size() == 0) {
                    showToast(R.string.jxpt_please_select_delete_teacher);
                    break;
                }
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("确定要删除该授课教师吗？");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuilder userStr = new StringBuilder();
                            // The selection is read again when the button is pressed, and the
                            // joined usernames are sent with position -1 to mark a batch delete.
                            if (mAdapter.getSelectList() != null && mAdapter.getSelectList().size() > 0) {
                                for (TogetherBuildTeacherBean bean : mAdapter.getSelectList()) {
                                    userStr.append(bean.getUsername()).append(",");
                                }
                                String usernames = "";
                                if (userStr.length() > 0)
                                    usernames = userStr.substring(0, userStr.length() - 1);
                                presenter.deleteTeacher(-1, coursePrivId, usernames);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.im_all_checkbox://全选复选框
            case R.id.tv_all_check:
                // Rows whose creator flag is "Y" are skipped both ways, so select-all never checks
                // or unchecks the creator. Deselecting empties the whole selection list; selecting
                // uses indexOf so a row that is already selected isn't added twice.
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
                        int index = mAdapter.getSelectList().indexOf(bean);
                        if (index == -1) mAdapter.getSelectList().add(bean);
                    }
                    isAllCheck = true;
                    imAllCheckbox.setImageResource(R.mipmap.icon_checked);
                }
                mAdapter.notifyDataSetChanged();
                checkButtonStyle();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Clears the selection, unchecks every non-creator row, switches back to the add bar and turns
     * refresh back on.
     */
    private void quitEditMode() {
        mAdapter.getSelectList().clear();
        imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
        tvTeacherCount.setText("");
        for (TogetherBuildTeacherBean bean : mData) {
            if (StringUtils.equals("Y", bean.getCreater())) continue;
            bean.setCheck(false);
        }
        groupAddTeacher.setVisibility(View.VISIBLE);
        groupDelete.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(true);
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    refreshLayout.autoRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("coursePrivId", coursePrivId);
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putBoolean("isEnding", isEnding);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
    }

    /**
     * The icon becomes checked when every non-creator row is checked. With the creator plus two
     * other rows both checked, the result is true; unchecking one gives false. When the adapter
     * has no items, the icon is left unchanged.
     */
    private void isAllCheck() {
        if (mAdapter.getItemCount() > 0) {
            int dd = 1;
            for (TogetherBuildTeacherBean bean : mData) {
                if (StringUtils.equals("Y", bean.getCreater())) continue;
                if (!bean.isCheck()) {
                    dd = 0;
                    break;
                }
            }
            if (dd != 0) {
                isAllCheck = true;
                imAllCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                isAllCheck = false;
                imAllCheckbox.setImageResource(R.mipmap.icon_checkbox);
            }
            imAllCheckbox.setClickable(true);
        }
    }

    /**
     * Shows the selection size through a formatted label, and clears the text at zero; the null
     * check covers calls made after unbind.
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
}
