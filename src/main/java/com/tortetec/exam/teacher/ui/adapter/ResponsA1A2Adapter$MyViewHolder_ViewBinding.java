/*
 * Looks up the six views of ResponsA1A2Adapter.MyViewHolder in an inflated row view, stores them
 * in the holder, and nulls them again on unbind. unbind may run only once; a second call throws
 * because target is already cleared.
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

public class ResponsA1A2Adapter$MyViewHolder_ViewBinding<T extends ResponsA1A2Adapter.MyViewHolder> implements Unbinder {
  protected T target;

  public ResponsA1A2Adapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.index = Utils.findRequiredViewAsType(source, R.id.item_index, "field 'index'", TextView.class);
    // The layout must give id item_lin a LinearLayout, otherwise the lookup throws and no field of
    // the holder is bound.
    target.item_lin = Utils.findRequiredViewAsType(source, R.id.item_lin, "field 'item_lin'", LinearLayout.class);
    target.name_img = Utils.findRequiredViewAsType(source, R.id.name_img, "field 'name_img'", ImageView.class);
    target.img_lin = Utils.findRequiredViewAsType(source, R.id.img_lin, "field 'img_lin'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.item_teachHtmlText, "field 'lineLinearlayout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.item_lin = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;
    target.lineLinearlayout = null;

    // Clearing target is what makes a repeated unbind fail instead of silently nulling fields
    // twice.
    this.target = null;
  }
}
