/*
 * Runs the settings screen: it shows the cache size, the Wi-Fi-only download switch and the chosen
 * download storage, and it handles six tap targets for back, password change, storage switch,
 * cache clearing, device unbinding and logout. initView reads the saved preferences into the
 * views, and onClick sends each tap to its own dialog or background job. Two preference keys are
 * shared state: "is_wifi_download" drives pausing and resuming in three download managers, and
 * "download_select" is an index into pathArray. Storage switching and cache clearing do their file
 * work off the main thread and update the views when they finish, while the lifecycle overrides
 * only wrap the superclass calls with trace hooks.
 */
package com.obnerio.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.download.DownloadManager;
import com.common.model.download.DownloadModelManager;
import com.common.video.download.DownloadVideoManager;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.FileAcessUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.changepassword.ChangePasswordActivity;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.setting.mvp.SettingContract;
import com.obnerio.setting.mvp.SettingPresenter;
import com.obnerio.widget.switchbutton.SwitchButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 设置界面
 */

public class SettingActivity extends BaseMvpActivity<SettingPresenter> implements SettingContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.wifi_setting)
    SwitchButton wifiSetting;
    @BindView(R.id.tv_download_dir)
    TextView tvDownloadDir;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_setting;
    }

    /**
     * Fills the views from stored state, so the cache label, the switch and the storage label
     * match what is on disk and in preferences when the screen opens.
     */
    @Override
    protected void initView() {
        tvCache.setText(getTotalCacheSize(getContext()));
        // The default of true means that with no stored value the screen treats downloads as Wi-Fi
        // only, and the toggle below moves the switch off its initial state to show that.
        final boolean isWiFi = PreferenceUtil.getInstance(mContext).getBoolean("is_wifi_download", true);
        if (isWiFi) {
            wifiSetting.toggle();
        }

        // The listener is attached only after the toggle above, so syncing the switch on open
        // cannot store the preference or pause and resume downloads.
        wifiSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("is_wifi_download", isChecked);
                // When Wi-Fi-only mode is on and the current network is not Wi-Fi, all three
                // download managers pause their downloads. For example, turning the switch on
                // while on mobile data pauses them at once.
                if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true) && ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI) {
                    DownloadManager.getInstance().allWifiPause();
                    DownloadVideoManager.getInstance().allWifiPause();
                    DownloadModelManager.getInstance().allWifiPause();
                }
                // When Wi-Fi-only mode is off and any connection exists, the managers restart the
                // downloads they paused for lack of Wi-Fi.
                if (!PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("is_wifi_download", true) && ConnectionUtil.isConnected(mContext)) {
                    DownloadManager.getInstance().restartAllWifiPause();
                    DownloadVideoManager.getInstance().restartAllWifiPause();
                    DownloadModelManager.getInstance().restartAllWifiPause();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Index 0 holds the fixed local-storage label and the external card paths follow, so a
        // list position is the same number that is stored under "download_select".
        path = FileAcessUtil.getExtSDCardPaths();
        path.add(0, "本机存储");
        pathArray = new String[path.size()];
        for (int i = 0; i < path.size(); i++) {
            String s = path.get(i);
            pathArray[i] = s;
        }
        int downloadSelect = PreferenceUtil.getInstance(getContext()).getInt("download_select", 0);
        // A stored index that is out of range, for example 2 when only one card path is now found,
        // falls back to the local-storage label and leaves the stored value as it is.
        if (downloadSelect == 0 || downloadSelect >= pathArray.length) {
            tvDownloadDir.setText("本机存储");
        } else {
            tvDownloadDir.setText(pathArray[downloadSelect]);
        }

    }

    @Override
    public void unBindSuccess() {
        UserService.getInstance().logout();
        finish();
    }

    /**
     * One handler serves all six bound views and picks the branch by view id. The trace and
     * analytics calls bracket every branch, because no branch returns early.
     */
    @OnClick({R.id.iv_back, R.id.tv_change_password, R.id.download_dir, R.id.tv_clear_cache, R.id.tv_device_delete, R.id.login_out})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.download_dir:
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.please_select);
                // The stored index preselects the current storage entry, and tapping an entry
                // reports its position as which.
                builder.setSingleChoiceItems(pathArray, PreferenceUtil.getInstance(getContext()).getInt("download_select", 0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Picking the entry that is already selected only closes the list. Any
                        // other entry opens a second dialog, because switching storage throws away
                        // existing downloads.
                        if (PreferenceUtil.getInstance(getContext()).getInt("download_select", 0) != which) {
                            dialog.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                            builder1.setTitle(R.string.certain_switch);
                            builder1.setMessage(R.string.please_certain_switch_storage);
                            builder1.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    // The deletions run in the background with a loading overlay.
                                    // onPostExecute runs on the main thread, so it can update the
                                    // label and remove the overlay.
                                    new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected void onPreExecute() {
                                            showLoading("正在设置，请稍后...");
                                        }

                                        @Override
                                        protected Void doInBackground(Void... voids) {
                                            // Video and book downloads are removed, along with the
                                            // book folder and the logged-in user's local book
                                            // records, before the new index is stored.
                                            // initRootPath runs last, after the selection is
                                            // saved.
                                            DownloadVideoManager.getInstance().removeAllDownload();
                                            DownloadManager.getInstance().removeAllDownload();
                                            FileAcessUtil.removeDownloadBookDir();
                                            // This needs a logged-in user, because getLoginUser()
                                            // is dereferenced directly. An empty or null list
                                            // skips the delete.
                                            List<BookBean> bookBeanList = DatabaseHelper.getInstance().bookDao().getLocalBooks(UserService.getInstance().getLoginUser().getUID());
                                            if (bookBeanList != null && bookBeanList.size() > 0) {
                                                BookBean[] bookBeanArray = bookBeanList.toArray(new BookBean[bookBeanList.size()]);
                                                DatabaseHelper.getInstance().bookDao().delete(bookBeanArray);
                                            }
                                            PreferenceUtil.getInstance(getContext()).putInt("download_select", which);
                                            UserService.getInstance().initRootPath();
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            super.onPostExecute(aVoid);
                                            // which is the entry chosen in the first dialog,
                                            // captured as final, so the label shows the same path
                                            // that was just stored.
                                            tvDownloadDir.setText(pathArray[which]);
                                            dismissLoading();
                                        }
                                    }.execute();
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                                }
                            });
                            builder1.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                                }
                            });
                            builder1.create().show();
                        } else {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_clear_cache:
                // The cache is cleared and measured again on an io thread, and the result is
                // handled on the main thread. The emitter only calls onNext, so the overlay is
                // dismissed in the consumer and only when that value arrives.
                showLoading("正在清理中...");
                Observable.create(new ObservableOnSubscribe<String>() {

                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        clearAllCache(getContext());
                        e.onNext(getTotalCacheSize(getContext()));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dismissLoading();
                        showToast("清除缓存成功");
                        tvCache.setText(s);
                    }
                });
                break;
            case R.id.tv_device_delete:
                // This asks for confirmation before unbinding the device. Only the positive button
                // calls the presenter, and the negative button just closes the dialog.
                android.support.v7.app.AlertDialog.Builder builder2 = new android.support.v7.app.AlertDialog.Builder(getContext());
                builder2.setMessage(R.string.certain_devide_delete);
                builder2.setPositiveButton(R.string.btn_device_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        presenter.unbindDevice();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                    }
                });
                builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                    }
                });
                final android.support.v7.app.AlertDialog dialog = builder2.create();
                dialog.show();
                // The button colors are set after show(), because the dialog's buttons are only
                // available once it has been created and shown.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_select));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_black));
                break;
            case R.id.login_out:
                UserService.getInstance().logout();
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Filled in initView and read by the storage dialog. pathArray is the array form that
     * setSingleChoiceItems needs.
     */
    private List<String> path;
    private String[] pathArray;

    /**
     * 计算缓存的大小
     */
    private String getTotalCacheSize(Context context) {
        // The internal cache is always counted. The external cache is added only when external
        // storage is mounted, which matches what clearAllCache deletes.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    // 获取文件夹大小
    private long getFolderSize(File file) {
        // Adds up file lengths by recursing into subdirectories. A null or missing file gives 0,
        // and an exception thrown while listing stops the walk but keeps the sum counted so far.
        long size = 0;
        if (file != null && file.exists()) {
            try {
                File[] fileList = file.listFiles();
                for (int i = 0; i < fileList.length; i++) {
                    // 如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private String getFormatSize(double size) {
        // The value is divided by 1024 at each step until it falls below the next unit, then
        // rounded half-up to two places. For example, 1,572,864 bytes gives 1536 KB and then 1.5
        // MB, which prints as "1.50M", while anything under 1024 bytes prints as "0KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // This is only reached at 1024 GB or more, and it is shown in TB.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * The external cache is deleted only when storage is mounted. Any exception is printed and
     * ignored, so the caller still measures and shows the size afterwards.
     */
    private void clearAllCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                deleteDir(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false
     * without touching the rest. The directory itself is also deleted once it is empty.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below surrounds the superclass call with begin and end trace
        // hooks and changes nothing else.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
