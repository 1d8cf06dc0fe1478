/*
 * Full-screen viewer that pages through a list of images in zoomable views, with a "current/total"
 * label. Callers fill the static list and start index through setImageList, setImageUrl and
 * setCurrentIndex before launching it. initViewsAndEvents then builds an ImagePagerAdapter over
 * that list, jumps to the index and labels it. Each page loads through Glide, from a local file
 * when the path exists and from a server URL otherwise. resultCode is kept across pause, focus
 * loss and recreation, and the back key, back arrow and photo tap all return it through setResult
 * before finishing.
 */
package com.tortetec.exam_android.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.BasePagerAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.common.Codes;
import com.tortetec.exam_android.weight.photoview.HackyViewPager;
import com.tortetec.exam_android.weight.photoview.PhotoView;
import com.tortetec.exam_android.weight.photoview.PhotoViewAttacher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageViewPager extends BaseActivity {
    private static final String TAG = "ImageViewPager";
    public NBSTraceUnit _nbs_trace;
    HackyViewPager viewPager;

    /**
     * Static, so it is shared by callers and every instance of this screen, and it stays after the
     * screen closes until a setter replaces it.
     */
    private static List<String> imageList = new ArrayList<>();
    /**
     * Start page for the next launch; nothing here checks it against the list size.
     */
    private static int index = 0;

    private ProgressBar pb = null;
    private TextView pageLabel;
    private static final String PARAM_RESULT_CODE = "param_result_code"; //保存result flag
    ImageView backView;
    /**
     * Result handed back by every exit path; it starts at the default code and changes only
     * through lostFocus or a restored state.
     */
    private int resultCode = Codes.ExamAttachedFunction.defaultResultCode();

    /**
     * Keeps the caller's list itself, so later changes by the caller show up in the pager.
     */
    public static void setImageList(List<String> list) {
        imageList = list;
    }

    /**
     * Clears the current list in place, so a list the caller passed earlier through setImageList
     * ends up holding only this one URL too.
     */
    public static void setImageUrl(String imageUrl) {
        if (imageList != null) {
            imageList.clear();
        } else {
            imageList = new ArrayList<>();
        }
        imageList.add(imageUrl);
    }

    public static void setCurrentIndex(int index) {
        ImageViewPager.index = 0;
        ImageViewPager.index = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        if (savedInstanceState != null) {
            // Only a recreated screen has saved state; a fresh launch keeps the default code.
            resultCode = savedInstanceState.getInt(PARAM_RESULT_CODE, Codes.ExamAttachedFunction.defaultResultCode());
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onWindowFocusChanged also applies lostFocus, so one trip to the background can apply it
        // twice.
        resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            resultCode = Codes.ExamAttachedFunction.lostFocus(resultCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so the code survives recreation; onCreate reads it back under the same key.
        outState.putInt(PARAM_RESULT_CODE, resultCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.student_image_viewpager;
    }

    @Override
    public void initViewsAndEvents() {

        //保持屏幕不关闭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//防截屏

        //如果图片集合为零
        if (imageList != null && imageList.size() <= 0) {
            showToast("加载大图失败");
            setResult(resultCode);
            finish();
            return;
        }

        pb = (ProgressBar) findViewById(R.id.pb);
        backView = (ImageView) findViewById(R.id.student_preview_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setResult(resultCode);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        pageLabel = (TextView) findViewById(R.id.pageLabel);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                setPageInfo(arg0);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, R.layout.student_image_viewpager_item);
        adapter.setData(imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index, true);
        // The label is set directly here so it shows before the first swipe.
        setPageInfo(index);
    }

    /**
     * Binds one page per list entry, reading imageList by position rather than using the item
     * argument.
     */
    private class ImagePagerAdapter extends BasePagerAdapter<String> {

        public ImagePagerAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void initPagerItem(View itemView, String item, final int position) {
            PhotoView photoView = (PhotoView) itemView.findViewById(R.id.image);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            String url = imageList.get(position);
            File f = new File(url);
            // A path that exists on the device is read from disk; anything else is treated as a
            // server path.
            if (new File(url).exists()) {
                Glide.with(mContext).load(new File(imageList.get(position))).into(photoView);
            } else {
                // 相对路径补全服务器地址
                if (!url.contains("http")) {
                    url = "http://exam.example" + url;
                }
                if (url.contains("_small")) {
                    // replaceAll takes a regex, but "_small" has no special characters, so every
                    // occurrence is removed literally.
                    url = url.replaceAll("_small", "");
                }
                Glide.with(mContext).load(url).into(photoView);
            }
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    // Tapping the photo closes the viewer the same way the back key does, but
                    // without the fade animation.
                    setResult(resultCode);
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        setResult(resultCode);
        finish();
        // Only this exit sets the fade-out animation; the other exit paths use the default
        // transition.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void setPageInfo(int index) {
        // Position is zero-based, so the label adds one: index 2 of 5 images shows "3/5".
        String pageInfo = String.format(Locale.CHINA, "%d/%d", index + 1, imageList.size());
        pageLabel.setText(pageInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The lifecycle overrides from here on only wrap the super calls with tracing hooks.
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
