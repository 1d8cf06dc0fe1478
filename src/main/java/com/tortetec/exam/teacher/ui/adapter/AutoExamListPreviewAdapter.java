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
import com.tortetec.exam.teacher.adapter.ImgAdapter;
import com.tortetec.exam.teacher.entity.AutoExamItem;
import com.tortetec.exam.teacher.utis.RwUtil;
import com.tortetec.exam.teacher.utis.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoExamListPreviewAdapter extends BaseQuickAdapter<AutoExamItem> {
    /**
     * Badge letters by position: option n gets choice[n], so 0 is A and 3 is D. A question can
     * therefore carry at most twenty options.
     */
    private String[] choice = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T"};

    public AutoExamListPreviewAdapter() {
        // Starts with no data list.
        super(R.layout.auto_exam_list_item, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, AutoExamItem item) {
        helper.setText(R.id.txt_exam_category, item.getQuestionTypeName());

        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getQuestionType())) {
            title.append(TextUtil.getSpannableString("(" + item.getQuestionType() + "题库)",
                    mContext.getResources().getColor(R.color.blue)));
        }
        // Numbers by adapter position plus one, so the third row reads "3、".
        title.append(String.valueOf(helper.getAdapterPosition() + 1)).append("、");
        List<String> imgsList = new ArrayList<>();
        List<String> html = RwUtil.split(item.getName());
        // The first split piece becomes the title text and every later piece goes to ImgAdapter.
        // With a single piece the grid is hidden and the whole name is parsed as HTML.
        if (html.size() > 1) {
            helper.setVisible(R.id.img_grid, true);
            for (int i = 1; i < html.size(); i++) {
                imgsList.add(html.get(i));
            }
            ImgAdapter imgAdapter = new ImgAdapter(mContext, imgsList);
            helper.setAdapter(R.id.img_grid, imgAdapter);
            title.append(Html.fromHtml(html.get(0), null, null));
        } else {
            helper.setVisible(R.id.img_grid, false);
            title.append(Html.fromHtml(item.getName(), null, null));
        }
        helper.setText(R.id.txt_exam_title, title);
        LinearLayout linearLayout = helper.getView(R.id.layout_exam_select);
        List<String> choiceList = item.getChoiceList();
        // The row may be recycled, so old badges are removed before the current item's badges are
        // added.
        linearLayout.removeAllViews();
        if (choiceList != null && !choiceList.isEmpty()) {
            for (int n = 0; n < choiceList.size(); n++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.exam_select_item, null);
                TextView textView = view.findViewById(R.id.item_index);
                textView.setText(choice[n]);
                linearLayout.addView(view);
            }
        }
        helper.setText(R.id.txt_exam_result, item.getAnswer());
        helper.setText(R.id.txt_exam_ygnd, "难易度：" + item.getDifficultyName());
        helper.setText(R.id.txt_exam_dgyq, "大纲要求：" + item.getRequirement());
        helper.setText(R.id.txt_exam_rzcc, "认知层次：" + item.getDegree());
        helper.setText(R.id.txt_exam_category, "学科目录：" + item.getQuestionTypeName());
    }


}
