/*
 * Looks up each required view of the activity's layout and stores it in the activity's fields,
 * then puts a debounced click listener that forwards to MainActivity.onClick on each id in CLICKS.
 * clickViews keeps those views index for index with CLICKS, so unbind can detach the listeners.
 * unbind also nulls every field and drops target, after which a further call fails.
 */
package com.obnerio.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's drawer and tab views and sends the clicks of the four tabs and the scan
 * button to onClick. unbind() releases them and may run only once.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Six ids go to onClick: the four tab areas plus the scan icon and label, which are also bound
     * as fields; adding an id here is enough, since clickViews is sized from this array.
     */
    private static final int[] CLICKS = {R.id.v_click_shelf, R.id.v_click_buy, R.id.v_click_aux, R.id.v_click_scan,
            R.id.iv_scan, R.id.tv_scan};
    private MainActivity target;
    private final View[] clickViews = new View[CLICKS.length];

    public MainActivity_ViewBinding(MainActivity target) {
        // Searches the whole window, through its decor view, for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        target.idDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'idDrawerLayout'", DrawerLayout.class);
        target.ivShelf = Utils.findRequiredViewAsType(source, R.id.iv_shelf, "field 'ivShelf'", ImageView.class);
        target.tvShelf = Utils.findRequiredViewAsType(source, R.id.tv_shelf, "field 'tvShelf'", TextView.class);
        target.ivActive = Utils.findRequiredViewAsType(source, R.id.iv_active, "field 'ivActive'", ImageView.class);
        target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
        target.ivAux = Utils.findRequiredViewAsType(source, R.id.iv_aux, "field 'ivAux'", ImageView.class);
        target.tvAux = Utils.findRequiredViewAsType(source, R.id.tv_aux, "field 'tvAux'", TextView.class);
        for (int i = 0; i < CLICKS.length; i++) {
            // findRequiredView throws if the id is missing from source, so every id in CLICKS must
            // exist in the layout.
            clickViews[i] = Utils.findRequiredView(source, CLICKS[i], "method 'onClick'");
            // The debouncing listener drops extra taps that land before the main thread has
            // finished handling the first, so one double tap does not run onClick twice.
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of touching the fields again.
        this.target = null;
        target.idDrawerLayout = null;
        target.ivShelf = null;
        target.tvShelf = null;
        target.ivActive = null;
        target.tvActive = null;
        target.ivScan = null;
        target.tvScan = null;
        target.ivAux = null;
        target.tvAux = null;
        // Removing each listener lets the views stop referring to the activity through the
        // anonymous listeners.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
