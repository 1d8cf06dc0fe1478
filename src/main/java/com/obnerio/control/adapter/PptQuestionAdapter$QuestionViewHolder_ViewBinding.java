/*
 * Binds the four views of a question row into a PptQuestionAdapter.QuestionViewHolder. The
 * constructor looks up each view by id in the source view and stores it in the matching holder
 * field; findRequiredViewAsType fails when a view is missing or has another type. unbind nulls
 * those fields once, and any later call throws because the target was already cleared.
 */
package com.obnerio.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class PptQuestionAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  private PptQuestionAdapter.QuestionViewHolder target;

  public PptQuestionAdapter$QuestionViewHolder_ViewBinding(PptQuestionAdapter.QuestionViewHolder target,
      View source) {
    this.target = target;

    target.civImage = Utils.findRequiredViewAsType(source, R.id.civImage, "field 'civImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvQuestionContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'tvQuestionContent'", TextView.class);
    target.tvQuestionTime = Utils.findRequiredViewAsType(source, R.id.tv_question_time, "field 'tvQuestionTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PptQuestionAdapter.QuestionViewHolder target = this.target;
    // The target doubles as the bound flag, so a second unbind is rejected here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImage = null;
    target.name = null;
    target.tvQuestionContent = null;
    target.tvQuestionTime = null;
  }
}
