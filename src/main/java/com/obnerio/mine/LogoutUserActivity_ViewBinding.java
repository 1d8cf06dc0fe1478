/*
 * Connects LogoutUserActivity's four views to its fields and sets click listeners on three of
 * them. The logout button and the back icon both go to onClick(View), which tells them apart by
 * id. The checkbox goes to the no-argument onClick() overload. unbind reverses every assignment
 * and listener, and a second call throws.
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
import com.obnerio.course.widget.ScrollBottomWebView;

public class LogoutUserActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private LogoutUserActivity target;

    private View viewLogoutUserBtn;
    private View viewCheck;
    private View viewBack;

    /**
     * Searches from the window's decor view, so the content view must already be set.
     */
    public LogoutUserActivity_ViewBinding(LogoutUserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LogoutUserActivity_ViewBinding(final LogoutUserActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ScrollBottomWebView.class);
        // The logout button serves as both a field and a click target; castView checks that it
        // really is a TextView, and the lookup throws if the id is missing.
        view = Utils.findRequiredView(source, R.id.logout_user_btn, "field 'logoutUserBtn' and method 'onClick'");
        target.logoutUserBtn = Utils.castView(view, R.id.logout_user_btn, "field 'logoutUserBtn'", TextView.class);
        viewLogoutUserBtn = view;
        // The debouncing listener ignores repeat taps until the first has been handled, so the
        // confirmation page is not opened twice. The listener is attached regardless of the
        // clickable flag that checkCanClick later toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The checkbox is routed to the overload without parameters, so the clicked view is not
        // passed on.
        view = Utils.findRequiredView(source, R.id.im_check, "field 'imCheck' and method 'onClick'");
        target.imCheck = Utils.castView(view, R.id.im_check, "field 'imCheck'", ImageView.class);
        viewCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The back icon gets only a listener, with no field, and shares onClick(View) with the
        // logout button.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Clears all four fields and removes all three listeners, leaving the activity's views
     * unreferenced by this binding.
     */
    @Override
    public void unbind() {
        LogoutUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.webView = null;
        target.logoutUserBtn = null;
        target.imCheck = null;

        viewLogoutUserBtn.setOnClickListener(null);
        viewLogoutUserBtn = null;
        viewCheck.setOnClickListener(null);
        viewCheck = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
