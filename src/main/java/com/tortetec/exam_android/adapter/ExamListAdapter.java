/*
 * Fills exam-list rows from ExamListEntity list beans. Each bind looks up six child views, writes
 * the name, maps the numeric status to a label and colour, shows or hides the today badge, and
 * writes the question count, score, subject names and time range.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamListEntity;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<ExamListEntity.DataBean.ListBean> {


    public ExamListAdapter(int layoutResId, List<ExamListEntity.DataBean.ListBean> datas) {
        super(layoutResId, datas);
    }


    @Override
    protected void convert(BaseViewHolder helper, ExamListEntity.DataBean.ListBean item) {
        // Views are fetched through the holder on every bind, so the same code serves recycled
        // rows.
        TextView examName = (TextView) helper.getView(R.id.list_item_exam_list_name);
        TextView examStatus = (TextView) helper.getView(R.id.list_item_exam_list_status);
        TextView examNum = (TextView) helper.getView(R.id.list_item_exam_list_num);
        TextView examSubject = (TextView) helper.getView(R.id.list_item_exam_list_subject);
        TextView examTime = (TextView) helper.getView(R.id.list_item_exam_list_time);
        ImageView examStatusToday = (ImageView) helper.getView(R.id.list_item_exam_list_status_today);


        examName.setText(item.getName());
        //1:未开始:#EF7574;2进行中:#26AFFF;3已完成:#5DBB97;4已过期:#999999

        switch (item.getStatus()) {
            case 1:
                examStatus.setTextColor(Color.parseColor("#EF7574"));
                examStatus.setText("未开始");
                break;
            case 2:
                examStatus.setTextColor(Color.parseColor("#26AFFF"));
                examStatus.setText("进行中");
                break;
            case 3:
                examStatus.setTextColor(Color.parseColor("#5DBB97"));
                examStatus.setText("已完成");
                break;
            case 4:
                examStatus.setTextColor(Color.parseColor("#999999"));
                examStatus.setText("已过期");
                break;
            // A status outside 1 to 4 clears the label but sets no colour, so the view keeps
            // whatever colour it was last given.
            default:
                examStatus.setText("");
                break;
        }
        //当天的考试
        if (item.isExamIsToday()) {
            // Both branches set visibility because row views are recycled; setting only VISIBLE
            // would leave the badge showing on a later non-today row.
            examStatusToday.setVisibility(View.VISIBLE);
        } else {
            examStatusToday.setVisibility(View.GONE);
        }

        // The joined text goes through Html.fromHtml, so any markup in the values is rendered; 20
        // questions and 100 points give "20题/100分".
        examNum.setText(Html.fromHtml(item.getQuestionTotal() + "题/" + item.getTotalScore() + "分"));
        examSubject.setText("学科：" + item.getQuestionTypeNames());
        // Start and end times are joined untrimmed, unlike the substring(5, 16) form used by other
        // exam adapters.
        examTime.setText(item.getStartTime() + "至" + item.getEndTime());
    }
}
