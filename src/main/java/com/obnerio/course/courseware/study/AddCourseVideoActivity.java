/*
 * Hosts a drawer layout whose main area holds AddCourseVideoFragment and whose left drawer holds a
 * catalog fragment. The catalog fragment is filled once the presenter returns catalog data.
 * Picking a catalog entry reloads the fragment's video list for that entry and closes the drawer,
 * and event-bus actions open or close the drawer. The screen also times each visit: it posts an
 * "Attended" statement during setup and a "Completed" statement with start and end times when the
 * visit ends. Three flags tell a real leave apart from opening another screen or going to the home
 * screen. Lifecycle callbacks are wrapped by tracing instrumentation.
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
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.course.courseware.study.mvp.coursevideo.AddCourseVideoContract;
import com.obnerio.course.courseware.study.mvp.coursevideo.AddCourseVideoPresenter;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.PmphResourceXApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AddCourseVideoActivity extends BaseMvpActivity<AddCourseVideoPresenter> implements AddCourseVideoContract.View, VideoCatalogFragment.CatalogFragmentInterface {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.id_drawerLayout)
    DrawerLayout idDrawerLayout;
    /**
     * These screen arguments are restored from saved state or the launching intent, and written
     * back in onSaveInstanceState under the same keys.
     */
    private String bookName = "", courseId = "", eisbn = "", searchType = "", title = "";
    private boolean isCreator;
    private AddCourseVideoFragment addCourseVideoFragment;
    /**
     * isOpenOther marks that another screen was opened, so the next pause and resume don't end the
     * visit. isHomePause marks that a home-screen change already posted the visit. isStartAcount
     * is true while a visit is being timed from startTime.
     */
    private boolean isOpenOther = false;
    private boolean isHomePause = false;
    private boolean isStartAcount = false;
    private String startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_course_video_layout;
    }

    @Override
    protected AddCourseVideoPresenter createPresenter() {
        return new AddCourseVideoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Saved state takes precedence over the intent, so a recreated activity keeps its
        // arguments. A missing isCreator defaults to true, while a missing string becomes null
        // rather than the empty default.
        if (savedInstanceState != null) {
            bookName = savedInstanceState.getString("bookName");
            courseId = savedInstanceState.getString("courseId");
            eisbn = savedInstanceState.getString("eisbn");
            searchType = savedInstanceState.getString("searchType");
            title = savedInstanceState.getString("title");
            isCreator = savedInstanceState.getBoolean("isCreator", true);
        } else {
            bookName = getIntent().getStringExtra("bookName");
            courseId = getIntent().getStringExtra("courseId");
            eisbn = getIntent().getStringExtra("eisbn");
            searchType = getIntent().getStringExtra("searchType");
            title = getIntent().getStringExtra("title");
            isCreator = getIntent().getBooleanExtra("isCreator", true);
        }
        // The fields are set before super.onCreate, so any setup the base class runs from there
        // already sees them.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The listener slides the content along with the drawer, the wider edge makes the swipe
        // easier to start, and the transparent scrim leaves the content undimmed.
        idDrawerLayout.setDrawerListener(listen);
        setDrawerLeftEdgeSize(idDrawerLayout);
        idDrawerLayout.setScrimColor(Color.TRANSPARENT);
        addCourseVideoFragment = AddCourseVideoFragment.newInstance(courseId, eisbn,
                searchType, isCreator, title);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, addCourseVideoFragment).commitAllowingStateLoss();
        // The catalog is delivered later through showCatalogs.
        presenter.getCatalog(eisbn, searchType);
        XApiUtil.postPmphResourceStatement(PmphResourceXApiBean.builder().action("Attended").
                actionName("资源中心人卫资源（教师）").isbn(eisbn).bookName(bookName).
                activityType("pmphResource").location("course_add").build());
    }

    @Override
    public void showCatalogs(List<DocCatalogBean> catalogBeans) {
        // The cast requires the presenter to pass an ArrayList. State loss is allowed because the
        // reply can arrive after the activity has saved its state.
        VideoCatalogFragment videoCatalogFragment = VideoCatalogFragment.newInstance((ArrayList<DocCatalogBean>) catalogBeans);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, videoCatalogFragment).commitAllowingStateLoss();
    }

    @Override
    public void getDataError() {
        finish();
    }

    @Override
    public void showCourseVideos(List<AddCourseVideoBean> addCourseVideoBeans, String partId) {

    }

    @Override
    public void relateSuccess() {

    }

    @Override
    public void relateFailure() {

    }

    DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            // Child 0 is the main content. The offset simplifies to width * slideOffset: a 300px
            // drawer that is half open moves the content 150px, so the content stays beside the
            // drawer.
            View mContent = idDrawerLayout.getChildAt(0);
            float scale = 1 - slideOffset;
            float offset = drawerView.getMeasuredWidth() * (1 - scale);
            mContent.setTranslationX(offset);
            mContent.invalidate();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            addCourseVideoFragment.refreshOpenSlidingMenuIcon(true);
            SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            addCourseVideoFragment.refreshOpenSlidingMenuIcon(false);
            SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int i) {

        }
    };

    /**
     * Reaches into DrawerLayout's private left ViewDragHelper and sets its edge size to 30dp,
     * which widens the strip where a swipe opens the drawer. If either field is missing or can't
     * be set, the exception is swallowed and the default edge size remains.
     */
    private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
        if (drawerLayout == null) return;
        try {
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            edgeSizeField.setInt(leftDragger, DeviceUtil.dip2px(30f));
        } catch (NoSuchFieldException e) {
            // keep the default edge size
        } catch (IllegalAccessException e) {
            // keep the default edge size
        } catch (IllegalArgumentException e) {
            // keep the default edge size
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("bookName", bookName);
        outState.putString("courseId", courseId);
        outState.putString("eisbn", eisbn);
        outState.putString("searchType", searchType);
        outState.putString("title", title);
        outState.putBoolean("isCreator", isCreator);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // openVideoCatalog carries a Boolean: true opens the left drawer if it is closed, and
        // false closes it.
        if (StringUtils.equals(event.getAction(), "openVideoCatalog")) {
            if ((boolean) event.getData()) {
                if (!idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    idDrawerLayout.openDrawer(Gravity.LEFT);
                }
            } else {
                idDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        } else if (StringUtils.equals(event.getAction(), "courseOpenOther")) {
            //应该是打开别的activity
            isOpenOther = true;
        } else if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                // Going to the home screen (true) while timing ends the visit and posts it; the
                // home-pause flag then stops onPause from posting it again. Otherwise, if not
                // timing after a home pause, timing restarts with a new start time.
                if ((boolean) event.getData() && isStartAcount) {
                    //数据统计
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {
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
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A normal resume starts timing unless a visit is already being timed. A resume right
        // after opening another screen only clears that flag, so the visit keeps its original
        // start time.
        if (!isOpenOther && !isStartAcount) {
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        } else if (isOpenOther) {
            isOpenOther = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause posts the visit only when a visit is being timed, the pause wasn't caused by
        // opening another screen, and the home-screen path hasn't already posted it.
        if (!isOpenOther && !isHomePause && isStartAcount) {
            //数据统计
            isStartAcount = false;
            isHomePause = false;
            postCompleted();
        }
    }

    /**
     * Posts the Completed statement for the span from startTime to now, with the same book and
     * location fields as the Attended statement.
     */
    private void postCompleted() {
        XApiUtil.postPmphResourceStatement(PmphResourceXApiBean.builder().action("Completed").
                actionName("资源中心人卫资源（教师）").isbn(eisbn).
                bookName(bookName).activityType("pmphResource").location("course_add").
                startTime(startTime).endTime(DateUtils.getSystemDate()).build());
    }

    @Override
    public void clickCatalog(DocCatalogBean docCatalogBean) {
        // Loads the video list for the chosen catalog id in the content fragment, then closes the
        // drawer.
        if (addCourseVideoFragment != null) {
            addCourseVideoFragment.getCourseVideoList(null, docCatalogBean.getId(), 0, true);
        }
        closeMenu();
    }

    @Override
    public void finishRefresh() {

    }

    private void closeMenu() {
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

    @Override
    protected boolean regEvent() {
        return true;
    }
}
