/*
 * Binds a RelationDocFragment to its inflated layout. The constructor finds each required view in
 * the source hierarchy and stores the typed ones in the fragment's fields. Clicks on four views go
 * to the fragment's single onClick through debounced listeners, with each call wrapped in
 * instrumentation enter and exit calls. The clickable views are also kept here so that unbind can
 * detach their listeners. unbind clears the fragment's fields and those listeners, and calling it
 * a second time throws.
 */
package com.obnerio.course.courseware.relation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RelationDocFragment_ViewBinding implements Unbinder {
  private RelationDocFragment target;

  /**
   * Held only so unbind can remove the listener; the same view is also stored in the fragment's
   * ivRight field.
   */
  private View ivRightView;

  private View tvRightView;

  private View openCatalogView;

  private View titleBackView;

  public RelationDocFragment_ViewBinding(final RelationDocFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method, and Utils puts it in the exception it
    // throws when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the fragment's handler so the click is reported as one
        // action; there is no finally, so exit is skipped if onClick throws.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.open_catalog, "field 'openCatalog' and method 'onClick'");
    target.openCatalog = Utils.castView(view, R.id.open_catalog, "field 'openCatalog'", ImageView.class);
    openCatalogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // title_back gets only a listener and no fragment field, so this binding class holds the only
    // reference to it.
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
    RelationDocFragment target = this.target;
    // target doubles as the "still bound" flag: it is cleared at once, so a repeat call fails here
    // instead of reaching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.webView = null;
    target.refreshLayout = null;
    target.openCatalog = null;

    // Each listener captures the fragment, so it is removed before the reference is dropped to
    // stop the view from keeping the fragment reachable.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    openCatalogView.setOnClickListener(null);
    openCatalogView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
