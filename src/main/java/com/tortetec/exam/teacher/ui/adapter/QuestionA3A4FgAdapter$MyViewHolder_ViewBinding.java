/*
 * Binds the seven view fields of a QuestionA3A4FgAdapter.MyViewHolder to views found by id in its
 * row and nulls them on unbind. ButterKnife.bind in the holder's constructor reaches this class.
 * Every lookup happens in the constructor, and unbind is allowed only once.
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

public class QuestionA3A4FgAdapter$MyViewHolder_ViewBinding<T extends QuestionA3A4FgAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public QuestionA3A4FgAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException with the quoted field description when
    // an id is missing from source or points to a view of another type. Holder creation therefore
    // fails for a layout lacking any of these ids.
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.item_lin = Utils.findRequiredViewAsType(source, R.id.re_item, "field 'item_lin'", RelativeLayout.class);
    target.people_num = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'people_num'", TextView.class);
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.item_teachHtmlText, "field 'lineLinearlayout'", TextView.class);
    target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field 'name_img'", ImageView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeating unbind lands here because target was already cleared, and it throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.item_lin = null;
    target.people_num = null;
    target.lineLinearlayout = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    // Clearing the adapter's holder reference here is what arms the double-unbind check.
    this.target = null;
  }
}
