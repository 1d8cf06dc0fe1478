/*
 * Connects BranchCourseFragment's annotated fields to views in the inflated layout and routes
 * clicks on the clear icon to its onClick. unbind later undoes both.
 */
package com.obnerio.course.index;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BranchCourseFragment_ViewBinding implements Unbinder {
  private BranchCourseFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment field is cleared.
   */
  private View imClearView;

  public BranchCourseFragment_ViewBinding(final BranchCourseFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the id is missing or
    // the view has another type.
    target.groupNetwordError = Utils.findRequiredViewAsType(source, R.id.group_netword_error, "field 'groupNetwordError'", Group.class);
    target.groupContent = Utils.findRequiredViewAsType(source, R.id.group_content, "field 'groupContent'", Group.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // The clear icon is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
    target.imClear = Utils.castView(view, R.id.im_clear, "field 'imClear'", ImageView.class);
    imClearView = view;
    // The debouncing listener drops rapid repeat clicks. Instrumentation calls wrap each click
    // passed to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
          NBSActionInstrumentation.onClickEventEnter(clicked,this);
        target.onClick(clicked);
          NBSActionInstrumentation.onClickEventExit();
          }
    });
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", AutoCompleteTextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BranchCourseFragment target = this.target;
    // The target is nulled first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNetwordError = null;
    target.groupContent = null;
    target.emptyView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivImage = null;
    target.imClear = null;
    target.searchInput = null;
    target.btnSearch = null;
    target.refreshLayout = null;

    // Detaching the listener stops the view from keeping a reference to the fragment.
    imClearView.setOnClickListener(null);
    imClearView = null;
  }
}
