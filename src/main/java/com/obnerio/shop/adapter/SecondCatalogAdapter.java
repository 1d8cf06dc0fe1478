/*
 * Shows CatalogInfo names as selectable rows and reports taps to a listener. Each row's click
 * handler, attached once per holder, records the tapped name in selectCatalogName.
 * onBindViewHolder then compares that name against every row's name to choose selected or plain
 * styling. Before any tap, position 0 is styled as selected.
 */
package com.obnerio.shop.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.shop.model.CatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SecondCatalogAdapter extends RecyclerView.Adapter<SecondCatalogAdapter.CatalogViewHolder> {


    private List<CatalogInfo> mData = new ArrayList<>();
    private OnItemClickListener<CatalogInfo> mOnItemClickListener;
    /**
     * Name of the last tap passed to the listener, null at start. Rows are matched by name, so
     * every row sharing it is drawn selected.
     */
    private String selectCatalogName = null;

    /**
     * Swaps the list reference only; nothing here notifies the adapter, so the caller must trigger
     * a refresh.
     */
    public void setmData(List<CatalogInfo> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener<CatalogInfo> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the layout root's own layout_ attributes are not
        // applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_second_catalog, null);
        final CatalogViewHolder holder = new CatalogViewHolder(view);
        view.setOnClickListener((View v) -> {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position != -1) {
                    // Only a tap on a name other than the recorded one updates the selection and
                    // reaches the listener. Nothing here rebinds rows, so the new highlight
                    // appears only when the caller refreshes the adapter.
                    if (!StringUtils.equals(selectCatalogName, mData.get(position).getName())) {
                        selectCatalogName = mData.get(position).getName();
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                }
                // Runs on every tap, including ignored ones and those made with no listener set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CatalogViewHolder holder, int position) {
        String name = mData.get(position).getName();
        holder.name.setText(name);
        // Until a name is recorded, position 0 is styled as selected; after that the highlight
        // follows the recorded name.
        if(StringUtils.isEmpty(selectCatalogName)) {
            if (position ==0) {
                holder.name.setTextColor(holder.name.getResources().getColor(R.color.white));
                holder.name.setBackgroundResource(R.drawable.second_catalog_item_select_background);
            } else {
                holder.name.setTextColor(Color.BLACK);
                holder.name.setBackgroundResource(R.drawable.second_catalog_item_background);
            }
        } else {
            if (StringUtils.equals(selectCatalogName, name)) {
                holder.name.setTextColor(holder.name.getResources().getColor(R.color.white));
                holder.name.setBackgroundResource(R.drawable.second_catalog_item_select_background);
            } else {
                holder.name.setTextColor(Color.BLACK);
                holder.name.setBackgroundResource(R.drawable.second_catalog_item_background);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Guards against a null list set through setmData.
        return mData == null ? 0 : mData.size();
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        CatalogViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }
}
