/*
 * Binds AddGroupActivity's views and click handler. The constructor finds each required view by
 * id, casts it into the activity's fields and wires the edit, commit and back views to the
 * activity's onClick; unbind reverses all of it. The click views are kept in fields so their
 * listeners can be removed later.
 */
package com.obnerio.course.courseware.study;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;

public class AddGroupActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private AddGroupActivity target;

    private View buttonEditClickView;
    private View buttonCommitClickView;
    private View tvBackClickView;

    public AddGroupActivity_ViewBinding(AddGroupActivity target) {
        // With no explicit source, views are looked up in the activity window's decor view, which
        // holds the whole view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public AddGroupActivity_ViewBinding(final AddGroupActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
        target.groupToast = Utils.findRequiredViewAsType(source, R.id.group_toast, "field 'groupToast'", Group.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.bottomButton = Utils.findRequiredView(source, R.id.bottom_button, "field 'bottomButton'");
        // The edit button is both a bound field and a click source, so it is found once and then
        // cast to TextView; a missing view or wrong type throws.
        view = Utils.findRequiredView(source, R.id.button_edit, "field 'buttonEdit' and method 'onClick'");
        target.buttonEdit = Utils.castView(view, R.id.button_edit, "field 'buttonEdit'", TextView.class);
        buttonEditClickView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so one tap
        // runs onClick once, wrapped in the tracing enter and exit hooks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                target.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_commit, "field 'buttonCommit' and method 'onClick'");
        target.buttonCommit = Utils.castView(view, R.id.button_commit, "field 'buttonCommit'", TextView.class);
        buttonCommitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                target.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The back view is only a click source and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.tvBack, "method 'onClick'");
        tvBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                target.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because target is already null. Otherwise the fields are cleared
        // so the activity holds no views, and the listeners are removed so the views no longer
        // point back to the activity.
        AddGroupActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.tvRight = null;
        target.groupToast = null;
        target.recyclerView = null;
        target.bottomButton = null;
        target.buttonEdit = null;
        target.buttonCommit = null;

        buttonEditClickView.setOnClickListener(null);
        buttonEditClickView = null;
        buttonCommitClickView.setOnClickListener(null);
        buttonCommitClickView = null;
        tvBackClickView.setOnClickListener(null);
        tvBackClickView = null;
    }
}
