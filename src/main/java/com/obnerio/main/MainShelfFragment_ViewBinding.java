/*
 * Fills the fragment's view fields from the root view it is given and puts a debounced listener
 * that forwards to MainShelfFragment.onClick on each id in CLICKS. clickViews holds those views in
 * the same order as CLICKS, so the listeners can be removed later. After unbind has run, the
 * fields and target are null and any further unbind throws.
 */
package com.obnerio.main;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the shelf's list, search box, empty and network-error views, and sends the taps of search,
 * scan, activate, clear and the warning bar to onClick. unbind reverses both.
 */
public class MainShelfFragment_ViewBinding implements Unbinder {
    /**
     * Five ids reach onClick; iv_persion, tv_active and im_clear are bound as fields too.
     */
    private static final int[] CLICKS = {R.id.btn_search, R.id.iv_persion, R.id.tv_active, R.id.im_clear,
            R.id.bg_warning};

    private MainShelfFragment target;
    private final View[] clickViews = new View[CLICKS.length];

    /**
     * This is the only constructor, so the caller must supply the fragment's root view.
     */
    public MainShelfFragment_ViewBinding(final MainShelfFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is absent or names a view of another type, so the layout
        // must contain all nine views.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivPersion = Utils.findRequiredViewAsType(source, R.id.iv_persion, "field 'ivPersion'", ImageView.class);
        target.tvActive = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tvActive'", TextView.class);
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.searchInput, "field 'searchInput'", AutoCompleteTextView.class);
        target.imClear = Utils.findRequiredViewAsType(source, R.id.im_clear, "field 'imClear'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.groupNetwordError = Utils.findRequiredViewAsType(source, R.id.group_network_error, "field 'groupNetwordError'", Group.class);
        for (int i = 0; i < CLICKS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICKS[i], "method 'onClick'");
            // Debounced so that taps landing before the first one has been handled do not reach
            // onClick again.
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
        MainShelfFragment target = this.target;
        // A null target means unbind already ran, so a double unbind fails here rather than going
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.ivPersion = null;
        target.tvActive = null;
        target.searchInput = null;
        target.imClear = null;
        target.refreshLayout = null;
        target.llEmpty = null;
        target.tvEmpty = null;
        target.groupNetwordError = null;
        // Detaching each listener lets the views stop holding the fragment through the anonymous
        // listeners.
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
