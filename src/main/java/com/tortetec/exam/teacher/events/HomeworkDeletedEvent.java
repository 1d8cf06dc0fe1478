/*
 * Carries a homework id in a public field set by the constructor.
 */
package com.tortetec.exam.teacher.events;

public class HomeworkDeletedEvent {
    public String homeworkId;

    public HomeworkDeletedEvent(String homeworkId) {
        this.homeworkId = homeworkId;
    }
}
