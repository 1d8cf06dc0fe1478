/*
 * Shows the student's course list as pages, with pull-to-refresh, load-more and a search box, and
 * opens a course screen when an item is tapped unless the course first needs activation or
 * renewal. The refresh and load-more listeners set `pageIndex`, `isRefreshing` and `isLoadMore`,
 * then call `presenter.loadData` with the current `queryStr`. Results come back through
 * `showData`, `showDataError` and `finishRefresh`, which rebuild `courseList` and the empty-state
 * views from those same flags. Event-bus messages either reload the whole list or decrement one
 * course's unread count in place, using the list position that `startCourse` passed to the course
 * screen.
 */
package com.obnerio.course.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.RefreshCountEventBean;
import com.obnerio.course.index.adapter.StudentCourseAdapter;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.course.index.mvp.student.StudentCourseContract;
import com.obnerio.course.index.mvp.student.StudentCoursePresenter;
import com.obnerio.course.student.StudentCourseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程,列表部分
 */
public class StudentCourseFragment extends BaseMvpFragment<StudentCoursePresenter> implements StudentCourseContract.View {
    @BindView(R.id.empty_group)
    Group emptyGroup;
    private StudentCourseAdapter adapter;
    @BindView(R.id.im_clear)
    ImageView imClear;
    @BindView(R.id.search_input)
    AutoCompleteTextView searchInput;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.tvNoSearchResult)
    TextView tvNoSearchResult;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds every page loaded so far. It is cleared when the first page arrives, and once all
     * items are loaded it may end with one extra footer item of type 2.
     */
    private List<CourseBean> courseList = new ArrayList<>();

    /**
     * Zero-based page number. It is reset to 0 on refresh, raised before each load-more request,
     * and lowered again by `showDataError` if that load-more fails.
     */
    private int pageIndex = 0;
    /**
     * When true, the next `showData` call treats its data as page one and replaces the list
     * instead of appending to it.
     */
    private boolean isRefreshing = true;
    private boolean isLoadMore = false;
    /**
     * Search text sent with every request; null means no filter.
     */
    private String queryStr = null;

    @Override
    protected StudentCoursePresenter createPresenter() {
        return new StudentCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_student_course_content;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setDisableContentWhenRefresh(true);//刷新的时候不允许操作内容视图
        refreshLayout.setDisableContentWhenLoading(true);//加载的时候不允许操作内容视图
        refreshLayout.setEnableScrollContentWhenLoaded(true);//加载完成的时候自动定位到第一条新数据的位置
        refreshLayout.setEnableScrollContentWhenRefreshed(false);//刷新完成的时候自动滚动回顶部

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StudentCourseAdapter();
        // A normal item tap opens the course with fragment 1, and the notice-me tap opens it with
        // fragment 2; both go through the same validity check.
        adapter.setOnItemClickListener((position, data, view) -> {
            startCourse(data, position, 1);
        });
        adapter.setmOnNoticeMeItemClickListener((position, data, view) -> {
            startCourse(data, position, 2);
        });
        recyclerView.setAdapter(adapter);
        // 防止 item 刷新的时候闪烁
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag is set before the request so that `showData` clears the old list
                // instead of appending page 0 to it.
                isRefreshing = true;
                pageIndex = 0;
                presenter.loadData(pageIndex, queryStr);
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; on failure `showDataError`
                // rolls it back so that the same page is requested again.
                pageIndex++;
                isRefreshing = false;
                isLoadMore = true;
                presenter.loadData(pageIndex, queryStr);
            }
        });
        //自动刷新
        refreshLayout.autoRefresh();
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            boolean result = false;
            // 3 matches `EditorInfo.IME_ACTION_SEARCH`, the search key on the soft keyboard.
            if (actionId == 3) {
                String str = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                // Only new, non-blank text starts a search; pressing search again with the same
                // text or with whitespace only hides the keyboard. The text is stored untrimmed,
                // so leading and trailing spaces are sent to the query.
                if (!str.equals(queryStr) && !TextUtils.isEmpty(str.trim())) {
                    queryStr = str;
                    refreshLayout.autoRefresh();
                    result = true;
                }
            }
            return result;
        });

        btnSearch.setOnClickListener(v -> {
            String str = searchInput.getText().toString();
            KeyboardUtils.hideKeyboard(mContext, searchInput);
            searchInput.clearFocus();
            // Same rule as the keyboard search action: repeated or blank input does not reload.
            if (!str.equals(queryStr) && !TextUtils.isEmpty(str.trim())) {
                queryStr = str;
                refreshLayout.autoRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box by hand only clears `queryStr`; the list stays filtered until
                // the next refresh, whereas the clear button also reloads.
                if (StringUtils.isEmpty(s.toString())) {
                    queryStr = null;
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns true when opening must be blocked because a dialog was shown instead. Only "numeral"
     * and "mechanism" course types are checked. The activation flag is tested first, then
     * `isvalid` "1" (expired) and "2" (needs renewal). It still returns true if building the
     * dialog throws.
     */
    private boolean checkIsValid(CourseBean data) {
        if ("numeral".equals(data.getCoursetype()) || "mechanism".equals(data.getCoursetype())) {
            if (StringUtils.equals("2", data.getIsactivation())) {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.active_to_learn)
                            .setPositiveButton(R.string.go_to_active, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Another component is expected to handle
                                        // "actionGoToActive"; this fragment only posts it.
                                        EventBusUtils.sendEvent(new Event<String>("actionGoToActive"));
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .show();
                    // `getButton` is called after `show()`, because the dialog's buttons exist
                    // only once it has been shown.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_26afff));
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if ("1".equals(data.getIsvalid())) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.class_expire);
                    builder.setPositiveButton(R.string.i_kown, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if ("2".equals(data.getIsvalid())) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.renew_to_learn);
                    builder.setPositiveButton(R.string.i_kown, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 显示课程列表
     *
     * @param list
     * @param count 总数
     */
    @Override
    public void showData(ArrayList<CourseBean> list, int count) {
        //第一页
        if (isRefreshing) {
            // Page one: load-more is switched back on, since the previous query may have turned it
            // off by reaching the end.
            refreshLayout.setEnableLoadMore(true);
            isRefreshing = false;
            courseList.clear();
        }
        if (list != null) {
            courseList.addAll(list);
            emptyGroup.setVisibility(View.GONE);
            tvNoSearchResult.setVisibility(View.GONE);
        }
        // A null page or a list size equal to `count` means there is nothing more to load. For
        // example, with `count` 25 and pages of 10, the third page brings the size to 25, so
        // load-more is disabled and a type-2 footer is added, making the size 26. A null first
        // page leaves the list empty and adds no footer.
        if (list == null || courseList.size() == count) {
            refreshLayout.setEnableLoadMore(false);
            if (courseList != null && courseList.size() > 0) {
                CourseBean data = new CourseBean();
                data.setType(2);
                courseList.add(data);
            }
        }
        if (isLoadMore) {
            isLoadMore = false;
        }
        // For an empty result, a search with no hits and a course list with no courses show
        // different placeholders.
        if (courseList == null || courseList.size() == 0) {
            if (!TextUtils.isEmpty(queryStr)) {
                tvNoSearchResult.setVisibility(View.VISIBLE);
                emptyGroup.setVisibility(View.GONE);
            } else {
                emptyGroup.setVisibility(View.VISIBLE);
                tvNoSearchResult.setVisibility(View.GONE);
            }
        }
        adapter.setData(courseList);
        adapter.notifyDataSetChanged();
    }

    //数据加载异常，页码-1
    @Override
    public void showDataError() {
        // Only a failed load-more rolls the page back; a failed refresh leaves `pageIndex` at 0.
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex -= 1;
            }
        }
    }


    @Override
    public void finishRefresh() {
        // This null check is needed because unbinding sets the views to null, and a request can
        // finish after that.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.tv_add_course, R.id.im_clear})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_add_course:
                EventBusUtils.sendEvent(new Event<String>("openAddClassDialog"));
                break;
            case R.id.im_clear:
                // `setText("")` also runs `afterTextChanged`, which hides the clear icon;
                // `autoRefresh` then reloads the list without a filter.
                searchInput.setText("");
                queryStr = null;
                refreshLayout.autoRefresh();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Adding, paying for or quitting a course can change which courses appear, so these events
        // reload from page one.
        if ("addCourseSuccess".equals(event.getAction())
                || "PayCourseSuccess".equals(event.getAction())
                || "quitCourseSuccess".equals(event.getAction())) {
            if (null != refreshLayout)
                refreshLayout.autoRefresh();
        } else if ("eventRefreshNotReaderCount".equals(event.getAction())) {//  红点数量更新了，更新课程列表
            RefreshCountEventBean bean = (RefreshCountEventBean) event.getData();
            // A position of -1 asks for a full reload. Any other value is the item position that
            // `startCourse` put in the intent, used as an index into `courseList`. This assumes
            // the list has not been reloaded since that course was opened.
            if (bean.getCoursePosition() == -1) {
                if (null != refreshLayout)
                    refreshLayout.autoRefresh();
            } else {
                // 按资源类型把对应的未读数减一
                CourseBean data = courseList.get(bean.getCoursePosition());
                // Resource types map to unread counters: 0 → ppt, 1 → paper, 2 and 7 → picture, 3
                // and 4 → video, 6 → model, 5 and 8 → pdf. Other types change no counter, but the
                // item is still redrawn.
                if (bean.getResourceType() == 0) {
                    data.setPptreadcount(data.getPptreadcount() - 1);
                } else if (bean.getResourceType() == 1) {
                    data.setPaperreadcount(data.getPaperreadcount() - 1);
                } else if (bean.getResourceType() == 2 || bean.getResourceType() == 7) {
                    data.setPicreadcount(data.getPicreadcount() - 1);
                } else if (bean.getResourceType() == 3 || bean.getResourceType() == 4) {
                    data.setVidreadcount(data.getVidreadcount() - 1);
                } else if (bean.getResourceType() == 6) {
                    data.setModelreadcount(data.getModelreadcount() - 1);
                } else if (bean.getResourceType() == 5 || bean.getResourceType() == 8) {
                    data.setPdfreadcount(data.getPdfreadcount() - 1);
                }
                adapter.notifyItemChanged(bean.getCoursePosition());
            }
        }
    }


    private void startCourse(CourseBean data, int position, int fragment) {
        // A blocked course has already shown its dialog, so nothing is started.
        if (checkIsValid(data)) return;
        Intent intent = new Intent(getActivity(), StudentCourseActivity.class);
        intent.putExtra("courseId", data.getCourseid());
        intent.putExtra("courseName", data.getName());
        intent.putExtra("classId", data.getClassid());
        intent.putExtra("className", data.getClassname());
        intent.putExtra("courseprivid", data.getCourseprivid());
        intent.putExtra("circleId", data.getCircleid());
        intent.putExtra("classMemberCount", data.getMembercount());
        // `teacherName` is sent as "" when the user who added the course is empty, but `creator`
        // passes the raw value.
        intent.putExtra("teacherName", StringUtils.isEmpty(data.getAdduser()) ? "" : data.getAdduser());
        intent.putExtra("isEnding", StringUtils.equals(data.getStatus(), "2"));//是否结课
        intent.putExtra("Coursetype", data.getCoursetype());
        intent.putExtra("creator", data.getAdduser());
        intent.putExtra("classCode", data.getClasscode());
        // The position and fragment are handed to the course screen so that its unread-count event
        // can point back at this row.
        intent.putExtra("coursePosition", position);
        intent.putExtra("fragment", fragment);
        startActivity(intent);
    }
}
