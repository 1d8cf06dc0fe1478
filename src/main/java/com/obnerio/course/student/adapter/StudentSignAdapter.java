/*
 * Shows sign-in records in a RecyclerView, with a footer row for any entry whose type is
 * "no_more". Each record is marked ended or ongoing by comparing the server-supplied current time
 * with its end time, then shows its sign result. An unsigned, ongoing record also gets a countdown
 * that updates the row and posts a refresh event when it finishes. Row clicks and button clicks go
 * to one listener. setmData arms a one-shot flag that the next bound item consumes to reset the
 * countdown.
 */
package com.obnerio.course.student.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.widget.CountDownLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class StudentSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and dispatched on in onCreateViewHolder.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    private List<PostListBean.DataBean> mData;
    private OnItemClickListener<PostListBean.DataBean> mOnItemClickListener;
    /**
     * Raised by setmData and cleared by the first item bound afterwards, so setCount(0) runs once
     * per new list rather than on every bind.
     */
    private boolean setCount = false;

    /**
     * Only swaps the list reference and arms the countdown reset; it does not notify the
     * RecyclerView, so the caller has to do that.
     */
    public void setmData(List<PostListBean.DataBean> mData) {
        this.mData = mData;
        setCount = true;
    }

    public void setmOnItemClickListener(OnItemClickListener<PostListBean.DataBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType produces only these two codes, so each position maps to one of these two
        // layouts.
        if (i == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_activity_student_sign, viewGroup, false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;
        } else if (i == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_not_more_resource, viewGroup, false);
            final NoMoreViewHolder holder = new NoMoreViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Any exception while binding is printed and swallowed, which leaves the row with whatever
        // values it held before.
        try {
            if (getItemViewType(position) == TYPE_ITEM) {
                final PostListBean.DataBean bean = mData.get(position);
                final ViewHolder holder = (ViewHolder) viewHolder;
                // The title is the date part of the add time followed by the literal "签到" suffix.
                holder.tvSignName.setText(DateUtils.getYmdByTimeStr(bean.getAddTime()) + "签到");
                holder.tvTime.setText(bean.getAddTime());
                holder.tvTeacher.setText("教师：" + bean.getAddUser());

                String timeNow = bean.getTimeNow();//当前时间
                String endTime = bean.getEndTime();//结束时间
                // End time is the first argument in both calls: countTime spans add time to end
                // time, and realTime spans now to end time; setIndex below receives both.
                long countTime = DateUtils.reduceDateMill(endTime, bean.getAddTime());//总时常
                long realTime = DateUtils.reduceDateMill(endTime, timeNow);//剩余时常

                // A positive compareDate(now, end) is read as the record having ended; equal times
                // fall through to the ongoing branch.
                if (DateUtils.compareDate(bean.getTimeNow(), bean.getEndTime()) > 0) {
                    holder.tvState.setText("已结束");
                    holder.btn.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.GONE);
                    // Only the exact value "Y" counts as signed; null or any other status shows
                    // the unsigned text in red.
                    if (bean.getSignStatus() != null && "Y".equals(bean.getSignStatus())) {
                        holder.tvSignState.setText("签到成功");
                        holder.tvSignState.setTextColor(ColorStateList.valueOf(0xFFF3A536));
                        holder.tvSignState.setVisibility(View.VISIBLE);
                        holder.btn.setVisibility(View.GONE);
                    } else {
                        holder.tvSignState.setText("未签到");
                        holder.tvSignState.setTextColor(ColorStateList.valueOf(Color.RED));
                        holder.tvSignState.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Each branch sets the visibility of btn, tvSignState and progress itself,
                    // because holders are reused and would otherwise keep the state of the record
                    // shown earlier.
                    holder.tvState.setText("进行中");
                    if (bean.getSignStatus() != null && "Y".equals(bean.getSignStatus())) {
                        holder.tvSignState.setText("签到成功");
                        holder.tvSignState.setTextColor(ColorStateList.valueOf(0xFFF3A536));
                        holder.tvSignState.setVisibility(View.VISIBLE);
                        holder.btn.setVisibility(View.GONE);
                        //签到完成后隐藏倒计时
                        holder.progress.setVisibility(View.GONE);
                    } else {
                        holder.btn.setVisibility(View.VISIBLE);
                        holder.tvSignState.setVisibility(View.INVISIBLE);
                        // The countdown is keyed by activity ID and given the remaining and total
                        // durations computed above.
                        holder.progress.setIndex(bean.getActivityID(),realTime,countTime);
                        holder.progress.setVisibility(View.VISIBLE);
                        //倒计时结束 刷新列表 提供外部回调
                        holder.progress.setOnCompleteListener(new CountDownLayout.OnCompleteListener() {
                            @Override
                            public void OnComplete(CountDownLayout.CountDownBean countDownBean) {
                                if (countDownBean != null && countDownBean.getActivityID()!=null && countDownBean.getActivityID().equals(bean.getActivityID())) {
                                    holder.tvState.setText("已结束");
                                    holder.btn.setVisibility(View.GONE);
                                    holder.tvSignState.setText("未签到");
                                    holder.tvSignState.setTextColor(ColorStateList.valueOf(Color.RED));
                                    holder.tvSignState.setVisibility(View.VISIBLE);
                                    EventBusUtils.sendEvent(new Event<>("RefreshSignData"));
                                }
                            }
                        });

                    }
                }

                // The row click passes a null view and the button click passes the button itself,
                // which lets the listener tell the two apart with one callback.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Analytics instrumentation wraps the click; the listener call in between
                        // is the only app logic.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, bean, null);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, bean, v);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                //新数据后初始化倒计时
                if (holder.progress!=null && setCount) {
                    setCount = false;
                    holder.progress.setCount(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This reads mData directly and needs a non-null list, which holds when called for a
        // position below getItemCount, since that returns 0 for a null list.
        if (StringUtils.equals(mData.get(position).getType(), "no_more")) {
            return TYPE_NOT_HAS_LOAD_MORE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setmData is called, yields an empty list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind through StudentSignAdapter$ViewHolder_ViewBinding,
     * which also nulls them on unbind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvState)
        TextView tvState;//进行中或已结束
        @BindView(R.id.tvSignName)
        TextView tvSignName;
        @BindView(R.id.tvTeacher)
        TextView tvTeacher;
        @BindView(R.id.btn)
        TextView btn;
        @BindView(R.id.tvSignState)
        TextView tvSignState;//签到结果
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.progress)
        CountDownLayout progress;
        @BindView(R.id.layout)
        RelativeLayout layout;//item布局

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
