/*
 * Shows candidates in a RecyclerView and binds each row's icon tint, pause marker, number and
 * name. Taps on a row go to a listener along with the tapped candidate. The adapter itself is the
 * click listener for every item view. It finds the candidate through the position stored as the
 * item view's tag at bind time, so the tags and dataSource must stay in step.
 */
package com.tortetec.exam.teacher.module.invigilate.room;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CandidateAdapter<T>
        extends RecyclerView.Adapter<CandidateAdapter.CandidateVH<T>>
        implements View.OnClickListener {

    private OnCandidateClickedListener<T> listener;

    /**
     * Held by reference, and null counts as zero items. Replace it through setDataSource so the
     * rows are redrawn.
     */
    private List<ICandidate<T>> dataSource;

    public CandidateAdapter(OnCandidateClickedListener<T> listener) {
        this.listener = listener;
    }

    public void setDataSource(List<ICandidate<T>> dataSource) {
        this.dataSource = dataSource;
        // Redraws every row, because no per-item diff is done.
        notifyDataSetChanged();
    }

    @Override
    public CandidateVH<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invigilate_candidate, parent, false);
        CandidateVH<T> holder = new CandidateVH<T>(view);
        // One shared listener serves all rows. The row is identified by the tag set in
        // onBindViewHolder, not by the holder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CandidateVH<T> holder, int position) {
        ICandidate<T> candidate = this.dataSource.get(position);
        // Stored as a boxed Integer and read back by onClick. A recycled holder gets its new
        // position here.
        holder.itemView.setTag(position);
        holder.bind(candidate);
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the click for instrumentation, with the listener call
        // between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The tag is the position at the last bind, e.g. a row bound at 3 yields
        // dataSource.get(3).
        int index = (int) v.getTag();
        ICandidate<T> candidate = this.dataSource.get(index);
        if (this.listener != null) {
            this.listener.onCandidateClicked(candidate);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface OnCandidateClickedListener<T> {

        void onCandidateClicked(ICandidate<T> candidate);
    }

    static class CandidateVH<T> extends RecyclerView.ViewHolder {

        private final ImageView ivIcon;
        private final ImageView ivPausing;
        private final TextView tvDisplayNumber;
        private final TextView tvName;

        public CandidateVH(View itemView) {
            super(itemView);
            this.ivIcon = itemView.findViewById(R.id.ivIcon);
            this.ivPausing = itemView.findViewById(R.id.ivPausing);
            this.tvDisplayNumber = itemView.findViewById(R.id.tvDisplayNumber);
            this.tvName = itemView.findViewById(R.id.tvName);
        }

        public void bind(ICandidate<T> candidate) {
            // Resolves the candidate's color resource id to a color and applies it as the icon's
            // tint.
            ivIcon.setImageTintList(ColorStateList.valueOf(itemView.getContext().getResources().getColor(candidate.tintColor())));
            if(candidate.isPausing()){
                this.ivPausing.setVisibility(View.VISIBLE);
            } else {
                // Set in both branches because holders are reused across rows.
                this.ivPausing.setVisibility(View.GONE);
            }
            this.tvDisplayNumber.setText(candidate.displayNumber());
            this.tvName.setText(candidate.candidateName());
        }
    }
}
