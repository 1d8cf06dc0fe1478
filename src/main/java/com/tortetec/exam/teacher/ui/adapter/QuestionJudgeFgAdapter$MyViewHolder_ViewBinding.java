/*
 * Connects each field of a QuestionJudgeFgAdapter.MyViewHolder to the matching view in its row by
 * resource id and clears them all on unbind. ButterKnife.bind in the holder's constructor reaches
 * this class. Lookups happen once in the constructor; unbind must come after it and only once.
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

public class QuestionJudgeFgAdapter$MyViewHolder_ViewBinding<T extends QuestionJudgeFgAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public QuestionJudgeFgAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException with the quoted field text when the id
    // is missing from source or the view is not of the requested type. A layout without all seven
    // ids fails here.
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
    // A second unbind reaches this with target already null and throws rather than nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.item_lin = null;
    target.lineLinearlayout = null;
    target.people_num = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    // Nulling target here is what lets the check above reject a repeated unbind.
    this.target = null;
  }
}
