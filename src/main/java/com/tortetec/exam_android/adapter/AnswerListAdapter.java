/*
 * Shows a knowledge-point score tree as a flat RecyclerView list; each KnowledgePointAnalyze row
 * shows its question count, correct count and score rate, and a node with children expands or
 * collapses in place. The LinkedList mDataSet holds only the visible rows. Expanding a node
 * inserts its direct children right after it. Collapsing removes every visible descendant, counted
 * in the shared size field so that one range-removed notification covers them. typeLevel picks the
 * indentation icons, and the row that follows in the list decides whether imageView3 is hidden; an
 * optional OnScrollToListener is told which row to scroll to after each toggle.
 */
package com.tortetec.exam_android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.entity.KnowledgePointAnalyze;
import com.tortetec.exam_android.view.ExpandableTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.TextViewHolder> {
	@Override
	public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The context stored here is used during binding, so binding depends on onCreateViewHolder
		// having run first.
		context = parent.getContext();
		return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.know_point_analyze_lv_item, parent, false));
	}
	
	@Override
	public void onBindViewHolder(final TextViewHolder holder, int position) {
		// realPosition is used to look at the next row. The click listener below reads the
		// holder's current position itself.
		final int realPosition = holder.getLayoutPosition();
		final KnowledgePointAnalyze item = mDataSet.get(realPosition);
		// rightRate gets "%" appended, so a value of 75 shows "得分率75%".
		holder.total_subject_num.setText(String.format("总题数%s", item.num));
		holder.answer_right_num.setText(String.format("答对数%s", item.rightNum));
		holder.right_rate.setText(String.format("得分率%s", item.rightRate + "%"));
		// One mCollapsedStatus array is shared by all rows and handed to ExpandableTextView with
		// the row's layout position.
		holder.expandableTextView.setText(Html.fromHtml(item.name), mCollapsedStatus, holder.getLayoutPosition());
		// Reset to the plus icon because the holder may be recycled from another row; each level
		// branch below then overrides it.
		holder.imageView2.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_classic_add_01));
		// Level-1 rows hide both side images; imageView2 shows icon_classic_sub_02 when expanded,
		// icon_classic_add_01 when collapsed and icon_classic_04 for a leaf.
		if (item.typeLevel == 1)
		{
			holder.imageView1.setVisibility(View.INVISIBLE);
			holder.imageView3.setVisibility(View.INVISIBLE);
			LinearLayout.LayoutParams layout= (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
			// Only the left margin changes, to 20 pixels; the other margins are carried over from
			// the current params.
			layout.setMargins(20,layout.topMargin, layout.rightMargin, layout.bottomMargin);
			holder.relayout.setLayoutParams(layout);
			if (item.isExpand()) {
				holder.imageView1.setVisibility(View.INVISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
			} else {
				holder.imageView1.setVisibility(View.INVISIBLE);
				holder.imageView3.setVisibility(View.INVISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
			}
			if (!item.hasChild()) {
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
			}
		}
		// A new listener is created on each bind and captures this row's item and holder.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// Leaves do nothing on click; both exits from onClick make the same exit and
				// tracking calls that close the onClickEventEnter call at the top.
				if (! item.hasChild()) {
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					return;
				}
				// Read before dispatchClick; insertions and removals start after the clicked row,
				// so this position still refers to it afterwards.
				final int realPosition = holder.getAdapterPosition();
				// dispatchClick edits mDataSet and notifies only the child range, so the clicked
				// row is not rebound and its icons are updated directly below.
				boolean isExpand = dispatchClick(mDataSet, item);
				if (item.typeLevel == 1)
				{
					if (isExpand) {
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_02);
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView1.setVisibility(View.INVISIBLE);
					} else {
						holder.imageView1.setVisibility(View.INVISIBLE);
						holder.imageView3.setVisibility(View.INVISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_01);
					}
				}
				else if(item.typeLevel == 2 && item.hasChild())
				{
					if(isExpand){
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
					}else{
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
					}
					// After an expand the row that now follows is the first child, so the
					// neighbour check reflects the new layout.
					if (
							realPosition + 1 < mDataSet.size()) {
						if (mDataSet.get(realPosition + 1).typeLevel == 1) {
							holder.imageView3.setVisibility(View.INVISIBLE);
						}
						if (mDataSet.get(realPosition + 1).typeLevel == 2) {
							holder.imageView3.setVisibility(View.VISIBLE);
						}
					}
					// The last row in the list always hides imageView3.
					if (realPosition == mDataSet.size() - 1) {
						holder.imageView3.setVisibility(View.INVISIBLE);
					}
				}
				else if(item.typeLevel == 3 && item.hasChild())
				{
					
					if(isExpand){
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
					}else{
						// Collapsed level-3 and level-4 rows also force imageView1 visible.
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
					}
					if(realPosition + 1 < mDataSet.size()) {
						
						if(mDataSet.get(realPosition + 1).typeLevel == 1){
							holder.imageView3.setVisibility(View.INVISIBLE);
						}
						
						if(mDataSet.get(realPosition + 1).typeLevel == 3){
							holder.imageView3.setVisibility(View.VISIBLE);
						}
						if (mDataSet.get(realPosition + 1).typeLevel == 3) {
							holder.imageView3.setVisibility(View.VISIBLE);
						}
					}
					if (mDataSet.size() - 1 == realPosition) {
						holder.imageView3.setVisibility(View.INVISIBLE);
					}
				}
				else if (item.typeLevel == 4 && item.hasChild())
				{
					if (isExpand) {
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView2.setVisibility(View.VISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
					} else {
						holder.imageView1.setVisibility(View.VISIBLE);
						holder.imageView3.setVisibility(View.VISIBLE);
						holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
					}
					if (realPosition + 1 < mDataSet.size()) {
						if (mDataSet.get(realPosition + 1).typeLevel == 1) {
							holder.imageView3.setVisibility(View.INVISIBLE);
						}
						if (mDataSet.get(realPosition + 1).typeLevel == 4) {
							holder.imageView3.setVisibility(View.VISIBLE);
						}
						if (mDataSet.get(realPosition + 1).typeLevel == 5) {
							holder.imageView3.setVisibility(View.VISIBLE);
						}
					}
					if (mDataSet.size() - 1 == realPosition) {
						holder.imageView3.setVisibility(View.INVISIBLE);
					}
				}
				// Close the instrumentation and tracking for the expand/collapse path.
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		// Levels 2 to 4 follow one pattern: a 20-pixel left margin, both side images visible,
		// icon_classic_sub_04 or icon_classic_add_03 by expand state, icon_classic_04 for a leaf.
		// imageView3 is then hidden when the next row is level 1 or this is the last row. Example:
		// for levels [1, 2, 2, 1], index 1 keeps imageView3 because the next row is level 2, and
		// index 2 hides it.
		if (item.typeLevel == 2)
		{
			LinearLayout.LayoutParams layout= (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
			layout.setMargins(20,layout.topMargin, layout.rightMargin, layout.bottomMargin);
			holder.relayout.setLayoutParams(layout);
			if (item.isExpand()) {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
			}
			if (!item.hasChild()) {
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
			}
			if (realPosition + 1 < mDataSet.size()) {
				if (mDataSet.get(realPosition + 1).typeLevel == 1) {
					holder.imageView3.setVisibility(View.INVISIBLE);
				}
				if (mDataSet.get(realPosition + 1).typeLevel == 2) {
					holder.imageView3.setVisibility(View.VISIBLE);
				}
			}
			if (realPosition == mDataSet.size() - 1) {
				holder.imageView3.setVisibility(View.INVISIBLE);
			}
		}
		if (item.typeLevel == 3)
		{
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
			layout.setMargins(20, layout.topMargin, layout.rightMargin, layout.bottomMargin);
			holder.relayout.setLayoutParams(layout);
			if (item.isExpand()) {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
			}
			if (!item.hasChild()) {
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
			}
			
			if (realPosition + 1 < mDataSet.size()) {
				if (mDataSet.get(realPosition + 1).typeLevel == 1) {
					holder.imageView3.setVisibility(View.INVISIBLE);
				}
				if (mDataSet.get(realPosition + 1).typeLevel == 3) {
					holder.imageView3.setVisibility(View.VISIBLE);
				}
				if (mDataSet.get(realPosition + 1).typeLevel
						== 3) {
					holder.imageView3.setVisibility(View.VISIBLE);
				}
			}
			if (mDataSet.size() - 1 == realPosition) {
				holder.imageView3.setVisibility(View.INVISIBLE);
			}
		}
		if (item.typeLevel == 4)
		{
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
			layout.setMargins(20, layout.topMargin, layout.rightMargin, layout.bottomMargin);
			holder.relayout.setLayoutParams(layout);
			if (item.isExpand()) {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_sub_04);
			} else {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_add_03);
			}
			if (!item.hasChild()) {
				holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_04);
			}
			
			if (realPosition + 1 < mDataSet.size()) {
				if (mDataSet.get(realPosition + 1).typeLevel == 1) {
					holder.imageView3.setVisibility(View.INVISIBLE);
				}
				if (mDataSet.get(realPosition + 1).typeLevel == 4) {
					holder.imageView3.setVisibility(View.VISIBLE);
				}
				// For level 4, a following level-5 row also keeps imageView3 visible.
				if (mDataSet.get(realPosition + 1).typeLevel
						== 5) {
					holder.imageView3.setVisibility(View.VISIBLE);
				}
			}
			if (mDataSet.size() - 1 == realPosition) {
				holder.imageView3.setVisibility(View.INVISIBLE);
			}
		}
		// Level-5 rows always use icon_classic_03 and ignore their expand state and children.
		if (item.typeLevel == 5)
		{
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) holder.relayout.getLayoutParams();
			layout.setMargins(20, layout.topMargin, layout.rightMargin, layout.bottomMargin);
			holder.relayout.setLayoutParams(layout);
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView3.setVisibility(View.VISIBLE);
			holder.imageView2.setBackgroundResource(R.mipmap.icon_classic_03);
			
			if (realPosition + 1 < mDataSet.size()) {
				if (mDataSet.get(realPosition + 1).typeLevel == 1) {
					holder.imageView3.setVisibility(View.INVISIBLE);
				}
				
				if (mDataSet.get(realPosition + 1).typeLevel
						== 5) {
					holder.imageView3.setVisibility(View.VISIBLE);
				}
			}
			if (mDataSet.size() - 1 == realPosition) {
				holder.imageView3.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public int getItemCount() {
		// mDataSet is null only if addAll(LinkedList) was given null.
		return mDataSet == null ? 0 : mDataSet.size();
	}
	
	/**
	 * Inserts at index and notifies only that range; index must lie between 0 and the current
	 * size.
	 */
	public void addAll(List<KnowledgePointAnalyze> treeItems, int index) {
		this.mDataSet.addAll(index, treeItems);
		notifyItemRangeInserted(index, treeItems.size());
	}
	
	/**
	 * Keeps the given list itself, so later expand and collapse edits also change the caller's
	 * list; every row is redrawn.
	 */
	public void addAll(LinkedList<KnowledgePointAnalyze> list) {
		this.mDataSet = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Only the visible rows, in display order.
	 */
	private LinkedList<KnowledgePointAnalyze> mDataSet = new LinkedList<>();
	private SparseBooleanArray mCollapsedStatus;
	private Context context;
	
	/**
	 * context stays null until the first onCreateViewHolder call.
	 */
	public AnswerListAdapter() {
		mCollapsedStatus = new SparseBooleanArray();
	}
	
	class TextViewHolder extends RecyclerView.ViewHolder {
		TextView total_subject_num;
		TextView answer_right_num;
		TextView right_rate;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		LinearLayout layout;
		ExpandableTextView expandableTextView;
		LinearLayout relayout;
		
		public TextViewHolder(View view) {
			super(view);
			total_subject_num = (TextView) view.findViewById(R.id.total_subject_num);
			answer_right_num = (TextView) view.findViewById(R.id.answer_right_num);
			right_rate = (TextView) view.findViewById(R.id.right_rate);
			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			imageView2 = (ImageView) view.findViewById(R.id.imageView2);
			imageView3 = (ImageView) view.findViewById(R.id.imageView3);
			layout = (LinearLayout) view.findViewById(R.id.classic_error_container);
			relayout = (LinearLayout) view.findViewById(R.id.relayout);
			expandableTextView = (ExpandableTextView) view.findViewById(R.id.expandable_text_view);
			
		}
	}
	
	/**
	 * 展开或收起一个节点
	 *
	 * @return 是否是展开事件
	 */
	public boolean dispatchClick(LinkedList<KnowledgePointAnalyze> items, KnowledgePointAnalyze clickItem) {
		// Returns false both for a no-op and for a collapse, so the result alone does not tell
		// them apart.
		if (items == null || clickItem == null || !clickItem.hasChild()) {
			return false;
		}
		
		// indexOf finds the first element equal to clickItem; a node at index 2 gives children
		// starting at 3, and a node missing from the list gives 0.
		int firstPosition = items.indexOf(clickItem) + 1;	//当前点击的item第一个子的位置
		
		if (clickItem.expand) {	//当点中的元素是展开状态时，就是要“收起”了，当子级是展开状态也要“收起”，且要改变数据结构中的值！
			// size accumulates inside removeAllChildren, so it must be zeroed before each
			// collapse.
			size=0;
			clickItem.setExpand(false);
			removeAllChildren(items,clickItem);
			// Example: a node at index 2 with 3 children, one of them expanded with 2 children of
			// its own, gives size 5 and removes positions 3 to 7.
			notifyItemRangeRemoved(firstPosition, size);//直接点击“收起”的item第一个子的位置
			if(null != onScrollToListener){
				onScrollToListener.scrollTo(firstPosition-1); //滚动到点击的item
			}
			return false;
		}
		
		clickItem.setExpand(true);
		// Only direct children are inserted, whatever their own expand flags are.
		items.addAll(firstPosition, clickItem.children);  //展开的子级，插入到父级之后
		notifyItemRangeInserted(firstPosition, clickItem.children.size());//直接点击“展开”的item第一个子的位置
		
		if(null != onScrollToListener){
			onScrollToListener.scrollTo(firstPosition);	//滚动到第一个子级
		}
		return true;
	}
	/**
	 * Written by removeAllChildren, including its recursive calls, and read by dispatchClick right
	 * after.
	 */
	int size = 0;//被移除的子节点数目总和
	/**
	 * 删除当前选中元素的所有子孙节点
	 * @param list 原数据
	 * @param clickItem 点中的元素
	 */
	protected void removeAllChildren(LinkedList<KnowledgePointAnalyze> list, KnowledgePointAnalyze clickItem) {
		try {
			// Set here as well so the node is collapsed even when this method is called directly.
			clickItem.expand = false;	/*先将此项改成“收起”，便于处理，其下子孙的展开状态都置为收起*/
			int allNum = clickItem.children.size();//allNum 为直接子级的数目
			for(KnowledgePointAnalyze i : clickItem.children){
				// Expanded children are collapsed and their own descendants removed first, so size
				// includes every visible level below clickItem.
				if(i.hasChild() && i.isExpand()){ //若子级已展开，将此子级“收起”，并递归删除其子孙
					i.setExpand(false);
					removeAllChildren(list, i);
				}
			}
			size += allNum;
			// removeAll drops every element equal to any direct child.
			list.removeAll(clickItem.children);
		} catch (Exception e) {
			// On an exception the count in size reflects only the levels completed before the
			// failure.
			e.printStackTrace();
		}
	}
	
	/**
	 * Optional; while it is null, toggling does not scroll.
	 */
	private OnScrollToListener onScrollToListener;
	
	public void setOnScrollToListener(OnScrollToListener onScrollToListener) {
		this.onScrollToListener = onScrollToListener;
	}
	
	/**
	 * Receives adapter positions: the clicked row after a collapse, its first child after an
	 * expand.
	 */
	public interface OnScrollToListener{
		public void scrollTo(int index);
	}
}
