/*
 * Fills finished-exam rows: each ExamEntity's name, question count, score and a trimmed end time
 * go into fixed views. The joined flag then picks the icon, label and colour.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamEntity;

import java.util.Locale;

public class ExamFinishAdapter extends BaseQuickAdapter<ExamEntity> {

    public ExamFinishAdapter(int layoutResId) {
        // Passes null as the initial list, so rows only appear once data is set on the adapter
        // later.
        super(layoutResId, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, ExamEntity item) {

        helper.setText(R.id.test_title, item.name);
        helper.setText(R.id.test_num, String.format(Locale.CHINA, "试题量：%s", item.questionTotal));
        helper.setText(R.id.test_score, String.format(Locale.CHINA, "%s分", item.totalScore));
        // substring(5, 16) needs endTime to hold at least 16 characters; "2020-06-30 18:00:00"
        // becomes "06-30 18:00".
        helper.setText(R.id.test_time, item.endTime.substring(5, 16));
        // Only joined == 0 gets the expired look; every other value shows as completed.
        if (item.joined == 0) {
            helper.setBackgroundRes(R.id.finish_icon, R.mipmap.finishcommple);
            helper.setText(R.id.progressbar_title, "已过期");
            helper.setTextColor(R.id.progressbar_title, Color.parseColor("#9d9c9c"));
        } else {
            helper.setBackgroundRes(R.id.finish_icon, R.mipmap.completed);
            helper.setText(R.id.progressbar_title, "已完成");
            helper.setTextColor(R.id.progressbar_title, Color.parseColor("#009ee7"));
        }
    }
}
