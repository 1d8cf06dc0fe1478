/*
 * Shows a four-page introduction pager with a circle indicator, each page a full-screen image, and
 * a start button on the last page. Pressing that button hides the view and stores a false flag in
 * preferences. Every visibility change rewinds the pager to page 0 and notifies the optional
 * FirstViewListener of show or dismiss.
 */
package com.rw.learning.zengzhi.widget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.obnerio.firstview.viewpagerindicator.CirclePageIndicator;
import com.rw.learning.zengzhi.viewpagerindicator.PageIndicator;
import com.wlx.common.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 第一次启动介绍view, 包括viewpager和引导页
 */
public class FirstView extends LinearLayout {
    private Context mContext;
    private View layoutView;
    /**
     * May stay null; every callback to it is guarded.
     */
    private FirstViewListener fistViewListener;
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    private PageIndicator mIndicator;
    private ImageView imStart;
    private int imContentWidth = 0;
    private int imContentHeight = 0;
    /**
     * Number of pages built; must not exceed pics.length, because each page i reads pics[i].
     */
    private int pageSize = 4;
    private int[] pics = new int[]{R.mipmap.guid1_content, R.mipmap.guid2_content,
            R.mipmap.guid3_content, R.mipmap.guid4_content};

    /**
     * @description: 监听消失显示
     */
    public FirstViewListener getFistViewListener() {
        return fistViewListener;
    }

    public void setFistViewListener(FirstViewListener fistViewListener) {
        this.fistViewListener = fistViewListener;
    }

    public FirstView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FirstView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        layoutView = inflate(mContext, R.layout.view_first, null);
        addView(layoutView);
        views = new ArrayList<View>();
        vp = (ViewPager) findViewById(R.id.viewpager);
        // The adapter keeps a reference to views, which is still empty here; initViewpagerViews
        // fills that same list before setAdapter, so the pager sees all four pages when it is
        // attached.
        vpAdapter = new ViewPagerAdapter(views);

        initViewpagerViews();
        vp.setAdapter(vpAdapter);
        // The layout's indicator must be a CirclePageIndicator for this cast; it is then used
        // through the PageIndicator interface and linked to the pager only after the adapter is in
        // place.
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(vp);
    }

    private void initViewpagerViews() {
        for (int i = 0; i < pageSize; i++) {
            View view = inflate(mContext, R.layout.view_firstview_item_phone, null);
            // Each image is sized to the full screen by editing its layout params before the page
            // is attached; the same values are rewritten on every pass.
            imContentWidth = DeviceUtil.SCREEN_WIDTH;
            imContentHeight = DeviceUtil.SCREEN_HEIGHT;
            ImageView iv = (ImageView) view.findViewById(R.id.im_first);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_parent);
            iv.getLayoutParams().width = imContentWidth;
            iv.getLayoutParams().height = imContentHeight;
            iv.setImageResource(pics[i]);
            // imStart is overwritten on each pass, so after the loop it refers to the last page's
            // button.
            imStart = (ImageView) view.findViewById(R.id.step_start);
            // With four pages and four pictures, only page index 3 shows the start button.
            if (i == pics.length - 1) {
                imStart.setVisibility(View.VISIBLE);
                imStart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goes through the overridden setVisibility, which rewinds to page 0 and
                        // calls onDismissListener before the flag is stored.
                        setVisibility(View.GONE);
                        PreferenceUtil.getInstance(mContext).
                                putBoolean("first_view_zengzhi_1.0.0", false);
                    }
                });
            } else {
                imStart.setVisibility(View.GONE);
            }
            views.add(view);
        }
    }

    /**
     * Both branches rewind to page 0 so the intro starts from the beginning whenever it is shown
     * again; INVISIBLE is handled like GONE and reported as a dismiss.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            setCurView(0);
            if (fistViewListener != null) {
                fistViewListener.onShowListener();
            }
        } else {
            setCurView(0);
            if (fistViewListener != null) {
                fistViewListener.onDismissListener();
            }
        }
    }

    private void setCurView(int position) {
        // Out-of-range positions are ignored, for example 4 with four pictures, instead of being
        // passed to the pager.
        if (position < 0 || position >= pics.length) {
            return;
        }
        vp.setCurrentItem(position);
    }

    /**
     * 显示view监听接口
     */
    public interface FirstViewListener {
        void onShowListener();

        void onDismissListener();
    }

    /**
     * viewpager适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Removes the page from the pager but keeps it in views, so instantiateItem can add the
         * same instance back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Null-safe count; with the list built in initView this is 4.
            return views != null ? views.size() : 0;
        }

        /**
         * Returns the page view itself as the key, which isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means no adapter state is saved, and restoreState ignores whatever it
         * receives.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
