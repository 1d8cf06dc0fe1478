/*
 * Shows a textbook's related content in a main pane, with an optional chapter catalog in a left
 * drawer, and logs how long it is viewed. Its state comes from the launching intent or from a
 * restored bundle. initView asks the presenter for the book version. The version callback either
 * shows one article directly or requests the catalog, whose callback fills the drawer and opens
 * the first chapter. Timing is kept in shared fields across the pause/resume handlers and an event
 * bus: a statistics log is saved per visible span, and an xAPI "Completed" statement is posted
 * when a viewing session ends.
 */
package com.obnerio.course.courseware.textbook;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.course.courseware.textbook.mvp.content.TextbookContentContract;
import com.obnerio.course.courseware.textbook.mvp.content.TextbookContentPresenter;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawer view is bound through the BindView field, so it is only usable after binding has run.
 * The presenter is created by createPresenter and is reached through the inherited presenter
 * field.
 */
public class LookRelationTextbookActivity extends BaseMvpActivity<TextbookContentPresenter> implements TextbookContentContract.View, TextbookCatalogFragment.CatalogFragmentInterface {

    @BindView(R.id.id_drawerLayout)
    DrawerLayout idDrawerLayout;

    /**
     * Content pane fragment. It is null until the version or catalog callback creates it, so every
     * use is guarded. It is also replaced whenever a new instance is committed.
     */
    private RelationTextbookFragment relationDocFragment;
    private String articleId;
    private String courseId;
    private String courseItemId;
    private String eisbn;
    /**
     * Catalog entries from the last showCatalogs call; null when the catalog was never loaded, as
     * in non-book mode.
     */
    private List<DocCatalogBean> docCatalogBeans;

    private String relationSource;
    public String relationBookName;
    public String authorName;
    private boolean canAddRelation;
    private boolean isBook = false;
    /**
     * Position and parent index come from the caller and are passed unchanged to each content
     * fragment; -1 marks them as absent.
     */
    private int position = -1;
    private int parentIndex;
    private String courseResID;
    private String coursePrivID;
    private int resourcetype;
    /**
     * Part of eisbn before its first underscore, sent to the version lookup.
     */
    private String eisbnVersion;
    private String type;
    /**
     * resourceStartTime is set when the version arrives and is used by the home-change log.
     * startTime marks the start of the current visible session and feeds the pause and destroy
     * logs and the Completed statement.
     */
    private String resourceStartTime;
    private String startTime;
    private boolean isRelationType;

    public RelationTextbookFragment getRelationDocFragment() {
        return relationDocFragment;
    }

    public List<DocCatalogBean> getDocCatalogBeans() {
        return docCatalogBeans;
    }

    @Override
    protected TextbookContentPresenter createPresenter() {
        return new TextbookContentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_course_video_layout;
    }

    /**
     * When false, no statistics logs are saved and no xAPI statements are sent.
     */
    private boolean canAddAcountLog = false;

    private boolean isShowAllBook = false;

    /**
     * Stays -1 until the first statistics save in getBookVersionSuccess returns an id. Later saves
     * pass it back, so they refer to that same record.
     */
    private long logId = -1;

