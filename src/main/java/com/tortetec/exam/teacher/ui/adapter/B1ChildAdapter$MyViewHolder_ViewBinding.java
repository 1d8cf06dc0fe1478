/*
 * Connects B1ChildAdapter.MyViewHolder to its layout. The constructor looks up six views by id and
 * stores them in the holder's fields, and unbind sets those fields and its own target reference
 * back to null.
 */
package com.tortetec.exam.teacher.ui.adapter;

import am.widget.wraplayout.WrapLayout;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class B1ChildAdapter$MyViewHolder_ViewBinding<T extends B1ChildAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails with an exception naming the field if an id is missing from the
   * row or has a different view type.
   */
  public B1ChildAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.htmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'htmlText'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.fReD = Utils.findRequiredViewAsType(source, R.id.forecastDifficulty_requirement_degree, "field 'fReD'", TextView.class);
    target.questionTypeName = Utils.findRequiredViewAsType(source, R.id.questionTypeName, "field 'questionTypeName'", TextView.class);
    target.wrapLayout = Utils.findRequiredViewAsType(source, R.id.wly_lyt_warp, "field 'wrapLayout'", WrapLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.htmlText = null;
    target.answer = null;
    target.fReD = null;
    target.questionTypeName = null;
    target.wrapLayout = null;
    target.gridView = null;

    this.target = null;
  }
}
