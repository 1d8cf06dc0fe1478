/*
 * Binds a StatmentActivity to its views by putting the title TextView into the activity's tvTitle
 * field. It also gives the back view a debounced click listener that calls the activity's
 * no-argument onClick inside click-event instrumentation calls. The one-argument constructor
 * searches the window's decor view. unbind clears the field and the listener, and a second call
 * throws IllegalStateException.
 */
package com.obnerio.statment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class StatmentActivity_ViewBinding implements Unbinder {
    private StatmentActivity target;
    /**
     * Kept so unbind can remove the listener it attached.
     */
    private View ivBackView;
    public StatmentActivity_ViewBinding(StatmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StatmentActivity_ViewBinding(final StatmentActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // findRequiredView throws if source has no iv_back, so a layout without it fails at
        // binding time instead of at the first click.
        ivBackView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        StatmentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the bindings as cleared, which is what makes a repeated
        // unbind throw.
        this.target = null;

        target.tvTitle = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;

    }
}
