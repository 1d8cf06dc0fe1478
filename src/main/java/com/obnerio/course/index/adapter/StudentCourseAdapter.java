/*
 * Binds a student's course list to a RecyclerView. Each row shows the course name, the adding
 * user, the class and a badge with the sum of six unread counts. A bean whose type is 2 becomes a
 * no-more footer that has no listeners and no bound data. Two optional listeners are wired once
 * per holder: one for a tap on the row and one for the discussion view.
 */
package com.obnerio.course.index.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses a student studies: name, teacher, class and the number of unread items; a tap opens
 * the course, the discussion link opens its discussion. A bean of type 2 is the no-more footer.
 */
public class StudentCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view-type ids for RecyclerView; they are not the bean's own type values, so bean
     * type 2 is mapped onto TYPE_NOT_HAS_LOAD_MORE explicitly.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_NOT_HAS_LOAD_MORE = 2;
    /**
     * Starts as an empty list, but setData may replace it with null; getItemCount guards against
     * that, so no other method is called on a null list.
     */
    private List<CourseBean> mData = new ArrayList<>();
    private OnItemClickListener<CourseBean> mOnItemClickListener;
    private OnItemClickListener<CourseBean> mOnNoticeMeItemClickListener;

    /**
     * The list is held by reference and nothing is refreshed here, so the caller has to notify the
     * adapter after setting or changing the data.
     */
    public void setData(List<CourseBean> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener<CourseBean> listener) {
        mOnItemClickListener = listener;
    }

    public void setmOnNoticeMeItemClickListener(OnItemClickListener<CourseBean> listener) {
        mOnNoticeMeItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A footer bean takes part in positions and counts like any other entry, so callers append
        // it to the same list, usually as the last item.
        return mData.get(position).getType() == 2 ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            return new NoMoreViewHolder(inflater.inflate(R.layout.view_not_more_resource, parent, false));
        }
        final CourseHolder holder = new CourseHolder(inflater.inflate(R.layout.coursea_item_student_course, parent, false));
        // The position is read when the click happens, not when the holder is created, so one
        // listener stays correct as the holder is rebound to other rows.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            // Both listeners are optional; with none set, a tap does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, mData.get(position), v);
            }
        });
        holder.discuss.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (mOnNoticeMeItemClickListener != null) {
                mOnNoticeMeItemClickListener.onItemClick(position, mData.get(position), v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (!(holder instanceof CourseHolder)) {
            return;
        }
        CourseBean bean = mData.get(position);
        CourseHolder courseHolder = (CourseHolder) holder;
        courseHolder.name.setText(bean.getName());
        courseHolder.teacher.setText(bean.getAdduser());
        courseHolder.className.setText(bean.getClassname());
        // The badge total is the sum of all six per-kind unread counts, for example 2 slides + 0
        // papers + 1 picture + 0 videos + 0 models + 3 PDFs = 6.
        int unread = bean.getPptreadcount() + bean.getPaperreadcount() + bean.getPicreadcount()
                + bean.getVidreadcount() + bean.getModelreadcount() + bean.getPdfreadcount();
        courseHolder.notRead.setText(String.valueOf(unread));
        // A total of zero or less hides the badge entirely instead of showing 0.
        courseHolder.notRead.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and no view type is asked for.
        return mData == null ? 0 : mData.size();
    }

    static class CourseHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView teacher;
        final TextView className;
        final TextView notRead;
        final View discuss;

        CourseHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_course_name);
            teacher = view.findViewById(R.id.tv_teacher_name);
            className = view.findViewById(R.id.tv_class_name);
            notRead = view.findViewById(R.id.tv_not_read);
            discuss = view.findViewById(R.id.tv_discuss);
        }
    }
}
