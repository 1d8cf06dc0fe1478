package com.tortetec.exam_android.entity;

import java.io.Serializable;

/**
 * Scores, ranks and rates are strings, so parse them before comparing or summing.
 */
public class KnowEntity implements Serializable {
    public String count;//总题数

    public String right;//正确题数

    public String rightRate;//正确率

    public String myScoreTotal;//我的得分

    public String scoreAvg;//试卷平均分

    public String name;//知识点

    public String typeName;//类别名称

    public String scoreTotal;//试卷总分

    public String totalRank;//全年级排名

    public String classRank;//班内排名

    public String objectiveScore;//客观题得分

    public String subjectiveScore;//主观题得分

    public String allowViewPaperTime;//允许查看试卷时间

    /**
     * The only numeric field here.
     */
    public int signUpFlag;//是否参与考试报名
    //判卷状态 0:阅卷中 1:阅卷完毕
    public String markingStatus;
    //是否查看试卷答案
    public String isViewAnswer;
    //交卷时间
    public String answerEndTime;
    //是否有试题类型结构 0无 1有
    public String isQuestionType;
}
