/*
 * Binds students to rows showing their name and class, and records the selection as a list of
 * student ids. Tapping a row toggles that student's id and checkbox, then posts an "updateUI"
 * event on the default EventBus. selectAll fills or empties the list and redraws all rows. Each
 * bind reads the list again to set the checkbox, so the list alone decides what shows as checked.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.Student;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentListAdapter extends BaseQuickAdapter<Student> {

    private List<String> selectStudentIds = new ArrayList<>();

    /**
     * Stores the caller's list itself, so later taps and selectAll change that same list.
     */
    public void setSelectClassIds(List<String> selectStudentIds) {
        this.selectStudentIds = selectStudentIds;
    }

    public List<String> getSelectStudentIds() {
        return selectStudentIds;
    }

    public StudentListAdapter() {
        super(R.layout.class_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Student item) {
        // Subtracts one, so adapter position 1 is treated as the first data row. The index chooses
        // the rounded top, bottom or single background, or plain white for middle rows, and hides
        // the divider on the last row.
        int position = holder.getAdapterPosition()-1;
        LinearLayout linearLayout = holder.getView(R.id.layout);

        if(getData().size() == 1){
            linearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_single_bg));
            holder.setVisible(R.id.view_line, false);
        }else if (position == 0) {
            linearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_top_bg));
            holder.setVisible(R.id.view_line, true);
        } else if (position == getData().size() - 1) {
            linearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_bottom_bg));
            holder.setVisible(R.id.view_line, false);
        } else {
            holder.setBackgroundColor(R.id.layout, mContext.getResources().getColor(R.color.white));
            holder.setVisible(R.id.view_line, true);
        }

        holder.setText(R.id.txt_class_name, item.getRealname());
        holder.setText(R.id.txt_num, item.getClassName());
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                CheckBox cb_checked= view.findViewById(R.id.cb_checked);
                if (selectStudentIds.contains(item.getId())) {
                    selectStudentIds.remove(item.getId());
                    cb_checked.setChecked(false);
                } else {
                    cb_checked.setChecked(true);
                    selectStudentIds.add(item.getId());
                }
                EventBus.getDefault().post("updateUI");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Set from the id list on every bind, because a reused row would otherwise keep another
        // student's checkbox state.
        holder.setChecked(R.id.cb_checked, selectStudentIds.contains(item.getId()));
    }

    /**
     * Selecting adds only ids not already present, so repeated calls add no duplicates.
     * Deselecting clears every id, including any not in the current data.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            for (Student aClass : getData()) {
                if (!selectStudentIds.contains(aClass.getId())) {
                    selectStudentIds.add(aClass.getId());
                }
            }
        } else {
            selectStudentIds.clear();
        }
        notifyDataSetChanged();
    }
}
