/*
 * Binds TogetherTeacherActivity's view fields to the layout and routes clicks on six views to its
 * single onClick method. Each listener is a DebouncingOnClickListener that wraps the call in NBS
 * enter and exit reports. Every clickable view is also kept in a private field so unbind can
 * detach its listener later. unbind then nulls the activity's fields and works only once.
 */
package com.obnerio.course.coursemanage;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TogetherTeacherActivity_ViewBinding implements Unbinder {
  private TogetherTeacherActivity target;

  private View view7f0b0870;

  private View view7f0b0305;

  private View view7f0b08d3;

  private View view7f0b0b89;

  private View view7f0b09a0;

  private View view7f0b0b85;

  /**
   * Binds against the window's decor view, so the content view must already be set when this is
   * called.
   */
  public TogetherTeacherActivity_ViewBinding(TogetherTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TogetherTeacherActivity_ViewBinding(final TogetherTeacherActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.repeatCommit = Utils.findRequiredViewAsType(source, R.id.repeat_commit, "field 'repeatCommit'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.groupAddTeacher = Utils.findRequiredViewAsType(source, R.id.group_add_teacher, "field 'groupAddTeacher'", Group.class);
    target.groupDelete = Utils.findRequiredViewAsType(source, R.id.groupDelete, "field 'groupDelete'", Group.class);
    // tvDelete is both a bound field and a click source, so it is looked up once, cast into the
    // field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    view7f0b08d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_all_checkbox, "field 'imAllCheckbox' and method 'onClick'");
    target.imAllCheckbox = Utils.castView(view, R.id.im_all_checkbox, "field 'imAllCheckbox'", ImageView.class);
    view7f0b0305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTeacherCount = Utils.findRequiredViewAsType(source, R.id.tv_teacher_count, "field 'tvTeacherCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_click_invite_teacher, "field 'vClickInviteTeacher' and method 'onClick'");
    target.vClickInviteTeacher = view;
    view7f0b0b89 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The back button, add area and all-check label only get listeners, with no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0b0870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    view7f0b0b85 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
          NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_check, "method 'onClick'");
    view7f0b09a0 = view;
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
    TogetherTeacherActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.repeatCommit = null;
    target.ivRight = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.groupAddTeacher = null;
    target.groupDelete = null;
    target.tvDelete = null;
    target.imAllCheckbox = null;
    target.tvTeacherCount = null;
    target.vClickInviteTeacher = null;

    // Listeners are removed so the views no longer hold a reference to the activity through them.
    view7f0b08d3.setOnClickListener(null);
    view7f0b08d3 = null;
    view7f0b0305.setOnClickListener(null);
    view7f0b0305 = null;
    view7f0b0b89.setOnClickListener(null);
    view7f0b0b89 = null;
    view7f0b0870.setOnClickListener(null);
    view7f0b0870 = null;
    view7f0b0b85.setOnClickListener(null);
    view7f0b0b85 = null;
    view7f0b09a0.setOnClickListener(null);
    view7f0b09a0 = null;
  }
}
