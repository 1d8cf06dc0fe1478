/*
 * Loads a course's courseware list, flattens its groups into one display list merged with the
 * download state stored on the device, sends a reordered list back to the server as a JSON array,
 * and deletes selected courseware both on the server and locally. Each public method builds an
 * RxJava chain: network, database and file work runs on the io scheduler, and results reach the
 * view on the Android main thread through bindLifecycle. getCousewareList sets the flags on each
 * bean (inGroup, notHasGroupLabel, parentIndex, downloadList, downloadState) that resourceOder and
 * removeCouseware later read from the same beans. setDownloadInfo and removePptDirById share one
 * file layout under the PPT temp root, the activity temp root and the question-bank folder.
 */
package com.obnerio.course.courseware.sort.mvp;

import android.text.TextUtils;

import com.elnelio.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.course.R;
import com.obnerio.course.common.ResourceXmlParse;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptManage;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The model used through getModule() in every method below is the CourseSortModel that
 * createModule builds.
 */
public class CourseSortPresenter extends BasePresenter<CourseSortContract.Model, CourseSortContract.View> implements CourseSortContract.Presenter {

    @Override
    protected CourseSortContract.Model createModule() {
        return new CourseSortModel();
    }

    /**
     * start is left empty, so nothing loads until the view calls getCousewareList.
     */
    @Override
    public void start() {

    }

