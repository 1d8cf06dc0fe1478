/*
 * Declares a list adapter for ExamDetailChoiceEntity rows whose convert step is empty, so each
 * bound row shows only what the given layout resource holds by default.
 */
package com.tortetec.exam_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.entity.ExamDetailChoiceEntity;

import java.util.List;

public class ExamDetailMultiChoiceAdapter extends BaseQuickAdapter<ExamDetailChoiceEntity> {
    public ExamDetailMultiChoiceAdapter(int layoutResId, List<ExamDetailChoiceEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamDetailChoiceEntity item) {

    }
}
