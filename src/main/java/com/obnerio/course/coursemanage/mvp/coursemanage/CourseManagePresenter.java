/*
 * Drives a course-management screen: it loads courseware lists from the server, flattens them into
 * display rows, and manages download, update and delete of each item's files. Each network method
 * sends its request through the module from createModule on the io scheduler, gets the result back
 * on the main thread bound to the presenter lifecycle, and reports to the view.
 * changeCoursewareBeans passes every item to setDownloadInfo, which builds the item's download
 * list and takes matching local records out of the lists it is handed. startDownload may ask for
 * confirmation first, then download saves a CoursewareInfo row before it queues the list with
 * DownloadPptManage. updatePpt and deleteFile clear database rows and files on a background
 * thread, then call back the view.
 */
package com.obnerio.course.coursemanage.mvp.coursemanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.elnelio.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam_android.utils.FileUtil;
import com.orhanobut.logger.Logger;
import com.obnerio.course.R;
import com.obnerio.course.common.ResourceXmlParse;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.entities.UserBooksPackageSubject;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptManage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Declares no fields of its own. Per-item state lives in the CoursewareBean objects passed in, in
 * the course database and in the UserService and DownloadPptManage singletons, so every method
 * reads the login user again on each call.
 */
public class CourseManagePresenter extends BasePresenter<CourseManageContract.Model,CourseManageContract.View> implements CourseManageContract.Presenter {


    /**
     * Does nothing; every load, download and delete starts from an explicit call to one of the
     * methods below.
     */
    @Override
    public void start() {

    }

    @Override
    protected CourseManageContract.Model createModule() {
        return new CourseManageModel();
    }

