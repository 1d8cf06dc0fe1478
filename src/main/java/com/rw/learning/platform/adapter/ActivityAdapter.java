/*
 * Shows PostListBean.DataBean rows in a RecyclerView with three kinds picked from each bean's
 * type: sign-in rows with a countdown, discussion rows, and a "no more" footer. One ViewHolder
 * class looks up every view id; ids missing from a row's layout stay null, and binding only
 * touches the fields of that row's kind. setData replaces the list and arms a one-time countdown
 * reset. Taps on sign-in and discussion rows go to the OnItemClickListener with the position and
 * bean.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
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

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder>{

    private Context mContext;
    private List<PostListBean.DataBean> mData;
    /**
     * Set by setData and cleared by the first sign-in row bound afterwards, so
     * progress.setCount(0) runs once per setData.
     */
    private boolean setCount=false;
    private OnItemClickListener<PostListBean.DataBean> mOnItemClickListener;

    public ActivityAdapter(Context context){
        mContext = context;
    }

    public void setData(List<PostListBean.DataBean> data){
        mData = data;
        setCount=true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // "sign" gives 1, "no_more" gives 3, and anything else, null included, gives 2; calling
        // equals on the literal keeps a null type from throwing.
        return "sign".equals(mData.get(position).getType())?1:"no_more".equals(mData.get(position).getType())?3:2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = null;
        if(1==viewType){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_activity_sign,parent,false);
            holder = new ViewHolder(v);
        }
        else if(2==viewType){
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_activity_discuss,parent,false);
            holder = new ViewHolder(v);
        }else if(3==viewType){
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_not_more_resource,parent,false);
            holder = new ViewHolder(v);
        }

        // getItemViewType only returns 1, 2 or 3, so one branch always creates the holder.
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The bean and bind-time position are captured by the listeners below, so a tap reports
        // the row as it was last bound.
        final PostListBean.DataBean bean = mData.get(position);
        if(1==getItemViewType(position)){
            holder.tvSignName.setText(DateUtil.getYmdByTimeStr(bean.getAddTime())+"签到");
            holder.tvTime.setText(bean.getAddTime());
            holder.tvAllUser.setText("班级人数："+bean.getAllUser()+"人");
            holder.tvSignUser.setText("签到人数："+bean.getSignUser()+"人");
            holder.tvSignRate.setText("签到率："+bean.getSignRate());
            holder.tvTeacher.setText("教师："+bean.getAddUser());
            String timeNow = bean.getTimeNow();
            String endTime = bean.getEndTime();
            String addTime = bean.getAddTime();
            // Both spans end at endTime: one measured from addTime (total), one from timeNow
            // (remaining). They go to setIndex as remaining, then total.
            long allReduce = DateUtil.reduceDate(endTime,addTime);
            long leftReduce = DateUtil.reduceDate(endTime,timeNow);
            // A positive compareDate(timeNow, endTime) shows "已结束"; zero or negative shows "进行中".
            if(DateUtil.compareDate(bean.getTimeNow(),bean.getEndTime())>0){
                holder.tvState.setText("已结束");
            }else{
                holder.tvState.setText("进行中");
            }
            holder.progress.setIndex(bean.getActivityID(),leftReduce,allReduce);
            holder.progress.setOnCompleteListener(new CountDownLayout.OnCompleteListener() {
                @Override
                public void OnComplete(CountDownLayout.CountDownBean innerBean) {
                // A recycled holder can receive a completion for another activity, so the state
                // changes only when the finished countdown's activity ID matches this bean's.
                if(innerBean != null && innerBean.getActivityID() != null && innerBean.getActivityID().equals(bean.getActivityID())){
                    holder.tvState.setText("已结束");
                }
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position,bean,null);
                }
                }
            });
            if(holder.progress != null && setCount){
                setCount =false;
                holder.progress.setCount(0);
            }
        }
        else if(2==getItemViewType(position)){

            holder.tvQuestion.setText(bean.getTitle());
            // Shows the real name, or adduser when the real name is empty.
            holder.tvStudent.setText("发布："+(TextUtils.isEmpty(bean.getRealname())?bean.getAdduser():bean.getRealname()));
            holder.tvAnswer.setText(bean.getContent());
            holder.tvTime.setText(bean.getAddtime());
            holder.tvAnswerCount.setText("共有"+bean.getReplycount()+"个回复");
            // Visibility is set in both branches so a recycled holder does not keep the previous
            // row's image.
            if(bean.getPicinfo() != null && !TextUtils.isEmpty(bean.getPicinfo())){
                Utils.showImage(bean.getPicinfo(),R.mipmap.course_bg_default,R.mipmap.course_bg_default,holder.ivImg);
                holder.ivImg.setVisibility(View.VISIBLE);
            }else{
                holder.ivImg.setVisibility(View.GONE);
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position,bean,null);
                }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no other method reads mData before setData.
        return mData == null? 0: mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener<PostListBean.DataBean> itemClickListener){
        mOnItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;

        //签到
        private TextView tvTime;
        private TextView tvSignName;
        private TextView tvState;
        private TextView tvAllUser;
        private TextView tvSignUser;
        private TextView tvSignRate;
        private TextView tvTeacher;
        private CountDownLayout progress;

        //讨论
        private TextView tvQuestion;
        private TextView tvStudent;
        private TextView tvAnswer;
        private TextView tvAnswerCount;
        private ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null for ids absent from the inflated layout, e.g. the sign-in
            // fields in a discussion row.
            layout = itemView.findViewById(R.id.layout);

            //签到
            tvTime =  itemView.findViewById(R.id.tvTime);
            tvSignName = itemView.findViewById(R.id.tvSignName);
            tvState = itemView.findViewById(R.id.tvState);
            tvAllUser =  itemView.findViewById(R.id.tvAllUser);
            tvSignUser = itemView.findViewById(R.id.tvSignUser);
            tvSignRate =  itemView.findViewById(R.id.tvSignRate);
            tvTeacher = itemView.findViewById(R.id.tvTeacher);
            progress = itemView.findViewById(R.id.progress);

            //讨论
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvStudent = itemView.findViewById(R.id.tvStudent);
            tvAnswer = itemView.findViewById(R.id.tvAnswer);
            tvAnswerCount = itemView.findViewById(R.id.tvAnswerCount);
            ivImg = itemView.findViewById(R.id.ivImg);
        }

    }
}