    private String actionName, activityId, activityName, activityType, courseName, className, teacherName, classMemberCount,
            courseItemName, groupId, groupName, classId,courseitemid, resourceName, linkBranchId;
    private int resourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Every field is read from the bundle after a recreation, otherwise from the intent, and
        // this happens before super.onCreate. The keys must match those written in
        // onSaveInstanceState, including the mixed-case CoursePrivID, CourseResID and
        // Resourcetype.
        if(savedInstanceState != null){
            articleId = savedInstanceState.getString("articleId");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            eisbn = savedInstanceState.getString("eisbn");
            relationSource = savedInstanceState.getString("relationSource");
            relationBookName = savedInstanceState.getString("relationBookName");
            authorName = savedInstanceState.getString("authorName");
            canAddRelation = savedInstanceState.getBoolean("canAddRelation", false);
            isBook = savedInstanceState.getBoolean("isBook", false);
            isRelationType = savedInstanceState.getBoolean("isRelationType", false);
            position = savedInstanceState.getInt("position", -1);
            parentIndex = savedInstanceState.getInt("parentIndex", -1);
            coursePrivID = savedInstanceState.getString("CoursePrivID");
            courseResID = savedInstanceState.getString("CourseResID");
            resourcetype = savedInstanceState.getInt("Resourcetype", -1);
            type = savedInstanceState.getString("type");
            canAddAcountLog = savedInstanceState.getBoolean("canAddAcountLog", false);
            isShowAllBook = savedInstanceState.getBoolean("isShowAllBook", false);

            actionName = savedInstanceState.getString("actionName");
            activityId = savedInstanceState.getString("activityId");
            activityName = savedInstanceState.getString("activityName");
            activityType = savedInstanceState.getString("activityType");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            courseItemName = savedInstanceState.getString("courseItemName");
            groupId = savedInstanceState.getString("groupId");
            groupName = savedInstanceState.getString("groupName");
            classId = savedInstanceState.getString("classId");
            courseitemid = savedInstanceState.getString("courseitemid");
            resourceName = savedInstanceState.getString("resourceName");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            // Bundle.getInt defaults to 0 here, not 7. onSaveInstanceState always writes this key,
            // so the restored value is the one saved.
            resourceType = savedInstanceState.getInt("resourceType");
        }else{
            articleId = getIntent().getStringExtra("articleId");
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            eisbn = getIntent().getStringExtra("eisbn");
            relationSource = getIntent().getStringExtra("relationSource");
            relationBookName = getIntent().getStringExtra("relationBookName");
            authorName = getIntent().getStringExtra("authorName");
            canAddRelation = getIntent().getBooleanExtra("canAddRelation", false);
            isRelationType = getIntent().getBooleanExtra("isRelationType", false);
            isBook = getIntent().getBooleanExtra("isBook", false);
            position = getIntent().getIntExtra("position", -1);
            parentIndex = getIntent().getIntExtra("parentIndex", -1);
            coursePrivID = getIntent().getStringExtra("CoursePrivID");
            courseResID = getIntent().getStringExtra("CourseResID");
            resourcetype = getIntent().getIntExtra("Resourcetype", -1);
            type = getIntent().getStringExtra("type");
            canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
            isShowAllBook = getIntent().getBooleanExtra("isShowAllBook", false);
            actionName = getIntent().getStringExtra("actionName");
            activityId = getIntent().getStringExtra("activityId");
            activityName = getIntent().getStringExtra("activityName");
            activityType = getIntent().getStringExtra("activityType");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            courseItemName = getIntent().getStringExtra("courseItemName");
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            classId = getIntent().getStringExtra("classId");
            courseitemid = getIntent().getStringExtra("courseitemid");
            resourceName = getIntent().getStringExtra("resourceName");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            // An intent without resourceType gives 7.
            resourceType = getIntent().getIntExtra("resourceType", 7 );
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * isOpenOther is set by the literatureOpenOther event, so the next pause does not end the
     * session. isStartAcount is true while a viewing session is running, from onResume until the
     * pause that posts Completed.
     */
    private boolean isOpenOther = false;
    private boolean isHomePause = false;
    private boolean isStartAcount = false;

    @Override
    protected void initView() {
        // The scrim is transparent because the listener below slides the content aside, rather
        // than dimming it under the drawer.
        idDrawerLayout.setDrawerListener(listen);
        idDrawerLayout.setScrimColor(Color.TRANSPARENT);
        setDrawerLeftEdgeSize(idDrawerLayout);


        if(eisbn != null){
            // For example, "978X_2" gives "978X". A value with no underscore is used whole, and a
            // null eisbn leaves eisbnVersion null for the lookup below.
            eisbnVersion = eisbn.split("_")[0];
        }

        presenter.getBookVersion(eisbnVersion);

        // The Attended statement is sent only for the two opening action names compared below.
        // Other action names still get resourceStartTime set.
        if(canAddAcountLog){
            resourceStartTime = DateUtils.getSystemDate();

            if(StringUtils.equals(actionName, "打开一个教材") || StringUtils.equals(actionName, "打开一个PBL")) {
                XApiUtil.postXapi("Attended", actionName, activityType, activityId, activityName, courseName,
                        classId, courseId, courseName, className, classMemberCount,teacherName,groupId,groupName,
                        courseItemId,courseItemName,linkBranchId,null,null);
            }
        }
    }

    @Override
    public void showCatalogs(List<DocCatalogBean> docCatalogBeans) {
        this.docCatalogBeans = docCatalogBeans;
        TextbookCatalogFragment fragment = TextbookCatalogFragment.newInstance((ArrayList)docCatalogBeans);
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, fragment).commitAllowingStateLoss();
        if(docCatalogBeans != null && docCatalogBeans.size() > 0){
            relationDocFragment = RelationTextbookFragment.newInstance(docCatalogBeans.get(0).getCode(), courseId, eisbn, canAddRelation, isBook, position, parentIndex, isRelationType, courseItemId, relationBookName, authorName, relationSource, isShowAllBook, resourceType);

            // A directory code "3" becomes secondary id "CHP3"; an empty or null code gives null.
            String secondaryId = TextUtils.isEmpty(docCatalogBeans.get(0).getDirectorycode()) ? null : ("CHP" + docCatalogBeans.get(0).getDirectorycode());
            relationDocFragment.setSecondaryId(secondaryId);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, relationDocFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void relationSuccess(List<ResourceBean> data, String code) {

    }

    @Override
    public void relationSuccess() {

    }

    @Override
    public void relationError() {

    }

    @Override
    public void getDataError() {
        finish();
    }

    @Override
    public void showDocs(ArticleInfo articleInfo) {

    }

    DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            View mContent = idDrawerLayout.getChildAt(0);
            // scale is 1 - slideOffset, so the shift equals drawer width times slideOffset. For
            // example, a 300px drawer at offset 0.5 moves the content 150px right, keeping it
            // beside the drawer.
            float scale = 1 - slideOffset;

            mContent.setTranslationX(drawerView.getMeasuredWidth() * (1 - scale));
            mContent.invalidate();

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Tells the content fragment whether the drawer is open so it can update its menu
            // icon.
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

    /**
     * 通过反射修改DrawerLayout左侧菜单的边缘拖拽范围
     */
    private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
        // Reads DrawerLayout's private left ViewDragHelper and sets its private edge size to 30dp,
        // which widens the strip from which a swipe can open the drawer. If a field name is
        // missing or access fails, the exception is swallowed and the default edge size stays.
        if (drawerLayout == null) return;

        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);

            // 设置新的边缘大小
            edgeSizeField.setInt(leftDragger, DeviceUtil.dip2px(30.0F));
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads back after a recreation. It runs before super
        // so the base class saves its own state too.
        outState.putString("articleId",articleId);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("eisbn", eisbn);
        outState.putString("relationSource", relationSource);
        outState.putString("relationBookName", relationBookName);
        outState.putString("authorName", authorName);
        outState.putBoolean("canAddRelation", canAddRelation);
        outState.putBoolean("isRelationType", isRelationType);
        outState.putBoolean("isBook", isBook);
        outState.putInt("position", position);
        outState.putInt("parentIndex", parentIndex);
        outState.putString("CoursePrivID", coursePrivID);
        outState.putString("CourseResID", courseResID);
        outState.putBoolean("canAddAcountLog", canAddAcountLog);
        outState.putBoolean("isShowAllBook", isShowAllBook);
        outState.putString("type", type);
        outState.putInt("Resourcetype", resourcetype);

        outState.putString("actionName", actionName);
        outState.putString("activityId", activityId);
        outState.putString("activityName", activityName);
        outState.putString("activityType", activityType);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("courseItemName", courseItemName);
        outState.putString("groupId", groupId);
        outState.putString("groupName", groupName);
        outState.putString("classId", classId);
        outState.putString("courseitemid", courseitemid);
        outState.putString("resourceName", resourceName);
        outState.putString("linkBranchId", linkBranchId);
        outState.putInt("resourceType", resourceType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void clickCatalog(DocCatalogBean catalogBean) {
        // An existing content fragment just loads the chosen chapter. Otherwise a new one is
        // created with the chapter code only, with no secondary id set. The drawer closes in both
        // cases.
        if(relationDocFragment != null){
            String secondaryId = TextUtils.isEmpty(catalogBean.getDirectorycode()) ? null : ("CHP" + catalogBean.getDirectorycode());
            relationDocFragment.getArticleContent(catalogBean.getCode(), secondaryId, true);
        }else{
            relationDocFragment = RelationTextbookFragment.newInstance(catalogBean.getCode(),  courseId, eisbn, canAddRelation, isBook, position, parentIndex,isRelationType, courseItemId, relationBookName, authorName, relationSource, isShowAllBook, resourceType);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, relationDocFragment).commitAllowingStateLoss();
        }
        closeMenu();
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Event data is cast to boolean, so these actions must carry a Boolean payload. true opens
        // the drawer if it is closed; false closes it.
        if(StringUtils.equals(event.getAction(), "openVideoCatalog")){
            boolean isShowCatalog = (boolean)event.getData();
            if(isShowCatalog){
                if (!idDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    idDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }else{
                idDrawerLayout.closeDrawer(Gravity.LEFT);
            }

        }else if(StringUtils.equals(event.getAction(), "homeChange")){
            // A true payload saves a log from resourceStartTime to now and posts Completed, but
            // only when logging is enabled.
            boolean close = (boolean) event.getData();
            if(canAddAcountLog) {
                if (close) {
                    StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, resourcetype, type, null, resourceStartTime, DateUtils.getSystemDate(), logId);
                    postComplete();
                }
            }
        }else if(StringUtils.equals(event.getAction(), "literatureOpenOther")){
            // Marks that another screen is being opened from here, so the next onPause skips
            // Completed and the next onResume keeps the running session.
            isOpenOther = true;
        }

    }

    /**
     * 关闭菜单
     */
    private void closeMenu(){
        // Null-checked because it can run before the drawer is bound or after it is released.
        if(idDrawerLayout != null && idDrawerLayout.isDrawerOpen(Gravity.LEFT)){
            idDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last span from startTime, then sends the stored logs. super.onDestroy has
        // already run at this point.
        if(canAddAcountLog){
            StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, resourcetype, type, null, startTime, DateUtils.getSystemDate(), logId);
            StatisticsLogUtil.sendStatisticsLog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(canAddAcountLog){
            // A log is saved on every pause with logging enabled, covering startTime to now.
            StatisticsLogUtil.saveStatisticsLog(coursePrivID, courseResID, resourcetype, type, null, startTime, DateUtils.getSystemDate(), logId);
        }

        // Ends the session only when no other screen was opened and a session is running. The
        // flags are cleared first so that resuming starts a new session with a fresh startTime.
        if(!isOpenOther && !isHomePause && isStartAcount) {
            isStartAcount = false;
            isHomePause = false;
            postComplete();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A new session starts only when none is running and no other screen was opened. A return
        // from an opened screen clears the flag and keeps the old startTime.
        if(!isOpenOther && !isStartAcount) {
            isStartAcount = true;

            startTime = DateUtils.getSystemDate();
        }else if(isOpenOther) {
            isOpenOther = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void getBookVersionSuccess(String code) {
        // eisbn is replaced by the code the server returns, and that code is what the fragment and
        // the catalog request receive.
        eisbn = code;
        // In non-book mode the drawer is locked closed and articleId is shown directly. Book mode
        // waits for showCatalogs instead.
        if(!isBook) {
            idDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            relationDocFragment = RelationTextbookFragment.newInstance(articleId, courseId, eisbn, canAddRelation, isBook, position, parentIndex, isRelationType, courseItemId, relationBookName, authorName, relationSource, isShowAllBook, resourceType);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, relationDocFragment).commitAllowingStateLoss();
        }else{
            presenter.getCatalog(eisbn);
        }
        if(canAddAcountLog){
            resourceStartTime = DateUtils.getSystemDate();

            startTime = DateUtils.getSystemDate();
            // Saves a record with no end time, and its returned id is kept for later saves.
            logId = StatisticsLogUtil.saveStatisticsLog(coursePrivID,courseResID,resourcetype,type,null,resourceStartTime,null,logId);
        }
    }

    @Override
    public void getBookVersionError() {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch passes its coordinates to the content fragment before the normal dispatch,
        // so the fragment knows where its popup should appear.
        int y = (int) event.getY();
        int x = (int) event.getX();
        if(relationDocFragment != null) {
            relationDocFragment.setPopPosXAndY(x, y);
        }
        return super.dispatchTouchEvent(event);
    }

    private void postComplete(){
        if(canAddAcountLog) {
            // Sends a Completed statement for the span from startTime to now.
            XApiUtil.postXapi("Completed", actionName, activityType, activityId, activityName, courseName,
                    classId, courseId, courseName, className, classMemberCount,teacherName,groupId,groupName,
                    courseItemId,courseItemName,linkBranchId,startTime,DateUtils.getSystemDate());
        }

    }

    @Override
    public void finishRefresh() {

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

    public NBSTraceUnit _nbs_trace;

}
