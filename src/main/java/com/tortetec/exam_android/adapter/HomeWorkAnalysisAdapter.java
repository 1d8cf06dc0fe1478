/*
 * Binds JobAnalysis rows for a homework analysis list: start and end times are trimmed, and score,
 * serial number and growth rate are shown. An up or down arrow follows the rate's sign. The detail
 * icon and a row click are enabled only when the end time is not the "未交卷" (not submitted) marker.
 * The adapter starts with no data list.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.JobAnalysis;

public class HomeWorkAnalysisAdapter extends BaseQuickAdapter<JobAnalysis> {

    public HomeWorkAnalysisAdapter() {
        super(R.layout.homework_analysis_item, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, JobAnalysis item) {
        // A "--" placeholder is shown as is. Strings of 16 or more characters keep characters 5 to
        // 15, so "yyyy-MM-dd HH:mm:ss" shows as "MM-dd HH:mm". answerEndTime must be non-null,
        // since length() is called on it.
        if (!"--".equals(item.answerEndTime)){
            if (item.answerEndTime.length()>=16){
                helper.setText(R.id.tv_endTime, item.answerEndTime.substring(5,16));
            }else {
                helper.setText(R.id.tv_endTime, item.answerEndTime);
            }
        }else {
            helper.setText(R.id.tv_endTime, "--");
        }

        // The "--" branch sets the field itself, which already equals "--".
        if (!"--".equals(item.answerStartTime)){
            if (item.answerStartTime.length()>=16){
                helper.setText(R.id.tv_startTime, item.answerStartTime.substring(5,16));
            }else {
                helper.setText(R.id.tv_startTime, item.answerStartTime);
            }
        }else {
            helper.setText(R.id.tv_startTime, item.answerStartTime);
        }

        // A row that is not submitted shows "--" in place of the score.
        helper.setText(R.id.tv_point, "未交卷".equals(item.answerEndTime) ? "--" : item.manyScoreTotal);

        helper.setText(R.id.serial_number, "" + item.frequencyNum);
        helper.setText(R.id.tv_compare, item.firstGrowthRate);

        TextView view = helper.getView(R.id.tv_compare);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first. A zero flag clears the arrow, and a recycled row would otherwise keep one
        // from a previous item.
        if (item.firstContrastFlag >0){
            Drawable itemArrow = mContext.getDrawable(R.mipmap.arrow_up);
            if (itemArrow != null) itemArrow.setBounds(0, 0, itemArrow.getIntrinsicWidth(), itemArrow.getIntrinsicHeight());
            view.setCompoundDrawables(null,null,itemArrow,null);//填充进去
        }else if (item.firstContrastFlag <0){
            Drawable itemArrow = mContext.getDrawable(R.mipmap.arrow_down);
            if (itemArrow != null) itemArrow.setBounds(0, 0, itemArrow.getIntrinsicWidth(), itemArrow.getIntrinsicHeight());
            view.setCompoundDrawables(null,null,itemArrow,null);//填充进去
        }else {
            view.setCompoundDrawables(null,null,null,null);
        }

        //判断是否是未交卷的情况
        if ("未交卷".equals(item.answerEndTime)) {
            helper.setVisible(R.id.ivDetail, false);
            helper.getView(R.id.layoutRoot).setOnClickListener(null);
        } else {
            helper.setVisible(R.id.ivDetail, true);
            helper.setOnClickListener(R.id.layoutRoot, new OnItemChildClickListener());
        }
    }
}
