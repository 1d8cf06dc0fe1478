/*
 * Builds an expandable course resource list on top of BaseExpandableAdapter, where mDataList holds
 * the visible rows in order. getItemViewType turns each row object into an integer type:
 * courseware beans by their resourcetype, resource beans as one type. getItemView turns that type
 * into the item view that renders it and passes along the ending, teacher-mode, course id and
 * manager flags held here. Binding attaches this adapter as the expand/collapse listener of
 * expandable rows before the view updates. Expanding a parent inserts its children into mDataList
 * right after it and tags them with the last and in-group flags their item views use. It then
 * reports the expansion to the stored listener by the parent's index among expandable rows.
 */
package com.rw.learning.platform.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.rw.learning.platform.expanditem.ActiveResourceItem;
import com.rw.learning.platform.expanditem.AlreadyReloadAllResourceItem;
import com.rw.learning.platform.expanditem.CourseResouseItem;
import com.rw.learning.platform.expanditem.CourseVideoResouseItem;
import com.rw.learning.platform.expanditem.ExamResourceItem;
import com.rw.learning.platform.expanditem.GroupItem;
import com.rw.learning.platform.expanditem.NotHasGroupItem;
import com.rw.learning.platform.expanditem.ReleaseCourseResourseItem;
import com.rw.learning.platform.model.CoursewareBean;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.wrapper.AbstractExpandableAdapterItemWrapper;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.List;

public class ResourceAdapter extends BaseExpandableAdapter {
    /**
     * Type ids shared by getItemViewType and getItemView; the -1 that getItemViewType can return
     * has no matching view here.
     */
    private int ITEM_TYPE_COURSEWARE = 1;
    private int ITEM_TYPE_RESOURCE = 2;
    private int ITEM_TYPE_EXAM = 3;
    private int ITEM_TYPE_ACTIVE = 4;
    private int ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE = 5;
    private int ITEM_TYPE_GROUP = 6;
    /**
     * 其他
     */
    private int ITEM_NOT_HAS_GROUP = 7;
    private int ITEM_TYPE_VIDEO = 8;

    /**
     * getItemView reads isEnding, courseItemId and coursePrivId when it builds an item, so
     * changing them affects only items created afterwards; isEnding is also pushed to wrapper
     * items on each bind.
     */
    private boolean isEnding = false;
    private boolean isTeacherMode = true;
    private String courseItemId;
    private String coursePrivId;
    private boolean isHaveManager = true;
    private ExpandCollapseListener mExpandCollapseListener;

    public void setEnding(boolean isEnding) {
        this.isEnding = isEnding;
    }

