/*
 * Maps a review type code to a new delegate instance: 1 gives the same-type policy, 2 the
 * forward-only policy, and any other value, including 0 and unknown codes, opens review fully.
 */
package com.tortetec.exam_android.utils.review;

public class ReviewDelegateFactory {

    public static ReviewDelegate produce(int delegateType) {
        ReviewDelegate delegate ;
        if (delegateType == ReviewDelegate.REVIEW_TYPE_SAME_TYPE_ALLOW) {
            //同题型允许回看
            delegate = new ReviewDelegateSameTypeAllow();
        } else if (delegateType == ReviewDelegate.REVIEW_TYPE_DISALLOW) {
            //不允许回看
            delegate = new ReviewDelegateDisallow();
        } else {
            //默认全开放
            delegate = new ReviewDelegateAllAllow();
        }
        return delegate;
    }
}
