/*
 * Looks up the five views of ResponsB1Adapter.MyViewHolder in an inflated row view, stores them in
 * the holder, and nulls them on unbind. The source view must hold each id with the matching type,
 * or binding throws with the quoted field name, and unbind may run only once.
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

public class ResponsB1Adapter$MyViewHolder_ViewBinding<T extends ResponsB1Adapter.MyViewHolder> implements Unbinder {
  protected T target;

  public ResponsB1Adapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The label and HTML text views are needed for each bind; the image views are bound even
    // though a row may hide them.
    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.item_teachHtmlText, "field 'lineLinearlayout'", TextView.class);
    target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field 'name_img'", ImageView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.lineLinearlayout = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    this.target = null;
  }
}
