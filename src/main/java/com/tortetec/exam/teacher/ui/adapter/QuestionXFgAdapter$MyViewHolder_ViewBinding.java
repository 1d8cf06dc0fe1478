/*
 * Looks up the seven views that QuestionXFgAdapter.MyViewHolder declares inside an inflated row
 * view and stores them in the holder's fields, then clears those fields on unbind. The constructor
 * needs a source view holding every listed id with the matching widget type. unbind works once: a
 * second call finds target already null and throws.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class QuestionXFgAdapter$MyViewHolder_ViewBinding<T extends QuestionXFgAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public QuestionXFgAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the quoted field name goes into that error, so a layout lacking any of these ids
    // cannot be bound.
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.item_lin = Utils.findRequiredViewAsType(source, R.id.re_item, "field 'item_lin'", RelativeLayout.class);
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.item_teachHtmlText, "field 'lineLinearlayout'", TextView.class);
    target.people_num = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'people_num'", TextView.class);
    target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field 'name_img'", ImageView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.item_lin = null;
    target.lineLinearlayout = null;
    target.people_num = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    // Dropping target as well as the fields lets the holder and its views be released
    // independently of this binding object.
    this.target = null;
  }
}
