/*
 * Binds RelationResActivity's title, right icon, right text, tab layout and search divider fields,
 * and makes the icon, text and back views call target.onClick between monitoring enter and exit
 * calls. The single-argument constructor uses the window's decor view as the search root. unbind
 * clears the fields and detaches the three listeners, and it throws if called a second time.
 */
package com.obnerio.course.courseware.study;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class RelationResActivity_ViewBinding implements Unbinder {
  private RelationResActivity target;

  private View viewIvRight;
  private View viewTvRight;
  private View viewTvBack;

  public RelationResActivity_ViewBinding(RelationResActivity target) {
    // The decor view is the top of the window, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public RelationResActivity_ViewBinding(final RelationResActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // ivRight is both a field and a click target, so the view is looked up once and then cast. The
    // description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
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
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
    target.imTitleDriverSearch = Utils.findRequiredViewAsType(source, R.id.im_title_driver_search, "field 'imTitleDriverSearch'", ImageView.class);
    // tvBack has no field in the activity and is bound only as a click target.
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    viewTvBack = view;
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
    RelationResActivity target = this.target;
    // A second unbind throws here instead of failing on the listener fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.tabTitle = null;
    target.imTitleDriverSearch = null;

    // Detaching the listeners drops their hidden references back to the activity.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
