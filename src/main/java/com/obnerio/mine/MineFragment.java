/*
 * Builds the account page: it shows the logged-in user's name, role tag, school and avatar, and
 * lets the user open account screens, switch download storage, open developer settings and scan a
 * login QR code. Cache size is measured and cleared on worker threads, GetCaching and
 * ClearCaching. Both threads use the same four directories and share clearItems and isDelete with
 * mHandler. mHandler runs on the main looper and turns SHOW_PROGRESS and REFRESH_Items messages
 * into text on tvClean. Camera access for scanning goes through the permission dispatcher and its
 * annotated callbacks, and the scan result returns through onActivityResult with request code 3.
 */
package com.obnerio.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileAcessUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.common.widget.switchbutton.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.CameraCanUseUtils;
import com.obnerio.course.common.QRCodeUtil;
import com.obnerio.database.service.UserService;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import static android.Manifest.permission.CAMERA;

/**
 * The permission dispatcher checks the camera permission, then calls showCamera or one of the
 * rationale, denied and never-ask-again handlers annotated below.
 */
@RuntimePermissions
public class MineFragment extends BaseFragment {

    /**
     * Both labels only name FormatItem entries; the displayed total comes from the byte lengths
     * alone.
     */
    private final static String CACHE_ITEM = "cache";
    private final static String FILES_ITEM = "files";

    @BindView(R.id.tv_storage)
    TextView tvStorage;
    @BindView(R.id.viewDownloadSetLine)
    View viewDownloadSetLine;
    @BindView(R.id.tvDownloadSet)
    TextView tvDownloadSet;
    @BindView(R.id.ivDownloadedSet)
    ImageView ivDownloadedSet;
    @BindView(R.id.ct_wifi_setting)
    SwitchButton ctWifiSetting;
    @BindView(R.id.diverLine)
    View diverLine;
    @BindView(R.id.tvClean)
    TextView tvClean;
    @BindView(R.id.driverLine2)
    View driverLine2;
    @BindView(R.id.ivClearCache)
    ImageView ivClearCache;
    @BindView(R.id.viewClearCacheLine)
    View viewClearCacheLine;
    @BindView(R.id.tvAboutApp)
    TextView tvAboutApp;
    @BindView(R.id.ivCastScreenSetting)
    ImageView ivCastScreenSetting;
    @BindView(R.id.viewCastScreenSettingLine)
    View viewCastScreenSettingLine;
    @BindView(R.id.tvCastScreenSetting)
    TextView tvCastScreenSetting;

    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;

    /**
     * Set in initView to the parent of the app's files directory. For example, a files dir of
     * /data/data/pkg/files gives /data/data/pkg. Both worker threads append "/files" and "/cache"
     * to it.
     */
    private String InerPath;// 手机自带内存
    /**
     * Index 0 is the built-in storage label and the rest are external SD card paths. That index is
     * what the "download_select" preference stores.
     */
    private List<String> path;
    /**
     * Array copy of path, in the same order, because the single-choice dialog takes a String array
     * and the storage label is read back from it by index.
     */
    private String[] pathArray;

    /**
     * Each onResume replaces this with a new read thread.
     */
    private GetCaching readCach;

    /**
     * Filled by GetCaching on a worker thread, then summed and emptied by mHandler on the main
     * thread.
     */
    private List<FormatItem> clearItems = new ArrayList<>();// 删除缓存
    /**
     * Message codes understood by mHandler; the worker threads send them with sendEmptyMessage.
     */
    private static final int REFRESH_Items = 1;
    private static final int SHOW_PROGRESS = 5;
    /**
     * Set true only by the clear-cache click and never reset in this class. After one clear, every
     * later SHOW_PROGRESS shows the deleting text, including the read started by onResume.
     */
    private boolean isDelete = false;


