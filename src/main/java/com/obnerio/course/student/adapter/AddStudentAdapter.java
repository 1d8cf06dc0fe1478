/*
 * A plain RecyclerView adapter over a flat list of AddStudentBean rows, each showing a username
 * and a check icon in one of three states. A tap on a row reports its position and bean to an
 * optional listener. setData only replaces the list reference and does not notify, so the caller
 * must refresh the view itself.
 */
package com.obnerio.course.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.student.bean.AddStudentBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AddStudentAdapter extends RecyclerView.Adapter<AddStudentAdapter.AddStudentHolder> {

    /**
     * Null until setData is called; getItemCount then reports 0.
     */
    private List<AddStudentBean> studentList;
    private OnStudentItemClickListener mListener;

    public void setData(List<AddStudentBean> studentList) {
        this.studentList = studentList;
    }

    public void setOnItemClickListener(OnStudentItemClickListener l) {
        this.mListener = l;
    }

    @Override
    public AddStudentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_student_item,
                parent, false);
        AddStudentHolder holder = new AddStudentHolder(view);
        // The click handler is attached once per holder, so the position is read from the holder
        // at tap time rather than captured at creation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener the tap is ignored, but the instrumentation and tracking calls
                // still run.
                if (mListener != null) {
                    int position = holder.getLayoutPosition();
                    mListener.onCheckedChangeListener(position, studentList.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AddStudentHolder holder, int position) {
        AddStudentBean data = studentList.get(position);
        holder.tvName.setText(data.getUsername());
        holder.tvName.setText(data.getUsername());
        // Priority: added shows the disabled icon whatever the flag or checked state; otherwise a
        // flag of "1" or checked shows the ticked icon; anything else shows the empty box.
        if (data.isAdd()) {
            holder.ivCheck.setImageResource(R.mipmap.icon_check_disable);
        } else {
            if (data.getFlag().equals("1") || data.isChecked()) {
                holder.ivCheck.setImageResource(R.mipmap.icon_checked);
            } else {
                holder.ivCheck.setImageResource(R.mipmap.icon_checkbox);
            }
        }
    }

    @Override
    public int getItemCount() {
        return studentList == null ? 0 : studentList.size();
    }

    class AddStudentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCheck)
        ImageView ivCheck;
        @BindView(R.id.tvName)
        TextView tvName;
        AddStudentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped row's layout position and its bean.
     */
    public interface OnStudentItemClickListener {
        void onCheckedChangeListener(int position, AddStudentBean bean);
    }
}
