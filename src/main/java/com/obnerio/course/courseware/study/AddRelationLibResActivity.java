/*
 * Hosts the screen for picking library resources to relate to a course, with the resource list
 * fragment in the main frame and a catalog fragment in a left drawer. The launch parameters come
 * from saved state or intent extras and are handed to the list fragment. The presenter loads the
 * catalog into the drawer, and tapping an entry reloads the list. Drawer events flip the
 * fragment's menu icon. A session timer, driven by onResume, onPause and the homeChange event,
 * sends one Attended statement when the view is set up and a Completed statement with start and
 * end times when a session closes.
 */
package com.obnerio.course.courseware.study;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.course.courseware.study.mvp.relresource.RelationResourceContract;
import com.obnerio.course.courseware.study.mvp.relresource.RelationResourcePresenter;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.PmphResourceXApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AddRelationLibResActivity extends BaseMvpActivity<RelationResourcePresenter> implements RelationResourceContract.View, VideoCatalogFragment.CatalogFragmentInterface {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.id_drawerLayout)
    DrawerLayout idDrawerLayout;

    /**
     * Launch parameters: onCreate fills them and onSaveInstanceState writes them back under the
     * same keys, so they survive recreation.
     */
    private String courseId;
    private String courseItemId;
    private String eisbn;
    private int parentIndex;

    private String bookName;
    private String searchType;

    /**
     * Main list fragment, created in initView; the drawer callbacks and clickCatalog forward to
     * it.
     */
    private AddRelationLibResFragment addRelationLibResFragment;


    @Override
    protected RelationResourcePresenter createPresenter() {
        return new RelationResourcePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_course_video_layout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes priority over the intent extras; parentIndex falls back to -1 when the
        // key is absent in either source.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            eisbn = savedInstanceState.getString("eisbn");
            bookName = savedInstanceState.getString("bookName");
            searchType = savedInstanceState.getString("searchType");
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            eisbn = getIntent().getStringExtra("eisbn");
            bookName = getIntent().getStringExtra("bookName");
            searchType = getIntent().getStringExtra("searchType");
            parentIndex = getIntent().getIntExtra("parentIndex", -1);

        }

        // The fields are already set by the time super.onCreate runs.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Together with startTime these form the session timer: isStartAcount is true while a session
     * is open, isHomePause marks a session closed by the homeChange event, and startTime is the
     * opening time sent with the Completed statement.
     */
    private boolean isHomePause = false;//是否因为主页面down操作
    private boolean isStartAcount = false;//是否开始计时
    private String startTime;

    @Override
    protected void initView() {
        // A transparent scrim plus the slide listener below makes the content move aside with the
        // drawer instead of being dimmed under it.
        idDrawerLayout.setDrawerListener(listen);
        setDrawerLeftEdgeSize(idDrawerLayout);
        idDrawerLayout.setScrimColor(Color.TRANSPARENT);
        addRelationLibResFragment = AddRelationLibResFragment.newInstance(courseId, courseItemId, eisbn, searchType, parentIndex);
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // cost of the transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, addRelationLibResFragment).commitAllowingStateLoss();
        // The catalog comes back through showCatalogs, which fills the left drawer.
        presenter.getCatalog(eisbn, searchType);

        // Sent on each initView; the matching Completed statements come from postCompleted with
        // the same isbn, book name and location.
        XApiUtil.postPmphResourceStatement( PmphResourceXApiBean.builder()
                .action("Attended")
                .actionName("资源中心人卫临床知识库（教师）")
                .isbn( eisbn)
                .bookName( bookName)
                .activityType("pmphLiterature")
                .location( "relation_add")
                .build());
    }

    @Override
    public void showCourseVideos(List<AddCourseVideoBean> videoList, String pyTitle, String totalResult) {

    }

    @Override
    public void showCatalogs(List<DocCatalogBean> catalogBeans) {
        // The cast needs the presenter to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        VideoCatalogFragment videoCatalogFragment = VideoCatalogFragment.newInstance((ArrayList<DocCatalogBean>) catalogBeans);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, videoCatalogFragment).commitAllowingStateLoss();
    }

    @Override
    public void relationSuccess(List<ResourceBean> resourceBean) {

    }

    @Override
    public void getDataError() {
        // A data load failure closes the screen.
        finish();
    }

    DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            //获取内容布局
            View mContent = idDrawerLayout.getChildAt(0);
            //设置内容偏移量
            mContent.setTranslationX(drawerView.getMeasuredWidth() * (1 - (1 - slideOffset)));
            mContent.invalidate();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Keeps the fragment's open-menu icon in step with the drawer state.
            addRelationLibResFragment.refreshOpenSlidingMenuIcon(true);
            SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            addRelationLibResFragment.refreshOpenSlidingMenuIcon(false);
            SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Uses reflection on the support DrawerLayout's private left ViewDragHelper to widen the strip
     * along the left edge where a swipe starts opening the drawer.
     */
    private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
        if (drawerLayout == null) return;
        try {
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            edgeSizeField.setInt(leftDragger,
                    DeviceUtil.dip2px(30));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("eisbn", eisbn);
        outState.putString("bookName", bookName);
        outState.putString("searchType", searchType);
        outState.putInt("parentIndex", parentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // The event data must be a Boolean: true opens the drawer only if it is closed, false
        // closes it.
        if (StringUtils.equals(event.getAction(), "openVideoCatalog")) {//打开左侧菜单
            boolean isOpen = (boolean) event.getData();
            if (isOpen) {
                if (!idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    idDrawerLayout.openDrawer(Gravity.LEFT);
                }
            } else {
                idDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }else if (StringUtils.equals(event.getAction(), "homeChange")) {//homekey
            // When the data is true and a session is open, the session is closed and reported, and
            // isHomePause stops onPause from reporting it again. When the timer is stopped after
            // such a pause, a later event reopens it with a fresh startTime. Cast failures are
            // caught and logged.
            try {
                boolean isFirst = (boolean) event.getData();
                if (isFirst && isStartAcount) {//开始既后台 后暂停
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {//开始既后台 后开始
                    isStartAcount = true;
                    isHomePause = false;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        // The instrumentation begin and end hooks bracket the super call in each lifecycle method
        // so tracing measures that step.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Opens a new session on resume only if none is running; an open one keeps its original
        // startTime.
        if (!isStartAcount) {//开始计时
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports only a session that is still open and was not already closed by the homeChange
        // event, so one session is not sent twice.
        if (!isHomePause && isStartAcount) {
            isStartAcount = false;
            isHomePause = false;
            postCompleted();
        }
    }
    /**
     * endTime is taken when this method is called, so the statement spans from startTime to this
     * moment.
     */
    private void postCompleted() {
        XApiUtil.postPmphResourceStatement(  PmphResourceXApiBean.builder()
                .action("Completed")
                .actionName("资源中心人卫临床知识库（教师）")
                .isbn( eisbn)
                .bookName( bookName)
                .activityType("pmphLiterature")
                .location( "relation_add")
                .startTime(startTime)
                .endTime(DateUtils.getSystemDate())
                .build());
    }

    @Override
    public void clickCatalog(DocCatalogBean bean) {
        if (addRelationLibResFragment != null) {
            // Reloads the fragment's list for the chosen catalog id and title, then closes the
            // drawer. Nothing is loaded if the fragment does not exist yet.
            addRelationLibResFragment.getCourseVideoList(searchType, "", bean.getId(), bean.getTitle(), 0, false);
        }
        closeMenu();
    }

    @Override
    public void finishRefresh() {

    }

    /**
     * 关闭左侧菜单
     */
    private void closeMenu() {
        // Tolerates an unbound layout and a drawer that is already closed.
        if (idDrawerLayout != null) {
            if (idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                idDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
