package com.tortetec.exam.teacher.entity;

import java.io.Serializable;
import java.util.List;

/** One question type of an auto-built paper, with its questions. */
public class AutoExam implements Serializable {
    private List<ManualExam> orderList;

    public List<ManualExam> getOrderList() {
        return orderList;
    }
}
