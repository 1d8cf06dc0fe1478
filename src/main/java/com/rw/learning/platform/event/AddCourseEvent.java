/*
 * Carries whether adding a course succeeded, as a value fixed at construction with no setter.
 */
package com.rw.learning.platform.event;

/**
 * 添加课程的EventBus事件
 */
public class AddCourseEvent {
    private boolean isAddSuccess;

    public AddCourseEvent(boolean isAddSuccess){
        this.isAddSuccess = isAddSuccess;
    }

    public boolean getIsAddSuccess(){
        return isAddSuccess;
    }
}
