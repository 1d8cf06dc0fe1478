/*
 * Option view that shows "id:desc" text above an image loaded from the book's pics folder, and
 * marks selection by text colour.
 */
package com.rw.learning.zengzhi.reader.question;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.wlx.common.util.DirectoryUtil;

public class ViewAudioItem extends RelativeLayout {

	private TextView tvAnwser;
	private ImageView tvPic;
	private View layoutView;
	private QuestionItemBean itemBean;
	private Context mContext;
	private String mBookId;

	public ViewAudioItem(Context context, QuestionItemBean item, String bookId) {
		super(context);
		mContext = context;
		mBookId = bookId;
		layoutView = inflate(context, R.layout.view_question_pic, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutView.setLayoutParams(lp);
		tvAnwser = (TextView) layoutView.findViewById(R.id.tv_text_anwser);
		// The bean must be set here, before the image path below reads its file name.
		setItemBean(item);
		tvAnwser.setText(item.id + ":" + item.desc);

		tvPic = (ImageView) layoutView.findViewById(R.id.im_pic_anwser);

		BitmapDrawable bd = new BitmapDrawable(DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath,"/" + mBookId + "/pics/" + itemBean.file).toString());
		tvPic.setImageDrawable(bd);

		addView(layoutView);
	}

	public void setItemBean(QuestionItemBean item) {
		itemBean = item;
	}

	/**
	 * Red text means selected and black means not. The flag is also stored on the bean, and the
	 * option id is returned for the caller to record.
	 */
	public String setSelectAndReturnAnswer(boolean isSelect) {
		if (isSelect) {
			tvAnwser.setTextColor(getResources().getColor(R.color.red));
		} else {
			tvAnwser.setTextColor(getResources().getColor(R.color.black));
		}
		itemBean.isSelect = isSelect;
		return itemBean.id;
	}
}
