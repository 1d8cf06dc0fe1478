/*
 * Binds the views of the AddClassActivity layout into the activity's fields and sends clicks on
 * five views to the activity's single onClick(View), which tells them apart by id. The constructor
 * looks up each required view under a root view. Where a field has a narrower type, it casts the
 * view. It keeps the clickable views in its own fields so that unbind can detach their listeners
 * later. Each listener is debounced and wraps the call in instrumentation enter and exit hooks.
 * unbind works once: it clears the activity's fields and the listeners, and a second call throws.
 */
package com.obnerio.course.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class AddClassActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AddClassActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the other ClickView
   * fields below.
   */
  private View ivRightClickView;

  private View tvRightClickView;

  private View tvBackClickView;

  private View clickAreaAdminClassView;

  private View clickAreaTeachClassView;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity layout.
   */
  public AddClassActivity_ViewBinding(AddClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddClassActivity_ViewBinding(final AddClassActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // If no view has this id, the error reports this description string. ivRight is needed both as
    // a field and as a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        // Passes the clicked view on so onClick can branch on its id.
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvAdminClass = Utils.findRequiredViewAsType(source, R.id.tvAdminClass, "field 'tvAdminClass'", TextView.class);
    target.tvTeachClass = Utils.findRequiredViewAsType(source, R.id.tvTeachClass, "field 'tvTeachClass'", TextView.class);
    // The two line views are bound as plain View because only the base type is needed.
    target.lineTeachClass = Utils.findRequiredView(source, R.id.lineTeachClass, "field 'lineTeachClass'");
    target.lineAdminClass = Utils.findRequiredView(source, R.id.lineAdminClass, "field 'lineAdminClass'");
    // tvBack and the two click areas are bound for clicks only; the activity has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    tvBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickAreaAdminClass, "method 'onClick'");
    clickAreaAdminClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clickAreaTeachClass, "method 'onClick'");
    clickAreaTeachClassView = view;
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
    // Reading into a local first lets the method clear this.target before it resets the activity's
    // fields.
    AddClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tvAdminClass = null;
    target.tvTeachClass = null;
    target.lineTeachClass = null;
    target.lineAdminClass = null;

    // Removing the listeners drops the anonymous listener objects, which hold a reference to the
    // activity.
    ivRightClickView.setOnClickListener(null);
    ivRightClickView = null;
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
    clickAreaAdminClassView.setOnClickListener(null);
    clickAreaAdminClassView = null;
    clickAreaTeachClassView.setOnClickListener(null);
    clickAreaTeachClassView = null;
  }
}
