package com.tortetec.exam.teacher.entity;

/** Tells the manual paper list that a question (by id) was taken off the paper in the preview. */
public class EventBusEntity {
    private final String id;
    private final ManualExam data;

    public EventBusEntity(String id, ManualExam data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public ManualExam getData() {
        return data;
    }
}