    /**
     * Turns the list currently shown, in its on-screen order, into a JSON array of {ResourceID,
     * ResourceType} objects and posts it with the course id and the login user name; the view gets
     * resourceOderSuccess only when the server result is 1.
     */
    @Override
    public void resourceOder(String courseid, List<CoursewareBean> courseItemList) {
        try {
            // The JSON is built inside Observable.create so the loop runs on the io scheduler set
            // by subscribeOn below, not on the caller's thread.
            Observable.create((ObservableOnSubscribe<JSONArray>) emitter -> {
                //部分课程没有分组标题
                JSONArray array = new JSONArray();
                for (CoursewareBean courseware : courseItemList) {
                    JSONObject jsonObject = new JSONObject();
                    //没有分组标题，小标题是顶级
                    if (courseware.getResourcetype() == -1) {
                        // A header flagged notHasGroupLabel, like the row getCousewareList inserts
                        // before the first ungrouped item, is only a visual label and adds nothing
                        // to the order.
                        if (courseware.isNotHasGroupLabel()) {
                            continue;
                        }
                        // A header is sent even if it has no children; GroupDetail is then simply
                        // absent from its object.
                        jsonObject.put("ResourceID", courseware.getGroupid());
                        jsonObject.put("ResourceType", "group");
                        if (courseware.getGroupDetail() != null && courseware.getGroupDetail().size() > 0) {
                            List<CoursewareBean> detail = courseware.getGroupDetail();
                            StringBuffer sb = new StringBuffer();
                            for (CoursewareBean unit : detail) {
                                sb.append(unit.getCourseitemid());
                                sb.append(",");
                            }
                            // The child ids are joined with commas and the trailing comma is cut:
                            // children 11 and 12 give "11,12," and then "11,12". The list is
                            // non-empty here, so lastIndexOf always finds a comma.
                            jsonObject.put("GroupDetail", sb.toString().substring(0, sb.lastIndexOf(",")));
                        }
                    } else {
                        //在组中的不单独遍历
                        if (courseware.isInGroup()) {
                            // Children already travel inside their header's GroupDetail, so
                            // sending them again as "item" entries would list them twice.
                            continue;
                        }
                        // Items outside any group are sent at top level, in the same order as they
                        // sit in the list.
                        jsonObject.put("ResourceID", courseware.getCourseitemid());
                        jsonObject.put("ResourceType", "item");
                    }
                    array.put(jsonObject);
                }
                // One array is emitted and the stream completes, so flatMap makes exactly one
                // model call.
                emitter.onNext(array);
                emitter.onComplete();
            }).flatMap((Function<JSONArray, ObservableSource<BaseResult<String>>>) stringObjectMap
                    -> getModule().resourceOrder(courseid, stringObjectMap, UserService.getInstance().getLoginUser().getUserName()))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The loading indicator appears when the chain is subscribed, before the
                        // JSON is built.
                        showLoading();
                    }).doFinally(() -> {
                // doFinally hides the indicator whether the call succeeds, fails or is disposed.
                dismissLoading();
            }).as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    // Error code 1005 gets its own timeout message; every other code gets the
                    // generic request error.
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                    // The view is told of the failure after the toast in both branches, so it can
                    // restore its state.
                    getView().resourceOrderError();
                }

                @Override
                public void onNext(BaseResult<String> stringBaseResult) {
                    super.onNext(stringBaseResult);
                    // Any server message is shown, whatever the result code.
                    if (!StringUtils.isEmpty(stringBaseResult.getMessage())) {
                        getView().showToast(stringBaseResult.getMessage());
                    }
                    if (stringBaseResult.getResult() == 1) {
                        // The indicator is also hidden here on success, before the view is
                        // notified; doFinally hides it again later.
                        dismissLoading();
                        getView().resourceOderSuccess();
                    } else {
                        // Any result other than 1 counts as a failed reorder, even without an
                        // ApiException.
                        getView().resourceOrderError();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while assembling the chain land here; errors raised inside
            // the chain go to the subscriber's onError.
            e.printStackTrace();
        }
    }

    /**
     * Fetches the courseware list, then on a background thread turns it into the flat list the
     * view shows: group headers, the children of expanded groups, a label row before the first
     * ungrouped item that follows a group, and every bean filled with download info from the local
     * database.
     */
    @Override
    public void getCousewareList(String courseId, int courseType) {
        try {
            // Both subscribeOn and observeOn use io so the flatMap below, which reads the database
            // and builds file paths, stays off the main thread until the later observeOn.
            getModule().getCoursewareList(courseId, UserService.getInstance().getLoginUser().getUserName(), courseType)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .flatMap((Function<BaseResult<List<CoursewareBean>>, ObservableSource<BaseResult<List<CoursewareBean>>>>) listBaseResult -> {
                        // A result of 0, or null or empty data, is passed through untouched;
                        // onNext then shows a message or an empty list.
                        if (listBaseResult.getResult() == 0 || listBaseResult.getData() == null || listBaseResult.getData().size() == 0) {
                            return Observable.just(listBaseResult);
                        }
                        // groupIndex counts the rows added to data so far; the header itself is
                        // counted only after its children. Example: an expanded header with two
                        // children gives the children parentIndex 0 and 1, and groupIndex becomes
                        // 3 after the header's own increment.
                        int groupIndex = 0;
                        // isGroup stays true from a header until the next ungrouped bean, marking
                        // where a group block ends.
                        boolean isGroup = false;
                        // index stays -1 unless an ungrouped bean follows a group; it then holds
                        // the data position for the label row.
                        int index = -1;
                        List<CoursewareBean> data = new ArrayList<>();
                        // Exam packages sit under <filesDir>/.QuestionBank/<userID>, the same
                        // folder removeCouseware deletes from.
                        File file = getContext().getFilesDir();
                        String baseFilePath = null;
                        if (file != null) {
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            baseFilePath = file.getPath();
                        }
                        String basePath = baseFilePath + File.separator + ".QuestionBank" + File.separator + UserService.getInstance().getLoginUser().getUserID();
                        //获取课件数据
                        List<CoursewareInfo> coursewareList = CourseDatabaseHelper.getInstance().coursewareDao().getCoursePptDownLoadInfo(courseId, UserService.getInstance().getLoginUser().getUID());
                        //获取下载数据
                        List<DownloadPptInfo> downloadPptList = CourseDatabaseHelper.getInstance().downloadPptDao().getCourseAllDownloadData(courseId, UserService.getInstance().getLoginUser().getUID());
                        // Every bean gets the course id, because setDownloadInfo and the later
                        // delete paths read it from the bean.
                        for (CoursewareBean bean : listBaseResult.getData()) {
                            bean.setCourseid(courseId);
                            if (bean.getResourcetype() == -1) {
                                // The header goes into data before its children, so the children
                                // follow it in display order.
                                data.add(bean);
                                if (bean.getGroupDetail() != null && bean.getGroupDetail().size() > 0) {
                                    //分组统计资源个数
                                    int pptCount = 0;
                                    int examCount = 0;
                                    int activeCount = 0;
                                    int videoCount = 0;
                                    int pdfCount = 0;
                                    int modelCount = 0;
                                    // Children are counted by resource type into six totals stored
                                    // on the header; a type outside the listed values adds to none
                                    // of them.
                                    for (int i = 0; i < bean.getGroupDetail().size(); i++) {
                                        CoursewareBean groupBean = bean.getGroupDetail().get(i);
                                        if (groupBean.getResourcetype() == 0) {
                                            pptCount++;
                                        } else if (groupBean.getResourcetype() == 1) {
                                            examCount++;
                                        } else if (groupBean.getResourcetype() == 2 || groupBean.getResourcetype() == 7 || groupBean.getResourcetype() == 9) {
                                            activeCount++;
                                        } else if (groupBean.getResourcetype() == 3 || groupBean.getResourcetype() == 4) {
                                            videoCount++;
                                        } else if (groupBean.getResourcetype() == 5 || groupBean.getResourcetype() == 8) {
                                            pdfCount++;
                                        } else if (groupBean.getResourcetype() == 6) {
                                            modelCount++;
                                        }
                                        // Every child, shown or not, records its group;
                                        // resourceOder uses inGroup to skip it at top level.
                                        groupBean.setInGroup(true);
                                        groupBean.setGroupid(bean.getGroupid());
                                        groupBean.setGroupname(bean.getGroupname());
                                        groupBean.setCourseid(courseId);
                                        // In a collapsed group the children still get download
                                        // info but are not added to data and get no last or
                                        // parentIndex value.
                                        if (!bean.isExpanded()) {
                                            setDownloadInfo(groupBean, coursewareList, downloadPptList, basePath);
                                            continue;
                                        }
                                        // Only the final child of an expanded group is marked
                                        // last.
                                        if (i == bean.getGroupDetail().size() - 1) {
                                            groupBean.setLast(true);
                                        } else {
                                            groupBean.setLast(false);
                                        }
                                        groupBean.setParentIndex(groupIndex);
                                        data.add(groupBean);
                                        groupIndex++;
                                        setDownloadInfo(groupBean, coursewareList, downloadPptList, basePath);
                                    }
                                    bean.setPptCount(pptCount);
                                    bean.setExamCount(examCount);
                                    bean.setActiveCount(activeCount);
                                    bean.setVideoCount(videoCount);
                                    bean.setPdfCount(pdfCount);
                                    bean.setModelCount(modelCount);
                                }
                                // Set after every header, even one with no children, so the next
                                // ungrouped bean is treated as the first after a group.
                                isGroup = true;
                            } else {
                                //判断分组后不在组中的第一个课程
                                if (isGroup) {
                                    // The first ungrouped bean after a group shows the first
                                    // label, and its position is kept for the label row.
                                    bean.setShowFirstLable(true);
                                    // groupIndex equals data.size() at this point, so index is the
                                    // bean's own position in data.
                                    index = groupIndex;
                                    isGroup = false;
                                }
                                // Download info is filled before the bean is added, so data only
                                // ever holds filled beans.
                                setDownloadInfo(bean, coursewareList, downloadPptList, basePath);
                                data.add(bean);
                            }
                            // groupIndex rises once per top-level bean, after any children it
                            // added.
                            groupIndex++;
                        }
                        // Only the last recorded index survives, so at most one label row is
                        // inserted. Example: header, two shown children, then item A gives index
                        // 3, and the row goes between the second child and A.
                        if (index != -1) {
                            CoursewareBean courseware = new CoursewareBean();
                            //没有分组标题，小标题是顶级
                            courseware.setNotHasGroupLabel(true);
                            // The label row is an empty bean flagged notHasGroupLabel;
                            // resourceOder skips such rows when it is sent back.
                            data.add(index, courseware);
                        }
                        // The response object is reused with the rebuilt list, so onNext sees the
                        // same result code, message and item count.
                        listBaseResult.setData(data);
                        return Observable.just(listBaseResult);
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<List<CoursewareBean>>>() {
                @Override
                public void onError(ApiException e) {
                    // Errors show a toast and end the pull-to-refresh; the current list on screen
                    // is not changed.
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                    getView().finishRefresh();
                }

                @Override
                public void onNext(BaseResult<List<CoursewareBean>> listBaseResult) {
                    super.onNext(listBaseResult);
                    if (listBaseResult.getResult() == 1) {
                        // An empty successful list is still passed to the view with an item count
                        // of "0", so the view can show its empty state.
                        if (listBaseResult.getData() == null || listBaseResult.getData().size() == 0) {
                            getView().finishRefresh();
                            getView().showData(listBaseResult.getData(), "0");
                            return;
                        } else {
                            // The item count comes from the server response, not from data.size(),
                            // which includes headers and the label row.
                            getView().showData(listBaseResult.getData(), listBaseResult.getItemCount());
                        }
                    } else {
                        // A non-success result only shows the server message; the view's data is
                        // left as it was.
                        if (!StringUtils.isEmpty(listBaseResult.getMessage())) {
                            getView().showToast(listBaseResult.getMessage());
                        }
                    }
                    // Reached on every non-error path except the empty list, which already ended
                    // the refresh before returning.
                    getView().finishRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除课件
     *
     * @param selectList
     */
    @Override
    public void removeCouseware(List<CoursewareBean> selectList, String courseId) {
        // Deletes the selected courseware on the server, then stops its downloads and removes its
        // database rows and files from the device.
        try {
            StringBuffer sb = new StringBuffer();
            int selectSize = selectList.size();
            // Ids are joined without a trailing comma: items 5, 6 and 7 give "5,6,7".
            for (int i = 0; i < selectSize; i++) {
                sb.append(selectList.get(i).getCourseitemid());
                if (i < selectSize - 1) {
                    sb.append(",");
                }
            }
            getModule().removeCourseware(sb.toString(), UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<BaseResult<String>, ObservableSource<BaseResult<String>>>() {
                @Override
                public ObservableSource<BaseResult<String>> apply(BaseResult<String> baseResultBaseResult) throws Exception {
                    // This local cleanup runs for every result the server call emits; the result
                    // code is not checked until onNext.
                    for (CoursewareBean bean : selectList) {
                        //删除下载信息
                        //正在下载的课件先停止，然后再删除
                        if (bean.getDownloadState() != 7) {
                            DownloadPptManage.getInstance().removeDownload(bean.getDownloadList());
                        }
                        // Both database deletions match on course id, item id and the login user's
                        // UID, the same keys getCousewareList reads with.
                        CourseDatabaseHelper.getInstance().downloadPptDao().deletePptAllDownload(bean.getCourseid(), bean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
                        //删除课件信息
                        CourseDatabaseHelper.getInstance().coursewareDao().deletePptInfo(bean.getCourseid(), bean.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());

                        String filePath = "";
                        String tempFile = "";
                        //删除课件文件
                        if (bean.getResourcetype() == 0) {
                            tempFile = UserService.getInstance().getPptTempPath() + File.separator + courseId + File.separator + bean.getCourseitemid() + ".zip.tmp";
                            filePath = UserService.getInstance().getPptTempPath() + File.separator + courseId + File.separator + bean.getCourseitemid() + ".zip";
                        } else if (bean.getResourcetype() == 2) {
                            tempFile = UserService.getInstance().getActiveTempPath() + File.separator + courseId + File.separator + bean.getCourseitemid() + ".zip.tmp";
                            filePath = UserService.getInstance().getActiveTempPath() + File.separator + courseId + File.separator + bean.getCourseitemid() + File.separator + bean.getCourseitemid() + ".zip";
                        } else if (bean.getResourcetype() == 1) {
                            // Exam packages live under the question-bank folder and are named by
                            // exam task id; no temp file path is set for them.
                            File file = getContext().getFilesDir();
                            String baseFilePath = "";
                            if (file != null) {
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                baseFilePath = file.getPath();
                            }
                            String basePath = baseFilePath + File.separator + ".QuestionBank" + File.separator + UserService.getInstance().getLoginUser().getUserID();
                            filePath = basePath + File.separator + bean.getExamtaskid() + ".zip";
                        } else if (bean.getResourcetype() == 3 || 4 == bean.getResourcetype()) {
                            tempFile = UserService.getInstance().getActiveTempPath() + File.separator + courseId + File.separator + bean.getCourseitemid() + File.separator + bean.getCourseitemid() + "-enc.flv.tmp";
                            filePath = UserService.getInstance().getActiveTempPath() + File.separator + courseId + File.separator + bean.getCourseitemid() + File.separator + bean.getCourseitemid() + "-enc.flv";
                        }
                        // The final file and the partial .tmp file are each deleted only when they
                        // exist.
                        File f = new File(filePath);
                        if (f.exists()) {
                            f.delete();
                        }
                        File temp = new File(tempFile);
                        if (temp.exists()) {
                            temp.delete();
                        }
                        // Every type but 1 also has its item folder removed, together with
                        // anything unpacked into it.
                        if (bean.getResourcetype() != 1) {
                            removePptDirById(courseId, bean.getCourseitemid(), bean.getResourcetype());
                        }
                    }
                    // The server's result is passed on unchanged for onNext to read.
                    return Observable.just(baseResultBaseResult);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading()).doFinally(() -> {
                dismissLoading();
            }).as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<String> baseResult) {
                    super.onNext(baseResult);
                    // Success is reported only for result 1; a server message is shown in either
                    // case.
                    if (baseResult.getResult() == 1) {
                        getView().deleteFileSuccess();
                    }
                    if (!StringUtils.isEmpty(baseResult.getMessage())) {
                        getView().showToast(baseResult.getMessage());
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public boolean isNumeral(String type) {
        // The literal comes first, so a null type returns false.
        if ("numeral".equals(type)) {
            return true;
        } else if ("mechanism".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 删除课件目录
     *
     * @param courseId
     * @param courseItemId
     * @param type
     */
    private void removePptDirById(String courseId, String courseItemId, int type) {
        // Removes the folder <root>/<courseId>/<courseItemId> that holds an item's unpacked
        // content.
        try {
            File dir = null;
            String path = null;
            // Type 0 uses the PPT temp root and types 2, 3 and 4 use the activity temp root. Both use
            // the layout <root>/<courseId>/<courseItemId>.
            if (type == 0) {
                path = UserService.getInstance().getPptTempPath() + File.separator +
                        courseId + File.separator + courseItemId;
            } else if (type == 2 || type == 3 || type == 4) {
                path = UserService.getInstance().getActiveTempPath() + File.separator +
                        courseId + File.separator + courseItemId;
            }
            dir = new File(path);
            if (dir.exists()) {
                // FileUtils.deleteDirectory removes the folder and everything in it.
                FileUtils.deleteDirectory(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one bean for display: it parses the bean's extra resources into download entries,
     * copies state from the stored courseware row, builds the main download entry for its type and
     * puts it first in downloadList, then marks the bean fully downloaded when every entry reports
     * state 7. The two lists passed in are shared across all beans of one load, and matched rows
     * are removed from them.
     */
    private void setDownloadInfo(CoursewareBean bean, List<CoursewareInfo> coursewareList, List<DownloadPptInfo> downloadInfoList, String basePath) {
        //获取研讨资源信息
        if (!TextUtils.isEmpty(bean.getResourcelist())) {
            // The resource list is parsed into download entries, matched against the stored
            // download rows passed in.
            List<DownloadPptInfo> discuss = ResourceXmlParse.parseXmlContent(bean.getResourcelist(), bean.getCourseid(), bean.getCourseitemid(), downloadInfoList);
            bean.setDownloadList(discuss);
        }

        if (bean.getResource() != null) {
            // Each attached resource gets the bean's group and item ids and names.
            for (ResourceBean resourceBean : bean.getResource()) {
                resourceBean.setGroupId(bean.getGroupid());
                resourceBean.setGroupName(bean.getGroupname());
                resourceBean.setCourseitemid(bean.getCourseitemid());
                resourceBean.setUnitId(bean.getCourseitemid());
                resourceBean.setUnitName(bean.getName());
                resourceBean.setCourseprivid(bean.getCourseprivid());
            }
        }
        if (coursewareList != null && coursewareList.size() > 0) {
            //根据系统保存的课程更新状态
            for (CoursewareInfo info : coursewareList) {
                // A stored row matches on both course id and item id; its download and PPT states
                // are copied onto the bean.
                if (StringUtils.equals(bean.getCourseid(), info.getCourseId()) && StringUtils.equals(bean.getCourseitemid(), info.getPptId())) {
                    bean.setDownloadState(info.getDownloadState());
                    bean.setPptState(info.getPptState());
                    bean.setDownloaded(info.getDownloaded());
                    bean.setTotalCount(info.getTotalCount());
                    bean.setErrorCount(info.getErrorCount());
                    //根据数据库保存的课程验证是否更新
                    //课件更新时间
                    if (bean.getResourcetype() == 0) {
                        // For type 0 the item is marked as updated when a stored update time
                        // exists and differs from the bean's pptUpdateTime.
                        if (!StringUtils.isEmpty(info.getLastUpdateTime()) && !StringUtils.equals(bean.getPptUpdateTime(), info.getLastUpdateTime())) {
                            bean.setUpdate(true);
                        }
                    } else {
                        // Other types compare lastUpdateTime instead and are also marked unread by
                        // setting isread to "0".
                        if (!StringUtils.isEmpty(info.getLastUpdateTime()) && !StringUtils.equals(bean.getLastUpdateTime(), info.getLastUpdateTime())) {
                            bean.setUpdate(true);
                            bean.setIsread("0");
                        }
                    }
                    // The matched row is removed so no later bean in this load can match it; the
                    // break right after keeps the for-each loop from going on over a changed list.
                    coursewareList.remove(info);
                    break;
                }
            }
        }

        //创建课件的下载数据
        DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
        //PPT第一个元素
        downloadPptInfo.setIndex(0);
        // Course id and item id are set before the lookup near the end, which finds the stored row
        // through indexOf and therefore DownloadPptInfo's equals.
        downloadPptInfo.setCourseId(bean.getCourseid());
        downloadPptInfo.setPptId(bean.getCourseitemid());
        downloadPptInfo.setCourseItemName(bean.getName());
        downloadPptInfo.setGroupId(bean.getGroupid());
        downloadPptInfo.setGroupName(bean.getGroupname());
        //PPT
        if (bean.getResourcetype() == 0) {
            // Type 0 is downloaded as "PPT", using the bean's password.
            downloadPptInfo.setDownloadType("PPT");
            downloadPptInfo.setPassword(bean.getPassword());
            try {
                JSONObject obj = new JSONObject();
                // The request fields are sent as one JSON object, not as separate query
                // parameters.
                obj.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                obj.put("CourseItemPrivID", bean.getCourseitemprivid());
                obj.put("CourseItemID", bean.getCourseitemid());
                obj.put("ResourceID", bean.getResourceid());
                // ResourceName is "locat.pcw" when the bean has no source and "locat.pcwx"
                // otherwise.
                if (StringUtils.isEmpty(bean.getSource())) {
                    obj.put("ResourceName", "locat.pcw");
                } else {
                    obj.put("ResourceName", "locat.pcwx");
                }

                obj.put("NewVersion", String.valueOf(BaseApplication.getInstance().getVERSION_CODE()));
                obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                // The JSON is encrypted with AESCrypt and URL-encoded so it can be sent as the
                // value of the json query parameter.
                AESCrypt aes = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                StringBuffer strB = new StringBuffer();
                strB.append("http://courses.example/books/pptResDownLoad.zaction");
                strB.append("?json=");
                String jsonText = URLEncoder.encode(aes.encrypt(obj.toString()));
                strB.append(jsonText);
                downloadPptInfo.setUrl(strB.toString());
            } catch (Exception e) {
                // If building the URL fails, the entry keeps no URL but still gets its save path
                // below.
                e.printStackTrace();
            }

            // The zip goes to <pptTemp>/<courseId>/<itemId>.zip, the same path removeCouseware
            // deletes.
            downloadPptInfo.setFileSavePath(UserService.getInstance().getPptTempPath() + File.separator + bean.getCourseid() +
                    File.separator + bean.getCourseitemid() + ".zip");
            Logger.d("fileUrl:" + downloadPptInfo.getFileSavePath());
        } else if (bean.getResourcetype() == 1) {
            // Type 1 is downloaded as "EXAM"; its URL uses the exam task id with a "_v2.zip"
            // suffix.
            downloadPptInfo.setDownloadType("EXAM");
            StringBuffer strB = new StringBuffer();
            strB.append("http://exam.example/exam/downloadPaper/");
            strB.append(bean.getExamtaskid());
            strB.append("_v2.zip");
            // For exams the password field holds the exam student id.
            downloadPptInfo.setPassword(bean.getExamStudentId());
            //题库下载路径：QuestionBank/{userId}/{exam-task-id}.zip，userId是登陆用户ID
            downloadPptInfo.setFileSavePath(basePath + File.separator + bean.getExamtaskid() + ".zip");
            downloadPptInfo.setUrl(strB.toString());
        } else if (bean.getResourcetype() == 2) {
            // Type 2 is downloaded as "ACTIVITY" with an encrypted request like type 0, minus the
            // item id, version and resource name.
            downloadPptInfo.setDownloadType("ACTIVITY");
            downloadPptInfo.setPassword(bean.getPassword());
            try {
                JSONObject obj = new JSONObject();
                obj.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                obj.put("CourseItemPrivID", bean.getCourseitemprivid());
                obj.put("ResourceID", bean.getResourceid());
                obj.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                AESCrypt aes = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                StringBuffer strB = new StringBuffer();
                strB.append("http://courses.example/books/activityResDownLoad.zaction");
                strB.append("?json=");
                String jsonText = URLEncoder.encode(aes.encrypt(obj.toString()));
                strB.append(jsonText);
                downloadPptInfo.setUrl(strB.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Activity zips sit one folder deeper, in
            // <activityTemp>/<courseId>/<itemId>/<itemId>.zip.
            downloadPptInfo.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + bean.getCourseid() +
                    File.separator + bean.getCourseitemid() + File.separator + bean.getCourseitemid() + ".zip");
        } else if (bean.getResourcetype() == 3 || 4 == bean.getResourcetype()) {
            // Types 3 and 4 are downloaded as "VIDEO"; their PPT state is set to 8 whatever the
            // stored row said.
            bean.setPptState(8);
            downloadPptInfo.setDownloadType("VIDEO");
            //集成video视频下载
            downloadPptInfo.setUrl(Util.getVideoUrl(bean.getResPath(), bean.getIsbn()));
            downloadPptInfo.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + bean.getCourseid() +
                    File.separator + bean.getCourseitemid() + File.separator + bean.getCourseitemid() + "-enc.flv");
        } else if (bean.getResourcetype() == 6) {
            downloadPptInfo.setDownloadType("MODEL");
            //判断本地是否已有该模型解压文件
            String dir = Util.getModelSavePath(bean.getSourceid(), "");
            File modelDir = new File(dir);
            if (modelDir.exists()) {
                bean.setPptState(8);
                bean.setDownloadState(7);
            }
            downloadPptInfo.setFileSavePath(Util.getModelSavePath(bean.getSourceid(), ".zip"));
            downloadPptInfo.setUrl(Util.getModelUrl(bean.getResPath(), bean.getIsbn()));
        }

        if (downloadInfoList != null) {
            // The stored download row that equals the new entry gives it its id and states, so
            // progress saved earlier carries over.
            int downI = downloadInfoList.indexOf(downloadPptInfo);
            if (downI != -1) {
                downloadPptInfo.setId(downloadInfoList.get(downI).getId());
                downloadPptInfo.setFileDownloadState(downloadInfoList.get(downI).getFileDownloadState());
                downloadPptInfo.setState(downloadInfoList.get(downI).getState());
                // The matched row is removed so another bean in this load cannot pick it up again.
                downloadInfoList.remove(downI);
            }
        }
        //判断该课程的下载列表是否存在，如果不存在，新建集合
        if (bean.getDownloadList() == null) {
            // Beans without a resource list reach here with no download list, so one is created.
            bean.setDownloadList(new ArrayList<>());
        }
        // The main file is inserted at position 0, ahead of any parsed resource entries.
        bean.getDownloadList().add(0, downloadPptInfo);
        //更新课件下载进度
        bean.setTotalCount(bean.getDownloadList().size());
        if (bean.getDownloadState() != 7 || bean.getDownloadState() != 0 || bean.getDownloadState() != 3) {
            // Entries reporting state 7 are counted; the bean is marked downloaded only when all
            // of them are.
            int j = 0;
            for (DownloadPptInfo item : bean.getDownloadList()) {
                if (item.getState() == 7) {
                    j++;
                }
            }
            // Example: a main file and two resource entries, all in state 7, give j 3, equal to
            // totalCount 3, so downloaded becomes 3 and the bean's state becomes 7.
            if (j == bean.getTotalCount()) {
                bean.setDownloaded(j);
                bean.setDownloadState(7);
            }
        }
    }
}
