/*
 * Supplies 80 dp square image cells for a grid, one for each ImageBean's imgPath. Online, the path
 * is loaded as a URL through ImageLoader; offline, the file is decrypted, Base64-decoded and shown
 * as a bitmap. The owning view sets the online flag and list and must call notifyDataSetChanged
 * after changing them.
 */
package com.obnerio.course.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.ImageDecryptUtil;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

	private ArrayList<ImageBean> mData = new ArrayList<ImageBean>();
	private Context mContext;
	private boolean isOnline=false;


	public GridImageAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public ArrayList<ImageBean> getmData() {
		return mData;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it show up on the next
	 * refresh.
	 */
	public void setmData(ArrayList<ImageBean> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {

		// A null list counts as empty.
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
		String imgPath = mData.get(position).imgPath;
		// A new cell is built only when none is recycled; a recycled cell keeps its old image
		// until the new one is set.
		if (convertView == null) {
			ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new AbsListView.LayoutParams(DeviceUtil.dip2px(80),
                DeviceUtil.dip2px(80)));
			convertView = iv;
		}
		ImageView imageView = (ImageView) convertView;//图片视图
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			if (isOnline) {
				ImageLoader.getInstance().loadImage(mContext, ImageConfigImpl
						.builder()
						.imageView(imageView)
						.url(imgPath)
						.placeholder(R.mipmap.video_default)
						.errorPic(R.mipmap.video_default)
						.isCenterCrop(true)
						.build());
			} else {
				// On the offline path the decrypted bytes are Base64 text, which is decoded before
				// building the bitmap.
				byte[] Imgbuffer = ImageDecryptUtil.decryptImageToByte(imgPath);

				Imgbuffer = Base64.decode(Imgbuffer, Base64.DEFAULT);// 进行Base64解码
				Bitmap Imgbitmap = ImageUtils.Bytes2Bimap(Imgbuffer);
				imageView.setImageBitmap(Imgbitmap);
			}
		} catch (Exception e) {
			// A failed load is logged and shows the default image, and the cell is still returned.
			e.printStackTrace();
			imageView.setImageResource(R.mipmap.video_default);
		}
				
		// 5 dp of bottom padding separates the rows.
		imageView.setPadding(0, 0, 0, DeviceUtil.dip2px(5));

		return convertView;
	}

}
