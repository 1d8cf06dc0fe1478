/*
 * Analysis of one homework: per-module results, tips, an overall KnowEntity, a knowledge-type
 * breakdown, a share flag and the hand-in time.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class HomeWorkAnalysis implements Serializable {
    public LinkedList<HomeWorkModelAnalysix> modelList;
    public String tips;
    public KnowEntity totality;
    public String xtjFlag;//显分享给同学设置（9：显示分享给同学,非9隐藏分享给同学）
    public String answerEndTime;//学生交卷时间
    public LinkedList<KnowledgePointAnalyze> typeList;
}
