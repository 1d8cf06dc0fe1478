/*
 * TK event for a forced submit, carrying the examStudentId taken from the push data.
 */
package com.common.events;

public class TKForceSubmitEvent extends TKEvent{
    public String examStudentId;
    public TKForceSubmitEvent(String examStudentId, String title, String message) {
        super(title,message);
        this.examStudentId = examStudentId;
    }
}
