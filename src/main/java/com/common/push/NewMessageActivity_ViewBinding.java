/*
 * Wires NewMessageActivity's annotated views and its click handler. The constructor looks up each
 * view by id, assigns the activity's fields, and attaches listeners that send both buttons to the
 * single onClick, which tells them apart by id. unbind reverses this, clearing the fields and
 * detaching the listeners.
 */
package com.common.push;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.login.R;

public class NewMessageActivity_ViewBinding implements Unbinder {
    private NewMessageActivity target;

    /**
     * The two button views are kept so unbind can detach their listeners.
     */
    private View view2131296521;
    private View view2131296520;

    public NewMessageActivity_ViewBinding(NewMessageActivity target) {
        // Without an explicit root, the whole window's decor view is searched, so this must run
        // after the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    public NewMessageActivity_ViewBinding(final NewMessageActivity target, View source) {
        this.target = target;

        View view;
        // Title and content ids come from the login module's R, the buttons from the base module's
        // R and the divider from the main module's, matching the activity's annotations.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, com.common.base.R.id.btn_check_now, "field 'btnCheckNow' and method 'onClick'");
        target.btnCheckNow = Utils.castView(view, com.common.base.R.id.btn_check_now, "field 'btnCheckNow'", Button.class);
        view2131296521 = view;
        // ButterKnife's debouncing listener ignores repeated clicks in quick succession, then
        // calls the activity's onClick between tracing hooks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, com.common.base.R.id.btn_check_later, "field 'btnCheckLater' and method 'onClick'");
        target.btnCheckLater = Utils.castView(view, com.common.base.R.id.btn_check_later, "field 'btnCheckLater'", Button.class);
        view2131296520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.line2 = Utils.findRequiredView(source, com.obnerio.main.R.id.line2, "field 'line2'");
    }

    @Override
    public void unbind() {
        NewMessageActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.btnCheckNow = null;
        target.btnCheckLater = null;
        target.line2 = null;

        view2131296521.setOnClickListener(null);
        view2131296521 = null;
        view2131296520.setOnClickListener(null);
        view2131296520 = null;
    }
}