    public ResourceAdapter(List data, boolean isTeacherMode, boolean isHaveManager) {
        super(data);
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
    }

    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        // A copy of the listener is kept here because the expandParentListItem override reports
        // expansions through it.
        this.mExpandCollapseListener = expandCollapseListener;
    }

    public void setCourseItemId(String courseItemId) {
        this.courseItemId = courseItemId;
    }


    public void setCoursePrivId(String coursePrivId) {
        this.coursePrivId = coursePrivId;
    }


    @NonNull
    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // type is the Integer returned by getItemViewType, unboxed here; any value outside the
        // eight ids, including -1, yields null.
        int itemType = (int) type;
        if (itemType == ITEM_TYPE_COURSEWARE) {
            return new CourseResouseItem(isEnding);
        } else if (itemType == ITEM_TYPE_EXAM) {
            return new ExamResourceItem(isEnding);
        } else if (itemType == ITEM_TYPE_ACTIVE) {
            return new ActiveResourceItem(isEnding);
        } else if (itemType == ITEM_TYPE_VIDEO) {
            return new CourseVideoResouseItem(isEnding);
        } else if (itemType == ITEM_TYPE_RESOURCE) {
            // Only resource rows receive the teacher mode, course ids and manager flag; the other
            // item views take only isEnding or nothing.
            return new ReleaseCourseResourseItem(isTeacherMode, courseItemId, coursePrivId, isHaveManager);
        } else if (itemType == ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE) {
            return new AlreadyReloadAllResourceItem();
        } else if (itemType == ITEM_TYPE_GROUP) {
            return new GroupItem(false);
        } else if (itemType == ITEM_NOT_HAS_GROUP) {
            return new NotHasGroupItem();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseAdapterItem rcvHolder = (BaseAdapterItem) holder;
        Object object = mDataList.get(position);
        // Only expandable rows need the listener; this adapter is passed so taps on the row call
        // back into its expand and collapse logic.
        if (object instanceof ExpandableListItem) {
            if (rcvHolder.getItem() instanceof AbstractExpandableAdapterItemWrapper) {
                AbstractExpandableAdapterItemWrapper abstractExpandableAdapterItemWrapper = (AbstractExpandableAdapterItemWrapper) rcvHolder.getItem();
                abstractExpandableAdapterItemWrapper.setParentListItemExpandCollapseListener(this);
                // Wrapper items also receive the current isEnding, so a later setEnding reaches
                // them on their next bind.
                abstractExpandableAdapterItemWrapper.setEnding(isEnding);
            } else {
                AbstractExpandableAdapterItem abstractParentAdapterItem = (AbstractExpandableAdapterItem) rcvHolder.getItem();
                abstractParentAdapterItem.setParentListItemExpandCollapseListener(this);
            }

        }
        //noinspection unchecked
        rcvHolder.getItem().onUpdateViews(mDataList.get(position), position);
    }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof CoursewareBean) {
            CoursewareBean bean = (CoursewareBean) t;

            // resourcetype maps as: 0 courseware, 1 exam, 2 active, 3 and 4 video, 5 the "all
            // loaded" row, and -1 a group header, which becomes the "no group" header when
            // isNotHasGroupLabel is set. Any other value falls through to -1 at the end.
            if (bean.getResourcetype() == 0) {
                return ITEM_TYPE_COURSEWARE;
            } else if (bean.getResourcetype() == 1) {
                return ITEM_TYPE_EXAM;
            } else if (2 == bean.getResourcetype()) {
                return ITEM_TYPE_ACTIVE;
            } else if (3 == bean.getResourcetype() || 4 == bean.getResourcetype()) {
                return ITEM_TYPE_VIDEO;
            } else if (5 == bean.getResourcetype()) {
                return ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE;
            } else if (bean.getResourcetype() == -1 && bean.isNotHasGroupLabel()) {
                return ITEM_NOT_HAS_GROUP;
            } else if (bean.getResourcetype() == -1) {
                return ITEM_TYPE_GROUP;
            }
        } else if (t instanceof ResourceBean) {
            return ITEM_TYPE_RESOURCE;
        } else {
            return -1;
        }

        return -1;
    }

    /**
     * 展开
     *
     * @param expandableListItem            当前列表项
     * @param parentIndex                   当前列表项对应的位置
     * @param expansionTriggeredByListItemClick 是否用户点击触发
     * @param isExpandAllChildren               是否全部展开子级列表项及孙辈列表项
     */
    @Override
    protected void expandParentListItem(ExpandableListItem expandableListItem, int parentIndex, boolean
            expansionTriggeredByListItemClick, boolean isExpandAllChildren) {
        // An already expanded item is left as it is and no listener call is made.
        if (!expandableListItem.isExpanded()) {
            //获取子级列表项
            List childItemList = expandableListItem.getChildItemList();
            // A null or empty child list leaves the item collapsed; the listener below is still
            // called for a click.
            if ((childItemList != null) && (!childItemList.isEmpty())) {
                expandableListItem.setExpanded(true);


                int i = 0;
                            final int childListItemCount = childItemList.size();
                while (i < childListItemCount) {
                    if (childItemList.get(i) instanceof ResourceBean) {
                        ResourceBean o = ((ResourceBean) childItemList.get(i));
                        // Only the final child (i == count - 1) is marked last; with 3 children,
                        // index 2 gets true and the others false.
                        o.setLast(i == childListItemCount - 1);
                    } else if (childItemList.get(i) instanceof CoursewareBean) {
                        CoursewareBean o = ((CoursewareBean) childItemList.get(i));
                        o.setLast(i == childListItemCount - 1);
                        o.setInGroup(true);
                        // The group id comes from the row at parentIndex, which is cast to
                        // CoursewareBean, so courseware children are expected only under
                        // courseware parents.
                        o.setGroupid(((CoursewareBean) mDataList.get(parentIndex)).getGroupid());
                        if (o.getResource() != null && o.getResource().size() > 0) {
                            for (ResourceBean resourceBean : o.getResource()) {
                                resourceBean.setParentInGroup(true);
                                // Each nested resource learns whether its courseware parent is the
                                // last child of the group.
                                resourceBean.setParentInGroupLast(i == childListItemCount - 1);
                            }
                        }
                    }
                    //记录当前要插入的位置
                    int newIndex = parentIndex + i + 1;
                    //如果需要同时展开所有子级列表项及孙辈列表项 需要调整插入位置
                    if (isExpandAllChildren && i > 0) {
                        //从子集元素的首个元素开始判断
                        for (int j = 0; j < i; j++) {
                            // Earlier expandable siblings have already had their own children
                            // inserted by the recursive call below, so those rows are skipped.
                            // Example: parent at 3 with children A (2 children) and B: A goes to
                            // 4, its children to 5 and 6, and B to 3 + 1 + 1 + 2 = 7. Only direct
                            // child counts are added here.
                            Object childListItem = childItemList.get(j);
                            //如果首个元素为ExpandableListItem类型则 插入位置后移孙辈子集元素的数量 以此类推
                            if (childListItem instanceof ExpandableListItem
                                    && ((ExpandableListItem) childListItem).getChildItemList() != null) {
                                newIndex += ((ExpandableListItem) childListItem).getChildItemList().size();
                            }
                        }
                    }
                    //将子级列表项添加
                    mDataList.add(newIndex, childItemList.get(i));
                    // Each insert is announced before any recursive expansion so the
                    // RecyclerView's positions stay in step with mDataList.
                    notifyItemInserted(newIndex);
                    if (isExpandAllChildren && (childItemList.get(i) instanceof ExpandableListItem)) {
                        // The recursion uses newIndex as the child's parentIndex, so grandchildren
                        // land right after that child.
                        expandParentListItem((ExpandableListItem) childItemList.get(i), newIndex, expansionTriggeredByListItemClick, isExpandAllChildren);
                    }
                    i++;
                }

                //获取插入后开始更新的位置
                int positionStart = parentIndex + childListItemCount;
                // Rows after the inserted block are rebound so views holding old positions
                // refresh. Example: parent 3 with 2 children and 10 rows afterwards changes rows 5
                // through 9 (start 5, count 5).
                if (parentIndex != mDataList.size() - 1) {
                    //更新后续列表项 防止顺序错误
                    notifyItemRangeChanged(positionStart, mDataList.size() - positionStart);
                }
            }

            //低耦合发送刷新ItemExpanded数据
            if (expansionTriggeredByListItemClick && null != mExpandCollapseListener) {
                // The reported index is the parent's index among expandable rows: a parent at 5
                // with 2 non-expandable rows before it is reported as 3.
                int expandedCountBeforePosition = getExpandedItemCount(parentIndex);
                mExpandCollapseListener.onListItemExpanded(parentIndex - expandedCountBeforePosition);
            }
        }
    }

    /**
     * 获取当前列表项之前非可展开项的数量
     *
     * @param position 当前位置
     * @return 数量
     */
    private int getExpandedItemCount(int position) {
        // Counts the rows before position that are not ExpandableListItem, read through
        // getListItem; position 0 has none.
        if (position == 0) {
            return 0;
        }

        int expandedCount = 0;

        for (int i = 0; i < position; i++) {
            Object listItem = getListItem(i);
            if (!(listItem instanceof ExpandableListItem)) {
                expandedCount++;
            }
        }
        return expandedCount;
    }


}
