/*
 * Connects LogoutComfirmActivity's three display views to its fields and routes clicks on the
 * decline and agree buttons to its onClick(View), which switches on the id. The two button views
 * are also held here so unbind can detach their listeners and clear every field it set.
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

public class LogoutComfirmActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call uses this to fail fast.
     */
    private LogoutComfirmActivity target;

    private View viewNotAgree;
    private View viewAgree;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public LogoutComfirmActivity_ViewBinding(LogoutComfirmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView lookup throws if the id is missing from the layout, so a layout change
     * that drops one of these views fails at bind time instead of later.
     */
    public LogoutComfirmActivity_ViewBinding(final LogoutComfirmActivity target, View source) {
        this.target = target;

        View view;
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.not_agree, "method 'onClick'");
        viewNotAgree = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so a quick double tap on agree sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onClick(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.agree, "method 'onClick'");
        viewAgree = view;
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
     * Detaches the listeners and nulls the target's fields so the views are no longer reachable
     * from this binding.
     */
    @Override
    public void unbind() {
        LogoutComfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHead = null;
        target.tvUser = null;
        target.tvNotice = null;

        viewNotAgree.setOnClickListener(null);
        viewNotAgree = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
    }
}
