/*
 * Read-only record of an invigilated exam: id, name, start and end times as longs, student total,
 * exam-terminal code and status. The times and the terminal code read 0 when they are absent;
 * their units and codes are not defined here.
 */
package com.tortetec.exam.teacher.module.invigilate.list;

import java.io.Serializable;

/** An exam that the teacher invigilates. */
public class ExamInfo implements Serializable {
    private String id;
    private String name;
    private long startTime;
    private long endTime;
    private String studentsTotal;
    private int examTerminal;
    private String examStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStudentsTotal() {
        return studentsTotal;
    }

    public int getExamTerminal() {
        return examTerminal;
    }

    public String getExamStatus() {
        return examStatus;
    }
}
