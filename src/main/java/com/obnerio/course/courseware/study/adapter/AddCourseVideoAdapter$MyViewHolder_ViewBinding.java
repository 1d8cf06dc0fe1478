/*
 * Wires an AddCourseVideoAdapter row holder to its layout. Four views are looked up by id and
 * stored in the holder's fields. The row body and the more area each get a debouncing click
 * listener that forwards to the holder's onClick, wrapped in the instrumentation enter and exit
 * calls. If any required view is missing from the layout, the constructor throws. unbind clears
 * the fields and detaches both listeners, and it may run only once.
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

public class AddCourseVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddCourseVideoAdapter.MyViewHolder target;

  /**
   * These views are kept so unbind can remove the listeners set on them; the holder's fields don't
   * point at these two views.
   */
  private View parentViewClickTarget;

  private View rlIcnMoreClickTarget;

  public AddCourseVideoAdapter$MyViewHolder_ViewBinding(final AddCourseVideoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imCourseware = Utils.findRequiredViewAsType(source, R.id.im_courseware, "field 'imCourseware'", ImageView.class);
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    parentViewClickTarget = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on a row does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_icn_more, "method 'onClick'");
    rlIcnMoreClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddCourseVideoAdapter.MyViewHolder target = this.target;
    // Because target is nulled below, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imCourseware = null;
    target.imCheckbox = null;
    target.iconType = null;

    parentViewClickTarget.setOnClickListener(null);
    parentViewClickTarget = null;
    rlIcnMoreClickTarget.setOnClickListener(null);
    rlIcnMoreClickTarget = null;
  }
}
