/*
 * Holds one course courseware entry as a plain data object with getters and setters, plus the
 * hooks that let it sit in an expandable list. getChildItemList picks which of three lists becomes
 * the entry's children: the discussion list when the discussion flag is set, otherwise the group's
 * courseware list when resourcetype is -1, otherwise the resource list. Expansion state lives in
 * the public mExpanded field, which two accessor pairs share. Two entries are equal when course ID
 * and courseware ID match, with group IDs also compared only when both sides carry group details.
 * hashCode uses the same two IDs, and clone gives a shallow copy that shares every list with the
 * original.
 */
package com.obnerio.course.coursemanage.bean;

import android.text.TextUtils;

import com.obnerio.database.entities.DownloadPptInfo;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * 课程课件
 */

public class CoursewareBean implements ExpandableListItem, Cloneable {

    /**
     * courseitemprivid	X	s	课程课件特权ID
     * courseid	X	s	课程ID
     * courseprivid	X	s	课程特权ID
     * courseitemid	V	s	课程课件ID
     * name	V	s	课程课件名称
     * operatorname	V	s	教务员名字
     * orderno	V	s	排序
     * releasetime	V	s	发布时间
     * adduser	V	s	添加用户
     * addtime	V	s	添加时间
     * rescount	V	int	资源数量
     * status	V	int	课件状态
     * ispublish	V	boolean	是否已发布
     * imgpath	V	s	课件图片路径
     * sourcetotalcount	V	s	资源总数
     * resource	V	List<resource>	课程课件资源列表 Key：resource
     * discuss	V	List<CourseDiscuss>	课程课件讨论列表(被讨论的)
     * resourceid	V	s	课程课件资源关系ID
     */

    private String courseitemprivid;
    /**
     * courseid and courseitemid are the keys that equals and hashCode use; every other field is
     * ignored by both, apart from groupid and groupDetail, which only equals consults.
     */
    private String courseid;
    private String courseitemid;
    private String courseprivid;
    private String name;
    private String operatorname;
    private String orderno;
    private String releasetime;
    private String adduser;
    private String addtime;
    private String password;
    private int rescount;
    private int status;
    private int downloadState;
    private boolean ispublish;

    private String imgpath;
    private String lastUpdateTime;
    /**
     * Unlike rescount, the total resource count is kept as a String, so any arithmetic on it needs
     * parsing by the caller.
     */
    private String sourcetotalcount;
    private String resourceid;
    private String examtaskid;
    /**
     * examcount and examscore are Strings, while examCount further down is an int; these are
     * separate fields with separate accessors, and nothing here copies one into the other.
     */
    private String examcount;
    private String examscore;
    private String endtime;
    private String isread;
    /**
     * Because of this default, a freshly created bean answers getChildItemList with groupDetail;
     * any other value switches the children to the resource list, unless the discussion flag
     * overrides both.
     */
    private int resourcetype = -1;//资源类型，-1 时子项为课件组内课件
    private String resourcelist;
    /**
     * totalCount and downloaded are plain ints set by callers; the bean derives no progress value
     * from them and does not check one against the other.
     */
    private int totalCount;
    private int downloaded;//已下载数量
    private String officeId;
    private String examStudentId;
    private int answerStatus;//课后练习答题状态

    private String papername;
    private String isStart;
    private String pubstatus;
    private String filecode;
    private int errorCount;
    private String coverimg;
    private String isbn;
    private String resPath;
    private String eisbn;
    private String prop2;

    private String itemCount;
    private String buildOneself;
    private int modelreadcount;            //模型-图片已读
    private int pdfreadcount;             //模型-PDF文件已读
    private String sourceid;            //模型ID
    private String learningLength;       //模型学习 时长
    private String type;    //资源类型
    private String learningTimes;     //模型学习次数
    private String learningPages;       //模型学习页数

