/*
 * Connects the three views `BookOrderFragment` uses, looked up by id in its inflated layout, and
 * clears them again. `Utils.findRequiredViewAsType` throws if a view is missing or of the wrong
 * type, so a layout mismatch fails at bind time.
 */
package com.obnerio.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BookOrderFragment_ViewBinding implements Unbinder {
  private BookOrderFragment target;

  @UiThread
  public BookOrderFragment_ViewBinding(BookOrderFragment target, View source) {
    // The target is kept so `unbind` can null the same fields later.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyTip = Utils.findRequiredViewAsType(source, R.id.empty_tip, "field 'emptyTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookOrderFragment target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, which is why
    // `BookOrderFragment.finishRefresh` checks `refreshLayout`.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.emptyTip = null;
  }
}
