/*
 * Hosts the main screen, a bottom bar of five tabs whose fragments are created on first use and
 * then swapped by hide and show in one container, and runs start-up work for a logged-in user.
 * onCreate loads the stored user, registers with EventBus and asks for storage permission through
 * the generated dispatcher. If a user exists it queues a device-binding check, and its reply in
 * onResult either signs out or starts cloud book sync, download restarts, subject refresh and
 * unzip jobs. QR scan results come back through onActivityResult and are parsed into messages on
 * mHandler, which open a local or online reader.
 */
package com.rw.learning.zengzhi.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam.teacher.ui.fragment.ExerciseFg;
import com.tortetec.exam_android.MainFragment;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.common.SingleLoginCheck;
import com.rw.learning.platform.common.UnZipPptTask;
import com.rw.learning.platform.download.DownloadPptManager;
import com.rw.learning.platform.event.PptUnzipSuccessEvent;
import com.rw.learning.platform.event.SignOutEvent;
import com.rw.learning.platform.event.VerifyEvent;
import com.rw.learning.platform.model.AuthenticationCheck;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.UserBooksSubject;
import com.rw.learning.platform.ui.fragments.CourseFragment;
import com.rw.learning.platform.ui.fragments.GoBuyFragment;
import com.rw.learning.platform.ui.fragments.MycenterFragment;
import com.rw.learning.platform.ui.fragments.ZengzhiFragment;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.download.DownloadManager;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.online.reader.OnlineReaderActivity;
import com.rw.learning.zengzhi.reader.QrcodeBean;
import com.rw.learning.zengzhi.reader.ReaderActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.UpgradeManager;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.umeng.analytics.MobclickAgent;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.ConnectionUtil;
import com.wlx.common.util.Logg;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 主界面
 */
@SuppressLint("NewApi")
@RuntimePermissions
public class MainActivity extends BaseActivityNotFitSystemBg implements TaskEntity.OnResultListener,NetRequestListener {
    /**
     * Tab identifiers passed to showFragment and stored in currentSelect; each one maps to one
     * fragment field, one icon and one label in the bottom bar.
     */
    private final int SHOW_ZENGZHI = 1;
    private final int SHOW_BUY = 2;
    private final int SHOW_COURSE = 3;
    private final int SHOW_MINE = 4;
    private final int SHOW_QUESTIONS = 5;
    /**
     * The Zengzhi default is overwritten in initView from the plamform_mode preference before the
     * first showFragment; the click listener compares against this value, so tapping the tab
     * already shown does nothing.
     */
    private int currentSelect = SHOW_ZENGZHI;
    /**
     * Each tab fragment is created on the first showFragment for its tab and then reused, so it is
     * added to the container once and only hidden or shown afterwards.
     */
    private ZengzhiFragment mZengzhiContent;
    private MycenterFragment myCenterContent;
    private GoBuyFragment goBuyContent;
    private CourseFragment courseFragment;
    private MainFragment mainFragment;
    private ExerciseFg exerciseFragment;
    /**
     * The fragment now visible, which showFragment hides before showing the next; null until the
     * first showFragment call.
     */
    private Fragment currentFragment;
    /**
     * Created on the first showProgressDialog call and reused for every later message.
     */
    ProgressDialog progressDialog;
    private TextView mZengzhiIcon, mGoBuyIcon, mCourseIcon, mMycenterIcon, mQuestionIcon;
    private RelativeLayout mZengzhiView, mGoBuyView, mCourseView, mMycenterView, mQuestionsView;
    private TextView tvZengzhi, tvGobuy, tvCourse, tvMyCenter, tvQuestions;
    /**
     * Double-back-to-exit flag: set by the first back press and cleared by the EXIT_CODE message
     * 2000 ms later; being static, it is shared by every instance of this activity.
     */
    private static boolean isExit = false;
    /**
     * Message code for the delayed exit reset, distinct from the codes 2, 4 and 6 that carry QR
     * parse results.
     */
    private static final int EXIT_CODE = 9999;
    private LinearLayout navBottom;
    /**
     * Loaded from the local database in onCreate; null means no stored user, which skips the
     * binding check, and it is set back to null when the server reports the device unbound.
     */
    public static UserBean userBean;

