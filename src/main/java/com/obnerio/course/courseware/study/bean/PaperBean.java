package com.obnerio.course.courseware.study.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of exam papers as paper/list returns it.
 */
public class PaperBean {
    private List<ExamBean> list = new ArrayList<>();

    public List<ExamBean> getList() {
        return list;
    }

    public void setList(List<ExamBean> list) {
        this.list = list;
    }
}
