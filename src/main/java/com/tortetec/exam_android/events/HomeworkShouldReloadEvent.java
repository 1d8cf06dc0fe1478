/*
 * Event object whose public, mutable field from holds a string naming where the reload request
 * came from.
 */
package com.tortetec.exam_android.events;

/**
 * 需要重新加载作业数据事件
 */
public class HomeworkShouldReloadEvent {
    public String from;

    public HomeworkShouldReloadEvent(String from) {
        this.from = from;
    }
}
