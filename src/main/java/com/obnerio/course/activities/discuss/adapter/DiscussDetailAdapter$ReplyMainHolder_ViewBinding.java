/*
 * Connects the opening-post header views to the fields of DiscussDetailAdapter.ReplyMainHolder and
 * sends clicks on the delete and edit labels to that holder's onclick. Every lookup is required,
 * so the inflated header layout must contain all ten ids or construction fails. unbind clears the
 * fields and both listeners and can be called only once per binding.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class DiscussDetailAdapter$ReplyMainHolder_ViewBinding implements Unbinder {
  private DiscussDetailAdapter.ReplyMainHolder target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners after nulling the
   * holder's fields.
   */
  private View tvDeleteView;

  private View tvEditView;

  public DiscussDetailAdapter$ReplyMainHolder_ViewBinding(
      final DiscussDetailAdapter.ReplyMainHolder target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRelationStudy = Utils.findRequiredViewAsType(source, R.id.tvRelationStudy, "field 'tvRelationStudy'", TextView.class);
    target.civ = Utils.findRequiredViewAsType(source, R.id.civ, "field 'civ'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onclick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // Clicks are debounced and wrapped in NBSActionInstrumentation enter and exit calls; the
    // holder's onclick then chooses between delete and edit by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onclick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onclick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onclick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // The post body goes into a WebView because the adapter loads it as an HTML page built from a
    // template.
    target.editor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'editor'", WebView.class);
    target.tvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tvAnswerCount, "field 'tvAnswerCount'", TextView.class);
    target.rvRes = Utils.findRequiredViewAsType(source, R.id.rvRes, "field 'rvRes'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiscussDetailAdapter.ReplyMainHolder target = this.target;
    // A null target means unbind already ran; failing here avoids calling setOnClickListener on
    // view references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRelationStudy = null;
    target.civ = null;
    target.tvName = null;
    target.tvDelete = null;
    target.tvEdit = null;
    target.tvTime = null;
    target.editor = null;
    target.tvAnswerCount = null;
    target.rvRes = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
