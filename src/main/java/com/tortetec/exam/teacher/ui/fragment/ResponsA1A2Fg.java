package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.adapter.ResponsA1A2Adapter;

/**
 * A single-choice (A1/A2) question answered by a student, its options marked right and wrong. Built on ResponsXFg's page (stem, answers, analysis, one list).
 */
public class ResponsA1A2Fg extends ResponsXFg {

    public static ResponsA1A2Fg newInstance(StudentResponsInfo.ModelQuestionListBean bean, int num) {
        ResponsA1A2Fg fragment = new ResponsA1A2Fg();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        StudentResponsInfo.ModelQuestionListBean bean = (StudentResponsInfo.ModelQuestionListBean) getArguments().getSerializable("data");
        if (bean == null) {
            return;
        }
        super.initData();
        recyclerView.setAdapter(new ResponsA1A2Adapter(mActivity, bean.getAnswer().get(0), bean.getMyAnswer().get(0), bean.getChoiceList()));
    }
}
