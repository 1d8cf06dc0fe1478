/*
 * Read-only view of a candidate: pause flag, answer status, name, display number, tint and wrapped
 * data.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import com.tortetec.exam.teacher.module.invigilate.AnswerStatus;

public interface ICandidate<T> {

    boolean isPausing();

    AnswerStatus status();

    String candidateName();

    String displayNumber();

    int tintColor();

    T data();
}
