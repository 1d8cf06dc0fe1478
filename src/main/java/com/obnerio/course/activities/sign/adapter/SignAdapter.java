/*
 * Lists sign-in activities in a RecyclerView, one card per entry plus a footer row for entries
 * whose type is "no_more". The caller supplies the list through setmData and a click listener
 * through setmOnItemClickListener. Binding fills each card's text from its entry and picks the
 * ended or in-progress label from the current time and the end time. It then drives the
 * CountDownLayout with two durations derived from the end time. When a countdown for the row's own
 * activity completes, the card switches to ended and a "RefreshSignData" event is sent through
 * EventBusUtils.
 */
package com.obnerio.course.activities.sign.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.widget.CountDownLayout;

import java.util.List;

public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;
    private List<PostListBean.DataBean> mData;
    private OnItemClickListener<PostListBean.DataBean> mOnItemClickListener;
    /**
     * Swaps the list reference without calling any notify method, so rows refresh only when the
     * caller notifies; it also arms setCount for the next bound card.
     */
    public void setmData(List<PostListBean.DataBean> mData) {
        this.mData = mData;
        setCount = true;
    }

    public void setmOnItemClickListener(OnItemClickListener<PostListBean.DataBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    // Set when new data arrives so the countdown counter is reset once on the next bind
    private boolean setCount;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sign_layout, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // An exception while binding one row is printed and swallowed. That row's card is then
        // cleared and its countdown hidden.
        try {
            // Footer rows skip binding; NoMoreViewHolder takes no data.
            if (getItemViewType(position) == TYPE_ITEM) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                final PostListBean.DataBean bean = mData.get(position);
                // AddTime is reformatted as a Chinese-style date plus the sign-in label for the
                // title, and shown unformatted in tvTime.
                holder.tvSignName.setText(DateUtils.getFormatDate(bean.getAddTime(), "yyyy年MM月dd日")+"签到");
                holder.tvTime.setText(bean.getAddTime());
                holder.tvAllUser.setText("班级人数：" + bean.getAllUser() + "人");
                holder.tvSignUser.setText("签到人数：" + bean.getSignUser() + "人");
                holder.tvSignRate.setText("签到率：" + bean.getSignRate());
                holder.tvTeacher.setText("教师：" + bean.getAddUser());

                String timeNow = bean.getTimeNow();
                String endTime = bean.getEndTime();
                // Both durations come from reduceDateMill with endTime first: signendCountdown is
                // measured from AddTime and countdown from the entry's TimeNow, and both go to
                // setIndex keyed by the activity id.
                long signendCountdown = DateUtils.reduceDateMill(endTime, bean.getAddTime());
                long countdown = DateUtils.reduceDateMill(endTime, timeNow);


                // A positive compareDate(now, end) result selects the ended label; zero or
                // negative selects the in-progress label.
                if (DateUtils.compareDate(bean.getTimeNow(), bean.getEndTime()) > 0) {
                    holder.tvState.setText("已结束");
                } else {
                    holder.tvState.setText("进行中");
                }

                // Visibility is set back to visible because the catch path below may have hidden
                // the countdown on this recycled card.
                holder.progress.setIndex(bean.getActivityID(), countdown, signendCountdown);
                holder.progress.setVisibility(View.VISIBLE);

                // Each bind replaces the previous listener, and the activity-id comparison makes
                // the card react only to completions whose id matches this row's entry.
                holder.progress.setOnCompleteListener(new CountDownLayout.OnCompleteListener() {
                    @Override
                    public void OnComplete(CountDownLayout.CountDownBean countDownBean) {
                        if (countDownBean != null && countDownBean.getActivityID() != null && countDownBean.getActivityID().equals(bean.getActivityID())) {
                            holder.tvState.setText("已结束");
                            EventBusUtils.sendEvent(new Event<>("RefreshSignData"));
                        }
                    }
                });
                // Only the first card bound after setmData calls setCount(0); clearing the flag
                // first keeps every later bind from repeating it.
                if (holder.progress != null && setCount) {
                    setCount = false;
                    holder.progress.setCount(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Footer holders have nothing to clear; for cards, the empty listener keeps a pending
            // completion from relabelling a row whose data failed to bind.
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.tvSignName.setText("");
                holder.tvTime.setText("");
                holder.tvAllUser.setText("");
                holder.tvSignUser.setText("");
                holder.tvSignRate.setText("");
                holder.tvTeacher.setText("");
                holder.tvState.setText("");
                holder.progress.setOnCompleteListener(new CountDownLayout.OnCompleteListener() {
                    @Override
                    public void OnComplete(CountDownLayout.CountDownBean countDownBean) {
                    }
                });
                holder.progress.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind comes from the entry's type string, so the footer is an ordinary element of
        // mData and is counted by getItemCount.
        if (StringUtils.equals(mData.get(position).getType(), "no_more")) {
            return TYPE_NOT_HAS_LOAD_MORE;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Non-static inner class so click can read the adapter's mData and mOnItemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvState)
        TextView tvState;
        @BindView(R.id.tvSignName)
        TextView tvSignName;
        @BindView(R.id.tvTeacher)
        TextView tvTeacher;
        @BindView(R.id.tvAllUser)
        TextView tvAllUser;
        @BindView(R.id.tvSignUser)
        TextView tvSignUser;
        @BindView(R.id.tvSignRate)
        TextView tvSignRate;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.progress)
        CountDownLayout progress;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.layout)
        void click(View view) {
            if (mOnItemClickListener != null) {
                // getLayoutPosition is NO_POSITION while the row is being removed or not yet laid
                // out; such clicks are dropped rather than indexing mData.
                int position = getLayoutPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position, mData.get(position), view);
                }
            }
        }
    }
}
