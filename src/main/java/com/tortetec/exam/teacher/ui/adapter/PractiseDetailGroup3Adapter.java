/*
 * Binds each PractiseDetailGroup3Entity to a row in BaseQuickAdapter's convert callback. The name
 * goes through HtmlTextUtil.setText, and the index becomes the label text. The label and row
 * backgrounds switch between selected and unselected styles depending on whether the entity's
 * answer contains its index. Colors, resources and the text width all come from
 * ExamManager.getContext rather than from a constructor argument.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.PractiseDetailGroup3Entity;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * 练习详情 Group3 题选项适配器
 */

public class PractiseDetailGroup3Adapter extends BaseQuickAdapter<PractiseDetailGroup3Entity> {
    int imageViewWidth;
    int imageViewHeight;
    NumberFormat numberFormat;
    /**
     * This is computed during field initialization, before the constructor body runs.
     * ExamManager.getContext must therefore already return a context when the adapter is created.
     */
    int widthDix = ExamManager.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(ExamManager.getContext(), 50);

    public PractiseDetailGroup3Adapter(int layoutResId, List<PractiseDetailGroup3Entity> data) {
        super(layoutResId, data);
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(6);
        numberFormat.setMaximumFractionDigits(6);
    }

    @Override
    protected void convert(BaseViewHolder holder, PractiseDetailGroup3Entity data) {
        TextView indexText = (TextView) holder.getView(R.id.list_item_practise_detail_group3_choice_index);
        TextView nameText = (TextView) holder.getView(R.id.list_item_practise_detail_group3_choice_name);
        ConstraintLayout cl = (ConstraintLayout) holder.getView(R.id.list_item_practise_detail_group3_choice_content);
        HtmlTextUtil.setText(ExamManager.getContext(), data.getName(), nameText, widthDix);
        indexText.setText(data.getIndex());
        String answer = data.getAnswer();
        // This is a plain substring test: with answer "AC", an index of "C" is selected and "B" is
        // not. A null answer or null index makes this line throw.
        if (answer.contains(data.getIndex())) {
            indexText.setTextColor(ExamManager.getContext().getResources().getColor(R.color.white));
            indexText.setBackgroundResource(R.drawable.round_border_blue);
            cl.setBackgroundResource(R.drawable.gray_round);
        } else {
            indexText.setTextColor(ExamManager.getContext().getResources().getColor(R.color.black));
            indexText.setBackgroundResource(R.drawable.round_border_gray);
            cl.setBackgroundResource(R.color.white);
        }
    }
}
