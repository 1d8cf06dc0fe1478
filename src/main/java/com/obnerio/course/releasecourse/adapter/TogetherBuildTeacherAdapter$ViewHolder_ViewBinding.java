/*
 * Looks up the six child views of one teacher list row by resource id and stores them in that row
 * holder's fields, then clears the same fields when unbind is called.
 */
package com.obnerio.course.releasecourse.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class TogetherBuildTeacherAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TogetherBuildTeacherAdapter.ViewHolder target;

  public TogetherBuildTeacherAdapter$ViewHolder_ViewBinding(
      TogetherBuildTeacherAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the given
    // class; the quoted field name is only used in that error message.
    target.civImage = Utils.findRequiredViewAsType(source, R.id.civImage, "field 'civImage'", ImageView.class);
    target.ivTeacherVerify = Utils.findRequiredViewAsType(source, R.id.ivTeacherVerify, "field 'ivTeacherVerify'", ImageView.class);
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tvLoginName, "field 'tvLoginName'", TextView.class);
    target.tvStuNum = Utils.findRequiredViewAsType(source, R.id.tvStuNum, "field 'tvStuNum'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imAllCheckbox = Utils.findRequiredViewAsType(source, R.id.im_all_checkbox, "field 'imAllCheckbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    TogetherBuildTeacherAdapter.ViewHolder target = this.target;
    // The target is nulled below on the first call, so a second unbind fails here rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civImage = null;
    target.ivTeacherVerify = null;
    target.tvLoginName = null;
    target.tvStuNum = null;
    target.tvName = null;
    target.imAllCheckbox = null;
  }
}
