/*
 * Shows the splash screen and gates entry on user consent and runtime permissions. On the first
 * launch, and until the user agrees, initView shows an authorization dialog; after agreement, or
 * on later launches, it asks SplashActivityPermissionsDispatcher to check storage and phone-state
 * permissions. Once granted, initRootPath runs a one-time background pass over .mp4 files in the
 * TEMP directory, rewrites the first 256 bytes of those with matching headers, and then opens
 * LoginActivity no sooner than two seconds after onCreate. Disagreeing closes all activities, and
 * denying permission finishes this one. NBS and Sensors calls wrap lifecycle and dialog events for
 * tracing.
 */
package com.obnerio.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.xapi.XApiUtil;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.listener.OnMultiClickListener;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.login.LoginActivity;
import com.obnerio.main.R;
import com.obnerio.utils.Utils2_1;
import com.obnerio.web.WebActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * 加载屏幕
 **/
public class SplashActivity extends BaseActivity {

    /**
     * Set in onCreate; onPostExecute measures elapsed time against it, so time spent in the
     * consent dialog and the permission prompts counts toward the splash duration.
     */
    private long mStartTime;
    /**
     * Minimum splash duration in milliseconds.
     */
    private static final int SPLASH_SHOW_TIME = 2000;

    /**
     * Inflated once per dialog in showWindow; the dismiss listener nulls it together with
     * mPopWindow, so the next showWindow inflates a fresh view.
     */
    private View popView = null;
    private Dialog mPopWindow;
    /**
     * Created while the activity is constructed on the main thread, so goToMainActivity is posted
     * to the main looper.
     */
    private Handler mHandler = new Handler();


