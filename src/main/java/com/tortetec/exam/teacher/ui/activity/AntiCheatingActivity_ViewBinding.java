/*
 * Binds AntiCheatingActivity's back image, routing its clicks through a debouncing listener into
 * the activity's onClick, and binds the list view by type. unbind clears both fields, detaches the
 * click listener and nulls the target, so calling it twice throws.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class AntiCheatingActivity_ViewBinding<T extends AntiCheatingActivity> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can still remove the listener after the target's backImage field is cleared.
     */
    private View backImageClickView;


    public AntiCheatingActivity_ViewBinding(T target, View source) {
        this.target = target;

       // Finding the view and casting it in separate steps keeps the plain view for the listener;
       // the message names the field and the method in case the view is missing.
       View   view= Utils.findRequiredView(source, R.id.titlebar_leftimage, "field 'backImage' and method 'onClick'");
        target.backImage = Utils.castView(view, R.id.titlebar_leftimage, "field 'backImage'", ImageView.class);
        backImageClickView=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's onClick calls these hooks again, so each click enters and exits
                // twice.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The list has no bound click method, so a typed lookup is enough.
        target.listView = Utils.findRequiredViewAsType(source, R.id.anti_cheat_list, "field 'listView'", ListView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // this.target is nulled at the end of unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.backImage = null;
        target.listView = null;
        // Removing the listener stops later taps from reaching the activity after unbinding.
        backImageClickView.setOnClickListener(null);
        backImageClickView=null;

        this.target = null;
    }
}
