/*
 * Shows each group-3 practise detail entry as a row: its index in a gray, round-bordered label and
 * its name rendered as HTML text on a white background. The width for the HTML text is worked out
 * once in the constructor and reused for every row.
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

public class StudentResponseGroup3Adapter extends BaseQuickAdapter<PractiseDetailGroup3Entity> {
    int imageViewWidth;
    int imageViewHeight;
    int widthDix;
    NumberFormat nt;

    public StudentResponseGroup3Adapter(int layoutResId, List<PractiseDetailGroup3Entity> data) {
        super(layoutResId, data);
        // Screen width in pixels minus 50dp. For example, if 50dp comes to 150 px on a 1080 px
        // wide screen, 930 px remain for the HTML content.
        widthDix = ExamManager.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - AppUtils.dip2px(ExamManager.getContext(), 50.0F);
        nt = NumberFormat.getInstance();
        nt.setMinimumFractionDigits(6);
        nt.setMaximumFractionDigits(6);
    }

    @Override
    protected void convert(BaseViewHolder helper, PractiseDetailGroup3Entity item) {
        TextView textView = helper.getView(R.id.list_item_practise_detail_group3_choice_index);
        TextView content = helper.getView(R.id.list_item_practise_detail_group3_choice_name);
        ConstraintLayout layout = helper.getView(R.id.list_item_practise_detail_group3_choice_content);

        HtmlTextUtil.setText(ExamManager.getContext(), item.getName(), content,widthDix);
        textView.setText(item.getIndex());
        // Color and backgrounds are set the same way on every bind, so a reused row is reset to
        // these values whatever it showed before.
        textView.setTextColor(ExamManager.getContext().getResources().getColor(R.color.black));
        textView.setBackgroundResource(R.drawable.round_border_gray);
        layout.setBackgroundResource(R.color.white);
    }
}
