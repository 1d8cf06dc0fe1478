/*
 * Connects MenuFragment's layout to the fragment: it looks up nine views by id, stores three of
 * them in the fragment's fields and gives all nine a debouncing click listener. Each listener
 * forwards to MenuFragment.onClick between instrumentation enter and exit calls. A reference to
 * every view is kept so unbind can detach the listeners and clear the fields. Unbind may run only
 * once; a second call throws.
 */
package com.obnerio.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private MenuFragment target;

  /**
   * Each view is kept only so unbind can remove its listener. The six views with no fragment field
   * are reachable only through these.
   */
  private View imHeaderView;
  private View tvUsernameView;
  private View tvRealNameView;
  private View tvVideoManageView;
  private View tvModelManageView;
  private View tvHelpView;
  private View tvAboutUsView;
  private View ivBackView;
  private View ivSettingView;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the inflated layout; the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.im_header, "field 'imHeader' and method 'onClick'");
    target.imHeader = Utils.castView(view, R.id.im_header, "field 'imHeader'", ImageView.class);
    imHeaderView = view;
    // The debouncing listener drops taps that come in quick succession after the first, so a fast
    // double tap on the avatar opens one sheet rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onClick'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    tvUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_name, "field 'tvRealName' and method 'onClick'");
    target.tvRealName = Utils.castView(view, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    tvRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // From here on the views are bound for clicks only; MenuFragment has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_video_manage, "method 'onClick'");
    tvVideoManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_model_manage, "method 'onClick'");
    tvModelManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onClick'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
    tvAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this); 
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind finds target already null and fails loudly instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first; the local copy is used for the rest of the method.
    this.target = null;

    target.imHeader = null;
    target.tvUsername = null;
    target.tvRealName = null;

    // Removing the listeners drops the views' hold on this binding and, through it, on the
    // fragment.
    imHeaderView.setOnClickListener(null);
    imHeaderView = null;
    tvUsernameView.setOnClickListener(null);
    tvUsernameView = null;
    tvRealNameView.setOnClickListener(null);
    tvRealNameView = null;
    tvVideoManageView.setOnClickListener(null);
    tvVideoManageView = null;
    tvModelManageView.setOnClickListener(null);
    tvModelManageView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
    tvAboutUsView.setOnClickListener(null);
    tvAboutUsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
  }
}
