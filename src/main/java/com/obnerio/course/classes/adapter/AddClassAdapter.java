/*
 * Shows a list of classes as rows, each with the class name, a count and one of three check icons.
 * setData stores the list and redraws everything. The click handler is set once when a row view is
 * created, and it reads the row's position only at click time. Each time a row is bound, its icon
 * is chosen again from the item's isAdd, flag and checked state.
 */
package com.obnerio.course.classes.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.course.R;
import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddClassAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

    /**
     * Starts as an empty list so the adapter shows nothing before setData; setData may later store
     * null, which getItemCount treats as zero rows.
     */
    private List<ClassInfo> classData = new ArrayList<>();
    private OnItemClickListener<ClassInfo> mOnItemClickListener;


    /**
     * Keeps the caller's list itself, not a copy, and shows it. Changes the caller makes later
     * appear after the next notify call.
     */
    public void setData(List<ClassInfo> data) {
        this.classData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<ClassInfo> listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_add_class, parent, false);

        final MyViewHolder holder = new  MyViewHolder(view);

        // Bound once per created view, not per bind, so the position is read at click time and a
        // recycled holder reports the item it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                // NO_POSITION comes up while a layout is pending, such as right after
                // notifyDataSetChanged; skipping it keeps get from being called with -1.
                if(mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position, classData.get(position), v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.count.setText(classData.get(position).getCount());
        viewHolder.className.setText(classData.get(position).getClassname());

        // The first match wins: isAdd gives the disabled icon even when flag is "1" or checked is
        // set. For example, isAdd false, flag "0" and checked true give the checked icon.
        if(classData.get(position).isAdd()){
            viewHolder.checkBox.setImageResource(R.mipmap.icon_check_disable);
        } else if(classData.get(position).getFlag().equals("1")||classData.get(position).isChecked()){
            viewHolder.checkBox.setImageResource(R.mipmap.icon_checked);
        }else{
            viewHolder.checkBox.setImageResource(R.mipmap.icon_checkbox);
        }

    }

    @Override
    public int getItemCount() {
        return classData == null || classData.size() == 0 ? 0 : classData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder  {

        TextView className;
        TextView count;
        ImageView checkBox;


        public MyViewHolder(View view) {
            super(view);
            className = (TextView) view.findViewById(R.id.tv_classname);
            count = (TextView) view.findViewById(R.id.tv_count);
            checkBox = (ImageView) view.findViewById(R.id.im_checkbox);
        }
    }

}
