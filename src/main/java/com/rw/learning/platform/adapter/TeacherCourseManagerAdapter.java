/*
 * Shows a teacher's courses as rows, each with its own nested list of classes, plus a footer row
 * for any entry whose type is 2. getItemViewType maps each CourseBean to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the course
 * rows. Tapping a class row runs a single-login check and, on success, opens ReleaseCourseActivity
 * with that class's details. Taps on a course row or on a class code go to listeners set from
 * outside, and the list held here is the caller's own list, passed in through setData.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.common.SingleLoginCheck;
import com.rw.learning.platform.model.ClassBean;
import com.rw.learning.platform.model.CourseBean;
import com.rw.learning.platform.ui.activities.ReleaseCourseActivity;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_ITEM = 2;
    private final static int TYPE_NOT_HAS_LOAD_MORE = 1;

    private List<CourseBean> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener<CourseBean> mOnItemClickListener;
    /**
     * Handed to every nested ClassAdapter together with the course name, so class-code taps in any
     * course reach the same caller.
     */
    private OnItemClickListener<ClassBean> mCodeClickListener;

    public TeacherCourseManagerAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<CourseBean> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setCodeClickListener(OnItemClickListener<ClassBean> listener) {
        mCodeClickListener = listener;
    }

    /**
     * Stores the reference only and does not notify the RecyclerView, so the caller triggers a
     * refresh afterwards for the rows to change.
     */
    public void setData(List<CourseBean> data) {
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_course_manager_title_item, parent, false);
            holder = new MyViewHolder(v);
            // Final copy for the anonymous listener; the position is read at click time through
            // getLayoutPosition, so it follows the row if rows have shifted since creation.
            final MyViewHolder finalHolder = holder;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = finalHolder.getLayoutPosition();
                    if (null != mOnItemClickListener) {
                        // Only the position and the clicked view reach the listener; the data
                        // argument is always null, so the listener looks the course up by
                        // position.
                        mOnItemClickListener.onItemClick(position, null, v);
                    }
                }
            });

        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_not_more_resource, parent, false);
            holder = new MyViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer entries (type 2) need no binding; every other entry gets TYPE_ITEM from
        // getItemViewType, which is why the cast to MyViewHolder holds here.
        if (mData.get(position).getType() != 2) {//判断itemType,完成binding的赋值
            MyViewHolder h = (MyViewHolder) holder;
            h.courseName.setText(mData.get(position).getName());

            h.tvDesc.setText(mData.get(position).getDescription());
            // The driver view is hidden only on the first row; both branches are set because
            // holders are recycled between positions.
            if (position == 0) {
                h.driver.setVisibility(View.GONE);
            } else {
                h.driver.setVisibility(View.VISIBLE);
            }

            // Captured for the nested class listener, whose own position parameter is the class
            // index, so it can still reach this course.
            final int clickPosition = position;
            Utils.showImage(mData.get(position).getCoverpath(), R.mipmap.course_bg_default, R.mipmap.course_bg_default, h.bookImg);
            // The management area shows only when the flag is "Y"; INVISIBLE rather than GONE
            // keeps its space, so rows keep the same layout either way.
            if (TextUtils.equals(mData.get(position).getFlag(), "Y")) {
                h.managerLL.setVisibility(View.VISIBLE);
            } else {
                h.managerLL.setVisibility(View.INVISIBLE);
            }
            //当前课程的班级列表
            if (null != mData.get(position).getClasslist() && mData.get(position).getClasslist().size() != 0) {
                h.recyclerView.setVisibility(View.VISIBLE);
                h.recyclerView.setFocusable(false);
                h.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ClassAdapter classAdapter = new ClassAdapter(mContext);
                classAdapter.setOnItemClickListener(new OnItemClickListener<ClassBean>() {
                    @Override
                    public void onItemClick(final int position, final ClassBean data, View view) {
                        // The check runs against the activity held by the application's
                        // current-activity reference; the three true flags are passed as they are.
                        SingleLoginCheck.singleLoginCheck(BaseApplication.getInstance().getmCurActivityRef().get(),
                                true, true, true,
                                new SingleLoginCheck.SingleLoginListener() {
                                    @Override
                                    public void success() {
                                        Intent intent = new Intent(mContext, ReleaseCourseActivity.class);
                                        intent.putExtra("className", mData.get(clickPosition).getClasslist().get(position).getName());
                                        intent.putExtra("classId", mData.get(clickPosition).getClasslist().get(position).getId());
                                        intent.putExtra("coursePrivID", mData.get(clickPosition).getClasslist().get(position).getCourseprivid());
                                        intent.putExtra("courseName", mData.get(clickPosition).getName());
                                        intent.putExtra("branchid", mData.get(clickPosition).getClasslist().get(position).getBranchid());
                                        intent.putExtra("circleid", mData.get(clickPosition).getClasslist().get(position).getCircleid());
                                        // isEnding is true only when the class status is "2";
                                        // isCreator is true only when the class creator equals the
                                        // logged-in user's name.
                                        intent.putExtra("isEnding",  TextUtils.equals(mData.get(clickPosition).getClasslist().get(position).getStatus(),"2"));
                                        intent.putExtra("isCreator", TextUtils.equals(mData.get(clickPosition).getClasslist().get(position).getCreator(),BaseApplication.getInstance().getLoginUserData().getUserName()));
                                        mContext.startActivity(intent);
                                    }
                                });
                    }
                });
                classAdapter.setData(mData.get(position).getClasslist());
                classAdapter.setOnCodeClickListener(mCodeClickListener, mData.get(position).getName());
                h.recyclerView.setAdapter(classAdapter);
            } else {
                // Courses with a null or empty class list hide the nested list entirely.
                h.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty data both give zero rows.
        return (null != mData && mData.size() != 0 ? mData.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {

        // The mapping crosses over: an entry of type 2 becomes TYPE_NOT_HAS_LOAD_MORE (value 1),
        // any other type becomes TYPE_ITEM (value 2); for example types 1, 1, 2 give two course
        // rows followed by one footer row.
        return (2 == mData.get(position).getType()) ? TYPE_NOT_HAS_LOAD_MORE : TYPE_ITEM;
    }

    /**
     * Holds the view lookups for a row; footer rows also get this holder, built from a different
     * layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;
        TextView tvDesc;
        RecyclerView recyclerView;
        LinearLayout managerLL;
        ImageView bookImg;
        ImageView driver;

        public MyViewHolder(View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.tv_course_name);
            recyclerView = itemView.findViewById(R.id.iRecyclerView);
            managerLL = itemView.findViewById(R.id.ll_manage);
            bookImg = itemView.findViewById(R.id.iv_course_cover);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            driver = itemView.findViewById(R.id.driver);
        }
    }
}
