/*
 * Shows the options of a multiple-choice question in review mode. Each row has a letter label, the
 * option HTML, a check-box graphic and a mark icon, chosen from two boolean lists supplied by the
 * caller. setSeclected supplies one list with an isRight flag, setLeftSetected the other with
 * isLeft, and each call redraws every row. When flag is true, only the label colour is set and
 * neither list is read. Otherwise both lists must be set before the first bind and hold an entry
 * for every option. isEnabled returns false for all positions, so the list treats no row as
 * enabled.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.view.NoScrollGridview;

import java.util.List;

public class MultiChooseDetailAdapter extends QuickAdapter<String> {

    int imageViewWidth, imageViewHeight;
    Fragment fragment;

    public MultiChooseDetailAdapter(Context context, Fragment fragment) {
        super(context, R.layout.choose_detail_lv_item2);
        this.fragment = fragment;
    }

    boolean flag = false;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    private List<Boolean> state;
    private List<Boolean> location2;

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        // 可用宽度：屏幕宽度减去50dp对应的像素
        int widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 50);
        TextView positionA = helper.getView(R.id.item_tv_a);
        NoScrollGridview imageGrid = helper.getView(R.id.img_grid_child);
        final ImageView iv = helper.getView(R.id.item_iv);
        final RadioButton item_choice = helper.getView(R.id.item_choice);
        TextView tv_selection = helper.getView(R.id.item_flowLayout);

        // The check graphic is reset to check_02 on every bind so a recycled row starts from the
        // default; the branches below may replace it.
        item_choice.setClickable(false);
        item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_02));
        // Same labelling as the multi-choice adapter: position 0 gives A, 1 gives B.
        char indexChar = (char) (65 + helper.getPosition());

        positionA.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
        positionA.setText("" + String.format("%s", String.valueOf(indexChar)));

        HtmlTextUtil.setHtmlText(item, tv_selection, fragment, context, widthDix);

        if (flag) {
            positionA.setTextColor(context.getResources().getColor(R.color.glid_name_color));
        } else {
            // With state [true, false] and isRight true, row A gets icon_right and check_01, while
            // row B gets an empty drawable, which clears any mark left from recycling.
            if (state.get(helper.getPosition())) {
                if (isRight) {
                    iv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_right));
                    item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_01));
                } else {
                    iv.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_error));
                    item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_04));
                }

            } else {
                iv.setBackgroundDrawable(new BitmapDrawable());
            }

            // This runs after the state branch, so for a row flagged in both lists check_03
            // replaces check_01 or check_04, while the mark icon stays.
            if (location2.get(helper.getPosition())) {
                if (isLeft) {
                    item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_03));
                } else {
                    item_choice.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_03));
                }
            }
        }
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private boolean isRight;

    /**
     * The list is kept by reference, and the single isRight value applies to every row flagged in
     * it.
     */
    public void setSeclected(List<Boolean> state, boolean b) {
        this.state = state;
        isRight = b;
        notifyDataSetChanged();
    }

    private boolean isLeft = false;

    public void setLeftSetected(List<Boolean> state, boolean b) {
        location2 = state;
        isLeft = b;
        notifyDataSetChanged();
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


}
