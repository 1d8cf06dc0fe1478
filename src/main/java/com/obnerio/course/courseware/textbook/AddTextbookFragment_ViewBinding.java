/*
 * Connects AddTextbookFragment's @BindView fields and @OnClick handler to the inflated layout. The
 * constructor looks up each view by id in source and casts it into the target's field. It then
 * gives three views debouncing click listeners that forward to target.onClick, each wrapped in
 * instrumentation enter and exit calls. unbind clears the fields and listeners and may run only
 * once.
 */
package com.obnerio.course.courseware.textbook;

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
import com.obnerio.course.widget.searchview.MaterialSearchBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AddTextbookFragment_ViewBinding implements Unbinder {
  private AddTextbookFragment target;

  /**
   * The clickable views are held here because two of them have no field on the fragment, and
   * unbind still needs them to remove the listeners.
   */
  private View viewCertainClick;
  private View vClickAddTeacherClick;
  private View viewEditClick;

  public AddTextbookFragment_ViewBinding(final AddTextbookFragment target, View source) {
    this.target = target;

    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    target.groupAddCourseware = Utils.findRequiredViewAsType(source, R.id.group_add_courseware, "field 'groupAddCourseware'", Group.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.groupAddTextbook = Utils.findRequiredViewAsType(source, R.id.group_add_textbook, "field 'groupAddTextbook'", Group.class);
    View view;
    // viewCertain is both a bound field and a click target, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.viewCertain, "field 'viewCertain' and method 'onClick'");
    target.viewCertain = view;
    viewCertainClick = view;
    // DebouncingOnClickListener passes clicks to doClick; all three listeners forward to the same
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    vClickAddTeacherClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEditClick = view;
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
    AddTextbookFragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.imAdd = null;
    target.tvComplete = null;
    target.groupAddCourseware = null;
    target.tvEmpty = null;
    target.groupAddTextbook = null;
    target.viewCertain = null;

    // Clearing the listeners lets go of the anonymous listeners, which hold a reference to the
    // fragment.
    viewCertainClick.setOnClickListener(null);
    viewCertainClick = null;
    vClickAddTeacherClick.setOnClickListener(null);
    vClickAddTeacherClick = null;
    viewEditClick.setOnClickListener(null);
    viewEditClick = null;
  }
}
