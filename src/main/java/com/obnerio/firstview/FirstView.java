/*
 * Shows a full-screen guide of image pages in a ViewPager with a circle indicator, built once by
 * whichever constructor runs. Each page is inflated into a shared list that the adapter reads
 * directly, and only the last page shows a start button. Tapping that button hides the view, which
 * through the setVisibility override returns to page 0 and calls the listener's dismiss hook, and
 * then stores false under "first_view_3.0" in preferences.
 */
package com.obnerio.firstview;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.firstview.viewpagerindicator.CirclePageIndicator;
import com.rw.learning.zengzhi.viewpagerindicator.PageIndicator;
import com.obnerio.login.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class FirstView extends LinearLayout {
	private Context mContext;
	private View layoutView;
	private ViewPager vp;
	private PageIndicator mIndicator;
	private ImageView imStart;
	private FirstViewListener fistViewListener;
	private int imContentWidth = 0;
	private int imContentHeight = 0;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;
	/**
	 * Page count for the loop; it indexes pics_pad, so it must not exceed that array's length, and
	 * the start button appears only when it equals that length.
	 */
	private int pageSize = 4;

	private int[] pics_pad = { R.mipmap.guid1_content, R.mipmap.guid2_content,
			R.mipmap.guid3_content, R.mipmap.guid4_content };

	public FirstView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public FirstView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
		initView();
	}

	public FirstView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mContext = context;
		initView();
	}

	public FirstViewListener getFistViewListener() {
		return fistViewListener;
	}

	public void setFistViewListener(FirstViewListener fistViewListener) {
		this.fistViewListener = fistViewListener;
	}

	private void initView() {


		// Inflated without a parent and then added, so the guide layout becomes this
		// LinearLayout's child.
		layoutView = inflate(mContext, R.layout.lg_view_first, null);
		addView(layoutView);

		views = new ArrayList<View>();
		vp = (ViewPager) findViewById(R.id.viewpager);
		// The adapter keeps this list reference; the list is filled before setAdapter, so the
		// pager sees all pages when it attaches.
		vpAdapter = new ViewPagerAdapter(views);
		initViewpagerViews();
		vp.setAdapter(vpAdapter);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(vp);
	}

	private void initViewpagerViews() {
		// 初始化第一屏引导view
		for (int i = 0; i < pageSize; i++) {

			View layoutStep = inflate(mContext,
					R.layout.lg_view_firstview_item_pad, null);

			// Every page image is forced to DeviceUtil's screen width and height.
			imContentWidth = DeviceUtil.SCREEN_WIDTH;
			imContentHeight = DeviceUtil.SCREEN_HEIGHT;

			ImageView im = (ImageView) layoutStep.findViewById(R.id.im_first);
			im.getLayoutParams().width = imContentWidth;
			im.getLayoutParams().height = imContentHeight;
			im.setImageResource(pics_pad[i]);
			// Reassigned on each pass, so after the loop the field refers to the last page's
			// button.
			imStart = (ImageView) layoutStep.findViewById(R.id.step_start);

			if (i == pics_pad.length - 1) {
				imStart.setVisibility(View.VISIBLE);
				imStart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Goes through the overridden setVisibility, which returns to page 0 and
						// fires onDismissListener before the preference is saved.
						setVisibility(View.GONE);
						PreferenceUtil.getInstance(mContext).putBoolean(
								"first_view_3.0", false);
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			} else {
				imStart.setVisibility(View.GONE);
			}

			views.add(layoutStep);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Both branches reset to page 0; only the listener hook differs.
		if (visibility == VISIBLE) {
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

	/**
	 * Works on the live page list: instantiateItem adds the page view at index 0 and returns that
	 * same view as the key, so isViewFromObject compares by identity, and destroyItem removes by
	 * position.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		//界面列表

		private List<View> views;

		public ViewPagerAdapter (List<View> views){

			this.views = views;

		}



		//销毁position位置的界面

		@Override

		public void destroyItem(View container, int position, Object object) {

			((ViewPager)container).removeView(views.get(position));

		}



		@Override

		public void finishUpdate(View container) {



		}



		//获得当前界面数

		@Override

		public int getCount() {

			if (views!=null){

				return views.size();
			}

			return 0;

		}



		//初始化position位置的界面

		@Override

		public Object instantiateItem(View container, int position) {

			((ViewPager)container).addView(views.get(position),0);

			return views.get(position);

		}



		@Override

		public boolean isViewFromObject(View view, Object object) {



			return view==object;

		}



		@Override

		public void restoreState(Parcelable state, ClassLoader loader) {



		}



		@Override

		public Parcelable saveState() {

			// Returns null, so the adapter adds nothing to saved state.
			return null;

		}



		@Override

		public void startUpdate(View container) {



		}



	}

	public interface FirstViewListener {
		void onShowListener();
		void onDismissListener();
	}

	/**
	 * 设置显示第几页
	 * 
	 * @param position
	 */
	private void setCurView(int position) {
		// Out-of-range positions are ignored; the bound is pics_pad's length, not the list size.
		if (position < 0 || position >= pics_pad.length) {
			return;
		}

		vp.setCurrentItem(position);
	}
}
