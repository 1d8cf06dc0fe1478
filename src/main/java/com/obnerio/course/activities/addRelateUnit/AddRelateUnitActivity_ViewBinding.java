/*
 * Binds the views of AddRelateUnitActivity to its fields and sends clicks on tvRight and
 * title_back to its onClick. unbind undoes all of it. Both listeners are debounced and wrapped in
 * click instrumentation. unbind may run only once per binding.
 */
package com.obnerio.course.activities.addRelateUnit;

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

public class AddRelateUnitActivity_ViewBinding implements Unbinder {
  private AddRelateUnitActivity target;

  /**
   * These references are kept so unbind can detach the click listeners.
   */
  private View tvRightView;
  private View titleBackView;

  public AddRelateUnitActivity_ViewBinding(AddRelateUnitActivity target) {
    // The window's decor view is used as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddRelateUnitActivity_ViewBinding(final AddRelateUnitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // description string names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    // tvRight is looked up once and used both as the field and as a click target.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so confirm cannot call setResult and
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
          NBSActionInstrumentation.onClickEventExit();

      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
          NBSActionInstrumentation.onClickEventExit();

      }
    });
  }

  @Override
  public void unbind() {
    AddRelateUnitActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of touching a
    // dead activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvEmpty = null;

    // Listeners are removed so the views no longer hold a reference back to the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
