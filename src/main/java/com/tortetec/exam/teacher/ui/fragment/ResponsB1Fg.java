/*
 * Shows one answered B1 question on the page it inherits: the numbered stem, then the
 * sub-questions in a list through ResponsB1ChildAdapter. Every sub-question receives the
 * question's shared choice list. newInstance stores the bean and number in the arguments Bundle,
 * and initData reads them back. The inherited answer, student answer, analysis and image grid
 * views are hidden.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.adapter.ResponsB1ChildAdapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

/**
 * A shared-options (B1) question: the options, then each sub-question with the student's answer. Built on ResponsXFg's page (stem, answers, analysis, one list).
 */
public class ResponsB1Fg extends ResponsXFg {

    public static ResponsB1Fg newInstance(StudentResponsInfo.ModelQuestionListBean bean, int num) {
        ResponsB1Fg fragment = new ResponsB1Fg();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // A missing bean makes initData return before any view is filled.
        StudentResponsInfo.ModelQuestionListBean bean = (StudentResponsInfo.ModelQuestionListBean) getArguments().getSerializable("data");
        if (bean == null) {
            return;
        }
        // Stem width is the screen width minus 50dp converted by AppUtils.dip2px. If that is
        // 150px, a 1080px screen leaves 930px for the HTML.
        int widthDix = getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        HtmlTextUtil.setText(getContext(), "<font>" + getArguments().getInt("num") + "、</font>" + bean.getName(), teacherHtmlText, widthDix);
        answer.setVisibility(View.GONE);
        myAnswer.setVisibility(View.GONE);
        lineLinearlayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        // The same choice list goes to the adapter alongside the children, so each sub-question
        // draws from the one shared option set.
        recyclerView.setAdapter(new ResponsB1ChildAdapter(mActivity, bean.getChildren(), bean.getChoiceList()));
    }
}
