/*
 * Full-screen image viewer that pages through a list of image URLs. The list and the start
 * position live in static fields, which callers fill with setImageList or setImageUrl and
 * setCurrentIndex before starting the activity. initData builds a pager over that list, jumps to
 * the stored index and shows a "current/total" label. Each page resolves and loads its URL with
 * Glide, and tapping an image closes the viewer.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam_android.adapter.BasePagerAdapter;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam_android.weight.photoview.HackyViewPager;
import com.tortetec.exam_android.weight.photoview.PhotoView;
import com.tortetec.exam_android.weight.photoview.PhotoViewAttacher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageViewPager extends BaseActivity {
    /**
     * Static, so the values persist across instances until a setter changes them. Every page of a
     * running viewer reads the same list.
     */
    private static List<String> imageList = new ArrayList<>();
    private static int index = 0;
    private TextView pageLabel;
    private static final String TAG = "ImageViewPager";

    /**
     * Stores the caller's list by reference, so changes the caller makes later are seen here.
     */
    public static void setImageList(List<String> list) {
        imageList = list;
    }

    public static void setCurrentIndex(int i) {
        index = 0;
        index = i;
    }

    /**
     * Clears the current list in place, so a list earlier handed to setImageList is emptied as
     * well, then leaves just this one URL.
     */
    public static void setImageUrl(String url) {
        if (imageList != null) {
            imageList.clear();
        } else {
            imageList = new ArrayList<>();
        }
        imageList.add(url);
    }

    @Override
    public Integer getLayout() {
        return R.layout.image_viewpager;
    }


    private ProgressBar pb = null;

    @Override
    public void initData() {
        // An empty list closes the screen before any views are looked up.
        if (imageList != null && imageList.size() <= 0) {
            finish();
            return;
        }
        pb = (ProgressBar) findViewById(R.id.pb);
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.viewpager);
        pageLabel = (TextView) findViewById(R.id.pageLabel);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                setPageInfo(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, R.layout.image_viewpager_item);
        adapter.setData(imageList);
        pager.setAdapter(adapter);

        // Opens on the stored index, and the label is set by hand because selecting the first page
        // does not fire onPageSelected.
        pager.setCurrentItem(index, true);
        setPageInfo(index);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setPageInfo(int i) {

        // Positions are shown starting at 1, so index 2 in a list of 5 reads "3/5".
        String page = String.format(Locale.CHINA, "%d/%d", i + 1, imageList.size());
        pageLabel.setText(page);
    }

	public NBSTraceUnit _nbs_trace;
	public void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	public boolean onKeyDown(int i, KeyEvent keyevent) {
        return super.onKeyDown(i, keyevent);
    }
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}


    /**
     * Builds each page from the static imageList by position.
     */
    private class ImagePagerAdapter extends BasePagerAdapter<String> {

        public ImagePagerAdapter(Context context, int layout) {
            super(context, layout);
        }

        @Override
        protected void initPagerItem(View itemView, String item, int position) {
            PhotoView photoView = (PhotoView) itemView
                    .findViewById(R.id.image);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = imageList.get(position);
            // relative paths are resolved against the image host
            if (!url.contains("http")) {
                url = "http://content.example" + url;
            }

            // load the full-size image instead of the thumbnail
            if (url.contains("_small")) {
                // Every occurrence is removed, so "/img/a_small.jpg" becomes "/img/a.jpg".
                url = url.replaceAll("_small", "");
            }
            Glide.with(mContext).load(url).into(photoView);
            // A tap anywhere on the photo finishes the activity.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    finish();
                }
            });
        }
    }

}
