package com.tortetec.exam_android.module.analysis.examination.bean;

import java.util.List;

/**
 * Totals, scores per question type (modelList) and per chapter tree (typeList).
 */
public class AnalysisData {
    public Totality totality;
    public List<Model> modelList;
    public List<Type> typeList;
}
