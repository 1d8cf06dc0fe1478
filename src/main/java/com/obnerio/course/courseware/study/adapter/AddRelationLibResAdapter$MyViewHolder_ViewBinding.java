/*
 * Connects a list row's widgets to the fields of AddRelationLibResAdapter.MyViewHolder and sends
 * clicks on two row views to the holder's onClick. The constructor looks up each view by id in the
 * row layout and assigns it. It also attaches a debouncing listener to parent_view and
 * rl_icn_more, wrapping each call in instrumentation enter/exit calls. unbind undoes this: it
 * nulls the holder's fields and removes both listeners. It can run only once per binding.
 */
package com.obnerio.course.courseware.study.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class AddRelationLibResAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; set to null by unbind so that a second unbind is detected.
   */
  private AddRelationLibResAdapter.MyViewHolder target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View parentView;

  private View rlIcnMore;

  public AddRelationLibResAdapter$MyViewHolder_ViewBinding(final AddRelationLibResAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the layout lacks this id.
    target.iconType = Utils.findRequiredViewAsType(source, R.id.icon_type, "field 'iconType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imCourseware = Utils.findRequiredViewAsType(source, R.id.im_courseware, "field 'imCourseware'", ImageView.class);
    target.imCheckbox = Utils.findRequiredViewAsType(source, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parent_view, "method 'onClick'");
    parentView = view;
    // The debouncing listener drops repeated clicks that come too close together before they reach
    // the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);

        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Both views share the holder's single onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_icn_more, "method 'onClick'");
    rlIcnMore = view;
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
    AddRelationLibResAdapter.MyViewHolder target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconType = null;
    target.tvName = null;
    target.imCourseware = null;
    target.imCheckbox = null;
    target.ivDownload = null;
    target.progress = null;
    target.tvComment = null;

    // Removing the listeners drops the anonymous classes' references to the holder.
    parentView.setOnClickListener(null);
    parentView = null;
    rlIcnMore.setOnClickListener(null);
    rlIcnMore = null;
  }
}
