/*
 * Full-screen activity that pages through images and shows a position label such as 2/5. The paths
 * or URLs come from static setters. Callers fill the static list and index before starting it.
 * initViewsAndEvents binds the list to a pager adapter, which loads each page with Glide from a
 * local file, from a derived local path, or from the network. Tapping an image, pressing back or
 * any pause sets a result code and finishes the activity. The lifecycle overrides only wrap the
 * superclass calls with tracing hooks.
 */
package com.tortetec.exam_android.increment.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.weight.photoview.HackyViewPager;
import com.tortetec.exam_android.weight.photoview.PhotoView;
import com.tortetec.exam_android.weight.photoview.PhotoViewAttacher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IncrementImageViewPager extends BaseActivity {

    private static final String TAG = "ImageViewPager";
    public NBSTraceUnit _nbs_trace;
    private ProgressBar pb = null;
    HackyViewPager viewPager;
    /**
     * Static, so it outlives each activity instance and is shared by every caller; the setters
     * must run before the activity starts.
     */
    private static List<String> imageList = new ArrayList<String>();
    private static int index = 0;
    private TextView pageLabel;

    public static void setImageList(List<String> list) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up in the
        // pager.
        imageList = list;
    }

    public static void setImageUrl(String url) {
        if (imageList != null) {
            // Clears whatever list is held, which may be one passed earlier to setImageList.
            imageList.clear();
        } else {
            imageList = new ArrayList<String>();
        }
        imageList.add(url);
    }

    public static void setCurrentIndex(int i) {
        index = 0;
        index = i;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as switching apps, closes the viewer with this result code instead of
        // leaving it in the back stack.
        setResult(10103);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.student_image_viewpager;
    }

    @Override
    public void initViewsAndEvents() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // An empty list closes the viewer at once with a toast and result 10102, before any view
        // is looked up.
        if (imageList != null && imageList.size() <= 0) {
            showToast("加载大图失败");
            setResult(10102);
            this.finish();
            return;
        }

        pb = (ProgressBar) findViewById(R.id.pb);


        viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        pageLabel = (TextView) findViewById(R.id.pageLabel);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                setPageInfo(arg0);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, R.layout.student_image_viewpager_item);
        adapter.setData(imageList);
        viewPager.setAdapter(adapter);
        // The static index picks the first page shown. setPageInfo is called directly because
        // ViewPager sends no page-selected callback when the index is already 0.
        viewPager.setCurrentItem(index, true);
        setPageInfo(index);

    }

    @Override
    public void onBackPressed() {
        setResult(10102);
        finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void setPageInfo(int position) {
        // Shows the 1-based page over the total, e.g. position 0 of 3 images gives 1/3.
        pageLabel.setText(String.format(Locale.CHINA, "%d/%d", position + 1, imageList.size()));
    }


    /**
     * Loads each page's image into a zoomable view and closes the viewer on a tap.
     */
    private class ImagePagerAdapter extends BasePagerAdapter<String> {

        public ImagePagerAdapter(Context context, int itemViewLayoutResId) {
            super(context, itemViewLayoutResId);
        }

        @Override
        protected void initPagerItem(View viewItem, String entity, int position) {
            PhotoView photoView = (PhotoView) viewItem.findViewById(R.id.image);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            String url = "";

            // Reads from the static list by position instead of from the entity argument.
            url = imageList.get(position);
            if (null != url && !"".equals(url)) {
                // First tries the string as an existing regular file path.
                if (new File(url).exists() && !new File(url).isDirectory() && new File(url).isFile()) {
                    Glide.with(mContext).load(new File(url)).into(photoView);
                } else {
                    // Next tries the local path that BitmapUtil.fileBasePath derives from the
                    // string.
                    if (new File(BitmapUtil.fileBasePath(url)).exists() && !new File(BitmapUtil.fileBasePath(url)).isDirectory() && new File(BitmapUtil.fileBasePath(url)).isFile()) {
                        Glide.with(mContext).load(new File(BitmapUtil.fileBasePath(url))).into(photoView);
                    } else {
                        // Otherwise loads from the network. A string without "http" gets the site
                        // host prefixed, and "_small" is removed, so a relative "/img/a_small.jpg"
                        // becomes the host plus "/img/a.jpg".
                        url = url.contains("http") ? url : "http://quiz.example" + url;
                        if (url.contains("_small")) {
                            url = url.replaceAll("_small", "");
                        }
                        Glide.with(mContext).load(url).into(photoView);
                    }
                }
            }

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A single tap acts like back: it sets result 10102 and finishes.
                    setResult(10102);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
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
