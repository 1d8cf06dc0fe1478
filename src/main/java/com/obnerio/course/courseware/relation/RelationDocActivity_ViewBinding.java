/*
 * Connects RelationDocActivity's views to its fields and click handler. The constructor finds
 * tab1, tab3 and the back button in the given view tree and stores the two tabs in the activity.
 * It gives each of the three views a debouncing listener that forwards to the activity's onClick
 * between instrumentation enter and exit calls. unbind undoes this once, clearing the activity's
 * fields and every listener.
 */
package com.obnerio.course.courseware.relation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class RelationDocActivity_ViewBinding implements Unbinder {
  private RelationDocActivity target;

  private View tab1View;
  private View tab3View;
  private View titleBackView;

  /**
   * The window's decor view is the search root, so the views must already be in the activity's
   * layout when this runs.
   */
  public RelationDocActivity_ViewBinding(RelationDocActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RelationDocActivity_ViewBinding(final RelationDocActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the view tree.
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onClick'");
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
    tab1View = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onClick'");
    target.tab3 = Utils.castView(view, R.id.tab3, "field 'tab3'", TextView.class);
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The back button has no field in the activity. The view is kept here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onClick(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    RelationDocActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab1 = null;
    target.tab3 = null;

    tab1View.setOnClickListener(null);
    tab1View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
