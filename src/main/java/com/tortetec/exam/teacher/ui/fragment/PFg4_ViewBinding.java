/*
 * Connects the views in a PFg4 layout to its fields through ButterKnife's Unbinder contract. The
 * constructor fills each annotated field from the root view. unbind sets those fields to null and
 * refuses a second call.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class PFg4_ViewBinding<T extends PFg4> implements Unbinder {
  protected T target;

  public PFg4_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type. The quoted field
    // name identifies the failing binding in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.myAnswer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'myAnswer'", TextView.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.fReD = Utils.findRequiredViewAsType(source, R.id.forecastDifficulty_requirement_degree, "field 'fReD'", TextView.class);
    target.questionTypeName = Utils.findRequiredViewAsType(source, R.id.questionTypeName, "field 'questionTypeName'", TextView.class);
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'teacherHtmlText'", TextView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing twice is treated as an error, so unbind must be called at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.myAnswer = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.answer = null;
    target.fReD = null;
    target.questionTypeName = null;
    target.teacherHtmlText = null;
    target.img_lin = null;
    target.gridView = null;

    // Setting target to null last marks the binding as cleared and releases the fragment
    // reference.
    this.target = null;
  }
}
