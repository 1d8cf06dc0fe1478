/*
 * Shows the classes of one course in a pull-to-refresh list. onViewCreated reads the course from
 * the arguments, wires the adapter's row and code taps, and calls autoRefresh. The refresh
 * listener asks the presenter for getClassList, and the presenter answers by calling showData and
 * finishRefresh on this view. mData is the one list the adapter shows, so it is cleared and
 * refilled in place rather than replaced.
 */
package com.obnerio.course.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.classes.adapter.ClassManageAdapter;
import com.obnerio.course.classes.mvp.classmanage.ClassContract;
import com.obnerio.course.classes.mvp.classmanage.ClassPresenter;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The class tab of a course's management: the course's classes; a row opens the class, its code
 * icon shows the class QR code.
 */
public class ClassManageFragment extends BaseMvpFragment<ClassPresenter> implements ClassContract.View {

    private String courseId;
    private String courseName;
    private String courseType;
    private final List<ClassBean> mData = new ArrayList<>();
    private ClassManageAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;

    /**
     * The course type is stored under the key "Coursetype" with a capital C, and onViewCreated
     * must read that same key.
     */
    public static ClassManageFragment newInstance(String courseId, String courseName, String courseType, boolean isHaveManager) {
        ClassManageFragment fragment = new ClassManageFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("courseName", courseName);
        args.putString("Coursetype", courseType);
        args.putBoolean("isHaveManager", isHaveManager);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ClassPresenter createPresenter() {
        return new ClassPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coursea_fragment_class_manage;
    }

    @Override
    protected void initView() {
    }

    /**
     * Arguments are read here, so the fragment has to be made through newInstance. Without
     * arguments, getArguments returns null and these calls throw.
     */
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        courseId = getArguments().getString("courseId");
        courseName = getArguments().getString("courseName");
        courseType = getArguments().getString("Coursetype");
        refreshLayout = root.findViewById(R.id.refreshLayout);
        tvEmpty = root.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassManageAdapter();
        adapter.setData(mData);
        adapter.setOnItemClickListener((position, bean, view) -> {
            Intent intent = new Intent(getActivity(), ReleaseCourseActivity.class);
            intent.putExtra("className", bean.getName());
            intent.putExtra("classId", bean.getId());
            intent.putExtra("classType", bean.getType());
            intent.putExtra("classCode", bean.getClasscode());
            intent.putExtra("coursePrivID", bean.getCourseprivid());
            intent.putExtra("courseName", courseName);
            intent.putExtra("Coursetype", courseType);
            intent.putExtra("courseId", courseId);
            intent.putExtra("branchid", bean.getBranchid());
            intent.putExtra("circleid", bean.getCircleid());
            intent.putExtra("teacherName", bean.getCreator());
            intent.putExtra("classMemberCount", bean.getMembercount());
            // isEnding is true only when the class status is exactly "2".
            intent.putExtra("isEnding", StringUtils.equals(bean.getStatus(), "2"));
            // isCreator compares the class creator with the logged-in user's name, so the next
            // screen knows whether this user made the class.
            intent.putExtra("isCreator", StringUtils.equals(bean.getCreator(), UserService.getInstance().getLoginUser().getUserName()));
            startActivity(intent);
        });
        // A tap on the code icon opens the class QR dialog with false and the student-QR toast
        // text. courseName is also passed to setOnCodeClickListener itself.
        adapter.setOnCodeClickListener((position, bean, view) ->
                ClassQrcodeDialogUtil.showQrcodeDialog(courseName, bean.getName(), bean.getClasscode(), bean.getCreator(), false,
                        getString(R.string.jxpt_student_qrcode_toast), getActivity()), courseName);
        recyclerView.setAdapter(adapter);
        // Load-more is off, so pulling down and autoRefresh are the only ways a reload starts.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> presenter.getClassList(courseId));
        // autoRefresh fires the refresh listener, so the first load runs through the same path as
        // a manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(ArrayList<ClassBean> data, String permitCreateClass) {
        // When data is null the list is only emptied, which brings up the empty text.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when no classes remain after the refill.
        tvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }
}
