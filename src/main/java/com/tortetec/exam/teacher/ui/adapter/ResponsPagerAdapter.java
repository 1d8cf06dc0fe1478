/*
 * Turns a list of student-answered questions into one fragment per page, choosing the fragment
 * class from the question's type string. Each fragment receives the question bean and its 1-based
 * number. Fill and Essay questions share one fragment that also receives xtjFlag. Any unmatched
 * type falls back to the B1 fragment.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortetec.exam.teacher.entity.StudentResponsInfo;
import com.tortetec.exam.teacher.ui.fragment.PendingPageStudentAnswerFg;
import com.tortetec.exam.teacher.ui.fragment.ResponsA1A2Fg;
import com.tortetec.exam.teacher.ui.fragment.ResponsA3A4Fg;
import com.tortetec.exam.teacher.ui.fragment.ResponsB1Fg;
import com.tortetec.exam.teacher.ui.fragment.ResponsJudgeFg;
import com.tortetec.exam.teacher.ui.fragment.ResponsXFg;
import com.tortetec.exam.teacher.ui.fragment.StudentResponseGroup3Fragment;

import java.util.List;

public class ResponsPagerAdapter extends FragmentPagerAdapter {

    private List<StudentResponsInfo.ModelQuestionListBean> list;

    private int type;

    /**
     * The two flag values the field is meant to hold, "0" and "1", with "0" as the field's
     * default.
     */
    private static final String XTJ_FLAG_FALSE = "0";
    private static final String XTJ_FLAG_TRUE = "1";

    private String xtjFlag = XTJ_FLAG_FALSE;


    /**
     * The given xtjFlag replaces the default as is, including null, and is only passed on to Fill
     * and Essay pages.
     */
    public ResponsPagerAdapter(FragmentManager fm, List<StudentResponsInfo.ModelQuestionListBean> list, String xtjFlag) {
        super(fm);
        this.list = list;
        this.xtjFlag = xtjFlag;
    }

    @Override
    public Fragment getItem(int position) {
        // The type compares are exact and case-sensitive, so "choice" would not match "Choice".
        StudentResponsInfo.ModelQuestionListBean data = list.get(position);
        //获取题目类型
        String typeName = data.getType();
        if ("Choice".equals(typeName)) { //单选题
            // position + 1 turns the 0-based page index into the displayed question number: page 0
            // is question 1.
            return ResponsA1A2Fg.newInstance(data, position + 1);
        } else if ("Group1".equals(typeName)) {
            return ResponsA3A4Fg.newInstance(data, position + 1);
        } else if ("Group2".equals(typeName)) {
            return ResponsB1Fg.newInstance(data, position + 1);
        } else if ("MultiChoice".equals(typeName)) { //多选
            return ResponsXFg.newInstance(data, position + 1);
        } else if ("Judge".equals(typeName)) { //判断
            return ResponsJudgeFg.newInstance(data, position + 1);
        } else if ("Fill".equals(typeName)) { //填空题
            // Fill and Essay both map to the same fragment class, which is the only one here that
            // receives xtjFlag.
            return PendingPageStudentAnswerFg.newInstance(data, position + 1, xtjFlag);
        } else if ("Essay".equals(typeName)) { //简答题
            return PendingPageStudentAnswerFg.newInstance(data, position + 1, xtjFlag);
        } else if ("Group3".equals(typeName)) {
            return StudentResponseGroup3Fragment.newInstance(data, position + 1);
        }
        // A null or unrecognised type falls through to the B1 fragment rather than failing.
        return ResponsB1Fg.newInstance(data, position + 1);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return list == null ? 0 : list.size();
    }
}
