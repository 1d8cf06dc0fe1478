/*
 * Connects a catalog-title holder to its row view. The title text view and the check icon are
 * found by id and stored in the holder. Clicks on the icon go through a debouncing listener to the
 * holder's onClick, wrapped in instrumentation enter and exit calls. unbind clears both fields and
 * the listener once and throws if it is called again.
 */
package com.obnerio.manage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class ModelManageAdapter$ModelTitleHolder_ViewBinding implements Unbinder {
  private ModelManageAdapter.ModelTitleHolder target;

  private View view2131427969;

  public ModelManageAdapter$ModelTitleHolder_ViewBinding(final ModelManageAdapter.ModelTitleHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvBookname = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tvBookname'", TextView.class);
    // The check view is stored both as the holder's ivCheck and in view2131427969, so unbind can
    // still detach its listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view2131427969 = view;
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
    ModelManageAdapter.ModelTitleHolder target = this.target;
    // Reading target and then nulling it makes unbind single-use; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBookname = null;
    target.ivCheck = null;

    view2131427969.setOnClickListener(null);
    view2131427969 = null;
  }
}
