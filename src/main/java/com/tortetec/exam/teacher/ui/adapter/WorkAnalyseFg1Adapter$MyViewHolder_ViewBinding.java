/*
 * Butter Knife binding for the question row holder. The constructor finds the four views by id and
 * assigns them to the holder's fields, and unbind() nulls them and may be called only once. The
 * field probarSphere is bound to the view with id progress.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.view.ProbarSphere;

public class WorkAnalyseFg1Adapter$MyViewHolder_ViewBinding<T extends WorkAnalyseFg1Adapter.MyViewHolder> implements Unbinder {
  protected T target;

  public WorkAnalyseFg1Adapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_lin = Utils.findRequiredViewAsType(source, R.id.item_lin, "field 'item_lin'", LinearLayout.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.probarSphere = Utils.findRequiredViewAsType(source, R.id.progress, "field 'probarSphere'", ProbarSphere.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is cleared below, so calling unbind twice always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_lin = null;
    target.num = null;
    target.probarSphere = null;
    target.tv = null;

    this.target = null;
  }
}
