/*
 * Lists the classes of a course, each row showing the class name, its member count, a divider, and
 * either an ended label or a link for viewing the class code. A row click reports only the
 * position to one listener, while a code-link click looks up the class, writes into it the course
 * name given with setOnCodeClickListener, and passes it to a second listener. setData stores the
 * list without notifying the RecyclerView.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.ClassBean;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClassBean> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener<ClassBean> mOnItemClickListener;
    private OnItemClickListener<ClassBean> mCodeClickListener;
    /**
     * Course name copied into each ClassBean handed to the code-click listener.
     */
    private String mCourseName;

    public ClassAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ClassBean> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener<ClassBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCodeClickListener(OnItemClickListener<ClassBean> listener, String courseName) {
        mCodeClickListener = listener;
        mCourseName = courseName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_course_manager_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = holder.getPosition();
                if (mOnItemClickListener != null) {
                    // The listener receives the position with a null item, so it has to look the
                    // class up itself.
                    mOnItemClickListener.onItemClick(position, null, v);
                }
            }
        });
        holder.tvLookCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getPosition();
                if (mCodeClickListener != null) {
                    ClassBean classBean = mData.get(position);
                    // This changes the bean inside mData itself, so the course name stays on that
                    // list entry afterwards.
                    classBean.setCourseName(mCourseName);
                    mCodeClickListener.onItemClick(position, classBean, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        // Binding is skipped for a null list or for a position beyond its end.
        if (mData != null && mData.size() > position) {
            ClassBean bean = mData.get(position);
            holder.className.setText(bean.getName());
            // The divider is hidden on the last row only: with 4 classes, positions 0 to 2 show it
            // and position 3 hides it.
            if (position == mData.size() - 1) {
                holder.driver.setVisibility(View.GONE);
            } else {
                holder.driver.setVisibility(View.VISIBLE);
            }

            // Status "2" shows the ended label and hides the code link; INVISIBLE rather than GONE
            // keeps the link's space, so the row layout does not shift.
            if (TextUtils.equals(bean.getStatus(), "2")) {
                holder.tvEndingClass.setVisibility(View.VISIBLE);
                holder.tvLookCode.setVisibility(View.INVISIBLE);
            } else {
                holder.tvEndingClass.setVisibility(View.GONE);
                // For any other status the code link appears only when the class type is 0.
                if (bean.getType() == 0) {
                    holder.tvLookCode.setVisibility(View.VISIBLE);
                } else {
                    holder.tvLookCode.setVisibility(View.INVISIBLE);
                }
            }

            // The count view is measured while holding a five-character placeholder and fixed to
            // that width before the real count is set, so the count column keeps the same width in
            // every row.
            holder.count.setText("11111");
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.count.measure(w, h);
            int width = holder.count.getMeasuredWidth();
            holder.count.setWidth(width);
            holder.count.setText(bean.getMembercount());
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView className;
        TextView count;
        TextView tvLookCode;
        ImageView driver;
        TextView tvEndingClass;

        public MyViewHolder(View view) {
            super(view);
            className = (TextView) view.findViewById(R.id.tv_class_name);
            driver = (ImageView) view.findViewById(R.id.driver);
            tvLookCode = (TextView) view.findViewById(R.id.tv_look_code);
            count = (TextView) view.findViewById(R.id.tv_count);
            tvEndingClass = (TextView) view.findViewById(R.id.tv_end_time);
        }
    }
}
