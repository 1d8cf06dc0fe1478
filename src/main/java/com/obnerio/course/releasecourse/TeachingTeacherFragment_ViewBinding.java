/*
 * Looks up the fragment's views in a source view, stores them in its fields, and attaches click
 * listeners that forward to the fragment's onClick. Each clickable view is kept in its own field
 * so that unbind can later remove its listener. unbind also nulls every bound field on the
 * fragment, and a second call throws.
 */
package com.obnerio.course.releasecourse;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeachingTeacherFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a repeated call.
     */
    private TeachingTeacherFragment target;

    /**
     * These six views keep the click listeners; unbind needs them to detach those listeners.
     */
    private View view2131430277;
    private View view2131429587;
    private View view2131428101;
    private View view2131430281;
    private View view2131429564;
    private View view2131429792;

    /**
     * Each findRequired lookup throws when the id is missing or the type doesn't match, and names
     * the field in its message.
     */
    public TeachingTeacherFragment_ViewBinding(final TeachingTeacherFragment target, View source) {
        this.target = target;

        View view;
        target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        // This view is both a bound field and a click source, so it is stored twice.
        view = Utils.findRequiredView(source, R.id.v_click_add_teacher, "field 'vClickAddTeacher' and method 'onClick'");
        target.vClickAddTeacher = view;
        view2131430277 = view;
        // The debouncing listener filters rapid repeated clicks. Because the fragment's onClick
        // runs its own enter/exit hooks, each click is wrapped by them twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.imAdd = Utils.findRequiredViewAsType(source, R.id.im_add, "field 'imAdd'", ImageView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'tvComplete'", TextView.class);
        target.groupAddTeacher = Utils.findRequiredViewAsType(source, R.id.group_add_teacher, "field 'groupAddTeacher'", Group.class);
        target.groupDelete = Utils.findRequiredViewAsType(source, R.id.groupDelete, "field 'groupDelete'", Group.class);
        view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
        target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        view2131429587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.im_all_checkbox, "field 'imAllCheckbox' and method 'onClick'");
        target.imAllCheckbox = Utils.castView(view, R.id.im_all_checkbox, "field 'imAllCheckbox'", ImageView.class);
        view2131428101 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tvTeacherCount = Utils.findRequiredViewAsType(source, R.id.tv_teacher_count, "field 'tvTeacherCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_click_invite_teacher, "field 'vClickInviteTeacher' and method 'onClick'");
        target.vClickInviteTeacher = view;
        view2131430281 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // tvCancel and tv_all_check only get a listener; the fragment has no field for them.
        view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onClick'");
        view2131429564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_check, "method 'onClick'");
        view2131429792 = view;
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
        TeachingTeacherFragment target = this.target;
        // A second unbind fails loudly instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment's own null checks detect that the views are gone.
        target.tvLoginName = null;
        target.tvName = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.tvEmpty = null;
        target.vClickAddTeacher = null;
        target.imAdd = null;
        target.tvComplete = null;
        target.groupAddTeacher = null;
        target.groupDelete = null;
        target.tvDelete = null;
        target.imAllCheckbox = null;
        target.tvTeacherCount = null;
        target.vClickInviteTeacher = null;

        // Each anonymous listener holds the final target, so removing the listeners stops the
        // views from keeping the fragment reachable.
        view2131430277.setOnClickListener(null);
        view2131430277 = null;
        view2131429587.setOnClickListener(null);
        view2131429587 = null;
        view2131428101.setOnClickListener(null);
        view2131428101 = null;
        view2131430281.setOnClickListener(null);
        view2131430281 = null;
        view2131429564.setOnClickListener(null);
        view2131429564 = null;
        view2131429792.setOnClickListener(null);
        view2131429792 = null;
    }
}
