/*
 * Renders each HomeClassBean as a row of the class-item layout: class name, student count with a
 * suffix, and an action button whose text is set in code, with the date view hidden. A tap on the
 * button passes the row's position to the ItemClick given at construction, and the caller acts on
 * it. setDatas keeps the caller's list and getDatas returns that same object, so both sides share
 * and can change one list.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.HomeClassBean;
import com.tortetec.exam.teacher.entity.ItemClick;

import java.util.ArrayList;
import java.util.List;

/** The classes linked to the teacher; the button unlinks one (after the fragment asks). */
public class HomeClassAdapter extends RecyclerView.Adapter<HomeClassAdapter.MyViewHolder> {
    private final Context context;
    private final ItemClick itemClick;
    /**
     * Starts empty. Setting null later gives zero rows through getItemCount, so onBindViewHolder
     * is never reached with it.
     */
    private List<HomeClassBean> datas = new ArrayList<>();

    public HomeClassAdapter(Context context, ItemClick itemClick) {
        this.context = context;
        this.itemClick = itemClick;
    }

    public List<HomeClassBean> getDatas() {
        return datas;
    }

    /** Keeps the given list itself; call notifyDataSetChanged afterwards. */
    public void setDatas(List<HomeClassBean> datas) {
        this.datas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.examt_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final HomeClassBean item = datas.get(position);
        // Set to GONE on every bind, so a recycled holder never shows the date view.
        holder.date.setVisibility(View.GONE);
        holder.name.setText(item.getClassName());
        // The count is joined to the suffix as text, with no parsing or formatting.
        holder.info.setText(item.getStuNum() + "人");
        holder.action.setText("解除关联");
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position: the list may wrap this adapter with a header row.
                itemClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;
        final TextView action;
        final TextView date;

        MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so later binds reuse these views without new lookups.
            name = view.findViewById(R.id.examt_item_name);
            info = view.findViewById(R.id.examt_item_info);
            action = view.findViewById(R.id.examt_item_action);
            date = view.findViewById(R.id.examt_item_date);
        }
    }
}
