/*
 * A list row with no behaviour of its own: it only supplies the
 * jxpt_view_teacher_couseware_not_more_resource layout, and binding, view setup and expansion
 * toggling are left empty.
 */
package com.obnerio.course.common.wrapper;

import android.view.View;

import com.obnerio.course.R;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public class AlreadyTeacherCoursewareReloadAllResourceItem extends AbstractExpandableAdapterItem {
      @Override
      public int getLayoutResId() {
          return R.layout.jxpt_view_teacher_couseware_not_more_resource;
      }

      @Override
      public void onBindViews(View root) {

      }

      @Override
      public void onSetViews() {

      }

      @Override
      public void onExpansionToggled(boolean expanded) {

      }
}
