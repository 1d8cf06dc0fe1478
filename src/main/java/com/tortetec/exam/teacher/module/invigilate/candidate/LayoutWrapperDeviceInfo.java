/*
 * Shows a candidate's device text and a scrolling list of pause entries. update hides the whole
 * section when there is nothing to show; otherwise it hides or shows the text part and the list
 * part independently. One Adapter is created in the constructor and given a new list on each
 * update, and PauseInfoViewHolder binds one IPauseInfo per row.
 */
package com.tortetec.exam.teacher.module.invigilate.candidate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;

import java.util.List;

public class LayoutWrapperDeviceInfo {
    private final View root;
    private final TextView tvDeviceInfo;
    private final TextView tvDeviceDesc;
    private final LinearLayout layoutPauseInfo;
    /**
     * Created once and reused; each update swaps its list instead of building a new adapter.
     */
    private final Adapter adapter;

    public LayoutWrapperDeviceInfo(View root) {
        this.adapter = new Adapter();
        this.root = root;
        this.tvDeviceInfo = root.findViewById(R.id.tvDeviceInfo);
        this.tvDeviceDesc = root.findViewById(R.id.tvDeviceDesc);
        this.layoutPauseInfo = root.findViewById(R.id.layoutPauseInfo);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerViewPauseInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(this.adapter);

        // Hidden until update finds device information.
        this.root.setVisibility(View.GONE);
    }

    public void update(IDeviceInfo input){
        if (input == null || !input.hasDeviceInfo()){
            this.root.setVisibility(View.GONE);
            return;
        }
        this.root.setVisibility(View.VISIBLE);
        final List<IPauseInfo> pauseInfos = input.pauseInfo();
        final String deviceInfo = input.deviceInfo();
        // Null or empty device text hides both the text and its description label together.
        if (deviceInfo == null || deviceInfo.isEmpty()){
            tvDeviceInfo.setVisibility(View.GONE);
            tvDeviceDesc.setVisibility(View.GONE);
        } else {
            tvDeviceInfo.setVisibility(View.VISIBLE);
            tvDeviceDesc.setVisibility(View.VISIBLE);
            tvDeviceInfo.setText(input.deviceInfo());
        }
        // An empty pause list only hides the section; the adapter keeps the list from the previous
        // update until a non-empty one replaces it.
        if (pauseInfos == null || pauseInfos.isEmpty()){
            layoutPauseInfo.setVisibility(View.GONE);
        } else {
            layoutPauseInfo.setVisibility(View.VISIBLE);
            adapter.setDataSource(pauseInfos);
        }
        // Puts the text view in the selected state, which a TextView needs for marquee scrolling
        // when its layout enables it.
        tvDeviceInfo.setSelected(true);
    }

    public interface IDeviceInfo{

        boolean hasDeviceInfo();

        String deviceInfo();

        List<IPauseInfo> pauseInfo();
    }

    public interface IPauseInfo{

        String orderNumber();

        String pauseTime();

        String pauseDuration();
    }

    /**
     * Treats a null list as zero rows, so the RecyclerView can be set up before the first update.
     */
    private static class Adapter extends RecyclerView.Adapter<PauseInfoViewHolder>{
        private List<IPauseInfo> dataSource;

        /**
         * The list is held by reference, and notifyDataSetChanged rebinds all rows.
         */
        public void setDataSource(List<IPauseInfo> dataSource){
            this.dataSource = dataSource;
            notifyDataSetChanged();
        }

        @Override
        public PauseInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invigilate_candidate_pause_info, parent, false);
            return new PauseInfoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PauseInfoViewHolder holder, int position) {
            // Rows map one-to-one to list positions.
            holder.bind(dataSource.get(position));
        }

        @Override
        public int getItemCount() {
            return dataSource == null ? 0 : dataSource.size();
        }
    }

    /**
     * Caches the three row text views so binding does not repeat findViewById.
     */
    static class PauseInfoViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvOrderNumber;
        private final TextView tvPauseTime;
        private final TextView tvPauseDuration;

        public PauseInfoViewHolder(View itemView) {
            super(itemView);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvPauseTime = itemView.findViewById(R.id.tvPauseTime);
            tvPauseDuration = itemView.findViewById(R.id.tvPauseDuration);
        }

        public void bind(IPauseInfo input){
            tvOrderNumber.setText(input.orderNumber());
            tvPauseTime.setText(input.pauseTime());
            tvPauseDuration.setText(input.pauseDuration());
        }
    }
}
