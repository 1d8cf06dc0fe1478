/*
 * Expandable RecyclerView adapter over a flat mDataList in which CoursewareBean rows are parents
 * and their ResourceBean or DiscussItemBean rows sit directly after them while expanded. Expanding
 * copies last-row, group and course fields from parents to children, and removing a row also
 * updates the parent's model lists, last flags and discussion count. addChildItem and
 * addRangeChildItem append resources to both the parent's model and, when it is expanded, the
 * visible rows. Every change ends in RecyclerView notify calls so that rows, which are bound with
 * their list position, get redrawn. The index arithmetic relies on each parent's children staying
 * contiguous right after it.
 */
package com.obnerio.course.common.wrapper;

import android.support.v7.widget.RecyclerView;

import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.List;

public abstract  class BaseStudyAdapter extends BaseExpandableAdapter{
      /**
       * Set together with the superclass listener in setExpandCollapseListener, so the overridden
       * expandParentListItem can report expansions; stays null until that is called.
       */
      private ExpandCollapseListener mExpandCollapseListener;
      @Override
      public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
            super.setExpandCollapseListener(expandCollapseListener);
            mExpandCollapseListener = expandCollapseListener;
      }

      protected BaseStudyAdapter(List dataList) {
            super(dataList);
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are cast to BaseAdapterItem; expandable rows get this adapter as their
            // expand/collapse listener on every bind, before the row updates itself with its data
            // and position.
            BaseAdapterItem baseAdapterItem = (BaseAdapterItem) holder;

            //if list item is expandable then set listener
            if (mDataList.get(position) instanceof ExpandableListItem) {
                  if(baseAdapterItem.getItem() instanceof AbstractExpandableAdapterItemWrapper){
                        ((AbstractExpandableAdapterItemWrapper) baseAdapterItem.getItem()).setParentListItemExpandCollapseListener(this);
                  }else{
                        ((AbstractExpandableAdapterItem) baseAdapterItem.getItem()).setParentListItemExpandCollapseListener(this);
                  }

            }
            // update view
            baseAdapterItem.getItem().onUpdateViews(mDataList.get(position), position);
      }

      @Override
      public void removedItem(int position) {
            // An empty list or out-of-range position removes nothing and sends no notification.
            if (mDataList == null || mDataList.isEmpty() || position >= mDataList.size() || position < 0) {
                  return;
            }


            Object removedObj = mDataList.get(position);
            // index ends as the row of the parent courseware found for a removed child, or -1;
            // temp is the row just above the removed one; refeshGroupPosition is set only when
            // that parent must be removed as well.
            int index = -1;
            boolean removeGroupChildData = false;
            int groupChildDataCount = 0;
            int temp = position - 1;
            int refeshGroupPosition = -1;
            if (removedObj instanceof ResourceBean) {
                  //删除资源
                  ResourceBean resourceBean = (ResourceBean) removedObj;
                  // Walks upward from the row above the removed one, checking each courseware row
                  // until one holds a child with the same resource id; its children are cast to
                  // ResourceBean, so coursewares met here must hold resources.
                  for (int i = temp; i >= 0; i--) {
                        Object o = mDataList.get(i);
                        if (o instanceof CoursewareBean) {
                              CoursewareBean coursewareBean = (CoursewareBean) o;
                              List<?> childItemList = coursewareBean.getChildItemList();
                              int size = childItemList.size();
                              for (int k = 0; k < size; k++) {
                                    ResourceBean resourceBean1 = (ResourceBean) childItemList.get(k);
                                    if (resourceBean1.getResourceid().equals(resourceBean.getResourceid())) {
                                          // When the removed resource is the last of several, the
                                          // one before it becomes last and the row above the
                                          // removed one is redrawn; e.g. children at rows 5-7,
                                          // removing row 7 marks row 6 last.
                                          if(coursewareBean.getResource().indexOf(resourceBean1) == coursewareBean.getResource().size() -1 && coursewareBean.getResource().size() > 1){
                                                ResourceBean resourceBean2 = coursewareBean.getResource().get(k - 1);
                                                resourceBean2.setLast(true);
                                                notifyItemChanged(temp);
                                          }
                                          // The child leaves the parent's model here and leaves
                                          // mDataList below, so both stay in step.
                                          coursewareBean.getChildItemList().remove(k);
                                          index = i;
                                          break;
                                    }
                              }
                              if (index != -1) {
                                    break;
                              }
                        }
                  }
            } else if (removedObj instanceof CoursewareBean) {
                  //删除课件
                  CoursewareBean coursewareBean = (CoursewareBean) removedObj;
                  //是否显示讨论标签
                  if (coursewareBean.isShowDiscussLable()) {
                        //删除讨论
                        if (coursewareBean.isExpanded()) {
                              // An expanded courseware has its discussion rows right after it;
                              // they are removed by equality from mDataList and counted, so the
                              // notification below covers the parent plus its children.
                              List<DiscussItemBean> discuss = coursewareBean.getDiscuss();
                              if (discuss != null && discuss.size() > 0) {
                                    removeGroupChildData = true;
                                    groupChildDataCount = discuss.size();
                                    mDataList.removeAll(coursewareBean.getDiscuss());
                              }
                        }

                  } else {
                        //删除资源
                        if (coursewareBean.isExpanded()) {
                              // Same as for discussions, using the expanded resource rows.
                              List<ResourceBean> resource = coursewareBean.getResource();
                              if (resource != null && resource.size() > 0) {
                                    removeGroupChildData = true;
                                    groupChildDataCount = resource.size();
                                    mDataList.removeAll(coursewareBean.getResource());
                              }
                        }
                  }
            } else if (removedObj instanceof DiscussItemBean) {
                  //删除讨论总控列表数据
                  DiscussItemBean discussItemBean = (DiscussItemBean) removedObj;
                  // Same upward search as for resources, matching discussions by info id.
                  for (int i = temp; i >= 0; i--) {
                        Object o = mDataList.get(i);
                        if (o instanceof CoursewareBean) {
                              CoursewareBean coursewareBean = (CoursewareBean) o;
                              List<?> childItemList = coursewareBean.getChildItemList();
                              int size = childItemList.size();
                              for (int k = 0; k < size; k++) {
                                    DiscussItemBean discussItemBean1 = (DiscussItemBean) childItemList.get(k);
                                    if (discussItemBean1.getInfoid().equals(discussItemBean.getInfoid())) {
                                          if(coursewareBean.getDiscuss().indexOf(discussItemBean1) == coursewareBean.getDiscuss().size() -1 && coursewareBean.getDiscuss().size() > 1){
                                                DiscussItemBean discussItemBean2 = coursewareBean.getDiscuss().get(k - 1);
                                                discussItemBean2.setLast(true);
                                                notifyItemChanged(temp);
                                          }
                                          coursewareBean.getChildItemList().remove(k);
                                          // The parent's discussion counter drops by one; at zero
                                          // the parent row itself is removed afterwards by the
                                          // recursive call at the end.
                                          int discussCount = coursewareBean.getDiscussCount() - 1;
                                          coursewareBean.setDiscussCount(discussCount);
                                          //若删除了这个讨论下的最后一个，则也需要删除所属课件
                                          if (discussCount == 0) {
                                                refeshGroupPosition = i;
                                          }
                                          index = i;
                                          break;
                                    }
                              }
                              if (index != -1) {
                                    break;
                              }
                        }
                  }
            }
            // For a courseware, its child rows were already taken out above and sit after it, so
            // position still points at the courseware row.
            mDataList.remove(position);
            if (removeGroupChildData) {
                  // Example: a courseware at row 4 with three expanded resources at rows 5-7 gives
                  // notifyItemRangeRemoved(4, 4).
                  notifyItemRangeRemoved(position, groupChildDataCount + 1);
            } else {
                  notifyItemRemoved(position);
            }
            if(index != -1 ){
                //刷新父列表
                  if(refeshGroupPosition == -1){
                        notifyItemChanged(index);
                  }
            }
            // Rows below the removal moved up but were bound with their old positions, so they are
            // rebound; e.g. removing row 3 from 10 rows leaves 9 and rebinds rows 3-8.
            if (position != mDataList.size()) {
                  notifyItemRangeChanged(position, mDataList.size() - position);
            }
            if(refeshGroupPosition != -1){
                  // Removes the now childless parent courseware; its row lies above position, so
                  // the removal just made has not shifted it.
                  removedItem(refeshGroupPosition);
            }
      }

      @Override
      protected void expandParentListItem(final ExpandableListItem expandableListItem, final int parentIndex, final boolean triggeredByClick,boolean expandAllChildren) {

            // Only a collapsed item is expanded; one with no children stays collapsed, but a click
            // is still reported to the listener.
            if (!expandableListItem.isExpanded()) {
                  List childItemList = expandableListItem.getChildItemList();
                  // if there is no child of the item then return and ignore it
                  if (childItemList != null && !childItemList.isEmpty()) {
                        expandableListItem.setExpanded(true);
                        final int cList = childItemList.size();
                        for (int i = 0; i < cList; i++) {
                              if(childItemList.get(i) instanceof ResourceBean){
                                    ((ResourceBean)childItemList.get(i)).setLast(i == cList - 1);
                              }else if(childItemList.get(i) instanceof  CoursewareBean){
                                    CoursewareBean coursewareBean = (CoursewareBean) childItemList.get(i);
                                    // A nested courseware is marked as in a group and takes its
                                    // group id and name from the row at parentIndex, which is cast
                                    // to CoursewareBean, so such children need a courseware
                                    // parent.
                                    coursewareBean.setLast(i == cList -1);
                                    coursewareBean.setInGroup(true);
                                    coursewareBean.setParentIndex(parentIndex);
                                    ((CoursewareBean)coursewareBean).setGroupid(((CoursewareBean)mDataList.get(parentIndex)).getGroupid());
                                    ((CoursewareBean)coursewareBean).setGroupname(((CoursewareBean)mDataList.get(parentIndex)).getGroupname());
                                    if(((CoursewareBean)coursewareBean).getResource() != null && ((CoursewareBean)coursewareBean).getResource().size() > 0){
                                          // Group, unit and course identifiers are pushed down to
                                          // the nested courseware's resources; the unit id comes
                                          // from courseitemid and the unit name from the
                                          // courseware name.
                                          for (ResourceBean resourceBean : ((CoursewareBean) coursewareBean).getResource()) {
                                                resourceBean.setParentInGroup(true);
                                                resourceBean.setParentInGroupLast(cList - 1 == i);
                                                resourceBean.setGroupId(coursewareBean.getGroupid());
                                                resourceBean.setGroupName(coursewareBean.getGroupname());
                                                resourceBean.setCourseitemid(coursewareBean.getCourseitemid());
                                                resourceBean.setUnitId(coursewareBean.getCourseitemid());
                                                resourceBean.setUnitName(coursewareBean.getName());
                                                resourceBean.setCourseprivid(coursewareBean.getCourseprivid());
                                          }
                                    }

                              } else if (childItemList.get(i) instanceof  DiscussItemBean){
                                    ((DiscussItemBean)childItemList.get(i)).setLast(i == cList - 1);
                              }
                              // calculate the position of the new item to be added
                              int newIndex = parentIndex + i + 1;
                              if (expandAllChildren && i > 0) {
                                    // for nested expandable items
                                    // sub child will be always after all child list of this parent
                                    int backDepthItems = 0;
                                    for (int j = 0; j < i; j++) {
                                          Object child = childItemList.get(j);
                                          if (child instanceof ExpandableListItem && ((ExpandableListItem) child).getChildItemList() != null) {
                                                backDepthItems += ((ExpandableListItem) child).getChildItemList().size();
                                          }
                                    }
                                    // Example: parent at row 2 with children A, which has two
                                    // children, and B; A goes to 3, its children to 4-5, and B to
                                    // 2 + 1 + 1 + 2 = 6.
                                    newIndex += backDepthItems;
                              }
                              // add new item to the adapter
                              mDataList.add(newIndex, childItemList.get(i));
                              notifyItemInserted(newIndex);
                              // if item is expandable
                              if (expandAllChildren && childItemList.get(i) instanceof ExpandableListItem) {
                                    // Recursion expands the nested child in place, inserting its
                                    // own children right after newIndex.
                                    expandParentListItem((ExpandableListItem) childItemList.get(i), newIndex,
                                            triggeredByClick,expandAllChildren);
                              }
                        }
                        // Rebinds from the last direct child to the end so rows after the inserted
                        // block get their new positions; e.g. parent at 2 with three children in
                        // 10 rows rebinds rows 5-9.
                        int lastExpandedIndex = parentIndex + cList;
                        if (parentIndex != mDataList.size() - 1) {
                              notifyItemRangeChanged(lastExpandedIndex, mDataList.size() - lastExpandedIndex);
                        }
                  }
                  if (triggeredByClick && mExpandCollapseListener != null) {
                        // Subtracting the non-expandable rows above gives the parent's rank among
                        // expandable rows; e.g. rows [courseware, resource, resource, courseware]
                        // with parentIndex 3 report 1.
                        int expandedItemCount = getExpandedItemCount(parentIndex);
                        int pos = parentIndex - expandedItemCount;
                        mExpandCollapseListener.onListItemExpanded(pos);
                  }
            }
      }

      /**
       * Counts rows before position that are not expandable, read through getListItem; position 0
       * has none.
       */
      private int getExpandedItemCount(int position) {
            if (position == 0) {
                  return 0;
            }
            int expandCount = 0;
            for (int index = 0; index < position; index++) {
                  Object listItem = getListItem(index);
                  if (!(listItem instanceof ExpandableListItem)) {
                        expandCount++;
                  }
            }
            return expandCount;
      }

      /**
       * Appends one resource to the courseware at position, which must hold a CoursewareBean; an
       * empty list or out-of-range position does nothing.
       */
      public void addChildItem(int position, ResourceBean resourceBean) {
            if (mDataList == null || mDataList.isEmpty() || position >= mDataList.size() || position < 0) {
                  return;
            }
            final CoursewareBean parentListItem = (CoursewareBean) mDataList.get(position);
            if (parentListItem.isExpanded()) {
                  // pos is the row of the current last child, e.g. parent at 4 with children at
                  // 5-6 gives 6; that child loses its last flag and is redrawn.
                  int pos = position + parentListItem.getChildItemList().size();
                  if (parentListItem.getChildItemList().size() > 0) {
                        ResourceBean itemObj = (ResourceBean) parentListItem.getChildItemList().get(parentListItem.getChildItemList().size() - 1);
                        itemObj.setLast(false);
                        notifyItemChanged(pos);
                  }
                  // The new resource becomes last and copies the parent's group placement, as
                  // expandParentListItem sets it for resources of grouped coursewares.
                  resourceBean.setLast(true);
                  resourceBean.setParentInGroup(parentListItem.isInGroup());
                  resourceBean.setParentInGroupLast(parentListItem.isLast());
                  parentListItem.getResource().add(resourceBean);
                  // After appending, the resource count gives the row right after the previous
                  // last child, e.g. 4 + 3 = 7.
                  addItem(position +  parentListItem.getResource().size(), resourceBean);
            }else{
                  // A collapsed parent only gains the resource in its model; the row appears when
                  // the parent is next expanded.
                  parentListItem.getResource().add(resourceBean);
            }
            // The parent row is redrawn in both cases.
            notifyItemChanged(position);
      }
      /**
       * Batch version of addChildItem for the courseware at belowPosition; a null or empty batch,
       * an empty list or an out-of-range position does nothing.
       */
      public void addRangeChildItem(int belowPosition, List<ResourceBean> resourceBeans){
            if (resourceBeans == null || resourceBeans.size() == 0 || mDataList == null || mDataList.isEmpty() || belowPosition >= mDataList.size() || belowPosition < 0) {
                  return;
            }
            final CoursewareBean parentListItem = (CoursewareBean) mDataList.get(belowPosition);
            if (parentListItem.isExpanded()) {
                  // pos is the row of the last shown resource, e.g. parent at 4 with two resources
                  // gives 6, so new rows go in from 7.
                  int pos = belowPosition + parentListItem.getResource().size();
                  // The current last child row, if there is one, loses its last flag.
                  if (parentListItem.getChildItemList().size() > 0) {
                        ResourceBean itemObj = (ResourceBean) parentListItem.getChildItemList().get(parentListItem.getChildItemList().size() - 1);
                        itemObj.setLast(false);
                        notifyItemChanged(pos);
                  }
                  // Only the final new resource is marked last; each one inherits the parent's
                  // group placement.
                  for(int i = 0 ; i < resourceBeans.size();i++){
                        ResourceBean resourceBean = resourceBeans.get(i);
                        resourceBean.setParentInGroup(parentListItem.isInGroup());
                        resourceBean.setParentInGroupLast(parentListItem.isLast());
                        if(i == resourceBeans.size() - 1){
                              resourceBean.setLast(true);
                        }else{
                              resourceBean.setLast(false);
                        }

                  }
                  parentListItem.getResource().addAll(resourceBeans);
                  // Model and visible rows grow by the same batch in the same order; e.g. three
                  // resources fill rows 7-9.
                  mDataList.addAll(pos + 1,resourceBeans);
                  notifyItemRangeInserted(pos + 1,resourceBeans.size());
            }else{
                  if(resourceBeans != null && resourceBeans.size() > 0){
                        parentListItem.getResource().addAll(resourceBeans);
                  }
            }
            // Ends with a full refresh whether the parent is expanded or not, which also redraws
            // the parent and every row below it.
            notifyDataSetChanged();

      }
}
