/*
 * Looks up the register screen's views by id, assigns six of them to the activity's fields, and
 * routes clicks on five views to the activity's single onClick. The constructor fills the fields
 * and keeps each clickable view so that unbind can later detach its listener. Each click passes
 * through a DebouncingOnClickListener and is bracketed by NBS click enter and exit calls around
 * the activity's handler. unbind may run once per instance, and a second call throws.
 */
package com.obnerio.thirtpart;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class ThirtPartRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private ThirtPartRegisterActivity target;

  /**
   * Kept only for views that received a listener, since unbind needs them to clear it; views bound
   * purely to fields are not stored.
   */
  private View tvGetcodeView;

  private View imProtocalCheckView;

  private View tvAbout1View;

  private View ivBackView;

  private View loginBtView;

  public ThirtPartRegisterActivity_ViewBinding(ThirtPartRegisterActivity target) {
    // Searches the whole window's decor view, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ThirtPartRegisterActivity_ViewBinding(final ThirtPartRegisterActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tv_getcode is both a field and a click source, so it is fetched once as a plain View, then
    // cast for the field and reused for the listener; the description names both uses for the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    tvGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      	NBSActionInstrumentation.onClickEventEnter(p0, this);
        // Runs the handler between the instrumentation's enter and exit calls; the same wrapper
        // repeats for every clickable view below.
        target.onClick(p0);
      	NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.txtProtocal = Utils.findRequiredViewAsType(source, R.id.txt_protocal, "field 'txtProtocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_protocal_check, "field 'imProtocalCheck' and method 'onClick'");
    target.imProtocalCheck = Utils.castView(view, R.id.im_protocal_check, "field 'imProtocalCheck'", ImageView.class);
    imProtocalCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      	NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
      	NBSActionInstrumentation.onClickEventExit();
      }
    });
    // tv_about1, iv_back and login_bt only feed onClick, so they get a listener but no activity
    // field.
    view = Utils.findRequiredView(source, R.id.tv_about1, "method 'onClick'");
    tvAbout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      	NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
      	NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      	NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
      	NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
    loginBtView = view;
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
    ThirtPartRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a later unbind call fails at the check above instead of touching views
    // again.
    this.target = null;

    target.etPhone = null;
    target.etCode = null;
    target.tvGetcode = null;
    target.tvHint = null;
    target.txtProtocal = null;
    target.imProtocalCheck = null;

    // Removing each listener drops the anonymous listener's reference to the activity, which would
    // otherwise stay reachable from the view.
    tvGetcodeView.setOnClickListener(null);
    tvGetcodeView = null;
    imProtocalCheckView.setOnClickListener(null);
    imProtocalCheckView = null;
    tvAbout1View.setOnClickListener(null);
    tvAbout1View = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    loginBtView.setOnClickListener(null);
    loginBtView = null;
  }
}
