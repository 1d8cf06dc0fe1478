/*
 * Shows a related article, or for a book a chapter catalog in a left drawer beside the article,
 * while recording how long it stays open. Its arguments come from the intent, or from the saved
 * state on re-creation, and are handed to the RelationDocFragment it places in the content frame.
 * For a book the presenter loads the catalog, showCatalogs fills the drawer and opens the first
 * chapter, and clickCatalog switches chapters. The lifecycle methods and onEventBus share the
 * isOpenOther, isHomePause and isStartAcount flags, which decide when a study log is saved and
 * when Completed statements are posted.
 */
package com.obnerio.course.courseware.relation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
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
import com.obnerio.course.common.StatisticsLogUtil;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.relation.mvp.content.DocContentContract;
import com.obnerio.course.courseware.relation.mvp.content.DocContentPresenter;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.PmphResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LookRelationDocActivity extends BaseMvpActivity<DocContentPresenter> implements DocContentContract.View, DocCatalogFragment.CatalogFragmentInterface {

    public NBSTraceUnit _nbs_trace;
    /**
     * Bound by LookRelationDocActivity_ViewBinding; it stays null until that binding runs and is
     * null again after unbind.
     */
    @BindView(R.id.id_drawerLayout)
    DrawerLayout idDrawerLayout;
    private String articleId;
    private String courseId;
    private String courseItemId;
    private String eisbn;
    private String relationSource;
    public String relationBookName;
    public String authorName;
    private boolean canAddRelation;
    private boolean isBook = false;
    /**
     * Both stay -1 when the intent or the saved state lacks them, and are passed unchanged to
     * every RelationDocFragment this activity creates.
     */
    private int position = -1;
    private int parentIndex = -1;

    private RelationDocFragment relationDocFragment;

    private String coursePrivID, courseResID;

    /**
     * Holds -1 until initView saves the first log entry; the id returned then is passed back on
     * each later save.
     */
    private long logId = -1;
    private boolean canAddAcountLog = false;
    private String classId, courseitemid, resourceName, courseName, groupId, groupName;
    private String linkUnitId, linkUnitName, className, teacherName, classMemberCount, linkBranchId;

    private boolean postXapi = false;


    @Override
    protected DocContentPresenter createPresenter() {
        return new DocContentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_course_video_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every field is filled before super.onCreate, so any setup the base class runs during
        // creation already sees the arguments.
        NBSTraceEngine.startTracing(getClass().getName());
        // The saved state takes priority over the intent; onSaveInstanceState writes the same
        // keys, including the capitalised CoursePrivID and CourseResID, so a key renamed in one
        // place must be renamed in both.
        if (savedInstanceState != null) {
            articleId = savedInstanceState.getString("articleId");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            eisbn = savedInstanceState.getString("eisbn");
            relationSource = savedInstanceState.getString("relationSource");
            relationBookName = savedInstanceState.getString("relationBookName");
            authorName = savedInstanceState.getString("authorName");
            canAddRelation = savedInstanceState.getBoolean("canAddRelation", false);
            isBook = savedInstanceState.getBoolean("isBook", false);

            position = savedInstanceState.getInt("position", -1);
            parentIndex = savedInstanceState.getInt("parentIndex", -1);

            coursePrivID = savedInstanceState.getString("CoursePrivID");
            courseResID = savedInstanceState.getString("CourseResID");
            canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog", false);
            classId = savedInstanceState.getString("classId");
            courseitemid = savedInstanceState.getString("courseitemid");
            resourceName = savedInstanceState.getString("resourceName");
            postXapi = savedInstanceState.getBoolean("postXapi", false);
            courseName = savedInstanceState.getString("courseName");
            groupId = savedInstanceState.getString("groupId");
            groupName = savedInstanceState.getString("groupName");
            linkUnitId = savedInstanceState.getString("linkUnitId");
            linkUnitName = savedInstanceState.getString("linkUnitName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
        } else {
            articleId = getIntent().getStringExtra("articleId");
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            eisbn = getIntent().getStringExtra("eisbn");
            relationSource = getIntent().getStringExtra("relationSource");
            relationBookName = getIntent().getStringExtra("relationBookName");
            authorName = getIntent().getStringExtra("authorName");
            canAddRelation = getIntent().getBooleanExtra("canAddRelation", false);
            isBook = getIntent().getBooleanExtra("isBook", false);

            position = getIntent().getIntExtra("position", -1);
            parentIndex = getIntent().getIntExtra("parentIndex", -1);

            coursePrivID = getIntent().getStringExtra("CoursePrivID");
            courseResID = getIntent().getStringExtra("CourseResID");
            canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
            classId = getIntent().getStringExtra("classId");
            courseitemid = getIntent().getStringExtra("courseitemid");
            resourceName = getIntent().getStringExtra("resourceName");
            postXapi = getIntent().getBooleanExtra("postXapi", false);
            courseName = getIntent().getStringExtra("courseName");
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            linkUnitId = getIntent().getStringExtra("linkUnitId");
            linkUnitName = getIntent().getStringExtra("linkUnitName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Pushes the content view right by the drawer's width times slideOffset, since 1 - (1 -
     * slideOffset) equals slideOffset; a 600px drawer at offset 0.5 moves the content 300px.
     */
    DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            View mContent = idDrawerLayout.getChildAt(0);
            float scale = 1 - slideOffset;
            mContent.setTranslationX(drawerView.getMeasuredWidth() * (1 - scale));
            mContent.invalidate();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // The fragment is null while a book's catalog is still loading, hence the checks
            // before updating its menu icon.
            if (relationDocFragment != null) {
                relationDocFragment.refreshOpenSlidingMenuIcon(true);
            }
            SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            if (relationDocFragment != null) {
                relationDocFragment.refreshOpenSlidingMenuIcon(false);
            }
            SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    @Override
    protected void initView() {
        idDrawerLayout.setDrawerListener(listen);
        // A transparent scrim lets the content stay visible as it slides beside the drawer.
        idDrawerLayout.setScrimColor(Color.TRANSPARENT);
        setDrawerLeftEdgeSize(idDrawerLayout);
        // A single article gets no catalog, so the drawer is locked shut and the fragment opens
        // articleId at once. A book only requests its catalog here, and showCatalogs adds the
        // fragments later.
        if (!isBook) {
            idDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            relationDocFragment = RelationDocFragment.newInstance(articleId, courseId, courseItemId, canAddRelation,
                    isBook, position, parentIndex, eisbn, relationBookName, authorName, relationSource,
                    postXapi);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, relationDocFragment).commitAllowingStateLoss();
        } else {
            presenter.getCatalog(eisbn);
        }
        // startTime times the statistics log and xapiStartTime times the Completed statements;
        // onResume and the homeChange event reset them separately.
        startTime = DateUtils.getSystemDate();
        xapiStartTime = DateUtils.getSystemDate();
        if (canAddAcountLog) {//学习记录---相关资源
            // Saved with a null end time; onPause and onDestroy later save it again with the end
            // time and the same logId.
            logId = StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, null, logId);
        }

        if (postXapi) {
            // Paired with the Completed resource statement in postCompleted, which reuses the same
            // action name, ISBN, book name and location.
            XApiUtil.postPmphResourceStatement(PmphResourceXApiBean.builder()
                    .action("Attended")
                    .actionName("\u8d44\u6e90\u4e2d\u5fc3\u4eba\u536b\u4e34\u5e8a\u77e5\u8bc6\u5e93\uff08\u6559\u5e08\uff09")
                    .isbn(eisbn)
                    .bookName(relationBookName)
                    .activityType("pmphLiterature")
                    .location("relation_add")
                    .build());
        }
    }

    //获取目录
    @Override
    public void showCatalogs(List<DocCatalogBean> catalogBeans) {
        // The drawer gets a catalog fragment even when the list is empty. Only a non-empty list
        // also creates the article fragment, opened at the first entry's code.
        DocCatalogFragment catalogFragment = DocCatalogFragment.newInstance((ArrayList<DocCatalogBean>) catalogBeans);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, catalogFragment).commitAllowingStateLoss();
        if (catalogBeans != null && catalogBeans.size() > 0) {
            relationDocFragment = RelationDocFragment.newInstance(catalogBeans.get(0).getCode(), courseId, courseItemId, canAddRelation,
                    isBook, position, parentIndex, eisbn, relationBookName, authorName, relationSource,
                    postXapi);
            String directorycode = null;
            // A non-empty directory code gains the CHP prefix, so "3" becomes "CHP3". An empty one
            // leaves the secondary id null.
            if (!TextUtils.isEmpty(catalogBeans.get(0).getDirectorycode())) {
                directorycode = "CHP" + catalogBeans.get(0).getDirectorycode();
            }
            relationDocFragment.setSecondaryId(directorycode);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, relationDocFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showDocs(ArticleInfo articleInfos) {

    }

    @Override
    public void getDataError() {
        // A failed load closes the screen rather than showing an empty page.
        finish();
    }

    // Widens the edge area from which the left drawer can be dragged open
    private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
        // Reads the private fields mLeftDragger of DrawerLayout and mEdgeSize of its
        // ViewDragHelper by reflection and sets the edge to 30dp in pixels. If a field is missing
        // or cannot be set, the exception is swallowed and the drawer keeps its default edge
        // width.
        if (drawerLayout == null) {
            return;
        }
        try {
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            edgeSizeField.setInt(leftDragger, DeviceUtil.dip2px(30));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void relationSuccess(List<ResourceBean> data, String msg) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("articleId", articleId);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("eisbn", eisbn);
        outState.putString("relationSource", relationSource);
        outState.putString("relationBookName", relationBookName);
        outState.putString("authorName", authorName);
        outState.putBoolean("canAddRelation", canAddRelation);
        outState.putBoolean("isBook", isBook);
        outState.putInt("position", position);
        outState.putInt("parentIndex", parentIndex);

        outState.putString("CoursePrivID", coursePrivID);
        outState.putString("CourseResID", courseResID);
        outState.putBoolean("canAddAcountLog", canAddAcountLog);
        outState.putString("classId", classId);
        outState.putString("courseitemid", courseitemid);
        outState.putString("resourceName", resourceName);
        outState.putBoolean("postXapi", postXapi);
        outState.putString("courseName", courseName);
        outState.putString("groupId", groupId);
        outState.putString("groupName", groupName);
        outState.putString("linkUnitId", linkUnitId);
        outState.putString("linkUnitName", linkUnitName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);

        // The arguments go into outState before super runs, so a re-created activity can rebuild
        // the same fragment arguments in onCreate.
        super.onSaveInstanceState(outState);
    }

    //点击目录
    @Override
    public void clickCatalog(DocCatalogBean catalogBean) {
        // An existing fragment loads the chosen chapter in place; without one a new fragment is
        // created at that chapter. Either way the drawer then closes.
        if (relationDocFragment != null) {
            String directorycode = null;
            // Same CHP prefix rule as in showCatalogs.
            if (!TextUtils.isEmpty(catalogBean.getDirectorycode())) {
                directorycode = "CHP" + catalogBean.getDirectorycode();
            }
            relationDocFragment.getArticleContent(catalogBean.getCode(), directorycode, false);
        } else {
            relationDocFragment = RelationDocFragment.newInstance(catalogBean.getCode(), courseId, courseItemId, canAddRelation,
                    isBook, position, parentIndex, eisbn, relationBookName, authorName, relationSource,
                    postXapi);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, relationDocFragment).commitAllowingStateLoss();
        }
        closeMenu();
    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // The event data must be a Boolean. True opens the left drawer only if it is closed; false
        // closes it.
        if (StringUtils.equals(event.getAction(), "openVideoCatalog")) {
            boolean isOpen = (boolean) event.getData();
            if (isOpen) {
                if (!idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    idDrawerLayout.openDrawer(Gravity.LEFT);
                }
            } else {
                idDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        } else if (StringUtils.equals(event.getAction(), "literatureOpenOther")) {
            //打开别的页面
            isOpenOther = true;
        } else if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                boolean isOpen = (boolean) event.getData();
                // While timing, a true event stops the timer, marks the pause as coming from the
                // home key and posts Completed at once. A later event while the timer is stopped
                // only by that pause restarts it and resets startTime. A non-Boolean data value is
                // caught and printed.
                if (isOpen && isStartAcount) {
                    //暂停发属性
                    isStartAcount = false;
                    isHomePause = true;
                    //发属性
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private boolean isOpenOther = false;//打开其他界面
    private boolean isHomePause = false;//home键
    private boolean isStartAcount = false;

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The first resume, and any resume after the timer stopped, starts timing again from now.
        // A resume after another page was opened only clears isOpenOther, because onPause left the
        // timer running.
        if (!isOpenOther && !isStartAcount) {
            isStartAcount = true;
            xapiStartTime = DateUtils.getSystemDate();
        } else if (isOpenOther) {
            isOpenOther = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Posts up to two independent statements, each spanning xapiStartTime to now. The course
     * statement needs canAddAcountLog, and its activityId joins four ids with slashes, so "c1",
     * "k2", "i3" and "r4" give "c1/k2/i3/r4". The resource statement needs postXapi.
     */
    private void postCompleted() {
        if (canAddAcountLog) {
            XApiUtil.postStatement(XApiBean.builder()
                    .action("Completed")
                    .actionName("\u6253\u5f00\u5173\u8054\u6587\u4ef6")
                    .activityId(String.format("%s/%s/%s/%s", courseId, classId, courseitemid, courseResID))
                    .activityName(resourceName)
                    .activityType("rel-literature")
                    .courseUserName(teacherName)
                    .classStuNum(classMemberCount)
                    .className(className)
                    .classId(classId)
                    .courseId(courseId)
                    .courseName(courseName)
                    .groupId(groupId)
                    .groupName(groupName)
                    .linkUnitId(linkUnitId)
                    .linkUnitName(linkUnitName)
                    .linkBranchId(linkBranchId)
                    .startTime(xapiStartTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }

        if (postXapi) {
            XApiUtil.postPmphResourceStatement(PmphResourceXApiBean.builder()
                    .action("Completed")
                    .actionName("\u8d44\u6e90\u4e2d\u5fc3\u4eba\u536b\u4e34\u5e8a\u77e5\u8bc6\u5e93\uff08\u6559\u5e08\uff09")
                    .isbn(eisbn)
                    .bookName(relationBookName)
                    .activityType("pmphLiterature")
                    .location("relation_add")
                    .startTime(xapiStartTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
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

    /**
     * A no-op when the view is not bound or the drawer is already closed.
     */
    private void closeMenu() {
        if (idDrawerLayout != null && idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            idDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private String startTime, xapiStartTime;

    @Override
    protected void onDestroy() {
        // Saves the log a last time with the end time and then sends the stored logs.
        super.onDestroy();
        if (canAddAcountLog) {//学习记录---相关资源
            StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, DateUtils.getSystemDate(), logId);
            StatisticsLogUtil.sendStatisticsLog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (canAddAcountLog) {//学习记录---相关资源
            // Each pause saves the log under the same logId with the current time as its end, so
            // the stored entry follows the latest pause.
            StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, -1, "relResource", null, startTime, DateUtils.getSystemDate(), logId);
        }

        // Completed is posted here only when this pause ends a timed session: not when another
        // page opened, and not after a home-key pause already posted it.
        if (!isOpenOther && !isHomePause && isStartAcount) {
            isStartAcount = false;
            isHomePause = false;
            postCompleted();
        }
    }
}
