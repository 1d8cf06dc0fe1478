/*
 * Lists the classes of one course in a RecyclerView and always ends with one extra row for adding
 * a class. Positions below the data size get view type 0 and show the class name, member count,
 * ended state, a code icon and a notice badge. The position equal to the size gets type 1, and
 * clicking it opens AddClassActivity with fields of the CourseBean given to setData. Row clicks go
 * to the item listener, and icon clicks go to the code listener with the course name stamped onto
 * the bean.
 */
package com.obnerio.course.index.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.classes.AddClassActivity;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClassBean> mData = new ArrayList<>();
    private OnItemClickListener<ClassBean> mOnItemClickListener;
    private OnItemClickListener<ClassBean> mCodeClickListener;
    private String mCourseName;

    private CourseBean mCourseBean;

    /**
     * Both references are swapped without notifying, so the caller must trigger a refresh. The
     * CourseBean is read only when the add row is clicked, and it supplies the id, name, privilege
     * id and type passed to AddClassActivity.
     */
    public void setData(List<ClassBean> data, CourseBean courseBean) {
        mData = data;
        mCourseBean = courseBean;
    }

    public void setOnItemClickListener(OnItemClickListener<ClassBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The course name is kept so that a code click can copy it onto the clicked ClassBean before
     * handing the bean to the listener.
     */
    public void setOnCodeClickListener(OnItemClickListener<ClassBean> onCodeClickListener, String courseName) {
        mCodeClickListener = onCodeClickListener;
        mCourseName = courseName;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three classes, positions 0 to 2 take the default type 0 from the
        // superclass and position 3 returns 1 for the add row. With a null list, position 0 is the
        // add row.
        if (mData == null || position == mData.size()) return 1;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        if (i == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_course_manage_class_item, viewGroup, false);
            MyViewHolder holder = new MyViewHolder(rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The position is looked up when the click happens because the holder is
                    // reused for other rows.
                    int position = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mData.get(position), view);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            holder.tvLookCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    int position = holder.getLayoutPosition();
                    if (mCodeClickListener != null) {
                        ClassBean classBean = mData.get(position);
                        // This writes into the bean held in mData, so the course name stays on it
                        // after the click.
                        classBean.setCourseName(mCourseName);
                        mCodeClickListener.onItemClick(position, classBean, v);
                    }

                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return holder;
        } else if (1 == i) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_course_manage_class_item_add, viewGroup, false);
            AddClassViewHolder holder = new AddClassViewHolder(rootView);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Intent intent = new Intent(view.getContext(), AddClassActivity.class);
                    intent.putExtra("courseId", mCourseBean.getCourseid());
                    intent.putExtra("courseName", mCourseBean.getName());
                    intent.putExtra("Courseprivid", mCourseBean.getCourseprivid());
                    intent.putExtra("courseType", mCourseBean.getCoursetype());
                    // The create permission falls back to "Y" when the preference has never been
                    // stored.
                    intent.putExtra("permitCreateClass", PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("PermitCreateClass", "Y"));
                    view.getContext().startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return holder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof MyViewHolder) {
            MyViewHolder holder = (MyViewHolder) viewHolder;

            // Filling is skipped when the list is null or not longer than the position.
            if (mData != null && mData.size() > position) {

                ClassBean bean = mData.get(position);
                holder.tvClassName.setText(bean.getName());
                if (TextUtils.equals(bean.getStatus(), "2")) {//已结束
                    holder.tvEndTime.setVisibility(View.VISIBLE);
                    holder.tvLookCode.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvEndTime.setVisibility(View.GONE);
                    // Only class types 0, 2 and 4 show the code icon. Other types hide it with
                    // INVISIBLE, which keeps its space in the row.
                    if (bean.getType() == 0 || 2 == bean.getType() || 4 == bean.getType())
                        holder.tvLookCode.setVisibility(View.VISIBLE);
                    else holder.tvLookCode.setVisibility(View.INVISIBLE);
                }
                // The member count is shown in brackets followed by the 人 character, for example
                // "(12人)".
                holder.tvCount.setText(String.format("(%s人)", bean.getMembercount()));

                if (!StringUtils.isEmpty(mData.get(position).getNoticecount())) {
                    // A count that fails to parse stays 0 and hides the badge. Example: "7" shows
                    // 7, "150" shows "99+", and "abc" or "0" hides the badge.
                    int num = 0;
                    try {
                        num = Integer.parseInt(mData.get(position).getNoticecount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (num == 0) {
                        holder.tvNoticeMeCount.setVisibility(View.GONE);

                    } else {
                        if (num > 99) {
                            holder.tvNoticeMeCount.setText("99+");
                        } else {
                            holder.tvNoticeMeCount.setText(String.valueOf(num));
                        }
                        holder.tvNoticeMeCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tvNoticeMeCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list size to make room for the add row, and a null list
        // still yields that single row.
        return mData != null ? mData.size() + 1 : 1;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.tv_look_code)
        ImageView tvLookCode;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tvNoticeMeCount)
        TextView tvNoticeMeCount;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the add row. It has no bound fields, and its behaviour comes from the click handler
     * set in onCreateViewHolder.
     */
    static class AddClassViewHolder extends RecyclerView.ViewHolder {

        AddClassViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
