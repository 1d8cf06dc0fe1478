/*
 * Carries whether verification succeeded, as a flag fixed at construction.
 */
package com.rw.learning.platform.event;

/**
 * 验证结果的EventBus事件
 */
public class VerifyEvent {
    private boolean isVerifySuccess;

    public VerifyEvent(boolean isVerifySuccess){
        this.isVerifySuccess = isVerifySuccess;
    }

    public boolean isVerifySuccess(){
        return isVerifySuccess;
    }
}
