/*
 * Looks up each view of AddTogetherBuildTeacherActivity by id, stores it in the matching field,
 * and routes clicks on the back text and the add-teacher view to the activity's onClick(View).
 * Each lookup uses a findRequired call, which throws if the layout lacks the id. unbind reverses
 * this: it nulls the fields and removes both click listeners, and it may be called only once.
 */
package com.obnerio.course.coursemanage;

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

public class AddTogetherBuildTeacherActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private AddTogetherBuildTeacherActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners; the add-teacher view has
   * no field on the activity.
   */
  private View tvBackView;
  private View clickAddTeacherView;

  public AddTogetherBuildTeacherActivity_ViewBinding(AddTogetherBuildTeacherActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddTogetherBuildTeacherActivity_ViewBinding(final AddTogetherBuildTeacherActivity target,
                                                     View source) {
    this.target = target;

    View view;
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the next main-thread
    // frame, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        //埋点
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        //埋点
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
    // This view is looked up only to attach the click handler; the activity reaches it solely
    // through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "method 'onClick'");
    clickAddTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        //埋点
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        //埋点
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddTogetherBuildTeacherActivity target = this.target;
    // Fails fast if the bindings were already cleared, instead of clearing them a second time.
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

    // Listeners are removed so the views no longer hold a reference to the finished activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    clickAddTeacherView.setOnClickListener(null);
    clickAddTeacherView = null;
  }
}
