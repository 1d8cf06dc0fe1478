/*
 * Shows the teacher's courses in a paged, pull-to-refresh list with a search box, and sends taps
 * on courses, classes and QR-code buttons to other screens. Every reload goes through
 * refreshLayout.autoRefresh(). Its refresh listener resets pageIndex to 0 and asks the presenter
 * for the first page using the current queryStr, while the load-more listener requests the next
 * page. The presenter answers through showData, which replaces or extends courseManagerList, adds
 * a footer item once every record is present, and switches between the empty and no-search-result
 * views. showDataError rolls back a failed load-more. Event-bus actions from elsewhere either
 * trigger a reload or edit the list in place.
 */
package com.obnerio.course.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.sensors.JXPTSensorsDataEvent;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.common.ClassQrcodeDialogUtil;
import com.obnerio.course.coursemanage.CourseManageActivity;
import com.obnerio.course.createcourse.CreateCourseActivity;
import com.obnerio.course.index.adapter.TeacherCourseAdapter;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.course.index.mvp.teacher.TeacherCourseContract;
import com.obnerio.course.index.mvp.teacher.TeacherCoursePresenter;
import com.obnerio.course.releasecourse.ReleaseCourseActivity;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseFragment extends BaseMvpFragment<TeacherCoursePresenter> implements TeacherCourseContract.View {


    /**
     * Created in initView and given courseManagerList in showData; its click callbacks pass
     * positions that index into that list.
     */
    private TeacherCourseAdapter teacherCourseAdapter;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.empty_group)
    Group emptyGroup;
    @BindView(R2.id.im_clear)
    ImageView imClear;
    @BindView(R2.id.search_input)
    AutoCompleteTextView searchInput;
    @BindView(R2.id.btn_search)
    ImageView btnSearch;
    @BindView(R2.id.tvNoSearchResult)
    TextView tvNoSearchResult;
    /**
     * Backing list for the adapter. It is cleared on a refresh and appended to on load-more, and
     * once the last page arrives it may end with a footer item of type 2.
     */
    private List<CourseBean> courseManagerList = new ArrayList<>();
    /**
     * Zero-based page number sent with each request. A refresh resets it to 0, load-more
     * increments it, and a failed load-more decrements it again.
     */
    private int pageIndex = 0;
    /**
     * When true, the next showData replaces the list instead of appending to it; showData resets
     * it to false.
     */
    private boolean isRefreshing = true;
    /**
     * Marks a pending load-more request so showDataError knows to undo the page increment.
     */
    private boolean isLoadMore = false;

    /**
     * Active search text sent with every page request; null means the list is unfiltered.
     */
    private String queryStr = null;

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected TeacherCoursePresenter createPresenter() {
        return new TeacherCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_teacher_course_content;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        refreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(true);//是否在刷新完成时滚动列表显示新的内容
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        teacherCourseAdapter = new TeacherCourseAdapter();
        // Course tap: a course that checkIsValid rejects only shows its dialog. Otherwise the
        // course management screen opens with fields read from courseManagerList at the tapped
        // position.
        teacherCourseAdapter.setOnItemClickListener((pos, data, view) -> {
            if (checkIsValid(data)) {
                return;
            }
            //神策有课程详情埋点
            JXPTSensorsDataEvent.courseDetail("课程tab首页", courseManagerList.get(pos).getCourseid(), courseManagerList.get(pos).getName());
            Intent intent = new Intent(getActivity(), CourseManageActivity.class);
            intent.putExtra("courseId", courseManagerList.get(pos).getCourseid());
            intent.putExtra("courseName", courseManagerList.get(pos).getName());
            intent.putExtra("Courseprivid", courseManagerList.get(pos).getCourseprivid());
            intent.putExtra("Coursetype", courseManagerList.get(pos).getCoursetype());
            // isEmpty is true when the course has no classes; getClasslist() is dereferenced
            // without a null check.
            if (courseManagerList.get(pos).getClasslist().size() == 0) {
                intent.putExtra("isEmpty", true);
            } else {
                intent.putExtra("isEmpty", false);
            }
            intent.putExtra("isSystem", courseManagerList.get(pos).getIsSystem());
            // This is the same list index that the actionDeleteCourse and updateModifyAdd handlers
            // in onEventBus expect as event data.
            intent.putExtra("position", pos);
            // True when the course's adder equals the logged-in user's name; TextUtils.equals also
            // treats two nulls as equal.
            intent.putExtra("isCreator", TextUtils.equals(courseManagerList.get(pos).getAdduser(), UserService.getInstance().getLoginUser().getUserName()));
            // isHaveManager is true only when the flag is exactly "Y".
            intent.putExtra("isHaveManager", TextUtils.equals(courseManagerList.get(pos).getFlag(), "Y"));
            intent.putExtra("courseCode", courseManagerList.get(pos).getCourseCode());
            startActivity(intent);
        });
        // QR-code tap: here data is a class item (it carries a class code and creator). Null data
        // is ignored, and any exception while building the dialog is logged and swallowed.
        teacherCourseAdapter.setCodeClickListener((pos, data, view) -> {
            if (data != null) {
                try {
                    ClassQrcodeDialogUtil.showQrcodeDialog(data.getCourseName(), data.getName(), data.getClasscode(), data.getCreator(), false, getString(R.string.jxpt_student_qrcode_toast), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Class tap: data is the parent course and childData the tapped class. The parent course's
        // validity is checked before the release screen opens with both objects' fields.
        teacherCourseAdapter.setmClassItemClickListener((pos, data, childData, view) -> {
                    if (checkIsValid(data)) {
                        return;
                    }
                    Intent releaseCourseIntent = new Intent(getActivity(), ReleaseCourseActivity.class);
                    releaseCourseIntent.putExtra("className", childData.getName());
                    releaseCourseIntent.putExtra("classId", childData.getId());
                    releaseCourseIntent.putExtra("classType", childData.getType());
                    releaseCourseIntent.putExtra("classCode", childData.getClasscode());
                    releaseCourseIntent.putExtra("coursePrivID", childData.getCourseprivid());
                    releaseCourseIntent.putExtra("courseName", data.getName());
                    releaseCourseIntent.putExtra("Coursetype", data.getCoursetype());
                    releaseCourseIntent.putExtra("courseId", data.getCourseid());
                    releaseCourseIntent.putExtra("branchid", childData.getBranchid());
                    releaseCourseIntent.putExtra("circleid", childData.getCircleid());
                    releaseCourseIntent.putExtra("teacherName",childData.getCreator());
                    releaseCourseIntent.putExtra("classMemberCount",childData.getMembercount());
                    // A class counts as ended when its status is exactly "2".
                    releaseCourseIntent.putExtra("isEnding", StringUtils.equals(childData.getStatus(),"2"));
                    //是否创建人
                    boolean isCreator = StringUtils.equals(childData.getCreator(), UserService.getInstance().getLoginUser().getUserName());
                    releaseCourseIntent.putExtra("isCreator", isCreator);
                    startActivity(releaseCourseIntent);
        });
        recyclerView.setAdapter(teacherCourseAdapter);

        // Refresh: go back to page 0 and set isRefreshing so showData discards the old items,
        // including any footer.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                pageIndex = 0;
                presenter.loadData(pageIndex, queryStr);
            }
        });
        // Load-more increments the page before requesting it. For example, pageIndex 2 becomes 3,
        // and if that request fails showDataError sets it back to 2.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                isRefreshing = false;
                isLoadMore = true;
                presenter.loadData(pageIndex, queryStr);
            }
        });
        // Starts the first load; autoRefresh fires the refresh listener above.
        refreshLayout.autoRefresh();

        // Keyboard search action: the keyboard is always hidden, but a reload happens only when
        // the text differs from queryStr and is not blank. Whitespace such as "  ", or a repeat of
        // the current query, returns false and loads nothing.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String inputStr = searchInput.getText().toString();

                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                if (!inputStr.equals(queryStr) && !TextUtils.isEmpty(inputStr.trim())) {
                    // The text is stored untrimmed, so "abc " and "abc" count as different
                    // queries.
                    queryStr = inputStr;
                    refreshLayout.autoRefresh();
                    return true;
                }
            }
            return false;
        });
        // The search button applies the same rules as the keyboard action; the analytics click is
        // tracked on both paths.
        btnSearch.setOnClickListener(v -> {
            String inputStr = searchInput.getText().toString();

            KeyboardUtils.hideKeyboard(mContext, searchInput);
            searchInput.clearFocus();
            if (!inputStr.equals(queryStr) && !TextUtils.isEmpty(inputStr.trim())) {
                queryStr = inputStr;
                refreshLayout.autoRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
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
                // Emptying the field drops the filter and, if one was active, reloads the
                // unfiltered list. The same text can be searched again.
                if (StringUtils.isEmpty(s.toString())) {
                    if (queryStr != null) {
                        queryStr = null;
                        refreshLayout.autoRefresh();
                    }
                    // The clear icon is visible only while the field holds text.
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Presenter callback with one page of courses and the total record count. It rebuilds the
     * adapter data and decides whether more pages can be loaded.
     */
    @Override
    public void showData(ArrayList<CourseBean> list, int totalRecord) {
        if (isRefreshing) {
            // Load-more is re-enabled here because the previous list may have reached its end and
            // switched it off.
            refreshLayout.setEnableLoadMore(true);
            //当是刷新的时候，清空所有的数据
            isRefreshing = false;
            courseManagerList.clear();
        }

        // A null page adds nothing, and the end-of-data branch below then treats the list as
        // complete.
        if (list != null) {
            courseManagerList.addAll(list);
            emptyGroup.setVisibility(View.GONE);
            tvNoSearchResult.setVisibility(View.GONE);
        }

        // Done when the stored count equals totalRecord. With 25 records, once the appended pages
        // reach 25 items, load-more is disabled and a footer is added, making 26 entries. No
        // further page is requested, so the footer is never counted against totalRecord.
        if (list == null || courseManagerList.size() == totalRecord) {
            refreshLayout.setEnableLoadMore(false);
            //数据加载完成，添加类型为 2 的底部条目
            if (courseManagerList != null && courseManagerList.size() > 0) {
                CourseBean aag = new CourseBean();
                aag.setType(2);
                courseManagerList.add(aag);
            }
        }

        if (isLoadMore) {
            isLoadMore = false;
        }
        // With an active query an empty result shows the no-search-result text; without one it
        // shows the general empty group.
        if (courseManagerList == null || courseManagerList.size() == 0) {
            if (!TextUtils.isEmpty(queryStr)) {
                tvNoSearchResult.setVisibility(View.VISIBLE);
                emptyGroup.setVisibility(View.GONE);
            } else {
                emptyGroup.setVisibility(View.VISIBLE);
                tvNoSearchResult.setVisibility(View.GONE);
            }
        }
        // The whole list is handed over and redrawn after each page.
        teacherCourseAdapter.setData(courseManagerList);
        teacherCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Only load-more failures roll back the page; a failed refresh leaves pageIndex at 0. The >= 1
     * guard keeps it from going negative.
     */
    @Override
    public void showDataError() {
        if (isLoadMore) {
            isLoadMore = false;
            if (pageIndex >= 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Stops both the refresh and load-more indicators. The null check covers calls arriving after
     * the view bindings were cleared.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Broadcasts "createCourse"; onEventBus here answers it by reloading from the first page.
     */
    @Override
    public void createCourseSuccess() {
        EventBusUtils.sendEvent(new Event("createCourse"));
    }

    /**
     * Dispatches on the event's action string. "createCourse", "createClassSuccess" and
     * "endClassSuccess" reload from page 0, "actionDeleteCourse" removes the item at the Integer
     * position in the event data, and "updateModifyAdd" decrements one course's item count.
     * Exceptions are logged, not rethrown.
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        try {
            try {
                if ("createCourse".equals(event.getAction()) || "createClassSuccess".equals(event.getAction())) {

                    refreshLayout.autoRefresh();
                } else if ("actionDeleteCourse".equals(event.getAction())) {

                    try {
                        Integer position = (Integer) event.getData();
                        // intValue() selects List.remove(int) by index; passing the Integer itself
                        // would call remove(Object) and look for an equal element.
                        courseManagerList.remove(position.intValue());
                        teacherCourseAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("endClassSuccess".equals(event.getAction())) {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                } else if ("updateModifyAdd".equals(event.getAction())) {
                    //修改条目
                    try {

                        int mPosition = (int) event.getData();
                        // -1 means no position, and nothing is changed.
                        if (mPosition != -1) {
                            CourseBean courseBean = courseManagerList.get(mPosition);
                            // The count is decremented only when it is non-empty and not "0", so
                            // "3" becomes "2" and "0" stays as is. Non-numeric text throws
                            // NumberFormatException, which the catch below logs.
                            if (!StringUtils.isEmpty(courseBean.getItemCount()) && !"0".equals(courseBean.getItemCount())) {

                                courseBean.setItemCount(String.valueOf(Integer.parseInt(courseBean.getItemCount()) - 1));//条目个数-1
                                teacherCourseAdapter.notifyItemChanged(mPosition);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        UserService.getInstance().logout();
    }

    /**
     * Handles the create-course, example-course and clear-search views; the click wiring is set up
     * by the view binding class.
     */
    @OnClick({R2.id.tv_create_course, R2.id.get_example_course, R2.id.im_clear})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.tv_create_course) {
            startActivity(new Intent(getActivity(), CreateCourseActivity.class));

        } else if (i == R.id.get_example_course) {
            // Asks the presenter to copy a fixed example course, using literal values for its id,
            // name and description.
            presenter.copyCourse("2002173", null, "人卫教学助手示例课程", "用到了资源包中的视频、图片、PPT、试题以及文献等类型资源，仅是对各类型资源在人卫教学助手中的应用方法的示范");

        } else if (i == R.id.im_clear) {
            // setText("") already runs afterTextChanged, which reloads only if a filter was
            // active. The explicit reset and autoRefresh here also reload when no filter was set.
            searchInput.setText("");
            queryStr = null;
            refreshLayout.autoRefresh();

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 检查课程是否不可用，不可用时弹窗提示并返回 true
     */
    private boolean checkIsValid(CourseBean data) {
        // Returns true, after showing a dialog, when the course must not be opened; callers then
        // stop. A "numeral" or "mechanism" course with isvalid "1" is outside its validity period,
        // and a "mechanism" course with branchCourse "0" is not permitted. The validity rule is
        // checked first, so a course matching both shows only the validity message.
        if (("numeral".equals(data.getCoursetype()) || "mechanism".equals(data.getCoursetype())) && "1".equals(data.getIsvalid())) {
            //课程不在有效期内
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.course_not_valid);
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
            // True is returned even if building or showing the dialog threw.
            return true;
        } else if ("mechanism".equals(data.getCoursetype()) && "0".equals(data.getBranchCourse())) {
            //你的身份没有此课程权限
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.course_no_permission);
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
            // Same outcome for the permission case: the caller aborts whether or not the dialog
            // appeared.
            return true;
        }
        return false;
    }


}
