/*
 * Binds the eleven view fields of a HomeWorkAdapter row holder and later releases them. The
 * constructor looks up each view by id in the inflated row and stores it on the holder. unbind
 * then clears every field. A binding can be unbound only once: unbind nulls its own target, so a
 * second call throws.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class HomeWorkAdapter$MyViewHolder_ViewBinding<T extends HomeWorkAdapter.MyViewHolder> implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  public HomeWorkAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type. The quoted field name only appears
    // in the error ButterKnife raises when the view is missing.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.item_lin, "field 'relativeLayout'", RelativeLayout.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.fen = Utils.findRequiredViewAsType(source, R.id.fen, "field 'fen'", TextView.class);
    target.people_num = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'people_num'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.homeWorkSubject = Utils.findRequiredViewAsType(source, R.id.homeWorkSubject, "field 'homeWorkSubject'", TextView.class);
    target.homeWorkClass = Utils.findRequiredViewAsType(source, R.id.homeWorkClass, "field 'homeWorkClass'", TextView.class);
    target.tvTerminal = Utils.findRequiredViewAsType(source, R.id.tvTerminal, "field 'tvTerminal'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tvPassword, "field 'tvPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the holder from keeping the row's views reachable after unbinding.
    target.relativeLayout = null;
    target.date_tv = null;
    target.name = null;
    target.fen = null;
    target.people_num = null;
    target.type = null;
    target.time = null;
    target.homeWorkSubject = null;
    target.homeWorkClass = null;
    target.tvTerminal = null;
    target.tvPassword = null;

    this.target = null;
  }
}
