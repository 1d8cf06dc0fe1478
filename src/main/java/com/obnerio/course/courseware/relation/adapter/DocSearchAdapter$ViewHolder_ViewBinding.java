/*
 * Finds the row views of a DocSearchAdapter.ViewHolder in the item layout and assigns them to its
 * fields, throwing if a required view is missing or has the wrong type. Clicks on im_checkbox and
 * all_view go through debouncing listeners into ViewHolder.onClick. unbind nulls the fields and
 * detaches both listeners. DocSearchAdapter.onBindViewHolder later sets its own listeners on the
 * same two views, and those replace the ones set here.
 */
package com.obnerio.course.courseware.relation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class DocSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocSearchAdapter.ViewHolder target;

  private View view2131428115;

  private View view2131427464;

  public DocSearchAdapter$ViewHolder_ViewBinding(final DocSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // im_checkbox is both a field and a click source. It is looked up once, cast for the field,
    // and kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.im_checkbox, "field 'imCheckbox' and method 'onClick'");
    target.imCheckbox = Utils.castView(view, R.id.im_checkbox, "field 'imCheckbox'", ImageView.class);
    view2131428115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.imDriver = Utils.findRequiredViewAsType(source, R.id.im_driver, "field 'imDriver'", ImageView.class);
    // all_view follows the same pattern. Its click also reaches ViewHolder.onClick, where the view
    // id picks the branch.
    view = Utils.findRequiredView(source, R.id.all_view, "field 'allView' and method 'onClick'");
    target.allView = Utils.castView(view, R.id.all_view, "field 'allView'", RelativeLayout.class);
    view2131427464 = view;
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
    DocSearchAdapter.ViewHolder target = this.target;
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled. A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imCheckbox = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvDesc = null;
    target.llContent = null;
    target.imDriver = null;
    target.allView = null;

    view2131428115.setOnClickListener(null);
    view2131428115 = null;
    view2131427464.setOnClickListener(null);
    view2131427464 = null;
  }
}
