/*
 * Builds one answer option for a choice question that shows an image beside its "id:desc" label
 * and a check icon. Each constructor inflates view_question_pic, stores the QuestionItemBean,
 * loads the picture and picks a multiple- or single-choice check drawable before adding the
 * inflated layout to itself. The second constructor can fetch the image by URL or decrypt a local
 * copy, and opens a larger view on tap. setSelectAndReturnAnswer keeps the label color, the icon's
 * selected state and the bean's isSelect flag in step.
 */
package com.rw.learning.zengzhi.reader.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.exam.ExamActivity;
import com.rw.learning.zengzhi.unity.ImageDecryptUtil;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.ImageUtil;

import java.io.File;

/**
 * 自定义单项的布局实现
 * 
 */
public class ViewPicItem extends RelativeLayout implements ViewItem {
	private View layoutView;
	private Context mContext;
	private QuestionItemBean itemBean;
	private TextView tvAnwser;
	private ImageView imPic;
	private ImageView imSelect;
	/**
	 * Book folder name under ReaderUtil.rootPath where this option's image file is looked up.
	 */
	private String mBookId;
	/**
	 * Chooses the check drawable; the constructor without a flag never assigns it, so it stays
	 * false and the single-choice selector is used.
	 */
	private boolean isMultiple;


	/**
	 * 构造函数 设置布局
	 * 
	 * @param context
	 * @param item
	 */
	public ViewPicItem(Context context, QuestionItemBean item,String bookId) {
		super(context);
		mContext = context;
		mBookId = bookId;
		layoutView = inflate(context, R.layout.view_question_pic, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutView.setLayoutParams(lp);
		tvAnwser = (TextView) layoutView.findViewById(R.id.tv_text_anwser);
		// Stored before anything below reads itemBean, since the image path is built from
		// itemBean.file.
		setItemBean(item);
		// Label joins option id and description with a colon, e.g. id "A" and desc "red" give
		// "A:red"; here desc is parsed as HTML.
		tvAnwser.setText(Html.fromHtml(item.id + ":" + item.desc));

		imPic = (ImageView) layoutView.findViewById(R.id.im_pic_anwser);
		// The local path is built from the root, the book id, a pics folder and the file name, and
		// the drawable is made straight from that file.
		BitmapDrawable bd = new BitmapDrawable(DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath,"/"+mBookId+"/pics/"+itemBean.file).toString());
		imPic.setImageDrawable(bd);
		
		imSelect = (ImageView) layoutView.findViewById(R.id.im_check);
		if(isMultiple){
			imSelect.setImageResource(R.drawable.img_question_selector);
		}else{
			imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
		}
		addView(layoutView);

	}
	/**
	 * 支持在线与本地图片
	 * @param context
	 * @param item
	 * @param isMutiple
	 * @param bookId
	 * @param mEisbn
	 * @param isOnline
	 */
	public ViewPicItem(Context context, QuestionItemBean item,boolean isMutiple,String bookId, final String mEisbn, final boolean isOnline) {
		super(context);
		mContext = context;
		mBookId = bookId;
		isMultiple = isMutiple;
		layoutView = inflate(context, R.layout.view_question_pic, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutView.setLayoutParams(lp);
		tvAnwser = (TextView) layoutView.findViewById(R.id.tv_text_anwser);
		setItemBean(item);
		// Unlike the first constructor, the label is set as plain text, so any HTML in desc is
		// shown as written.
		tvAnwser.setText(item.id + ":" + item.desc);

		imPic = (ImageView) layoutView.findViewById(R.id.im_pic_anwser);
		// A tap opens the picture through the hosting ExamActivity, so the context passed in must
		// be that activity; the source matches the one used for loading below.
		imPic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isOnline) {
					((ExamActivity) mContext).showPopImage(ReaderUtil.getSourceUrl(
							mEisbn, itemBean.file));
				} else {
					((ExamActivity) mContext).showPopImage(ReaderUtil.rootPath + "/"
							+ mBookId + "/" + itemBean.file);
				}
			}
		});
		if (isOnline) {
			ImageLoader.getInstance().displayImage(ReaderUtil.getSourceUrl(mEisbn, itemBean.file),
					imPic,BaseApplication.options);
		} else {
			// This local path has no pics folder, only root/bookId/file.
			File drawableFile = new File(ReaderUtil.rootPath + "/" + mBookId
					+ "/" + itemBean.file);
			if (drawableFile != null && drawableFile.exists()) {
				Bitmap bm = null;
				try {
					// The file's content decrypts to Base64 text, which is decoded to bytes and
					// then to a Bitmap.
					bm = ImageUtil.Bytes2Bimap(Base64.decode(
							ImageDecryptUtil.decryptImageToByte(drawableFile
									.getAbsolutePath()), Base64.DEFAULT));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If decryption or decoding throws, bm is still null and the view gets no image; a
				// missing file leaves the view untouched.
				imPic.setImageBitmap(bm);
			}
		}

		imSelect = (ImageView) layoutView.findViewById(R.id.im_check);
		if(isMultiple){
			imSelect.setImageResource(R.drawable.img_question_selector);
		}else{
			imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
		}
		addView(layoutView);

	}
	
	
	@Override
	public void setItemBean(QuestionItemBean item) {
		this.itemBean = item;
	}

	@Override
	public QuestionItemBean getItemBean() {
		return this.itemBean;
	}

	@Override
	public String setSelectAndReturnAnswer(boolean isSelect) {
		if (isSelect) {
			tvAnwser.setTextColor(getResources().getColor(
					R.color.red));
		} else {
			tvAnwser.setTextColor(getResources().getColor(
					R.color.black));
		}
		itemBean.isSelect = isSelect;
		imSelect.setSelected(isSelect);
		return itemBean.id;
	}

}
