/*
 * Policy that lets every move through; only a target one past the last question is reported as
 * examCompleted instead of normalAllow.
 */
package com.tortetec.exam_android.utils.review;

import com.tortetec.exam_android.entity.Subject;

import java.util.List;

/**
 * 全部允许回看
 */
public class ReviewDelegateAllAllow  implements ReviewDelegate {

    @Override
    public ReviewResult isAllowed(String examPaperId, List<Subject> subjects, int currentIndex, int targetIndex) {
        if (targetIndex == subjects.size()) {
            return ReviewResult.examCompleted;
        }
        return ReviewResult.normalAllow;
    }

}
