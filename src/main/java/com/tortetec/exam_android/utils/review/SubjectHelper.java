/*
 * Decides whether a question counts as answered, which the review policies use to gate moving on.
 * The stored answer is JSON that parses into StuAnswers, and a question is answered only when its
 * answerList is non-empty and no entry is null, empty or the text null. Which JSON is read depends
 * on the question type, and any parsing failure or exception counts as unanswered.
 */
package com.tortetec.exam_android.utils.review;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.entity.StuAnswers;
import com.tortetec.exam_android.entity.Subject;
import com.tortetec.exam_android.utils.GsonUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class SubjectHelper {

    private static final SubjectService dao = new SubjectService();

    /**
     * 题目是否作答
     */
    public static boolean hasAnswer(String examPaperId, Subject subject) {
        // Fill and Essay answers are parsed with the instrumented Gson; e.g. a list of A and null
        // gives false, while a list of A and B gives true.
        if ("Fill".equals(subject.type) || "Essay".equals(subject.type)) {
            String stuAnswer = subject.userChoice;
            try {
                StuAnswers stuAnswers = NBSGsonInstrumentation.fromJson(new Gson(), stuAnswer, StuAnswers.class);
                if(stuAnswers == null || stuAnswers.answerList == null || stuAnswers.answerList.size() <= 0){
                    return false;
                }
                boolean isFill = true;
                for (String str : stuAnswers.answerList) {
                    if (str == null || "".equals(str) || "null".equals(str)) {
                        //有的填空没答，返回false
                        isFill = false;
                        break;
                    }
                }
                return isFill;
            } catch (Exception e) {
                return false;
            }
        }

        // Group types hold their answer on the first child question only; a missing child list or
        // an empty first userChoice returns false before any parsing.
        if ("Group1".equals(subject.type) || "Group2".equals(subject.type) || "Group3".equals(subject.type)) {
            boolean hasAnswer = true;
            try {
                String stuAnswer = null;
                if(subject.questionList != null && subject.questionList.size()>0){
                    if(!TextUtils.isEmpty(subject.questionList.get(0).userChoice)){
                        stuAnswer = subject.questionList.get(0).userChoice;
                    }else {
                        return false;
                    }
                }else {
                    return false;
                }
                 // GsonUtil.deser is used here instead of the instrumented Gson; a null result or
                 // an empty list returns false.
                 StuAnswers  answers = GsonUtil.deser(stuAnswer, StuAnswers.class);
                if(answers != null && answers.answerList != null && answers.answerList.size() >0){
                    for (String string : answers.answerList) {
                        if (string == null || "".equals(string) || "null".equals(string)) {
                            //有的填空没答，返回false
                            hasAnswer = false;
                            break;
                        }
                    }
                }else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return hasAnswer;
        }
        //其他
        try {
            String stuAnswer = subject.userChoice;
            StuAnswers stuAnswers = GsonUtil.deser(stuAnswer, StuAnswers.class);
            if(stuAnswers == null || stuAnswers.answerList == null || stuAnswers.answerList.size() <= 0){
                return false;
            }
            boolean isFill = true;
            for (String str : stuAnswers.answerList) {
                if (str == null || "".equals(str) || "null".equals(str)) {
                    //有的作答不完整，返回false
                    isFill = false;
                    break;
                }
            }
            return isFill;
        }catch (Exception e){
            return false;
        }
    }
}
