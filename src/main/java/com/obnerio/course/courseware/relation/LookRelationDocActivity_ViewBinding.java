/*
 * Binds the activity's drawer layout by view id to its idDrawerLayout field and clears it on
 * unbind.
 */
package com.obnerio.course.courseware.relation;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class LookRelationDocActivity_ViewBinding implements Unbinder {
  private LookRelationDocActivity target;

  public LookRelationDocActivity_ViewBinding(LookRelationDocActivity target) {
    // With no source view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public LookRelationDocActivity_ViewBinding(LookRelationDocActivity target, View source) {
    this.target = target;

    target.idDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'idDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    LookRelationDocActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idDrawerLayout = null;
  }
}
