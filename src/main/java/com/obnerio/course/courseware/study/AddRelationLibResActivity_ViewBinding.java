/*
 * Connects AddRelationLibResActivity's drawer field to its layout view and clears it again on
 * unbind.
 */
package com.obnerio.course.courseware.study;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class AddRelationLibResActivity_ViewBinding implements Unbinder {

  private AddRelationLibResActivity target;

  public AddRelationLibResActivity_ViewBinding(AddRelationLibResActivity target) {
    // Uses the window's decor view as the root in which to search for the bound view.
    this(target, target.getWindow().getDecorView());
  }

  public AddRelationLibResActivity_ViewBinding(AddRelationLibResActivity target, View source) {
    this.target = target;

    target.idDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'idDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    AddRelationLibResActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idDrawerLayout = null;
  }
}