    /**
     * Opens LoginActivity and finishes the splash so Back does not return to it.
     */
    Runnable goToMainActivity = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.mStartTime = System.currentTimeMillis();
        // When the launch intent only brings an existing task to the front, the splash finishes at
        // once and skips consent, permissions and navigation; activityCreateEndIns runs on both
        // paths so the trace is closed.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // The flag defaults to true, so the dialog appears until the agree button stores false.
        if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("show_authorize_3.2.2", true)) {
            showWindow();
        } else {
            SplashActivityPermissionsDispatcher.initRootPathWithCheck((SplashActivity) this);
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    /**
     * Reached only through the dispatcher after both permissions are granted.
     */
    protected void initRootPath() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                long start = System.currentTimeMillis();
                // The flag is cleared before scanning, so the pass runs at most once per install
                // even if it is interrupted.
                if (PreferenceUtil.getInstance(BaseApplication.getApplication()).getBoolean("re_video_plus_encrypt", true)) {
                    PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("re_video_plus_encrypt", false);
                    // The result is a raw list whose items are cast to String path names below.
                    List list = Utils2_1.searchFiles(DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath(), ".mp4", true, new ArrayList<String>());
                    if (list != null && list.size() > 0) {
                        for (Object item : list) {
                            try {
                                // getFileType returns the first 10 bytes as 20 hex characters, or
                                // null on a read failure; a null never equals any of the values
                                // below, so that file is skipped.
                                String fileType = getFileType((String) item);
                                // Only files whose header equals one of these five fixed hex
                                // strings are rewritten; every other file is left untouched.
                                if (TextUtils.equals("00000020667479706973", fileType) || TextUtils.equals("00000018667479706d70", fileType) || TextUtils.equals("0000001c667479706973", fileType) || TextUtils.equals("1354deb2555212021212", fileType) || TextUtils.equals("0146cca0474000100000", fileType)) {
                                    encryptMedia((String) item);
                                }
                            } catch (Exception e) {
                                // The catch is per file, so one failing file does not stop the
                                // rest of the loop.
                                e.printStackTrace();
                            }
                        }
                    }
                }

                long end = System.currentTimeMillis();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Example: if 600 ms passed since onCreate, login opens after a further 1400 ms;
                // if 2300 ms passed, it is posted at once.
                long end = System.currentTimeMillis();
                long cost = end - mStartTime;

                if (cost < SPLASH_SHOW_TIME) {
                    mHandler.postDelayed(goToMainActivity, SPLASH_SHOW_TIME - cost);
                } else {
                    mHandler.post(goToMainActivity);
                }
            }
        }.execute();
    }

    /**
     * Called when permission is denied or the rationale dialog is cancelled; the app then stays on
     * no splash.
     */
    protected void initRootPathOnPermissionDenied() {
        this.finish();
    }

    protected void showRationaleForInitRootPath(final PermissionRequest permissionRequest) {
        // The dialog is not cancelable, so the user must pick one button: the positive one
        // re-requests the permissions, the negative one finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("立即开始", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                permissionRequest.proceed();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setNegativeButton(com.obnerio.login.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                permissionRequest.cancel();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setCancelable(false).setMessage("需要先获取读写权限呢").show();
        // Dialog buttons exist only after show(), so their colors are set afterwards.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which acts only on request code 0.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    /**
     * Returns null for a null or empty array. Example: {0x0A, (byte)0xFF} gives "0aff": masking
     * with 0xFF turns the signed -1 into 255, and single hex digits get a leading 0 so each byte
     * is always two characters.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the first 10 bytes as lowercase hex, or null if the file cannot be opened or read;
     * the stream is closed in finally on every path.
     */
    private String getFileType(String filePath) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[10];
            // A file shorter than 10 bytes leaves the remaining buffer entries at 0, and those
            // show up as "00" pairs.
            fileInputStream.read(buffer, 0, buffer.length);

            return bytesToHexString(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Opened in "rwd" mode, so each write of file content reaches the storage device
     * synchronously; the file is closed in finally even when a step throws.
     */
    public static void encryptMedia(String filePath) throws Exception {
        File file = new File(filePath);

        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        try {
        // The last two bytes are read before the header is changed, because they serve as the
        // marker checked below; a file shorter than 2 bytes makes this seek throw, and the
        // caller's per-file catch handles it.
        raf.seek(raf.length() - 2);
        byte[] in2 = new byte[2];
        raf.read(in2);
        raf.seek(0);

        byte[] buff = new byte[256];//加密文件的前256字节
        raf.read(buff);
        byte[] keys = "MEDIA_KEY_PLACEHOLDER".getBytes();
        // Each byte is XORed with every key byte in turn, which equals one XOR with the XOR of all
        // key bytes; because XOR undoes itself, running the same pass again on the same bytes
        // restores them.
        for (int i = 0; i < buff.length; i++) {
            for (int j = 0; j < keys.length; j++) {
                byte temp = (byte) (buff[i] ^ keys[j]);
                buff[i] = temp;
            }
        }
        // Rewinds so the transformed bytes overwrite exactly the region just read.
        raf.seek(0);
        raf.write(buff);
        raf.seek(0);
        // If the file ended with "_1", those two bytes are cut off. Example: a 1000-byte file
        // ending in "_1" becomes 998 bytes.
        if (isDecrypt(in2)) {
            raf.setLength(raf.length() - 2);
        }
        } finally {
            raf.close();
        }
    }

    //是否解密
    public static boolean isDecrypt(byte[] buff) {
        // Compares the last two bytes of the array with "_1" using the default charset; the array
        // must hold at least 2 bytes, and encryptMedia always passes exactly 2.
        byte[] in2 = new byte[2];
        in2[0] = buff[buff.length - 2];
        in2[1] = buff[buff.length - 1];

        Log.d("sumirrowu", "isDecrypt=" + new String(in2).equals("_1"));

        return new String(in2).equals("_1");
    }

    /**
     * Builds and shows the consent dialog: the view and its listeners are created only when
     * popView is null, while the Dialog itself is created on every call.
     */
    private void showWindow() {
        try {
            if (popView == null) {
                popView = LayoutInflater.from(this).inflate(R.layout.pop_authorize_layout, null);
                View tv_click_user_agreement = popView.findViewById(R.id.tv_click_user_agreement);
                View tv_click_user_secrets = popView.findViewById(R.id.tv_click_user_secrets);
                View not_agree = popView.findViewById(R.id.not_agree);
                View agree = popView.findViewById(R.id.agree);
                // The agreement and privacy links open WebActivity with a title and url extra; the
                // dialog stays open behind them.
                tv_click_user_agreement.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        try {
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            intent.putExtra("title", "示例网用户协议");
                            intent.putExtra("url", "http://sso.example/protocal");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                tv_click_user_secrets.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        try {
                            Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("url", "http://zengzhi.example/privacyIndex.html");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Disagreeing logs a statement, closes the dialog and finishes all activities; the
                // consent flag stays true, so the dialog shows again on the next launch.
                not_agree.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        try {
                            XApiUtil.postStatement(XApiBean.builder().action("Disagreed").actionName("隐私政策").activityId("privacy").activityType("privacy").activityName("不同意").build());
                            mPopWindow.dismiss();
                            BaseApplication.getApplication().getActivityManage().finishAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Agreeing stores the flag before the permission check, so the dialog does not
                // return even if the user later denies permission.
                agree.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        try {
                            XApiUtil.postStatement(XApiBean.builder().action("Agreed").actionName("隐私政策").activityId("privacy").activityType("privacy").activityName("同意").build());
                            mPopWindow.dismiss();
                            PreferenceUtil.getInstance(BaseApplication.getApplication()).putBoolean("show_authorize_3.2.2", false);
                            SplashActivityPermissionsDispatcher.initRootPathWithCheck(SplashActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }
            // Neither Back nor a touch outside dismisses the dialog, so the user must press agree
            // or disagree.
            mPopWindow = new Dialog(this, R.style.myAuthorizeTheme);
            mPopWindow.setCanceledOnTouchOutside(false);
            mPopWindow.setCancelable(false);
            mPopWindow.setContentView(this.popView);
            // Clearing both references makes the next showWindow inflate a new view, and lets
            // onDestroy skip a dialog already gone.
            mPopWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    popView = null;
                    mPopWindow = null;
                }
            });

            Window dialogWindow = mPopWindow.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Example: with SCREEN_WIDTH 1080 the dialog is 864 pixels wide.
            lp.width = DeviceUtil.SCREEN_WIDTH * 4 / 5;
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            mPopWindow.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
	public NBSTraceUnit _nbs_trace;
/**
 * These lifecycle overrides only bracket the super calls with NBS tracing begin/end or
 * state-monitor calls.
 */
public void onRestart()
	 {NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
	  super.onRestart();  
	 NBSAppInstrumentation.activityRestartEndIns();}
 public void onResume()
	 {NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
	 super.onResume();    
	 NBSAppInstrumentation.activityResumeEndIns();}
 public void onStart()
	 {NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	 super.onStart();  
	 NBSAppInstrumentation.activityStartEndIns();}
 public void onStop(){
	 NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	 super.onStop();}
	}
