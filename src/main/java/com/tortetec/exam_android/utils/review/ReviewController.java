/*
 * Entry point for the exam screen's question-switch check: init stores the paper id and builds a
 * delegate from the review type, and isAllowed settles the trivial cases itself before passing the
 * rest to that delegate.
 */
package com.tortetec.exam_android.utils.review;

import com.tortetec.exam_android.entity.Subject;

import java.util.List;

/**
 * 回看控制器
 */
public class ReviewController {

    private String examPaperId;
    //代理--实际判断是否允许回看
    private ReviewDelegate delegate;
    public ReviewController() {
    }
    /**
     * 初始化 回看控制器
     * @param examPaperId
     * @param delegateType
     */
    public void init(String examPaperId,int delegateType) {
        this.examPaperId = examPaperId;
        this.delegate = ReviewDelegateFactory.produce(delegateType);
    }

    public ReviewResult isAllowed(final List<Subject> subjects, final int currentIndex, final int targetIndex) {
        // init sets the id and the delegate together, so this check also keeps a controller that
        // was never initialised from reaching a null delegate.
        if (examPaperId == null || examPaperId.isEmpty()) {
            return ReviewResult.illegalParams;
        }
        if (currentIndex == targetIndex) {
            return ReviewResult.normalAllow;
        }
        //其他情况
        return delegate.isAllowed(examPaperId, subjects, currentIndex, targetIndex);
    }









}
