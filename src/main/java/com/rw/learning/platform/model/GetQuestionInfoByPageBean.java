package com.rw.learning.platform.model;

/**
 * A question asked on one page of a courseware.
 */
public class GetQuestionInfoByPageBean {
}
