/*
 * Carries whether adding a paper succeeded, as a value fixed at construction with no setter.
 */
package com.rw.learning.platform.event;

/**
 * 添加试卷的EventBus事件
 */
public class AddPaperEvent {
    private boolean isAddSuccess;

    public AddPaperEvent(boolean isAddSuccess){
        this.isAddSuccess = isAddSuccess;
    }

    public boolean getIsAddSuccess(){
        return isAddSuccess;
    }
}
