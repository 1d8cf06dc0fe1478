/*
 * Inflates a layout holding a GridView and fills it through a GridImageAdapter with a list of
 * ImageBean entries. setImgList hands the list and the online or local mode to the adapter and
 * redraws the grid. A tap on a cell is passed by position to the OnGridItemClickListener set by
 * the caller. Showing or hiding the view closes the soft keyboard and plays an open or close
 * animation.
 */
package com.elnelio.reader.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.reader.ImageBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ImageGridView extends LinearLayout {

	/**
	 * Read only when initView configures the adapter during construction; setImgList passes its
	 * own mode straight to the adapter.
	 */
	private boolean isOnline=false;//true，网络，否，本地

	private View layoutView;
	private Context mContext;
	private OnGridItemClickListener onItemClickListener;
	private GridView gvImage;
	private GridImageAdapter gvAdapter;
	private ArrayList<ImageBean> imgList=new ArrayList<ImageBean>();//buf显示专用

	public interface OnGridItemClickListener {
		/**
		 * 当点中列表选择某条数据时执行该操作
		 * @param position 返回选择的Position,即选择的是第几条数据
		 */
		public void OnItemClick(int position);
	}

	public void setOnItemClickListener(OnGridItemClickListener listener){
		onItemClickListener = listener;
	}

	public ImageGridView(Context context, AttributeSet attr) {
		super(context, attr);
		mContext=context;
		layoutView = inflate(context, R.layout.view_mainreader_imggrid,null);
		layoutView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(layoutView);

		initView();
	}
	public ArrayList<ImageBean> getImgList() {
		return imgList;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	/**
	 * 设置图片显示列表
	 * @param imgList
	 */
	public void setImgList(ArrayList<ImageBean> imgList,boolean isOnline) {
		// The same list object becomes the adapter's data, so getImgList returns exactly what the
		// grid shows.
		this.imgList = imgList;
		gvAdapter.setOnline(isOnline);
		gvAdapter.setmData(this.imgList);
		gvAdapter.notifyDataSetChanged();
	}
	private void initView(){
		gvImage = (GridView) layoutView.findViewById(R.id.gv_img);
		gvAdapter=new GridImageAdapter(mContext);
		gvAdapter.setOnline(isOnline);
		gvImage.setAdapter(gvAdapter);

		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// With no listener set, taps are still recorded by the instrumentation calls but
				// otherwise ignored.
				if (onItemClickListener!=null) {
					onItemClickListener.OnItemClick(position);
				}
				NBSActionInstrumentation.onItemClickExit();
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}
	/**
	 * 显示、隐藏
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		//切换显示状态时关闭输入法
		KeyboardUtils.hideKeyboard(mContext, this);

		// Any value other than VISIBLE, whether INVISIBLE or GONE, plays the closing animation.
		if(visibility==View.VISIBLE){
			startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_open));
		}else {
			startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.window_close));
		}
	}
}