    private int parentIndex;  //父项的index
    private boolean isInGroup;//是否在課件組中,如果在则显示组名,不在则不显示
    private boolean isNotHasGroupLabel;//组长下是否有课件组标记,没有,则不显示,
    private String groupid;            //课件组ID
    private String groupname;          //分组名称
    private boolean isShowFirstLable;  //第一个非组课件，上方显示标题间隔条
    private boolean isFirst;          //是否是第一个非组
    /**
     * Separate from isSelect and isAllCheck; each flag has its own accessors and none of them
     * updates the others.
     */
    private boolean isCheck; //是否选择
    /**
     * Serves as the child list when resourcetype is -1 and the discussion flag is off; whether it
     * is null on both sides also decides if equals compares groupid.
     */
    private List<CoursewareBean> groupDetail; //课件组内信息
    /**
     * The group-level flags here are stored, not derived: nothing in the bean recomputes them from
     * the entries in groupDetail.
     */
    private boolean isAllPublish;    //课件组是否全部发布
    private boolean isAllCheck; //课件组内课件是否全选

    private int discussCount;         //讨论数量
    /**
     * When true, getChildItemList returns discuss regardless of resourcetype.
     */
    private boolean isShowDiscussLable;  //是否显示讨论课件，

    /**
     * The per-type counters are independent ints supplied from outside; none of them is
     * recalculated from the resource list.
     */
    private int pptCount;
    private int examCount;
    private int videoCount;
    private int modelCount;           //模型数量
    private int pdfCount;             //PDF文件  数量
    private int notPublishCount;      //未发布数量
    private int activeCount;          //未激活数量
    private String source;
    private String addOrModify;     //课件创建，计划修订
    /**
     * The only display flag that starts out true, so the top line shows unless a caller turns it
     * off.
     */
    private boolean isShowTopLine = true;
    private String material;
    private String isPermanent;  //是否是永久课程
    private String answerNum;   //学生课后题已经答对的数量

    /**
     * Read counters are stored next to the per-type totals above and are never checked against
     * them in this class.
     */
    private int paperreadcount;       //试卷已读
    private int picreadcount;            //图片已读
    private int pptreadcount;            //ppt已读
    private int vidreadcount;

    /**
     * Becomes this entry's child list when isShowDiscussLable is true; getChildItemList hands back
     * this same reference, so edits to the returned list change this bean's list.
     */
    private List<DiscussItemBean> discuss;

    private String endTimeStamp;  //结束时间的时间戳
    /**
     * Child list used when resourcetype is not -1 and the discussion flag is off.
     */
    private List<ResourceBean> resource;

    private List<DownloadPptInfo> downloadList;//下载的ppt列表
    /**
     * Public, so it can be written without any accessor; isExpanded/setExpanded and
     * ismExpanded/setmExpanded all read and write this one field.
     */
    public boolean mExpanded = false;
    private int pptState;//当前PPT的显示状态： 最新的PPT是否已经下载，已经更新
    private String pptUpdateTime; //ppt更新时间
    private String xtjFlag;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String subject;//专业名称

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

