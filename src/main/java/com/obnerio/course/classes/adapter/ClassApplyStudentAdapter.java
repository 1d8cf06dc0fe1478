/*
 * Position n of the list is mData[n] with no offset, which is why the heading needs its own bean
 * at index 0. A tap passes the position, the bean and the tapped view, so the listener tells
 * accept from deny by the view.
 */
package com.obnerio.course.classes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassApplyBean;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests to join a class. Row 0 is the list's heading (the screen puts a blank bean there);
 * each other row shows the student with accept and deny buttons, which report their own view.
 */
public class ClassApplyStudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private List<ClassApplyBean> mData = new ArrayList<>();
    private OnItemClickListener<ClassApplyBean> mOnItemClickListener;

    public void setData(List<ClassApplyBean> data) {
        // Keeps the caller's list itself and does not notify, so the caller must call
        // notifyDataSetChanged after setting or changing it.
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener<ClassApplyBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the heading, and an empty list has no rows at all, not even the
        // heading.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEAD) {
            // The heading holder is an empty anonymous subclass because ViewHolder is abstract.
            // The heading needs no fields and no binding.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.coursea_item_class_apply_head, parent, false)) {
            };
        }
        final ApplyHolder holder = new ApplyHolder(inflater.inflate(R.layout.coursea_item_class_apply, parent, false));
        View.OnClickListener click = v -> {
            // The position is read when the tap happens, so a recycled holder reports the row it
            // currently shows.
            int position = holder.getLayoutPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position, mData.get(position), v);
            }
        };
        holder.accept.setOnClickListener(click);
        holder.deny.setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The heading holder is skipped, so mData[0] is never read for display.
        if (holder instanceof ApplyHolder) {
            ClassApplyBean bean = mData.get(position);
            ((ApplyHolder) holder).name.setText(bean.getRealname() + " (" + bean.getUsername() + ")");
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ApplyHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View accept;
        final View deny;

        ApplyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
            accept = view.findViewById(R.id.iv_accept);
            deny = view.findViewById(R.id.iv_deny);
        }
    }
}
