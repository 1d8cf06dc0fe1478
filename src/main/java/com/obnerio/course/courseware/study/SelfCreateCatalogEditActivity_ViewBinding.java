/*
 * Binds SelfCreateCatalogEditActivity's layout. It fills seven view fields on the activity and
 * sends clicks from seven views (the two header buttons, new catalog, back, add, change and
 * delete) to the activity's one onClick. Each click is wrapped in instrumentation enter and exit
 * calls, so the activity tells the views apart only by view id. unbind nulls the fields and
 * detaches every listener, and a second call throws.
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

public class SelfCreateCatalogEditActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the check at the start of unbind relies on that.
   */
  private SelfCreateCatalogEditActivity target;

  /**
   * One reference per view that gets a listener, including the four the activity has no field for,
   * so unbind can remove each listener.
   */
  private View ivRightView;
  private View tvRightView;
  private View tvNewCatalogView;
  private View tvBackView;
  private View btnAddView;
  private View btnChangeView;
  private View btnDeleteView;

  public SelfCreateCatalogEditActivity_ViewBinding(SelfCreateCatalogEditActivity target) {
    // The decor view is the lookup root, so this constructor must run after the content view is
    // set. Any id missing from the layout makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SelfCreateCatalogEditActivity_ViewBinding(final SelfCreateCatalogEditActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, so the field and the clicked view are the
    // same instance.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // These three views are display-only: they get fields but no listener, and unbind only nulls
    // them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.groupEmpty = Utils.findRequiredViewAsType(source, R.id.group_empty, "field 'groupEmpty'", Group.class);
    target.tvEmpty1 = Utils.findRequiredViewAsType(source, R.id.tvEmpty1, "field 'tvEmpty1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNewCatalog, "field 'tvNewCatalog' and method 'onClick'");
    target.tvNewCatalog = Utils.castView(view, R.id.tvNewCatalog, "field 'tvNewCatalog'", TextView.class);
    tvNewCatalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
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
    // The add, change and delete buttons get a listener only; when they fire, the activity reads
    // the selected node from its adapter.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClick'");
    btnChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    btnDeleteView = view;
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
    SelfCreateCatalogEditActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here before it touches the already nulled
    // view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.groupEmpty = null;
    target.tvEmpty1 = null;
    target.tvNewCatalog = null;

    // Detaching each listener releases the anonymous listener, which holds the activity through
    // the final target parameter.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvNewCatalogView.setOnClickListener(null);
    tvNewCatalogView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
