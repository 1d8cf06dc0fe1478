/*
 * Shows book resources as rows of icon, name and count, each row read by position from the list
 * given to setmData.
 */
package com.obnerio.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.main.R;
import com.obnerio.main.bean.BookResourceBean;

import java.util.ArrayList;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceHolder> {
    /**
     * Stays null until setmData is called, and getItemCount reports 0 in that case, so no row is
     * bound.
     */
    private ArrayList<BookResourceBean> mData;

    public void setmData(ArrayList<BookResourceBean> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public ResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so full-width, wrap-content layout parameters are
        // set explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_resource_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceHolder holder, int position) {
        BookResourceBean resourceBean = mData.get(position);
        // nameId is a string resource id resolved through the row's resources, and resourceId is
        // the drawable resource id shown as the icon.
        String name = holder.itemView.getResources().getString(resourceBean.nameId);
        System.out.println("namme:" + name);
        holder.tvResources.setText(name);
        holder.imResources1.setImageResource(resourceBean.resourceId);
        holder.tvCount.setText(resourceBean.resourceCount);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ResourceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_resources_1)
        ImageView imResources1;
        @BindView(R.id.tv_resources)
        TextView tvResources;
        @BindView(R.id.tv_count)
        TextView tvCount;

        /**
         * ButterKnife.bind fills the three annotated fields through the matching binding class.
         */
        ResourceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
