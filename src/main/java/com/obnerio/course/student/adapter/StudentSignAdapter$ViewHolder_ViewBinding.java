/*
 * Binds the eight view fields of a StudentSignAdapter.ViewHolder to the child views of an inflated
 * item view, and clears them again. The constructor looks up each id in source and stores it on
 * the holder, keeping the holder so that unbind can later null the same fields. unbind may run
 * only once per binding object.
 */
package com.obnerio.course.student.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;
import com.obnerio.course.widget.CountDownLayout;

public class StudentSignAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentSignAdapter.ViewHolder target;

  /**
   * Each lookup is a required one, so a layout without one of these ids, or with a view of a
   * different class under that id, stops construction with an exception.
   */
  public StudentSignAdapter$ViewHolder_ViewBinding(StudentSignAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvSignName = Utils.findRequiredViewAsType(source, R.id.tvSignName, "field 'tvSignName'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tvTeacher, "field 'tvTeacher'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.tvSignState = Utils.findRequiredViewAsType(source, R.id.tvSignState, "field 'tvSignState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CountDownLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StudentSignAdapter.ViewHolder target = this.target;
    // target doubles as the "still bound" marker: the first unbind nulls it, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;
    target.tvSignName = null;
    target.tvTeacher = null;
    target.btn = null;
    target.tvSignState = null;
    target.tvTime = null;
    target.progress = null;
    target.layout = null;
  }
}
