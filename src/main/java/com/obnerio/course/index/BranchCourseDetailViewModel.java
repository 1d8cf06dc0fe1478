/*
 * Holds the state of a course detail screen as LiveData holders that are created lazily, with
 * paging state and an accumulated catalog list. Each getter creates its holder on first read and
 * gives it a default: "" for strings, true for isEmpty, isHaveManager and canLoadmore, 0 for
 * pageIndex and an empty ArrayList for the catalog. Each setter creates its holder without a
 * default if needed, then sets the value. Paging runs through pageIndex: refresh sets it to 0 and
 * loadmore raises it by one. addCatalogList appends each page to the catalog already held. Values
 * are set with setValue, so these calls belong on the main thread.
 */
package com.obnerio.course.index;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obnerio.shop.model.ShopDetail;

import java.util.ArrayList;
import java.util.List;

public class BranchCourseDetailViewModel extends ViewModel {

    /**
     * courseid and courseId are separate holders, and so are coursename and courseName. Writing
     * one never updates the other, so a reader must use the same accessor pair as the writer.
     */
    private MutableLiveData<String> courseid;

    private MutableLiveData<String> courseId;

    private MutableLiveData<String> coursename;

    private MutableLiveData<String> courseName;

    private MutableLiveData<String> courseprivid;

    private MutableLiveData<String> classId;

    private MutableLiveData<String> classCode;

    /**
     * Catalog items gathered across pages; addCatalogList grows this list in place.
     */
    private MutableLiveData<List<ShopDetail.CourseItemInfoBean>> catalogList;

    /**
     * Zero-based page number, changed only by refresh and loadmore apart from direct access
     * through the getter.
     */
    private MutableLiveData<Integer> pageIndex;

    /**
     * Whether another page may be requested; it reads as true until setCanLoadmore stores
     * otherwise.
     */
    private MutableLiveData<Boolean> canLoadmore;

    private MutableLiveData<String> courseDescription;

    private MutableLiveData<String> addUser;

    /**
     * 课程类型
     */
    private MutableLiveData<String> coursetype;

    /**
     * 是否系统课程
     */
    private MutableLiveData<String> isSystem;

    /**
     * Starts as true when first read through the getter, so the screen counts as empty until
     * setIsEmpty(false) is called.
     */
    private MutableLiveData<Boolean> isEmpty;

    /**
     * Defaults to true on first read through the getter.
     */
    private MutableLiveData<Boolean> isHaveManager;

    private MutableLiveData<String> classname;

    /**
     * 课程状态
     */
    private MutableLiveData<String> status;

    private MutableLiveData<String> circleid;

    /**
     * 班级人数
     */
    private MutableLiveData<String> memberCount;

    private MutableLiveData<String> teachCourseName;

    /**
     * Lazy getter pattern shared by the accessors below: the first call creates the holder with ""
     * so observers never see null at start. A holder first created by a setter never receives the
     * "" default.
     */
    public MutableLiveData<String> getTeachCourseName() {
        if (teachCourseName == null){
            teachCourseName = new MutableLiveData<>();
            teachCourseName.setValue("");
        }
        return teachCourseName;
    }

    /**
     * Creates the holder if no getter has run yet, so a later getter call returns this same
     * instance already holding the value.
     */
    public void setTeachCourseName(String teachCourseName) {
        if (this.teachCourseName == null){
            this.teachCourseName = new MutableLiveData<>();
        }
        this.teachCourseName.setValue(teachCourseName);
    }

    public MutableLiveData<String> getMemberCount() {
        if (this.memberCount == null){
            this.memberCount = new MutableLiveData<>();
            this.memberCount.setValue("");
        }
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        if (this.memberCount == null){
            this.memberCount = new MutableLiveData<>();
        }
        this.memberCount.setValue(memberCount);
    }

    public MutableLiveData<String> getStatus() {
        if (this.status == null){
            this.status = new MutableLiveData<>();
            this.status.setValue("");
        }
        return status;
    }

    public void setStatus(String status) {
        if (this.status == null){
            this.status = new MutableLiveData<>();
        }
        this.status.setValue(status);
    }

    public MutableLiveData<String> getCircleId() {
        if (this.circleid == null){
            this.circleid = new MutableLiveData<>();
            this.circleid.setValue("");
        }
        return circleid;
    }

