/*
 * A selectable answer option that shows only text: the option id and its description parsed as
 * HTML, next to a check image. The check drawable depends on whether the question allows several
 * answers. setSelectAndReturnAnswer keeps the text colour, the bean's isSelect flag and the check
 * image's selected state in step, and returns the option id to the caller.
 */
package com.elnelio.reader.question;

import com.rw.learning.zengzhi.reader.question.ViewItem;
import com.rw.learning.zengzhi.reader.question.QuestionItemBean;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.reader.R;

public class ViewTextItem extends RelativeLayout implements ViewItem {
    private QuestionItemBean itemBean;
    private View layoutView;
    private TextView tvAnwser;
    private ImageView imSelect;
    private boolean isMultiple;
    private Context mContext;

    public ViewTextItem(Context context, QuestionItemBean itemBean, Boolean isMultiple) {
        super(context);
        this.mContext = context;
        this.isMultiple = isMultiple;
        layoutView = inflate(context, R.layout.view_question_text, null);
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        tvAnwser = layoutView.findViewById(R.id.tv_text_anwser);
        // Stored before the text is set, so getItemBean and setSelectAndReturnAnswer work on the
        // same bean that is displayed.
        setItemBean(itemBean);
        // Example: id "B" and desc "<i>red</i>" show "B red" with the word in italics.
        tvAnwser.setText(Html.fromHtml(itemBean.id + " " + itemBean.desc));
        imSelect = layoutView.findViewById(R.id.im_check);
        // The choice is made once here; later selection only changes the selected state, not the
        // drawable.
        if (isMultiple) {
            imSelect.setImageResource(R.drawable.img_question_selector);
        } else {
            imSelect.setImageResource(R.drawable.img_question_selector_danxuan);
        }
        addView(layoutView);
    }


    @Override
    public void setItemBean(QuestionItemBean itemBean) {
        this.itemBean = itemBean;
    }

    @Override
    public QuestionItemBean getItemBean() {
        return itemBean;
    }

    @Override
    public String setSelectAndReturnAnswer(boolean isChecked) {
        // Checked options turn red and unchecked ones black, so a row's colour always matches its
        // last call.
        if (isChecked) {
            tvAnwser.setTextColor(getResources().getColor(R.color.red));
        } else {
            tvAnwser.setTextColor(getResources().getColor(R.color.black));
        }
        this.itemBean.isSelect = isChecked;
        imSelect.setSelected(isChecked);
        // Returned for both checked and unchecked calls.
        return itemBean.id;
    }
}
