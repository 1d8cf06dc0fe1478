/*
 * Wires a RelationVideoAdapter.MyViewHolder to its item view. Four display views are looked up by
 * id into the holder's fields, and the parent_view container gets a click listener that calls
 * target.onClick between the tracking enter and exit calls. The container is kept in
 * view2131428873 so unbind can detach that listener. unbind clears the fields and that reference,
 * and a second call throws IllegalStateException.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class RelationVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RelationVideoAdapter.MyViewHolder target;

  private View view2131428873;

  public RelationVideoAdapter$MyViewHolder_ViewBinding(final RelationVideoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imCover = Utils.findRequiredViewAsType(source, R.id.im_cover, "field 'imCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    view2131428873 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    RelationVideoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCover = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDesc = null;

    view2131428873.setOnClickListener(null);
    view2131428873 = null;
  }
}
