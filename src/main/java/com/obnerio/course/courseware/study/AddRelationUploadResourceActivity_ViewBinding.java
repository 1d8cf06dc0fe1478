/*
 * Connects the activity's fields to views in its layout and wires the back and add controls to its
 * onClick. The constructor looks up each view by id, failing if one is missing or of the wrong
 * type, and installs click listeners that pass clicks through tracing hooks. unbind nulls those
 * fields and removes the listeners, and it can run only once.
 */
package com.obnerio.course.courseware.study;

import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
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

/**
 * Keeps the target and the two clickable views so that unbind can detach exactly the listeners set
 * here.
 */
public class AddRelationUploadResourceActivity_ViewBinding implements Unbinder {
  private AddRelationUploadResourceActivity target;

  private View tvBackView;
  private View vClickAddTeacherView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public AddRelationUploadResourceActivity_ViewBinding(AddRelationUploadResourceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddRelationUploadResourceActivity_ViewBinding(final AddRelationUploadResourceActivity target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap on add sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    vClickAddTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Clearing target first makes a second call throw. The view fields become null, which the
   * activity's finishRefresh guards against.
   */
  @Override
  public void unbind() {
    AddRelationUploadResourceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.imAdd = null;
    target.tvComplete = null;
    target.groupAddCourseware = null;
    target.tvEmpty = null;
    target.tabFilter = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    vClickAddTeacherView.setOnClickListener(null);
    vClickAddTeacherView = null;
  }
}
