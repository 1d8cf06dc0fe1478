/*
 * Drives a flattened expandable list for batch release, made of groups holding courseware and
 * courseware holding resources. The list also carries a "not grouped" hint row and an "all loaded"
 * footer row. getItemViewType classifies each object in the flat list, and getItemView builds the
 * matching row item with the current listeners and ending flag. expandParentListItem inserts a
 * parent's children right after it in mDataList, tagging each child with last/inGroup/parent data
 * the rows draw from. The listeners and setEnding take effect only for items created after they
 * are set.
 */
package com.obnerio.course.releasecourse.adapter;

import com.obnerio.course.common.wrapper.AlreadyReloadAllResourceItem;
import com.obnerio.course.common.wrapper.NotHasGroupItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class BatchReleaseAdapter extends BaseExpandableAdapter {

    /**
     * These codes are shared by getItemViewType and getItemView. Both courseware codes map to the
     * same content item view.
     */
    private int ITEM_TYPE_COURSEWARE=1;//课件
    private int ITEM_TYPE_GROUP=2;//分组
    private int ITEM_NOT_HAS_GROUP=3;//未分组提示
    private int ITEM_TYPE_COURSEWARE_IN_GROUP=4;//分组下的课件
    private int ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE=5;//加载完所有资源提示
    private int ITEM_TYPE_RESOURCE=6;//课件下的资源
    private BatchReleaseContentItem.OnCellClickListener onCellClickListener;
    private BatchReleaseGroupItem.OnGroupCellClickListener onGroupCellClickListener;
    /**
     * The flag is handed to each group and content item at construction, so changing it later does
     * not affect items that already exist.
     */
    private boolean isEnding=false;
    private ExpandCollapseListener mExpandCollapseListener;



    public void setOnCellClickListener(BatchReleaseContentItem.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    public void setOnGroupCellClickListener(BatchReleaseGroupItem.OnGroupCellClickListener onGroupCellClickListener) {
        this.onGroupCellClickListener = onGroupCellClickListener;
    }



    public BatchReleaseAdapter(List dataList) {
        super(dataList);
    }


    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        // A local copy is kept so the overriding expandParentListItem can report expansions.
        mExpandCollapseListener=expandCollapseListener;
    }



    public void setEnding(boolean ending) {
        isEnding = ending;
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // The type is unboxed as an Integer. The -1 that getItemViewType returns for unknown
        // objects matches no branch.
        int itemType= (int) type;
        if(itemType==ITEM_TYPE_GROUP){//分组
            BatchReleaseGroupItem batchReleaseGroupItem=new BatchReleaseGroupItem(isEnding);
            batchReleaseGroupItem.setOnCellClickListener(onGroupCellClickListener);
            return batchReleaseGroupItem;
        }else if(itemType==ITEM_NOT_HAS_GROUP){//未分组
            return new NotHasGroupItem();
        }else if(itemType==ITEM_TYPE_COURSEWARE_IN_GROUP||itemType==ITEM_TYPE_COURSEWARE){//课件
            BatchReleaseContentItem batchReleaseContentItem=new BatchReleaseContentItem(isEnding);
            batchReleaseContentItem.setOnCellClickListener(onCellClickListener);
            return batchReleaseContentItem;
        }else if(itemType==ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE){
            return new AlreadyReloadAllResourceItem();
        }else if(itemType==ITEM_TYPE_RESOURCE){//资源
            return new RelationResourceItem();
        }

        // Any unmatched type, including -1, yields no item view.
        return null;
    }

    @Override
    public Object getItemViewType(Object t) {
        // Order matters: 999 is checked first, then -1 with the not-grouped label before plain -1.
        // So a group header is any -1 item without that label. Resources get their own type, and
        // any other object gets -1.
        if (t instanceof CoursewareBean) {
            CoursewareBean courseware = (CoursewareBean) t;
            // A courseware whose resource type is 999 is the footer row, and it is checked before
            // the -1 cases.
            if(999==courseware.getResourcetype()){//加载完所有资源
                return ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE;
            }else if(courseware.getResourcetype()==-1&&courseware.isNotHasGroupLabel()){//未分组
                return ITEM_NOT_HAS_GROUP;
            }else if(courseware.getResourcetype()==-1){//分组

                return ITEM_TYPE_GROUP;
            }else if(courseware.getResourcetype()!=-1&&courseware.isInGroup()){//分组下的课件
                return ITEM_TYPE_COURSEWARE_IN_GROUP;
            }else {//课件
                return ITEM_TYPE_COURSEWARE;
            }
        }else if(t instanceof ResourceBean){//资源
            return ITEM_TYPE_RESOURCE;
        }
        return -1;
    }

    @Override
    protected void expandParentListItem(final ExpandableListItem parentListItem, int position, boolean notifyParent, boolean expandAll) {

        // An already expanded parent is a no-op and also skips the listener callback.
        if (parentListItem.isExpanded())
            return;

        List childItemList = parentListItem.getChildItemList();
        if (childItemList != null && !childItemList.isEmpty()) {

            // The parent is marked expanded only when it has children. A null or empty child list
            // leaves it collapsed, but the listener may still be told below.
            parentListItem.setExpanded(true);

            // Only the final child is flagged last, which for size 3 is index 2.
            int size=childItemList.size();
            for (int i = 0; i <size; i++) {
                if(childItemList.get(i) instanceof ResourceBean){//课件下面的资源加组
                    ((ResourceBean)childItemList.get(i)).setLast(i==size-1);

                }else if(childItemList.get(i) instanceof CoursewareBean){//分组下面的课件加组
                    ((CoursewareBean)childItemList.get(i)).setLast(i==size-1);
                    ((CoursewareBean)childItemList.get(i)).setInGroup(true);
                    ((CoursewareBean)childItemList.get(i)).setParentIndex(position);
                    ((CoursewareBean)childItemList.get(i)).setGroupid(((CoursewareBean)mDataList.get(position)).getGroupid());
                    // Resources nested in this courseware record whether it is the group's last
                    // child, which they need because they are drawn beneath it.
                    if(((CoursewareBean)childItemList.get(i)).getResource()!=null&&((CoursewareBean)childItemList.get(i)).getResource().size()>0){
                        for(ResourceBean resourceBean:((CoursewareBean)childItemList.get(i)).getResource()){
                            resourceBean.setParentInGroup(true);
                            resourceBean.setParentInGroupLast(i==size-1);
                        }
                    }
                }

                // Insert after the parent, skipping children of already expanded siblings
                int insertIndex = position + i + 1;
                if (expandAll && i > 0) {
                    for (int j = 0; j < i; j++)
                        if (childItemList.get(j) instanceof ExpandableListItem && ((ExpandableListItem) childItemList.get(j)).getChildItemList() != null)
                            insertIndex += ((ExpandableListItem) childItemList.get(j)).getChildItemList().size();
                }


                // Each insertion shifts every later row down by one, which is why the index is
                // recomputed for every child.
                mDataList.add(insertIndex, childItemList.get(i));

                notifyItemInserted(insertIndex);

                if (expandAll && childItemList.get(i) instanceof ExpandableListItem) {
                    // Recursing with the child's new index places its own children directly after
                    // it.
                    expandParentListItem(((ExpandableListItem) childItemList.get(i)), insertIndex, notifyParent, expandAll);
                }
            }

            if (position != mDataList.size() - 1) {
                // This rebinds rows from position+size to the end so that shifted rows refresh.
                // For example, parent 4, size 3 and a list of 20 rows refresh rows 7 to 19.
                notifyItemRangeChanged(position + size, mDataList.size() - (position + size));
            }
        }

        if (notifyParent) {
            if (mExpandCollapseListener != null) {
                // The listener receives the parent's index counted among expandable items only.
                // For example, position 5 with 2 plain rows before it reports 3.
                int expandedItemCount = getExpandedItemCount(position);
                mExpandCollapseListener.onListItemExpanded(position - expandedItemCount);
            }
        }
    }
    /**
     * Counts rows before position that are not expandable items. Position 0 returns 0 without
     * scanning.
     */
    private int getExpandedItemCount(int position) {

        if (position == 0)
            return 0;

        //Loop all items and when the position is reached, abort
        int count = 0;
        for (int i = 0; i < position; i++)
            if (!(getListItem(i) instanceof ExpandableListItem))
                count++;

        return count;
    }
}
