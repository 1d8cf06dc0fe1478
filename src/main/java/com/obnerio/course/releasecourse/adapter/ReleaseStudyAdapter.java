/*
 * Maps each entry of a mixed list of courseware, resource and discussion beans to one of seven
 * numeric view types, then builds the matching row item for the expandable list. getItemViewType
 * picks the type from the bean's class and, for a CoursewareBean, from its resource type and label
 * flags. getItemView turns that number into a new item and gives it whatever listener, ending flag
 * or course type the adapter holds at that moment. Later changes to these settings reach only
 * items built afterwards.
 */
package com.obnerio.course.releasecourse.adapter;

import com.obnerio.course.common.wrapper.AlreadyReloadAllResourceItem;
import com.obnerio.course.common.wrapper.BaseStudyAdapter;
import com.obnerio.course.common.wrapper.GroupItem;
import com.obnerio.course.common.wrapper.NotHasGroupItem;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.List;

public class ReleaseStudyAdapter extends BaseStudyAdapter {

    private ReleaseCourseStudyItem.OnCellClickListener onCellClickListener;

    private DiscussItem.OnDiscussCellClickListener onDiscussCellClickListener;

    private RelationResourceItem.OnResourceCellClickListener onResourceCellClickListener;

    /**
     * 课件
     */
    private int ITEM_TYPE_COURSEWARE = 1;

    /**
     * 资源
     */
    private int ITEM_TYPE_RESOURCE = 2;


    /**
     * Returned for a CoursewareBean whose resource type is 999; this check runs before any other
     * check on that bean.
     */
    private int ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE = 3;


    private int ITEM_TYPE_GROUP = 4;

    private int ITEM_NOT_HAS_GROUP = 5;

    private int ITEM_TYPE_COURSEWARE_DISCUSS = 6;

    private int ITEM_TYPE_DISCUSS = 7;

    /**
     * Compared in getItemView with "numeral" and "mechanism" to set GroupItem's third argument; a
     * null value gives false.
     */
    private String courseType;

    public ReleaseStudyAdapter(List data,String type) {
        super(data);
        courseType=type;
    }

    public void setOnCellClickListener(ReleaseCourseStudyItem.OnCellClickListener onCellClickListener) {
        this.onCellClickListener = onCellClickListener;
    }

    public void setOnDiscussCellClickListener(DiscussItem.OnDiscussCellClickListener onDiscussCellClickListener) {
        this.onDiscussCellClickListener = onDiscussCellClickListener;
    }

    public void setOnResourceCellClickListener(RelationResourceItem.OnResourceCellClickListener onResourceCellClickListener) {
        this.onResourceCellClickListener = onResourceCellClickListener;
    }

    /**
     * Read only when a ReleaseCourseStudyItem is constructed, so rows built earlier keep their old
     * value.
     */
    private boolean isEnding=false;

    public void setEnding(boolean ending) {
        isEnding = ending;
    }

    private BaseExpandableAdapter.ExpandCollapseListener mExpandCollapseListener;

    @Override
    public void setExpandCollapseListener(BaseExpandableAdapter.ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        mExpandCollapseListener=expandCollapseListener;
    }

    @Override
    public Object getItemViewType(Object t) {

        // Worked cases: resource type 999 gives 3. Type -1 with the no-group flag gives 5, even if
        // the discussion flag is also set, because that check comes first. Type -1 with only the
        // discussion flag gives 6, and -1 with neither flag gives 4. Any other value falls through
        // to 1.
        if (t instanceof CoursewareBean) {
            CoursewareBean coursewareBean = (CoursewareBean) t;
            if(999==coursewareBean.getResourcetype()){
                return ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE;
            }
            if (coursewareBean.getResourcetype() == -1 && coursewareBean.isNotHasGroupLabel() ) {
                //非分组标签
                return ITEM_NOT_HAS_GROUP ;
            }else if (coursewareBean.getResourcetype() == -1 && coursewareBean.isShowDiscussLable() ) {
                //讨论标签
                return ITEM_TYPE_COURSEWARE_DISCUSS ;
            } else if (coursewareBean.getResourcetype() == -1 ) {
                //分组标签
                return ITEM_TYPE_GROUP ;
            }

        } else if (t instanceof ResourceBean) {

            return ITEM_TYPE_RESOURCE;
        } else if (t instanceof DiscussItemBean) {
            return ITEM_TYPE_DISCUSS;

        }

        // Also reached by an object of any unlisted class and by null, since instanceof is false
        // for null.
        return ITEM_TYPE_COURSEWARE ;
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {

        // The cast unboxes the Integer produced by getItemViewType; a null or non-Integer type
        // would throw here.
        if ((int) type == ITEM_TYPE_COURSEWARE) {
            ReleaseCourseStudyItem releaseCourseStudyItem=new ReleaseCourseStudyItem(isEnding);
            releaseCourseStudyItem.setOnCellClickListener(onCellClickListener);
            return releaseCourseStudyItem;
        }  else if ((int) type == ITEM_TYPE_COURSEWARE_DISCUSS) {
            return new DiscussCourseItem();
        } else if ((int) type == ITEM_TYPE_DISCUSS) {
            DiscussItem discussItem = new DiscussItem();
            // Rows of type 7 always get a delete button and the adapter's current discussion
            // listener.
            discussItem.setHasDeleteBtn(true);
            discussItem.setOnDiscussCellClickListener(onDiscussCellClickListener);
            return discussItem;
        }  else if ((int) type == ITEM_TYPE_RESOURCE) {
            RelationResourceItem item = new RelationResourceItem();
            item.setOnResourceCellClickListener(onResourceCellClickListener);
            return item;
        } else if ((int) type == ITEM_TYPE_ALREADY_LOAD_ALL_RESOURCE) {

            AlreadyReloadAllResourceItem item = new AlreadyReloadAllResourceItem();

            return item;

        } else if ((int) type == ITEM_TYPE_GROUP) {
            // The third argument is true only for the course types "numeral" and "mechanism"; the
            // first two are the same for every group row.
            return  new GroupItem(false,true,"numeral".equals(courseType)||"mechanism".equals(courseType));
        }  else if ((int) type == ITEM_NOT_HAS_GROUP) {
            return  new NotHasGroupItem();
        }

        // Any type outside 1 to 7 yields no item.
        return null;
    }

}
