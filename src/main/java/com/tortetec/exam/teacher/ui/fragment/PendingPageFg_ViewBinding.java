/*
 * Binds the seven TextView fields of PendingPageFg from its layout, including the reading-page
 * view, and clears them on unbind.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/**
 * Holds the fragment only between construction and unbind.
 */
public class PendingPageFg_ViewBinding<T extends PendingPageFg> implements Unbinder {
  protected T target;

  public PendingPageFg_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a TextView, naming the field in the
    // message.
    target.readingPage = Utils.findRequiredViewAsType(source, R.id.readingpage, "field 'readingPage'", TextView.class);
    target.textViewAnswer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'textViewAnswer'", TextView.class);
    target.textViewRead = Utils.findRequiredViewAsType(source, R.id.read, "field 'textViewRead'", TextView.class);
    target.textViewUnRead = Utils.findRequiredViewAsType(source, R.id.unread, "field 'textViewUnRead'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textViewTitle'", TextView.class);
    target.textViewRightAnswer = Utils.findRequiredViewAsType(source, R.id.right_answer, "field 'textViewRightAnswer'", TextView.class);
    target.textViewAnswerAnalysis = Utils.findRequiredViewAsType(source, R.id.answer_analysis, "field 'textViewAnswerAnalysis'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readingPage = null;
    target.textViewAnswer = null;
    target.textViewRead = null;
    target.textViewUnRead = null;
    target.textViewTitle = null;
    target.textViewRightAnswer = null;
    target.textViewAnswerAnalysis = null;

    // Releases the fragment reference; every bound field has already been nulled above.
    this.target = null;
  }
}
