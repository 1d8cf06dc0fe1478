/*
 * Binds ScanLoginActivity's title, right icon and right text fields to views under a root. Taps on
 * title_back, tv_comfirm and tv_cancel_login go to its onClick through debouncing listeners
 * wrapped in instrumentation calls. The clickable views are kept so unbind can detach their
 * listeners and clear the fields; unbind works once and throws on a second call.
 */
package com.obnerio.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class ScanLoginActivity_ViewBinding implements Unbinder {
    private ScanLoginActivity target;

    /**
     * Click views kept for unbind. title_back is in the first field, tv_cancel_login in the second
     * and tv_comfirm in the third, although tv_comfirm is bound before tv_cancel_login.
     */
    private View view2131429488;
    private View view2131429828;
    private View view2131429858;

    /**
     * Uses the window's decor view as the root, so the content layout must already be set.
     */
    public ScanLoginActivity_ViewBinding(ScanLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanLoginActivity_ViewBinding(final ScanLoginActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // ivRight must be an ImageView; a missing view or a view of another type makes the lookup
        // throw.
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
        view2131429488 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comfirm, "method 'onClick'");
        view2131429858 = view;
        // Debouncing keeps a quick double tap from sending the authorize request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_login, "method 'onClick'");
        view2131429828 = view;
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
        ScanLoginActivity target = this.target;
        // A second call finds the target already null and throws before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;

        // Each listener is detached before its field is nulled; the other order would call
        // setOnClickListener on null.
        view2131429488.setOnClickListener(null);
        view2131429488 = null;
        view2131429828.setOnClickListener(null);
        view2131429828 = null;
        view2131429858.setOnClickListener(null);
        view2131429858 = null;
    }
}
