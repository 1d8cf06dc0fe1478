/*
 * Option view for an audio, image or video answer that shows "id:desc" rendered as HTML, a check
 * icon and a media icon. Tapping the media icon hands the option's type and file to a listener set
 * from outside. Selection changes the text colour and the check icon's state, and the choice is
 * stored on the bean.
 */
package com.rw.learning.zengzhi.reader.question;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.reader.exam.Option;

public class ViewMediaItem extends RelativeLayout implements ViewItem {

	private TextView tvAnwser;
	private ImageView imMedia;
	private View layoutView;
	private ImageView imSelect;
	private QuestionItemBean itemBean;
	private Context mContext;
	private boolean isMultiple;
	private onMediaOnClickListener mediaClickListener;
	public onMediaOnClickListener getMediaClickListener() {
		return mediaClickListener;
	}

	public void setMediaClickListener(onMediaOnClickListener mediaClickListener) {
		this.mediaClickListener = mediaClickListener;
	}

	public ViewMediaItem(Context context, QuestionItemBean item, Boolean isMultiple) {
		super(context);
		mContext = context;
		this.isMultiple = isMultiple;
		layoutView = inflate(context, R.layout.view_question_media, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutView.setLayoutParams(lp);

		tvAnwser = (TextView) layoutView.findViewById(R.id.tv_text_anwser);
		setItemBean(item);
		tvAnwser.setText(Html.fromHtml(item.id + ":" + item.desc));
		
		imSelect = (ImageView) layoutView.findViewById(R.id.im_check);
		// Multiple-choice questions get the multi-select check drawable and single-choice ones the
		// single-select drawable; setSelectAndReturnAnswer later toggles its selected state.
		if (this.isMultiple) {
			imSelect.setImageResource(R.drawable.img_question_selector);
		} else {
			imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
		}

		imMedia = (ImageView) layoutView.findViewById(R.id.im_media);

		// The icon follows the option type, and a type that matches none of the three keeps the
		// layout's default image.
		if (itemBean.type.equals(Option.OPTION_AUDIO)) {
			imMedia.setImageResource(R.mipmap.qaudio);
		} else if (itemBean.type.equals(Option.OPTION_IMAGE)) {
			imMedia.setImageResource(R.mipmap.note_photo_show);
		} else if (itemBean.type.equals(Option.OPTION_VIDEO)) {
			imMedia.setImageResource(R.mipmap.qvideo);
		}
		imMedia.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// Nothing happens until a listener is set with setMediaClickListener.
				if(mediaClickListener != null){
					mediaClickListener.onClick(v, itemBean.type , itemBean.file);
				}
			}
		});

		addView(layoutView);
	}

	@Override
	public void setItemBean(QuestionItemBean item) {
		itemBean = item;
	}

	@Override
	public QuestionItemBean getItemBean() {
		return itemBean;
	}
	
	@Override
	public String setSelectAndReturnAnswer(boolean isSelect) {
		if (isSelect) {
			tvAnwser.setTextColor(getResources().getColor(R.color.red));
		} else {
			tvAnwser.setTextColor(getResources().getColor(R.color.black));
		}
		itemBean.isSelect = isSelect;
		// Also marks the check icon as selected or not, in step with the text colour.
		imSelect.setSelected(isSelect);
		return itemBean.id;
	}
	
	/**
	 * Receives the tapped view together with the option's type and file name.
	 */
	public interface onMediaOnClickListener {
		void onClick(View v, String type, String file);
	}
}