    public void setCircleId(String circleId) {
        if (this.circleid == null){
            this.circleid = new MutableLiveData<>();
        }
        this.circleid.setValue(circleId);
    }

    public MutableLiveData<String> getClassName() {
        if (this.classname == null){
            this.classname = new MutableLiveData<>();
            this.classname.setValue("");
        }
        return classname;
    }

    public void setClassName(String className) {
        if (this.classname == null){
            this.classname = new MutableLiveData<>();
        }
        this.classname.setValue(className);
    }

    /**
     * Unlike the string holders, this defaults to true rather than an empty value.
     */
    public MutableLiveData<Boolean> getIsHaveManager() {
        if (this.isHaveManager == null){
            this.isHaveManager = new MutableLiveData<>();
            this.isHaveManager.setValue(true);
        }
        return isHaveManager;
    }

    public void setIsHaveManager(Boolean isHaveManager) {
        if (this.isHaveManager == null){
            this.isHaveManager = new MutableLiveData<>();
        }
        this.isHaveManager.setValue(isHaveManager);
    }

    /**
     * Defaults to true, so an observer attached before any data arrives sees the empty state.
     */
    public MutableLiveData<Boolean> getIsEmpty() {
        if (this.isEmpty == null){
            this.isEmpty = new MutableLiveData<>();
            this.isEmpty.setValue(true);
        }
        return isEmpty;
    }

    public void setIsEmpty(Boolean isEmpty) {
        if (this.isEmpty == null){
            this.isEmpty = new MutableLiveData<>();
        }
        this.isEmpty.setValue(isEmpty);
    }

    public MutableLiveData<String> getIsSystem() {
        if (this.isSystem == null){
            this.isSystem = new MutableLiveData<>();
            this.isSystem.setValue("");
        }
        return isSystem;
    }

    public void setIsSystem(String isSystem) {
        if (this.isSystem == null){
            this.isSystem = new MutableLiveData<>();
        }
        this.isSystem.setValue(isSystem);
    }

    public MutableLiveData<String> getCourseType() {
        if (this.coursetype == null){
            this.coursetype = new MutableLiveData<>();
            this.coursetype.setValue("");
        }
        return coursetype;
    }

    public void setCourseType(String courseType) {
        if (this.coursetype == null){
            this.coursetype = new MutableLiveData<>();
        }
        this.coursetype.setValue(courseType);
    }

    public MutableLiveData<String> getAddUser() {
        if (this.addUser == null){
            this.addUser = new MutableLiveData<>();
            this.addUser.setValue("");
        }
        return addUser;
    }

    public void setAddUser(String addUser) {
        if (this.addUser == null){
            this.addUser = new MutableLiveData<>();
        }
        this.addUser.setValue(addUser);
    }

    public MutableLiveData<String> getCourseDescription() {
        if (this.courseDescription == null){
            this.courseDescription = new MutableLiveData<>();
            this.courseDescription.setValue("");
        }
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        if (this.courseDescription == null){
            this.courseDescription = new MutableLiveData<>();
        }
        this.courseDescription.setValue(courseDescription);
    }

    /**
     * Lowercase-id holder, separate from getCourseId below.
     */
    public MutableLiveData<String> getCourseid() {
        if (courseid == null) {
            courseid = new MutableLiveData<>();
            courseid.setValue("");
        }
        return courseid;
    }

    public void setCourseid(String courseid) {
        if (this.courseid == null) {
            this.courseid = new MutableLiveData<>();
        }
        this.courseid.setValue(courseid);
    }

    /**
     * Camel-case holder, independent of getCourseid above.
     */
    public MutableLiveData<String> getCourseId() {
        if (courseId == null) {
            courseId = new MutableLiveData<>();
            courseId.setValue("");
        }
        return courseId;
    }

    public void setCourseId(String courseId) {
        if (this.courseId == null) {
            this.courseId = new MutableLiveData<>();
        }
        this.courseId.setValue(courseId);
    }

    public MutableLiveData<String> getCoursename() {
        if (coursename == null) {
            coursename = new MutableLiveData<>();
            coursename.setValue("");
        }
        return coursename;
    }

    public void setCoursename(String coursename) {
        if (this.coursename == null) {
            this.coursename = new MutableLiveData<>();
        }
        this.coursename.setValue(coursename);
    }

