/*
 * Shows a list of classes, each with its name and student count, and keeps a list of selected
 * class IDs. Row taps and selectAll edit that list, and a tap also posts an "updateUI" string on
 * the default EventBus. Each bind sets the row checkbox from the list, so the list, not the views,
 * decides what is checked.
 */
package com.tortetec.exam.teacher.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.Classes;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClassListAdapter extends BaseQuickAdapter<Classes> {
    /**
     * Holds class IDs, not row positions. A list given to setSelectClassIds is kept by reference,
     * so the caller and the adapter see each other's edits.
     */
    private List<String> selectClassIds;

    public void setSelectClassIds(List<String> selectClassIds) {
        this.selectClassIds = selectClassIds;
    }

    /**
     * 点击后的接口回调
     */
    public interface onClick {
        void onClick(List<String> selectId);
    }

    onClick onClick;

    public onClick getOnClick() {
        return onClick;
    }

    public void setOnClick(ClassListAdapter.onClick onClick) {
        this.onClick = onClick;
    }

    public List<String> getSelectClassIds() {
        return selectClassIds;
    }

    public ClassListAdapter() {
        super(R.layout.class_list_item, null);
        if (selectClassIds == null) {
            selectClassIds = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final Classes item) {
        // The data index is the adapter position minus one, so the first data item is expected at
        // adapter position 1. This index only picks the row background.
        int position = helper.getAdapterPosition() - 1;
        LogUtil.e("position:" + position);

        // The single-row case is checked first so that a lone item gets the fully rounded
        // background instead of the top one. With three items, indexes 0, 1 and 2 get the top,
        // plain white and bottom styles, and the divider is hidden on the last one.
        if (getData().size() == 1) {    //只有一條數據
            ((LinearLayout) helper.getView(R.id.layout)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_single_bg));
            helper.setVisible(R.id.view_line, false);
        } else if (position == 0) {     //第一條數據
            ((LinearLayout) helper.getView(R.id.layout)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_top_bg));
            helper.setVisible(R.id.view_line, true);
        } else if (position == getData().size() - 1) {  //最後一條數據
            ((LinearLayout) helper.getView(R.id.layout)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.item_bottom_bg));
            helper.setVisible(R.id.view_line, false);
        } else {
            helper.setBackgroundColor(R.id.layout, mContext.getResources().getColor(R.color.white));
            helper.setVisible(R.id.view_line, true);
        }
        // The checkbox is set at the end of every bind from selectClassIds, because a recycled row
        // would otherwise keep the check of the class it showed before.
        helper.setText(R.id.txt_class_name, item.getName())
                .setText(R.id.txt_num, item.getStuNum() + "人")
                .setTextColor(R.id.txt_num, mContext.getResources().getColor(R.color.blue))
                .setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_checked);
                        // An ID that is already selected is removed and its box unchecked;
                        // otherwise it is added and checked. Taps therefore never add the same ID
                        // twice.
                        if (selectClassIds.contains(item.getId())) {
                            selectClassIds.remove(item.getId());
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                            selectClassIds.add(item.getId());
                        }
                        EventBus.getDefault().post("updateUI");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setChecked(R.id.cb_checked, selectClassIds.contains(item.getId()));
    }

    /**
     * True adds every class ID not already in the list, keeping earlier picks without duplicates;
     * false empties the list. notifyDataSetChanged then rebinds all rows so their checkboxes
     * match.
     */
    public void selectAll(boolean isSelect) {
        if (isSelect) {
            for (Classes classes : getData()) {
                if (!selectClassIds.contains(classes.getId())) {
                    selectClassIds.add(classes.getId());
                }
            }
        } else {
            selectClassIds.clear();
        }
        notifyDataSetChanged();
    }
}
