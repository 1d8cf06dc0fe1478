/*
 * Each view id is looked up under the given root and stored in a MainActivity field, and the tab
 * views are also kept in tabViews so that unbind can detach their listeners later. The binding
 * holds the activity until unbind, which clears that reference and every field it set, so one
 * binding can be unbound once.
 */
package com.common.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the tab bar of MainActivity (icons, labels, the new-item marks and the dimming frame) and
 * sends the five tab taps to onClick. unbind reverses both.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * The order here matches tabViews index by index. Each id is looked up as a required view, so
     * a layout that lacks one fails the binding.
     */
    private static final int[] TABS = {R.id.view_add_value, R.id.view_questions, R.id.view_gobuy,
            R.id.view_course, R.id.view_mine};

    private MainActivity target;
    /**
     * Sized from TABS. It exists only so that unbind can reach the views whose listeners were set.
     */
    private final View[] tabViews = new View[TABS.length];

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the decor view, so the ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        target.imageAddValue = Utils.findRequiredViewAsType(source, R.id.image_add_value, "field 'imageAddValue'", ImageView.class);
        target.imageQuestions = Utils.findRequiredViewAsType(source, R.id.image_questions, "field 'imageQuestions'", ImageView.class);
        target.imageGobuy = Utils.findRequiredViewAsType(source, R.id.image_gobuy, "field 'imageGobuy'", ImageView.class);
        target.imageCourse = Utils.findRequiredViewAsType(source, R.id.image_course, "field 'imageCourse'", ImageView.class);
        target.imageMine = Utils.findRequiredViewAsType(source, R.id.image_mine, "field 'imageMine'", ImageView.class);
        target.tvAddValue = Utils.findRequiredViewAsType(source, R.id.tv_add_value, "field 'tvAddValue'", TextView.class);
        target.tvGobuy = Utils.findRequiredViewAsType(source, R.id.tv_gobuy, "field 'tvGobuy'", TextView.class);
        target.tvQuestions = Utils.findRequiredViewAsType(source, R.id.tv_questions, "field 'tvQuestions'", TextView.class);
        target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
        target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
        target.tvNewBuy = Utils.findRequiredViewAsType(source, R.id.tvNewBuy, "field 'tvNewBuy'", TextView.class);
        target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tvNewVersion, "field 'tvNewVersion'", TextView.class);
        target.mainContentFrameNoClick = Utils.findRequiredViewAsType(source, R.id.main_content_frame_no_click, "field 'mainContentFrameNoClick'", FrameLayout.class);
        for (int i = 0; i < TABS.length; i++) {
            // ButterKnife puts this text in its error when the id is not found.
            tabViews[i] = Utils.findRequiredView(source, TABS[i], "method 'onClick'");
            // All five tabs call the same target.onClick, which receives the tapped View.
            // ButterKnife's debouncing listener drops taps that follow too closely.
            tabViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, which also makes any later call fail.
        this.target = null;
        target.imageAddValue = null;
        target.imageQuestions = null;
        target.imageGobuy = null;
        target.imageCourse = null;
        target.imageMine = null;
        target.tvAddValue = null;
        target.tvGobuy = null;
        target.tvQuestions = null;
        target.tvCourse = null;
        target.tvMine = null;
        target.tvNewBuy = null;
        target.tvNewVersion = null;
        target.mainContentFrameNoClick = null;
        for (int i = 0; i < tabViews.length; i++) {
            // After this, the tab views no longer call back into the activity.
            tabViews[i].setOnClickListener(null);
            tabViews[i] = null;
        }
    }
}
