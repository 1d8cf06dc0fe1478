package com.obnerio.course.common.logincheck.bean;

/** The answer to singleLoginCheck (flag 0: signed in elsewhere); the same as the platform's. */
public class SingleLoginCheckBean<T> extends com.rw.learning.platform.model.SingleLoginCheckBean<T> {
}
