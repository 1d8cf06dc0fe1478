/*
 * Lists answer states, each pairing a numeric code, a label, an icon resource and a bit mask of
 * allowed actions. The IActions methods test single bits of that mask. mapFrom turns an incoming
 * int into a state. The two Local_Define states reuse codes 1 and 2 but carry wider masks. mapFrom
 * checks NotStarted and InProgress first, so it never returns a Local_Define state.
 */
package com.tortetec.exam.teacher.module.invigilate;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.module.invigilate.candidate.LayoutWrapperActions;

public enum AnswerStatus implements LayoutWrapperActions.IActions {
    /**
     * 未知状态
     */
    Unknown(-1, "未知状态", 0, 0),
    /**
     * 已提交
     */
    Submitted(3, "已交卷", 8, R.mipmap.ic_answer_status_submitted),
    /**
     * 答题中
     */
    InProgress(2, "考试中", 3, R.mipmap.ic_answer_status_in_progress),
    /**
     * 未开始
     */
    NotStarted(1, "未作答", 0, R.mipmap.ic_answer_status_not_start),
    /**
     * 强制收卷
     */
    ForceSubmitted(99, "强制收卷", 8, R.mipmap.ic_answer_status_force_submit),
    //自定义的本地状态
    Local_Define_InProgress_Pausing(2, "考试中", 7, R.mipmap.ic_answer_status_in_progress),
    /**
     * Mask 4 allows only resume. Unlike NotStarted, this state is not caught by
     * allActionsDisabled.
     */
    Local_Define_NotStarted_Pausing(1, "未作答", 4, R.mipmap.ic_answer_status_not_start),;

    // bit flags combined in actions
    private static final int tag_delay = 1, tag_forceSubmit = 2, tag_resumeExam = 4, tag_undoSubmit = 8;
    /**
     * Masks combine tag bits, for example 3 = delay(1) + forceSubmit(2) and 7 = 3 + resume(4).
     */
    public int code, actions;
    public String desc;
    public int resource;

    AnswerStatus(int code, String desc, int actions, int resource) {
        this.code = code;
        this.actions = actions;
        this.desc = desc;
        this.resource = resource;
    }

    @Override
    public boolean allActionsDisabled() {
        // Checks identity rather than the mask. NotStarted's mask is already 0, and Unknown's too.
        return this == Unknown
                || this == NotStarted;
    }

    @Override
    public boolean delayEnabled() {
        return (actions & tag_delay) == tag_delay;
    }

    @Override
    public boolean forceSubmitEnabled() {
        return (actions & tag_forceSubmit) == tag_forceSubmit;
    }

    @Override
    public boolean resumeExamEnabled() {
        return (actions & tag_resumeExam) == tag_resumeExam;
    }

    @Override
    public boolean undoSubmitEnabled() {
        return (actions & tag_undoSubmit) == tag_undoSubmit;
    }

    /**
     * Codes other than 1, 2, 3 and 99 fall through to Unknown.
     */
    public static AnswerStatus mapFrom(int status) {
        if (status == NotStarted.code) return NotStarted;
        if (status == InProgress.code) return InProgress;
        if (status == Submitted.code) return Submitted;
        if (status == ForceSubmitted.code) return ForceSubmitted;
        return Unknown;
    }
}
