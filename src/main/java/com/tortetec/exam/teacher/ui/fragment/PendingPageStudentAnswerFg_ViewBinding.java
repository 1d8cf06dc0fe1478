/*
 * Connects the six TextView fields of PendingPageStudentAnswerFg to their views by id, and
 * disconnects them again. The constructor fills each field from the given root view. unbind nulls
 * the fields and drops the target, so a binding can be released only once.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class PendingPageStudentAnswerFg_ViewBinding<T extends PendingPageStudentAnswerFg> implements Unbinder {
    protected T target;

    public PendingPageStudentAnswerFg_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // TextView. The quoted field name is used in that error message.
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewTitle'", TextView.class);
        target.textViewStudentCode = Utils.findRequiredViewAsType(source, R.id.student_code, "field 'textViewStudentCode'", TextView.class);
        target.textViewStudentAnswer = Utils.findRequiredViewAsType(source, R.id.student_answer, "field 'textViewStudentAnswer'", TextView.class);
        target.textViewAnalysis = Utils.findRequiredViewAsType(source, R.id.analysis, "field 'textViewAnalysis'", TextView.class);
        target.textViewAnswerAnalysis = Utils.findRequiredViewAsType(source, R.id.answer_analysis, "field 'textViewAnswerAnalysis'", TextView.class);
        target.textViewRightAnswer = Utils.findRequiredViewAsType(source, R.id.right_answer, "field 'textViewRightAnswer'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textViewTitle = null;
        target.textViewStudentCode = null;
        target.textViewStudentAnswer = null;
        target.textViewAnalysis = null;
        target.textViewAnswerAnalysis = null;
        target.textViewRightAnswer = null;

        this.target = null;
    }
}