    @BindView(R.id.ivUserIcon)
    ImageView ivUserIcon;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvTeacherTag)
    TextView tvTeacherTag;

    @BindView(R.id.tvTeacherAuthentication)
    TextView tvTeacherAuthentication;
    @BindView(R.id.group_teacher_authentication)
    Group groupTeacherAuthentication;
    @BindView(R.id.tvTeacherLine)
    View tvTeacherLine;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.ivMessageIcon)
    ImageView ivMessageIcon;
    @BindView(R.id.tvNewMessage)
    TextView tvNewMessage;
    @BindView(R.id.viewMessageLine)
    View viewMessageLine;
    @BindView(R.id.tvOrder)
    TextView tvOrder;
    @BindView(R.id.ivOrderIcon)
    ImageView ivOrderIcon;
    @BindView(R.id.viewOrderLine)
    View viewOrderLine;
    @BindView(R.id.tvWifi)
    TextView tvWifi;
    @BindView(R.id.ivWifi)
    ImageView ivWifi;
    @BindView(R.id.viewWifiLine)
    View viewWifiLine;
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.tvNewVersion)
    TextView tvNewVersion;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @BindView(R.id.ivTeacherIcon)
    ImageView ivTeacherIcon;

    @BindView(R.id.tvRwName)
    TextView tvRwName;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initView() {

        // Derives the app data root from the files directory instead of hard-coding it.
        InerPath = getActivity().getApplicationContext().getFilesDir().getParentFile().getAbsolutePath();

        // The stored flag defaults to true. toggle flips the switch, so the switch is shown on
        // only when the flag is true, provided it starts off. This runs before the listener is
        // attached, so it neither rewrites the preference nor sends an event.
        if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true)) {
            ctWifiSetting.toggle();
        }

        // The returned list is changed in place by inserting the built-in storage label at index
        // 0, which shifts every SD path up by one.
        path = FileAcessUtil.getExtSDCardPaths();
        path.add(0, "本机存储");
        pathArray = new String[path.size()];
        for (int i = 0; i < path.size(); i++) {
            String pathItem = path.get(i);
            pathArray[i] = pathItem;
        }
        // Each user change is saved under "is_wifi_download" and broadcast as a "changeWifiSet"
        // event so that other screens can react.
        ctWifiSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download", isChecked);
            EventBusUtils.sendEvent(new Event("changeWifiSet"));
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        // Everything below depends on a logged-in user; with none, the views keep their layout
        // defaults.
        if (UserService.getInstance().getLoginUser() != null) {
            if (("Teacher".equals(UserService.getInstance().getLoginUser().getRole())  //教师
                    && TextUtils.isEmpty(UserService.getInstance().getLoginUser().getVerifyType())) //是否老师资格认证
                    || "Admin".equals(UserService.getInstance().getLoginUser().getRole())) { //管理员
                groupTeacherAuthentication.setVisibility(View.GONE);
            } else {
                groupTeacherAuthentication.setVisibility(View.GONE);
            }

            // Teachers and admins both get the teacher tag. A branch name such as "A;B" shows only
            // "A", and an empty or null name leaves the school view untouched.
            if ("Teacher".equals(UserService.getInstance().getLoginUser().getRole())  //教师
                    || "Admin".equals(UserService.getInstance().getLoginUser().getRole())) { //管理员
                tvTeacherTag.setText(R.string.teacher_tag);
                String branchName = UserService.getInstance().getLoginUser().getBranchName();
                if (!TextUtils.isEmpty(branchName)) {
                    tvSchoolName.setText(branchName.split(";")[0]);
                }
            } else {
                tvTeacherTag.setText(R.string.student_tag);
            }

            // An empty real name keeps whatever text the layout provides.
            if (!TextUtils.isEmpty(UserService.getInstance().getLoginUser().getRealName())) {
                tvUserName.setText(UserService.getInstance().getLoginUser().getRealName());
            }

            String rwNameStr = getResources().getString(R.string.rw_name);
            // The rw_name string is used as a prefix. For example, a prefix "ID: " and user name
            // "u01" give "ID: u01".
            tvRwName.setText(String.format("%s%s",rwNameStr,UserService.getInstance().getLoginUser().getUserName()));

            // The avatar URL is a fixed base prefix plus the stored logo file name, loaded as a
            // circle with the default logo as placeholder and error image. Nothing is loaded when
            // the logo file is empty.
            if (!StringUtils.isEmpty(UserService.getInstance().getLoginUser().getLogoFile()))
                ImageLoader.getInstance().loadImage(getActivity(),
                        ImageConfigImpl.builder()
                                .imageView(ivUserIcon)
                                .errorPic(R.mipmap.jxpt_mine_logo_default)
                                .placeholder(R.mipmap.jxpt_mine_logo_default)
                                .url(String.format("%s%s", "http://files.example/", UserService.getInstance().getLoginUser().getLogoFile()))
                                .isCircle(true)
                                .build());
        }
    }

    @OnClick({R.id.login_user_bg,R.id.view_teacher_authentication, R.id.group_message, R.id.group_order,
            R.id.group_clear_cache, R.id.group_cast_screen_setting, R.id.group_downloaded, R.id.group_about_app,
            R.id.group_scan})
    public void onClick(View view) {
        // The enter call here and the exit and tracking calls after the switch run for every id,
        // since no case returns early.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.login_user_bg:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.view_teacher_authentication: //教师资格认证
                startActivity(new Intent(getActivity(), TeacherAuthenticationActivity.class));
                break;
            case R.id.group_message://消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.group_order://订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.group_clear_cache:
                // Set before the thread starts so that its first SHOW_PROGRESS message already
                // shows the deleting text.
                isDelete = true;
                new ClearCaching().start();
                break;
            case R.id.group_cast_screen_setting:
                try {
                    // A missing setting reads as 0, which is treated as developer mode off. Any
                    // positive value opens the developer settings screen by explicit component.
                    int developmentEnabled = Settings.Secure.getInt(this.getActivity().getContentResolver(),
                            "development_settings_enabled", 0);
                    if (developmentEnabled > 0) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.DevelopmentSettings"));
                        intent.setAction("android.intent.action.VIEW");
                        this.startActivity(intent);
                    } else {
                        this.showToast("没有找到开发者选项, 请先开启开发者模式");
                    }
                } catch (ActivityNotFoundException notFound) {
                    // 开发者选项页面不存在时依次尝试其他入口
                    try {
                        // This fallback chain is reached only when the first start throws
                        // ActivityNotFoundException. It tries an explicit application settings
                        // component, then the development settings action, and each failure falls
                        // through to the next.
                        Intent intent1 = new Intent();
                        intent1.setComponent(new ComponentName("com.android.settings",
                                "com.android.settings.ApplicationSettings"));
                        this.startActivity(intent1);
                    } catch (Exception settingsError) {
                        try {
                            this.startActivity(
                                    new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                        } catch (Exception developmentError) {
                            this.showToast("没有找到开发者选项");
                        }
                    }
                } catch (SecurityException securityError) {
                    // Thrown when the settings component cannot be started by this app. Other
                    // exceptions from the first attempt get the generic toast.
                    this.showToast("没有权限启动开发者选项");
                } catch (Exception startError) {
                    this.showToast("启动开发者选项失败");
                }
                break;
            case R.id.group_downloaded:
                // Two-step flow: a confirmation dialog, and its positive button opens the storage
                // choice list.
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setTitle(R.string.certain_switch);
                b.setMessage(R.string.please_certain_switch_storage);
                b.setPositiveButton(R.string.certain, (dialog, which) -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.please_select);
                    // The list opens with the saved index checked; with nothing saved it defaults
                    // to 0, the built-in storage. Android does not dismiss a single-choice list on
                    // selection, so it stays open after a pick.
                    builder.setSingleChoiceItems(pathArray,
                            PreferenceUtil.getInstance(getActivity()).getInt("download_select", 0), (choiceDialog, choice) -> {
                                // Picking the entry that is already saved does nothing except the
                                // tracking call.
                                if (PreferenceUtil.getInstance(getActivity()).getInt("download_select", 0)
                                        == choice) {

                                } else {
                                    // Runs on the io scheduler. The index must be saved before
                                    // initRootPath so that the root path is rebuilt from the new
                                    // choice.
                                    Observable.create(emitter -> {
                                        EventBusUtils.sendEvent(new Event("changeDownloadedPath"));
                                        PreferenceUtil.getInstance(getActivity()).putInt("download_select", choice);
                                        UserService.getInstance().initRootPath();
                                        emitter.onNext("");
                                        emitter.onComplete();
                                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> {
                                        showLoading("正在设置，请稍后...");
                                    }).doFinally(() -> {
                                        dismissLoading();
                                    }).as(bindLifecycle()).subscribe(s -> {
                                        // Shows the chosen label from pathArray, using the same
                                        // index that was saved.
                                        tvStorage.setText(pathArray[choice]);
                                    });
                                }

                                SensorsDataAutoTrackHelper.trackDialog(choiceDialog, choice);
                            });
                    AlertDialog selectDialog = builder.create();
                    selectDialog.show();

                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                b.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                b.create().show();

                break;
            case R.id.group_about_app:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.group_scan:
                // Scan login needs a stored "Token". When it is null or empty, the toast explains
                // that this login type cannot use QR login.
                if (StringUtils.isEmpty(
                        PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("Token", null))) {
                    showToast(R.string.third_login_not_support_qrcode_login);
                } else {
                    // If the camera permission is already granted, the dispatcher calls showCamera
                    // directly; otherwise it requests the permission and routes the answer to the
                    // annotated handlers.
                    MineFragmentPermissionsDispatcher.showCameraWithCheck(this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 删除文件夹下所有文件。不删除本文件夹
     *
     * @param path
     * @return
     */
    public static boolean delAllFile(String path) {
        // Returns true only if at least one subdirectory was found. A missing path, a plain file,
        // or a directory holding only files returns false. Results of individual deletes are
        // ignored, and the top directory itself is kept.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator. For example, "/a/" gives "/a/b" and "/a" gives "/a" +
            // "/" + "b".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Each subdirectory is emptied and then removed. delFolder walks it again through
                // delAllFile before deleting the now-empty folder.
                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);// 再删除空文件夹
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹<br>
     *
     * @param path
     */
    public static void delFolder(String path) {
        // File.delete only removes empty directories, so the contents must go first. Any exception
        // is printed and swallowed, so callers get no failure signal.
        try {
            // 删除完里面所有内容
            delAllFile(path);
            String filePath = path;
            filePath = filePath.toString();
            File myFilePath = new File(filePath);
            // 删除空文件夹
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取缓存信息
     *
     * @param pathName
     * @param catchName
     */
    private void getFileSizeByPath(String pathName, String catchName) {
        // Measures one path and appends a named entry to clearItems. It is called from the
        // GetCaching worker thread.
        long cacheSize = getAutoFileOrFilesSize(pathName);// 获取缓存大小
        FormatItem item = new FormatItem(catchName, cacheSize);
        clearItems.add(item);
    }

    /**
     * 获取指定文件大小
     */
    public long getAutoFileOrFilesSize(String filePath) {
        // A missing path counts as 0. If measuring throws partway, size keeps its initial 0
        // because the assignment never happens.
        File file = new File(filePath);
        long size = 0;
        if (!file.exists()) {
            return 0;
        }
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * A missing file counts as 0 bytes and is created empty as a side effect.
     */
    private long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            size = f.length();
        } else {
            f.createNewFile();
        }
        return size;
    }

    /**
     * Recursively sums file lengths; directories themselves add nothing to the total.
     */
    private long getFileSizes(File f) throws Exception {
        long size = 0;
        File[] flist = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * The thresholds are 1024, 1024² and 1024³. 0 gets its own case because "#.00" would print
     * ".00". For example, 512 gives "512.00B", 1536 gives "1.50KB", and 3145728 gives "3.00MB".
     */
    private String FormetFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // An "updateRealName" event carries the new name as a String, and an "updateUserLogo"
        // event carries a logo file name that is joined to the same base prefix as in initView,
        // with a different default image.
        if (StringUtils.equals(event.getAction(), "updateRealName")) {
            tvUserName.setText((String) event.getData());
        } else if (StringUtils.equals(event.getAction(), "updateUserLogo")) {
            ImageLoader.getInstance().loadImage(getActivity(),
                    ImageConfigImpl.builder()
                            .imageView(ivUserIcon)
                            .errorPic(R.mipmap.person_head_default)
                            .placeholder(R.mipmap.person_head_default)
                            .url(String.format("%s%s", "http://files.example/", event.getData()))
                            .isCircle(true)
                            .build());
        }
    }

    /**
     * Reached only once the camera permission is granted. Request code 3 is the value
     * onActivityResult checks for. An unusable camera shows a dialog that cannot be cancelled, and
     * exceptions are only printed.
     */
    @NeedsPermission(CAMERA)
    protected void showCamera() {
        try {
            if (CameraCanUseUtils.isCameraCanUse()) {
                QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 3, 3);
            } else {
                new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setPositiveButton(R.string.certain, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }).setCancelable(false).setMessage(R.string.qrcode_scan_camera_error_result).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * proceed asks the system again, while cancel ends the request and leads to the denied
     * handler.
     */
    @OnShowRationale({CAMERA})
    protected void showRationaleForInitRootPath(final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    @OnPermissionDenied({CAMERA})
    void showDeniedForCamera() {
        showToast(R.string.camera_permission_denied_message);
    }

    class GetCaching extends Thread {
        @Override
        public void run() {
            // SHOW_PROGRESS is sent first so the reading text appears before the slow directory
            // walks. The same four directories are measured here and cleared by ClearCaching.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);

            getFileSizeByPath(InerPath + "/files", FILES_ITEM);
            getFileSizeByPath(InerPath + "/cache", CACHE_ITEM);
            // Concatenation uses the cache directory's path string, so both forms build the same
            // kind of absolute path.
            getFileSizeByPath(BaseApplication.getApplication()
                    .getCacheDir() + File.separator + "image_catch", "glideCache");
            getFileSizeByPath(BaseApplication.getApplication()
                    .getCacheDir().getAbsolutePath() + "/networkCache", "networkCache");
            // Sent after all four entries are added, so the handler sums a complete list.
            mHandler.sendEmptyMessage(REFRESH_Items);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call showCamera or the matching denial
        // handler.
        MineFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 跳转到系统的开启权限页面
     */
    @OnNeverAskAgain({CAMERA})
    public void onShowCameraAskAgain() {
        // Opens this app's system details page so the user can grant the camera permission
        // manually. FLAG_ACTIVITY_NEW_TASK is added, and any failure to start is printed.
        AlertDialog askAgainDialog = new AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(true)
                .setMessage(R.string.upload_permession)
                .show();
        // getButton returns null until the dialog is shown, so the buttons are recoloured only
        // after show.
        askAgainDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        askAgainDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code 3 is handled. The scan text is read from "resultString"
        // only when the result code is RESULT_CANCELED and data is present.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                // The callbacks connect QRCodeUtil to this fragment's loading dialog and lifecycle
                // binding. addCourseSuccess is empty, so a successful add changes nothing here.
                QRCodeUtil.scanLoginAndAddClass(data.getStringExtra("resultString"), getActivity(), R.string.please_scan_login_qrcode, new QRCodeUtil.ScanInterface() {
                    @Override
                    public void callShowLoading() {
                        showLoading();
                    }

                    @Override
                    public void callDismissLoading() {
                        dismissLoading();
                    }

                    @Override
                    public <T> AutoDisposeConverter<T> getBindLifecycle() {
                        return bindLifecycle();
                    }

                    @Override
                    public void addCourseSuccess(String msg) {

                    }
                });
            }
        }
    }

    class ClearCaching extends Thread {
        @Override
        public void run() {
            // isDelete is already true, so this message shows the deleting text.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);

            // Only the contents are removed; the four top directories stay in place.
            delAllFile(InerPath + "/files");
            delAllFile(InerPath + "/cache");
            delAllFile(BaseApplication.getApplication().getCacheDir() + File.separator + "image_catch");//清理glide缓存
            delAllFile(BaseApplication.getApplication().getCacheDir().getAbsolutePath() + "/networkCache");//清理网络缓存
            // Emptying the list before REFRESH_Items makes the handler show a total of "0B",
            // unless a read thread adds entries in between.
            clearItems.clear();

            mHandler.sendEmptyMessage(REFRESH_Items);
        }
    }

    @Override
    public void onResume() {
        // Each resume starts a fresh read, so the cache size is measured again every time the page
        // returns.
        readCach = new GetCaching();
        readCach.start();

        // Both badges mirror static flags on BaseApplication and are set on every resume, so they
        // can also be hidden again.
        if (BaseApplication.mHasUnread) {
            tvNewMessage.setVisibility(View.VISIBLE);
        }else {
            tvNewMessage.setVisibility(View.GONE);
        }

        if (BaseApplication.mHasNewVersion) {
            tvNewVersion.setVisibility(View.VISIBLE);
        }else {
            tvNewVersion.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Bound to the main looper so the worker threads' messages update views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // tvClean can be null when the views are no longer bound, so it is checked
                    // here.
                    if (tvClean != null) {
                        if (isDelete) {
                            tvClean.setText("正在删除，请稍等！");
                        } else {
                            tvClean.setText("正在读取，请稍等！");
                        }
                    }
                    break;
                case REFRESH_Items:
                    // Sums the entry lengths. For example, entries of 1024 and 512 give 1536,
                    // which is shown as "1.50KB".
                    long totalCacheSize = 0;//总缓存大小
                    for (int i = 0; i < clearItems.size(); i++) {
                        totalCacheSize = totalCacheSize + clearItems.get(i).length;
                    }
                    // Cleared so that the next read starts from an empty list and sizes are not
                    // counted twice.
                    clearItems.clear();
                    String totalSize = FormetFileSize(totalCacheSize);
                    // getString needs an attached fragment, so the text is set only while the
                    // fragment is added.
                    if (isAdded()) {
                        tvClean.setText(String.format(getString(R.string.cache), totalSize));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pairs a label with a byte length and its formatted size; only length is read when totals are
     * computed.
     */
    class FormatItem {
        private String size;
        private String name;
        private long length;

        public FormatItem(String name, long length) {
            this.name = name;
            this.length = length;
            this.size = FormetFileSize(length);
        }

    }

    @Override
    protected boolean regEvent() {
        return true;
    }
}
