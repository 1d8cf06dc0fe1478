/*
 * Binds one row per Condition, showing its title and a flow of tag chips for its items. A single
 * selectIds list is shared by every row, so ids chosen in different conditions collect in the same
 * place. A tap toggles an item's id in that list and its check flag together, then redraws the
 * row's tags, which recolours them from the flag. On each bind, items whose id is already listed
 * are marked checked before the tags are drawn.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.entity.Condition;
import com.tortetec.exam.teacher.entity.ConditionItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectConditionAdapter extends BaseQuickAdapter<Condition> {
    private Context context;
    /**
     * Selected ids across all conditions; an id is only added when it is not already present, so
     * toggling never stores duplicates.
     */
    private List<String> selectIds = new ArrayList<>();

    public List<String> getSelectIds() {
        return selectIds;
    }

    /**
     * Stores the given list itself, so later taps add to and remove from the caller's list
     * directly.
     */
    public void setSelectIds(List<String> selectIds) {
        this.selectIds = selectIds;
    }

    public SelectConditionAdapter() {
        // Starts with no data; the activity fills it through addData.
        super(R.layout.select_condition_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Condition item) {
        helper.setText(R.id.txt, Html.fromHtml(item.getTitle()));
        final TagFlowLayout tagFlowLayout = (TagFlowLayout) helper.getView(R.id.flowlayout);
        // Each chip's colour and background come from the item's check flag, so redraws reflect
        // the toggles made below.
        TagAdapter<ConditionItem> adapter = new TagAdapter<ConditionItem>(item.getConditionItemList()) {
            @Override
            public View getView(FlowLayout parent, int position, ConditionItem conditionItem) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.condition_item, null);
                tv.setText(Html.fromHtml(conditionItem.getName()));
                if (conditionItem.isCheck()) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.blue));
                    tv.setBackgroundResource(R.drawable.btn_blue_round);
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.black));
                    tv.setBackgroundResource(R.drawable.btn_gray_selector2);
                }
                return tv;
            }
        };
        // 预先勾选已选中的条件
        Set<Integer> integers = new HashSet<>();
        // Marks as checked every item whose id is in selectIds and records its position. An item
        // whose id is absent keeps whatever flag it already had.
        for (int i = 0; i < item.getConditionItemList().size(); i++) {
            if (selectIds.contains(((ConditionItem) item.getConditionItemList().get(i)).getId())) {
                ((ConditionItem) item.getConditionItemList().get(i)).setCheck(true);
                integers.add(i);
            }
        }
        // The collected positions become the tag layout's initial selection before the adapter is
        // attached.
        adapter.setSelectedList(integers);
        adapter.notifyDataChanged();
        tagFlowLayout.setAdapter(adapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Id membership and the check flag are flipped together, so the two stay in step
                // for later binds and for the result read by the activity.
                ConditionItem conditionItem = (ConditionItem) item.getConditionItemList().get(position);
                if(selectIds.contains(conditionItem.getId())){
                    selectIds.remove(conditionItem.getId());
                    conditionItem.setCheck(false);
                }else {
                    selectIds.add(conditionItem.getId());
                    conditionItem.setCheck(true);
                }
                // Redraws this row's tags so getView recolours the tapped chip from its new flag.
                tagFlowLayout.onChanged();
                return false;
            }
        });
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });

    }
}
