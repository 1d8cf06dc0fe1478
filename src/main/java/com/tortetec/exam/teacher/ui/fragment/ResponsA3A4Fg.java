/*
 * Shows one answered A3/A4 question on the page it inherits: the numbered stem at the top, then
 * the sub-questions in a list through ResponsA3A4Adapter. newInstance puts the bean and its number
 * into the arguments Bundle, from which initData reads them back. The inherited answer, student
 * answer, analysis and image grid views are hidden.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.adapter.ResponsA3A4Adapter;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.tortetec.exam.teacher.utis.HtmlTextUtil;
import com.tortetec.exam.teacher.weight.FullyLinearLayoutManager;

/**
 * A shared-stem (A3/A4) question: the stem, then each sub-question with the student's answer. Built on ResponsXFg's page (stem, answers, analysis, one list).
 */
public class ResponsA3A4Fg extends ResponsXFg {

    public static ResponsA3A4Fg newInstance(StudentResponsInfo.ModelQuestionListBean bean, int num) {
        ResponsA3A4Fg fragment = new ResponsA3A4Fg();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Without a bean, initData returns before setting any text or list.
        StudentResponsInfo.ModelQuestionListBean bean = (StudentResponsInfo.ModelQuestionListBean) getArguments().getSerializable("data");
        if (bean == null) {
            return;
        }
        // Width left for the HTML stem is the screen width minus 50dp converted by
        // AppUtils.dip2px. If that gives 150px, a 1080px screen leaves 930px.
        int widthDix = getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        // The question number prefixes the stem in a font tag. For example, number 3 gives "3、"
        // followed by the stem's HTML.
        HtmlTextUtil.setText(getContext(), "<font>" + getArguments().getInt("num") + "、</font>" + bean.getName(), teacherHtmlText, widthDix);
        answer.setVisibility(View.GONE);
        myAnswer.setVisibility(View.GONE);
        lineLinearlayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(new ResponsA3A4Adapter(mActivity, bean.getChildren()));
    }
}
