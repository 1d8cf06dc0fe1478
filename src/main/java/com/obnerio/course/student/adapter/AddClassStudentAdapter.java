/*
 * Drives an expandable RecyclerView whose single flat data list holds both ClassInfo rows and
 * AddStudentBean rows, creating a ClassItem or StudentItem view item for each and passing it the
 * matching click listener. On bind, rows whose model is an ExpandableListItem get this adapter as
 * their expand/collapse listener, so they can expand or collapse themselves. Student rows are
 * loaded per class through addRangeChildItem. It marks each student as already added or checked,
 * stores the students on the class, and inserts them directly after the class row, which keeps the
 * list ordered as parent then its children.
 */
package com.obnerio.course.student.adapter;

import android.support.v7.widget.RecyclerView;

import com.obnerio.course.classes.bean.ClassInfo;
import com.obnerio.course.common.wrapper.AbstractExpandableAdapterItemWrapper;
import com.obnerio.course.student.bean.AddStudentBean;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.BaseAdapterItem;

import java.util.List;

/**
 * 班级列表适配器-------带子条目
 *
 */

public class AddClassStudentAdapter extends BaseExpandableAdapter {

    private ClassItem.OnClassItemClickListener classItemClickListener;
    private StudentItem.OnStudentItemClickListener onStudentItemClickListener;
    /**
     * Kept here as well as in the superclass, because setExpandCollapseListener stores the same
     * listener in both places.
     */
    private ExpandCollapseListener mExpandCollapseListener;

    public AddClassStudentAdapter(List dataList) {
        super(dataList);
    }

    /**
     * Swaps in the caller's list by reference and redraws every row; the adapter then reads and
     * mutates that same list.
     */
    public void setData(List dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setClassItemClickListener(ClassItem.OnClassItemClickListener classItemClickListener) {
        this.classItemClickListener = classItemClickListener;
    }

    public void setOnStudentItemClickListener(StudentItem.OnStudentItemClickListener onStudentItemClickListener) {
        this.onStudentItemClickListener = onStudentItemClickListener;
    }

    @Override
    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        super.setExpandCollapseListener(expandCollapseListener);
        this.mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseAdapterItem tempViewHolder = (BaseAdapterItem) viewHolder;
        // Only rows whose model is expandable receive this adapter as their listener; student rows
        // skip this step and are only redrawn.
        if (mDataList.get(position) instanceof ExpandableListItem) {
            if (tempViewHolder.getItem() instanceof AbstractExpandableAdapterItemWrapper) {
                ((AbstractExpandableAdapterItemWrapper) tempViewHolder.getItem()).setParentListItemExpandCollapseListener(this);
            } else {
                ((AbstractExpandableAdapterItem) tempViewHolder.getItem()).setParentListItemExpandCollapseListener(this);
            }
        }
        tempViewHolder.getItem().onUpdateViews(mDataList.get(position), position);
    }

    /**
     * 增加子项
     */
    public void addRangeChildItem(ClassInfo parentClass, List<AddStudentBean> data, List<String> studentIds) {
        // A null or empty student list returns at once, so the class stays as it was.
        if (data == null || data.size() == 0) {
            return;
        }
        int classIndex = -1;
        // Lookup goes through ClassInfo equality; classIndex stays -1 when the class is not in the
        // list, and the guard below then makes the call do nothing.
        if (mDataList != null && mDataList.contains(parentClass)) {
            classIndex = mDataList.indexOf(parentClass);
        }
        if (mDataList != null && !mDataList.isEmpty() && classIndex < mDataList.size() && classIndex >= 0) {
            for (int i = 0;i < data.size();i ++) {
                // A flag of "1" marks the student as already added, and the checked state is left
                // unchanged. Any other flag clears added, and sets checked only when the username
                // appears in studentIds.
                if (data.get(i).getFlag().equals("1")) {
                    data.get(i).setAdd(true);
                } else {
                    data.get(i).setAdd(false);
                    if (studentIds.contains(data.get(i).getUsername())) {
                        data.get(i).setChecked(true);
                    } else {
                        data.get(i).setChecked(false);
                    }
                }
            }
            // Example: the class at index 2 with 3 students redraws row 2, the students fill rows
            // 3 to 5, and every later row shifts down by 3.
            ClassInfo parent = (ClassInfo) mDataList.get(classIndex);
            parent.setClassStudents(data);
            parent.setExpanded(true);
            notifyItemChanged(classIndex);
            mDataList.addAll(classIndex + 1, data);
            notifyItemRangeInserted(classIndex + 1, data.size());
        }
    }


    @Override
    public AbstractAdapterItem<Object> getItemView(Object object) {
        // Builds a new item per call, with the listener held at that moment, so a listener set
        // later reaches only items created afterwards; other model types get null.
        if (object instanceof ClassInfo) {
            ClassItem classItem = new ClassItem();
            classItem.setClassItemClickListener(classItemClickListener);
            return classItem;
        } else if (object instanceof AddStudentBean) {
            StudentItem studentItem = new StudentItem();
            studentItem.setOnStudentItemClickListener(onStudentItemClickListener);
            return studentItem;
        } else {
            return null;
        }
    }

    @Override
    public Object getItemViewType(Object t) {
        // Uses the row model itself as the type value rather than a derived key.
        return t;
    }
}
