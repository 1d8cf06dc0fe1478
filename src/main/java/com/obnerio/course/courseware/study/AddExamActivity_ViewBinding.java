/*
 * Binds AddExamActivity's layout views into its fields and sends clicks on four views to its
 * onClick. The one-argument constructor searches from the window's decor view. im_right is looked
 * up once and serves both as the imRight field and as a click source. tvBack, viewEdit and
 * viewCertain are click-only and are kept in private fields. unbind clears the target first, so a
 * second call throws; it then nulls the eight bound fields and removes all four listeners.
 */
package com.obnerio.course.courseware.study;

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

public class AddExamActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and checked at the start of unbind.
   */
  private AddExamActivity target;

  private View imRightView;

  private View tvBackView;

  private View viewEditView;

  private View viewCertainView;

  public AddExamActivity_ViewBinding(AddExamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddExamActivity_ViewBinding(final AddExamActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // One lookup serves both roles. castView then checks that the view is an ImageView and, if
    // not, throws with a message naming the field.
    view = Utils.findRequiredView(source, R.id.im_right, "field 'imRight' and method 'onClick'");
    target.imRight = Utils.castView(view, R.id.im_right, "field 'imRight'", ImageView.class);
    imRightView = view;
    // Every listener funnels into the single onClick, which branches on the view id, with
    // instrumentation calls around it. The debouncing base filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.group_empty, "field 'groupEmpty'", Group.class);
    // bgView is bound as a plain View, so no type check is needed.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    // The activity has no fields for these click-only views, so this class keeps them in order to
    // detach their listeners later.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCertain, "method 'onClick'");
    viewCertainView = view;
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
    AddExamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated unbind fails at the check above.
    this.target = null;

    target.tvTitle = null;
    target.imRight = null;
    target.searchBar = null;
    target.tvResultCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.groupEmpty = null;
    target.bgView = null;

    // Removing the listeners releases the anonymous classes' references to the activity.
    imRightView.setOnClickListener(null);
    imRightView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    viewEditView.setOnClickListener(null);
    viewEditView = null;
    viewCertainView.setOnClickListener(null);
    viewCertainView = null;
  }
}
