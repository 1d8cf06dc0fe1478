/*
 * ButterKnife binding for PublishClassItemActivity. The constructor looks up each required view
 * under a root view, assigns it to the activity's fields, and attaches debounced click listeners
 * to the select-all icon, the publish area and the back view. All three listeners forward to the
 * activity's onClick. unbind() reverses this once by nulling the fields and removing the
 * listeners, and a second call throws.
 */
package com.obnerio.course.activities.discuss;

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

public class PublishClassItemActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private PublishClassItemActivity target;

  /**
   * Clickable views are kept separately so unbind can detach their listeners, including the back
   * view, which has no field in the activity.
   */
  private View imAllCheckboxView;

  private View viewPublishBgView;

  private View tvBackView;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's layout can be
   * found.
   */
  public PublishClassItemActivity_ViewBinding(PublishClassItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishClassItemActivity_ViewBinding(final PublishClassItemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type, so a layout change surfaces at bind time rather than as a later null.
    target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", MaterialSearchBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // remembered for unbind.
    view = Utils.findRequiredView(source, R.id.im_all_checkbox, "field 'imAllCheckbox' and method 'onClick'");
    target.imAllCheckbox = Utils.castView(view, R.id.im_all_checkbox, "field 'imAllCheckbox'", ImageView.class);
    imAllCheckboxView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a double tap does
    // not run onClick twice; the monitoring enter and exit calls bracket the forward.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvClassCount = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tvRelease'", TextView.class);
    target.groupAllCheck = Utils.findRequiredViewAsType(source, R.id.groupAllCheck, "field 'groupAllCheck'", Group.class);
    view = Utils.findRequiredView(source, R.id.view_publish_bg, "field 'viewPublishBg' and method 'onClick'");
    target.viewPublishBg = view;
    viewPublishBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The back view is bound only for its click, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
       NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
      NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    PublishClassItemActivity target = this.target;
    // Reading and then clearing target first makes a second unbind throw instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; finishRefresh and checkButtonStyle in the
    // activity check for this null state.
    target.tvResultCount = null;
    target.tvEmpty = null;
    target.searchBar = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.imAllCheckbox = null;
    target.tvClassCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvRelease = null;
    target.groupAllCheck = null;
    target.viewPublishBg = null;

    // Listeners are removed so the views no longer refer back to the activity through these
    // forwarding callbacks.
    imAllCheckboxView.setOnClickListener(null);
    imAllCheckboxView = null;
    viewPublishBgView.setOnClickListener(null);
    viewPublishBgView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
