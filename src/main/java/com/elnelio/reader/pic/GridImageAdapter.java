/*
 * Adapts a list of ImageBean entries into 80dp square ImageView cells for a grid. Each cell shows
 * the entry's imgPath in one of two ways. In online mode it is a URL handed to the shared
 * ImageLoader. Otherwise it goes through ImageDecryptUtil, is Base64-decoded and turned into a
 * bitmap. setOnline picks the mode used by later getView calls.
 */
package com.elnelio.reader.pic;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.reader.ImageBean;
import com.elnelio.unity.ImageDecryptUtil;
import com.obnerio.reader.R;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ImageBean> mData = new ArrayList<ImageBean>();
	private boolean isOnline = false;

	public GridImageAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public ArrayList<ImageBean> getmData() {
		return mData;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setmData(ArrayList<ImageBean> mData) {
		// Keeps the caller's list object itself rather than a copy, so changes made to that list
		// show after the next notifyDataSetChanged.
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String imagePath = mData.get(position).imgPath;

		// Recycled cells are reused as they are; only a newly created cell gets the 80x80 dp
		// layout size.
		if (convertView == null) {
			convertView = new ImageView(mContext);
			convertView.setLayoutParams(new AbsListView.LayoutParams(DeviceUtil.dip2px(80), DeviceUtil.dip2px(80)));
		}
		ImageView imageView = (ImageView) convertView;

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			if (isOnline) {
				ImageLoader.getInstance().loadImage(mContext, ImageConfigImpl.builder().imageView(imageView)
						.url(imagePath)
						.placeholder(R.drawable.video_default)
						.errorPic(R.drawable.video_default)
						.isCenterCrop(true).build());
			} else {
				imageView.setImageBitmap(ImageUtils.Bytes2Bimap(Base64.decode(ImageDecryptUtil.decryptImageToByte(imagePath), Base64.DEFAULT)));
			}
		} catch (Exception e) {
			// A failed load shows the default picture in the cell rather than failing the
			// grid.
			imageView.setImageResource(R.drawable.video_default);
			e.printStackTrace();
		}

		// Set on every call, recycled or not, so each cell keeps a 5dp bottom gap.
		imageView.setPadding(0, 0, 0, DeviceUtil.dip2px(5));
		return convertView;
	}
}
