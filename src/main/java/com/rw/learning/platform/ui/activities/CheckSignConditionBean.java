package com.rw.learning.platform.ui.activities;

/**
 * The state of a class's sign-in for a student: condition 0 not started, 1 open, 2 ended,
 * 4 signed in.
 */
public class CheckSignConditionBean {

    private String condition;

    public String getCondition() {
        return condition;
    }
}
