/*
 * Looks up the ten views of ResponsA3A4Adapter.MyViewHolder in an inflated sub-question view and
 * clears them on unbind. The source view must contain every listed id with the matching type, or
 * the lookup throws with the quoted field name. Field names differ from ids: teacherHtmlText comes
 * from child_name and lineLinearlayout from jiexi_tv.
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

public class ResponsA3A4Adapter$MyViewHolder_ViewBinding<T extends ResponsA3A4Adapter.MyViewHolder> implements Unbinder {
  protected T target;

  public ResponsA3A4Adapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The stem text view sits under id child_name, so a change to that id in the layout breaks
    // binding here rather than in the adapter.
    target.teacherHtmlText = Utils.findRequiredViewAsType(source, R.id.child_name, "field 'teacherHtmlText'", TextView.class);
    target.child_lin = Utils.findRequiredViewAsType(source, R.id.child_lin, "field 'child_lin'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.myAnswer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'myAnswer'", TextView.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    // The explanation text view is bound under id jiexi_tv to the field the adapter calls
    // lineLinearlayout.
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
    target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field 'name_img'", ImageView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherHtmlText = null;
    target.child_lin = null;
    target.answer = null;
    target.myAnswer = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.lineLinearlayout = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    // Releasing target after the fields makes this binding unusable for any later unbind.
    this.target = null;
  }
}
