/*
 * Lists classes a discussion can be published to and lets the user toggle each one. Choices are
 * tracked both in selectList and in each bean's checked flag. setData swaps the list and
 * refreshes; setSelectList and getSelectList let the caller seed and read the selection. A row
 * click skips state "1" entries, flips the flag, updates selectList, redraws that row and then
 * informs the listener. Binding draws a disabled, checked or empty box, and also adds checked
 * beans to selectList, so preselected beans join the selection once shown.
 */
package com.obnerio.course.activities.discuss.adapter;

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
import com.obnerio.course.activities.discuss.bean.DiscussPublishClassBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class DiscussPublishClassAdapter extends RecyclerView.Adapter<DiscussPublishClassAdapter.AddClassHolder> {
    /**
     * Starts empty so size and index calls work before setData runs; if setData passes null,
     * getItemCount treats it as zero items.
     */
    private List<DiscussPublishClassBean> classData = new ArrayList<>();
    private OnItemClickListener<DiscussPublishClassBean> mOnItemClickListener;
    /**
     * Set by the caller, and cleared to null at the start of every row click, before the position
     * check.
     */
    private String selectCourseprivids;
    /**
     * Membership is tested with indexOf and removed with remove, so duplicates are judged by the
     * bean's equality.
     */
    private List<DiscussPublishClassBean> selectList = new ArrayList<>();
    public List<DiscussPublishClassBean> getClassData() {
        return classData;
    }
    public List<DiscussPublishClassBean> getSelectList() {
        return selectList;
    }
    public void setSelectCourseprivids(String desCourseprivids) {
        this.selectCourseprivids = desCourseprivids;
    }
    public void setData(List<DiscussPublishClassBean> classData) {
        this.classData = classData;
        notifyDataSetChanged();
    }

    public void setSelectList(List<DiscussPublishClassBean> selectList) {
        this.selectList = selectList;
    }

    public void setOnItemClickListener(OnItemClickListener<DiscussPublishClassBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public AddClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_publish_class, parent, false);
        final AddClassHolder holder = new AddClassHolder(view);
        // The listener is attached once per holder and reads the holder's current position on each
        // click, so it stays correct after recycling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                selectCourseprivids = null;
                int position = holder.getLayoutPosition();
                // NO_POSITION arises while a row is being removed or before a layout pass after a
                // data change; the click is then ignored.
                if (position == RecyclerView.NO_POSITION) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                DiscussPublishClassBean bean = classData.get(position);
                //如果是不可选中的状态 点击不进行处理
                if (StringUtils.equals("1", bean.getState())) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // The flag and the list change together so they stay in step. The indexOf check
                // stops a bean that binding already added from being added twice.
                if (bean.isChecked()) {         //当前是选择状态
                    bean.setChecked(false);
                    selectList.remove(bean);
                } else {                          //当前未选中
                    bean.setChecked(true);
                    if (selectList.indexOf(bean) == -1) {
                        selectList.add(bean);
                    }
                }
                // Redraws only this row, so its checkbox image follows the new flag.
                notifyItemChanged(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, classData.get(position), view);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AddClassHolder holder, int position) {
        try {
            DiscussPublishClassBean bean = classData.get(position);
            holder.tvClassname.setText(bean.getName());
            //可选状态
            //如果添加当前课程至班级  该班级被使用 则是不可选的状态
            if (StringUtils.equals(bean.getState(), "1")) {
                // Disabled rows show the disabled image whatever their checked flag, and binding
                // never adds them to selectList.
                holder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);

            } else {
                //班级处于可选的状态
                //如果当前班级选中 则加入选中的list中
                if (bean.isChecked()) {

                    // Binding also adds checked beans to the selection, so beans marked checked
                    // before setData join selectList once their row is bound.
                    if (selectList.indexOf(bean) == -1)
                        selectList.add(bean);
                    bean.setChecked(true);
                    holder.imCheckbox.setImageResource(R.mipmap.icon_checked);
                } else {
                    //否则当前未选中
                    holder.imCheckbox.setImageResource(R.mipmap.icon_checkbox);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return classData == null ? 0 : classData.size();
    }

    class AddClassHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.tv_classname)
        TextView tvClassname;
        @BindView(R.id.im_driver)
        ImageView imDriver;

        AddClassHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
