/*
 * Policy where questions are grouped by questionModelName: moves inside one group are free, while
 * leaving a group needs every question of the current group answered and is only possible toward a
 * group that still has unanswered questions. Both ends need valid indices and non-null type names,
 * otherwise the result is illegalParams. Refusals are reported as error events with question
 * numbers, the paper id and the subject list as JSON. An allowed group change returns
 * typeChangeWarning, so the caller asks for confirmation.
 */
package com.tortetec.exam_android.utils.review;

import com.google.gson.Gson;
import com.tortetec.exam_android.entity.Subject;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同题型允许回看
 */
public class ReviewDelegateSameTypeAllow implements ReviewDelegate {

    /**
     * Built lazily on the first report and kept for this delegate.
     */
    private Gson gson;
    private static final String TAG = "切题被拦截--同题型允许回看";

    private Gson getGson() {
        if (gson == null) {
            gson =  new Gson();
        }
        return gson;
    }

    @Override
    public ReviewResult isAllowed(String examPaperId, List<Subject> subjects, int currentIndex, int targetIndex) {
        if (subjects == null) {
            return ReviewResult.illegalParams;
        }
        //允许完成考试
        if (targetIndex == subjects.size()) {
            return ReviewResult.examCompleted;
        }

        //当前题与目标题相同，参数异常
        if (currentIndex == targetIndex) {
            return ReviewResult.illegalParams;
        }

        if (currentIndex < 0 || currentIndex >= subjects.size()) {
            return ReviewResult.illegalParams;
        }

        if (targetIndex < 0 || targetIndex >= subjects.size()) {
            return ReviewResult.illegalParams;
        }


        Subject currentSubject = subjects.get(currentIndex);
        Subject targetSubject = subjects.get(targetIndex);

        String currentTypeName = currentSubject.questionModelName;
        String targetTypeName = targetSubject.questionModelName;

        if (currentTypeName == null || targetTypeName == null) {
            return ReviewResult.illegalParams;
        }

        //同题型的回看，之间可以任意回看
        if (currentTypeName.equals(targetTypeName)) {
            return ReviewResult.normalAllow;
        }

        //1--当前题未完成，禁止去往非同题型题目回看
        if (!SubjectHelper.hasAnswer(examPaperId, currentSubject)) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", "当前题【" + currentSubject.questionNum + "】未作答");
            params.put("currentQuestionNum", currentSubject.questionNum);
            params.put("targetQuestionNum", targetSubject.questionNum);
            params.put("examPaperId", examPaperId);
            params.put("subjects", NBSGsonInstrumentation.toJson(getGson(), subjects));
            NBSAppAgent.reportError(TAG, params);

            return ReviewResult.typeChangeNotAllowed_NotCompleted;
        }

        //2--当前题型是否做完，同时收集目标题型的题目
        List<Subject> partSubjectList = new ArrayList<>();
        // A single pass both stops at the first unanswered question of the current group and
        // gathers the target group; subjects without a type name belong to neither group and are
        // skipped.
        for (Subject subject : subjects) {
            String subjectTypeName = subject.questionModelName;
            if (subjectTypeName == null) {
                continue;
            }
            //目标题型的题目
            if (subjectTypeName.equals(targetTypeName)) {
                partSubjectList.add(subject);
                continue;
            }

            if (!subjectTypeName.equals(currentTypeName)) {
                continue;
            }
            if (!SubjectHelper.hasAnswer(examPaperId, subject)) {
                Map<String, Object> params = new HashMap<>();
                params.put("reason", "题目【" + subject.questionNum + "】未作答");
                params.put("currentQuestionNum", currentSubject.questionNum);
                params.put("targetQuestionNum", targetSubject.questionNum);
                params.put("examPaperId", examPaperId);
                params.put("subjects", NBSGsonInstrumentation.toJson(getGson(), subjects));
                NBSAppAgent.reportError(TAG, params);
                return ReviewResult.typeChangeNotAllowed_NotCompleted;
            }
        }

        //3--目标题型：是否做完
        boolean hasAnswer = true;
        for (Subject subject : partSubjectList) {
            if (!SubjectHelper.hasAnswer(examPaperId, subject)) {
                hasAnswer = false;
            }
        }
        if (hasAnswer) {
            //2-1：目标题型做完
            Map<String, Object> params = new HashMap<>();
            params.put("reason", "目标题型已经作答完毕");
            params.put("currentQuestionNum", currentSubject.questionNum);
            params.put("targetQuestionNum", targetSubject.questionNum);
            params.put("examPaperId", examPaperId);
            params.put("subjects", NBSGsonInstrumentation.toJson(getGson(), subjects));
            NBSAppAgent.reportError(TAG, params);
            return ReviewResult.typeChangeNotAllowed_TargetTypeCompleted;
        }
        //2-2：目标题型未做完
        return ReviewResult.typeChangeWarning;
    }
}