    @Override
    public void getCousewareList(String courseId, final int pageIndex,String courseBranchid) {
        // An exception thrown while the request is being built, for example from getLoginUser, is
        // only printed by the catch below, and no view callback runs.
        try {
            getModule().getCoursewareList(courseId,UserService.getInstance().getLoginUser().getUserName(),pageIndex,courseBranchid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<List<CoursewareBean>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<CoursewareBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 selects the get_online_resourse_timeout message and
                            // any other code selects the generic request_error message.
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                            // finishRefresh runs on the error path as well as on success, so the
                            // view's refresh indicator is stopped whether the request fails or
                            // not.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<CoursewareBean>> listBaseResult) {
                            super.onNext(listBaseResult);
                            // Only result 1 passes the data, the server's item count and the
                            // branch id to the view. On any other result the server message is
                            // shown, and only when it is not empty.
                            if(listBaseResult.getResult()==1){
                                getView().showData(listBaseResult.getData(),listBaseResult.getItemCount(),listBaseResult.getCourseBranchid());
                            }else if(!StringUtils.isEmpty(listBaseResult.getMessage())){
                                getView().showToast(listBaseResult.getMessage());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getStudentCoursewareList(String classId, final String course, int pageIndex,String courseBranchid) {
        try {
            getModule().getStudentCoursewareList(course,UserService.getInstance().getLoginUser().getUserID(),UserService.getInstance().getLoginUser().getUserName(),pageIndex,courseBranchid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<List<CoursewareBean>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<CoursewareBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<CoursewareBean>> listBaseResult) {
                            super.onNext(listBaseResult);
                            if(listBaseResult.getResult()==1){
                                // This path passes the string "0" as the item count instead of a
                                // count from the server.
                                getView().showData(listBaseResult.getData(),"0",listBaseResult.getCourseBranchid());
                            }else if(!StringUtils.isEmpty(listBaseResult.getMessage())){
                                getView().showToast(listBaseResult.getMessage());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeCouseware(String coursewareId, final int position) {
        try {
            getModule().removeCourseware(coursewareId,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> stringBaseResult) {
                            super.onNext(stringBaseResult);
                            // Success removes the row first. The server message is then shown on
                            // success and on failure alike, which differs from the list requests
                            // that show it only on failure.
                            if(stringBaseResult.getResult()==1){
                                getView().removeCoursewareSuccess(position);
                            }
                            if(!StringUtils.isEmpty(stringBaseResult.getMessage())){
                                getView().showToast(stringBaseResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeCourseItemRes(String courseItemResId, final int position) {
        try {
            getModule().removeCourseItemRes(courseItemResId,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> stringBaseResult) {
                            super.onNext(stringBaseResult);
                            if(stringBaseResult.getResult()==1){
                                getView().removeCourseItemResSuccess(position);
                            }
                            if(!StringUtils.isEmpty(stringBaseResult.getMessage())){
                                getView().showToast(stringBaseResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<CoursewareBean> changeCoursewareBeans(List<CoursewareBean> beans,String courseId,String coursePrivId,String classMemberCount,String classId,String courseName,String teacherName
    ,boolean isTeacherModel) {
        List<CoursewareBean> tempBeans = new ArrayList<>();
        if(beans==null||beans.size()==0){
            return tempBeans;
        }
        // Only the first group header in the input gets setFirst(true); the flag turns false after
        // any group.
        boolean firstGroup = true;
        // Counts group headers, visible children, ungrouped items and their discuss rows.
        // Example: an expanded group with 2 children brings it to 3, so an ungrouped item that
        // follows records 3 as its label position.
        int currentIndex = 0;
        // position where the "no group" label is inserted, -1 if none
        int noGroupLabelIndex = -1;
        // Set after every group. The next ungrouped item then shows the first label, records the
        // label position and clears the flag. With input group, item, group, item, the second item
        // overwrites the recorded position, so only one label row is inserted, before that last
        // run.
        boolean needIngore = false;
        String  modelPath;
        String  coursePath = null;
        // The exam save folder is built under the app's internal files directory, then
        // ".QuestionBank", then the login user id. deleteFile rebuilds the same folder to find
        // exam files.
        File file = getContext().getFilesDir();
        if (file != null) {
            if (!file.exists()) {
                file.mkdirs();
            }
            coursePath = file.getPath();
        }
        modelPath = coursePath + File.separator+".QuestionBank"+File.separator+UserService.getInstance().getLoginUser().getUserID();
        // Limits the automatic opening caused by new or changed items to one group. The first
        // collapsed group holding an item with addOrModify "1" or "2" is expanded, and later such
        // groups stay collapsed.
        boolean isOnlineRefresh = true;
        List<CoursewareInfo> coursePptDownLoadInfo;
        List<String> expandedGroupState;
        // An empty coursePrivId selects the course-level download records and expand state.
        // Otherwise both are looked up by coursePrivId, and the expand state also by courseId.
        if(StringUtils.isEmpty(coursePrivId)){
            coursePptDownLoadInfo = CourseDatabaseHelper.getInstance().coursewareDao().getCoursePptDownLoadInfo(courseId, UserService.getInstance().getLoginUser().getUID());
            expandedGroupState = CourseDatabaseHelper.getInstance().groupExpandDao().getExpandedGroupState(UserService.getInstance().getLoginUser().getUID(), courseId);
        }else{
            expandedGroupState = CourseDatabaseHelper.getInstance().groupExpandDao().getStudentExpandedGroupState(UserService.getInstance().getLoginUser().getUID(), courseId,coursePrivId );
            coursePptDownLoadInfo = CourseDatabaseHelper.getInstance().coursewareDao().getPptDownLoadInfo(coursePrivId, UserService.getInstance().getLoginUser().getUID());
        }
        // Every download row for this course and user. setDownloadInfo removes each row it
        // matches, so one row is paired with at most one item.
        List<DownloadPptInfo> courseAllDownloadData = CourseDatabaseHelper.getInstance().downloadPptDao().getCourseAllDownloadData(courseId, UserService.getInstance().getLoginUser().getUID());
        for(int index = 0;index<beans.size();index++){
            CoursewareBean bean = beans.get(index);
            bean.setCourseid(courseId);
            if(bean.getResourcetype()==-1){
                bean.setCourseprivid(coursePrivId);
                // A group opens when its group id is in the saved list of expanded group ids. The
                // null check lets a missing list leave every group collapsed.
                if(expandedGroupState != null &&  expandedGroupState.contains(bean.getGroupid())){
                    bean.setExpanded(true);
                }
                bean.setFirst(firstGroup);
                tempBeans.add(bean);
                // A group without detail is added as a bare header, and its counts keep whatever
                // values the bean already had.
                if(bean.getGroupDetail()!=null&&bean.getGroupDetail().size()>0){
                    List<CoursewareBean> children = new ArrayList<>();
                    if(!bean.isExpanded()){
                        for(int i=0;i<bean.getGroupDetail().size();i++){
                            CoursewareBean courseItem = bean.getGroupDetail().get(i);
                            // Example: a collapsed group whose second child has addOrModify "2" is
                            // expanded here, and the loop stops at that child.
                            if(("1".equals(courseItem.getAddOrModify())||"2".equals(courseItem.getAddOrModify()))&&isOnlineRefresh){
                                bean.setExpanded(true);
                                isOnlineRefresh = false;
                                break;
                            }
                        }
                    }
                    // Totals by type: 0 counts as ppt, 1 as exam, 2, 7 and 9 as activity, 3 and 4
                    // as video, 5 and 8 as pdf, and 6 as model. Any other type is counted nowhere.
                    int pptCount = 0;
                    int examCount = 0;
                    int activeCount = 0;
                    int videoCount = 0;
                    int pdfCount = 0;
                    int threeDCount = 0;
                    int pptReadCount = 0;
                    int examReadCount = 0;
                    int activeReadCount = 0;
                    int videoReadCount = 0;
                    int pdfReadCount = 0;
                    int threeDReadCount = 0;
                    for(int i=0;i<bean.getGroupDetail().size();i++){
                        CoursewareBean courseItem = bean.getGroupDetail().get(i);
                        if(courseItem.getResourcetype()==0){
                            pptCount+=1;
                        }else if(courseItem.getResourcetype()==1){
                            examCount+=1;
                        }else if(courseItem.getResourcetype()==2||courseItem.getResourcetype()==7||courseItem.getResourcetype()==9){
                            activeCount+=1;
                        }else if(courseItem.getResourcetype()==3||courseItem.getResourcetype()==4){
                            videoCount+=1;
                        }else if(courseItem.getResourcetype()==5||courseItem.getResourcetype()==8){
                            pdfCount+=1;
                        }else if(courseItem.getResourcetype()==6){
                            threeDCount+=1;
                        }

                        // The read counters only count items whose isread is "0", and only outside
                        // teacher mode, so in teacher mode every read count stays 0.
                        if("0".equals(courseItem.getIsread())&&!isTeacherModel){
                            if(courseItem.getResourcetype()==0){
                                pptReadCount+=1;
                            }else if(courseItem.getResourcetype()==1){
                                examReadCount+=1;
                            }else if(courseItem.getResourcetype()==2||courseItem.getResourcetype()==7||courseItem.getResourcetype()==9){
                                activeReadCount+=1;
                            }else if(courseItem.getResourcetype()==3||courseItem.getResourcetype()==4){
                                videoReadCount+=1;
                            }else if(courseItem.getResourcetype()==5||courseItem.getResourcetype()==8){
                                pdfReadCount+=1;
                            }else if(courseItem.getResourcetype()==6){
                                threeDReadCount+=1;
                            }
                        }
                        // Children take the group's id and name here, before setDownloadInfo runs,
                        // because that method copies both onto the item's resources and its main
                        // DownloadPptInfo.
                        courseItem.setInGroup(true);
                        courseItem.setGroupid(bean.getGroupid());
                        courseItem.setGroupname(bean.getGroupname());
                        courseItem.setCourseid(courseId);
                        // Only an expanded group puts its children into the flat list. Example:
                        // the first group is expanded with two children; they get parentIndex 0
                        // and 1, and currentIndex reaches 3 once the header's own increment runs
                        // at the end of the pass.
                        if(bean.isExpanded()) {
                            courseItem.setLast(i == bean.getGroupDetail().size() - 1);
                            courseItem.setParentIndex(currentIndex);
                            // Resources of a visible child learn that their parent is in a group
                            // and whether it is the group's last child.
                            if (courseItem.getResource()!=null&&courseItem.getResource().size() > 0) {
                                for (ResourceBean sourceBean : courseItem.getResource()) {
                                    sourceBean.setParentInGroup(true);
                                    sourceBean.setParentInGroupLast(i == bean.getGroupDetail().size() - 1);
                                }
                            }
                            tempBeans.add(courseItem);
                            currentIndex++;
                        }
                        // Download info is built for every child, visible or not, so a collapsed
                        // group's children are ready once it opens.
                        setDownloadInfo(courseItem,coursePptDownLoadInfo,courseAllDownloadData,classMemberCount,classId,courseName,teacherName,isTeacherModel,modelPath);
                        children.add(courseItem);
                        // A discuss row goes into the group's children only; it is not added to
                        // the flat list and does not move currentIndex, unlike the discuss rows of
                        // ungrouped items.
                        if(courseItem.getDiscuss()!=null&&courseItem.getDiscuss().size()>0) {
                            CoursewareBean discussLabel = new CoursewareBean();
                            discussLabel.setName(courseItem.getName());
                            discussLabel.setDiscussCount(courseItem.getDiscuss().size());
                            discussLabel.setShowDiscussLable(true);
                            // Each discuss entry is tagged with its item's name and course item
                            // privilege id.
                            for(DiscussItemBean discussItemBean : courseItem.getDiscuss()){
                                discussItemBean.setRelationStudyName(courseItem.getName());
                                discussItemBean.setCourseItemPrivID(courseItem.getCourseitemprivid());
                            }
                            discussLabel.setDiscuss(courseItem.getDiscuss());
                            children.add(discussLabel);
                        }
                    }
                    // The group's detail becomes the rebuilt list, which holds the children plus
                    // any discuss rows after them.
                    bean.setGroupDetail(children);
                    bean.setPptCount(pptCount);
                    bean.setExamCount(examCount);
                    bean.setActiveCount(activeCount);
                    bean.setVideoCount(videoCount);
                    bean.setPdfCount(pdfCount);
                    bean.setModelCount(threeDCount);
                    bean.setPptreadcount(pptReadCount);
                    bean.setPaperreadcount(examReadCount);
                    bean.setPicreadcount(activeReadCount);
                    bean.setVidreadcount(videoReadCount);
                    bean.setPdfreadcount(pdfReadCount);
                    bean.setModelreadcount(threeDReadCount);
                }
                firstGroup = false;
                needIngore = true;
            }else{
                // Example: a collapsed group adds one row and then makes currentIndex 1, so the
                // ungrouped item that follows records 1 as the label position.
                if(needIngore){
                    bean.setShowFirstLable(true);
                    noGroupLabelIndex = currentIndex;
                    needIngore = false;
                }else{
                    // An ungrouped item at position 0 has no group above it, so it drops its top
                    // line.
                    if(currentIndex==0){
                        bean.setShowTopLine(false);
                    }
                }
                if(bean.getResourcetype()!=-1) {
                    setDownloadInfo(bean,coursePptDownLoadInfo,courseAllDownloadData,classMemberCount,classId,courseName,teacherName,isTeacherModel,modelPath);
                }
                tempBeans.add(bean);
                // The discuss row for an ungrouped item goes straight into the flat list, so
                // currentIndex moves for it as well as for the item.
                if(bean.getResourcetype()!=-1&&bean.getDiscuss()!=null&&bean.getDiscuss().size()>0){
                    CoursewareBean discussLabel = new CoursewareBean();
                    discussLabel.setDiscussCount(bean.getDiscuss().size());
                    discussLabel.setShowDiscussLable(true);
                    for(DiscussItemBean discussItemBean : bean.getDiscuss()){
                        discussItemBean.setRelationStudyName(bean.getName());
                        discussItemBean.setCourseItemPrivID(bean.getCourseitemprivid());
                    }
                    discussLabel.setDiscuss(bean.getDiscuss());
                    tempBeans.add(discussLabel);
                    currentIndex++;
                }
            }
            currentIndex++;
        }

        // Inserting at the recorded position shifts every later row down by one. Example: header
        // at 0, item at 1 with recorded position 1 gives header, label, item.
        if(noGroupLabelIndex!=-1){
            CoursewareBean bean = new CoursewareBean();
            bean.setNotHasGroupLabel(true);
            tempBeans.add(noGroupLabelIndex,bean);
        }
        expandedGroupState.clear();
        coursePptDownLoadInfo.clear();
        courseAllDownloadData.clear();
        return tempBeans;
    }

    /**
     * Builds the item's main DownloadPptInfo from its type and prepends it to the download list,
     * after any extra entries parsed from the resource list. It copies stored state from the
     * matching CoursewareInfo and DownloadPptInfo records and removes those records from the
     * caller's lists. If every entry is finished, the whole item is marked finished.
     */
    private void setDownloadInfo(CoursewareBean bean, List<CoursewareInfo> coursePptDownLoadInfo, List<DownloadPptInfo> courseAllDownloadData, String classMemberCount,String classId,String courseName,String teacherName,boolean isTeacherModel
    ,String modelPath) {
        if(!TextUtils.isEmpty(bean.getResourcelist())){
            // Extra entries come from the item's resource-list XML and are parsed with the course
            // id, the course item id and the course's download rows.
            List<DownloadPptInfo> downloadPptInfos = ResourceXmlParse.parseXmlContent(bean.getResourcelist(), bean.getCourseid(), bean.getCourseitemid(), courseAllDownloadData);
            bean.setDownloadList(downloadPptInfos);
        }
        if(bean.getResource()!=null){
            // Each resource takes the item's group, course item id and privilege id. The unit id
            // is the course item id and the unit name is the item name.
            for(ResourceBean resourceBean:bean.getResource()){
                resourceBean.setGroupId(bean.getGroupid());
                resourceBean.setGroupName(bean.getGroupname());
                resourceBean.setCourseitemid(bean.getCourseitemid());
                resourceBean.setUnitId(bean.getCourseitemid());
                resourceBean.setUnitName(bean.getName());
                resourceBean.setCourseprivid(bean.getCourseprivid());
            }
        }
        // The labeled block lets the loop stop at the first record with the same course id and
        // course item id. The record is removed and the loop exits right away, so the for-each
        // never steps on after the list has changed.
        firstLoop:
        if(coursePptDownLoadInfo!=null&&coursePptDownLoadInfo.size()>0){
            for(CoursewareInfo courseware:coursePptDownLoadInfo){
                if(StringUtils.equals(bean.getCourseid(),courseware.getCourseId())
                        &&StringUtils.equals(bean.getCourseitemid(),courseware.getPptId())){
                    bean.setDownloadState(courseware.getDownloadState());
                    bean.setPptState(courseware.getPptState());
                    bean.setDownloaded(courseware.getDownloaded());
                    bean.setTotalCount(courseware.getTotalCount());
                    bean.setErrorCount(courseware.getErrorCount());
                    // Type 0 compares the ppt update time; every other type compares
                    // lastUpdateTime and is marked unread again. Either way the update flag is set
                    // only when the stored time is non-empty and differs from the bean's.
                    if(bean.getResourcetype()==0){
                        if(!StringUtils.isEmpty(courseware.getLastUpdateTime())
                                &&!StringUtils.equals(bean.getPptUpdateTime(),courseware.getLastUpdateTime())){
                            bean.setUpdate(true);
                        }
                    } else{
                        if(!StringUtils.isEmpty(courseware.getLastUpdateTime())
                                &&!StringUtils.equals(bean.getLastUpdateTime(),courseware.getLastUpdateTime())){
                            bean.setUpdate(true);
                            bean.setIsread("0");
                        }
                    }
                    coursePptDownLoadInfo.remove(courseware);
                    break firstLoop;
                }
            }
        }

        // The main entry always has index 0 and carries class, course, teacher and group context
        // so the download manager can label it.
        DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
        int finishCount = 0;
        downloadPptInfo.setIndex(0);
        downloadPptInfo.setCourseId(bean.getCourseid());
        downloadPptInfo.setPptId(bean.getCourseitemid());
        downloadPptInfo.setClassMemberCount(classMemberCount);
        downloadPptInfo.setCourseItemName(bean.getName());
        downloadPptInfo.setClassId(classId);
        downloadPptInfo.setCourseName(courseName);
        downloadPptInfo.setTeacherName(teacherName);
        downloadPptInfo.setTeacherMode(isTeacherModel);
        downloadPptInfo.setGroupId(bean.getGroupid());
        downloadPptInfo.setGroupName(bean.getGroupname());
        // For type 0 the JSON request parameters are encrypted with AESCrypt, URL-encoded and sent
        // as the single json query value of the download address. If any step throws, the entry
        // keeps no URL but still gets its save path.
        if(bean.getResourcetype()==0){
            downloadPptInfo.setDownloadType("PPT");
            downloadPptInfo.setPassword(bean.getPassword());
            try {
                JSONObject paramObject = new JSONObject();
                paramObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                paramObject.put("CourseItemPrivID", bean.getCourseitemprivid());
                paramObject.put("CourseItemID",bean.getCourseitemid());
                paramObject.put("ResourceID",bean.getResourceid());
                paramObject.put("NewVersion", String.valueOf(BaseApplication.getInstance().getVERSION_CODE()));
                // The resource name depends only on whether the item's source is empty.
                if(StringUtils.isEmpty(bean.getSource())){
                    paramObject.put("ResourceName","locat.pcw");
                }else{
                    paramObject.put("ResourceName","locat.pcwx");
                }
                paramObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                String enParam = AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(paramObject.toString());
                enParam = URLEncoder.encode(enParam);
                downloadPptInfo.setUrl("http://courses.example/books/pptResDownLoad.zaction?json=" + enParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The PPT zip is saved at the ppt temp path, then the course id, then the course item
            // id with ".zip". updatePpt and deleteFile remove a file of the same shape, with their
            // imgPath argument in the place of the course id.
            String fileSavePath = UserService.getInstance().getPptTempPath() + File.separator + bean.getCourseid() + File.separator + bean.getCourseitemid()+".zip";
            downloadPptInfo.setFileSavePath(fileSavePath);
            Logger.d("fileUrl:" + fileSavePath);
        } else if(bean.getResourcetype()==1){
            downloadPptInfo.setDownloadType("EXAM");
            // An exam is fetched by its exam task id, uses the exam student id as password, and is
            // saved as that task id's zip in the folder built in changeCoursewareBeans.
            String examUrl = "http://exam.example/exam/downloadPaper/"+bean.getExamtaskid()+"_v2.zip";
            downloadPptInfo.setPassword(bean.getExamStudentId());
            String fileSavePath = modelPath+ File.separator+bean.getExamtaskid()+".zip";
            downloadPptInfo.setFileSavePath(fileSavePath);
            downloadPptInfo.setUrl(examUrl);
        }else if(bean.getResourcetype()==2){//活动
            // Same encrypted-parameter scheme as type 0 without the version or resource name,
            // saved under the activity temp path in a folder named after the course item.
            downloadPptInfo.setDownloadType("ACTIVITY");
            downloadPptInfo.setPassword(bean.getPassword());
            try {
                JSONObject paramObject = new JSONObject();
                paramObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                paramObject.put("CourseItemPrivID", bean.getCourseitemprivid());
                paramObject.put("ResourceID",bean.getResourceid());
                paramObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                String enParam = AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(paramObject.toString());
                enParam = URLEncoder.encode(enParam);
                downloadPptInfo.setUrl("http://courses.example/books/activityResDownLoad.zaction?json=" + enParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fileSavePath = UserService.getInstance().getActiveTempPath()+ File.separator + bean.getCourseid() + File.separator + bean.getCourseitemid()+File.separator+bean.getCourseitemid()+".zip";
            downloadPptInfo.setFileSavePath(fileSavePath);

        }else if(bean.getResourcetype()==3||4==bean.getResourcetype()){
            // Video sets pptState 8 before any download record is checked, and its file goes to
            // the activity temp path as an "-enc.flv" file.
            bean.setPptState(8);
            downloadPptInfo.setDownloadType("VIDEO");
            downloadPptInfo.setUrl(Util.getVideoUrl(bean.getResPath(),bean.getIsbn()));
            String fileSavePath = UserService.getInstance().getActiveTempPath()+ File.separator + bean.getCourseid() + File.separator + bean.getCourseitemid()+File.separator+bean.getCourseitemid()+"-enc.flv";
            downloadPptInfo.setFileSavePath(fileSavePath);

        }else if(bean.getResourcetype()==6){//3d模型
            downloadPptInfo.setDownloadType("MODEL");
            // If the model's folder from getModelSavePath with an empty suffix already exists, the
            // item is marked pptState 8 and downloadState 7 without looking at download rows.
            // Types 5, 7, 8 and 9 fall through every branch and keep an entry with no type, URL or
            // path.
            File modelFile = new File(Util.getModelSavePath(bean.getSourceid(), ""));
            if(modelFile.exists()){
                bean.setPptState(8);
                bean.setDownloadState(7);
            }
            downloadPptInfo.setFileSavePath(Util.getModelSavePath(bean.getSourceid(),".zip"));
            downloadPptInfo.setUrl(Util.getModelUrl(bean.getResPath(),bean.getIsbn()));
        }
        if(courseAllDownloadData!=null){
            // indexOf relies on DownloadPptInfo equality. A match gives the new entry its stored
            // id, file state and state, and is removed so no other item reuses it.
            int index = courseAllDownloadData.indexOf(downloadPptInfo);
            if(index!=-1){
                downloadPptInfo.setId(courseAllDownloadData.get(index).getId());
                downloadPptInfo.setFileDownloadState(courseAllDownloadData.get(index).getFileDownloadState());
                downloadPptInfo.setState(courseAllDownloadData.get(index).getState());
                courseAllDownloadData.remove(index);
            }
        }
        if(bean.getDownloadList()==null){
            bean.setDownloadList(new ArrayList<DownloadPptInfo>());
        }
        // The main entry goes first, which is why updatePpt and deleteFile read index 0.
        // totalCount is then reset to the list size and replaces any count copied from the
        // CoursewareInfo record.
        bean.getDownloadList().add(0,downloadPptInfo);
        bean.setTotalCount(bean.getDownloadList().size());
        if(bean.getDownloadState()!=7||bean.getDownloadState()!=0||bean.getDownloadState()!=3){
            // Example: the main entry plus two parsed resources, all with state 7, gives
            // finishCount 3, which equals totalCount 3, so downloaded becomes 3 and downloadState
            // 7. If any entry is in another state, the values copied from the record stay.
            for(DownloadPptInfo pptInfo:bean.getDownloadList()){
                if(pptInfo.getState()==7){
                    finishCount++;
                }
            }
            if(finishCount==bean.getTotalCount()){
                bean.setDownloaded(finishCount);
                bean.setDownloadState(7);
            }
        }
    }

    @Override
    public void groupResourceOperation(String groupId, String groupName, final String operation) {
        try {
            getModule().groupResourceOperation(groupId,groupName,operation,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> stringBaseResult) {
                            super.onNext(stringBaseResult);
                            if(stringBaseResult.getResult()==1){
                                getView().resourceOperationSuccess();
                            }else if(!StringUtils.isEmpty(stringBaseResult.getMessage())){
                                getView().showToast(stringBaseResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String createImagePath(String outPath) {
        String dirMain = getContext().getFilesDir().getAbsolutePath();
        File picturePath = new File(dirMain);
        if (!picturePath.exists()) {
            picturePath.mkdirs();
        }
        File mFileImg = null;
        if (!TextUtils.isEmpty(outPath)) {
            String mvPath = outPath+ ".jpeg";
            mFileImg = new File(dirMain, mvPath);
            if (!mFileImg.exists()) {
                try {
                    mFileImg.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mFileImg == null ? null : mFileImg.getAbsolutePath();
    }



    /**
     * Upserts the local record for one item, keyed by course item id and login uid. A new record
     * gets its type, ids and password. An existing one only has its state, counts and update time
     * refreshed.
     */
    private void saveCoursewareInfo(CoursewareBean bean) {
        try {
            CoursewareInfo courseware = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware(bean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
            if(courseware==null){
                courseware = new CoursewareInfo();
                courseware.setUid(UserService.getInstance().getLoginUser().getUID());
                courseware.setPptState(bean.getPptState());
                courseware.setDownloadState(bean.getDownloadState());
                // Only types 0, 1, 2, 3, 4 and 6 get a resource type string; any other type is
                // inserted without one. Type 6 also stores its source id.
                if(bean.getResourcetype()==0){
                    courseware.setResourceType("PPT");
                }else if(2==bean.getResourcetype()){
                    courseware.setResourceType("ACTIVITY");
                }else if(1==bean.getResourcetype()){
                    courseware.setResourceType("EXAM");
                }else if(bean.getResourcetype()==3||4==bean.getResourcetype()){
                    courseware.setResourceType("VIDEO");
                }else if(6==bean.getResourcetype()){
                    courseware.setResourceType("MODEL");//设置3d模型
                    courseware.setSourceid(bean.getSourceid());
                }
                courseware.setPptId(bean.getCourseitemid());
                courseware.setCourseId(bean.getCourseid());
                courseware.setPassword(bean.getPassword());
                courseware.setCourseprivid(bean.getCourseprivid());
                courseware.setTotalCount(bean.getTotalCount());
                // The stored time uses the same field per type as the comparison in
                // setDownloadInfo: pptUpdateTime for type 0 and lastUpdateTime otherwise. So the
                // next list load flags an update only when the server time changes.
                if(bean.getResourcetype()==0){
                    courseware.setLastUpdateTime(bean.getPptUpdateTime());
                }else{
                    courseware.setLastUpdateTime(bean.getLastUpdateTime());
                }
                courseware.setErrorCount(bean.getErrorCount());
                courseware.setDownloaded(bean.getDownloaded());
                CourseDatabaseHelper.getInstance().coursewareDao().insert(courseware);
            }else{
                courseware.setPptState(bean.getPptState());
                courseware.setDownloadState(bean.getDownloadState());
                courseware.setTotalCount(bean.getTotalCount());
                if(bean.getResourcetype()==0){
                    courseware.setLastUpdateTime(bean.getPptUpdateTime());
                }else{
                    courseware.setLastUpdateTime(bean.getLastUpdateTime());
                }
                courseware.setErrorCount(bean.getErrorCount());
                courseware.setDownloaded(bean.getDownloaded());
                CourseDatabaseHelper.getInstance().coursewareDao().update(courseware);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startDownload(CoursewareBean bean, boolean isNeedResetTime, final boolean isNeedSavePptScanRecord, int position) {
        if(!DownloadPptManage.getInstance().wifiCheck()){
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.not_wifi_download_promption)
                    .setPositiveButton(R.string.go_on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Continuing posts "refreshWifiEvent" on the default EventBus and
                            // stores false under "is_wifi_download" before the download starts.
                            EventBus.getDefault().post("refreshWifiEvent");
                            PreferenceUtil.getInstance(com.elnelio.common.base.BaseApplication.getApplication()).putBoolean("is_wifi_download", false);
                            download(bean, isNeedResetTime, isNeedSavePptScanRecord, position);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
            // Button colours are set after show(), because AlertDialog only returns its buttons
            // once the dialog has been created.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.txt_26afff));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            return;
        }
        download(bean, isNeedResetTime, isNeedSavePptScanRecord, position);
    }

    /**
     * Order matters: the optional exam record goes out first, then the local record is saved, and
     * only then is the list queued, so the queued download already has a CoursewareInfo row. The
     * update flag is cleared last.
     */
    private void download(final CoursewareBean bean, boolean isNeedResetTime, boolean isNeedSavePptScanRecord, int position) {
        if(isNeedSavePptScanRecord){
            // Only items marked new or modified ("1" or "2") send a record, with isFresh true so
            // the course item id is included.
            if("1".equals(bean.getAddOrModify())||"2".equals(bean.getAddOrModify())){
                examDownloadRecord(position, bean,true);
            }
        }
        saveCoursewareInfo(bean);
        if(isNeedResetTime){
            // isNeedResetTime chooses the download manager's reset-time entry point; both variants
            // take the full download list, main entry first.
            DownloadPptManage.getInstance().startDownloadResetTime(bean.getDownloadList());
        }else{
            DownloadPptManage.getInstance().startDownload(bean.getDownloadList());
        }
        bean.setUpdate(false);
    }

    @Override
    public boolean isNumeral(String browseType) {
        // True only for the exact strings "numeral" and "mechanism".
        return "numeral".equals(browseType)||"mechanism".equals(browseType);
    }

    @Override
    public boolean hasAuthority(String eisbnList,String isbn,String browseType) {
        List<String> allEisbns = getAllEisbn(eisbnList);
        return !TextUtils.isEmpty(isbn)&&(allEisbns.contains(isbn.split("_")[0])||isbn.contains("/teacher/"))
                ||"goods".equals(browseType)||isNumeral(browseType)||"retail".equals(browseType);
    }

    @Override
    public void getUserPackageSubject(final String eisbn, String userId) {
        try {
            getModule().getUserPackageSubject(eisbn,userId,UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<List<UserBooksPackageSubject>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<UserBooksPackageSubject>>>() {
                        @Override
                        public void onError(ApiException e) {

                        }

                        @Override
                        public void onNext(BaseResult<List<UserBooksPackageSubject>> listBaseResult) {
                            super.onNext(listBaseResult);
                            if(listBaseResult.getResult()==1){
                                CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().delete(eisbn,UserService.getInstance().getLoginUser().getUID());
                                if(listBaseResult.getData()!=null&&listBaseResult.getData().size()>0){
                                    for(UserBooksPackageSubject book:listBaseResult.getData()){
                                        book.setCourseId(eisbn);
                                        book.setUid(UserService.getInstance().getLoginUser().getUID());
                                    }
                                    CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().insert(listBaseResult.getData().toArray(new UserBooksPackageSubject[listBaseResult.getData().size()]) );
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getAllEisbn(String eisbns) {
        List<String> allEisbn = new ArrayList<>();
        try {
            List<String> userBooksSubject = DatabaseHelper.getInstance().userBooksSubjectDao().getUserBooksSubject(UserService.getInstance().getLoginUser().getUID());
            if(userBooksSubject != null && userBooksSubject.size()>0){
                allEisbn.addAll(userBooksSubject);
            }
            List<String> cloundEisbn = UserService.getInstance().getCloundEisbn();
            // No null check here, so a null cloud list throws. The catch then returns only the
            // entries gathered so far.
            allEisbn.addAll(cloundEisbn);
            List<String> userBooksPackageSubject = CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().getUserBooksPackageSubject(eisbns, UserService.getInstance().getLoginUser().getUID());
            if(userBooksPackageSubject != null && userBooksPackageSubject.size()>0){
                allEisbn.addAll(userBooksPackageSubject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allEisbn;
    }

    @Override
    public void openRelationResource(final ResourceBean bean, final int position) {
        try {
            getModule().browseResource(bean, bean.getCourseitemid(), UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.<BaseResult<List<BrowseResourceInfo>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<BrowseResourceInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<List<BrowseResourceInfo>> browseResourceBean) {
                            super.onNext(browseResourceBean);
                            if(browseResourceBean.getResult()==1){
                                if(browseResourceBean.getData()!=null&&browseResourceBean.getData().size() >0) {
                                    getView().browseResource(bean,browseResourceBean.getData().get(0),position);
                                }
                            }else if(!StringUtils.isEmpty(browseResourceBean.getMessage())){
                                getView().showToast(browseResourceBean.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getGoodsCourseByISBN(String isbn) {
        try {
            getModule().getGoodsCourseByISBN(isbn)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> stringBaseResult) {
                            super.onNext(stringBaseResult);
                            if(stringBaseResult.getResult()==1){
                                getView().getGoodsIDSuccess(stringBaseResult.getId());
                            }else if(!StringUtils.isEmpty(stringBaseResult.getMessage())){
                                getView().showToast(stringBaseResult.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void examDownloadRecord(final int position, CoursewareBean bean, boolean isFresh) {
        try {
            String courseItemId = null;
            if(isFresh){
                courseItemId = bean.getCourseitemid();
            }
            getModule().examDownloadRecord(bean.getCourseitemprivid(), courseItemId, bean.getName(), UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            if(baseResult.getResult()==1){
                                getView().examDownloadRecordSuccess(position);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updatePpt(CoursewareBean bean, String imgPath, int position, boolean isForceUpdate) {
        // The reset runs on the io thread and changes the bean there. If anything throws, onNext
        // is skipped, the stream just completes, the loading indicator still closes and
        // startDownload is not called.
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            try {

                // An unfinished item is taken off the download manager. A finished one only has
                // its entries reset to state 0 so they count as not downloaded.
                if(bean.getDownloadState()!=7){
                    DownloadPptManage.getInstance().removeDownload(bean.getDownloadList());
                }else{
                    for(DownloadPptInfo info:bean.getDownloadList()){
                        info.setState(0);
                    }
                }
                // The first entry is the main entry from setDownloadInfo, and its course, ppt and
                // uid ids select the rows to delete. An empty list throws here and ends the reset.
                DownloadPptInfo info = bean.getDownloadList().get(0);
                CourseDatabaseHelper.getInstance().downloadPptDao().deletePptAllDownload(info.getCourseId(),info.getPptId(),info.getUid());
                CourseDatabaseHelper.getInstance().coursewareDao().deletePptInfo(info.getCourseId(),info.getPptId(),info.getUid());
                bean.setDownloaded(0);
                bean.setErrorCount(0);
                bean.setUpdate(false);
                bean.setDownloadState(0);
                bean.setPptState(0);
                // Both the finished zip and its ".zip.tmp" file are deleted before the unpacked
                // folder, so the fresh download starts from nothing.
                String tempPath = UserService.getInstance().getPptTempPath() + File.separator + imgPath + File.separator + bean.getCourseitemid()+".zip.tmp";
                String zipPath = UserService.getInstance().getPptTempPath() + File.separator + imgPath + File.separator + bean.getCourseitemid()+".zip";
                File file = new File(zipPath);
                if(file.exists()){
                    file.delete();
                }
                File temp = new File(tempPath);
                if(temp.exists()){
                    temp.delete();
                }
                removePptDirById(imgPath, bean.getCourseitemid(), bean.getResourcetype());
                // The view gets startDownload with true, so the repeat download takes the
                // reset-time path.
                e.onNext(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> dismissLoading())
                .as(this.<Boolean>bindLifecycle())
                .subscribe(o -> getView().startDownload(bean, true, position));
    }

    @Override
    public void removePptDirById(String imgPath, String courseitemid, int resourceType) {

        try {
            String filePath = null;
            if(resourceType ==0){
                filePath = UserService.getInstance().getPptTempPath() + File.separator + imgPath + File.separator + courseitemid;
            }else if(resourceType == 2){
                filePath = UserService.getInstance().getActiveTempPath()+ File.separator +imgPath+File.separator +courseitemid;
            }

            File file = new File(filePath);
            if(file.exists()){
                org.apache.commons.io.FileUtils.deleteDirectory(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteFile(CoursewareBean bean, String imgPath,boolean isRefresh, int position) {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            try {
                // Also removes the preference stored under the resource id plus
                // "ConfirmToDownload".
                PreferenceUtil.getInstance(com.elnelio.common.base.BaseApplication.getApplication()).remove(bean.getResourceid()+"ConfirmToDownload");
                if(bean.getDownloadState()!=7){
                    DownloadPptManage.getInstance().removeDownload(bean.getDownloadList());
                }else{
                    for(DownloadPptInfo info:bean.getDownloadList()){
                        info.setState(0);
                    }
                }
                DownloadPptInfo info = bean.getDownloadList().get(0);
                bean.setDownloaded(0);
                bean.setErrorCount(0);
                bean.setUpdate(false);
                bean.setDownloadState(0);
                bean.setPptState(0);

                // Unlike updatePpt, the rows to delete are chosen by the bean's course id and
                // course item id and the login uid, not by the first download entry.
                CourseDatabaseHelper.getInstance().downloadPptDao().deletePptAllDownload(bean.getCourseid(),bean.getCourseitemid(),UserService.getInstance().getLoginUser().getUID());
                CourseDatabaseHelper.getInstance().coursewareDao().deletePptInfo(bean.getCourseid(),bean.getCourseitemid(),UserService.getInstance().getLoginUser().getUID());
                String tempPath = "";
                String zipPath = "";
                // File paths follow the save paths from setDownloadInfo, with imgPath in place of
                // the course id: a zip and ".zip.tmp" for types 0 and 2, the exam zip in the
                // rebuilt question folder for type 1, and the "-enc.flv" file and its ".tmp" for
                // types 3 and 4.
                if(bean.getResourcetype()==0){
                    tempPath = UserService.getInstance().getPptTempPath() + File.separator + imgPath + File.separator + bean.getCourseitemid()+".zip.tmp";
                    zipPath = UserService.getInstance().getPptTempPath() + File.separator + imgPath + File.separator + bean.getCourseitemid()+".zip";
                }else if(bean.getResourcetype()==2){
                    tempPath = UserService.getInstance().getActiveTempPath()+ File.separator + imgPath + File.separator + bean.getCourseitemid()+".zip.tmp";
                    zipPath = UserService.getInstance().getActiveTempPath()+ File.separator + imgPath + File.separator + bean.getCourseitemid()+".zip";
                } else if(bean.getResourcetype()==1){
                    File file = getContext().getFilesDir();
                    String  modelPath = "";
                    if (file != null) {
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        modelPath = file.getPath();
                    }
                    modelPath = modelPath + File.separator+".QuestionBank"+File.separator+UserService.getInstance().getLoginUser().getUserID();
                    zipPath = modelPath+ File.separator+bean.getExamtaskid()+".zip";
                }else if(bean.getResourcetype()==3||4==bean.getResourcetype()){
                    tempPath = UserService.getInstance().getActiveTempPath()+ File.separator + imgPath + File.separator + bean.getCourseitemid()+ File.separator + bean.getCourseitemid()+"-enc.flv.tmp";
                    zipPath = UserService.getInstance().getActiveTempPath()+ File.separator + imgPath + File.separator + bean.getCourseitemid()+ File.separator + bean.getCourseitemid()+"-enc.flv";
                }

                File file = new File(zipPath);
                if(file.exists()){
                    file.delete();
                }
                File temp = new File(tempPath);
                if(temp.exists()){
                    temp.delete();
                }
                removePptDirById(imgPath, bean.getCourseitemid(), bean.getResourcetype());
                e.onNext(true);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> dismissLoading())
                .as(this.<Boolean>bindLifecycle())
                .subscribe(o -> getView().deleteFileSuccess(bean, isRefresh,position));
    }
    /**
     * Clears a downloaded 3D model for one source id. Without a stored record, or with file state
     * 0, it deletes the folder named by the source id under the ppt temp path's "temp" folder.
     * Otherwise it first resets the record's file state to 0 in the database and then deletes the
     * folder at the save path without its extension. This method does no exception handling of its
     * own.
     */
    public void removeDownloaded3DModelIfDownload(String sourceid){
        AddCourseVideoBean bySourceId = CourseDatabaseHelper.getInstance().addCourseVideoDao().getBySourceId(sourceid, UserService.getInstance().getLoginUser().getUID());
        if(bySourceId == null || bySourceId.getFileDownloadState() == 0){
            //清除3D下载的默认文件路径中的文件
            String oldSourceFolderPath = UserService.getInstance().getPptTempPath() + File.separator + "temp" + File.separator + sourceid;
            File oldSourceFolder = new File(oldSourceFolderPath);
            if (oldSourceFolder.exists()){
                FileUtil.deleteDir(oldSourceFolderPath);
            }
        }else{
            bySourceId.setFileDownloadState(0);
            CourseDatabaseHelper.getInstance().addCourseVideoDao().update(bySourceId);
            //清除3D下载的路径里的文件
            String downloadFileSavePath = bySourceId.getFileSavePath();
            if (null != downloadFileSavePath && !TextUtils.isEmpty(downloadFileSavePath)) {
                //判断当前路径的文件是否存在
                String newSourceFolderPath = downloadFileSavePath.substring(0, downloadFileSavePath.lastIndexOf("."));
                File downloadSourceFolder = new File(newSourceFolderPath);
                if (downloadSourceFolder.exists()){
                    FileUtil.deleteDir(newSourceFolderPath);
                }
            }
        }
    }
}
