/*
 * Looks up the check icon, arrow and name views of a class row, assigns them to the ClassItem, and
 * sends clicks on each to ClassItem.onClick. Each click goes through a DebouncingOnClickListener
 * and is wrapped in instrumentation enter and exit calls. The three clicked views are kept so that
 * unbind can remove their listeners and clear them along with the item's fields.
 */
package com.obnerio.course.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ClassItem_ViewBinding implements Unbinder {
  private ClassItem target;

  /**
   * Held only so that unbind can detach the click listeners it installed.
   */
  private View ivCheckClickView;
  private View ivArrowClickView;
  private View tvNameClickView;

  public ClassItem_ViewBinding(final ClassItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not the
    // requested type.
    view = Utils.findRequiredView(source, R.id.ivCheck, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.ivCheck, "field 'ivCheck'", ImageView.class);
    ivCheckClickView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivArrow, "field 'ivArrow' and method 'onClick'");
    target.ivArrow = Utils.castView(view, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    ivArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvName, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tvName, "field 'tvName'", TextView.class);
    tvNameClickView = view;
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
    ClassItem target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;
    target.ivArrow = null;
    target.tvName = null;

    // Listeners are removed so the views no longer hold references back to the item.
    ivCheckClickView.setOnClickListener(null);
    ivCheckClickView = null;
    ivArrowClickView.setOnClickListener(null);
    ivArrowClickView = null;
    tvNameClickView.setOnClickListener(null);
    tvNameClickView = null;
  }
}
