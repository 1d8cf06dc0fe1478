/*
 * Carries whether releasing homework succeeded and the exam task id; the field and getter are
 * spelled eaxmTaskId.
 */
package com.rw.learning.platform.event;

/**
 * 发布作业的EventBus事件
 */
public class ReleaseHomeworkEvent {
    private boolean isAddSuccess;
    private String eaxmTaskId;

    public ReleaseHomeworkEvent(boolean isAddSuccess, String examTaskId){
        this.isAddSuccess = isAddSuccess;
        this.eaxmTaskId = examTaskId;
    }

    public boolean getIsAddSuccess(){
        return isAddSuccess;
    }

    public String getEaxmTaskId(){
        return eaxmTaskId;
    }
}
