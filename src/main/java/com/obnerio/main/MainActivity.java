/*
 * Runs the app's main screen: a bottom tab bar swaps a shelf fragment and a shop fragment inside
 * one content frame, and a left drawer holds a menu fragment that slides the content along with
 * it. Scanned QR codes come back through onActivityResult, are parsed off to a helper that posts
 * its outcome to the main-thread handler, and the handler opens a local or online reader or shows
 * an activation prompt. After setup the activity asks the server whether this device is still
 * bound to the logged-in user. If it is, downloads and pending unzips resume; if it is not, the
 * user is logged out. A "logout" event pauses all transfers and returns to the login screen.
 */
package com.obnerio.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.download.unzip.UnZipManager;
import com.common.model.download.DownloadModelManager;
import com.common.model.download.DownloadModelState;
import com.common.model.download.unzip.UnZipModelManager;
import com.common.model.download.unzip.UnZipModelTask;
import com.common.video.download.DownloadVideoManager;
import com.common.xapi.XApiUtil;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.elnelio.reader.ReaderActivity;
import com.elnelio.unity.NetWorkUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.entities.DownloadModelInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.login.LoginActivity;
import com.common.base.bean.CheckBindResult;
import com.obnerio.main.bean.QrcodeBean;
import com.obnerio.menu.MenuFragment;
import com.obnerio.shop.ShopFragment;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.obnerio.utils.CameraCanUseUtils;
import com.obnerio.utils.ConnectionChangeReceiver;
import com.obnerio.utils.CreateModelDownloadUtil;
import com.obnerio.utils.QrcodeParseUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * Holds the chosen tab, the lazily built fragments and the network receiver as instance state; the
 * exit flag is static, so it is shared by every instance of this activity.
 */
public class MainActivity extends BaseActivity {
    @BindView(R2.id.id_drawerLayout)
    DrawerLayout idDrawerLayout;

    @BindView(R2.id.iv_shelf)
    ImageView ivShelf;
    @BindView(R2.id.tv_shelf)
    TextView tvShelf;
    @BindView(R2.id.iv_active)
    ImageView ivActive;//商城
    @BindView(R2.id.tv_active)
    TextView tvActive;//商城
    @BindView(R2.id.iv_scan)
    ImageView ivScan;
    @BindView(R2.id.tv_scan)
    TextView tvScan;
    @BindView(R2.id.iv_aux)
    ImageView ivAux;
    @BindView(R2.id.tv_aux)
    TextView tvAux;

    /**
     * 书架
     **/
    private static final int SHOW_SHELF = 10001;
    /**
     * 商城
     **/
    private static final int SHOW_SHOP = 10002;
    /**
     * 附录
     */
    private static final int SHOW_AUX = 10003;

    private static final int EXIT_CODE = 9999;
    /**
     * One of SHOW_SHELF, SHOW_SHOP or SHOW_AUX; it is saved in onSaveInstanceState and read back
     * in onCreate, so the same tab returns after the activity is recreated.
     */
    private int currentSelect = SHOW_SHELF;
    /**
     * Filled either from a fragment the manager already holds, found by class-name tag, or on
     * first use in showFragment; it can be null, so each use below checks it first.
     */
    private MainShelfFragment mainShelfFragment;
    private ShopFragment shopFragment;
    private MenuFragment menuFragment;
    /**
     * The fragment now shown in the content frame, hidden before the next one is added or shown.
     */
    private Fragment currentFragment;

    /**
     * True only in the two seconds after a first back press; a second press in that window exits.
     */
    private static boolean isExit = false;

    private ConnectionChangeReceiver myReceiver;
    /**
     * Counts failed binding checks in a row; it goes back to zero on success or once retries are
     * given up.
     */
    private int checkDeviceRetryCount = 0;

