/*
 * Binds one answer option per row and shows its index label. The label is drawn with white text on
 * a blue round background when it equals the student's saved answer, and otherwise with dark text
 * on a grey one.
 */
package com.tortetec.exam_android.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.ExamRespondChoiceEntity;
import com.tortetec.exam_android.utils.AppUtils;

import java.util.List;

public class ExamRespondGroup2AnswerAdapter extends BaseQuickAdapter<ExamRespondChoiceEntity> {
    int imageViewWidth;
    int imageViewHeight;
    int widthDex;

    StringBuffer buffer = new StringBuffer();

    TextView textViewIndex;


    public ExamRespondGroup2AnswerAdapter(@LayoutRes int layoutResId, @Nullable List<ExamRespondChoiceEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamRespondChoiceEntity item) {
        DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
        widthDex = dm.widthPixels - AppUtils.dip2px(mContext, 50);
        textViewIndex = (TextView) helper.getView(R.id.list_item_exam_respond_group2_answer_index);
        textViewIndex.setText(item.getIndex());

        // This is an exact string match, so only a single-label answer can highlight a row: with
        // the student answer "B", only the row indexed "B" turns blue, and with a null answer no
        // row does.
        if ((item.getIndex()).equals(item.getStudentAnswer())) {
            textViewIndex.setTextColor(Color.parseColor("#FFFFFF"));
            textViewIndex.setBackgroundResource(R.mipmap.ic_round_blue);
        } else {
            textViewIndex.setTextColor(Color.parseColor("#333333"));
            textViewIndex.setBackgroundResource(R.mipmap.ic_round_gray);
        }
    }
}
