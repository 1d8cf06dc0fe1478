/*
 * Holds one class's id, name, student count and selection state, and serves as a parent row in an
 * expandable list whose children are the class's students. The expandable adapter reads
 * getChildItemList for the rows under a class, and isExpanded and setExpanded for whether those
 * rows show. AddClassPresenter reads isChecked and flag to decide which classes to submit.
 */
package com.obnerio.course.classes.bean;

import com.obnerio.course.student.bean.AddStudentBean;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * classid :  班级ID
 * classname : 班级名称
 * count:学生人数
 */

public class ClassInfo  implements ExpandableListItem {

    private String classid;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String classname;
    private String count;
    /**
     * Starts unchecked; AddClassPresenter submits a class only when this is true and flag equals
     * "0".
     */
    private boolean isChecked=false;
    private boolean isAdd=false;
    private String flag;
    private String branchid;
    private String classtype;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBranchid() {
        return branchid;
    }

    public void setBranchid(String branchid) {
        this.branchid = branchid;
    }

    public String getClasstype() {
        return classtype;
    }

    public void setClasstype(String classtype) {
        this.classtype = classtype;
    }
    /**
     * Null until setClassStudents is called, so getChildItemList returns null before then.
     */
    private List<AddStudentBean> classStudents;
    //设置Child数据
    public void setClassStudents(List<AddStudentBean> data){
        classStudents=data;
    }

    @Override
    public List<AddStudentBean> getChildItemList() {
        return classStudents;
    }

    /**
     * Public, so it can be changed directly as well as through setExpanded; starts collapsed.
     */
    public boolean mExpanded=false;
    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded=expanded;
    }

}
