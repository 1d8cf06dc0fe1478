/*
 * Carries whether the class is ending, as a flag fixed at construction.
 */
package com.rw.learning.platform.event;

/**
 * 下课的EventBus事件
 */
public class EndingClassEvent {
    private boolean isEnding = false;

    public EndingClassEvent(boolean isEnding){
        this.isEnding = isEnding;
    }

    public boolean isEnding(){
        return isEnding;
    }
}
