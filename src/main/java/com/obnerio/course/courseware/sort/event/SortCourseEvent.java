/*
 * Carries whether the dragged courseware is in a group and which view it targets; both values are
 * set once, by the constructor.
 */
package com.obnerio.course.courseware.sort.event;

import android.view.View;

/**
 * 可拖拽课件发送的事件
 *
 */
public class SortCourseEvent {
    private boolean isInGroup;
    private View targetView;

    public SortCourseEvent(boolean isInGroup, View targetView) {
        this.isInGroup = isInGroup;
        this.targetView = targetView;
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public View getTargetView() {
        return targetView;
    }
}
