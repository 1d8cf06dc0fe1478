/*
 * Assigns the cover, name, author and description views of a RelationDocAdapter.ViewHolder from
 * its item layout. Clicks on parent_view go through a debouncing listener to the holder's
 * no-argument onClick. parent_view has no field, so only the listener and the view reference kept
 * for unbind tie it to the holder. unbind throws if called twice, clears the four fields and
 * removes the listener.
 */
package com.obnerio.course.courseware.relation.adapter;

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

  private View view2131428873;

  public RelationDocAdapter$ViewHolder_ViewBinding(final RelationDocAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.imCover = Utils.findRequiredViewAsType(source, R.id.im_cover, "field 'imCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // Only the click is bound for parent_view. doClick drops the clicked view because the holder's
    // onClick takes no arguments.
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    view2131428873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    RelationDocAdapter.ViewHolder target = this.target;
    // The local copy lets the four fields be nulled after this.target is cleared. A repeated call
    // throws.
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
