/*
 * Lists judgment options read-only for a detail view. Each row shows option text rendered by
 * HtmlTextUtil, a letter view and a round marker. setSeclected picks one row, whose letter turns
 * white and whose marker turns blue when isRight is true or stays gray otherwise. Every other row
 * keeps the letter's original colors. isEnabled returns false, so rows cannot be selected.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;

public class JudgeChoiceDetailAdapter extends QuickAdapter<String> {

    private boolean isCorrect;
    /**
     * -1 marks no row, since positions start at 0.
     */
    private int location = -1;
    private int location2 = -1;
    private boolean isRight = false;
    private boolean isLeft = false;
    Fragment fragment;
    int imageViewWidth;
    int imageViewHeight;
    private ColorStateList defaultLetterColors;

    public JudgeChoiceDetailAdapter(Context context, Fragment fragment) {
        super(context, R.layout.choose_detail_lv_item);
        this.fragment = fragment;

    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, String data) {
        // Available text width is the screen width less 50dp: on a 1080-pixel screen where 50dp is
        // 150px, that gives 930.
        int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50.0F);
        TextView contentItem = (TextView) helper.getView(R.id.item_flowLayout);
        TextView choiceLetter = (TextView) helper.getView(R.id.item_tv_a);
        ImageView item_image = (ImageView) helper.getView(R.id.item_iv);
        RadioButton item_choice = (RadioButton) helper.getView(R.id.item_choice);
        // The radio button only shows state, so taps on it are ignored.
        item_choice.setClickable(false);
        // Captures the letter's original colors from the first bound view, before any row is
        // turned white. Recycled rows that are not selected can then be restored.
        if (defaultLetterColors == null) {
            defaultLetterColors = choiceLetter.getTextColors();
        }
        // Views are recycled, so the marker is reset to gray before the selected row may be turned
        // blue.
        item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.ic_round_gray));
        if (helper.getPosition() == location) {
            if (isRight) {
                item_choice
                        .setBackgroundDrawable(context.getResources().getDrawable(
                                R.mipmap.ic_round_blue));
            } else {
                item_choice
                        .setBackgroundDrawable(context.getResources().getDrawable(
                                R.mipmap.ic_round_gray));
            }
            choiceLetter.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            choiceLetter.setTextColor(defaultLetterColors);
        }

        HtmlTextUtil.setHtmlText(data,contentItem,fragment,context,width);

    }

    /**
     * Redraws every row, so the previously marked row returns to its default look.
     */
    public void setSeclected(int location, boolean isRight) {
        this.location = location;
        this.isRight = isRight;
        notifyDataSetChanged();

    }

    /**
     * Returning false for every position keeps all option rows from being clicked or selected.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void setLeftSetected(int location, boolean isRight) {
        this.location2 = location;
        this.isLeft = isRight;
        notifyDataSetChanged();

    }

}
