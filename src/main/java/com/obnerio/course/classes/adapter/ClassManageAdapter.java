/*
 * Shows a list of classes in a RecyclerView, with one extra "no more" footer row after the last
 * class. setData supplies the list, and the two listener setters register callbacks for a row tap
 * and for a tap on the row's code icon. getItemViewType and getItemCount agree that positions
 * below the list size are class rows and the position equal to the size is the footer.
 * onCreateViewHolder wires the click handlers once per holder, while onBindViewHolder fills each
 * row's text and visibility on every bind.
 */
package com.obnerio.course.classes.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ClassBean>mData=new ArrayList<>();
    private static final int TYPE_NOT_HAS_LOAD_MORE=1;//没有更多的底部项
    private static final int TYPE_ITEM=2;//绘制item项
    private OnItemClickListener<ClassBean>mOnItemClickListener;
    private OnItemClickListener<ClassBean>mCodeClickListener;
    /**
     * Copied onto the tapped ClassBean just before the code-click callback, so the receiver sees
     * which course the class belongs to.
     */
    private String mCourseName;

    /**
     * Keeps the caller's list reference itself rather than a copy, so the caller must notify the
     * adapter after changing it.
     */
    public void setData(List<ClassBean> mData) {
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener<ClassBean> onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }

    public void setOnCodeClickListener(OnItemClickListener<ClassBean> onItemClickListener,String courseName){
        this.mCodeClickListener=onItemClickListener;
        this.mCourseName=courseName;
    }

    @Override
    public int getItemViewType(int position) {
        if (position>=mData.size()){
            return TYPE_NOT_HAS_LOAD_MORE;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A non-empty list gets one extra slot for the footer. Three classes give a count of 4,
        // and position 3 is drawn as the footer; a null or empty list gives 0, so no footer shows.
        return mData==null||mData.size()==0?0:mData.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The footer holder is not a MyViewHolder, so this returns before the cast.
            if (position>=mData.size()){
                return;
            }
            MyViewHolder holder1=(MyViewHolder)holder;
            if (mData!=null&&mData.size()>position){
                ClassBean classBean=mData.get(position);
                holder1.tvClassName.setText(classBean.getName());
                // Status "2" shows the end-time label and hides the code icon; INVISIBLE keeps the
                // icon's space so the row layout does not shift.
                if (TextUtils.equals(classBean.getStatus(),"2")){
                    holder1.tvEndTime.setVisibility(View.VISIBLE);
                    holder1.tvLookCode.setVisibility(View.INVISIBLE);
                }else{
                    holder1.tvEndTime.setVisibility(View.GONE);
                    // For other statuses, the code icon shows only for types 0, 2 and 4.
                    if (classBean.getType()==0||2==classBean.getType()||4==classBean.getType()){
                        holder1.tvLookCode.setVisibility(View.VISIBLE);
                    }else{
                        holder1.tvLookCode.setVisibility(View.INVISIBLE);
                    }

                }
                // A count of 30 renders as "(30人)".
                holder1.tvCount.setText(String.format("(%s人)",classBean.getCount()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TYPE_ITEM){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_course_manage_class_item, parent, false);
            // Forces full width and wrap-content height, whatever the inflated root requested.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            MyViewHolder holder=new MyViewHolder(view);
            view.setOnClickListener(v->{
                // The position is read at click time rather than captured when the holder is
                // created, so a row moved by list changes still reports its current item;
                // NO_POSITION is skipped.
                int position=holder.getPosition();
                if (mOnItemClickListener!=null&&position!=RecyclerView.NO_POSITION){
                    mOnItemClickListener.onItemClick(position,mData.get(position),v);
                }
                // Analytics click tracking runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.tvLookCode.setOnClickListener(v->{
                int position=holder.getPosition();
                if (mCodeClickListener!=null&&position!=RecyclerView.NO_POSITION){
                    ClassBean classBean=mData.get(position);
                    classBean.setCourseName(mCourseName);
                    mCodeClickListener.onItemClick(position,classBean,v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return holder;
        }else if(viewType==TYPE_NOT_HAS_LOAD_MORE){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return  new NoMoreViewHolder(view);
        }
        return null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_class_name)
        TextView tvClassName;
        @BindView(R.id.tv_look_code)
        ImageView tvLookCode;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.driver)
        ImageView driver;

        MyViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