    public String getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(String endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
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
     * Setting -1 makes getChildItemList return groupDetail; any other value makes it return
     * resource.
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

    /**
     * Changing courseid or courseitemid changes the results of equals and hashCode, so set them
     * before the bean goes into a hash-based set or map, not while it is stored in one.
     */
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

    public List<DiscussItemBean> getDiscuss() {
        return discuss;
    }

    /**
     * Stores the caller's list as is; it is what getChildItemList returns while isShowDiscussLable
     * is true.
     */
    public void setDiscuss(List<DiscussItemBean> discuss) {
        this.discuss = discuss;
    }

    /**
     * Chooses the children in a fixed order: discussion flag first, then resourcetype. Example:
     * with isShowDiscussLable false and resourcetype 2 it returns resource; the same bean with
     * resourcetype -1 returns groupDetail. The chosen field is returned unchanged, so it is null
     * if that list was never set.
     */
    @Override
    public List<?> getChildItemList() {
        if (isShowDiscussLable) {
            return discuss;
        } else {
            if (resourcetype == -1) {
                return groupDetail;
            } else {
                return resource;
            }
        }
    }

    /**
     * Reports the same mExpanded value that ismExpanded returns.
     */
    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Writes mExpanded exactly as setmExpanded does.
     */
    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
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

    /**
     * ispublish is a boolean while pubstatus is a String; they are separate fields and neither
     * setter touches the other.
     */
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
     * Stores the caller's list as is; it becomes the child list whenever resourcetype is not -1
     * and discussion mode is off.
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

    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Independent of isCheck; the bean keeps both flags without linking them.
     */
    private boolean isSelect;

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
     * Passing null here makes equals skip the groupid comparison against any other bean.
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

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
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

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    /**
     * Backs isLast and setLast above; a Java field may be declared after the methods that use it.
     */
    private boolean isLast;

    public boolean isNotHasGroupLabel() {
        return isNotHasGroupLabel;
    }

    public void setNotHasGroupLabel(boolean notHasGroupLabel) {
        isNotHasGroupLabel = notHasGroupLabel;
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

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    public String getBuildOneself() {
        return buildOneself;
    }

    public void setBuildOneself(String buildOneself) {
        this.buildOneself = buildOneself;
    }

    public String getAddOrModify() {
        return addOrModify;
    }

    public void setAddOrModify(String addOrModify) {
        this.addOrModify = addOrModify;
    }

    public String getPptUpdateTime() {
        return pptUpdateTime;
    }

    public void setPptUpdateTime(String pptUpdateTime) {
        this.pptUpdateTime = pptUpdateTime;
    }

    public String getPptrelasound() {
        return pptrelasound;
    }

    public void setPptrelasound(String pptrelasound) {
        this.pptrelasound = pptrelasound;
    }

    private String pptrelasound;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isAllPublish() {
        return isAllPublish;
    }

    public void setAllPublish(boolean allPublish) {
        isAllPublish = allPublish;
    }

    public boolean isAllCheck() {
        return isAllCheck;
    }

    public void setAllCheck(boolean allCheck) {
        isAllCheck = allCheck;
    }

    public String getEisbn() {
        return eisbn;
    }

    public void setEisbn(String eisbn) {
        this.eisbn = eisbn;
    }

    public String getProp2() {
        return prop2;
    }

    public void setProp2(String prop2) {
        this.prop2 = prop2;
    }

    public int getPicreadcount() {
        return picreadcount;
    }

    public void setPicreadcount(int picreadcount) {
        this.picreadcount = picreadcount;
    }

    public int getVidreadcount() {
        return vidreadcount;
    }

    public void setVidreadcount(int vidreadcount) {
        this.vidreadcount = vidreadcount;
    }

    public int getPptreadcount() {
        return pptreadcount;
    }

    public void setPptreadcount(int pptreadcount) {
        this.pptreadcount = pptreadcount;
    }

    public int getPaperreadcount() {
        return paperreadcount;
    }

    public void setPaperreadcount(int paperreadcount) {
        this.paperreadcount = paperreadcount;
    }

    public boolean isShowDiscussLable() {
        return isShowDiscussLable;
    }

    public boolean isShowTopLine() {
        return isShowTopLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        isShowTopLine = showTopLine;
    }

    /**
     * Turning this on makes getChildItemList return discuss, ahead of any resourcetype check.
     */
    public void setShowDiscussLable(boolean showDiscussLable) {
        isShowDiscussLable = showDiscussLable;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public void setDiscussCount(int discussCount) {
        this.discussCount = discussCount;
    }

    public String getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(String answerNum) {
        this.answerNum = answerNum;
    }


    /**
     * A second accessor pair for mExpanded, equivalent to isExpanded and setExpanded.
     */
    public boolean ismExpanded() {
        return mExpanded;
    }

    public void setmExpanded(boolean mExpanded) {
        this.mExpanded = mExpanded;
    }

    /**
     * charcount, piccount and timelength are kept as Strings; the bean does no numeric conversion
     * on them.
     */
    private String charcount;

    public String getCharcount() {
        return charcount;
    }

    public void setCharcount(String charcount) {
        this.charcount = charcount;
    }

    public String getPiccount() {
        return piccount;
    }

    public void setPiccount(String piccount) {
        this.piccount = piccount;
    }

    public String getTimelength() {
        return timelength;
    }

    public void setTimelength(String timelength) {
        this.timelength = timelength;
    }

    private String piccount;
    private String timelength;

    public String getXtjFlag() {
        return xtjFlag;
    }

    public void setXtjFlag(String xtjFlag) {
        this.xtjFlag = xtjFlag;
    }

    /**
     * Stored as a String rather than a boolean; the bean does not interpret its value.
     */
    public String getIsPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(String isPermanent) {
        this.isPermanent = isPermanent;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getModelCount() {
        return modelCount;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

    public int getPdfCount() {
        return pdfCount;
    }

    public void setPdfCount(int pdfCount) {
        this.pdfCount = pdfCount;
    }

    public int getModelreadcount() {
        return modelreadcount;
    }

    public void setModelreadcount(int modelreadcount) {
        this.modelreadcount = modelreadcount;
    }

    public int getPdfreadcount() {
        return pdfreadcount;
    }

    public void setPdfreadcount(int pdfreadcount) {
        this.pdfreadcount = pdfreadcount;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getLearningTimes() {
        return learningTimes;
    }

    public void setLearningTimes(String learningTimes) {
        this.learningTimes = learningTimes;
    }

    public String getLearningPages() {
        return learningPages;
    }

    public void setLearningPages(String learningPages) {
        this.learningPages = learningPages;
    }

    public String getLearningLength() {
        return learningLength;
    }

    public void setLearningLength(String learningLength) {
        this.learningLength = learningLength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    private int frequency;

    /**
     * 1.忽略外部类 不相等的情况
     * 2.比较 courseId 和 courseItemId
     * 3.如果双方都有组内信息，再比较课件组ID
     */
    @Override
    public boolean equals(Object obj) {
        // Returns at once for the same reference, before any field is read.
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, and lets a subclass of CoursewareBean compare equal under
        // the same rules.
        if (!(obj instanceof CoursewareBean)) {
            return false;
        }

        CoursewareBean bean = (CoursewareBean) obj;

        // TextUtils.equals treats two nulls as equal, so beans whose IDs are both null on each
        // side pass this check. Example: courseid "c1" and courseitemid "i1" on both sides pass
        // here whatever their names or counts.
        if (TextUtils.equals(this.courseid, bean.courseid)
                && TextUtils.equals(this.courseitemid, bean.courseitemid)) {

            // If either side lacks group details, matching IDs are enough: a bean with groupDetail
            // null and groupid "g1" equals one that has a group list and groupid "g2".
            if (this.groupDetail == null || bean.getGroupDetail() == null) {
                return true;
            } else {
                // Both sides carry group details, so they must also share groupid; the same course
                // and courseware IDs in groups "g1" and "g2" are unequal.
                return TextUtils.equals(this.groupid, bean.groupid);
            }
        } else {
            return false;
        }
    }

    /**
     * Hashes only the two IDs that every equal pair must share, so equal beans always hash alike;
     * groupid is left out because equals does not always compare it. Example: courseid null and
     * courseitemid "i1" give 31 * 0 + "i1".hashCode().
     */
    @Override
    public int hashCode() {
        int result = courseid == null ? 0 : courseid.hashCode();
        result = 31 * result + (courseitemid == null ? 0 : courseitemid.hashCode());
        return result;
    }

    /**
     * Object.clone makes a field-by-field copy, so the clone shares groupDetail, resource, discuss
     * and downloadList with the original, and a change to one of those lists shows through both.
     * It works only because the class declares Cloneable; without it super.clone would throw
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
