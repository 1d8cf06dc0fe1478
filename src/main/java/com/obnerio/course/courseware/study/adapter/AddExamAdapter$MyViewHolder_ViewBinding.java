/*
 * Connects the seven view fields of the exam row holder to child views of the inflated row;
 * ButterKnife.bind in the holder's constructor reaches this class. Each lookup uses
 * Utils.findRequiredViewAsType, so a missing or mistyped id fails as soon as the holder is built.
 * unbind clears the target first, which lets it run only once per binding.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class AddExamAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private AddExamAdapter.MyViewHolder target;

  public AddExamAdapter$MyViewHolder_ViewBinding(AddExamAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.txtExamName = Utils.findRequiredViewAsType(source, R.id.txt_exam_name, "field 'txtExamName'", TextView.class);
    target.tvUseCount = Utils.findRequiredViewAsType(source, R.id.tv_use_count, "field 'tvUseCount'", TextView.class);
    target.txtExamCount = Utils.findRequiredViewAsType(source, R.id.txt_exam_count, "field 'txtExamCount'", TextView.class);
    target.txtSubject = Utils.findRequiredViewAsType(source, R.id.txt_subject, "field 'txtSubject'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.cbChecked = Utils.findRequiredViewAsType(source, R.id.cb_checked, "field 'cbChecked'", ImageView.class);
    // This is the tap area that AddExamAdapter uses to toggle selection.
    target.llCheckbox = Utils.findRequiredViewAsType(source, R.id.ll_checkbox, "field 'llCheckbox'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddExamAdapter.MyViewHolder target = this.target;
    // A second unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtExamName = null;
    target.tvUseCount = null;
    target.txtExamCount = null;
    target.txtSubject = null;
    target.txtTime = null;
    target.cbChecked = null;
    target.llCheckbox = null;
  }
}
