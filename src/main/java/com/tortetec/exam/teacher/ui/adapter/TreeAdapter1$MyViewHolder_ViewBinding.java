/*
 * Butter Knife view binding for a tree row holder. The constructor looks up nine views by id in
 * the inflated row and stores them in the holder's fields. unbind() clears those fields again, and
 * it may run only once per binding.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class TreeAdapter1$MyViewHolder_ViewBinding<T extends TreeAdapter1.MyViewHolder> implements Unbinder {
  protected T target;

  public TreeAdapter1$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the layout has no view with
    // this id, or if that view is not of the requested class, so a missing view fails here at
    // binding time.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item_lin = Utils.findRequiredViewAsType(source, R.id.item_lin, "field 'item_lin'", LinearLayout.class);
    target.total_subject_num = Utils.findRequiredViewAsType(source, R.id.total_subject_num, "field 'total_subject_num'", TextView.class);
    target.answer_right_num = Utils.findRequiredViewAsType(source, R.id.answer_right_num, "field 'answer_right_num'", TextView.class);
    target.right_rate = Utils.findRequiredViewAsType(source, R.id.right_rate, "field 'right_rate'", TextView.class);
    target.parentLinear = Utils.findRequiredViewAsType(source, R.id.parentLinear, "field 'parentLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so a second call always lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.title = null;
    target.item_lin = null;
    target.total_subject_num = null;
    target.answer_right_num = null;
    target.right_rate = null;
    target.parentLinear = null;

    this.target = null;
  }
}
