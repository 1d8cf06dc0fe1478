/*
 * Lists the classes for one course, with search, and lets the user tick classes and add the ticked
 * ones to the course through the presenter. The course and class-type values come from the
 * newInstance arguments or from saved state, and are saved again on save. A refresh or a confirmed
 * search calls getClassList with the current searchQuery. The presenter answers with showData,
 * which fills mData, and with finishRefresh. Tapping a row toggles its checked state, and the add
 * button sends all of mData to addSelectedClass. When createClassSuccess is called, it posts an
 * event, may open ReleaseCourseActivity, and finishes the host activity.
 */
package com.obnerio.course.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.classes.adapter.AddClassAdapter;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.classes.mvp.addclass.AddClassContract;
import com.obnerio.course.classes.mvp.addclass.AddClassPresenter;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends BaseMvpFragment<AddClassPresenter> implements AddClassContract.View {
    private String courseName;
    private String courseId;
    private String courseType;
    /**
     * Shared with the adapter through setData, so row clicks change the same ClassInfo objects
     * that the add button later sends.
     */
    private List<ClassInfo> mData = new ArrayList<>();
    private AddClassAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchBar)
    MaterialSearchBar searchBar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Chooses which list is fetched and which code is sent when adding: "1" maps to "3", anything
     * else to "1".
     */
    private String classType = "0";

    /**
     * All four values travel in the arguments bundle, so the fragment can be recreated from its
     * arguments.
     */
    public static final ClassFragment newInstance(String courseId, String courseName, String courseType, String classType) {
        ClassFragment fragment = new ClassFragment();
        Bundle args = new Bundle();
        args.putString("courseId", courseId);
        args.putString("courseName", courseName);
        args.putString("courseType", courseType);
        args.putString("classType", classType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jxpt_class_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments; both paths set the same four fields before
        // super.onCreate.
        if (savedInstanceState != null) {
            this.courseName = savedInstanceState.getString("courseName");
            this.courseId = savedInstanceState.getString("courseId");
            this.courseType = savedInstanceState.getString("courseType");
            this.classType = savedInstanceState.getString("classType");
        } else {
            this.courseName = getArguments().getString("courseName");
            this.courseId = getArguments().getString("courseId");
            this.courseType = getArguments().getString("courseType");
            this.classType = getArguments().getString("classType");
        }
        super.onCreate(savedInstanceState);

    }

    /**
     * Current search text, or null when no search is active. Every refresh sends it, so a
     * pull-to-refresh after a search keeps filtering.
     */
    private String searchQuery = null;

    @Override
    protected void initView() {
        refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        refreshLayout.setEnableAutoLoadMore(false);//是否在列表滚动到底部时触发加载事件
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的内容滚动
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的内容滚动
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true);   //是否在刷新完成之后Header跟随内容

        searchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {

            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
                // Confirming an empty search shows an error and leaves the previous query and list
                // unchanged.
                if (!TextUtils.isEmpty(text)) {
                    searchQuery = String.valueOf(text);
                    // Confirmed searches pass true for showDialog; pull-to-refresh passes false.
                    onLayoutRefresh(true);
                } else {
                    Toast.makeText(getActivity(), R.string.error_empty, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBackButtonClicked() {

            }

            @Override
            public void deleteSearchHistory(String text) {

            }

            @Override
            public void clearSearchText() {
                KeyboardUtils.hideKeyboard(getContext(), searchBar);
                // Clearing the text drops the query before refreshing, so the unfiltered list is
                // requested.
                searchQuery = null;
                refreshLayout.autoRefresh();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //  设置Adapter
        mAdapter = new AddClassAdapter();
        mAdapter.setData(mData);

        mAdapter.setOnItemClickListener(new OnItemClickListener<ClassInfo>() {
            @Override
            public void onItemClick(final int position, final ClassInfo data, View view) {
                try {
                    // A checked row can only be unchecked when its flag is "0". For example, a
                    // checked row with flag "1" stays checked when tapped, while any unchecked row
                    // becomes checked.
                    if (data.isChecked()) {
                        if ("0".equals(data.getFlag())) {
                            data.setChecked(false);
                        }
                    } else {
                        data.setChecked(true);
                    }
                    // Redraws the whole list; change animations are turned off below, so the
                    // checked state updates without a change animation.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                onLayoutRefresh(false);
            }
        });

        // Triggers the listener above for the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    protected AddClassPresenter createPresenter() {
        return new AddClassPresenter();
    }

    @OnClick(R.id.view_add_class)
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.view_add_class) {
            // 添加选择的班级
            if ("1".equals(classType)) {
                // The third argument is the code derived from classType: "1" sends "3", any other
                // value sends "1". mData is passed whole, checked and unchecked rows alike.
                presenter.addSelectedClass(courseId, mData, "3");
            } else {
                presenter.addSelectedClass(courseId, mData, "1");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        // The analytics helper records the click after the instrumentation exit hook.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showData(ArrayList<ClassInfo> list) {
        // mData is cleared even for a null or empty result, so a search with no matches empties
        // the list.
        this.mData.clear();
        if (list != null && list.size() > 0) {
            this.mData.addAll(list);
            for (int i = 0; i < mData.size(); i++) {
                // Rows with flag "1" are marked as added and all others are not; the same flag
                // decides unchecking in the row listener.
                if (mData.get(i).getFlag().equals("1")) {
                    mData.get(i).setAdd(true);
                } else {
                    mData.get(i).setAdd(false);
                }
            }
        }
        mAdapter.setData(mData);
        // The empty text depends on whether a search is active, so "no matching class" is shown
        // apart from "no classes".
        if (mData == null || mData.size() == 0) {
            //  显示空布局
            if (!StringUtils.isEmpty(searchQuery)) {
                tvEmpty.setText(R.string.jxpt_search_no_class);
            } else {
                tvEmpty.setText(R.string.no_class);
            }
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void createClassSuccess(boolean toRelease, ClassBean classBean) {
        try {
            // The event is posted whether or not the release screen is opened.
            EventBusUtils.sendEvent(new Event<String>("createClassSuccess"));
            if (toRelease) {
                Intent intent = new Intent(getActivity(), ReleaseCourseActivity.class);
                intent.putExtra("className", classBean.getName());
                intent.putExtra("classId", classBean.getId());
                intent.putExtra("className", classBean.getName());
                intent.putExtra("classType", classBean.getType());
                intent.putExtra("classCode", classBean.getClasscode());
                intent.putExtra("coursePrivID", classBean.getCourseprivid());
                intent.putExtra("courseName", courseName);
                intent.putExtra("courseId", courseId);
                intent.putExtra("branchid", classBean.getBranchid());
                intent.putExtra("circleid", classBean.getCircleid());
                intent.putExtra("teacherName", UserService.getInstance().getLoginUser().getUserName());
                intent.putExtra("Coursetype", courseType);
                // isEnding is true when the class status is "2"; isCreator compares the class
                // creator with the logged-in user's name.
                intent.putExtra("isEnding", StringUtils.equals(classBean.getStatus(), "2"));
                intent.putExtra("isCreator", StringUtils.equals(classBean.getCreator(), UserService.getInstance().getLoginUser().getUserName()));
                intent.putExtra("fragment", 3);
                startActivity(intent);
            }
            // In both cases the host activity finishes.
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * showDialog goes straight to the presenter; it is true only for confirmed searches.
     */
    private void onLayoutRefresh(final boolean showDialog) {
        presenter.getClassList(courseId, classType, this.searchQuery, showDialog);
    }

    /**
     * Only asks the search bar to disable search; searchQuery and the list are left as they are.
     */
    public void reset() {
        searchBar.disableSearch();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the savedInstanceState branch in onCreate. searchQuery is not saved, so a
        // recreated fragment starts with it null and loads without a filter.
        outState.putString("courseId", this.courseId);
        outState.putString("courseName", this.courseName);
        outState.putString("courseType", this.courseType);
        outState.putString("classType", this.classType);
        super.onSaveInstanceState(outState);
    }
}
