/*
 * Binds the activity's view fields by resource id, and routes clicks on the back view and the
 * add-teacher view to the activity's onClick. unbind reverses both steps, so the activity's view
 * fields are null afterwards. A lookup fails at construction if a required view is missing or has
 * the wrong type.
 */
package com.obnerio.course.releasecourse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddTeachTeacherActivity_ViewBinding implements Unbinder {
  private AddTeachTeacherActivity target;

  /**
   * These two views are kept only so unbind can remove the click listeners it installed.
   */
  private View tvBackView;
  private View vClickAddTeacherView;

  public AddTeachTeacherActivity_ViewBinding(AddTeachTeacherActivity target) {
    // Using the window's decor view as the search root lets every view in the activity's content
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddTeachTeacherActivity_ViewBinding(final AddTeachTeacherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type, and
    // the quoted text is included in the error message.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener suppresses rapid repeated clicks, and each accepted click is wrapped
    // in the instrumentation enter and exit hooks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    // This view is bound only for its click handler and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    vClickAddTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddTeachTeacherActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvComplete = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it alive.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    vClickAddTeacherView.setOnClickListener(null);
    vClickAddTeacherView = null;
  }
}
