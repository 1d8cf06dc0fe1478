/*
 * Looks up the back image and the list view of AnswerExamineActivity by resource id and assigns
 * them to its fields; the lookup fails with an error naming the field if a view is missing or of
 * the wrong type. unbind clears both fields.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

public class AnswerExamineActivity_ViewBinding<T extends AnswerExamineActivity> implements Unbinder {
    protected T target;
    public AnswerExamineActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.backImage = Utils.findRequiredViewAsType(source, R.id.titlebar_leftimage, "field 'backImage'", ImageView.class);

        target.listView = Utils.findRequiredViewAsType(source, R.id.examine_list, "field 'listView'", ListView.class);

    }

    @Override
    public void unbind() {
        T target = this.target;
        // this.target is nulled at the end of unbind, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.backImage = null;
        target.listView = null;

        this.target = null;
    }
}
