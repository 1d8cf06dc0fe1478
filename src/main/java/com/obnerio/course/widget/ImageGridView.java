/*
 * A LinearLayout that inflates a grid layout, fills its GridView through a GridImageAdapter and
 * forwards taps as positions to OnGridItemClickListener. setImgList hands the list and online flag
 * to the adapter and refreshes it. setVisibility also hides the keyboard and plays an open or
 * close animation.
 */
package com.obnerio.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elnelio.common.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ImageGridView extends LinearLayout {

	private GridView gvImage;
	private Context mContext;
	private GridImageAdapter gvAdapter;
	private boolean isOnline=false;
	private ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();
	private OnGridItemClickListener onItemClickListener;
	
	public interface OnGridItemClickListener{
		void OnItemClick(int position);
	}
	
	public void setOnItemClickListener(OnGridItemClickListener listener){
		onItemClickListener = listener;
	}
	
	public ArrayList<ImageBean> getImgList() {
		return imgList;
	}
	


	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * The isOnline argument goes straight to the adapter; the field set by setOnline is read only
	 * once, in initView during construction.
	 */
	public void setImgList(ArrayList<ImageBean> imgList,boolean isOnline) {
		this.imgList = imgList;
		gvAdapter.setOnline(isOnline);
		gvAdapter.setmData(this.imgList);
		gvAdapter.notifyDataSetChanged();
	}
	
	
	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
		// Inflated without a parent and then added, filling this layout in both directions.
		layoutView = inflate(mContext,
				R.layout.grid_mainreader_imggrid,
				null);
		layoutView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		ImageGridView.this.addView(layoutView);

		initView();
	}

	

	/**
	 * Assigned in the constructor before initView reads it.
	 */
	private View layoutView;
	private void initView() {
		gvImage = (GridView) layoutView.findViewById(R.id.gv_img);
		gvAdapter = new GridImageAdapter(mContext);
		gvAdapter.setOnline(isOnline);
		gvImage.setAdapter(gvAdapter);
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Instrumentation and tracking calls wrap the forwarded click; the listener may be
				// unset, in which case nothing is forwarded.
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				if(onItemClickListener!=null){
					onItemClickListener.OnItemClick(position);
				}
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		KeyboardUtils.hideKeyboard(mContext, this);
		if(visibility == View.VISIBLE){
			startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_open));
		}else{
			startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_close));
		}
	}

}
