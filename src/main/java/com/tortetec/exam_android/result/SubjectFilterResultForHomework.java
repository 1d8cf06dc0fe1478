/*
 * Holds a ResultVo response whose data pairs a SubjectFilterBean tree list with a list of
 * HomeworkSource release sources.
 */
package com.tortetec.exam_android.result;

import com.tortetec.exam_android.bean.HomeworkSource;
import com.tortetec.exam_android.bean.SubjectFilterBean;
import com.tortetec.exam_android.entity.ResultVo;

import java.util.List;

public class SubjectFilterResultForHomework extends ResultVo {

    public Data data;

    public static class Data {
        public List<SubjectFilterBean> tree;
        public List<HomeworkSource> releaseSource;
    }


}
