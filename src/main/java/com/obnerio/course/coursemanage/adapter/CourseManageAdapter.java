/*
 * Maps each row object of a course content list to a view type code and builds the matching item
 * view for an expandable recycler list. getItemViewType sorts rows by bean class and, for
 * CoursewareBean, by its resource type and label flags. getItemView turns that code into an item,
 * shaped by the mode flags and course type fixed in the constructor. Click listeners kept in
 * fields are handed to each item only when it is created, so they must be set before the list
 * builds its rows.
 */
package com.obnerio.course.coursemanage.adapter;

import com.obnerio.course.common.wrapper.AlreadyReloadAllResourceItem;
import com.obnerio.course.common.wrapper.AlreadyTeacherCoursewareReloadAllResourceItem;
import com.obnerio.course.common.wrapper.BaseStudyAdapter;
import com.obnerio.course.common.wrapper.GroupItem;
import com.obnerio.course.common.wrapper.NotHasGroupItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.releasecourse.adapter.DiscussCourseItem;
import com.obnerio.course.releasecourse.adapter.DiscussItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class CourseManageAdapter extends BaseStudyAdapter {
    /**
     * Codes 1 to 7 are distinct, so getItemView can tell each kind apart; getItemViewType returns
     * them boxed as Integer.
     */
    private int ITEM_TYPE_COURSEWARE = 1;
    private int ITEM_TYPE_RESOURCE = 2;
    private int ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE = 3;
    private int ITEM_TYPE_GROUP = 4;
    private int ITEM_NOT_HAS_GROUP = 5;
    private int ITEM_TYPE_COURSEWARE_DISCUSS = 6;
    private int ITEM_TYPE_DISCUSS = 7;
    private CourseStudyItem.OnCellClickListener onCellClickListener;
    private ResourceItem.OnResourceCellClickListener onResourceCellClickListener;
    private DiscussItem.OnDiscussCellClickListener onDiscussCellClickListener;
    private boolean isTeacherMode;
    private boolean isHaveManager;
    private boolean isNumeral;
    /**
     * Only the exact value "retail" changes which courseware item is built; null or any other
     * value counts as non-retail.
     */
    private String courseType;


    /**
     * The flags and course type cannot change after construction, so a change of mode needs a new
     * adapter.
     */
    public CourseManageAdapter(List dataSet, boolean isTeacherMode, boolean isHaveManager, boolean isNumeral, String courseType) {
        super(dataSet);
        this.isTeacherMode = isTeacherMode;
        this.isHaveManager = isHaveManager;
        this.isNumeral = isNumeral;
        this.courseType = courseType;
    }

    /**
     * Items built before this call keep the listener that was set when they were created.
     */
    public void setOnCellClickListener(CourseStudyItem.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    public void setOnResourceCellClickListener(ResourceItem.OnResourceCellClickListener onResourceCellClickListener) {
        this.onResourceCellClickListener = onResourceCellClickListener;
    }
    public void setOnDiscussCellClickListener(DiscussItem.OnDiscussCellClickListener onDiscussCellClickListener) {this.onDiscussCellClickListener = onDiscussCellClickListener; }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof CoursewareBean) {
            CoursewareBean coursewareBean = (CoursewareBean) t;
            // resource type 999 marks the "all loaded" footer, -1 marks a group label row
            if (999 == ((CoursewareBean) t).getResourcetype()) {
                return ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE;
            } else if (-1 == coursewareBean.getResourcetype() && coursewareBean.isNotHasGroupLabel()) {
                return ITEM_NOT_HAS_GROUP;
            } else if (-1 == coursewareBean.getResourcetype() && coursewareBean.isShowDiscussLable()) {
                return ITEM_TYPE_COURSEWARE_DISCUSS;
            } else if (-1 == coursewareBean.getResourcetype()) {
                return ITEM_TYPE_GROUP;
            } else {
                return ITEM_TYPE_COURSEWARE;
            }
        } else if (t instanceof ResourceBean) {
            return ITEM_TYPE_RESOURCE;
        }else if (t instanceof DiscussItemBean) {
            return ITEM_TYPE_DISCUSS;
        } else {
            // Objects of any other class fall back to the plain courseware row.
            return ITEM_TYPE_COURSEWARE;
        }
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // Unboxes the Integer from getItemViewType; a null type would throw here.
        int i = (int) type;
        if (i == ITEM_TYPE_COURSEWARE) {
            // For example, isTeacherMode false and courseType "retail" take the retail branch,
            // while the same student with courseType null gets CourseStudyItem.
            if (isTeacherMode || !"retail".equals(courseType)) {
                CourseStudyItem courseStudyItem = new CourseStudyItem(isTeacherMode, isHaveManager, isNumeral);
                courseStudyItem.setOnCellClickListener(onCellClickListener);
                return courseStudyItem;
            } else {
                // The retail item is built without isNumeral.
                CourseRetailStudyItem courseRetailStudyItem = new CourseRetailStudyItem(isTeacherMode, isHaveManager);
                courseRetailStudyItem.setOnCellClickListener(onCellClickListener);
                return courseRetailStudyItem;
            }
        } else if (i == ITEM_TYPE_COURSEWARE_DISCUSS){
            return new DiscussCourseItem();
        }else if(i == ITEM_TYPE_DISCUSS){
            DiscussItem discussItem = new DiscussItem();
            // The delete button appears only in teacher mode.
            discussItem.setHasDeleteBtn(isTeacherMode);
            discussItem.setOnDiscussCellClickListener(onDiscussCellClickListener);
            return discussItem;
        } else if (i == ITEM_TYPE_RESOURCE) {
            ResourceItem resourceItem = new ResourceItem(isTeacherMode, isHaveManager, isNumeral);
            resourceItem.setOnResourceCellClickListener(onResourceCellClickListener);
            return resourceItem;
        } else if (i == ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE) {
            // Teachers who also have the manager flag get their own end-of-list footer; everyone
            // else gets the shared one.
            if (isTeacherMode && isHaveManager) {
                return new AlreadyTeacherCoursewareReloadAllResourceItem();
            } else {
                return new AlreadyReloadAllResourceItem();
            }

        } else if (i == ITEM_TYPE_GROUP) {
            return new GroupItem(true, isTeacherMode, isNumeral);
        } else if (i == ITEM_NOT_HAS_GROUP) {
            return new NotHasGroupItem();
        }
        // Reached only by a code outside 1 to 7.
        return null;
    }


}
