/*
 * Shows a student's sign-in activities for one course in a paged, pull-to-refresh list and lets
 * the student sign in, with a keyword where the activity asks for one. The course and class
 * strings arrive as arguments from newInstance, are read in onCreate and are saved again in
 * onSaveInstanceState, so they survive recreation. The refresh and load-more listeners set
 * isRefreshing, isLoadMore and pageIndex before asking the presenter for a page. showPostData,
 * finishRefresh and getDataError then read those same flags when the presenter reports back. A
 * successful sign-in reloads the list, sends a refresh event and posts a record through XApiUtil.
 */
package com.obnerio.course.student;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.student.adapter.StudentSignAdapter;
import com.obnerio.course.student.mvp.sign.SignContract;
import com.obnerio.course.student.mvp.sign.SignPresenter;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生-签到
 */
public class StudentSignFragment extends BaseMvpFragment<SignPresenter> implements SignContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private StudentSignAdapter signAdapter;
    /**
     * Handed to the adapter through setmData; showPostData clears or appends to this list and then
     * notifies the adapter.
     */
    private List<PostListBean.DataBean> mData = new ArrayList<>();
    /**
     * True when the pending request is a refresh, so its result replaces the list instead of being
     * appended; it starts true, so the first automatic refresh begins from an empty list.
     */
    private boolean isRefreshing = true;
    /**
     * True when the pending request is a load-more. It decides whether an empty page ends the list
     * or shows the empty text, and whether an error rolls pageIndex back.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page number sent to getSigns; reset to 0 on refresh and incremented on load-more.
     */
    private int pageIndex = 0;

    private String coursePrivId, courseId, classId, courseName, className, classMemberCount, teacherName, linkBranchId;
    /**
     * The keyword dialog while it is open, otherwise null; its dismiss listener clears this field.
     */
    private Dialog inputKeywordDialog;

    /**
     * Packs the eight strings under the same keys that onCreate and onSaveInstanceState use.
     */
    public static final StudentSignFragment newInstance(
            String coursePrivId,
            String courseId,
            String classId,
            String courseName,
            String className,
            String classMemberCount,
            String teacherName,
            String linkBranchId){
        StudentSignFragment fragment = new StudentSignFragment();
        Bundle b = new Bundle();
        b.putString("coursePrivId", coursePrivId);
        b.putString("courseId", courseId);
        b.putString("classId", classId);
        b.putString("courseName", courseName);
        b.putString("className", className);
        b.putString("classMemberCount", classMemberCount);
        b.putString("teacherName", teacherName);
        b.putString("linkBranchId", linkBranchId);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    protected SignPresenter createPresenter() {
        return new SignPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes precedence over arguments, so values written by onSaveInstanceState
        // are used after recreation; all fields are filled before super.onCreate runs.
        if (savedInstanceState != null){
            this.coursePrivId = savedInstanceState.getString("coursePrivId");
            this.courseId = savedInstanceState.getString("courseId");
            this.classId = savedInstanceState.getString("classId");
            this.courseName = savedInstanceState.getString("courseName");
            this.className = savedInstanceState.getString("className");
            this.classMemberCount = savedInstanceState.getString("classMemberCount");
            this.teacherName = savedInstanceState.getString("teacherName");
            this.linkBranchId = savedInstanceState.getString("linkBranchId");
        }else {
            // Relies on the fragment having been created through newInstance, which sets the
            // arguments.
            this.coursePrivId = getArguments().getString("coursePrivId");
            this.courseId = getArguments().getString("courseId");
            this.classId = getArguments().getString("classId");
            this.courseName = getArguments().getString("courseName");
            this.className = getArguments().getString("className");
            this.classMemberCount = getArguments().getString("classMemberCount");
            this.teacherName = getArguments().getString("teacherName");
            this.linkBranchId = getArguments().getString("linkBranchId");

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discuss_layout;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more starts off; showPostData turns it on only after a full page of 15 or more
        // items arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //设置局部刷新时，防止刷新后上一个item动画闪烁的问题
        SimpleItemAnimator defaultAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        defaultAnimator.setSupportsChangeAnimations(false);
        signAdapter = new StudentSignAdapter();
        signAdapter.setmData(mData);
        // Only taps on the item's button act. Activities whose haveKeyWord is "Y" open the keyword
        // dialog; all others sign in at once with a null keyword.
        signAdapter.setmOnItemClickListener((position, bean, view) -> {
            if (null != view && view.getId() == R.id.btn){
                if (bean.getHaveKeyWord() != null && "Y".equals(bean.getHaveKeyWord())){
                    showKeywordDialog(bean.getActivityID());
                }else {
                    presenter.studentSign(null, coursePrivId, bean.getActivityID() );
                }
            }
        });
        recyclerView.setAdapter(signAdapter);

        //设置上下拉刷新的监听
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // A refresh restarts at page 0 and marks the result to replace the list.
            isRefreshing = true;
            isLoadMore = false;
            pageIndex = 0;
            presenter.getSigns(coursePrivId,pageIndex, false);
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // The page is advanced before the request, and getDataError steps it back if the
            // request fails.
            pageIndex++;
            isRefreshing = false;
            isLoadMore = true;
            presenter.getSigns(coursePrivId, pageIndex, false);
        });
        // Fires the refresh listener once during setup, which loads page 0.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showPostData(List<PostListBean.DataBean> data) {
        // Only a refresh drops the old rows; a load-more result is appended after them.
        if (isRefreshing){//需要清空
            mData.clear();
        }
        if (data != null && data.size() > 0){
            mData.addAll(data);
            tvEmpty.setVisibility(View.GONE);
            if (data.size() < 15){//已加载完所有数据
                refreshLayout.setEnableLoadMore(false);
                // A placeholder bean of type "no_more" becomes the last entry of the list, after
                // the real rows.
                PostListBean.DataBean emptyBean = new PostListBean.DataBean();
                emptyBean.setType("no_more");
                mData.add(emptyBean);
            }else {
                refreshLayout.setEnableLoadMore(true);
            }
        }else {
            // An empty page during load-more means the previous page was exactly full, for example
            // 30 rows in two pages of 15, so the list just gets the footer. An empty refresh shows
            // the no-sign text instead.
            if (isLoadMore){
                refreshLayout.setEnableLoadMore(false);
                tvEmpty.setVisibility(View.GONE);
                PostListBean.DataBean emptyBean = new PostListBean.DataBean();
                emptyBean.setType("no_more");
                mData.add(emptyBean);
            }else {
                tvEmpty.setText(R.string.no_sign);
                tvEmpty.setVisibility(View.VISIBLE);
            }

        }
        signAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // Ends both the refresh and the load-more animation, whichever is running; the null check
        // skips this once the view field has been cleared.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        if (isLoadMore){//如果正在加载更多，网络错误,页数回退
            // The check keeps the page from going below 0.
            if (pageIndex > 0) {
                pageIndex--;
            }
            this.isLoadMore = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){//显示的时候刷新页面，更新状态显示
            // Wrapped so that a failure, such as a null refreshLayout before the view exists, is
            // only logged.
            try {
                refreshLayout.autoRefresh();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // 输入签到关键字的弹框
    private void showKeywordDialog(String activityID) {
        try {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.dialog_sign_input_keyword, null);
            View emptyClickView = view.findViewById(R.id.view_cancel_click);
            final EditText courseNumEt = (EditText) view
                    .findViewById(R.id.et_course_num);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes before the keyword is checked, so an empty or short entry
                    // also closes it and shows a toast.
                    if (inputKeywordDialog != null)
                        inputKeywordDialog.dismiss();
                    String keyword = courseNumEt.getText().toString().trim();
                    if (StringUtils.isEmpty(keyword)) {
                        showToast(R.string.please_input_activity_keyword);
                        return;
                    }
                    // The trimmed keyword needs at least 6 characters; "abc12", with 5, is
                    // rejected.
                    if (keyword.length() < 6){
                        showToast(R.string.keyword_explain);
                        return;
                    }
                    //输入签到关键字后的签到
                    presenter.studentSign(keyword, coursePrivId, activityID);
                }
            });
            emptyClickView.setOnClickListener(v -> {
                try {
                    if (inputKeywordDialog != null)
                        inputKeywordDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Each call builds a new dialog and stores it here. The dismiss listener sets the
            // field back to null, so the button handlers and onDestroy never reach a dialog that
            // is already closed.
            inputKeywordDialog = new Dialog(getActivity(), R.style.myDialogThemeWithInput);
            inputKeywordDialog.setCanceledOnTouchOutside(true);
            inputKeywordDialog.setCancelable(true);
            inputKeywordDialog.setContentView(view);
            inputKeywordDialog.setOnDismissListener(dialog -> {
                inputKeywordDialog = null;
            });
            Window window = inputKeywordDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The dialog spans the width held in DeviceUtil.SCREEN_WIDTH, and its height follows
            // the content.
            lp.width = DeviceUtil.SCREEN_WIDTH;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            inputKeywordDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void signSuccess(String msg) {
        // Reloads this list so the signed activity shows its new state, and sends a
        // "RefreshSignData" event to other subscribers.
        refreshLayout.autoRefresh();
        EventBusUtils.sendEvent(new Event<>("RefreshSignData"));

        // The object path is built from courseId, classId and the server message; for example
        // "c1", "k2" and "done" give "c1/k2/done".
        XApiUtil.postXapi("Signed", "签到签到", "sign",
                 String.format("%s/%s/%s", courseId, classId , msg),
                courseName,
                DateUtils.getSystemDate(),  classId, courseId,  courseName, className, classMemberCount, teacherName,
                null, null, null, null, linkBranchId, null, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a keyword dialog that is still open so it does not outlive the fragment.
        if (inputKeywordDialog != null && inputKeywordDialog.isShowing()){
            inputKeywordDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys as newInstance; onCreate reads them back when the fragment is
        // recreated.
        outState.putString("coursePrivId", coursePrivId);
        outState.putString("courseId", courseId);
        outState.putString("classId", classId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("teacherName", teacherName);
        outState.putString("linkBranchId", linkBranchId);
        super.onSaveInstanceState(outState);
    }
}
