/*
 * Wraps one remote student record as a list candidate and derives its name, pause flag, answer
 * status and tint color resource from it. A null record gives an empty name, no pause and Unknown
 * status.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.module.invigilate.AnswerStatus;

public class Candidate implements ICandidate<ExamRoomInfo.RemoteStudent> {

    private final ExamRoomInfo.RemoteStudent data;

    public Candidate(ExamRoomInfo.RemoteStudent data) {
        this.data = data;
    }

    @Override
    public ExamRoomInfo.RemoteStudent data() {
        return this.data;
    }

    @Override
    public String candidateName() {
        return data == null ? "" : data.name;
    }

    @Override
    public int tintColor() {
        // Returns a color resource id, not a color value. Unknown status, including a null record,
        // falls through to transparent.
        AnswerStatus status = status();
        if (status == AnswerStatus.NotStarted) {
            return R.color.color_invigilate_candidate_status_not_start;
        } else if (status == AnswerStatus.InProgress) {
            return R.color.color_invigilate_candidate_status_in_progress;
        } else if (status == AnswerStatus.Submitted) {
            return R.color.color_invigilate_candidate_status_submitted;
        }
        return R.color.transparent;
    }

    @Override
    public boolean isPausing() {
        // Per the field's doc, 1 means the student is currently switched away from the exam
        // screen.
        return data == null ? false : data.cutScreenStatus == 1;
    }

    @Override
    public AnswerStatus status() {
        return data == null ? AnswerStatus.Unknown : AnswerStatus.mapFrom(data.answerStatus);
    }

    @Override
    public String displayNumber() {
        // No display number is taken from the record, so this is always empty.
        return "";
    }
}
