/*
 * Strict forward-only policy: the candidate may only step to the very next question, and only once
 * the current one is answered. Checks run in a fixed order: finishing first, then backward moves,
 * then jumps, then the answer check. Each refusal is reported as an error event carrying the
 * indices, the paper id and the whole subject list as JSON before the matching ReviewResult is
 * returned.
 */
package com.tortetec.exam_android.utils.review;

import com.google.gson.Gson;
import com.tortetec.exam_android.entity.Subject;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 禁止回看
 */
public class ReviewDelegateDisallow implements ReviewDelegate {

    /**
     * Created on the first report and reused for the life of this delegate.
     */
    private Gson gson;
    private static final String TAG = "切题被拦截--不允许回看";

    private Gson getGson() {
        if (gson == null) {
            gson =  new Gson();
        }
        return gson;
    }
    public ReviewDelegateDisallow() {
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

        //拦截：回退切题被拦截
        if (targetIndex <= currentIndex) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", "禁止回看");
            params.put("currentIndex", currentIndex);
            params.put("targetIndex", targetIndex);
            params.put("examPaperId", examPaperId);
            params.put("subjects", NBSGsonInstrumentation.toJson(getGson(), subjects));
            NBSAppAgent.reportError(TAG, params);
            return ReviewResult.viewPreviousQuestionNotAllowed;
        }
        //拦截：跳试题被拦截
        if (targetIndex - currentIndex > 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("reason", "禁止跳答");
            params.put("currentIndex", currentIndex);
            params.put("targetIndex", targetIndex);
            params.put("examPaperId", examPaperId);
            params.put("subjects", NBSGsonInstrumentation.toJson(getGson(), subjects));
            NBSAppAgent.reportError(TAG, params);
            return ReviewResult.mustAnswerInOrder;
        }

        if (currentIndex < 0 || currentIndex >= subjects.size()) {
            return ReviewResult.illegalParams;
        }

        //1.已作答，放行
        //2.未作答，拦截
        Subject currentSubject = subjects.get(currentIndex);
        boolean hasAnswer = SubjectHelper.hasAnswer(examPaperId, currentSubject);
        if (hasAnswer) {
            return ReviewResult.normalAllow;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("reason", "当前题未作答，禁止进入下一题");
        params.put("currentQuestionNum", currentSubject.questionNum);
        params.put("currentIndex", currentIndex);
        params.put("targetIndex", targetIndex);
        params.put("examPaperId", examPaperId);
        params.put("subjects", NBSGsonInstrumentation.toJson(getGson(), subjects));
        NBSAppAgent.reportError(TAG, params);

        return ReviewResult.mustAnswerInOrder;
    }
}
