/*
 * Connects the row views of a RelationDocAdapter.ViewHolder to its fields by looking each one up
 * by id in the given source view. It also wires a debounced click on parent_view to the holder's
 * onClick, with instrumentation enter and exit calls around it. unbind drops those references and
 * the click listener, and a second unbind throws.
 */
package com.obnerio.course.courseware.textbook.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class RelationDocAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelationDocAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener it installed.
   */
  private View parentView;

  public RelationDocAdapter$ViewHolder_ViewBinding(final RelationDocAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imCover = Utils.findRequiredViewAsType(source, R.id.im_cover, "field 'imCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The instrumentation enter and exit calls sit on either side of target.onClick, so the
        // holder's own handler runs between them.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    RelationDocAdapter.ViewHolder target = this.target;
    // The cleared target marks the binding as spent, so calling unbind twice fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCover = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDesc = null;

    // Removing the listener stops later taps from reaching the holder whose fields were just
    // nulled.
    parentView.setOnClickListener(null);
    parentView = null;
  }
}