    public MutableLiveData<String> getCourseName() {
        if (courseName == null) {
            courseName = new MutableLiveData<>();
            courseName.setValue("");
        }
        return courseName;
    }

    public void setCourseName(String courseName) {
        if (this.courseName == null) {
            this.courseName = new MutableLiveData<>();
        }
        this.courseName.setValue(courseName);
    }

    public MutableLiveData<String> getCourseprivid() {
        if (courseprivid == null) {
            courseprivid = new MutableLiveData<>();
            courseprivid.setValue("");
        }
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        if (this.courseprivid == null) {
            this.courseprivid = new MutableLiveData<>();
        }
        this.courseprivid.setValue(courseprivid);
    }

    public MutableLiveData<String> getClassId() {
        if (classId == null) {
            classId = new MutableLiveData<>();
            classId.setValue("");
        }
        return classId;
    }

    public void setClassId(String classId) {
        if (this.classId == null) {
            this.classId = new MutableLiveData<>();
        }
        this.classId.setValue(classId);
    }

    public MutableLiveData<String> getClassCode() {
        if (classCode == null) {
            classCode = new MutableLiveData<>();
            classCode.setValue("");
        }
        return classCode;
    }

    public void setClassCode(String classCode) {
        if (this.classCode == null) {
            this.classCode = new MutableLiveData<>();
        }
        this.classCode.setValue(classCode);
    }

    /**
     * Package-private. Reading it first guarantees a non-null list, which addCatalogList relies
     * on.
     */
    MutableLiveData<List<ShopDetail.CourseItemInfoBean>> getCatalogList() {
        if (catalogList == null) {
            catalogList = new MutableLiveData<>();
            catalogList.setValue(new ArrayList<>());
        }
        return catalogList;
    }

    /**
     * Replaces the whole catalog. The holder keeps the list passed in, so a later addCatalogList
     * adds to that caller's list object.
     */
    void setCatalogList(List<ShopDetail.CourseItemInfoBean> catalogList) {
        if (this.catalogList == null) {
            this.catalogList = new MutableLiveData<>();
        }
        this.catalogList.setValue(catalogList);
    }

    /**
     * Expects the catalog holder to exist already, created by getCatalogList or setCatalogList.
     * Example: 10 items held plus a page of 5 leaves the same list object with 15 items. If
     * nothing is held yet, the page simply becomes the list.
     */
    void addCatalogList(List<ShopDetail.CourseItemInfoBean> catalogList) {
        List<ShopDetail.CourseItemInfoBean> originalList = this.catalogList.getValue();
        // An empty or missing current list is replaced rather than appended to, so the first page
        // becomes the stored list itself.
        if (originalList != null && originalList.size() > 0) {
            originalList.addAll(catalogList);
            // Setting the same list instance again still notifies observers, which lets them
            // redraw after the in-place addAll.
            this.catalogList.setValue(originalList);
        } else {
            setCatalogList(catalogList);
        }
    }


    public MutableLiveData<Integer> getPageIndex() {
        if (pageIndex == null) {
            pageIndex = new MutableLiveData<>();
            pageIndex.setValue(0);
        }

        return pageIndex;
    }

    void setCanLoadmore(boolean canLoadmore) {
        if (this.canLoadmore == null) {
            this.canLoadmore = new MutableLiveData<>();
        }
        this.canLoadmore.setValue(canLoadmore);
    }

    /**
     * Defaults to true on first read, so loading more is allowed until setCanLoadmore(false).
     */
    MutableLiveData<Boolean> canLoadmore() {
        if (canLoadmore == null) {
            canLoadmore = new MutableLiveData<>();
            canLoadmore.setValue(true);
        }
        return canLoadmore;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Creates the holder without a default when refresh runs before any getter, then resets it
        // to the first page.
        if (pageIndex == null) {
            pageIndex = new MutableLiveData<>();
        }
        pageIndex.setValue(0);
    }

    /**
     * 加载
     */
    public void loadmore() {
        // With no holder yet, loadmore jumps straight to page 1, as if page 0 were already loaded.
        // Otherwise it adds one: 0 becomes 1, then 2.
        if (pageIndex == null) {
            pageIndex = new MutableLiveData<>();
            pageIndex.setValue(1);
        } else {
            pageIndex.setValue(pageIndex.getValue() + 1);
        }
    }
}
