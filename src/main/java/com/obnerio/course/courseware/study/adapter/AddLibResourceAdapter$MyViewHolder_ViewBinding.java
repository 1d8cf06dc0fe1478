/*
 * Binds an AddLibResourceAdapter row holder to its layout. The constructor looks up six views by
 * id, including the creation-time text, and fills the holder's fields with them. It also attaches
 * click listeners to parent_view and rl_icn_more that both call the holder's onClick between
 * instrumentation enter and exit calls. unbind clears the fields and both listeners, and works
 * only once.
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

public class AddLibResourceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which makes a repeat call throw.
   */
  private AddLibResourceAdapter.MyViewHolder target;

  /**
   * Kept so unbind can detach its listener.
   */
  private View parentView;

  private View rlIcnMoreView;

  public AddLibResourceAdapter$MyViewHolder_ViewBinding(final AddLibResourceAdapter.MyViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws, so the layout must hold all six views; the quoted
    // text only labels that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field \'tvName\'", TextView.class);
    target.imCourseware = Utils.findRequiredViewAsType(source, R.id.im_courseware, "field \'imCourseware\'", ImageView.class);
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field \'imCheckbox\'", ImageView.class);
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field \'iconType\'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field \'tvTeacherName\'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field \'tvCreateTime\'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parent_view, "method \'onClick\'");
    parentView = view;
    // The debouncing listener drops further clicks until its reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Shares the parent_view handler; onClick branches on the view id.
    view = Utils.findRequiredView(source, R.id.rl_icn_more, "method \'onClick\'");
    rlIcnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddLibResourceAdapter.MyViewHolder target = this.target;
    // A second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.imCourseware = null;
    target.imCheckbox = null;
    target.iconType = null;
    target.tvTeacherName = null;
    target.tvCreateTime = null;

    // Detaching listeners removes the views' references back to the holder.
    parentView.setOnClickListener(null);
    parentView = null;
    rlIcnMoreView.setOnClickListener(null);
    rlIcnMoreView = null;
  }
}
