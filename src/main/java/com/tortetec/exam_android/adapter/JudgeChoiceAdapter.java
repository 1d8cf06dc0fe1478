/*
 * Renders true/false answer options in a ChoiceListAdapter. Each row gets its option text, a
 * letter from AppUtils.getABC and a round marker. A row is highlighted only when it is the current
 * item and isClick is true, both supplied through setCurrentItem and setClick. Neither setter
 * refreshes the list itself.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.utils.AppUtils;

import java.util.List;

/**
 * 判断题
 */

public class JudgeChoiceAdapter extends ChoiceListAdapter<String> {

    /**
     * Defaults to the first row, but nothing is highlighted until isClick is set.
     */
    private int mCurrentItem = 0;
    private boolean isClick = false;

    public JudgeChoiceAdapter(Context context, List<String> list) {
        super(context, R.layout.answer_lv_item, list, R.id.item_choice);
    }

    @Override
    protected void holdView(ChoiceLayout holder) {
        holder.hold(R.id.item_choicetext);
        holder.hold(R.id.item_tv_a);
        holder.hold(R.id.item_layout);
        holder.hold(R.id.item_choice);
    }

    @Override
    protected void bindData(ChoiceLayout holder, int position, String data) {
        ViewHolder h = new ViewHolder(holder);
        h.flowLayout.setText(data);
        h.item_tv_a.setText(AppUtils.getABC(position));
        // Example: with mCurrentItem 1 and isClick true, only row 1 gets a white letter, and row 0
        // stays gray #666666.
        if (mCurrentItem == position && isClick) {
            h.item_tv_a.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            h.item_tv_a.setTextColor(Color.parseColor("#666666"));
        }
        // The marker is reset to gray first. Rows 0 and 1 turn blue when highlighted; any other
        // position stays gray.
        h.item_choice.setBackgroundResource(R.mipmap.ic_round_gray);
        if (mCurrentItem == position && isClick) {
            if (position == 0) {
                h.item_choice.setBackgroundResource(R.mipmap.ic_round_blue);
            } else if (position == 1) {
                h.item_choice.setBackgroundResource(R.mipmap.ic_round_blue);
            }
        } else {
            h.item_choice.setBackgroundResource(R.mipmap.ic_round_gray);

        }

    }


    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
    }

    public void setClick(boolean b) {//点击了没有
        isClick = b;
    }

    /**
     * Wraps a ChoiceLayout and casts its held views; it is rebuilt on every bindData call.
     */
    public class ViewHolder {
        RadioButton item_choice;
        TextView flowLayout;
        TextView item_tv_a;
        LinearLayout item_layout;

        public ViewHolder(ChoiceLayout view) {
            item_choice = (RadioButton) view.get(R.id.item_choice);
            flowLayout = (TextView) view.get(R.id.item_choicetext);
            item_tv_a = (TextView) view.get(R.id.item_tv_a);
            item_layout = (LinearLayout) view.get(R.id.item_layout);
        }
    }

}
