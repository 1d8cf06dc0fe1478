/*
 * Lists classes, plus one trailing "no more" row, in three view types: classes with a class code
 * use a layout with a code link, classes without one use a branch layout, and the extra last
 * position uses a footer layout. A code-link click passes the row position to
 * OpenQrcodeDialogListener, and a row click passes position and class to the item listener; the
 * footer has no listener and is never bound. setData stores the list without notifying the
 * RecyclerView.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ClassBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClassBean> classData = new ArrayList<>();
    private OnItemClickListener<ClassBean> mOnItemClickListener;


    /**
     * Called with the row position when a class's code link is tapped; nothing happens while it is
     * unset.
     */
    private OpenQrcodeDialogListener openQrcodeDialogListener;

    public void setOpenQrcodeDialogListener(OpenQrcodeDialogListener openQrcodeDialogListener) {
        this.openQrcodeDialogListener = openQrcodeDialogListener;
    }


    public void setmOnItemClickListener(OnItemClickListener<ClassBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(List<ClassBean> data) {
        classData = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list's end is the footer: with 3 classes, position 3 gets
        // type 3.
        if (position < classData.size()) {
            // A non-empty class code selects type 1, and an empty or null one selects type 2.
            if (!TextUtils.isEmpty(classData.get(position).getClasscode())) {
                return 1;
            } else {
                return 2;
            }
        }
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Stays null for any view type other than 1, 2 or 3, the only values getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == 1) {
            final ClassManagerAdapter.MyViewHolder holderClass;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_class_item, parent, false);
            holderClass = new ClassManagerAdapter.MyViewHolder(view);
            TextView tvLookCode = view.findViewById(R.id.tv_look_code);
            holder = holderClass;
            tvLookCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openQrcodeDialogListener != null) {
                        // The position is read when tapped, since the holder may have been rebound
                        // to another row.
                        openQrcodeDialogListener.openDialog(holderClass.getLayoutPosition());
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = holderClass.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position, classData.get(position), v);
                    }
                }
            });
        } else if (viewType == 2) {
            final ClassManagerAdapter.MyViewHolder holderClass;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_class_branch_item, parent, false);
            holderClass = new ClassManagerAdapter.MyViewHolder(view);
            holder = holderClass;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = holderClass.getLayoutPosition();
                        mOnItemClickListener.onItemClick(position, classData.get(position), v);
                    }
                }
            });
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            // The footer reuses MyViewHolder, whose view lookups may find nothing;
            // onBindViewHolder never reaches those fields because it skips positions past the
            // data.
            holder = new ClassManagerAdapter.MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer position equals classData.size(), so this check leaves it unbound.
        if (position < classData.size()) {
            MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.className.setText(classData.get(position).getName());
            // The count view is measured with a five-character placeholder and fixed to that width
            // before getCount is shown, keeping the count column the same width in every row.
            holder.count.setText("11111");
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.count.measure(w, h);
            int width = holder.count.getMeasuredWidth();
            holder.count.setWidth(width);

            if (TextUtils.equals(classData.get(position).getStatus(), "2")) {
                holder.tvEndingClass.setVisibility(View.VISIBLE);
                // tvLookCode is null when the inflated layout lacks that id, so each use is
                // guarded.
                if (holder.tvLookCode != null) {
                    holder.tvLookCode.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.tvEndingClass.setVisibility(View.GONE);
                if (holder.tvLookCode != null) {
                    // Outside status "2", the link is visible only when the class has a code,
                    // which is always the case for type 1 rows.
                    if (!TextUtils.isEmpty(classData.get(position).getClasscode())) {
                        holder.tvLookCode.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvLookCode.setVisibility(View.INVISIBLE);
                    }

                }
            }

            holder.count.setText(classData.get(position).getCount());
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so the footer never appears alone; otherwise one position
        // is added for the footer, so 3 classes give 4.
        return (classData == null || classData.size() == 0) ? 0 : classData.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView className;
        TextView count;
        TextView tvEndingClass;
        TextView tvLookCode;

        public MyViewHolder(View view) {
            super(view);
            className = view.findViewById(R.id.tv_classname);
            count = view.findViewById(R.id.tv_count);
            tvEndingClass = view.findViewById(R.id.tv_end_time);
            tvLookCode = view.findViewById(R.id.tv_look_code);
        }


    }

    public interface OpenQrcodeDialogListener {
        void openDialog(int position);
    }
}
