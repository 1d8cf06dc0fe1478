/*
 * Looks up the five views of a GroupHolder by id in the item view and assigns them to the holder's
 * fields, raising an error if a required view is absent. unbind sets every one of those fields
 * back to null. The held target also works as a once-only flag, so a repeated unbind throws
 * IllegalStateException.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class GroupAdapter$GroupHolder_ViewBinding implements Unbinder {
  private GroupAdapter.GroupHolder target;

  public GroupAdapter$GroupHolder_ViewBinding(GroupAdapter.GroupHolder target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.imSelect = Utils.findRequiredViewAsType(source, R.id.im_select, "field 'imSelect'", ImageView.class);
    target.llIcon = Utils.findRequiredViewAsType(source, R.id.ll_icon, "field 'llIcon'", LinearLayout.class);
    target.driver = Utils.findRequiredViewAsType(source, R.id.driver, "field 'driver'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupAdapter.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding stops holding the holder, while
    // the local copy is still used below.
    this.target = null;

    target.tvGroupName = null;
    target.imIcon = null;
    target.imSelect = null;
    target.llIcon = null;
    target.driver = null;
  }
}