    @Override
    protected int getLayoutId() {
        // Layout resource inflated for this screen.
        return R.layout.main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the superclass onCreate so the whole creation is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        // A saved state exists only when the activity is being recreated; otherwise currentSelect
        // keeps its shelf default.
        if (savedInstanceState != null) {
            currentSelect = savedInstanceState.getInt("currentSelect");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void initView() {
        // Every drawer slide goes through the listener below, which shifts the main content.
        idDrawerLayout.setDrawerListener(listen);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        // Registered here and unregistered in onDestroy, so it listens to connectivity changes for
        // this activity's whole life.
        registerReceiver(myReceiver, filter);

        // After a recreation the manager may already hold a shelf fragment under its class-name
        // tag; reusing it lets showFragment show that instance instead of adding a second one.
        mainShelfFragment = (MainShelfFragment) getSupportFragmentManager().findFragmentByTag(MainShelfFragment.class.getName());
        showFragment(currentSelect);

        menuFragment = new MenuFragment();
        // replace() puts a new menu fragment into the drawer container each time initView runs,
        // dropping any that was there before.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, menuFragment).commitAllowingStateLoss();
        // Must run after the layout is bound, because it reaches into the bound drawer's drag
        // helper.
        setDrawerLeftEdgeSize(idDrawerLayout);

        // Starts the server check that decides between resuming background work and logging out.
        checkDeviceIsBind();
    }

    /**
     * 设置drawerlayout的拖拽范围
     *
     * @param drawerLayout
     */
    private void setDrawerLeftEdgeSize(DrawerLayout drawerLayout) {
        // Sets the left edge zone to 30 dp through reflection on the drawer's left drag helper and
        // its edge-size field, so a swipe that starts within 30 dp of the edge opens the menu. If
        // a field is missing or cannot be set, the exception is swallowed and the default zone
        // stays.
        if (drawerLayout == null) return;
        try {
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");// 反射drawerLayout获取leftdragger
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);// 获取到leftdragger
            Field edgSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");// 反射左拖拽边界值
            edgSizeField.setAccessible(true);
            edgSizeField.setInt(leftDragger, DeviceUtil.dip2px(30));// 强制设置掉边界值
        } catch (NoSuchFieldException e) {
            // Ignore
        } catch (IllegalArgumentException e) {
            // Ignore
        } catch (IllegalAccessException e) {
            // Ignore
        }
    }

    @Override
    public void onEventBus(Event event) {
        // For "notify_open_catalog" the event data must be a Boolean, because it is unboxed by a
        // cast: true opens the drawer if it is closed, and false closes it.
        if (TextUtils.equals(event.getAction(), "notify_open_catalog")) {
            boolean open = (boolean) event.getData();
            if (open) {
                if (!idDrawerLayout.isDrawerOpen(3))
                    idDrawerLayout.openDrawer(3);
            } else {
                idDrawerLayout.closeDrawer(3);
            }
        } else if ("logout".equals(event.getAction())) {
            // Every download queue is paused and every unzip stopped before the login screen
            // opens, so no transfer carries on once the user has left.
            DownloadVideoManager.getInstance().allWifiPause();
            DownloadManager.getInstance().allWifiPause();
            DownloadModelManager.getInstance().allWifiPause();
            UnZipManager.getInstance().stopAllUnzip();
            UnZipModelManager.getInstance().stopAllUnzip();
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            // Finishing here means back from the login screen does not return to this screen.
            finish();
        }
        // The superclass still receives every event, handled or not.
        super.onEventBus(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan screen's result comes back as request 1 with RESULT_CANCELED and the decoded text
        // in "resultString". Every other result goes to the menu fragment.
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            // The parse runs elsewhere and its outcome comes back as a message to mHandler.
            QrcodeParseUtil.qrcodeParse(data.getStringExtra("resultString"), mHandler, this);
        } else {
            if (menuFragment != null)
                menuFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Moves the main content sideways in step with the drawer and reports drawer opening and
     * closing to analytics.
     */
    DrawerLayout.DrawerListener listen = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(final View drawerView, float slideOffset) {
            try {
                // The first child of the drawer layout is the main content view.
                View content = idDrawerLayout.getChildAt(0);
                // 1 - (1 - slideOffset) works out to slideOffset, so for a 600 px drawer at offset
                // 0.5 the content moves 300 px right, and at offset 1 it moves the full 600 px, in
                // line with the drawer edge.
                content.setTranslationX(drawerView.getMeasuredWidth() * (1 - (1 - slideOffset)));
                content.invalidate();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
        }
    };

    /**
     * Bound to the main looper, so every branch may touch views and start activities, whatever
     * thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QrcodeParseUtil.SCAN_LOAD_ARTICLE: //书籍Id
                    QrcodeBean qrcodeBean = (QrcodeBean) msg.obj;
                    try {
                        // A book already on the shelf with a finished download opens in the local
                        // reader with its cover path; anything else needs a network and goes to
                        // the online reader.
                        BookBean bookBean = mainShelfFragment != null ? mainShelfFragment.getBookBean(qrcodeBean.bookId) : null;
                        if (bookBean != null && bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                            Intent intent = new Intent(MainActivity.this, ReaderActivity.class);
                            intent.putExtra("bookId", qrcodeBean.bookId);
                            intent.putExtra("eisbn", qrcodeBean.eisbn);
                            intent.putExtra("isScanOpen", true);
                            intent.putExtra("qrcodeId", qrcodeBean.id);
                            intent.putExtra("bookImagePath", bookBean.getLogofile());
                            intent.putExtra("openType", "shelfScan");
                            // Reached only when bookBean is non-null, which in turn needs
                            // mainShelfFragment to be non-null.
                            intent.putExtra("isResource", mainShelfFragment.getIsresourceInfo(qrcodeBean.bookId));
                            startActivity(intent);
                        } else {
                            if (!ConnectionUtil.isConnected(MainActivity.this)) {
                                Toast.makeText(MainActivity.this, R.string.networkNotAvailable, Toast.LENGTH_SHORT).show();
                                // return leaves handleMessage at once, so no reader opens while
                                // offline.
                                return;
                            }
                            openBook(qrcodeBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent 2 s after the first back press (in onBackPressed), so the exit hint
                // lapses.
                case EXIT_CODE:
                    isExit = false;
                    break;
                case QrcodeParseUtil.SCAN_LOAD_ARTICLE_REFRESH:
                    QrcodeBean bean = (QrcodeBean) msg.obj;
                    // Only a code whose isResource is "1" opens the book; any other value, null
                    // included, shows the add-to-shelf hint.
                    if (!"1".equals(bean.isResource)) {
                        Toast.makeText(MainActivity.this, R.string.resource_add_shelf, Toast.LENGTH_SHORT).show();
                    } else {
                        if (!ConnectionUtil.isConnected(MainActivity.this)) {
                            Toast.makeText(MainActivity.this, R.string.networkNotAvailable, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The book opens first and the shelf is refreshed after, which shows the
                        // entry the scan put on the shelf.
                        openBook(bean);
                        if (mainShelfFragment != null)
                            mainShelfFragment.refreshData();
                    }
                    break;
                case QrcodeParseUtil.SCAN_LOAD_NOT_GRANT:
                    // Tells the user they have no grant for the scanned content; the negative
                    // button is the activate action and the positive one only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getString(R.string.is_not_have_grant));
                    builder.setNegativeButton(R.string.active, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mainShelfFragment != null) {
                                mainShelfFragment.showActiveDialog();
                            }
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    });
                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    });
                    builder.create().show();
                    break;
                case QrcodeParseUtil.SCAN_LOAD_JH:
                    // Goes straight to the shelf's activation dialog, with no prompt first.
                    if (mainShelfFragment != null) {
                        mainShelfFragment.showActiveDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While the shelf fragment shows its first view, back does nothing here.
        if (mainShelfFragment != null && mainShelfFragment.isShowFirstView())
            return;
        if (!isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, R.string.click_more_logout, Toast.LENGTH_SHORT).show();
            // Worked case: the first press at t = 0 sets isExit and queues EXIT_CODE for t = 2000
            // ms; a second press before then closes all tracked activities, and a press after it
            // shows the hint again.
            mHandler.sendEmptyMessageDelayed(EXIT_CODE, 2000);
        } else {
            // Every activity in the app's list is finished before this one's own back handling.
            BaseApplication.getApplication().getActivityManage().finishAll();
            super.onBackPressed();
        }
    }

    /**
     * Always opens the online reader. isResource is added only when the shelf fragment exists, and
     * any exception is printed without reaching the caller.
     */
    private void openBook(QrcodeBean bean) {
        try {
            Intent intent = new Intent(MainActivity.this, OnlineReaderActivity.class);
            intent.putExtra("bookId", bean.bookId);
            intent.putExtra("eisbn", bean.eisbn);
            intent.putExtra("isScanOpen", true);
            intent.putExtra("qrcodeId", bean.id);
            if (mainShelfFragment != null) {
                intent.putExtra("isResource", mainShelfFragment.getIsresourceInfo(bean.bookId));
            }
            intent.putExtra("openType", "shelfScan");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user name and device info as a "json" parameter and reacts to the reply: a result
     * of 1 with bind status "N" logs out, a result of 1 with any other status starts background
     * work, and any other result does nothing.
     */
    private void checkDeviceIsBind() {
        try {
            JSONObject json = new JSONObject();
            // Needs a logged-in user; if getLoginUser() throws, the catch below prints it and no
            // request is sent.
            json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            json.put("deviceinfo", DeviceUtil.getDeviceInfo());
            RequestParam params = new RequestParam();
            params.addParameter("json", json);

            HttpUtils.getInstance().postRequest("books/mobile.zaction?command=checkEquipmentStatus", "http://books.example/", params, new SimpleCallBack<CheckBindResult>() {
                @Override
                public void onError(ApiException e) {
                    // Trace: failures 1 to 5 each retry while the device is online, and the sixth
                    // failure resets the count to zero, so there are at most five retries after
                    // the first try. Going offline ends the retries at once.
                    checkDeviceRetryCount++;
                    if (checkDeviceRetryCount <= 5 && NetWorkUtils.isConnected(MainActivity.this))
                        checkDeviceIsBind();
                    else
                        checkDeviceRetryCount = 0;
                }

                @Override
                public void onSuccess(CheckBindResult t) {
                    // Reset so that a later failed check gets its full set of retries again.
                    checkDeviceRetryCount = 0;
                    if (t.getResult() == 1) {
                        if ("N".equals(t.getBindStatus())) {
                            UserService.getInstance().logout();
                        } else {
                            startTask();
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null)
            unregisterReceiver(myReceiver);
    }

    /**
     * Each of the three download managers reloads its list before any restarts, so the restart
     * acts on the current entries. Unzips and the upload of locally stored statements follow.
     */
    private void startTask() {
        DownloadManager.getInstance().refreshDownloadList();
        DownloadVideoManager.getInstance().refreshDownloadList();
        DownloadModelManager.getInstance().refreshDownloadList();
        DownloadManager.getInstance().restartAllDownload();
        DownloadVideoManager.getInstance().restartAllDownload();
        DownloadModelManager.getInstance().restartAllDownload();
        startUnzip();
        XApiUtil.postLocalStatement();
    }

    /**
     * 处理解压缩
     */
    private void startUnzip() {
        // Books left in the UNZIP state for the logged-in user; each one restarts its unzip by the
        // book id as text.
        List<BookBean> nZipingList = DatabaseHelper.getInstance().bookDao().getUnzipBooks(DownloadState.UNZIP.value(), UserService.getInstance().getLoginUser().getUID());
        if (nZipingList != null && nZipingList.size() > 0) { //启动解压
            for (BookBean bean : nZipingList) {
                UnZipManager.getInstance().startUnZip(String.valueOf(bean.getId()));
            }
        }

        //模式解压缩
        List<CatalogModelInfo> mUnZipingList = DatabaseHelper.getInstance().catalogModelDao().getUnzipModels(DownloadModelState.UNZIP.value(), UserService.getInstance().getLoginUser().getUID());
        // Catalog models left in the UNZIP state for the current user get a download description
        // built from the catalog entry and restart unzipping with a listener that only acts on
        // success.
        if (mUnZipingList != null && mUnZipingList.size() > 0) {
            for (CatalogModelInfo catalogModelInfo : mUnZipingList) {//模式解压缩数据
                UnZipModelManager.getInstance().startUnZip(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo),
                        new UnZipModelTask.UnZipModelListener() {
                            @Override
                            public void onSuccess() {
                                // On success the task leaves the manager's zip map, the download
                                // row is marked finished, and the catalog row is marked finished
                                // too. An event carrying the download id then tells listeners the
                                // model is ready.
                                DownloadModelInfo info = CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo);
                                UnZipModelManager.getInstance().zipMap.remove(info.getDownloadId());
                                DatabaseHelper.getInstance().downloadModelDao().updateStatus(info.getDownloadId(),
                                        DownloadModelState.FINISHED.value(), UserService.getInstance().getLoginUser().getUID());

                                // The download id holds two parts joined by "~~&"; the first and
                                // second part pick the catalog row to update.
                                String[] ids = info.getDownloadId().split("~~&");
                                DatabaseHelper.getInstance().catalogModelDao().updateDownloadStatus(ids[0], ids[1],
                                        UserService.getInstance().getLoginUser().getUID(), DownloadModelState.FINISHED.value());

                                EventBusUtils.sendEvent(new Event<String>("modelZipSuccess", info.getDownloadId()));
                            }

                            @Override
                            public void onError(String msg) {

                            }

                            @Override
                            public void onStart() {
                            }
                        });

            }
        }
    }

    /**
     * Builds the shelf or shop fragment on first use, colours the tab icons and labels, then in
     * one transaction hides the current fragment and adds or shows the chosen one. Exceptions are
     * printed and leave the tab state unchanged.
     */
    private void showFragment(int select) {
        Fragment fragment = null;
        try {
            switch (select) {
                case SHOW_SHELF:
                    if (mainShelfFragment == null)
                        mainShelfFragment = new MainShelfFragment();
                    fragment = mainShelfFragment;
                    break;
                case SHOW_SHOP:
                    if (shopFragment == null)
                        shopFragment = new ShopFragment();
                    fragment = shopFragment;
                    break;
                default:
                    // The aux tab has no screen, so the shown tab and its icons stay as they are.
                    return;
            }
            // Each icon and label takes its selected look only when its own constant matches
            // select.
            ivShelf.setImageResource(select == SHOW_SHELF ? R.mipmap.ic_shelf_select : R.mipmap.ic_shelf);
            ivActive.setImageResource(select == SHOW_SHOP ? R.mipmap.ic_shop_select : R.mipmap.ic_shop);
            ivAux.setImageResource(select == SHOW_AUX ? R.mipmap.ic_aux_select : R.mipmap.ic_aux);

            tvShelf.setTextColor(select == SHOW_SHELF ? getResources().getColor(R.color.txt_select) : getResources().getColor(R.color.txt_hint));
            tvActive.setTextColor(select == SHOW_SHOP ? getResources().getColor(R.color.txt_select) : getResources().getColor(R.color.txt_hint));
            tvAux.setTextColor(select == SHOW_AUX ? getResources().getColor(R.color.txt_select) : getResources().getColor(R.color.txt_hint));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null)
                transaction.hide(currentFragment);
            // A fragment not yet added could still clash with one the manager restored under the
            // same class-name tag, so that one is removed before the new instance is added.
            if (!fragment.isAdded()) {
                if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) != null)
                    transaction.remove(getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
                transaction.add(R.id.content_frame, fragment, fragment.getClass().getName());
            } else {
                transaction.show(fragment);
            }
            // Updated only after the transaction is built, so a return from the default branch
            // leaves the current tab as it was.
            currentFragment = fragment;
            currentSelect = select;
            // Allowing state loss lets a switch go through even after the state has been saved, at
            // the cost of that switch being lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through the permission dispatcher once camera permission is granted. It opens the
     * scanner for a result when the camera can be used, and otherwise shows a dialog that can only
     * be closed with its button.
     */
    protected void showCamera() {
        if (CameraCanUseUtils.isCameraCanUse()) {
            QRcodeCaptureActivity.shwoQrcodeScanForResult(MainActivity.this);
        } else {
            new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert).
                    setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                        }
                    }).setCancelable(false).setMessage(R.string.qrcode_scan_camera_error_result).show();
        }

    }


    /**
     * Runs when the user turns down the camera permission.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.agree_get_permission,
                        (dialog, button) -> {
                            request.proceed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,button);
                        })
                .setNegativeButton(R.string.refuse_get_permission,
                        (dialog, button) -> {
                            request.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialog,button);
                        })
                .setCancelable(false)
                .setMessage(R.string.upload_permession).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the grant results to the generated dispatcher, which calls showCamera or the
        // denied handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before the superclass call so the tab is in the bundle that the next onCreate
        // reads.
        outState.putInt("currentSelect", currentSelect);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R2.id.v_click_shelf, R2.id.v_click_buy, R2.id.v_click_aux, R2.id.v_click_scan, R2.id.iv_scan, R2.id.tv_scan})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int viewId = v.getId();
        if (viewId == R.id.v_click_shelf) {
            if (currentSelect == SHOW_SHELF) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showFragment(SHOW_SHELF);
        } else if (viewId == R.id.v_click_scan) {
            // Goes through the permission check, which ends in showCamera, the rationale or the
            // denied toast.
            MainActivityPermissionsDispatcher.showCameraWithCheck(MainActivity.this);

        } else if (viewId == R.id.v_click_buy) {
            if (currentSelect == SHOW_SHOP) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showFragment(SHOW_SHOP);
        } else if (viewId == R.id.v_click_aux) {
            if (currentSelect == SHOW_AUX) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            showFragment(SHOW_AUX);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key to the superclass, so back presses still reach onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the superclass call with tracing calls and adds no
        // behaviour of its own.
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
        // Reports the start before the superclass call and the end after it; onStop below reports
        // only before.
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
     * Trace unit field kept public for the tracing library.
     */
    public NBSTraceUnit _nbs_trace;
}
