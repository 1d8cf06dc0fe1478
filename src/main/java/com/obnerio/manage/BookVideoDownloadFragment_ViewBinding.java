/*
 * Wires the fragment's views and clicks. Each view field is looked up from the inflated layout by
 * id and cast to its declared type. The three click targets forward to the fragment's single
 * onClick, wrapped in an extra instrumentation enter and exit that nests around the one inside
 * onClick. unbind nulls every field and detaches the listeners, and may run only once.
 */
package com.obnerio.manage;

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

public class BookVideoDownloadFragment_ViewBinding implements Unbinder {
    private BookVideoDownloadFragment target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the target's
     * fields are cleared.
     */
    private View ivAllCheckClick;
    private View tvAllCheckClick;
    private View downloadAllClick;

    public BookVideoDownloadFragment_ViewBinding(final BookVideoDownloadFragment target, View source) {
        this.target = target;

        // The required lookups throw if an id is missing from the layout, so a layout change fails
        // at bind time rather than later.
        target.recyclerView =  Utils.findRequiredViewAsType(source,R.id.recyclerView,"field 'recyclerView'", RecyclerView.class);
        View ivAllCheck = Utils.findRequiredView(source, R.id.iv_all_check, "field 'ivAllCheck' and method 'onClick'");
        target.ivAllCheck =  Utils.castView(ivAllCheck,R.id.iv_all_check,"field 'ivAllCheck'", ImageView.class);
        ivAllCheckClick = ivAllCheck;
        // The debouncing listener ignores repeat clicks until its re-enable runs on the main
        // thread, so a double tap does not reach onClick twice.
        ivAllCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                target.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View tvAllCheck = Utils.findRequiredView(source, R.id.tv_all_check, "field 'tvAllCheck' and method 'onClick'");
        target.tvAllCheck =  Utils.castView(tvAllCheck,R.id.tv_all_check,"field 'tvAllCheck'", TextView.class);
        tvAllCheckClick = tvAllCheck;
        tvAllCheck.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                target.onClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tvNotHasDownload = Utils.findRequiredViewAsType(source,R.id.tv_not_has_download,"field 'tvNotHasDownload'", TextView.class);
        target.groupBottom =  Utils.findRequiredViewAsType(source,R.id.group_bottom,"field 'groupBottom'", Group.class);
        target.tvSdcardSpace =  Utils.findRequiredViewAsType(source,R.id.tv_sdcard_space,"field 'tvSdcardSpace'",TextView.class);
        View downloadAll =  Utils.findRequiredView(source,R.id.downloadAll,"field 'downloadAll' and method 'onClick'");
        target.downloadAll =  Utils.castView(downloadAll,R.id.downloadAll,"field 'downloadAll'", Button.class);
        downloadAllClick = downloadAll;
        downloadAll.setOnClickListener(new DebouncingOnClickListener() {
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
        BookVideoDownloadFragment target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.ivAllCheck = null;
        target.tvAllCheck = null;
        target.tvNotHasDownload = null;
        target.groupBottom = null;
        target.tvSdcardSpace = null;
        target.downloadAll = null;
        // Removing the listeners drops their references to the fragment from views that may
        // outlive it.
        ivAllCheckClick.setOnClickListener(null);
        ivAllCheckClick = null;
        tvAllCheckClick.setOnClickListener(null);
        tvAllCheckClick = null;
        downloadAllClick.setOnClickListener(null);
        downloadAllClick = null;
    }
}
