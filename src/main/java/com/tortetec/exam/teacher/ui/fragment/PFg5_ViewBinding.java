/*
 * Binds PFg5's view fields from its inflated layout. The constructor looks up each id in the
 * source view and stores the typed view in the matching field of the target. unbind nulls those
 * same fields and then drops the target.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class PFg5_ViewBinding<T extends PFg5> implements Unbinder {
  protected T target;

  public PFg5_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view is not the requested
    // class. The quoted field name is used in that error message.
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.myAnswer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'myAnswer'", TextView.class);
    target.questionTypeName = Utils.findRequiredViewAsType(source, R.id.questionTypeName, "field 'questionTypeName'", TextView.class);
    target.fReD = Utils.findRequiredViewAsType(source, R.id.forecastDifficulty_requirement_degree, "field 'fReD'", TextView.class);
    target.teach_linear = Utils.findRequiredViewAsType(source, R.id.teach_linear, "field 'teach_linear'", LinearLayout.class);
    target.item_index1 = Utils.findRequiredViewAsType(source, R.id.item_index1, "field 'item_index1'", TextView.class);
    target.item_index2 = Utils.findRequiredViewAsType(source, R.id.item_index2, "field 'item_index2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the end of the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherHtmlText = null;
    target.answer = null;
    target.myAnswer = null;
    target.questionTypeName = null;
    target.fReD = null;
    target.teach_linear = null;
    target.item_index1 = null;
    target.item_index2 = null;

    // Clearing the reference lets the fragment be collected and makes any repeated unbind throw.
    this.target = null;
  }
}
