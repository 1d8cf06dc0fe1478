/*
 * Shows courses as cards with cover, name, description, teacher, class and an ended badge. A list
 * entry whose type is 2 is not a course but the "no more" placeholder: getItemViewType maps it to
 * the placeholder layout and binding leaves it alone, so the caller marks the end of the list by
 * adding such an entry. Both view types share one ViewHolder class. A click on a course card looks
 * up the entry at the current layout position and hands it to the listener; setData stores the
 * list without notifying.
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
import com.rw.learning.platform.model.CourseBean;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter view-type ids, distinct from the bean type value 2 that selects the placeholder.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    private List<CourseBean> mData = new ArrayList<>();
    private OnItemClickListener<CourseBean> mOnItemClickListener;
    private Context mContext;

    public CourseAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CourseBean> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener<CourseBean> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null if viewType matches neither constant; getItemViewType returns only these two.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_course_adapter_item, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            holder = viewHolder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        CourseBean index = mData.get(position);
                        mOnItemClickListener.onItemClick(position, index, v);
                    }
                }
            });
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_not_more_resource, parent, false);
            // The placeholder layout is wrapped in the course ViewHolder, whose lookups find
            // nothing there; binding never reaches those fields because type-2 entries are
            // skipped.
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 数据类型为 2 的条目显示"没有更多"的占位布局
        if (mData.get(position).getType() != 2) {
            ViewHolder h = (ViewHolder) holder;
            h.bookName.setText(mData.get(position).getName());
            h.tvDesc.setText(mData.get(position).getDescription());
            // A blank teacher or class name still shows its label with nothing after it, so a null
            // adduser gives "教师: " rather than "教师: null".
            h.tvTeacherName.setText(String.format("教师: %s", TextUtils.isEmpty(mData.get(position).getAdduser()) ? "" : mData.get(position).getAdduser()));
            h.tvClassName.setText(String.format("班级: %s", TextUtils.isEmpty(mData.get(position).getClassname()) ? "" : mData.get(position).getClassname()));

            Utils.showImage(mData.get(position).getCoverpath(), R.mipmap.course_bg_default, R.mipmap.course_bg_default, h.bookCover);
            // Status "2" shows the ended badge; any other status, including null, hides it.
            if (TextUtils.equals(mData.get(position).getStatus(), "2")) {
                h.imEndingClass.setVisibility(View.VISIBLE);
            } else {
                h.imEndingClass.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; placeholder entries are counted like courses.
        return (mData != null && mData.size() != 0) ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder is chosen from the data entry itself, so it appears wherever the caller
        // placed it in the list.
        int type = mData.get(position).getType();
        if (2 == type) {
            return TYPE_NOT_HAS_LOAD_MORE;
        } else {
            return TYPE_ITEM;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;
        /**
         * 教师
         */
        TextView tvTeacherName;
        /**
         * 班级
         */
        TextView tvClassName;
        TextView tvDesc;

        /**
         * 课程结束
         */
        ImageView imEndingClass;

        public ViewHolder(View convertView) {
            super(convertView);
            bookCover = (ImageView) convertView.findViewById(R.id.iv_course_cover);
            bookName = (TextView) convertView.findViewById(R.id.tv_course_name);
            tvTeacherName = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
            tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            imEndingClass = (ImageView) convertView.findViewById(R.id.im_ending_class);
        }
    }
}