    /**
     * Bound to the main looper so the dialogs, toasts and activity starts below run on the UI
     * thread; codes 2, 4 and 6 come from ReaderUtil.qrcodeParse, which onActivityResult hands this
     * handler to.
     */
    @SuppressLint("ShowToast")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Book code: a book already downloaded opens in the offline ReaderActivity,
                // otherwise the online reader is used, with the same extras in both cases.
                case 2:
                    QrcodeBean bean = (QrcodeBean) msg.obj;
                    if (mZengzhiContent.isDownloaded(bean.bookId)) {
                        Intent intent = new Intent(MainActivity.this, ReaderActivity.class);
                        intent.putExtra("bookId", bean.bookId);
                        intent.putExtra("eisbn", bean.eisbn);
                        intent.putExtra("isScanOpen", true);
                        intent.putExtra("qrcodeId", bean.id);
                        intent.putExtra("isResource", mZengzhiContent.getIsresourceInfo(bean.bookId));
                        startActivity(intent);
                    } else {
                        // The online reader needs a connection, so without one only a toast is
                        // shown and nothing opens.
                        if (!ConnectionUtil.isConnected(MainActivity.this)) {
                            Toast.makeText(MainActivity.this, R.string.networkNotAvailable, Toast.LENGTH_SHORT).show();
                        } else {
                            openBook(bean);
                        }
                    }

