/*
 * Builds one text-only answer option: it inflates view_question_text, shows the option as
 * "id:desc" parsed as HTML and picks a multiple- or single-choice check drawable.
 * setSelectAndReturnAnswer switches the label between red and black, mirrors the choice into the
 * bean and the check icon, and returns the option id.
 */
package com.rw.learning.zengzhi.reader.question;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;

/**
 * 自定义单项的布局实现
 * 
 */
public class ViewTextItem extends RelativeLayout implements ViewItem {
	private View layoutView;
	private Context mContext;
	private QuestionItemBean itemBean;
	private TextView tvAnwser;
	private ImageView imSelect;
	private boolean isMultiple;

	/**
	 * 构造函数 设置布局
	 * 
	 * @param context
	 * @param item
	 */
	public ViewTextItem(Context context, QuestionItemBean item,Boolean mMultiple) {
		super(context);
		mContext = context;
		// The Boolean is unboxed here, so a null flag throws a NullPointerException.
		isMultiple = mMultiple;
		layoutView = inflate(context, R.layout.view_question_text, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutView.setLayoutParams(lp);
		tvAnwser = (TextView) layoutView.findViewById(R.id.tv_text_anwser);
		setItemBean(item);
		tvAnwser.setText(Html.fromHtml(item.id + ":" + item.desc));

		imSelect = (ImageView) layoutView.findViewById(R.id.im_check);
		// A true flag gives the multiple-choice selector, false the single-choice one.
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
		// The flag is written into the bean itself, so any other holder of the same bean sees the
		// choice.
		itemBean.isSelect = isSelect;
		imSelect.setSelected(isSelect);
		return itemBean.id;
	}

}
