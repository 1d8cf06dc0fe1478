/*
 * Shows a picker screen with two paged pull-to-refresh lists, classes and students, and returns
 * the chosen nodes to the calling activity as its result. All loading, paging state (page numbers,
 * search name) and selection logic sit in SelectPresenter, which this activity creates at the end
 * of initData and drives from list listeners, the search popup and the two confirm buttons. The
 * presenter talks back through the SelectUserView methods here: it hands over both adapters,
 * toggles which panel shows, starts and stops the loading dialog, shows toasts and delivers the
 * final node list. Lifecycle callbacks are wrapped by tracing and analytics hooks around the super
 * calls.
 */
package com.tortetec.exam.teacher.SelectUser;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.SelectUser.Presenter.SelectPresenter;
import com.tortetec.exam.teacher.SelectUser.View.SelectUserView;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.ui.adapter.SelectUserAdapterTest5;
import com.tortetec.exam.teacher.ui.adapter.StudentListAdapter;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.ui.view.SelectSearchPopup;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.Serializable;
import java.util.List;

/********************************************************
 * 文件描述:试用控件自定义xrecyclerView选择人物
 *******************************************************/
public class SelectUserActivity extends BaseActivity implements SelectUserView,View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Student list; paged with the presenter's student page number and filtered by the presenter's
     * stored search name.
     */
    private XRecyclerView recyclerViewStudent;

    /**
     * Class list, the panel shown first; paged with the presenter's class page number.
     */
    private XRecyclerView activityselectusertest2;
    private RelativeLayout linear;
    private ImageView image;
    private ImageView search;

    /**
     * The class and student containers are toggled in opposite visibility by initData and the
     * search confirm handler.
     */
    private RelativeLayout relativeLayoutClass;
    private RelativeLayout relativeLayoutStudent;

    private TextView studentButton;//学生确认按钮
    private TextView buttonTest;

    private SelectPresenter selectPresenter;
    /**
     * Replaced by a new popup each time the search icon is tapped.
     */
    private SelectSearchPopup searchPopup;
    /**
     * Overlay shown while the search popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private TextView backgroundtext;
    //动画显示
    private Dialog progressDialog;
    /**
     * Created together with progressDialog in startSelectAnim, so it is non-null whenever the
     * dialog is.
     */
    private AVLoadingIndicatorView loadingIndicatorView;

    /**************************************
     * 初始化布局
     **************************************/

    @Override
    protected Integer getLayout() {
        return R.layout.activity_select_user_test2;
    }

    /**
     * Wires both lists, the back and search icons and the confirm buttons, then creates the
     * presenter and asks for page 1 of the unfiltered class list. The listeners read
     * selectPresenter only when they fire, after it is assigned at the end of this method.
     */
    @Override
    protected void initData() {
        relativeLayoutClass = findViewById(R.id.select_class_layout);
        relativeLayoutStudent = findViewById(R.id.select_student_layout);
        //学生选择
        recyclerViewStudent = findViewById(R.id.activity_select_user_studentrecycler);

        recyclerViewStudent.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStudent.setRefreshProgressStyle(22);
        recyclerViewStudent.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewStudent.setLoadingMoreProgressStyle(7);
        recyclerViewStudent.setArrowImageView(R.drawable.iconfont_downgrey);

        recyclerViewStudent.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The pull header is stopped at once, not when the data arrives.
                recyclerViewStudent.refreshComplete();
                // A pull-down resets to page 1 and clears the search name, so refreshing drops any
                // student filter set through the popup.
                selectPresenter.setSelectPageStudentNo(1);
                selectPresenter.setSearchName("");
                selectPresenter.loadStudentData(null,selectPresenter.getSearchName(), "selectStu", 0, selectPresenter.getSelectPageStudentNo());
            }

            @Override
            public void onLoadMore() {
                recyclerViewStudent.loadMoreComplete();
                // Each pull-up asks for the next page under the same stored name: after a refresh
                // at page 1 the first pull-up loads page 2, the next one page 3.
                selectPresenter.setSelectPageStudentNo(selectPresenter.getSelectPageStudentNo() + 1);
                selectPresenter.loadStudentData(null,selectPresenter.getSearchName(), "selectStu", 0, selectPresenter.getSelectPageStudentNo());
            }
        });

        //学生确认按钮
        studentButton = findViewById(R.id.select_student_layout_button);
        studentButton.setOnClickListener(this);

        backgroundtext = findViewById(R.id.background_text);
        linear = findViewById(R.id.linear);
        search = findViewById(R.id.search);
        image = findViewById(R.id.image);
        // Back arrow finishes without setResult, so the caller gets the default RESULT_CANCELED.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click work sits between the instrumentation enter and exit calls, with
                // analytics tracking last; the other click handlers keep the same order.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                initPopSearch();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //按钮
        buttonTest = findViewById(R.id.buttonTest);
        activityselectusertest2 = (XRecyclerView) findViewById(R.id.activity_select_user_test2);
        // The class panel starts visible and the student panel hidden.
        relativeLayoutClass.setVisibility(View.VISIBLE);
        relativeLayoutStudent.setVisibility(View.GONE);

        activityselectusertest2.setLayoutManager(new LinearLayoutManager(this));
        activityselectusertest2.setItemAnimator(new DefaultItemAnimator());
        activityselectusertest2.setRefreshProgressStyle(22);
        activityselectusertest2.setLoadingMoreProgressStyle(7);
        activityselectusertest2.setArrowImageView(R.drawable.iconfont_downgrey);

        buttonTest.setOnClickListener(this);

        activityselectusertest2.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A class refresh resets the page to 1 and loads with an empty name, so a class
                // search from the popup is not kept.
                activityselectusertest2.refreshComplete();
                selectPresenter.setPageNo(1);
                selectPresenter.loadClassData("", selectPresenter.getPageNo());
            }

            @Override
            public void onLoadMore() {
                activityselectusertest2.loadMoreComplete();
                selectPresenter.setPageNo(selectPresenter.getPageNo() + 1);
                // Load-more also sends an empty name, so it pages through the unfiltered class
                // list.
                selectPresenter.loadClassData("", selectPresenter.getPageNo());
            }
        });
        // The presenter keeps this activity as its view; the first request passes page 1 directly.
        selectPresenter = new SelectPresenter(this);
        selectPresenter.loadClassData("", 1);
    }

    @Override
    public void initPopSearch() {
        // confirm gets the picked search type label and the typed text.
        searchPopup = new SelectSearchPopup(SelectUserActivity.this, new SelectSearchPopup.OnlineTestListener() {
            @Override
            public void confirm(String type, String searchName) {
                // 0:班级名称 1:学生名称
                switch (type) {
                    case "班级名称":
                        relativeLayoutClass.setVisibility(View.VISIBLE);
                        relativeLayoutStudent.setVisibility(View.GONE);
                        //显示,并且搜索的是班级
                        selectPresenter.setSelectClass(true);
                        //联网查询,刷新适配器
                        selectPresenter.loadClassData(searchName,1);
                        break;
                    case "学生名称":
                        relativeLayoutClass.setVisibility(View.GONE);
                        relativeLayoutStudent.setVisibility(View.VISIBLE);
                        // A student search resets the student page to 1 and stores the name, so
                        // later pull-ups on the student list keep the same filter.
                        selectPresenter.setSelectPageStudentNo(1);
                        selectPresenter.setSearchName(searchName);
                        //联网查询,刷新适配器
                        selectPresenter.loadStudentData(null,selectPresenter.getSearchName(), "selectStu", 0, 1);
                        break;
                }
            }
        });
        //设置popupWindowhigth
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            search.getGlobalVisibleRect(rect);
            int h = search.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            searchPopup.setHeight(h);
            searchPopup.showAsDropDown(search, 0, AppUtils.dip2px(SelectUserActivity.this, 40));
        } else {
            searchPopup.showAsDropDown(search);
        }
        // The window is resized when the soft keyboard opens, so the popup's input is not hidden
        // behind it.
        searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundtext.setVisibility(View.GONE);
            }
        });
        // Shown after the popup is up; the dismiss listener above hides it again.
        backgroundtext.setVisibility(View.VISIBLE);
    }


    /**
     * 启动动画
     */
    @Override
    public void startSelectAnim() {
        // The dialog and indicator are built on the first call only and reused on later calls.
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        } else {
            progressDialog = new Dialog(this, R.style.AlertDialogStyle);
            // A touch outside the dialog does not close it, so only hideSelectAnim ends the
            // loading state.
            progressDialog.setCanceledOnTouchOutside(false);
            loadingIndicatorView = new AVLoadingIndicatorView(this);
            loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
            progressDialog.setContentView(loadingIndicatorView);
            // Replaces the content set on the line before, this time with a 150 dp square size.
            progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(AppUtils.dip2px(this, 150), AppUtils.dip2px(this, 150)));
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    @Override
    public void hideSelectAnim() {
        // Does nothing if startSelectAnim was never called or the dialog is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(SelectUserActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void backPreActivity(List<Node> mNodes) {
        Intent intent = new Intent();
        // The node list goes back under the "selectNode" extra as a Serializable with RESULT_OK,
        // and finish returns control to the caller.
        intent.putExtra("selectNode", (Serializable) mNodes);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setViewVisible(int visibleClass,int visibleStudent) {
        relativeLayoutClass.setVisibility(visibleClass);
        relativeLayoutStudent.setVisibility(visibleStudent);
    }

    @Override
    public void setFirstDataAdapter(SelectUserAdapterTest5 selectUserAdapterTest, StudentListAdapter studentAdapter) {
        // The presenter supplies both adapters in one call: the student adapter goes to the
        // student list and the class adapter to the class list.
        recyclerViewStudent.setAdapter(studentAdapter);
        activityselectusertest2.setAdapter(selectUserAdapterTest);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both confirm buttons hand off to the presenter: buttonTest calls backPreActivity and the
        // student button calls selectOnclick.
        switch (v.getId()) {
            case R.id.buttonTest:
                //返回上一个activity
                selectPresenter.backPreActivity();
                break;
            case R.id.select_student_layout_button://确认学生选择，直接回退到上一个activity
                selectPresenter.selectOnclick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter releases its data after the base class teardown.
        selectPresenter.clearData();
    }

    @Override
    public Context getCurrentContext() {
        // Gives the presenter this activity as its Context.
        return SelectUserActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the traced span covers the base class's
        // creation work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards every key event unchanged to the base handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start are each bracketed by instrumentation calls before and after
        // the super call.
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
        // The stop is reported to the state monitor before the super call, with no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
