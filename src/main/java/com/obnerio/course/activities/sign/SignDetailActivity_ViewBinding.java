/*
 * Binds SignDetailActivity's views by ID into its fields and routes clicks on the back, edit,
 * signed and unsigned views to its onClick, then undoes all of it in unbind. Each lookup is
 * required, so a missing view or a wrong type fails at bind time. The view7f0d fields keep the
 * click views so their listeners can be removed later. unbind may run once; a second call throws.
 */
package com.obnerio.course.activities.sign;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SignDetailActivity_ViewBinding implements Unbinder {
  private SignDetailActivity target;

  private View view7f0d05fe;

  private View view7f0d061e;

  private View view7f0d061f;

  private View view7f0d0637;

  public SignDetailActivity_ViewBinding(SignDetailActivity target) {
    // With no root given, the search starts at the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SignDetailActivity_ViewBinding(final SignDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    // tvRight is both a bound field and a click source, so it is found once, then cast, with a
    // message naming both uses.
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    view7f0d0637 = view;
    // The DebouncingOnClickListener holds back rapid repeat clicks. The NBS calls here wrap
    // onClick as one traced action around the enter and exit pair that onClick makes itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottomGroup = Utils.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", Group.class);
    // title_back, tvSigned and tvUnSign only take clicks: no field is set, and each view is kept
    // only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    view7f0d05fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSigned, "method 'onClick'");
    view7f0d061e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUnSign, "method 'onClick'");
    view7f0d061f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        NBSActionInstrumentation.onClickEventEnter(clickView, this);
        target.onClick(clickView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    SignDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above.
    this.target = null;

    // With these fields null, the refreshLayout null checks in the activity, such as in
    // finishRefresh, skip their work after unbind.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.bottomGroup = null;

    // Removing each listener drops that listener's reference to the activity.
    view7f0d0637.setOnClickListener(null);
    view7f0d0637 = null;
    view7f0d05fe.setOnClickListener(null);
    view7f0d05fe = null;
    view7f0d061e.setOnClickListener(null);
    view7f0d061e = null;
    view7f0d061f.setOnClickListener(null);
    view7f0d061f = null;
  }
}
