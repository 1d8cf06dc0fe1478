/*
 * Assigns the check icon and name views of a student row to StudentItem, and clears them on
 * unbind. No click listeners are set here, because the row click is installed in
 * StudentItem.onBindViews.
 */
package com.obnerio.course.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class StudentItem_ViewBinding implements Unbinder {
  private StudentItem target;

  public StudentItem_ViewBinding(StudentItem target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentItem target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.tvName = null;
  }
}
