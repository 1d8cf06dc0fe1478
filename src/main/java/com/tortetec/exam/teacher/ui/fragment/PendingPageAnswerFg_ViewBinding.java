/*
 * Binds the six TextView fields of PendingPageAnswerFg from its layout when constructed, and
 * clears them on unbind.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class PendingPageAnswerFg_ViewBinding<T extends PendingPageAnswerFg> implements Unbinder {
  protected T target;

  public PendingPageAnswerFg_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if R.id.title is missing or is not a TextView. The quoted field name appears in the
    // error.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewTitle'", TextView.class);
    target.textViewRightAnswer = Utils.findRequiredViewAsType(source, R.id.right_answer, "field 'textViewRightAnswer'", TextView.class);
    target.textViewSumCode = Utils.findRequiredViewAsType(source, R.id.sum_code, "field 'textViewSumCode'", TextView.class);
    target.textViewSumStudent = Utils.findRequiredViewAsType(source, R.id.sum_student, "field 'textViewSumStudent'", TextView.class);
    target.textViewAverage = Utils.findRequiredViewAsType(source, R.id.average, "field 'textViewAverage'", TextView.class);
    target.textViewScoreAverage = Utils.findRequiredViewAsType(source, R.id.score_average, "field 'textViewScoreAverage'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTitle = null;
    target.textViewRightAnswer = null;
    target.textViewSumCode = null;
    target.textViewSumStudent = null;
    target.textViewAverage = null;
    target.textViewScoreAverage = null;

    // Dropping the target makes any repeated unbind throw instead of clearing fields twice.
    this.target = null;
  }
}
