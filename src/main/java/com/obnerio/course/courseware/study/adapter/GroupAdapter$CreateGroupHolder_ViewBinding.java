/*
 * Binds the three views of a CreateGroupHolder by id from the item view into its fields, failing
 * with an error if a required view is missing or has the wrong type, and keeps the holder so
 * unbind can null those fields later. unbind works once: it clears the held target first, so a
 * second call throws IllegalStateException.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class GroupAdapter$CreateGroupHolder_ViewBinding implements Unbinder {
  private GroupAdapter.CreateGroupHolder target;

  public GroupAdapter$CreateGroupHolder_ViewBinding(GroupAdapter.CreateGroupHolder target, View source) {
    this.target = target;

    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_groupName, "field 'etGroupName'", EditText.class);
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupAdapter.CreateGroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etGroupName = null;
    target.imIcon = null;
    target.tvGroupName = null;
  }
}
