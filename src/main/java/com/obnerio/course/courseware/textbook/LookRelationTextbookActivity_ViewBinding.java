/*
 * Links the activity's drawer field to the view with id id_drawerLayout, and clears it again on
 * unbind.
 */
package com.obnerio.course.courseware.textbook;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class LookRelationTextbookActivity_ViewBinding implements Unbinder {
  private LookRelationTextbookActivity target;

  public LookRelationTextbookActivity_ViewBinding(LookRelationTextbookActivity target) {
    // With no explicit source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LookRelationTextbookActivity_ViewBinding(LookRelationTextbookActivity target, View source) {
    this.target = target;

    target.idDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'idDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    LookRelationTextbookActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idDrawerLayout = null;
  }
}
