/*
 * Butter Knife binding that, when constructed, looks up the pull-to-refresh layout and the search
 * background view by id in the source view and writes them into the activity's fields. unbind
 * clears them again. It must be created after the layout is inflated, and unbind may be called
 * only once.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.view.View;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetec.exam.teacher.R;

/** Assigns the bound view fields of SelectClassPeopleNumActivity from the inflated layout by id. */
public class SelectClassPeopleNumActivity_ViewBinding implements Unbinder {
    private SelectClassPeopleNumActivity target;

    public SelectClassPeopleNumActivity_ViewBinding(SelectClassPeopleNumActivity target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if the id is missing or the view has
        // another type, so a broken layout fails at bind time.
        target.refush = Utils.findRequiredViewAsType(source, R.id.refush, "field 'refush'", PtrClassicFrameLayout.class);
        target.search_bg_view = Utils.findRequiredView(source, R.id.search_bg_view, "field 'search_bg_view'");
    }

    @Override
    public void unbind() {
        SelectClassPeopleNumActivity target = this.target;
        // A second unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refush = null;
        target.search_bg_view = null;
    }
}
