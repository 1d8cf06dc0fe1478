/*
 * Connects the eight view fields of PFg1Adapter.MyViewHolder to views in a row layout by ID, and
 * clears them again on unbind. The constructor does the lookups, and unbind can run only once per
 * instance.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class PFg1Adapter$MyViewHolder_ViewBinding<T extends PFg1Adapter.MyViewHolder> implements Unbinder {
   protected T target;

   public PFg1Adapter$MyViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      // findRequiredViewAsType looks up each ID in source and casts the view to the given class.
      // The quoted field name appears in its error message when the view is absent.
      target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.child_name, "field \'teacherHtmlText\'", TextView.class);
      target.child_lin = Utils.findRequiredViewAsType(source, R.id.child_lin, "field \'child_lin\'", LinearLayout.class);
      target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field \'name_img\'", ImageView.class);
      target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field \'answer\'", TextView.class);
      target.fReD = Utils.findRequiredViewAsType(source, R.id.forecastDifficulty_requirement_degree, "field \'fReD\'", TextView.class);
      target.questionTypeName = Utils.findRequiredViewAsType(source, R.id.questionTypeName, "field \'questionTypeName\'", TextView.class);
      target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field \'img_lin\'", LinearLayout.class);
      target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field \'gridView\'", GridView.class);
   }

   @Override
   public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling each field and the target drops the references to the row's views.
         target.teacherHtmlText = null;
         target.child_lin = null;
         target.name_img = null;
         target.answer = null;
         target.fReD = null;
         target.questionTypeName = null;
         target.img_lin = null;
         target.gridView = null;
         this.target = null;
      }
   }
}
