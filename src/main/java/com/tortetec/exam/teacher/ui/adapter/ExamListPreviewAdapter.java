/*
 * Renders a preview list of exam questions. Each row shows a numbered title, lettered choices, the
 * answer and three metadata lines, plus a delete button that drops the question from the adapter's
 * data. selectIds is only stored and exposed through its accessors.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.ManualExam;
import com.tortetec.exam.teacher.utis.TextUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamListPreviewAdapter extends BaseQuickAdapter<ManualExam> {
    private String[] choice = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private List<String> selectIds;

    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    public ExamListPreviewAdapter() {
        super(R.layout.manual_exam_list_item, null);
        if (selectIds == null) {
            selectIds = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final ManualExam item) {
        //设置标题
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getModelName())) {
            spannableStringBuilder.append(TextUtil.getSpannableString("(" + item.getModelName() + "题库)", mContext.getResources().getColor(R.color.blue)));
        }
        // Numbers are 1-based adapter positions, so the row at position 2 reads "3、". The optional
        // blue "(…题库)" prefix comes before the number.
        spannableStringBuilder.append(String.valueOf(helper.getAdapterPosition() + 1)).append("、");
        spannableStringBuilder.append(Html.fromHtml(item.getName(), null, null));
        helper.setText(R.id.txt_exam_title, spannableStringBuilder);

        //设置选项
        LinearLayout layout = (LinearLayout) helper.getView(R.id.layout_exam_select);
        List<String> choiceList = item.getChoiceList();
        // A recycled row still holds the choice views of its previous question, so they are
        // cleared before the new ones are inflated.
        layout.removeAllViews();
        if (choiceList != null && !choiceList.isEmpty()) {
            for (int i = 0; i < choiceList.size(); i++) {
                View examSelectView = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                TextView choiceIndex = (TextView) examSelectView.findViewById(R.id.item_index);
                TextView choiceContent = (TextView) examSelectView.findViewById(R.id.item_con);

                // Choice i is labelled choice[i], which gives A through H for up to eight choices.
                choiceIndex.setText(choice[i]);
                choiceContent.setText(choiceList.get(i));
                layout.addView(examSelectView);
            }
        }
        //添加答案 难易度 大纲要求 认知层次
        helper.setText(R.id.txt_exam_result, item.getAnswer());
        helper.setText(R.id.txt_exam_ygnd, "难易度：" + item.getDifficultyName());
        helper.setText(R.id.txt_exam_dgyq, "大纲要求：" + item.getRequirement());
        helper.setText(R.id.txt_exam_rzcc, "认知层次：" + item.getDegree());

        // This list only offers removal, so every row hides the select button and shows delete.
        helper.setVisible(R.id.btn_select, false);
        helper.setVisible(R.id.btn_delete, true);

        helper.setOnClickListener(R.id.btn_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Removes the question from the backing list and rebinds every row, so the numbers
                // of the rows after it shift down by one.
                getData().remove(item);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
