/*
 * Looks up the seven views a QuestionB1FgAdapter.MyViewHolder uses in its inflated row, stores
 * them in the holder and nulls them again on unbind. ButterKnife.bind in the holder's constructor
 * reaches this class. All lookups run in the constructor, and unbind must be called at most once.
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

public class QuestionB1FgAdapter$MyViewHolder_ViewBinding<T extends QuestionB1FgAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public QuestionB1FgAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Any id absent from source, or bound to a view of a different type, makes this throw
    // IllegalStateException naming the quoted field. A mismatched layout therefore fails at holder
    // creation.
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
    // Throws on a repeated unbind, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index = null;
    target.item_lin = null;
    target.lineLinearlayout = null;
    target.people_num = null;
    target.name_img = null;
    target.img_lin = null;
    target.gridView = null;

    // Clearing target is what lets the guard above detect a second unbind.
    this.target = null;
  }
}
