/*
 * Binds FullScreenQRCodeActivity's image and AutoFitTextView fields, and sends taps on the layout
 * view to its no-argument onClick. It keeps that view so that unbind can detach the listener. The
 * one-argument constructor binds against the activity window's decor view.
 */
package com.obnerio.course.index;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.AutoFitTextView;

public class FullScreenQRCodeActivity_ViewBinding implements Unbinder {
    private FullScreenQRCodeActivity target;

    private View view2131428478;

    public FullScreenQRCodeActivity_ViewBinding(FullScreenQRCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FullScreenQRCodeActivity_ViewBinding(final FullScreenQRCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. It throws if the id is missing or
        // the view has another type.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", AutoFitTextView.class);
        view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
        view2131428478 = view;
        // The clicked view is ignored, because onClick takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        FullScreenQRCodeActivity target = this.target;
        // Works only once: target is set to null here, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
        target.tv = null;

        view2131428478.setOnClickListener(null);
        view2131428478 = null;
    }
}
