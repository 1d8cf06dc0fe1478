/*
 * Contract for one review policy, plus the three type codes the factory maps to implementations;
 * each implementation returns one of the shared ReviewResult instances.
 */
package com.tortetec.exam_android.utils.review;

import com.tortetec.exam_android.entity.Subject;

import java.util.List;

public interface ReviewDelegate {
    //全部可回看--不做校验
    int REVIEW_TYPE_ALL_ALLOW = 0;
    //同题型之间的可回看
    int REVIEW_TYPE_SAME_TYPE_ALLOW = 1;
    //不允许回看
    int REVIEW_TYPE_DISALLOW = 2;

    ReviewResult isAllowed(String examPaperId, List<Subject> subjects, int currentIndex, int targetIndex);
}
