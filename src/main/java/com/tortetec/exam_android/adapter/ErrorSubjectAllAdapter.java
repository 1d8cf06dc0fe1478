/*
 * Binds one wrong-question record per row: its name, question type name, wrong count and
 * consecutive-correct count.
 */
package com.tortetec.exam_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.QuestionWrong;

public class ErrorSubjectAllAdapter extends BaseQuickAdapter<QuestionWrong> {


    public ErrorSubjectAllAdapter(int layoutResId) {
        // Starts with null data; rows appear once data is supplied through the base adapter.
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionWrong item) {
        helper.setText(R.id.all_error_subject_title,item.name);
        helper.setText(R.id.all_error_subject_type,item.questionModelName);
        helper.setText(R.id.wrong_times,String.format("答错：%s次",item.wrongNum));
        helper.setText(R.id.right_times,String.format("连续答对：%s次",item.rightRowNum));
        // Routes taps on the delete button to the base adapter's item child click handling.
        helper.setOnClickListener(R.id.all_error_subject_delete, new OnItemChildClickListener());
    }
}
