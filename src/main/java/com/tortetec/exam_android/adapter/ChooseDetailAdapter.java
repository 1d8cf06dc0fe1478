/*
 * Shows the options of an answered question for reading only, with up to two marked rows. The row
 * at location gets a right or wrong icon depending on isRight, and the row at location2 gets
 * options_icon2. All other rows are plain, and both positions start at -1, which matches no row.
 * Each setter stores its row and flag, then redraws the list.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;

/**
 * 答案
 */
public class ChooseDetailAdapter extends QuickAdapter<String> {

    int imageViewWidth;
    int imageViewHeight;
    private int location = -1;
    private int location2 = -1;
    private boolean isRight = false;
    private boolean isLeft = false;
    Fragment fragment;


    public ChooseDetailAdapter(Context context, Fragment fragment) {
        super(context, R.layout.choose_detail_lv_item);
        this.fragment = fragment;
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final String item) {
        // Screen width minus 50 dp, recomputed for every row and passed to HtmlTextUtil.
        int widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        final TextView flowLayout = (TextView) helper.getView(R.id.item_flowLayout);
        TextView item_tv_a = (TextView) helper.getView(R.id.item_tv_a);
        ImageView item_iv = (ImageView) helper.getView(R.id.item_iv);
        RadioButton item_choice = (RadioButton) helper.getView(R.id.item_choice);


        // The radio button is for display only and starts each row with the neutral options_icon3.
        item_choice.setClickable(false);
        item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.options_icon3));

        // Checked before location2, so if both point at the same row the right/wrong styling wins.
        if (helper.getPosition() == location) {
            if (isRight) {
                item_iv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_right));
                item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.options_icon2));
            } else {
                item_iv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_error));
                item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.options_icon4));
            }
            item_tv_a.setTextColor(context.getResources().getColor(R.color.white));
        } else if (helper.getPosition() == location2) {
            // An empty drawable clears the item_iv icon on rows other than the right/wrong row.
            item_iv.setBackgroundDrawable(new BitmapDrawable());
            if (isLeft) {
                item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.options_icon2));
            } else {
                item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.options_icon2));
            }

            item_tv_a.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            item_iv.setBackgroundDrawable(new BitmapDrawable());
            item_tv_a.setTextColor(context.getResources().getColor(R.color.glid_name_color));
        }

        // Position 0 gives A, 1 gives B.
        item_tv_a.setText("" + String.format("%s", String.valueOf((char) (65 + helper.getPosition()))));
        HtmlTextUtil.setHtmlText(item, flowLayout, fragment, context, widthDix);
    }

    /**
     * Every row is disabled, so taps on the list do nothing.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * For example, setSeclected(2, false) marks row C with icon_error and options_icon4.
     */
    public void setSeclected(int position, boolean flag) {
        location = position;
        isRight = flag;
        notifyDataSetChanged();
    }

    /**
     * Passing -1 clears the second mark, since no row position equals -1.
     */
    public void setLeftSetected(int position, boolean flag) {
        location2 = position;
        isLeft = flag;
        notifyDataSetChanged();
    }
}
