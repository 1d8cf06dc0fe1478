/*
 * Connects `PublishStudyItemActivity` to its layout. The constructor looks up each view by id and
 * assigns it to the activity's field, failing if a required view is missing. It also attaches
 * debounced click listeners that forward to the activity's `onClick`. `unbind` reverses this by
 * clearing the fields and listeners; it may be called only once.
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

import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PublishStudyItemActivity_ViewBinding implements Unbinder {
  private PublishStudyItemActivity target;

  /**
   * Views that have click listeners, kept so `unbind` can detach the listeners. `tvBackView` has
   * no matching field in the activity.
   */
  private View imAllCheckboxView;
  private View tvGoAddClassView;
  private View viewPublishBgView;
  private View tvBackView;

  public PublishStudyItemActivity_ViewBinding(PublishStudyItemActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PublishStudyItemActivity_ViewBinding(final PublishStudyItemActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_all_checkbox, "field 'imAllCheckbox' and method 'onClick'");
    target.imAllCheckbox = Utils.castView(view, R.id.im_all_checkbox, "field 'imAllCheckbox'", ImageView.class);
    imAllCheckboxView = view;
    // Library debouncing drops repeated clicks that arrive too quickly. Each forwarded click
    // passes through the tracing enter/exit hooks here, and again inside the activity's `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(clickView, this);//埋点代码
        target.onClick(clickView);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();//埋点代码
      }
    });
    target.tvClassCount = Utils.findRequiredViewAsType(source, R.id.tv_class_count, "field 'tvClassCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_add_class, "field 'tvGoAddClass' and method 'onClick'");
    target.tvGoAddClass = Utils.castView(view, R.id.tv_go_add_class, "field 'tvGoAddClass'", TextView.class);
    tvGoAddClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(clickView, this);//埋点代码
        target.onClick(clickView);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();//埋点代码
      }
    });
    target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tv_release, "field 'tvRelease'", TextView.class);
    target.groupAllCheck = Utils.findRequiredViewAsType(source, R.id.groupAllCheck, "field 'groupAllCheck'", Group.class);
    view = Utils.findRequiredView(source, R.id.view_publish_bg, "field 'viewPublishBg' and method 'onClick'");
    target.viewPublishBg = view;
    viewPublishBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(clickView, this);//埋点代码
        target.onClick(clickView);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();//埋点代码
      }
    });
    // The back view is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(clickView, this);//埋点代码
        target.onClick(clickView);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();//埋点代码
      }
    });
  }

  @Override
  public void unbind() {
    PublishStudyItemActivity target = this.target;
    // A second call throws, because `target` is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.imAllCheckbox = null;
    target.tvClassCount = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tvEmpty = null;
    target.tvGoAddClass = null;
    target.tvRelease = null;
    target.groupAllCheck = null;
    target.viewPublishBg = null;

    // Removing the listeners lets the views stop holding references back to the activity through
    // the anonymous classes.
    imAllCheckboxView.setOnClickListener(null);
    imAllCheckboxView = null;
    tvGoAddClassView.setOnClickListener(null);
    tvGoAddClassView = null;
    viewPublishBgView.setOnClickListener(null);
    viewPublishBgView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
