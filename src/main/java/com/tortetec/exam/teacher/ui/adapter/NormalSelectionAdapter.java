/*
 * Single-choice list in which each option row shows its text, plus a check mark when it matches
 * selectedOption. One listener, the adapter itself, serves every row: bind stores the row position
 * as a view tag and the tap reads it back. A tap records the new option, rebinds the old and new
 * rows and reports the choice to OnItemSelectedListener. setClickable can turn taps off.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.ui.activity.NormalSelectionActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NormalSelectionAdapter extends RecyclerView.Adapter<NormalSelectionAdapter.SelectionViewHolder>
        implements View.OnClickListener {

    // 状态变量
    private List<NormalSelectionActivity.Option> options = new ArrayList<>();
    /**
     * -1 means no selected row has been bound yet. Only onBindViewHolder sets it, so after a tap
     * it still points at the old row until the new row is rebound.
     */
    private int selectedPosition = -1;
    private NormalSelectionActivity.Option selectedOption;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean clickable = true;

    public NormalSelectionAdapter(List<NormalSelectionActivity.Option> options, NormalSelectionActivity.Option selectedOption, OnItemSelectedListener onItemSelectedListener) {
        // The options are copied into the adapter's own list, so later changes to the caller's
        // list do not reach it.
        this.options.clear();
        this.options.addAll(options);
        this.selectedOption = selectedOption;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setClickable(boolean enable) {
        clickable = enable;
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal_selection, parent, false);
        SelectionViewHolder selectionViewHolder = new SelectionViewHolder(view);
        selectionViewHolder.layoutContent.setOnClickListener(this);
        return selectionViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position) {
        NormalSelectionActivity.Option option = options.get(position);
        // Options are matched by comparing uniqueKey values with ==, not by being the same object,
        // so a selectedOption built elsewhere still marks its row.
        boolean selected = selectedOption != null && option.uniqueKey() == selectedOption.uniqueKey();
        if (selected) {
            selectedPosition = holder.getAdapterPosition();
        }
        // onClick reads this tag back to find which option was tapped.
        holder.layoutContent.setTag(position);
        holder.bind(option, selected);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // When taps are off the handler returns early, but it still calls the exit and tracking
        // hooks so that every enter call is paired.
        if (!clickable) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int postion = (int) v.getTag();
        selectedOption = options.get(postion);
        // Example: with row 2 selected, a tap on row 5 rebinds row 2, which clears its mark, and
        // row 5, which marks it. Rebinding row 5 then sets selectedPosition to 5.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        notifyItemChanged(postion);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedOption);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    static class SelectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvContent;
        public final ImageView ivSelected;
        public final View layoutContent;

        public SelectionViewHolder(View root) {
            super(root);
            tvContent = (TextView) root.findViewById(R.id.tvContent);
            ivSelected = (ImageView) root.findViewById(R.id.ivSelected);
            layoutContent = root.findViewById(R.id.layoutContent);
        }

        /**
         * A selected row gets blue text and a visible check icon. Any other row gets black text,
         * and its icon is removed from the layout with GONE.
         */
        public void bind(NormalSelectionActivity.Option option, boolean selected) {
            tvContent.setText(option.content());
            if (selected) {
                tvContent.setTextColor(Color.parseColor("#22aafe"));
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                tvContent.setTextColor(Color.parseColor("#000000"));
                ivSelected.setVisibility(View.GONE);
            }
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(NormalSelectionActivity.Option selectedOption);
    }
}
