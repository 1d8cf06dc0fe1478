/*
 * Event object holding one homework id, which is set by the constructor and read only through
 * getHomeworkId.
 */
package com.tortetec.exam_android.events;

public class HomeworkDeletedEvent {
    private String homeworkId;

    public HomeworkDeletedEvent(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }
}
