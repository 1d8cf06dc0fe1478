/*
 * Connects each view field of the courseware row holder to its child view in the inflated row, and
 * releases those fields again; ButterKnife.bind in the holder's constructor reaches this class.
 * The constructor resolves every id under source with Utils.findRequiredViewAsType. The quoted
 * field description names the field in the error raised when a view is missing or of another type.
 * unbind can run only once per binding.
 */
package com.obnerio.course.courseware.study.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class AddCoursewareAdapter$AddCoursewareHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and null afterwards, which marks the binding as cleared.
   */
  private AddCoursewareAdapter.AddCoursewareHolder target;

  public AddCoursewareAdapter$AddCoursewareHolder_ViewBinding(
      AddCoursewareAdapter.AddCoursewareHolder target, View source) {
    this.target = target;

    // All ten lookups run in the constructor, so a row layout lacking any of these ids fails when
    // the holder is created rather than later at bind time.
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.imCourseware = Utils.findRequiredViewAsType(source, R.id.im_courseware, "field 'imCourseware'", ImageView.class);
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.rlIcnMore = Utils.findRequiredViewAsType(source, R.id.rl_icn_more, "field 'rlIcnMore'", RelativeLayout.class);
    target.clStatus = Utils.findRequiredViewAsType(source, R.id.clStatus, "field 'clStatus'", ConstraintLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    AddCoursewareAdapter.AddCoursewareHolder target = this.target;
    // Reading and clearing the field before the views are nulled makes a second unbind throw
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconType = null;
    target.tvName = null;
    target.tvPageNum = null;
    target.tvTeacherName = null;
    target.tvCreateTime = null;
    target.imCourseware = null;
    target.imCheckbox = null;
    target.rlIcnMore = null;
    target.clStatus = null;
    target.tvStatus = null;
  }
}