                    break;
                // Resource code: only an isResource value of exactly "1" opens the online reader
                // and then asks the Zengzhi fragment to reload cloud books; any other value, null
                // included, only shows a toast.
                case 4:
                    QrcodeBean resourceBean = (QrcodeBean) msg.obj;
                    if ("1".equals(resourceBean.isResource)) {
                        if (!ConnectionUtil.isConnected(MainActivity.this)) {
                            Toast.makeText(MainActivity.this, R.string.networkNotAvailable, Toast.LENGTH_SHORT).show();
                        } else {
                            openBook(resourceBean);
                            if (mZengzhiContent != null) {
                                mZengzhiContent.getCloudBooks();
                            }
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.resource_add_shelf, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Dialog shown for code 6: the negative button, labelled active, calls goActive on
                // the Zengzhi fragment when it exists, while the positive button only closes the
                // dialog.
                case 6:
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.is_not_have_grant));
                    builder.setNegativeButton(R.string.active, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mZengzhiContent != null) {
                                mZengzhiContent.goActive();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    builder.create().show();
                    break;
                // Reached 2000 ms after the first back press; resetting the flag makes a later
                // press count as a first press again.
                case EXIT_CODE:
                    isExit = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here: the user must be loaded before checkDeviceIsBind reads it, and
     * registration must happen before any SignOutEvent can arrive for this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_layout_phone);
        // Exposes this activity through the static field; onDestroy clears it only while it still
        // points to this instance.
        instance = this;
        userBean = DBAdapter.getInstance(this).getUserInfoData();
        // Needed for the SignOutEvent subscriber below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        UpgradeManager.getInstance().checkVersion(MainActivity.this);
        // The generated dispatcher calls initRootPath at once if storage permission is held,
        // otherwise it may show the rationale dialog and request it, with the outcome routed
        // through onRequestPermissionsResult.
        MainActivityPermissionsDispatcher.initRootPathWithCheck(MainActivity.this);
        // 初始化登录用户相关数据
        if (userBean != null) {
            // Its reply arrives in onResult under TASK_ID2 and decides whether the rest of the
            // user start-up work runs.
            checkDeviceIsBind();// 判断设备是否绑定
        }
        initView();
    }

    /**
     * Left empty; views are looked up and wired in initView, which onCreate calls directly.
     */
    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {

    }

    /**
     * Wires all five tab containers to one listener, applies tab visibility through refreshView,
     * then picks the first tab from plamform_mode (default true): the course tab in platform mode,
     * otherwise the questions tab, which stays visible when refreshView hides the other three.
     */
    protected void initView() {
        navBottom = (LinearLayout) findViewById(R.id.nav_bottom_icons);
        mZengzhiView = findViewById(R.id.rl_zengzhi);
        tvZengzhi = findViewById(R.id.tv_zengzhi);
        mZengzhiView.setOnClickListener(changeModeListener);
        mGoBuyView = findViewById(R.id.rl_go_buy);
        tvGobuy = findViewById(R.id.tv_gobuy);
        mGoBuyView.setOnClickListener(changeModeListener);
        mCourseView = findViewById(R.id.rl_course);
        tvCourse = findViewById(R.id.tv_course);
        mCourseView.setOnClickListener(changeModeListener);
        mMycenterView = findViewById(R.id.rl_my_center);
        tvMyCenter = findViewById(R.id.tv_my_center);
        mMycenterView.setOnClickListener(changeModeListener);
        mQuestionsView = findViewById(R.id.rl_questions);
        tvQuestions = findViewById(R.id.tv_questions);
        mQuestionsView.setOnClickListener(changeModeListener);
        mZengzhiIcon = findViewById(R.id.image_zengzhi);
        mGoBuyIcon = findViewById(R.id.image_gobuy);
        mCourseIcon = findViewById(R.id.image_course);
        mMycenterIcon = findViewById(R.id.image_my_center);
        mQuestionIcon = findViewById(R.id.image_questions);
        refreshView();

        if (PreferenceUtil.getInstance(BaseApplication.getAppContext())
                .getBoolean("plamform_mode", true)) {
            currentSelect = SHOW_COURSE;
        } else {
            currentSelect = SHOW_QUESTIONS;
        }
        showFragment(currentSelect);
    }

    /**
     * 初始化根目录
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void initRootPath() {
        // Runs only once write access to external storage is granted, either immediately or after
        // the permission dialog.
        ReaderUtil.initRootPath();
    }

    /**
     * 外部存储权限被拒绝后的处理
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void initRootPathOnPermissionDenied() {
        // Without storage permission every activity is closed, so the app does not keep running
        // without a root path.
        BaseApplication.getInstance().clearAllActivity();
    }

    /**
     * 用户拒绝了提示授权后再开启
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        // Not cancelable, so the user must choose: proceed asks for the permission again, while
        // cancel leads PermissionsDispatcher to call the denied handler, which closes the app.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setPositiveButton(R.string.now_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(String.format(getString(R.string.permission_prompt), getString(com.wang.avi.R.string.app_name)))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to the generated dispatcher, which then calls initRootPath or
        // initRootPathOnPermissionDenied.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reuses a single dialog: the message is updated even while it is showing, and show is called
     * only when it is hidden.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * This and the two lookups below delegate to the Zengzhi fragment, which exists only after its
     * tab has been shown once.
     */
    public void clearBookData() {
        mZengzhiContent.clearBookData();
    }

    public String getBookId(String eisbn) {
        return mZengzhiContent.getBookId(eisbn);
    }

    public String[] getBookIdByChooseId(String chooseId) {
        return mZengzhiContent.getBookIdByChooseId(chooseId);
    }

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static MainActivity instance;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 0 && data != null) {
            String resultString = data.getStringExtra("resultString");
            ReaderUtil.qrcodeParse(resultString, mHandler, MainActivity.this);
        } else if (requestCode == 2 && (data != null & resultCode == 0)) {
            if (courseFragment != null) {
                courseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (myCenterContent != null) {
            myCenterContent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the online reader with the same extras the offline reader gets in handler code 2.
     */
    private void openBook(QrcodeBean bean) {
        Intent intent = new Intent(MainActivity.this, OnlineReaderActivity.class);
        intent.putExtra("bookId", bean.bookId);
        intent.putExtra("eisbn", bean.eisbn);
        intent.putExtra("isScanOpen", true);
        intent.putExtra("qrcodeId", bean.id);
        intent.putExtra("isResource", mZengzhiContent.getIsresourceInfo(bean.bookId));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // One-shot close request: the flag is cleared before finish so the next activity that
        // resumes is not closed too.
        if (BaseApplication.getInstance().toClose) {
            BaseApplication.getInstance().toClose = false;
            finish();
        }
        if (mZengzhiContent != null) {
            // Reloads cloud books on every resume, once the Zengzhi fragment has been created.
            mZengzhiContent.getCloudBooks();
        }
        MobclickAgent.onResume(this);
        // While the first-view flag is still true the bottom bar is hidden; the stored false value
        // shows it.
        boolean isFirst = PreferenceUtil.getInstance(this).getBoolean("first_view_zengzhi_1.0.0", true);
        if (isFirst) {
            navBottom.setVisibility(View.GONE);
        } else {
            navBottom.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the user name and device info as AES-encrypted JSON in the form field json, queued at
     * the head of the HttpUtil queue so it runs before other pending tasks.
     */
    private void checkDeviceIsBind() {
        StringBuilder url = new StringBuilder();
        url.append("http://books-app.example/books/zzfw_mobile.zaction?command=checkEquipmentStatus");
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        JSONObject checkBindObj = new JSONObject();
        try {
            checkBindObj.put("UserName", userBean.getUserName());
            checkBindObj.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            Logg.d("SYSTEMMESSAGE_COUNT", "params: json: "
                    + checkBindObj.toString());
            NameValuePair para = new BasicNameValuePair("json",
                    AESCrypt.getInstance("AES_KEY_PLACEHOLDER")
                            .encrypt(checkBindObj.toString()));
            param.add(para);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // TASK_ID2 tags the reply so onResult can tell it apart from the cloud-books reply,
            // which uses TASK_ID1.
            HttpUtil.AddTaskToQueueHead(url.toString(), param, BasicConfig.TASK_ID2, null, this);
        } catch (Exception e) {
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Object arg0) {
    }

    /**
     * Dispatches HttpUtil replies by task id: TASK_ID2 is the binding check, TASK_ID1 the cloud
     * book list; a null result or a null outObject is ignored.
     */
    @Override
    public void onResult(Object result) {
        if (result != null) {
            TaskEntity entity = (TaskEntity) result; // 从网络请求返回的数据都是放在一个TaskEntity对象中
            if (entity.taskId == BasicConfig.TASK_ID2) {
                if (entity.outObject != null) {
                    String json = (String) entity.outObject;
                    JSONObject jo;
                    try {
                        jo = new JSONObject(json);
                        // Only a result of 1 with a BindStatus field is acted on; any other reply
                        // leaves the user logged in and starts nothing.
                        if (jo.getInt("result") == 1) {
                            if (jo.has("BindStatus")) {
                                String bindStatus = jo.optString("BindStatus");
                                // "N" means the device is no longer bound: the user is cleared and
                                // signed out; any other status value counts as bound.
                                if ("N".equals(bindStatus)) {
                                    Toast.makeText(this, getString(R.string.unbind_machine_success), Toast.LENGTH_SHORT).show();
                                    userBean = null;
                                    BaseApplication.getInstance().signOut(MainActivity.this, false);
                                } else {
                                    // Bound device: starts cloud books, downloads, subjects and
                                    // unzips; startUserTask also queues its own cloud-books
                                    // request.
                                    getCloudBooks();
                                    startUserTask();
                                    // Users with the Common role get one teacher-verification
                                    // request per binding check.
                                    if ("Common".equals(BaseApplication.getInstance().getLoginUserData().Role)) {
                                        //用户登录需要校验一次
                                        try {
                                            BaseParameter parameter = new BaseParameter();
                                            JSONObject paramJson = new JSONObject();
                                            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                                            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                                            parameter.addEncryptParameter("json", paramJson.toString());
                                            Call<AuthenticationCheck<String>> authenticationCheckCall = NetworkService.getInstance().getAPI().teacherAuthenticationCheck("http://teaching.example/books/mobile.zaction?command=teacherVerifyCheck", parameter.getParameter());
                                            // A separate listener keeps this reply out of the
                                            // activity's own onRequestSuc, which also receives
                                            // TASK_ID2 but casts the body to a subject list.
                                            addToNonUiCallEnqueue(authenticationCheckCall, this, false, new NetRequestListener() {
                                                @Override
                                                public void onRequestSuc(int tag, int taskID, retrofit2.Response response) {
                                                    if (taskID == BasicConfig.TASK_ID2) {
                                                        AuthenticationCheck<String> authenticationCheck = (AuthenticationCheck<String>) response.body();
                                                        //如果已认证，设为教师
                                                        if ("1".equals(authenticationCheck.getIsverify())) {
                                                            BaseApplication.getInstance().getLoginUserData().Role = "Teacher";
                                                            BaseApplication.getInstance().getLoginUserData().VerifyType = "Verifyed";
                                                            DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBeanData(BaseApplication.getInstance().getLoginUserData());
                                                            EventBus.getDefault().post(new VerifyEvent(true));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onRequestFail(int tag, int taskID, String strToShow) {

                                                }
                                            }, BasicConfig.TASK_ID2);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (entity.taskId == BasicConfig.TASK_ID1) {
                if (entity.outObject != null) {
                    // The raw cloud book response text is stored as cache data in the local
                    // database.
                    DBAdapter.getInstance(this).saveCacheData(entity.outObject.toString());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mZengzhiContent == null || mZengzhiContent.onBackPressed()) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, R.string.click_more_logout, Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(EXIT_CODE, 2000);
            } else {
                BaseApplication.getInstance().clearAllActivity();
                super.onBackPressed();
            }
        }
    }

    /**
     * Priority 100 puts this subscriber ahead of lower-priority ones for SignOutEvent, on the main
     * thread; a false sign-out value is ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SignOutEvent event) {
        if (event.getSignOut()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The instance check stops a newer instance that already took the static field from being
        // cleared.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Shared click handler for the five tab containers; the currentSelect checks skip rebuilding
     * the transaction when the tapped tab is already shown.
     */
    private View.OnClickListener changeModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_course:
                    if (currentSelect != SHOW_COURSE)
                        showFragment(SHOW_COURSE);
                    break;
                case R.id.rl_questions:
                    if (currentSelect != SHOW_QUESTIONS) {
                        showFragment(SHOW_QUESTIONS);
                    }
                    break;
                case R.id.rl_zengzhi:
                    if (currentSelect != SHOW_ZENGZHI) {
                        showFragment(SHOW_ZENGZHI);
                    }
                    break;
                case R.id.rl_go_buy:
                    if (currentSelect != SHOW_BUY) {
                        showFragment(SHOW_BUY);
                    }
                    break;
                case R.id.rl_my_center:
                    if (currentSelect != SHOW_MINE) {
                        showFragment(SHOW_MINE);
                    }
                    break;
            }
        }
    };

    /**
     * Picks or creates the tab's fragment, marks its icon and label as selected and greys the
     * other four, then in one transaction hides the current fragment and adds the new one on first
     * use or shows it again.
     */
    private void showFragment(int focus) {
        Fragment fg = null;

        switch (focus) {
            case SHOW_ZENGZHI:
                if (mZengzhiContent == null) {
                    mZengzhiContent = new ZengzhiFragment();
                }
                fg = mZengzhiContent;
                break;
            case SHOW_BUY:
                if (goBuyContent == null) {
                    goBuyContent = new GoBuyFragment();
                }
                fg = goBuyContent;
                break;
            case SHOW_COURSE:
                // The single-login check runs every time the course tab is shown, before its
                // fragment is picked.
                SingleLoginCheck.singleLoginCheck(this, false, false, false, null);
                if (courseFragment == null) {
                    courseFragment = new CourseFragment();
                }
                fg = courseFragment;
                break;
            case SHOW_MINE:
                if (myCenterContent == null) {
                    myCenterContent = new MycenterFragment();
                }
                fg = myCenterContent;
                break;
            case SHOW_QUESTIONS:
                // The questions tab depends on the current role: Common gets MainFragment, any
                // other role ExerciseFg; both are kept, so a later role change shows the other
                // fragment.
                if ("Common".equals(BaseApplication.getInstance().getLoginUserData().Role)) {
                    if (mainFragment == null) {
                        mainFragment = new MainFragment();
                    }
                    fg = mainFragment;
                } else {
                    if (exerciseFragment == null) {
                        exerciseFragment = new ExerciseFg();
                    }
                    fg = exerciseFragment;
                }
                break;
        }
        mZengzhiIcon.setSelected(focus == SHOW_ZENGZHI);
        mGoBuyIcon.setSelected(focus == SHOW_BUY);
        mCourseIcon.setSelected(focus == SHOW_COURSE);
        mMycenterIcon.setSelected(focus == SHOW_MINE);
        mQuestionIcon.setSelected(focus == SHOW_QUESTIONS);
        // Selected labels use the txt_26afff color, the others color_999999.
        tvZengzhi.setTextColor(focus == SHOW_ZENGZHI ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvQuestions.setTextColor(focus == SHOW_QUESTIONS ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvGobuy.setTextColor(focus == SHOW_BUY ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvCourse.setTextColor(focus == SHOW_COURSE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        tvMyCenter.setTextColor(focus == SHOW_MINE ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Added once, tagged with its class name; later visits only show the already added
        // fragment.
        if (!fg.isAdded()) {
            transaction.add(R.id.main_content_frame, fg, fg.getClass().getName());
        } else {
            transaction.show(fg);
        }
        // Both fields are updated before commit so the next call hides this fragment and the click
        // checks see the new tab.
        currentFragment = fg;
        currentSelect = focus;
        // commit schedules the transaction to run on the main thread rather than applying it right
        // away.
        transaction.commit();
    }

    /**
     * Tab visibility follows the plamform_mode preference (default true): platform mode shows all
     * five tabs, otherwise Zengzhi, course and buy are hidden, leaving questions and my center.
     */
    public void refreshView() {
        if (PreferenceUtil.getInstance(BaseApplication.getAppContext())
                .getBoolean("plamform_mode", true)) {
            mZengzhiView.setVisibility(View.VISIBLE);
            mCourseView.setVisibility(View.VISIBLE);
            mGoBuyView.setVisibility(View.VISIBLE);
        } else {
            mZengzhiView.setVisibility(View.GONE);
            mCourseView.setVisibility(View.GONE);
            mGoBuyView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户云端书籍并缓存
     */
    private void getCloudBooks() {
        // Requests every cloud book in one page (index 0, size 10000); the encrypted JSON is
        // URL-encoded into the query string, and the reply returns to onResult under TASK_ID1 to
        // be cached.
        StringBuilder url = new StringBuilder();
        url.append("http://books-app.example/books/zzfw_mobile.zaction?command=userBooks");
        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            loginObj.put("PageSize", 10000);
            loginObj.put("PageIndex", 0);
            loginObj.put("deviceinfo", Utils2_1.getDeviceInfo());
            url.append("&json=").append(
                    URLEncoder.encode(AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(loginObj.toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.AddTaskToQueueHead(url.toString(), BasicConfig.TASK_ID1, null, this);
    }

    /**
     * User start-up work, in order: cloud books, refresh and restart book and PPT downloads,
     * reload subjects, then resume pending book and PPT unzips.
     */
    private void startUserTask() {
        getCloudBooks();
        DownloadManager.getInstance(MainActivity.this).refreshDownloadList();
        DownloadManager.getInstance(MainActivity.this).restartAllDownload();
        DownloadPptManager.getInstance().refreshDownloadList();
        DownloadPptManager.getInstance().restartAllDownload();
        refreshUserBookSubject();
        startUnzip();
        startPptUnzip();
    }

    /**
     * Fetches the user's book subjects through Retrofit in one page of up to 10000 items; the
     * reply reaches onRequestSuc below under TASK_ID2.
     */
    private void refreshUserBookSubject() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageSize", 10000);
            paramJson.put("PageIndex", 0);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo());
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<List<UserBooksSubject>>> userBooksSubjectCall =
                    NetworkService.getInstance().getAPI().getUserBooksSubject("http://books-app.example/books/zzfw_mobile.zaction?command=userBooksSubject", parameter.getParameter());
            addToNonUiCallEnqueue(userBooksSubjectCall, this, false, this, BasicConfig.TASK_ID2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int tag, int taskID, retrofit2.Response response) {
        if (taskID == BasicConfig.TASK_ID2) {
            BaseResult<List<UserBooksSubject>> baseResult = (BaseResult<List<UserBooksSubject>>) response.body();
            if (baseResult.getData() != null) {
                for (UserBooksSubject userBooksSubject : baseResult.getData()) {
                    DBAdapter.getInstance(BaseApplication.getAppContext()).saveUserBooksSubject(userBooksSubject.getEisbn());
                }
            }
        }
    }

    /**
     * Failed requests are ignored; nothing is shown or retried.
     */
    @Override
    public void onRequestFail(int tag, int taskID, String strToShow) {

    }

    /**
     * 启动zip文件的解压
     */
    private void startUnzip() {
        // Each book waiting to be unzipped gets one thread kept in the download manager's zipMap
        // by book id, so later calls reuse it and start it only when it is not already running.
        ArrayList<BookBean> unZipList = DBAdapter.getInstance(MainActivity.this)
                .getUnzipBookBeansData();
        if (unZipList != null && unZipList.size() > 0) {
            for (BookBean bookBean : unZipList) {
                UnzipFileThread unZipThread = DownloadManager.getInstance(MainActivity.this).zipMap
                        .get(bookBean.bookId);
                if (unZipThread == null) {
                    unZipThread = new UnzipFileThread(bookBean.bookId, MainActivity.this);
                    DownloadManager.getInstance(MainActivity.this).zipMap.put(bookBean.bookId,
                            unZipThread);
                }
                if (!unZipThread.isThreadRun()) {
                    unZipThread.start();
                }
            }
        }
    }

    /**
     * 启动ppt文件的解压
     */
    private void startPptUnzip() {
        // Each pending PPT unzip gets one task kept in zipMap by course item id; resource type 2
        // maps to ACTIVITY, 0 to PPT and any other value to null.
        List<CoursewareBean> unzipList = DBAdapter.getInstance(BaseApplication.getAppContext()).getUnzipPptDownLoadInfo();// 待解压的ppt信息
        if (unzipList != null) {
            try {
                if (unzipList.size() > 0) {
                    for (final CoursewareBean coursewareBean : unzipList) {
                        UnZipPptTask unZipPptTask = DownloadPptManager.getInstance().zipMap.get(coursewareBean.getCourseitemid());
                        if (unZipPptTask == null) {
                            String resourceType = null;
                            if (2 == coursewareBean.getResourcetype()) {
                                resourceType = "ACTIVITY";
                            } else if (coursewareBean.getResourcetype() == 0) {
                                resourceType = "PPT"; // 课件里面ppt时候
                            }
                            unZipPptTask = new UnZipPptTask(coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), coursewareBean.getPassword(), resourceType, true);
                            DownloadPptManager.getInstance().zipMap.put(coursewareBean.getCourseitemid(), unZipPptTask);
                        }
                        // The listener is set again on every call, even for a reused task, so its
                        // events carry the bean from the latest database read.
                        unZipPptTask.setUnZipPptListener(new UnZipPptTask.UnZipPptListener() {
                            @Override
                            public void onStart() {
                                // 6: 解压中
                                coursewareBean.setPptState(6);
                                PptUnzipSuccessEvent pptUnzipSuccessEvent = new PptUnzipSuccessEvent(coursewareBean);
                                EventBus.getDefault().post(pptUnzipSuccessEvent);
                            }

                            @Override
                            public void onSuccess() {
                                // 8: 解压完成
                                coursewareBean.setPptState(8);
                                PptUnzipSuccessEvent pptUnzipSuccessEvent = new PptUnzipSuccessEvent(coursewareBean);
                                EventBus.getDefault().post(pptUnzipSuccessEvent);
                            }

                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
                        // Only an idle task is executed, so a task already unzipping is not
                        // started twice.
                        if (!unZipPptTask.isRunning()) {
                            unZipPptTask.execute();
                        }
                    }
                }
            } catch (Exception ex) {
                // The loop sits inside this try, so one exception stops the remaining items from
                // being processed.
                ex.printStackTrace();
            }
        }
    }

}
