/*
 * Holds a ResultVo response whose data is a list of SubjectFilterBean entries used for exams.
 */
package com.tortetec.exam_android.result;

import com.tortetec.exam_android.bean.SubjectFilterBean;
import com.tortetec.exam_android.entity.ResultVo;

import java.util.List;

public class SubjectFilterResultForExam extends ResultVo {

    public List<SubjectFilterBean> data;
}
