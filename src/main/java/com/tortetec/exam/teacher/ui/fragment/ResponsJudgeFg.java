/*
 * Shows one student's response to a true/false question. newInstance stores the question bean and
 * its number in the arguments. initData reads the bean back, runs the parent's initData, then
 * gives the list an adapter with the choices, the first right answer and the student's first
 * answer.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.adapter.ResponsJudgeAdapter;

/**
 * A true/false question answered by a student. Built on ResponsXFg's page (stem, answers, analysis, one list).
 */
public class ResponsJudgeFg extends ResponsXFg {

    public static ResponsJudgeFg newInstance(StudentResponsInfo.ModelQuestionListBean bean, int num) {
        ResponsJudgeFg fragment = new ResponsJudgeFg();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        args.putInt("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        StudentResponsInfo.ModelQuestionListBean bean = (StudentResponsInfo.ModelQuestionListBean) getArguments().getSerializable("data");
        // With no bean under "data", the method returns before the parent's initData runs.
        if (bean == null) {
            return;
        }
        super.initData();
        // Only index 0 of each answer list is read, since a true/false answer is one value; an
        // empty list throws IndexOutOfBoundsException here.
        recyclerView.setAdapter(new ResponsJudgeAdapter(mActivity, bean.getAnswer().get(0), bean.getMyAnswer().get(0), bean.getChoiceList()));
    }
}
