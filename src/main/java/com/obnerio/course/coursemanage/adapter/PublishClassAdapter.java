/*
 * Shows a list of classes with checkboxes and keeps a selection list in step with each bean's
 * checked flag. A row click toggles that flag, adds the bean to or removes it from selectList,
 * redraws the row, and then notifies the optional item listener. onBindViewHolder draws the
 * checkbox from the same flag. A bean whose pubstatus is "1" counts as published: it shows a
 * disabled checkbox and its clicks change nothing. getClassData and getSelectList hand out the
 * live lists.
 */
package com.obnerio.course.coursemanage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.PublishClassBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PublishClassAdapter extends RecyclerView.Adapter<PublishClassAdapter.AddClassHolder> {

    /**
     * Starts empty; setData may replace it with null, and getItemCount then reports zero rows.
     */
    private List<PublishClassBean> classData = new ArrayList<>();
    /**
     * Beans the user has checked, in the order they were checked; the add path never lists a bean
     * twice.
     */
    private List<PublishClassBean> selectList = new ArrayList<>();
    private OnItemClickListener<PublishClassBean> mOnItemClickListener;

    public List<PublishClassBean> getClassData() {
        return classData;
    }

    public List<PublishClassBean> getSelectList() {
        return selectList;
    }

    /**
     * The given list is stored as is, so later changes made to it by the caller show up after the
     * next notify.
     */
    public void setData(List<PublishClassBean> classData) {
        this.classData = classData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<PublishClassBean> listener) {
        this.mOnItemClickListener = listener;
    }

    @Override public AddClassHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_publish_class, parent, false);
        final AddClassHolder holder = new AddClassHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                // The position is read when the click happens, not when the holder is made,
                // because one holder is reused for many rows.
                int position = holder.getLayoutPosition();
                PublishClassBean classBean = classData.get(position);

                // A published row returns here, but it still makes the exit and tracking calls so
                // the instrumentation stays paired.
                if(StringUtils.equals("1",classBean.getPubstatus())){
                    //处于发布状态
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(p0);
                    return;
                }

                if (classBean.isChecked()) {
                    classBean.setChecked(false);
                    // List.remove drops the first element that equals classBean.
                    selectList.remove(classBean);
                } else {
                    classBean.setChecked(true);
                    // The indexOf guard keeps a bean from being added twice if it was still in
                    // selectList while its flag was false.
                    if (selectList.indexOf(classBean) == -1) {
                        selectList.add(classBean);
                    }
                }

                // Only this row is redrawn, so onBindViewHolder switches its icon, for example
                // from icon_checkbox to icon_checked.
                notifyItemChanged(position);

                // The listener runs after the flag and selectList are updated, so it can read the
                // new selection through getSelectList.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, classData.get(position), p0);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(p0);
            }
        });
        return holder;
    }

    @Override public void onBindViewHolder(AddClassHolder holder,
                                           final int position) {
        // An exception while drawing a row is printed, and the row keeps whatever it showed
        // before.
        try {
            holder.tvClassname.setText(classData.get(position).getName());
            // The published state wins over the checked flag: a bean with pubstatus "1" gets the
            // disabled icon even if isChecked is true.
            if(StringUtils.equals(classData.get(position).getPubstatus(),"1")){
                holder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);

            }else{
                if (classData.get(position).isChecked()) {
                    holder.imCheckbox.setImageResource(R.mipmap.icon_checked);
                } else {
                    holder.imCheckbox.setImageResource(R.mipmap.icon_checkbox);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public int getItemCount() {
        return classData == null ? 0 : classData.size();
    }

    class AddClassHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.tv_classname)
        TextView tvClassname;
        @BindView(R.id.im_driver)
        ImageView imDriver;

        AddClassHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
