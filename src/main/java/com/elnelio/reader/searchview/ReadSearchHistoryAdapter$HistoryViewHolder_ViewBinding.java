/*
 * Binds a search-history row's name text and delete icon into a HistoryViewHolder, and clears them
 * again. The constructor looks up both views by id in the given source view, and each must exist
 * with the stated type. unbind nulls both references and the stored target.
 */
package com.elnelio.reader.searchview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obnerio.reader.R;

public class ReadSearchHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
    private ReadSearchHistoryAdapter.HistoryViewHolder target;

    public ReadSearchHistoryAdapter$HistoryViewHolder_ViewBinding(ReadSearchHistoryAdapter.HistoryViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReadSearchHistoryAdapter.HistoryViewHolder target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.ivDelete = null;
    }
}
