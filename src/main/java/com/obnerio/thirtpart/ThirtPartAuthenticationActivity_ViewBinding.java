/*
 * Connects a ThirtPartAuthenticationActivity to its layout by looking up three required views into
 * the activity's nameEdit, passwordEdit and tvHint fields. It gives four clickable views debounced
 * listeners that all forward to the activity's single onClick(View), which tells them apart by id.
 * Each forwarded click is wrapped in click-event instrumentation. The four view references are
 * kept so unbind can remove the listeners, and unbind also nulls the activity's fields and refuses
 * a second call.
 */
package com.obnerio.thirtpart;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class ThirtPartAuthenticationActivity_ViewBinding implements Unbinder {
    private ThirtPartAuthenticationActivity target;
    private View ivBackView;
    private View tvAbout1View;
    private View loginBtView;
    private View forgetPasswordView;

    /**
     * Searches the window's decor view, so the activity's content view must already be set or the
     * required lookups throw.
     */
    public ThirtPartAuthenticationActivity_ViewBinding(ThirtPartAuthenticationActivity
                                                               target) {
        this(target, target.getWindow().getDecorView());
    }

    public ThirtPartAuthenticationActivity_ViewBinding(final ThirtPartAuthenticationActivity target,
                                                       View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'",
                TextView.class);
        target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit,
                "field 'passwordEdit'", EditText.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'",
                TextView.class);
        // The clicked view v is forwarded unchanged, so the activity can switch on v's id. The
        // same listener body repeats for each of the four views.
        ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        // The debouncing listener ignores clicks that arrive right after one was handled, so a
        // quick double tap triggers the action once.
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tvAbout1View = Utils.findRequiredView(source, R.id.tv_about1, "method 'onClick'");
        tvAbout1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        loginBtView = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
        loginBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        forgetPasswordView = Utils.findRequiredView(source, R.id.forget_password, "method " +
                "'onClick'");
        forgetPasswordView.setOnClickListener(new DebouncingOnClickListener() {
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
        // Taking a local copy and then nulling this.target makes any later unbind throw instead of
        // touching fields that are already cleared.
        ThirtPartAuthenticationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nameEdit = null;
        target.passwordEdit = null;
        // After this the activity must not use these three fields unchecked, which is why showHint
        // tests tvHint for null.
        target.tvHint = null;

        // Removing each listener drops the only references from the views to the activity, and the
        // view fields are cleared afterward.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvAbout1View.setOnClickListener(null);
        tvAbout1View = null;
        loginBtView.setOnClickListener(null);
        loginBtView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
