/*
 * Binds one answer-option row of a question analysis: the option index, the option text rendered
 * as HTML within the screen width minus 50dp, and the number and percent of students who chose it.
 * The row named 未作答 hides its index badge. Every row is first reset to the gray and white style
 * and then switched to the blue highlight when the item's answer string contains its index.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.ExamManager;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.AnalyzeGroup3Entity;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;

import java.text.NumberFormat;
import java.util.List;

public class AnalyzeGroup3Adapter extends BaseQuickAdapter<AnalyzeGroup3Entity> {

    int widthDix;
    int imageViewWidth;
    int imageViewHeight;
    NumberFormat nt = NumberFormat.getInstance();

    public AnalyzeGroup3Adapter(int layoutResId, List<AnalyzeGroup3Entity> data) {
        super(layoutResId, data);

        // Maximum width given to HtmlTextUtil for the option text, which is the screen width in
        // pixels minus 50dp of padding.
        widthDix = ExamManager.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(ExamManager.getContext(), 50);
        // 设置保留小数位数
        nt.setMinimumFractionDigits(6);
        // 设置精确到小数点
        nt.setMaximumFractionDigits(6);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AnalyzeGroup3Entity item) {
        TextView list_item_analyze_group3_index = (TextView) helper.getView(R.id.list_item_analyze_group3_index);
        TextView list_item_analyze_group3_name = (TextView) helper.getView(R.id.list_item_analyze_group3_name);
        TextView list_item_analyze_group3_num = (TextView) helper.getView(R.id.list_item_analyze_group3_num);
        ConstraintLayout list_item_analyze_group3_content = (ConstraintLayout) helper.getView(R.id.list_item_analyze_group3_content);

        list_item_analyze_group3_index.setText(item.getIndex());

        HtmlTextUtil.setText(ExamManager.getContext(), item.getName(), list_item_analyze_group3_name, widthDix);

        // The count and the percent are shown only when both exist. Otherwise the row shows "(0人
        // 0%)".
        if(item.getAnswerNum() != null && item.getAnswerPercent() != null) {
            list_item_analyze_group3_num.setText("(" + item.getAnswerNum() + "人 " + item.getAnswerPercent() + "%)");
        } else {
            list_item_analyze_group3_num.setText("(0人 0%)");
        }

        if("未作答".equals(item.getName())) {
            list_item_analyze_group3_index.setVisibility(View.INVISIBLE);
        } else {
            list_item_analyze_group3_index.setVisibility(View.VISIBLE);
        }

        // The default style is set on every bind because recycled rows may still carry the
        // highlight from an earlier item.
        list_item_analyze_group3_index.setTextColor(ExamManager.getContext().getResources().getColor(R.color.black));
        list_item_analyze_group3_index.setBackgroundResource(R.drawable.round_border_gray);
        list_item_analyze_group3_content.setBackgroundResource(R.color.white);

        // This is a substring test. An answer of "AC" highlights both the "A" row and the "C" row.
        if(item.getAnswer().contains(item.getIndex())) {
            list_item_analyze_group3_index.setTextColor(ExamManager.getContext().getResources().getColor(R.color.white));
            list_item_analyze_group3_index.setBackgroundResource(R.drawable.round_border_blue);
            list_item_analyze_group3_content.setBackgroundResource(R.drawable.gray_round);
        }
    }
}
