/*
 * Lists wrong-answer analysis entries, showing each one's index and its name rendered as HTML
 * through the host fragment, at a width of the screen minus 50dp.
 */
package com.tortetec.exam_android.adapter;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.WrongQuestionAnalyzeGroup3Entity;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;

import java.util.List;

public class WrongQuestionAnalyzeGroup3Adapter extends BaseQuickAdapter<WrongQuestionAnalyzeGroup3Entity> {
    Fragment fragment;
    int widthDix;
    int imageViewWidth,imageViewHeight;
    public WrongQuestionAnalyzeGroup3Adapter(int layoutResId, List<WrongQuestionAnalyzeGroup3Entity> data,Fragment fragment) {
        super(layoutResId,data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, WrongQuestionAnalyzeGroup3Entity item) {
        // The width is in pixels and is recomputed on each bind; for example 1080px at density 3
        // gives 1080 − 150 = 930.
        widthDix = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(mContext,50);
        TextView indexTV = holder.getView(R.id.list_item_wrong_question_analyze_group3_index);
        TextView analyzeTitle = holder.getView(R.id.list_item_wrong_question_analyze_group3_name);
        indexTV.setText(item.getIndex());
        // The fragment is passed along with the context, and the width is taken from the line
        // above.
        HtmlTextUtil.setHtmlText(item.getName(),analyzeTitle,fragment,mContext,widthDix);
    }
}
