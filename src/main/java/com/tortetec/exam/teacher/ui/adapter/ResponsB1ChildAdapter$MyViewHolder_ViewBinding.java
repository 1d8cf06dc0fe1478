/*
 * Connects a B1 child item holder to the views of its inflated layout and later disconnects them.
 * The constructor fills each of the holder's ten view fields by looking up a fixed resource id in
 * the source view. unbind then nulls those fields and drops the stored holder, so the binding can
 * be used only once.
 */
package com.tortetec.exam.teacher.ui.adapter;

import am.widget.wraplayout.WrapLayout;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class ResponsB1ChildAdapter$MyViewHolder_ViewBinding<T extends ResponsB1ChildAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  public ResponsB1ChildAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another class; the quoted
    // field name is only used in that error text.
    target.htmlText = Utils.findRequiredViewAsType(source, R.id.teach_htmlText, "field 'htmlText'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.fReD = Utils.findRequiredViewAsType(source, R.id.forecastDifficulty_requirement_degree, "field 'fReD'", TextView.class);
    target.questionTypeName = Utils.findRequiredViewAsType(source, R.id.questionTypeName, "field 'questionTypeName'", TextView.class);
    target.wrapLayout = Utils.findRequiredViewAsType(source, R.id.wly_lyt_warp, "field 'wrapLayout'", WrapLayout.class);
    target.my_answer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'my_answer'", TextView.class);
    target.bottom_1 = Utils.findRequiredViewAsType(source, R.id.bottom_1, "field 'bottom_1'", LinearLayout.class);
    target.bottom_2 = Utils.findRequiredViewAsType(source, R.id.bottom_2, "field 'bottom_2'", LinearLayout.class);
    // The field lineLinearlayout is a TextView and is bound to the jiexi_tv id.
    target.lineLinearlayout = Utils.findRequiredViewAsType(source, R.id.jiexi_tv, "field 'lineLinearlayout'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of passing
    // quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.htmlText = null;
    target.answer = null;
    target.fReD = null;
    target.questionTypeName = null;
    target.wrapLayout = null;
    target.my_answer = null;
    target.bottom_1 = null;
    target.bottom_2 = null;
    target.lineLinearlayout = null;
    target.gridView = null;

    // Dropping the holder reference is what makes any later unbind call hit the guard above.
    this.target = null;
  }
}
