/*
 * Binds the views of the inflated layout `source` into fields of RelationTextbookFragment and
 * sends clicks on nine views to the fragment's single onClick(View). ButterKnife's
 * DebouncingOnClickListener filters the clicks and suppresses rapid repeat clicks. A pair of
 * instrumentation calls wraps each forwarded click. unbind reverses the work: it clears the
 * fragment's fields and detaches every listener.
 */
package com.obnerio.course.courseware.textbook;

import android.support.constraint.Group;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The target is held only so unbind can clear it. Each ...ClickView field keeps a view that got a
 * listener so unbind can detach it later. This includes title_back and viewEdit, which have no
 * field on the fragment.
 */
public class RelationTextbookFragment_ViewBinding implements Unbinder {
  private RelationTextbookFragment target;

  private View ivRightClickView;

  private View tvRightClickView;

  private View repeatCommitClickView;

  private View openCatalogClickView;

  private View ivPrevClickView;

  private View ivNextClickView;

  private View viewCertainClickView;

  private View titleBackClickView;

  private View viewEditClickView;

  /**
   * Each findRequiredView and findRequiredViewAsType throws if `source` lacks the id, and castView
   * throws if the view has the wrong type. The quoted text names the field or method in that
   * error. A layout missing any of these ids therefore fails here, not on first use.
   */
  public RelationTextbookFragment_ViewBinding(final RelationTextbookFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // A clickable view is fetched once as a plain View and then cast. The same object becomes the
    // fragment field, the listener host and the entry kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageView.class);
    ivRightClickView = view;
    // All nine listeners call the same target.onClick, so that method must tell the views apart by
    // the id of the view it receives. The enter and exit calls wrap the handler and stay paired
    // around it.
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
    tvRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_commit, "field 'repeatCommit' and method 'onClick'");
    target.repeatCommit = Utils.castView(view, R.id.repeat_commit, "field 'repeatCommit'", TextView.class);
    repeatCommitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.open_catalog, "field 'openCatalog' and method 'onClick'");
    target.openCatalog = Utils.castView(view, R.id.open_catalog, "field 'openCatalog'", ImageView.class);
    openCatalogClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvPopText = Utils.findRequiredViewAsType(source, R.id.tv_pop_text, "field 'tvPopText'", TextView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.groupAddTextbook = Utils.findRequiredViewAsType(source, R.id.group_add_textbook, "field 'groupAddTextbook'", Group.class);
    view = Utils.findRequiredView(source, R.id.ivPrev, "field 'ivPrev' and method 'onClick'");
    target.ivPrev = Utils.castView(view, R.id.ivPrev, "field 'ivPrev'", ImageView.class);
    ivPrevClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // viewCertain is stored as a plain View with no cast, so any view type with this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.viewCertain, "field 'viewCertain' and method 'onClick'");
    target.viewCertain = view;
    viewCertainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // title_back is bound only for its click; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    titleBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // viewEdit, like title_back, is bound only for its click.
    view = Utils.findRequiredView(source, R.id.viewEdit, "method 'onClick'");
    viewEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * target is nulled before anything else, so a second call throws at the check above. The
   * anonymous listeners capture the final constructor parameter `target`. Removing them stops the
   * views from keeping the fragment reachable after unbind.
   */
  @Override
  public void unbind() {
    RelationTextbookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the thirteen fields the constructor assigned; title_back and viewEdit have none.
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.repeatCommit = null;
    target.webView = null;
    target.refreshLayout = null;
    target.openCatalog = null;
    target.tvPopText = null;
    target.parentView = null;
    target.groupAddTextbook = null;
    target.ivPrev = null;
    target.ivNext = null;
    target.viewCertain = null;

    // Each listener is removed through the kept view and then the reference is dropped. This needs
    // the constructor to have completed, or these fields are null.
    ivRightClickView.setOnClickListener(null);
    ivRightClickView = null;
    tvRightClickView.setOnClickListener(null);
    tvRightClickView = null;
    repeatCommitClickView.setOnClickListener(null);
    repeatCommitClickView = null;
    openCatalogClickView.setOnClickListener(null);
    openCatalogClickView = null;
    ivPrevClickView.setOnClickListener(null);
    ivPrevClickView = null;
    ivNextClickView.setOnClickListener(null);
    ivNextClickView = null;
    viewCertainClickView.setOnClickListener(null);
    viewCertainClickView = null;
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    viewEditClickView.setOnClickListener(null);
    viewEditClickView = null;
  }
}
