/*
 * Connects the model-manage screen's views to the fields and click handler of ModelManageActivity,
 * looking them up either under the activity's window decor view or under a given root view. Five
 * views (the right-hand title action, the all-check icon, the delete-all button, the back icon and
 * the all-check text) send their clicks to the single target.onClick, so that method must tell
 * them apart by view. Each click is wrapped in enter and exit instrumentation calls. unbind must
 * be called at most once; it clears the fields it set and detaches every listener it attached.
 */
package com.obnerio.modelmanage;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.main.R;

public class ModelManageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses the null value to detect a second call.
     */
    private ModelManageActivity target;

    /**
     * Views that received click listeners are kept here so unbind can detach them, including
     * iv_back and tv_all_check, which are never stored on the activity.
     */
    private View rightClickView;
    private View ivAllCheckClickView;
    private View deleteAllClickView;
    private View ivBackClickView;
    private View tvAllCheckClickView;

    public ModelManageActivity_ViewBinding(ModelManageActivity target) {
        // Uses the decor view as the search root, so every id below must be present somewhere in
        // the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public ModelManageActivity_ViewBinding(final ModelManageActivity target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw when the id is missing, and the quoted
        // description is used in that error message; a layout without one of these ids fails here
        // at bind time.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        View view;
        // The view is looked up once and then used both as the typed field and as the click
        // source, which is why it goes through castView and not findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.rightview, "field 'rightview' and method 'onClick'");
        target.rightview = Utils.castView(view, R.id.rightview, "field 'rightview'", TextView.class);
        rightClickView = view;
        // A debouncing listener drops repeat clicks that arrive before the one already handled has
        // finished, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The enter and exit calls bracket the handler, so any exception thrown by
                // target.onClick skips the exit call.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_all_check, "field 'ivAllCheck' and method 'onClick'");
        target.ivAllCheck = Utils.castView(view, R.id.iv_all_check, "field 'ivAllCheck'", ImageView.class);
        ivAllCheckClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.deleteGroup = Utils.findRequiredViewAsType(source, R.id.delete_group, "field 'deleteGroup'", Group.class);
        target.tvSdcardSpace = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_space, "field 'tvSdcardSpace'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'onClick'");
        target.deleteAll = Utils.castView(view, R.id.delete_all, "field 'deleteAll'", Button.class);
        deleteAllClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The back icon and the all-check text are bound only for their clicks and have no field
        // on the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_check, "method 'onClick'");
        tvAllCheckClickView = view;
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
        ModelManageActivity target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so the activity is no longer held even if a
        // later step throws.
        this.target = null;

        target.tvTitle = null;
        target.rightview = null;
        target.recyclerView = null;
        target.ivAllCheck = null;
        target.deleteGroup = null;
        target.tvSdcardSpace = null;
        target.deleteAll = null;

        // Removing the listeners breaks the link from the views back to this binding and, through
        // the captured target, to the activity.
        rightClickView.setOnClickListener(null);
        rightClickView = null;
        ivAllCheckClickView.setOnClickListener(null);
        ivAllCheckClickView = null;
        deleteAllClickView.setOnClickListener(null);
        deleteAllClickView = null;
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        tvAllCheckClickView.setOnClickListener(null);
        tvAllCheckClickView = null;
    }
}
