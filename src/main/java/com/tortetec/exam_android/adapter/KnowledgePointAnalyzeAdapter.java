/*
 * Binds one knowledge-point statistics record into a list row: the name goes to an expandable text
 * view along with a shared sparse boolean array and the row's layout position, and three text
 * views show the total question count, the correct count and the correct rate.
 */
package com.tortetec.exam_android.adapter;

import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.KnowledgePointAnalyze;
import com.tortetec.exam_android.view.ExpandableTextView;

public class KnowledgePointAnalyzeAdapter extends BaseQuickAdapter<KnowledgePointAnalyze> {
    /**
     * One array is shared by every row and passed to ExpandableTextView.setText with each row's
     * layout position.
     */
    private SparseBooleanArray mCollapsedStatus = new SparseBooleanArray();

    public KnowledgePointAnalyzeAdapter(int layoutResId) {
        super(layoutResId, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, KnowledgePointAnalyze item) {
        ((ExpandableTextView) helper.getView(R.id.expandable_text_view)).setText(
                item.name, mCollapsedStatus, helper.getLayoutPosition());
        helper.setText(R.id.total_subject_num, String.format("总题数%s", item.num));
        helper.setText(R.id.answer_right_num, String.format("答对总数%s", item.rightNum));
        // The doubled percent sign prints a literal percent, so a rightRate of 85 shows as 正答率85%.
        helper.setText(R.id.right_rate, String.format("正答率%s%%", item.rightRate));
    }

}
