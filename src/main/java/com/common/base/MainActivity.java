/*
 * Hosts the bottom-tab home screen, which switches five fragments (book shelf, shop, course,
 * personal centre and question bank) inside one container by hiding and showing them instead of
 * recreating them. On creation it sends users who are not logged in to the login screen, records
 * the user profile with the analytics SDK and registers a connectivity receiver. Through
 * checkDeviceIsBindSuccess it then requests presenter data, resumes pending downloads and unzips,
 * and starts a periodic statement upload. Presenter callbacks and event-bus actions update badges,
 * log out, purge downloads, toggle Wi-Fi pauses or open screens. showFragment keeps currentSelect
 * and currentFragment in step, and currentSelect survives recreation through the saved-instance
 * bundle.
 */
package com.common.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.mvp.MainContract;
import com.common.base.mvp.MainPresenter;
import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.download.unzip.UnZipManager;
import com.common.intent.DialogIntentIrenwei;
import com.common.model.download.DownloadModelManager;
import com.common.sensors.JXPTSensorsDataEvent;
import com.common.umeng.UmengEventUtil;
import com.common.video.download.DownloadVideoManager;
import com.google.gson.Gson;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileAcessUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.elnelio.reader.ReaderActivity;
import com.tortetec.exam.teacher.ui.fragment.ExerciseFg;
import com.tortetec.exam_android.MainFragment;
import com.tortetec.exam_android.common.KeyBackInterceptor;
import com.tortetec.exam_android.increment.util.OffLineAysncAllChoiceUtil;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.index.CourseFragment;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.AppUpdateManage;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptManage;
import com.obnerio.download.UnZipPptTask;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.login.LoginActivity;
import com.obnerio.main.BookDetailActivity;
import com.obnerio.main.MainShelfFragment;
import com.obnerio.main.bean.QrcodeBean;
import com.obnerio.mine.MineFragment;
import com.obnerio.mine.bean.PushLogList;
import com.obnerio.shop.CourseShopFragment;
import com.obnerio.shop.GoodsDetailActivity;
import com.obnerio.shop.model.ShopItem;
import com.obnerio.shop.utils.CacheGoodsUtils;
import com.obnerio.utils.ConnectionChangeReceiver;
import com.obnerio.utils.QrcodeParseUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The presenter comes from createPresenter, and its results arrive through the MainContract.View
 * callbacks catalogListData and getPushLog.
 */
