/*
 * Shows the options of a multi-choice question in a detail view as disabled, lettered rows.
 * setSeclected supplies one Boolean per option plus one right/wrong flag, which together set the
 * right or wrong marker on each true row. setLeftSetected supplies a second Boolean per option for
 * rows drawn with check_03, and both setters refresh the list. When flag is true, convert skips
 * both lists and only sets the letter color.
 */
package com.tortetec.exam_android.increment.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.view.NoScrollGridview;

import java.util.List;

public class IncrementMultiChooseDetailAdapter extends QuickAdapter<String> {

    public IncrementMultiChooseDetailAdapter(Context context) {
        super(context, R.layout.choose_detail_lv_item2);
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Indexed by row position; while flag is false it must be set, with at least one entry per
     * option, before the list draws.
     */
    private List<Boolean> state;
    private List<Boolean> location2;
    private boolean isRight;
    private boolean isLeft = false;
    int imageViewWidth;//imageView应该设置的宽度
    int imageViewHeight;//imageView应该设置的高度
    boolean flag=false;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        // The screen width minus 50dp, used as the width for the HTML text.
        int widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        TextView item_tv_a = helper.getView(R.id.item_tv_a);
        NoScrollGridview img_grid_child = helper.getView(R.id.img_grid_child);
        ImageView item_iv = helper.getView(R.id.item_iv);
        RadioButton item_choice = helper.getView(R.id.item_choice);
        TextView flowLayout = helper.getView(R.id.item_flowLayout);

        item_choice.setClickable(false);
        Drawable rightBg = context.getResources().getDrawable(R.mipmap.icon_right);
        Drawable errortBg = context.getResources().getDrawable(R.mipmap.icon_error);
        Drawable nullRadioBg = context.getResources().getDrawable(R.mipmap.check_02);
        Drawable chickBgLeft = context.getResources().getDrawable(R.mipmap.check_01);
        Drawable chickBgRight = context.getResources().getDrawable(R.mipmap.check_04);
        Drawable leftChickBg = context.getResources().getDrawable(R.mipmap.check_03);
        // Starts each row from the empty check icon so that recycled rows do not keep another
        // row's state.
        item_choice.setBackgroundDrawable(nullRadioBg);
        char pos = (char) ('A' + helper.getPosition());
        // In this layout the letter label is always shown and the image grid is always hidden.
        item_tv_a.setVisibility(View.VISIBLE);
        img_grid_child.setVisibility(View.GONE);
        item_tv_a.setText("" + String.format("%s", String.valueOf(pos)));
        BitmapUtil.setHtmlText(item, flowLayout, context, widthDix);
        // With flag set, neither list is read, so both may still be null.
        if (flag){
            item_tv_a.setTextColor(context.getResources().getColor(R.color.glid_name_color));
        }else {
            if (state.get(helper.getPosition())) {
                if (isRight) {
                    item_iv.setBackgroundDrawable(rightBg);
                    item_choice.setBackgroundDrawable(chickBgLeft);
                } else {
                    item_iv.setBackgroundDrawable(errortBg);
                    item_choice.setBackgroundDrawable(chickBgRight);
                }
            } else {
                item_iv.setBackgroundDrawable(new BitmapDrawable());
            }
            // Applied after the state check, so on a row that is true in both lists check_03
            // replaces the right or wrong check icon, while the marker image stays.
            if (location2.get(helper.getPosition())) {
                if (isLeft) {
                    item_choice.setBackgroundDrawable(leftChickBg);
                } else {
                    item_choice.setBackgroundDrawable(leftChickBg);
                }
            }
        }
    }


    public void setSeclected(List<Boolean> state, boolean isRight) {

        this.state = state;
        this.isRight = isRight;
        notifyDataSetChanged();
    }

    public void setLeftSetected(List<Boolean> location2, boolean isLeft) {

        this.location2 = location2;
        this.isLeft = isLeft;
        notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel: 3dp at density 1.5 is 4.5, and
     * adding 0.5 gives 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
