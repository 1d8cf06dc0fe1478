/*
 * Binds the views of a user-info screen to fields of UserInfoActivity and sends clicks on seven of
 * those views to the activity's single onClick method. The constructor looks up each view by id
 * under a source view, casts it to the field's type and, for each clickable view, installs a
 * debouncing listener. That listener wraps target.onClick between instrumentation enter and exit
 * calls. The clickable views are also kept in private fields so unbind can detach their listeners
 * later. unbind can succeed only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * These views are held only so unbind can clear their listeners; two of them, rlMobileView and
   * rlSeuSettingView, have no matching field on the activity.
   */
  private View titleBackView;
  private View rlImageView;
  private View rlTrueNameView;
  private View rlChangePasswordView;
  private View tvSignOutView;
  private View rlMobileView;
  private View rlSeuSettingView;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the activity's whole window, so every id below must exist somewhere in its decor
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The enter and exit calls bracket the activity's handler; if target.onClick throws,
        // onClickEventExit is not reached.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    // Fields with no click handler take this shorter path, which does the lookup and the cast in
    // one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivRightHead = Utils.findRequiredViewAsType(source, R.id.ivRightHead, "field 'ivRightHead'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlImage, "field 'rlImage' and method 'onClick'");
    target.rlImage = Utils.castView(view, R.id.rlImage, "field 'rlImage'", RelativeLayout.class);
    rlImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    // lineHead is stored as a plain View, so no cast is done.
    target.lineHead = Utils.findRequiredView(source, R.id.line_head, "field 'lineHead'");
    target.ivRightTrueName = Utils.findRequiredViewAsType(source, R.id.ivRightTrueName, "field 'ivRightTrueName'", ImageView.class);
    target.tvTrueName = Utils.findRequiredViewAsType(source, R.id.tvTrueName, "field 'tvTrueName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlTrueName, "field 'rlTrueName' and method 'onClick'");
    target.rlTrueName = Utils.castView(view, R.id.rlTrueName, "field 'rlTrueName'", RelativeLayout.class);
    rlTrueNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    target.ivRightUserName = Utils.findRequiredViewAsType(source, R.id.ivRightUserName, "field 'ivRightUserName'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    // rlUserName is bound but gets no listener, so tapping it triggers nothing from this binding.
    target.rlUserName = Utils.findRequiredViewAsType(source, R.id.rlUserName, "field 'rlUserName'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_change_password, "field 'rlChangePassword' and method 'onClick'");
    target.rlChangePassword = Utils.castView(view, R.id.rl_change_password, "field 'rlChangePassword'", RelativeLayout.class);
    rlChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "field 'tvSignOut' and method 'onClick'");
    target.tvSignOut = Utils.castView(view, R.id.tv_sign_out, "field 'tvSignOut'", TextView.class);
    tvSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.tv_mobile_num, "field 'tvMobileNum'", TextView.class);
    target.tvChangeMobile = Utils.findRequiredViewAsType(source, R.id.tv_change_mobile, "field 'tvChangeMobile'", TextView.class);
    // rl_mobile and rl_seu_setting only forward clicks, so no activity field receives these views.
    view = Utils.findRequiredView(source, R.id.rl_mobile, "method 'onClick'");
    rlMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
     }
    });
    view = Utils.findRequiredView(source, R.id.rl_seu_setting, "method 'onClick'");
    rlSeuSettingView = view;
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
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call fails at the guard
    // above.
    this.target = null;

    // Nulling each field means the activity no longer holds references to these views.
    target.titleBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.tvRight = null;
    target.ivRightHead = null;
    target.ivHead = null;
    target.rlImage = null;
    target.lineHead = null;
    target.ivRightTrueName = null;
    target.tvTrueName = null;
    target.rlTrueName = null;
    target.ivRightUserName = null;
    target.tvUserName = null;
    target.rlUserName = null;
    target.rlChangePassword = null;
    target.tvSignOut = null;
    target.tvMobileNum = null;
    target.tvChangeMobile = null;

    // Each listener captures target, so removing the listeners stops the views from keeping the
    // activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    rlImageView.setOnClickListener(null);
    rlImageView = null;
    rlTrueNameView.setOnClickListener(null);
    rlTrueNameView = null;
    rlChangePasswordView.setOnClickListener(null);
    rlChangePasswordView = null;
    tvSignOutView.setOnClickListener(null);
    tvSignOutView = null;
    rlMobileView.setOnClickListener(null);
    rlMobileView = null;
    rlSeuSettingView.setOnClickListener(null);
    rlSeuSettingView = null;
  }
}
