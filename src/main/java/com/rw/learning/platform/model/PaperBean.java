package com.rw.learning.platform.model;

import java.util.List;

/**
 * A page of the exam papers list.
 */
public class PaperBean {
    private List<ExamBean> list;

    public List<ExamBean> getList() {
        return list;
    }
}
