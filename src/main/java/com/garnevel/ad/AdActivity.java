/*
 * Shows a full-screen splash ad from a locally cached file path held by AdSdk, with a countdown
 * label that also works as a skip button. A path ending in .gif plays in the GIF view; any other
 * path is decoded into a bitmap. A main-thread Handler runs the countdown runnable once per second
 * until it posts the jump runnable, which opens the SDK's target activity and finishes. Skipping,
 * pressing back, and tapping an ad that has a URL each remove both pending runnables before
 * navigating. A tap routes by the ad URL: key:value data goes to the target activity as an extra,
 * and web URLs open in the system browser or in AdDetailActivity.
 */
package com.garnevel.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevel.ad.base.BaseActivity;
import com.garnevel.ad.utils.ClickAdTask;
import com.garnevel.ad.utils.FileUtil;
import com.garnevel.ad.views.GifView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Description :广告页面
 */
public class AdActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private GifView gifView;
    private ImageView imageView;
    private TextView tvTime;
    /**
     * Holds the stay time in seconds once onCreate divides the SDK's millisecond value by 1000;
     * the initial 3 is always replaced there.
     */
    private long STAY_MILLIS = 3;
    private long mStartTime; //起始时间

    /**
     * Seconds left to show; timeDecrease counts it down to zero and then triggers the jump.
     */
    private long second; //倒计时
    /**
     * Created while the activity is constructed on the UI thread, so every runnable posted here
     * runs on that thread and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens the tracing span that activityCreateEndIns at the end of onCreate closes.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //全屏，需要放在setcontentView()之前
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_garnevel_ad);
        imageView = (ImageView) findViewById(R.id.image);
        gifView = (GifView) findViewById(R.id.gifview);
        tvTime = (TextView) findViewById(R.id.tv_time);
        mStartTime = System.currentTimeMillis();
        //初始化页面
        if (AdSdk.getInstance(getApplicationContext()).getAdListener() != null) {
            //AdActivity出现
            AdSdk.getInstance(getApplicationContext()).getAdListener().adshow(AdSdk.getInstance(getApplicationContext()).getAdId());
        }
        // Cached ad image path; when it is null or empty neither view gets an image, but the
        // countdown still runs.
        String localPath = AdSdk.getInstance(getApplicationContext()).getAdPath();
        FileUtil.saveContentToFile("跳转到广告页面-->本地缓存的广告图片文件位置: " + localPath);
        if (!TextUtils.isEmpty(localPath)) {
            // The match is case-sensitive, so a path such as "ad.GIF" goes through the bitmap
            // branch.
            if (localPath.endsWith(".gif")) {
                try {
                    // The stream is handed to GifView and not closed here; a missing file is only
                    // logged, and the views are switched regardless.
                    gifView.setGifResource(new FileInputStream(localPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                imageView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);
            } else {
                // Null when the file is missing, which leaves the ImageView blank.
                Bitmap bitmap = getLoacalBitmap(localPath); //从本地取图片
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
            }

        }

        // For example, 5000 ms gives STAY_MILLIS and second both equal to 5.
        STAY_MILLIS = AdSdk.getInstance(getApplicationContext()).getAdStayMillis() / 1000; //秒
        second = STAY_MILLIS;
        tvTime.setText((STAY_MILLIS / 1000) + " 跳过");
        imageView.setOnClickListener(clickAd);
        gifView.setOnClickListener(clickAd);
        tvTime.setOnClickListener(pass);
        // Starts the countdown at once, so the first run shows the full second count.
        mHandler.post(timeDecrease);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Decodes the file at the given path, closing the stream in finally whether decoding returns
     * or throws; a missing file is logged and yields null.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return NBSBitmapFactoryInstrumentation.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 跳过广告的点击处理
     */
    private View.OnClickListener pass = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Removing both runnables stops a queued tick or jump from opening the target a second
            // time after this one.
            mHandler.removeCallbacks(timeDecrease);
            mHandler.removeCallbacks(jumpToTarget);
            startActivity(new Intent(AdActivity.this, AdSdk.getInstance(getApplicationContext()).getTargetActivity()));
            finish();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 倒计时，1秒中一次recursive
     */
    private Runnable timeDecrease = new Runnable() {
        public void run() {
            // With second = 3 the labels read "3 跳过", "2 跳过" and "1 跳过" one second apart; the
            // fourth run sees 0, shows "跳过" and posts the jump about 3 s after start.
            if (second <= 0) {
                tvTime.setText("跳过");
                mHandler.post(jumpToTarget);
            } else {
                tvTime.setText(second + " 跳过");
                second--;
                mHandler.postDelayed(timeDecrease, 1000);
            }
        }
    };

    /**
     * 跳到主界面
     */
    private Runnable jumpToTarget = new Runnable() {
        public void run() {
            // Last step of the countdown; finishing means back from the target does not return to
            // the splash.
            startActivity(new Intent(AdActivity.this, AdSdk.getInstance(getApplicationContext()).getTargetActivity()));
            finish();
        }
    };


    /**
     * 跳到广告界面
     */
    private View.OnClickListener clickAd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // With an empty ad URL a tap only does instrumentation, and the countdown keeps
            // running.
            if (!TextUtils.isEmpty(AdSdk.getInstance(AdActivity.this).getAdUrl())) {
                mHandler.removeCallbacks(timeDecrease);
                mHandler.removeCallbacks(jumpToTarget);
                // The click report is posted rather than run inline, so it starts on a later
                // looper turn, after this handler has issued its navigation calls.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //点击统计
                        new ClickAdTask(AdActivity.this).execute();
                    }
                });
                if (!TextUtils.isEmpty(AdSdk.getInstance(AdActivity.this).getAdUrl())) {
                    if (!AdSdk.getInstance(AdActivity.this).getAdUrl().startsWith("http://") && !AdSdk.getInstance(AdActivity.this).getAdUrl().startsWith("https://")) {
                        String adUrl = AdSdk.getInstance(AdActivity.this).getAdUrl();
                        // For example, "goodsId:123" becomes the extra "goodsId" = "123"; "a:b:c"
                        // splits into three parts and skips this branch.
                        String[] datas = adUrl.split(":");
                        if (datas.length == 2) {
                            Intent intent = new Intent(AdActivity.this, AdSdk.getInstance(AdActivity.this.getApplicationContext()).getTargetActivity());
                            intent.putExtra(datas[0], datas[1]);
                            intent.putExtra("adId",AdSdk.getInstance(AdActivity.this.getApplicationContext()).getAdId());
                            intent.putExtra("fromIntent","fromAd");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Only the exact string "Y" opens the browser; null or any other value
                        // shows the page in AdDetailActivity.
                        if ("Y".equals(AdSdk.getInstance(AdActivity.this).getOutUrl())) {
                            //outUrl返回'Y'开启浏览器跳转，否则WebView内部跳转
                            startActivity(new Intent(AdActivity.this, AdSdk.getInstance(getApplicationContext()).getTargetActivity()));
                            Intent action = new Intent();
                            action.setAction("android.intent.action.VIEW");
                            action.setData(Uri.parse(AdSdk.getInstance(AdActivity.this).getAdUrl()));
                            startActivity(action);
                            finish();
                        } else {
                            startActivity(new Intent(AdActivity.this, AdDetailActivity.class));
                            finish();
                        }
                    }
                    // Reached after whichever navigation branch above ran.
                    if (AdSdk.getInstance(getApplicationContext()).getAdListener() != null) {
                        AdSdk.getInstance(getApplicationContext()).getAdListener().adClick(AdSdk.getInstance(getApplicationContext()).getAdId());//广告被点击
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 返回键被点击时，停止倒计时并跳到目标界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops both runnables and opens the target; other keys go straight to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mHandler.removeCallbacks(timeDecrease);
            mHandler.removeCallbacks(jumpToTarget);
            startActivity(new Intent(this, AdSdk.getInstance(getApplicationContext()).getTargetActivity()));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending ticks and jumps are removed so none runs after destruction; the fields are
            // then cleared.
            mHandler.removeCallbacks(timeDecrease);
            mHandler.removeCallbacks(jumpToTarget);
            timeDecrease = null;
            jumpToTarget = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart() {
        // Instrumentation brackets each lifecycle super call: begin before, end after.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