public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.View {

    /**
     * Tab identifiers; currentSelect always holds one of these five values, and onClick and
     * showFragment branch on them.
     */
    private final int SHOW_ZENGZHI = 1, SHOW_SHOP = 2, SHOW_COURSE = 3, SHOW_MINE = 4, SHOW_QUESTIONS = 5;

    /**
     * Static, so its value outlives this instance. The first back press sets it, and the EXIT_CODE
     * message posted two seconds later clears it.
     */
    private static boolean isExit = false;
    /**
     * Shares mHandler's switch with the QrcodeParseUtil message codes, so its value has to differ
     * from all of theirs.
     */
    private static final int EXIT_CODE = 9999;
    /**
     * The fragment showFragment last made visible; the next switch hides it before showing the new
     * one.
     */
    private Fragment currentFragment;

    @BindView(R.id.image_add_value)
    ImageView imageAddValue;
    @BindView(R.id.image_questions)
    ImageView imageQuestions;
    @BindView(R.id.image_gobuy)
    ImageView imageGobuy;
    @BindView(R.id.image_course)
    ImageView imageCourse;
    @BindView(R.id.image_mine)
    ImageView imageMine;
    @BindView(R.id.tv_add_value)
    TextView tvAddValue;
    @BindView(R.id.tv_gobuy)
    TextView tvGobuy;
    @BindView(R.id.tv_questions)
    TextView tvQuestions;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tvNewBuy)
    TextView tvNewBuy;
    @BindView(R.id.tvNewVersion)
    TextView tvNewVersion;
    /**
     * Overlay above the content. While the promotional dialog is up it is made clickable and
     * focusable with a dark background so taps do not reach the tab underneath; closing the dialog
     * or choosing the personal-centre tab resets it.
     */
    @BindView(R.id.main_content_frame_no_click)
    FrameLayout mainContentFrameNoClick;
    /**
     * The tab fragments are created lazily in showFragment on first use and then reused for the
     * life of this activity.
     */
    private MainShelfFragment mainShelfFragment;
    private MainFragment mainFragment;
    private ExerciseFg exerciseFragment;
    private CourseFragment courseFragment;
    private CourseShopFragment shopFragment;
    private MineFragment mineFragment;

    /**
     * Defaults to the course tab. onCreate overwrites it from saved state, and initView switches
     * it to the shop when a goods id arrived.
     */
    private int currentSelect = SHOW_COURSE;
    //注册网络监听
    private ConnectionChangeReceiver myReceiver;
    /**
     * Taken from the launching intent's "id" extra only on a fresh start, so a recreated activity
     * does not open the goods detail a second time.
     */
    private String goodsId;
    /**
     * Tab label reported with popup analytics. It is updated by each tab click except the
     * personal-centre tab, and read when the dialog is shown or its buttons are pressed.
     */
    private String click_name = "课程";
    private DialogIntentIrenwei dialogIntentIrenwei;
    /**
     * True from the moment the dialog is first built until its close button is pressed. While it
     * is true, every tab switch except the personal-centre tab shows the dialog again.
     */
    private boolean isShow = false;
    /**
     * The four flags make the per-tab popupCount event fire at most once per activity instance: A
     * for course, B for question bank, C for shelf and D for shop.
     */
    private boolean isFirstA = true;
    private boolean isFirstB = true;
    private boolean isFirstC = true;
    private boolean isFirstD = true;
    /**
     * Fallback page opened in a browser chooser when the other app's activity cannot be started.
     */
    private String jumpUrl = "http://shop.example/shop_h5/mine/download/?applicationCode=5";

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before any other work so the creation timing covers super.onCreate as
        // well.
        NBSTraceEngine.startTracing(getClass().getName());
        // currentSelect and goodsId are assigned before super.onCreate, and initView reads both of
        // them.
        if (savedInstanceState != null) {
            currentSelect = savedInstanceState.getInt("currentSelect", SHOW_COURSE);
        } else if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("id");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates to the superclass; back handling for this screen lives in onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        // Login guard. Without a login user the activity opens LoginActivity, finishes itself and
        // returns, so nothing below runs; everything below dereferences getLoginUser().
        if (UserService.getInstance().getLoginUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        NBSAppAgent.setUserIdentifier(UserService.getInstance().getLoginUser().getUserName());
        // Profile upload to the analytics SDK. Any exception, from JSONObject.put or from a null
        // getter, is printed and swallowed so startup continues.
        try{
            JSONObject properties = new JSONObject();
            properties.put("account_name", UserService.getInstance().getLoginUser().getUserName());
            properties.put("user_name", UserService.getInstance().getLoginUser().getRealName());
            properties.put("user_phone", UserService.getInstance().getLoginUser().getMobile());
            // Only the roles Teacher, Common and Admin receive a label. Any other role leaves
            // user_role null, and org.json's put with a null value removes the key instead of
            // storing it.
            String user_role=null;
            if(StringUtils.equals(UserService.getInstance().getLoginUser().getRole(),"Teacher")){
                user_role="教师";
            }else if(StringUtils.equals(UserService.getInstance().getLoginUser().getRole(),"Common")){
                user_role="学生";
            }else if(StringUtils.equals(UserService.getInstance().getLoginUser().getRole(),"Admin")){
                user_role="管理员";
            }
            properties.put("tk_user_role",user_role);
            properties.put("tk_top_org_id", UserService.getInstance().getLoginUser().getBranchId());
            if(!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getBranchName())){
                // Keeps only the first ';'-separated segment of the branch name; for example "A;B"
                // becomes "A".
                properties.put("tk_top_org_name", UserService.getInstance().getLoginUser().getBranchName().split(";")[0]);
            }
            SensorsDataAPI.sharedInstance().login(UserService.getInstance().getLoginUser().getUserName());
            SensorsDataAPI.sharedInstance().profileSet(properties);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Registered only on this path, which is why onDestroy checks myReceiver for null: an
        // activity that left through the login guard never registers it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, filter);
        // With a goods id, the shop tab is preselected and the goods detail opens on top, and the
        // catalog request is skipped. Otherwise loadCatalogData(0) runs, and its result comes back
        // in catalogListData.
        if (!StringUtils.isEmpty(goodsId)) {
            currentSelect = SHOW_SHOP;
            startActivity(new Intent(getContext(), GoodsDetailActivity.class).putExtra("id", goodsId));
        }else {
            presenter.loadCatalogData(0);
        }
        // The tab has to be shown before checkDeviceIsBindSuccess, whose dialog and overlay sit on
        // top of the content frame.
        showFragment(currentSelect);
        checkDeviceIsBindSuccess();
    }

    @OnClick({R.id.view_add_value, R.id.view_questions, R.id.view_gobuy, R.id.view_course, R.id.view_mine})
    public void onClick(View v) {
        // Each enter call is paired with exactly one onClickEventExit and trackViewOnClick, both
        // on the early return for an already-selected tab and at the end of the method.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.view_add_value:
                // Tapping the tab that is already selected does nothing beyond the instrumentation
                // calls: no analytics event, no fragment transaction and no popup.
                if (currentSelect == SHOW_ZENGZHI) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                JXPTSensorsDataEvent.clickTab(getString(R.string.bottom_zengzhi));
                showFragment(SHOW_ZENGZHI);
                click_name = "教材";
                // Reshowing the popup on a tab switch is gated on isShow. The overlay is
                // re-enabled each time, but popupCount is sent only on this tab's first visit.
                if(isShow){
                    dialogIntentIrenwei.show();
                    if(isFirstC){
                        JXPTSensorsDataEvent.popupCount("http://shop.example/shop_h5/mine/download/",click_name);
                        isFirstC=false;
                    }
                    mainContentFrameNoClick.setClickable(true);
                    mainContentFrameNoClick.setFocusable(true);
                    mainContentFrameNoClick.setBackgroundResource(R.color.black99);
                }
                break;
            case R.id.view_gobuy:
                if (currentSelect == SHOW_SHOP) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                JXPTSensorsDataEvent.clickTab(getString(R.string.bottom_shop));
                showFragment(SHOW_SHOP);
                // Opening the shop clears the new-items badge that catalogListData set.
                tvNewBuy.setVisibility(View.GONE);
                click_name = "商城";
                if(isShow){
                    dialogIntentIrenwei.show();
                    if(isFirstD){
                        JXPTSensorsDataEvent.popupCount("http://shop.example/shop_h5/mine/download/",click_name);
                        isFirstD=false;
                    }
                    mainContentFrameNoClick.setClickable(true);
                    mainContentFrameNoClick.setFocusable(true);
                    mainContentFrameNoClick.setBackgroundResource(R.color.black99);
                }
                break;
            case R.id.view_course:
                if (currentSelect == SHOW_COURSE) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                JXPTSensorsDataEvent.clickTab(getString(R.string.bottom_courses));
                showFragment(SHOW_COURSE);
                click_name = "课程";
                if(isShow){
                    dialogIntentIrenwei.show();
                    if(isFirstA){
                        JXPTSensorsDataEvent.popupCount("http://shop.example/shop_h5/mine/download/",click_name);
                        isFirstA=false;
                    }
                    mainContentFrameNoClick.setClickable(true);
                    mainContentFrameNoClick.setFocusable(true);
                    mainContentFrameNoClick.setBackgroundResource(R.color.black99);
                }
                break;
            case R.id.view_mine:
                if (currentSelect == SHOW_MINE) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                JXPTSensorsDataEvent.clickTab(getString(R.string.bottom_mycenter));
                showFragment(SHOW_MINE);
                // The personal-centre tab hides the dialog and releases the overlay, but leaves
                // isShow set, so the next other tab shows the popup again.
                if(dialogIntentIrenwei!=null){
                    dialogIntentIrenwei.dismiss();
                    mainContentFrameNoClick.setClickable(false);
                    mainContentFrameNoClick.setFocusable(false);
                    mainContentFrameNoClick.setBackgroundResource(R.color.black00);
                }
                break;
            case R.id.view_questions:
                if (currentSelect == SHOW_QUESTIONS) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                JXPTSensorsDataEvent.clickTab(getString(R.string.bottom_questions));
                // Setting click_name before or after showFragment makes no difference, because
                // showFragment never reads it.
                click_name = "题库";
                showFragment(SHOW_QUESTIONS);
                if(isShow){
                    dialogIntentIrenwei.show();
                    if(isFirstB){
                        JXPTSensorsDataEvent.popupCount("http://shop.example/shop_h5/mine/download/",click_name);;
                        isFirstB=false;
                    }
                    mainContentFrameNoClick.setClickable(true);
                    mainContentFrameNoClick.setFocusable(true);
                    mainContentFrameNoClick.setBackgroundResource(R.color.black99);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showFragment(int select) {
        // Every branch of the switch assigns fragment. The code after the switch dereferences it,
        // so select must be one of the five tab constants.
        Fragment fragment = null;
        switch (select) {
            case SHOW_ZENGZHI://教材
                UmengEventUtil.addEvent(this, "com.jxzs.zengzhitab",null);
                if (mainShelfFragment == null) {
                    mainShelfFragment = new MainShelfFragment();
                }
                JXPTSensorsDataEvent.tabview(getString(R.string.bottom_zengzhi));
                fragment = mainShelfFragment;
                break;
            case SHOW_SHOP://商城
                UmengEventUtil.addEvent(this, "com.jxzs.shoptab",null);
                if (shopFragment == null) {
                    shopFragment = new CourseShopFragment();
                }
                fragment = shopFragment;
                JXPTSensorsDataEvent.tabview(getString(R.string.bottom_shop));
                break;
            case SHOW_COURSE://课程
                // Every switch to the course tab, including the first one during initView, asks
                // the presenter for a single-login check.
                presenter.singleLoginCheck();
                UmengEventUtil.addEvent(this, "com.jxzs.coursetab",null);
                if (courseFragment == null) {
                    // The extras "From", "courseprivid" and "Action" of the launching intent are
                    // read only when the course fragment is first created. Later intents do not
                    // change them.
                    courseFragment = CourseFragment.newInstance(getIntent().getStringExtra("From"), getIntent().getStringExtra("courseprivid"),
                            getIntent().getStringExtra("Action"));
                }
                fragment = courseFragment;
                JXPTSensorsDataEvent.tabview(getString(R.string.bottom_courses));
                break;
            case SHOW_MINE://我的
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                fragment = mineFragment;
                JXPTSensorsDataEvent.tabview(getString(R.string.bottom_mycenter));
                break;
            case SHOW_QUESTIONS://题库
                UmengEventUtil.addEvent(this, "com.jxzs.tktab", null);
                // The role is checked on every switch. Users whose role is not "Common" get
                // ExerciseFg and the rest get MainFragment. If the role changes, both can end up
                // added under different tags.
                if (UserService.getInstance().getLoginUser() != null &&
                        !"Common".equals(UserService.getInstance().getLoginUser().getRole())) {
                    if (exerciseFragment == null) {
                        exerciseFragment = new ExerciseFg();
                    }
                    fragment = exerciseFragment;
                } else {
                    if (mainFragment == null) {
                        mainFragment = new MainFragment();
                    }
                    fragment = mainFragment;
                }
                JXPTSensorsDataEvent.tabview(getString(R.string.bottom_questions));
                break;
        }
        // Exactly one icon is selected and one label coloured, matching select; every other tab
        // falls back to the grey colour.
        imageAddValue.setSelected(select == SHOW_ZENGZHI);
        imageGobuy.setSelected(select == SHOW_SHOP);
        imageCourse.setSelected(select == SHOW_COURSE);
        imageMine.setSelected(select == SHOW_MINE);
        imageQuestions.setSelected(select == SHOW_QUESTIONS);

        tvAddValue.setTextColor(select == SHOW_ZENGZHI ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvQuestions.setTextColor(select == SHOW_QUESTIONS ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvGobuy.setTextColor(select == SHOW_SHOP ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvCourse.setTextColor(select == SHOW_COURSE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvMine.setTextColor(select == SHOW_MINE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding the previous fragment rather than removing it keeps its view and state for when
        // the user returns.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            // The tag is the class name. A fragment with that tag can already sit in the manager
            // while the field holds a new, unadded instance, for example after the system
            // recreated the activity and the fields started out null. The old one is removed so
            // that two copies do not stack in the container.
            if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null) {
                ft.remove(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
            }
            ft.add(R.id.main_content_frame, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        // Both fields are updated before the commit, so code running after showFragment returns
        // already sees the new tab.
        currentFragment = fragment;
        currentSelect = select;
        // commitAllowingStateLoss lets a switch, such as one triggered from an event-bus action,
        // go through after onSaveInstanceState without throwing IllegalStateException. Such a
        // change may not be restored if the activity is later recreated.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void checkDeviceIsBindSuccess() {
        presenter.loadPptTemplate();
        // The access token is refreshed only when a stored "RefreshToken" is non-empty; a missing
        // key yields null and skips the call.
        String refreshToken = PreferenceUtil.getInstance(getApplicationContext()).getString("RefreshToken", null);
        if (!StringUtils.isEmpty(refreshToken)) {
            presenter.refreshAccessToken(refreshToken);
        }
        // The application-wide flag is cleared straight after the check, so later calls in this
        // process skip the version check unless something sets the flag again.
        if (BaseApplication.getApplication().canCheckVersion) {
            AppUpdateManage.getInstance().checkVersion(this, true);
            BaseApplication.getApplication().canCheckVersion = false;
        }
        // The shelf, subject and push-log requests are fire-and-forget here; getPushLog is the
        // callback that receives the push-log result.
        presenter.getBookShelfData();
        presenter.getUserBooksSubject();
        presenter.getPushLogList();
        // 教材下载 .
        DownloadManager.getInstance().refreshDownloadList();
        DownloadVideoManager.getInstance().refreshDownloadList();
        DownloadModelManager.getInstance().refreshDownloadList();
        //ppt下载
        DownloadPptManage.getInstance().refreshDownloadList();
        // 教材下载.
        DownloadManager.getInstance().restartAllDownload();
        DownloadVideoManager.getInstance().restartAllDownload();
        DownloadModelManager.getInstance().restartAllDownload();
        DownloadPptManage.getInstance().restartAllDownload();
        // 继续解压待解压的教材
        List<BookBean> needUnZipPdfList = DatabaseHelper.getInstance().bookDao().getUnzipBooks(DownloadState.UNZIP.value(), UserService.getInstance().getLoginUser().getUID());
        if (needUnZipPdfList != null && needUnZipPdfList.size() > 0) {
            for (BookBean book : needUnZipPdfList) {
                UnZipManager.getInstance().startUnZip(String.valueOf(book.getId()));
            }
        }
        // Queries this user's courseware with state 6. The listener below writes 6 when unzipping
        // starts and 8 when it succeeds.
        List<CoursewareInfo> needUnZipPptList = CourseDatabaseHelper.getInstance().coursewareDao().getAllUnzipPptInfo(UserService.getInstance().getLoginUser().getUID(),6);
        if (needUnZipPptList != null && needUnZipPptList.size() > 0) {
            for (final CoursewareInfo coursewareInfo : needUnZipPptList) {
                UnZipPptTask task = new UnZipPptTask(coursewareInfo.getCourseId(), coursewareInfo.getPptId(),
                        coursewareInfo.getPassword(), coursewareInfo.getResourceType(), true, coursewareInfo.getSourceid());
                // The task is stored in the manager's zipMap under its pptId before it starts,
                // replacing any earlier task under the same key.
                DownloadPptManage.getInstance().zipMap.put(coursewareInfo.getPptId(), task);
                task.setUnZipPptListener(new UnZipPptTask.UnZipPptListener() {
                    @Override
                    public void onStart() {
                        // Both callbacks update the database row and then post "pptUnzipSuccess"
                        // carrying the new pptState, so receivers distinguish the start (6) from
                        // the finish (8) by that field.
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setCourseid(coursewareInfo.getCourseId());
                        coursewareBean.setCourseitemid(coursewareInfo.getPptId());
                        coursewareBean.setPptState(6);
                        CourseDatabaseHelper.getInstance().coursewareDao().updateCourseUnzipStatus(coursewareInfo.getCourseId(), coursewareInfo.getPptId(), 6, UserService.getInstance().getLoginUser().getUID());
                        EventBusUtils.sendEvent(new Event<>("pptUnzipSuccess", coursewareBean));
                    }

                    @Override
                    public void onSuccess() {
                        CoursewareBean coursewareBean = new CoursewareBean();
                        coursewareBean.setCourseid(coursewareInfo.getCourseId());
                        coursewareBean.setCourseitemid(coursewareInfo.getPptId());
                        coursewareBean.setPptState(8);
                        CourseDatabaseHelper.getInstance().coursewareDao().updateCourseUnzipStatus(coursewareInfo.getCourseId(), coursewareInfo.getPptId(), 8, UserService.getInstance().getLoginUser().getUID());
                        EventBusUtils.sendEvent(new Event<>("pptUnzipSuccess", coursewareBean));
                    }

                    @Override
                    public void onError(String result) {

                    }
                });
                if (!task.isRunning()) {
                    // THREAD_POOL_EXECUTOR lets several unzip tasks run in parallel instead of on
                    // AsyncTask's default serial executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }

        //定时上传xapi数据
        Flowable.interval(0, PreferenceUtil.getInstance(this).getInt("xpaiPostTime", 60), TimeUnit.SECONDS).observeOn(Schedulers.io()).as(bindLifecycle()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                XApiUtil.postLocalStatement();
            }
        });
        // A class of the same name from another package, called once here outside the timer.
        com.common.xapi.XApiUtil.postLocalStatement();
        OffLineAysncAllChoiceUtil.getInstance().updateToServer();

        // Called last, so the popup appears after the startup requests have been issued.
        showIntentDialog();
    }

    // 按配置展示跳转 irenwei 应用的弹窗
    public void showIntentDialog() {
        // popupWindow and closeButton default to the empty string, so if the keys are absent no
        // popup is shown.
        SharedPreferences sharedPreferences = getSharedPreferences("intent", MODE_PRIVATE);
        String popupWindow = sharedPreferences.getString("popupWindow", "");
        String closeButton = sharedPreferences.getString("closeButton", "");
        if(popupWindow.equals("Y")){
            // The dialog is built only once per activity, and isShow is set only then. Later calls
            // just show the existing dialog again and report another popupCount.
            if(dialogIntentIrenwei == null){
                isShow = true;
                dialogIntentIrenwei = new DialogIntentIrenwei(this,new DialogIntentIrenwei.MyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        switch (v.getId()){
                            case R.id.btn_close:
                                // Closing through the button is the only path that clears isShow,
                                // which stops tab switches from reopening the popup.
                                isShow = false;
                                mainContentFrameNoClick.setClickable(false);
                                mainContentFrameNoClick.setFocusable(false);
                                mainContentFrameNoClick.setBackgroundResource(R.color.black00);
                                JXPTSensorsDataEvent.clickPopup(click_name,"点击关闭","http://shop.example/shop_h5/mine/download/","增值服务APP-Android");
                                dialogIntentIrenwei.dismiss();
                                break;
                            case R.id.btn_intent:
                                // Starts another app's activity through an explicit component. If
                                // it cannot be started, startActivity throws, and the catch opens
                                // jumpUrl in a browser chooser, or shows a toast when no activity
                                // can handle the view intent.
                                ComponentName comp = new ComponentName("com.obnerio.irenwei", "cn.pmph.splash.SplashActivity");
                                try{
                                    Intent intent = new Intent();
                                    intent.setComponent(comp);
                                    mContext.startActivity(intent);
                                }catch (Exception e){
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri uri = Uri.parse(jumpUrl);
                                    intent.setData(uri);
                                    if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                        intent.resolveActivity(mContext.getPackageManager());
                                        mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                    } else {
                                        Toast.makeText(mContext, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // The advert click is reported whether the app or the browser
                                // opened, and the dialog stays up on this path.
                                JXPTSensorsDataEvent.clickPopup(click_name,"点击广告","http://shop.example/shop_h5/mine/download/","增值服务APP-Android");
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Applied only at creation, so a later change to closeButton takes effect only in
                // a new activity instance.
                if(closeButton.equals("Y")){
                    dialogIntentIrenwei.setBtn_close();
                }
            }
            JXPTSensorsDataEvent.popupCount("http://shop.example/shop_h5/mine/download/",click_name);
            dialogIntentIrenwei.show();
            mainContentFrameNoClick.setClickable(true);
            mainContentFrameNoClick.setFocusable(true);
            mainContentFrameNoClick.setBackgroundResource(R.color.black99);
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }
    /**
     * Bound to the main looper, so both the delayed exit reset and the QR parse results sent by
     * QrcodeParseUtil.qrcodeParse run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXIT_CODE:
                    isExit = false;
                    break;
                case QrcodeParseUtil.SCAN_LOAD_ARTICLE:
                    QrcodeBean qrcodeBean = (QrcodeBean) msg.obj;
                    try {
                        // A book that is on the shelf and fully downloaded opens in the local
                        // ReaderActivity. Anything else needs a connection and opens in the online
                        // reader through openBook.
                        BookBean bookBean = mainShelfFragment != null ? mainShelfFragment.getBookBean(qrcodeBean.bookId) : null;
                        if (bookBean != null && bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                            Intent intent = new Intent(MainActivity.this, ReaderActivity.class);
                            intent.putExtra("bookId", qrcodeBean.bookId);
                            intent.putExtra("eisbn", qrcodeBean.eisbn);
                            intent.putExtra("isScanOpen", true);
                            intent.putExtra("qrcodeId", qrcodeBean.id);
                            intent.putExtra("bookImagePath", bookBean.getLogofile());
                            intent.putExtra("openType", "shelfScan");
                            intent.putExtra("isResource", mainShelfFragment.getIsresourceInfo(qrcodeBean.bookId));
                            startActivity(intent);
                        } else {
                            if (!ConnectionUtil.isConnected(MainActivity.this)) {
                                showToast(R.string.networkNotAvailable);
                                // The return leaves handleMessage from inside the try, so no
                                // further case runs.
                                return;
                            }
                            openBook(qrcodeBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case QrcodeParseUtil.SCAN_LOAD_ARTICLE_REFRESH:
                    QrcodeBean qrcodeParseBean = (QrcodeBean) msg.obj;
                    // Only results whose isResource is "1" open the book and refresh the shelf;
                    // any other value just shows the add-to-shelf toast.
                    if (!"1".equals(qrcodeParseBean.isResource)) {
                        showToast(R.string.resource_add_shelf);
                    } else {
                        if (!ConnectionUtil.isConnected(MainActivity.this)) {
                            showToast(R.string.networkNotAvailable);
                            return;
                        }
                        openBook(qrcodeParseBean);
                        if (mainShelfFragment != null) {
                            mainShelfFragment.refreshData();
                        }
                    }
                    break;
                case QrcodeParseUtil.SCAN_LOAD_NOT_GRANT:
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.is_not_have_grant));
                    // The negative button, labelled with the activate string, opens the shelf's
                    // activation dialog when the shelf exists. The positive button, labelled
                    // cancel, only dismisses.
                    builder.setNegativeButton(R.string.active, (dialog, which) -> {
                        if (mainShelfFragment != null) {
                            mainShelfFragment.showActiveDialog();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.setPositiveButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.create().show();
                    break;
                case QrcodeParseUtil.SCAN_LOAD_JH:
                    if (mainShelfFragment != null) {
                        mainShelfFragment.showActiveDialog();
                    }
                    break;
            }
        }

    };

    @Override
    public void onBackPressed() {
        try {
            // A fragment implementing KeyBackInterceptor can consume the press first, for example
            // to go back inside its own stack, and then the exit logic is skipped.
            if (currentFragment instanceof KeyBackInterceptor) {
                if (((KeyBackInterceptor) currentFragment).onKeyBackIntercept()) {
                    return;
                }
            }
            // Double-press to exit. The first press shows a toast and schedules EXIT_CODE in 2000
            // ms, which resets isExit. A second press inside that window finishes every activity
            // known to the application's activity manager.
            if (!isExit) {
                isExit = true;
                // The application context is used so the toast does not depend on this activity's
                // window.
                Toast.makeText(BaseApplication.getApplication(), R.string.click_more_logout, Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(EXIT_CODE, 2 * 1000);
            } else {
                BaseApplication.getApplication().getActivityManage().finishAll();
                super.onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商城首页目录数据与缓存不同时显示新标记并更新缓存
     */
    @Override
    public void catalogListData(List<ShopItem> shopItemList) {
        // A null list is ignored. The list is serialised to JSON and compared with the stored
        // "shopFirstPageData" string; when they differ, the shop badge is shown and the list is
        // cached again. On a first run the stored value is "", so any list, even an empty one
        // serialised as "[]", shows the badge.
        if (shopItemList != null) {
            Gson gson = new Gson();
            String cacheData = NBSGsonInstrumentation.toJson(gson, shopItemList);
            String fileData = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("shopFirstPageData", "");
            if (!StringUtils.equals(cacheData, fileData)) {
                tvNewBuy.setVisibility(View.VISIBLE);
                CacheGoodsUtils.putCatalogList("shopFirstPageData", shopItemList);
            }
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (StringUtils.equals(event.getAction(), "openBook")) {
            // Switches to the shelf tab; the activity that opens the book is not started from
            // here.
            currentSelect = SHOW_ZENGZHI;
            showFragment(currentSelect);
        } else if (StringUtils.equals(event.getAction(), "logout")) {
            logout();
        } else if (StringUtils.equals(event.getAction(), "changeDownloadedPath")) {
            // ------------下载路径变更，清除已下载的数据-----------------
            DownloadVideoManager.getInstance().removeAllDownload();
            DownloadManager.getInstance().removeAllDownload();
            FileAcessUtil.removeDownloadBookDir();
            List<BookBean> localBooks = DatabaseHelper.getInstance().bookDao().getLocalBooks(UserService.getInstance().getLoginUser().getUID());
            if (localBooks != null && localBooks.size() > 0) {
                DatabaseHelper.getInstance().bookDao().delete(localBooks.toArray(new BookBean[localBooks.size()]));
            }
            //把本地已下载的ppt数据删除
            DownloadPptManage.getInstance().removeAllDownload();
            List<DownloadPptInfo> downloadPptList = CourseDatabaseHelper.getInstance().downloadPptDao().getUserPptDownloadData(UserService.getInstance().getLoginUser().getUID());
            if (downloadPptList != null && downloadPptList.size() > 0) {
                CourseDatabaseHelper.getInstance().downloadPptDao().delete(downloadPptList.toArray(new DownloadPptInfo[downloadPptList.size()]));
            }
            //同时把本地ppt表中的数据删除
            List<CoursewareInfo> coursewareInfos = CourseDatabaseHelper.getInstance().coursewareDao().getAllPptInfo(UserService.getInstance().getLoginUser().getUID());
            if (coursewareInfos != null && coursewareInfos.size() > 0) {
                CourseDatabaseHelper.getInstance().coursewareDao().delete(coursewareInfos.toArray(new CoursewareInfo[coursewareInfos.size()]));
            }
        } else if (StringUtils.equals(event.getAction(), "changeWifiSet")) {
            //只支持wifi加载但当前网络不为wifi 停止
            if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true) && ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI) {
                DownloadManager.getInstance().allWifiPause();
                //ppt暂停下载
                DownloadPptManage.getInstance().allWifiPause();
                DownloadVideoManager.getInstance().allWifiPause();
            }
            if (!PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true) && ConnectionUtil.isConnected(BaseApplication.getApplication())) {
                DownloadManager.getInstance().restartAllWifiPause();
                //ppt wifi暂停的开始下载
                DownloadPptManage.getInstance().restartAllWifiPause();
                DownloadVideoManager.getInstance().restartAllWifiPause();
            }
        } else if (StringUtils.equals("openBookDetail", event.getAction())) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("eisbn", (String) event.getData());
            startActivity(intent);
        }else if (StringUtils.equals("homeChange", event.getAction())){
            // The event data is unboxed to a boolean. The single-login check runs only when a user
            // is logged in and the home is not reported open.
            boolean isHomeOpen=(boolean) event.getData();
            if (UserService.getInstance().getLoginUser() == null || isHomeOpen) {
                return;
            } else {
                presenter.singleLoginCheck();
            }
        }
    }

    private void logout() {
        // Before returning to login, downloads are paused rather than removed and all book and PPT
        // unzip work is stopped. FLAG_ACTIVITY_CLEAR_TASK then drops this activity and the rest of
        // the task.
        DownloadManager.getInstance().allWifiPause();
        DownloadPptManage.getInstance().allWifiPause();
        UnZipManager.getInstance().stopAllUnzip();
        DownloadPptManage.getInstance().removeAllZipThread();
        DownloadVideoManager.getInstance().allWifiPause();
        MobclickAgent.onProfileSignOff();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only with RESULT_CANCELED and with non-null data. Codes 2 and 3 are
        // forwarded to fragments that may not exist yet.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            // Request 1 carries a scanned code in "resultString". Parsing reports back
            // asynchronously through mHandler with one of the SCAN_LOAD codes handled above.
            QrcodeParseUtil.qrcodeParse(data.getStringExtra("resultString"), mHandler, this);
        } else if (requestCode == 2 & data != null & resultCode == RESULT_CANCELED & data != null) {
            // The course and personal-centre fragments receive forwarded results only if they have
            // already been created; otherwise the result is dropped.
            if (courseFragment != null) {
                courseFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 3 && resultCode == RESULT_CANCELED && data != null) {
            if (mineFragment != null) {
                mineFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 打开电子书
     */
    private void openBook(QrcodeBean qrcodeBean) {
        try {
            // Always opens the online reader. isResource is added only when the shelf fragment
            // exists, so without it the extra is absent.
            Intent intent = new Intent(MainActivity.this, OnlineReaderActivity.class);
            intent.putExtra("bookId", qrcodeBean.bookId);
            intent.putExtra("eisbn", qrcodeBean.eisbn);
            intent.putExtra("isScanOpen", true);
            intent.putExtra("qrcodeId", qrcodeBean.id);
            if (mainShelfFragment != null) {
                intent.putExtra("isResource", mainShelfFragment.getIsresourceInfo(qrcodeBean.bookId));
            }
            intent.putExtra("openType", "shelfScan");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getPushLog(BaseResult<List<PushLogList>> result) {
        String hasUnread = result.getHasUnread();
        // Each unread flag is true only when the result's field is exactly "Y". Empty, null or any
        // other value counts as read.
        boolean isDownMineTab = false;// 我的标签是否显示未读提示
        if (!StringUtils.isEmpty(hasUnread) && "Y".equals(hasUnread)) {
            isDownMineTab = true;
        } else {
            isDownMineTab = false;
        }
        String hasUnreadCourse = result.getHasUnreadCourse();
        if (!StringUtils.isEmpty(hasUnreadCourse) && "Y".equals(hasUnreadCourse)) {
            BaseApplication.mHasUnreadCourse = true;
        } else {
            BaseApplication.mHasUnreadCourse = false;
        }
        String hasUnreadDiscuss = result.getHasUnreadDiscuss();
        if (!StringUtils.isEmpty(hasUnreadDiscuss) && "Y".equals(hasUnreadDiscuss)) {
            BaseApplication.mHasUnreadDisucuss = true;
        } else {
            BaseApplication.mHasUnreadDisucuss = false;
        }
        String hasUnreadSystem = result.getHasUnreadSystem();
        if (!StringUtils.isEmpty(hasUnreadSystem) && "Y".equals(hasUnreadSystem)) {
            BaseApplication.mHasUnreadSystem = true;
        } else {
            BaseApplication.mHasUnreadSystem = false;
        }
        // The personal-centre badge is only switched on here, never hidden. onResume recomputes
        // its visibility from mHasUnread or mHasNewVersion.
        if (isDownMineTab) {
            tvNewVersion.setVisibility(View.VISIBLE);
            BaseApplication.mHasUnread = isDownMineTab;
        }
    }

        @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // 个人中心新版本显示隐藏
        if (BaseApplication.mHasUnread || BaseApplication.mHasNewVersion)
            tvNewVersion.setVisibility(View.VISIBLE);
        else
            tvNewVersion.setVisibility(View.GONE);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the selected tab is saved. onCreate restores it and falls back to the course tab
        // when the key is missing.
        outState.putInt("currentSelect", currentSelect);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initView; the null check covers activities that finished
        // at the login guard before registering.
        if (myReceiver != null) unregisterReceiver(myReceiver);
        super.onDestroy();
    }
    public NBSTraceUnit _nbs_trace;
    @Override
    public void onRestart() {
        // These lifecycle overrides only bracket the superclass calls with the performance agent's
        // start and end hooks.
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
