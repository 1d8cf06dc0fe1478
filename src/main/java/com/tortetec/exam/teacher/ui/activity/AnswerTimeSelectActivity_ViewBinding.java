/*
 * Binds AnswerTimeSelectActivity's five views by id and routes clicks on the back image, custom
 * button and confirm button into the activity's single onClick, which switches on the view id. The
 * three clickable views are kept so unbind can detach their listeners. unbind then clears every
 * view field and the target.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 答题时间选择
 */
public class AnswerTimeSelectActivity_ViewBinding<T extends AnswerTimeSelectActivity> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;
    /**
     * Kept apart from the target's fields, which unbind nulls first, so their listeners can still
     * be removed afterwards.
     */
    private View   backImageClickView;
    private View   zdyClickView;
    private View   qdClickView;


    public AnswerTimeSelectActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // Looking up and casting in two steps keeps the plain view for the listener; the
        // description string names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.titlebar_leftimage, "field 'backImage' and method 'onClick'");
        target.backImage = Utils.castView(view, R.id.titlebar_leftimage, "field 'backImage'", ImageView.class);
        backImageClickView = view;
        // Butter Knife's debouncing listener drops rapid repeated clicks before passing one to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's onClick also calls the enter and exit hooks itself, so each click
                // passes through them twice.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        view = Utils.findRequiredView(source, R.id.titlebar_zdy, "field 'textZdy' and method 'onClick'");
        target.textZdy = Utils.castView(view, R.id.titlebar_zdy, "field 'textZdy'", TextView.class);
        zdyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The list and the edit field take no click handler, so they are bound by type only.
        target.answerTimeSelectListView = Utils.findRequiredViewAsType(source, R.id.answer_time_select_list, "field 'answerTimeSelectListView'", ListView.class);
        target.zdyTimeName = Utils.findRequiredViewAsType(source, R.id.zdy_time_name, "field 'zdyTimeName'", EditText.class);

        view = Utils.findRequiredView(source, R.id.titlebar_qd, "field 'textQd' and method 'onClick'");
        target.textQd = Utils.castView(view, R.id.titlebar_qd, "field 'textQd'", TextView.class);
        qdClickView = view;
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
        T target = this.target;
        // A second unbind throws, because this.target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.backImage = null;
        target.textZdy = null;
        target.answerTimeSelectListView = null;
        target.zdyTimeName = null;
        target.textQd = null;

        // Detaching the listeners stops the views from calling the activity's onClick after
        // unbinding.
        backImageClickView.setOnClickListener(null);
        backImageClickView = null;
        zdyClickView.setOnClickListener(null);
        zdyClickView = null;
        qdClickView.setOnClickListener(null);
        qdClickView = null;

        this.target = null;
    }
}
