/*
 * Binds and releases the drawer-layout field of AddCourseVideoActivity. The one-argument
 * constructor looks the view up from the window's decor view.
 */
package com.obnerio.course.courseware.study;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.course.R;

public class AddCourseVideoActivity_ViewBinding implements Unbinder {
  private AddCourseVideoActivity target;

  public AddCourseVideoActivity_ViewBinding(AddCourseVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCourseVideoActivity_ViewBinding(AddCourseVideoActivity target, View source) {
    this.target = target;

    // The lookup throws if no DrawerLayout with that id is found.
    target.idDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'idDrawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    AddCourseVideoActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idDrawerLayout = null;
  }
}
