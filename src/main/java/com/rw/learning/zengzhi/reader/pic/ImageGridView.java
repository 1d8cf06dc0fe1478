/*
 * Wraps an inflated grid layout in a LinearLayout and drives it through a GridImageAdapter.
 * setImgList hands the list and the online flag to the adapter and refreshes the grid. Taps are
 * forwarded as positions to the registered listener. Showing or hiding the view also hides the
 * soft keyboard and plays an open or close animation.
 */
package com.rw.learning.zengzhi.reader.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.wlx.common.util.CommonUtils;

import java.util.ArrayList;

public class ImageGridView extends LinearLayout {

	private View layoutView;
	private Context mContext;
	private GridView gvImage;
	private GridImageAdapter gvAdapter;
	private OnGridItemClickListener onItemClickListener;

	/**
	 * Only copied to the adapter in initView during construction, when it is still false. Later
	 * calls to setOnline do not reach the adapter, so online mode comes from setImgList's
	 * argument.
	 */
	private boolean isOnline = false;
	private ArrayList<ImageBean> imgList = new ArrayList<ImageBean>();

	public interface OnGridItemClickListener {
		void OnItemClick(int position);
	}

	public void setOnItemClickListener(
			OnGridItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public ArrayList<ImageBean> getImgList() {
		return imgList;
	}

	public void setOnline(boolean b) {
		isOnline = b;
	}

	public void setImgList(ArrayList<ImageBean> imgList,boolean isOnline) {
		this.imgList = imgList;
        gvAdapter.setOnline(isOnline);
		gvAdapter.setmData(this.imgList);
		gvAdapter.notifyDataSetChanged();
	}

	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflated without a parent, so the root gets explicit MATCH_PARENT parameters before
		// being added.
		layoutView = inflate(context, R.layout.view_mainreader_imggrid, null);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutView.setLayoutParams(layoutParams);
		addView(layoutView);
		initView();
	}

	private void initView() {
		gvImage = (GridView) layoutView.findViewById(R.id.gv_img);

		gvAdapter = new GridImageAdapter(mContext);
		gvAdapter.setOnline(isOnline);
		gvImage.setAdapter(gvAdapter);
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps made before a listener is set are ignored.
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(position);
				}

			}
		});
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Runs on every visibility change, before the animation starts.
		CommonUtils.hideKeyboard(mContext, ImageGridView.this);
		if (visibility == VISIBLE) {
			startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.window_open));
		} else {
			startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.window_close));
		}
	}

}
