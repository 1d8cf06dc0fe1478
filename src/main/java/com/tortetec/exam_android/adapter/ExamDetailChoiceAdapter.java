/*
 * Thin BaseQuickAdapter for exam choice entries that hands the layout and list to the base class;
 * convert binds nothing, so each row shows its layout as inflated.
 */
package com.tortetec.exam_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.entity.ExamDetailChoiceEntity;

import java.util.List;

public class ExamDetailChoiceAdapter extends BaseQuickAdapter<ExamDetailChoiceEntity> {

    public ExamDetailChoiceAdapter(int layoutResId, List<ExamDetailChoiceEntity> data) {
        super(layoutResId, data);


    }


    @Override
    protected void convert(BaseViewHolder holder, ExamDetailChoiceEntity entity) {

    }

}
