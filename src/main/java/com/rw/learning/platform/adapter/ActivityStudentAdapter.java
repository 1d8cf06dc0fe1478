/*
 * Shows a mixed feed of activities, where each bean's type picks a sign-in card, a discussion card
 * or a no-more-items footer. A sign-in card uses the bean's add, end and current times to decide
 * whether the sign-in is over and whether the user has signed. While the sign-in runs and the user
 * has not signed, the card starts a CountDownLayout that flips it to ended when the countdown
 * finishes. A discussion card shows the post text, author, reply count and an optional picture.
 * Taps on a card or its sign button go to one OnItemClickListener, and only the button tap passes
 * its view.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.PostListBean;
import com.rw.learning.platform.widget.CountDownLayout;
import com.rw.learning.utils.DateUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.List;

public class ActivityStudentAdapter extends RecyclerView.Adapter<ActivityStudentAdapter.ViewHolder> {
    private Context mContext;
    private List<PostListBean.DataBean> mData;
    private OnItemClickListener<PostListBean.DataBean> mOnItemClickListener;
    /**
     * setData raises this flag, and the first sign card bound afterwards that has a countdown
     * lowers it. So progress.setCount(0) runs once per new data set.
     */
    private boolean setCount = false;

    public ActivityStudentAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<PostListBean.DataBean> data) {
        this.mData = data;
        setCount = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type "sign" maps to 1, "no_more" to 3, and any other type, including null, to 2
        // (discussion).
        return "sign".equals(mData.get(position).getType()) ? 1 : ("no_more".equals(mData.get(position).getType()) ? 3 : 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        // Each type inflates its own layout. All of them use one ViewHolder class, so views absent
        // from a layout stay null and are read only by the type that has them.
        if (1 == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_student_sign, viewGroup, false);
            holder = new ViewHolder(view);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_discuss, viewGroup, false);
            holder = new ViewHolder(view);
        } else if (3 == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_not_more_resource, viewGroup, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final PostListBean.DataBean bean = mData.get(i);
        if (1 == getItemViewType(i)) {
            // The card title is the date of the add time followed by the sign-in label, with the
            // full time shown below it.
            viewHolder.tvSignName.setText(DateUtil.getYmdByTimeStr(bean.getAddTime()) + "签到");
            viewHolder.tvTime.setText((bean.getAddTime()));
            viewHolder.tvTeacher.setText(("教师：" + bean.getAddUser()));

            String nowTime = bean.getTimeNow();
            String endTime = bean.getEndTime();
            String startTime = bean.getAddTime();
            // allReduce is the full span from start to end and leftReduce is what remains from now
            // to end, both as DateUtil.reduceDate computes them. Both values feed the countdown
            // below.
            final long allReduce = DateUtil.reduceDate(endTime, startTime);
            final long leftReduce = DateUtil.reduceDate(endTime, nowTime);
            // When now is later than the end time, the sign-in is over. The button and countdown
            // are hidden, and only the signed or not-signed result shows.
            if (DateUtil.compareDate(bean.getTimeNow(), bean.getEndTime()) > 0) {
                viewHolder.tvState.setText(("已结束"));
                viewHolder.btn.setVisibility(View.GONE);
                viewHolder.progress.setVisibility(View.GONE);
                // A sign status of exactly "Y" counts as signed. Null or any other value is shown
                // as not signed, in red.
                if (null != bean.getSignStatus() && "Y".equals(bean.getSignStatus())) {
                    viewHolder.tvSignState.setText(("签到成功"));
                    viewHolder.tvSignState.setTextColor(ColorStateList.valueOf(0xFFF3A536));
                    viewHolder.tvSignState.setVisibility(View.VISIBLE);

                    viewHolder.btn.setVisibility(View.GONE);
                } else {
                    viewHolder.tvSignState.setText(("未签到"));
                    viewHolder.tvSignState.setTextColor(ColorStateList.valueOf(0xFFFF0000));
                    viewHolder.tvSignState.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tvState.setText(("进行中"));
                if (null != bean.getSignStatus() && "Y".equals(bean.getSignStatus())) {
                    viewHolder.tvSignState.setText(("签到成功"));
                    viewHolder.tvSignState.setTextColor(ColorStateList.valueOf(0xFFF3A536));
                    viewHolder.tvSignState.setVisibility(View.VISIBLE);

                    viewHolder.btn.setVisibility(View.GONE);
                    viewHolder.progress.setVisibility(View.GONE);
                } else {
                    viewHolder.btn.setVisibility(View.VISIBLE);
                    viewHolder.tvSignState.setVisibility(View.INVISIBLE);
                    viewHolder.progress.setIndex(bean.getActivityID(), leftReduce, allReduce);
                    viewHolder.progress.setVisibility(View.VISIBLE);
                    viewHolder.progress.setOnCompleteListener(new CountDownLayout.OnCompleteListener() {
                        @Override
                        public void OnComplete(CountDownLayout.CountDownBean countDownBean) {
                            // Matching the activity id stops a countdown that finishes for another
                            // activity, such as one bound earlier to this recycled holder, from
                            // marking this card as ended.
                            if (countDownBean != null && countDownBean.getActivityID() != null && countDownBean.getActivityID().equals(bean.getActivityID())) {
                                viewHolder.tvState.setText("已结束");
                                viewHolder.btn.setVisibility(View.GONE);
                                viewHolder.tvSignState.setText("未签到");
                                viewHolder.tvSignState.setTextColor(ColorStateList.valueOf(0xFFFF0000));
                                viewHolder.tvSignState.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            // The row tap sends a null view and the button tap sends the button, so the listener
            // can tell them apart; both send the adapter position i.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i, bean, null);
                    }
                }
            });
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i, bean, view);
                    }
                }
            });

            // This runs only for the first sign card with a countdown after setData, because the
            // flag is cleared here.
            if (viewHolder.progress != null && setCount) {
                setCount = false;
                viewHolder.progress.setCount(0);
            }
        } else if (2 == getItemViewType(i)) {
            viewHolder.tvQuestion.setText(bean.getTitle());
            // The publisher shown is the real name, or the account name when the real name is
            // empty.
            viewHolder.tvStudent.setText(
                    "发布：" + (TextUtils.isEmpty(bean.getRealname()) ?
                            bean.getAdduser() : bean.getRealname()));
            viewHolder.tvAnswer.setText((bean.getContent()));
            viewHolder.tvTime.setText((bean.getAddtime()));
            viewHolder.tvAnswerCount.setText(("共有" + bean.getReplycount() + "个回答"));

            // The picture shows only when picinfo is non-empty; otherwise the view is removed from
            // the layout.
            if (bean.getPicinfo() != null && !TextUtils.isEmpty(bean.getPicinfo())) {
                Utils.showImage(bean.getPicinfo(), R.mipmap.course_bg_default,
                        R.mipmap.course_bg_default, viewHolder.ivImg);
                viewHolder.ivImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivImg.setVisibility(View.GONE);
            }

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i, bean, null);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener<PostListBean.DataBean> itemClickListener){
        this.mOnItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout layout;
        private TextView tvTime;
        private TextView tvSignName;
        private TextView tvState;
        private TextView tvSignState;
        private TextView tvTeacher;
        private CountDownLayout progress;
        private TextView btn;
        private TextView tvQuestion;
        private TextView tvStudent;
        private TextView tvAnswer;
        private TextView tvAnswerCount;
        private ImageView ivImg;

        public ViewHolder(View view){
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvSignName = (TextView) view.findViewById(R.id.tvSignName);
            tvState = (TextView) view.findViewById(R.id.tvState);
            tvSignState = (TextView) view.findViewById(R.id.tvSignState);
            tvTeacher = (TextView) view.findViewById(R.id.tvTeacher);
            btn = (TextView) view.findViewById(R.id.btn);
            progress = (CountDownLayout) view.findViewById(R.id.progress);
            tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
            tvStudent = (TextView) view.findViewById(R.id.tvStudent);
            tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
            tvAnswerCount = (TextView) view.findViewById(R.id.tvAnswerCount);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);
        }
    }

}
