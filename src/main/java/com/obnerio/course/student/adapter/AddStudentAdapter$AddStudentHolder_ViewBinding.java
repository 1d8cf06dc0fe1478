/*
 * Looks up the check icon and the name view in a student row and assigns them to the holder, then
 * clears them again on unbind. Unbind drops its target first, so a second call throws
 * IllegalStateException.
 */
package com.obnerio.course.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class AddStudentAdapter$AddStudentHolder_ViewBinding implements Unbinder {
  private AddStudentAdapter.AddStudentHolder target;

  public AddStudentAdapter$AddStudentHolder_ViewBinding(AddStudentAdapter.AddStudentHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent from the row view or the view is not of the requested type.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    AddStudentAdapter.AddStudentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.tvName = null;
  }
}
