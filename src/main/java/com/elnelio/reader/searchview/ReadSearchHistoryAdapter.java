/*
 * Shows saved search-history entries in a RecyclerView, one row per SearchHistoryBean with its
 * text and a delete icon. Each row reports taps on the whole row, and on the delete icon
 * separately, to one OnItemClickListener. The position and the bean from the current list are
 * passed along, and the listener decides what a click or a delete does.
 */
package com.elnelio.reader.searchview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.entities.SearchHistoryBean;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadSearchHistoryAdapter extends RecyclerView.Adapter<ReadSearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Starts empty so counts work before setmData is called; setmData may later store null, which
     * getItemCount treats as zero rows.
     */
    private List<SearchHistoryBean> mData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Only swaps the reference; no notify call is made here, so the caller has to refresh the
     * RecyclerView.
     */
    public void setmData(List<SearchHistoryBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params are set by hand to fill the width and wrap the
        // height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_read_search_history_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final HistoryViewHolder holder = new HistoryViewHolder(view);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The adapter position is checked against NO_POSITION and the list size, so a tap
                // that lands during a removal, or after the list shrank, is ignored.
                int pos = holder.getAdapterPosition();
                if (null != onItemClickListener && pos != RecyclerView.NO_POSITION && null != mData && pos < mData.size()) {
                    onItemClickListener.onItemDeleteClick(v, pos, mData.get(pos));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Uses the position of the row as currently drawn and passes the bean at that
                // index.
                int pos = holder.getLayoutPosition();
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, pos, mData.get(pos));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Only the text is bound here; both click listeners were attached once in
        // onCreateViewHolder and look up the position at tap time.
        holder.tvName.setText(mData.get(position).getSearchHistory());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return null == mData ? 0 : mData.size();
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        HistoryViewHolder(View view) {
            super(view);
            // Fills tvName and ivDelete from the row view through the binding class shown above.
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, SearchHistoryBean data);

        void onItemDeleteClick(View v, int position, SearchHistoryBean data);
    }
}
