/*
 * Mutable model for a courseware entry that can also act as a group of entries in an expandable
 * list. getChildItemList chooses the children by resourcetype. At the default of -1 it returns the
 * nested groupDetail beans, and for any other value it returns the resource list, so the same
 * class works as both a group row and an item row. Equality rests on courseid and courseitemid,
 * plus groupid when both sides carry a groupDetail list. hashCode uses only the first two fields,
 * so equal beans always hash alike. clone gives a shallow copy through Object.clone.
 */
package com.rw.learning.platform.model;

import android.text.TextUtils;

import com.rw.learning.platform.download.DownloadPptInfo;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * Implementing Cloneable is what lets super.clone() in clone() return a copy instead of throwing
 * CloneNotSupportedException.
 */
public class CoursewareBean implements ExpandableListItem,
        Cloneable{

    private String adduser;//课件创建人
    private String subject;
    private String addtime;//课件创建时间
    private String operatorname;
    private String name;
    private boolean ispublish;
    private String pubstatus;
    private String orderno;
    private String courseitemprivid;
    private String imgpath;
    private String courseitemid;
    private String courseid;
    private String courseprivid;
    private String sourcetotalcount;
    private String resourceid;
    /**
     * Kept as an int, unlike sourcetotalcount, which is a String; nothing in this class relates
     * the two.
     */
    private int rescount;
    private String password;
    private String isread;
    private String officeId;
    private String examStudentId;
    private String coverimg;
    private String isbn;
    private String resPath;

    private String papername;

    private String examtaskid;
    private String releasetime;
    private String endtime;
    private int status;
    private String examcount;
    private String examscore;
    private String isStart;
    /**
     * The default -1 makes a new bean behave as a group: getChildItemList returns groupDetail
     * until setResourcetype stores another value.
     */
    private int resourcetype=-1;
    private int answerStatus;
    /**
     * Children used when resourcetype is -1. Whether it is null also decides if equals compares
     * groupid.
     */
    private List<CoursewareBean> groupDetail;
    private String filecode;//试卷code
    private String groupid;
    private String groupname;
    private String lastUpdateTime;//修改时间
    private boolean isUpdate = false;//是否有 更新版本
    private boolean isSelect = false;
    private boolean isInGroup = false;
    private boolean isLast = false;
    private boolean isShowFirstLable = false;
    /**
     * These per-type counts are plain stored values; nothing in this class derives them from
     * groupDetail or resource.
     */
    private int pptCount;
    private int examCount;
    private int videoCount;
    private int activeCount;
    private int notPublishCount;//未发布课件 数量
    private int parentIndex;//课件 由哪个 组的 child建立
    private boolean isNotHasGroupLabel;

    public boolean isNotHasGroupLabel() {
        return isNotHasGroupLabel;
    }

    public void setNotHasGroupLabel(boolean notHasGroupLabel) {
        isNotHasGroupLabel = notHasGroupLabel;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    /**
     * errorCount, totalCount and downloaded are independent counters; this class never checks them
     * against downloadList or against each other.
     */
    private int errorCount;
    private int totalCount;
    private int downloaded;
    private List<DownloadPptInfo> downloadList;
    private List<ResourceBean> resource;
    /**
     * downloadState and pptState start at 0 and change only through their setters.
     */
    private int downloadState = 0;
    private int pptState = 0;


    /**
     * Raw string form kept apart from the resource list; getChildItemList never reads it.
     */
    private String resourcelist;

    /**
     * Public and backing isExpanded/setExpanded, so a direct write to the field and a call to
     * setExpanded have the same effect.
     */
    public boolean mExpanded = false;

    @Override
    public List<?> getChildItemList() {

        // The -1 check follows the field default. For example, a bean with resourcetype 2 returns
        // resource even if groupDetail is filled, and it returns null if resource was never set.
        if(resourcetype==-1) {
            return groupDetail;
        }
        return   resource;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        this.mExpanded = isExpanded;
    }

    public void setExamtaskid(String examtaskid) {
        this.examtaskid = examtaskid;
    }

    public void setReleasetime(String releasetime) {
        this.releasetime = releasetime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExamtaskid() {
        return examtaskid;
    }

    public String getReleasetime() {
        return releasetime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getStatus() {
        return status;
    }

    public String getExamcount() {
        return examcount;
    }

    public String getExamscore() {
        return examscore;
    }

    public void setExamcount(String examcount) {
        this.examcount = examcount;
    }

    public void setExamscore(String examscore) {
        this.examscore = examscore;
    }

    public int getResourcetype() {
        return resourcetype;
    }

    /**
     * Changing this value changes which list getChildItemList returns, so set it before the bean
     * is handed to an expandable adapter.
     */
    public void setResourcetype(int resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getCourseitemprivid() {
        return courseitemprivid;
    }

    public void setCourseitemprivid(String courseitemprivid) {
        this.courseitemprivid = courseitemprivid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getCourseprivid() {
        return courseprivid;
    }

    public void setCourseprivid(String courseprivid) {
        this.courseprivid = courseprivid;
    }

    public String getCourseitemid() {
        return courseitemid;
    }

    public void setCourseitemid(String courseitemid) {
        this.courseitemid = courseitemid;
    }

    public String getPubstatus() {
        return pubstatus;
    }

    public void setPubstatus(String pubstatus) {
        this.pubstatus = pubstatus;
    }

    public String getResourcelist() {
        return resourcelist;
    }

    public void setResourcelist(String resourcelist) {
        this.resourcelist = resourcelist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getRescount() {
        return rescount;
    }

    public void setRescount(int rescount) {
        this.rescount = rescount;
    }

    public boolean isIspublish() {
        return ispublish;
    }

    public void setIspublish(boolean ispublish) {
        this.ispublish = ispublish;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getSourcetotalcount() {
        return sourcetotalcount;
    }

    public void setSourcetotalcount(String sourcetotalcount) {
        this.sourcetotalcount = sourcetotalcount;
    }


    public List<ResourceBean> getResource() {
        return resource;
    }

    /**
     * The list reference is stored as given, so later changes to that list show through
     * getChildItemList when resourcetype is not -1.
     */
    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public List<DownloadPptInfo> getDownloadList() {
        return downloadList;
    }

    public void setDownloadList(List<DownloadPptInfo> downloadList) {
        this.downloadList = downloadList;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getPptState() {
        return pptState;
    }

    public void setPptState(int pptState) {
        this.pptState = pptState;
    }


    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getExamStudentId() {
        return examStudentId;
    }

    public void setExamStudentId(String examStudentId) {
        this.examStudentId = examStudentId;
    }

    public String getPapername() {
        return papername;
    }

    public void setPapername(String papername) {
        this.papername = papername;
    }

    public int getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    public String getIsStart() {
        return isStart;
    }

    public void setIsStart(String isStart) {
        this.isStart = isStart;
    }

    public String getFilecode() {
        return filecode;
    }

    public void setFilecode(String filecode) {
        this.filecode = filecode;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public List<CoursewareBean> getGroupDetail() {
        return groupDetail;
    }

    /**
     * Setting a non-null list here also makes equals compare groupid against another bean that has
     * a non-null groupDetail.
     */
    public void setGroupDetail(List<CoursewareBean> groupDetail) {
        this.groupDetail = groupDetail;
    }

    public boolean isInGroup() {
        return isInGroup;
    }

    public void setInGroup(boolean inGroup) {
        isInGroup = inGroup;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isShowFirstLable() {
        return isShowFirstLable;
    }

    public void setShowFirstLable(boolean showFirstLable) {
        isShowFirstLable = showFirstLable;
    }

    public int getPptCount() {
        return pptCount;
    }

    public void setPptCount(int pptCount) {
        this.pptCount = pptCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getNotPublishCount() {
        return notPublishCount;
    }

    public void setNotPublishCount(int notPublishCount) {
        this.notPublishCount = notPublishCount;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity shortcut; it also makes a bean equal to itself even when its ids are null.
        if (this == obj) {
            return true;
        }
        // The instanceof test returns false for null and for objects of any other class.
        if (!(obj instanceof CoursewareBean)) {
            return false;
        }
        CoursewareBean coursewareBean = (CoursewareBean) obj;


        // TextUtils.equals counts two nulls as equal, so two beans with no courseid and no
        // courseitemid pass these first checks.
        if (!TextUtils.equals(courseid, coursewareBean.courseid)) {
            return false;
        }
        if (!TextUtils.equals(courseitemid, coursewareBean.courseitemid)) {
            return false;
        }

        // groupid matters only when both beans carry a group list. For example, A (courseid "c1",
        // courseitemid "i1", groupid "g1", list set) and B (same ids, groupid "g2", groupDetail
        // null) compare equal, and with B's list set they do not.
        if(groupDetail != null && coursewareBean.getGroupDetail() != null){
            if (!TextUtils.equals(groupid, coursewareBean.groupid)) {
                return false;
            }
        }


        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination with null mapped to 0. groupid is left out on purpose
        // of the contract: beans that equals accepts can differ in groupid, so including it here
        // would give equal beans different hashes.
        int result = courseid != null ? courseid.hashCode() : 0;
        result = 31 * result + (courseitemid != null ? courseitemid.hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
