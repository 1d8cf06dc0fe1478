package com.tortetec.exam_android.common;

/**
 * A page that handles the back key itself before its activity does.
 */
public interface KeyBackInterceptor {
    /** @return true if the back key was handled */
    boolean onKeyBackIntercept();
}
