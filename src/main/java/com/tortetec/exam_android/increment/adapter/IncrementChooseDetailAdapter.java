/*
 * QuickAdapter that shows the options of a single-choice question as disabled rows labelled A, B,
 * C, with a right or wrong marker on one row and a second marked row. setSeclected and
 * setLeftSetected each store a position and a boolean, then call notifyDataSetChanged so convert
 * restyles every visible row.
 */
package com.tortetec.exam_android.increment.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;

public class IncrementChooseDetailAdapter extends QuickAdapter<String> {

    public IncrementChooseDetailAdapter(Context context) {
        super(context, R.layout.choose_detail_lv_item);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Position marked by setSeclected; -1 matches no row because positions start at 0.
     */
    private int location = -1;
    private int location2 = -1;
    private boolean isRight = false;
    private boolean isLeft = false;
    int imageViewWidth;//imageView应该设置的宽度
    int imageViewHeight;//imageView应该设置的高度

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        // Same width rule as the other option adapters: the screen width minus 50dp.
        int widthDix = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        TextView flowLayout = helper.getView(R.id.item_flowLayout);
        TextView item_tv_a = helper.getView(R.id.item_tv_a);
        ImageView item_iv = helper.getView(R.id.item_iv);
        RadioButton item_choice = helper.getView(R.id.item_choice);
        item_choice.setClickable(false);
        Drawable rightBg = context.getResources().getDrawable(R.mipmap.icon_right);
        Drawable errortBg = context.getResources().getDrawable(R.mipmap.icon_error);
        Drawable leftRadioBg = context.getResources().getDrawable(R.mipmap.options_icon2);
        Drawable nullRadioBg = context.getResources().getDrawable(R.mipmap.options_icon3);
        Drawable nullRadioBg3 = context.getResources().getDrawable(R.mipmap.options_icon4);
        // Reset to the empty option icon first, so a recycled row does not keep an icon from
        // another position.
        item_choice.setBackgroundDrawable(nullRadioBg);
        // Checked before location2, so if both hold the same position the right/wrong styling
        // wins.
        if (helper.getPosition() == location) {
            if (isRight) {
                item_iv.setBackgroundDrawable(rightBg);
                item_choice.setBackgroundDrawable(leftRadioBg);
            } else {
                item_iv.setBackgroundDrawable(errortBg);
                item_choice.setBackgroundDrawable(nullRadioBg3);
            }
            item_tv_a.setTextColor(context.getResources().getColor(R.color.white));
        } else if (helper.getPosition() == location2) {
            item_iv.setBackgroundDrawable(new BitmapDrawable());
            if (isLeft) {
                item_choice.setBackgroundDrawable(leftRadioBg);
            } else {
                item_choice.setBackgroundDrawable(leftRadioBg);
            }
            item_tv_a.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            item_iv.setBackgroundDrawable(new BitmapDrawable());
            item_tv_a.setTextColor(context.getResources().getColor(R.color.glid_name_color));
        }
        // 'A' plus the position gives the label; for example, position 3 gives 'D'.
        item_tv_a.setText("" + String.format("%s", String.valueOf((char) ('A' + helper.getPosition()))));
        BitmapUtil.setHtmlText(item, flowLayout, context,widthDix);
    }

    public void setSeclected(int location, boolean isRight) {

        this.location = location;
        this.isRight = isRight;
        notifyDataSetChanged();
    }

    /**
     * Marks a second row, which is drawn with options_icon2 and a white letter, and then redraws
     * the list.
     */
    public void setLeftSetected(int location2, boolean isLeft) {

        this.location2 = location2;
        this.isLeft = isLeft;
        notifyDataSetChanged();
    }
}
