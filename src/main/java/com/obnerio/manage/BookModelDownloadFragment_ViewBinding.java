/*
 * Binds the fragment's views by id and sends clicks on the select-all icon, its label and the
 * download button to the fragment's onClick, wrapping each call in the click instrumentation
 * hooks. The constructor fills the fragment's fields from the source view and keeps each clickable
 * view in a field of its own, so unbind can detach the listeners later. unbind clears those fields
 * and listeners and can run only once, because the target is set to null.
 */
package com.obnerio.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class BookModelDownloadFragment_ViewBinding implements Unbinder {
    private BookModelDownloadFragment target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View view2131427960;
    private View view2131428799;
    private View view2131427591;

    @UiThread
    public BookModelDownloadFragment_ViewBinding(final BookModelDownloadFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks the id or the view has another type, naming the field in the
        // message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_all_check, "field 'ivAllCheck' and method 'onClick'");
        target.ivAllCheck = Utils.castView(view, R.id.iv_all_check, "field 'ivAllCheck'", ImageView.class);
        view2131427960 = view;
        // Ignores a repeat tap that arrives before the current one is done, so a double tap does
        // not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fragment's onClick makes these hook calls as well, so they run nested around
                // each click.
                NBSActionInstrumentation.onClickEventEnter(p0, this);//统计单击
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_check, "field 'tvAllCheck' and method 'onClick'");
        target.tvAllCheck = Utils.castView(view, R.id.tv_all_check, "field 'tvAllCheck'", TextView.class);
        view2131428799 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);//统计单击
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.downloadAll, "field 'downloadAll' and method 'onClick'");
        target.downloadAll = Utils.castView(view, R.id.downloadAll, "field 'downloadAll'", Button.class);
        view2131427591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);//统计单击
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tvNotHasDownload = Utils.findRequiredViewAsType(source, R.id.tv_not_has_download, "field 'tvNotHasDownload'", TextView.class);
        target.groupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'groupBottom'", Group.class);
        target.tvSdcardSpace = Utils.findRequiredViewAsType(source, R.id.tv_sdcard_space, "field 'tvSdcardSpace'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookModelDownloadFragment target = this.target;
        // A second unbind fails here, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ivAllCheck = null;
        target.tvAllCheck = null;
        target.downloadAll = null;
        target.tvNotHasDownload = null;
        target.groupBottom = null;
        target.tvSdcardSpace = null;

        // Removes the listeners so the views no longer hold a reference back to the fragment.
        view2131427960.setOnClickListener(null);
        view2131427960 = null;
        view2131428799.setOnClickListener(null);
        view2131428799 = null;
        view2131427591.setOnClickListener(null);
        view2131427591 = null;
    }
}
