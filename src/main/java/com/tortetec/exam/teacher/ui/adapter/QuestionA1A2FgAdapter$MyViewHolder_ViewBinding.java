/*
 * Fills the view fields of a QuestionA1A2FgAdapter.MyViewHolder from its inflated row and later
 * clears them again. ButterKnife.bind in the holder's constructor leads to this class. The
 * constructor does every lookup at once, and unbind may follow only once.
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

public class QuestionA1A2FgAdapter$MyViewHolder_ViewBinding<T extends QuestionA1A2FgAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public QuestionA1A2FgAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field, if source lacks
    // the id or the view has another type. So a row layout missing any of these seven ids fails as
    // soon as the holder is created.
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
    // A second call finds target already null and throws, so the holder must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.item_lin = null;
    target.lineLinearlayout = null;
    target.people_num = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    // Dropping the reference here is what makes the check above fire on a repeated unbind.
    this.target = null;
  }
}
