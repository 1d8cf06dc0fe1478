/*
 * Loads a class's course items from the model and merges them with the download records stored
 * locally for the logged-in user. It then flattens them into the row list the view shows: group
 * rows, discussion rows, one "no group" label row and a trailing paging marker. setDownloadInfo
 * gives each item a download list: a main entry built per resource type, plus any entries parsed
 * from its resource XML. Stored state is consumed from lists that shrink as items match. The
 * remaining methods each send one model request on the io scheduler and handle it on the main
 * thread, or read ISBNs from two databases and UserService. startDownload writes a CoursewareInfo
 * row before handing the item's list to DownloadPptManage.
 */
package com.obnerio.course.releasecourse.mvp.study;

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
import com.orhanobut.logger.Logger;
import com.obnerio.course.R;
import com.obnerio.course.common.ResourceXmlParse;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.DiscussItemBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.entities.UserBooksPackageSubject;
import com.obnerio.database.service.UserService;
import com.obnerio.download.DownloadPptManage;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Binds StudyUnitModel to the view. Every network call is bound to the presenter lifecycle through
 * bindLifecycle(), and all view callbacks run on the Android main thread.
 */
public class StudyUnitPresenter extends BasePresenter<StudyUnitContract.Model, StudyUnitContract.View> implements StudyUnitContract.Presenter {

    @Override
    protected StudyUnitContract.Model createModule() {
        return new StudyUnitModel();
    }

    @Override
    public void loadData(final String courseId, String classId, String courseItemID, int type, String search) {
        try {
            getModule().getCourseManageList(classId, courseItemID, UserService.getInstance().getLoginUser().getUserName(), UserService.getInstance().getLoginUser().getUserID(), type, search)
                    .takeWhile(new Predicate<BaseResult<ArrayList<CoursewareBean>>>() {
                        @Override
                        public boolean test(BaseResult<ArrayList<CoursewareBean>> result) throws Exception {
                            // A result other than 1 ends the stream before flatMap, so the view
                            // gets no showData. It only gets finishRefresh from onComplete.
                            return result.getResult() == 1;
                        }
                    })
                    .flatMap(new Function<BaseResult<ArrayList<CoursewareBean>>, ObservableSource<ArrayList<CoursewareBean>>>() {
                        @Override
                        public ObservableSource<ArrayList<CoursewareBean>> apply(BaseResult<ArrayList<CoursewareBean>> listBaseResult) throws Exception {
                            // Counts the course items added to datas, groups included and
                            // discussion rows excluded. It is only tested against zero, to tell
                            // whether the current item is the first row of the list.
                            int data = 0;
                            ArrayList<CoursewareBean> datas = new ArrayList<>();
                            if (listBaseResult.getData() != null) {
                                String path = null;
                                // The app's internal files directory is the base of the per-user
                                // folder where exam packages are saved (see the type 1 branch of
                                // setDownloadInfo).
                                File file = getContext().getFilesDir();
                                if (file != null) {
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    path = file.getPath();
                                }
                                String saveDir = path + File.separator + ".QuestionBank" + File.separator + UserService.getInstance().getLoginUser().getUserID();
                                // Both lists are read once per response and then changed in place:
                                // setDownloadInfo removes each entry it matches, so no stored
                                // record is applied to two items.
                                List<CoursewareInfo> coursewareInfos = CourseDatabaseHelper.getInstance().coursewareDao().getCoursePptDownLoadInfo(courseId, UserService.getInstance().getLoginUser().getUID());
                                List<DownloadPptInfo> downloadPptInfos = CourseDatabaseHelper.getInstance().downloadPptDao().getCourseAllDownloadData(courseId, UserService.getInstance().getLoginUser().getUID());
                                // Set after a group row is added and cleared by the next ungrouped
                                // item, which marks that item as the start of the ungrouped run.
                                boolean newhasGroup = false;
                                int oneLabelIndex = -1;
                                boolean isFirst = true;
                                for (CoursewareBean item : listBaseResult.getData()) {
                                    // Each matched local record is removed by setDownloadInfo, so a
                                    // record is applied to at most one item and later searches scan
                                    // fewer entries.
                                    CoursewareInfo coursewareInfo = findDownloadIndex(item.getCourseid(), item.getCourseitemid(), coursewareInfos);
                                    // Only the download state is copied here; setDownloadInfo
                                    // later copies the full stored state from the same record and
                                    // removes it.
                                    if (coursewareInfo != null) {
                                        item.setDownloadState(coursewareInfo.getDownloadState());
                                    }
                                    // Type -1 marks a group whose children are in getGroupDetail.
                                    // The group row itself stays in datas and is followed by no
                                    // discussion row of its own.
                                    if (item.getResourcetype() == -1) {
                                        if (item.getGroupDetail() != null && item.getGroupDetail().size() != 0) {
                                            List<CoursewareBean> temp = new ArrayList<>();
                                            int studyCount = 0;
                                            int examCount = 0;
                                            int activeCount = 0;
                                            int pptCount = 0;
                                            int k = 0;
                                            int n = 0;
                                            // Tallies each child by type into the setters called
                                            // below: 0 goes to setPptCount, 1 to exam, 2/7/9 to
                                            // active, 3/4 to video (k), 5/8 to pdf (n) and 6 to
                                            // model. Other types are still added but counted
                                            // nowhere. For example, children of types 0, 3, 4 and
                                            // 9 give ppt 1, video 2, active 1.
                                            for (CoursewareBean coursewareBean : item.getGroupDetail()) {
                                                CoursewareInfo targetDownloadData = findDownloadIndex(coursewareBean.getCourseid(), coursewareBean.getCourseitemid(), coursewareInfos);
                                                if (targetDownloadData != null) {
                                                    coursewareBean.setDownloadState(targetDownloadData.getDownloadState());
                                                }
                                                if (coursewareBean.getResourcetype() == 0) {
                                                    pptCount++;
                                                } else if (coursewareBean.getResourcetype() == 1) {
                                                    examCount++;
                                                } else if (coursewareBean.getResourcetype() == 2 || coursewareBean.getResourcetype() == 7 || coursewareBean.getResourcetype() == 9) {
                                                    activeCount++;
                                                } else if (coursewareBean.getResourcetype() == 3 || coursewareBean.getResourcetype() == 4) {
                                                    k++;
                                                } else if (coursewareBean.getResourcetype() == 5 || coursewareBean.getResourcetype() == 8) {
                                                    n++;
                                                } else if (coursewareBean.getResourcetype() == 6) {
                                                    studyCount++;
                                                }
                                                // Each child gets its own download list before it is
                                                // added, so a group's children can be downloaded one
                                                // by one.
                                                setDownloadInfo(coursewareBean, coursewareInfos, downloadPptInfos, saveDir);
                                                temp.add(coursewareBean);
                                                if (coursewareBean.getDiscuss() != null && coursewareBean.getDiscuss().size() > 0) {
                                                    // A synthetic row that carries only the discussion
                                                    // count, the label flag and the list. Each
                                                    // discussion is tagged with the owning item's name
                                                    // and privilege id, so a tap on it can be traced
                                                    // back to that item.
                                                    CoursewareBean discussCourseware = new CoursewareBean();
                                                    discussCourseware.setDiscussCount(coursewareBean.getDiscuss().size());
                                                    discussCourseware.setShowDiscussLable(true);
                                                    for (DiscussItemBean discuss : coursewareBean.getDiscuss()) {
                                                        discuss.setRelationStudyName(coursewareBean.getName());
                                                        discuss.setCourseItemPrivID(coursewareBean.getCourseitemprivid());
                                                    }
                                                    discussCourseware.setDiscuss(coursewareBean.getDiscuss());
                                                    temp.add(discussCourseware);
                                                }
                                            }
                                            // Replaces the group's children with the flattened
                                            // list, in which each child with discussions is
                                            // directly followed by its discussion row.
                                            item.setGroupDetail(temp);
                                            item.setPptCount(pptCount);
                                            item.setExamCount(examCount);
                                            item.setActiveCount(activeCount);
                                            item.setVideoCount(k);
                                            item.setPdfCount(n);
                                            item.setModelCount(studyCount);
                                            newhasGroup = true;
                                        } else {
                                            // empty groups are left out of the list
                                            continue;
                                        }
                                    } else {
                                        if (newhasGroup) {
                                            // Flags the first ungrouped item after a group so the
                                            // view can draw the start of the ungrouped section.
                                            item.setShowFirstLable(true);
                                            // Stores the count of rows added so far. Discuss rows
                                            // are counted. Only the last run of ungrouped
                                            // items after a group keeps its index, so at most one
                                            // "no group" label row is inserted. For example, with
                                            // datas [G1, G2] and this item at data 2, the label
                                            // goes in at index 2, giving [G1, G2, label, item].
                                            oneLabelIndex = datas.size();
                                            newhasGroup = false;
                                        } else if (data == 0) {
                                            // With no group before it, the very first item of the
                                            // list hides its top separator.
                                            item.setShowTopLine(false);
                                        }
                                    }
                                    // Group rows also pass through setDownloadInfo, so a group
                                    // gets a download list of its own, built from its own fields.
                                    setDownloadInfo(item, coursewareInfos, downloadPptInfos, saveDir);
                                    // Only the first row added is marked first; skipped empty
                                    // groups do not use up the flag.
                                    item.setFirst(isFirst);
                                    datas.add(item);
                                    ++data;
                                    isFirst = false;
                                    // Groups are excluded because their children's discussions
                                    // were already added inside the group's detail list.
                                    if (item.getResourcetype() != -1 && item.getDiscuss() != null && item.getDiscuss().size() > 0) {
                                        CoursewareBean discussCourseware = new CoursewareBean();
                                        discussCourseware.setDiscussCount(item.getDiscuss().size());
                                        discussCourseware.setShowDiscussLable(true);
                                        for (DiscussItemBean discuss : item.getDiscuss()) {
                                            discuss.setRelationStudyName(item.getName());
                                            discuss.setCourseItemPrivID(item.getCourseitemprivid());
                                        }
                                        discussCourseware.setDiscuss(item.getDiscuss());
                                        datas.add(discussCourseware);
                                    }
                                }
                                if (oneLabelIndex != -1) {
                                    CoursewareBean itemBean = new CoursewareBean();
                                    itemBean.setNotHasGroupLabel(true);
                                    // Inserting at the recorded index shifts every later row one
                                    // place down, so indices saved before this point no longer
                                    // match datas.
                                    datas.add(oneLabelIndex, itemBean);
                                }
                                //增加刷新分页提示
                                if ((listBaseResult.getData() == null || listBaseResult.getData().size() < 50) && datas.size() > 0) {
                                    CoursewareBean itemBean = new CoursewareBean();
                                    itemBean.setResourcetype(999);
                                    datas.add(itemBean);
                                }
                            }

                            // When the response has no data, an empty list is emitted and the view
                            // receives a size of 0.
                            return Observable.just(datas);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).as(this.<ArrayList<CoursewareBean>>bindLifecycle())
                    .subscribe(new BaseSubscriber<ArrayList<CoursewareBean>>() {
                @Override
                public void onError(ApiException e) {
                    // Errors only stop the refresh indicator; no message is shown.
                    getView().finishRefresh();
                }

                @Override
                public void onNext(ArrayList<CoursewareBean> coursewareBeans) {
                    super.onNext(coursewareBeans);
                    // The size passed on counts every row, including discussion, label and marker
                    // rows.
                    getView().showData(coursewareBeans, coursewareBeans.size());
                    getView().finishRefresh();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    getView().finishRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that returns the first record whose course id and ppt id equal the given course
     * id and course item id, or null for a null or empty list. Unlike setDownloadInfo, it never
     * removes the match.
     */
    private CoursewareInfo findDownloadIndex(String courseId, String courseitemid, List<CoursewareInfo> coursewareInfos) {
        if (coursewareInfos != null && coursewareInfos.size() > 0) {
            for (CoursewareInfo item : coursewareInfos) {
                if (StringUtils.equals(item.getCourseId(), courseId) && StringUtils.equals(item.getPptId(), courseitemid)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void releaseCourseware(final int position, String courseId,
                                  CoursewareBean bean, String courseCode, String wxid) {
        try {
            getModule().releaseCourseware(courseId, bean,
                    courseCode, wxid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoading();
                }
            }).as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    // Error code 1005 gets the online-resource timeout message; every other error
                    // gets the generic request error.
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<String> stringBaseResult) {
                    super.onNext(stringBaseResult);
                    if (stringBaseResult.getResult() == 1) {
                        getView().releaseSuccess(position);
                    }
                    // The server message is shown whenever it is non-empty, on success as well as
                    // failure.
                    if (!StringUtils.isEmpty(stringBaseResult.getMessage())) {
                        getView().showToast(stringBaseResult.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openRelationResource(final ResourceBean resourceBean) {
        try {
            getModule().browseResource(resourceBean,
                    UserService.getInstance().getLoginUser().getUserName()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoading();
                }
            }).as(this.<BaseResult<List<BrowseResourceInfo>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<BrowseResourceInfo>>>() {
                @Override
                public void onError(ApiException e) {
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<List<BrowseResourceInfo>> result) {
                    super.onNext(result);
                    if (result.getResult() == 1) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            getView().browseResource(resourceBean, result.getData().get(0));
                        }
                    } else if (!StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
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
            getModule().getGoodsCourseByISBN(isbn).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoading();
                }
            }).as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    if (e.getCode() == 1005) {
                        getView().showToast(R.string.get_online_resourse_timeout);
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<String> result) {
                    super.onNext(result);
                    if (result.getResult() == 1) {
                        getView().getGoodsIDSuccess(result.getId());
                    } else if (!StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> getAllEisbn(String courseId) {
        List<String> isbns = new ArrayList<>();
        try {
            List<String> isbn = DatabaseHelper.getInstance().userBooksSubjectDao().getUserBooksSubject(UserService.getInstance().getLoginUser().getUID());
            if (isbn != null && isbn.size() > 0) {
                isbns.addAll(isbn);
            }
            isbns.addAll(UserService.getInstance().getCloundEisbn());
            isbn = CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().getUserBooksPackageSubject(courseId, UserService.getInstance().getLoginUser().getUID());
            if (isbn != null && isbn.size() > 0) {
                isbns.addAll(isbn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isbns;
    }

    /**
     * Builds the item's download list and merges the stored state into it. Extra entries parsed
     * from the resource XML come first; the resource rows get the unit and group fields copied
     * onto them; the first matching CoursewareInfo is applied and removed; then a main entry is
     * built for the resource type, merged with any stored DownloadPptInfo equal to it, and put at
     * the front of the list.
     */
    private void setDownloadInfo(CoursewareBean item, List<CoursewareInfo> coursewareInfos, List<DownloadPptInfo> downloadPptInfos, String saveDir) {
        List<DownloadPptInfo> downloadList;
        List<ResourceBean> resourceList;
        // The parser also receives the stored download rows, so parsed entries can pick up saved
        // state.
        if (!TextUtils.isEmpty(item.getResourcelist())) {
            downloadList = ResourceXmlParse.parseXmlContent(item.getResourcelist(), item.getCourseid(), item.getCourseitemid(), downloadPptInfos);
            item.setDownloadList(downloadList);
        }
        resourceList = item.getResource();
        if (resourceList != null) {
            for (ResourceBean resource : resourceList) {
                resource.setGroupId(item.getGroupid());
                resource.setGroupName(item.getGroupname());
                resource.setCourseitemid(item.getCourseitemid());
                resource.setUnitId(item.getCourseitemid());
                resource.setUnitName(item.getName());
                resource.setCourseprivid(item.getCourseprivid());
            }
        }
        if (coursewareInfos != null && coursewareInfos.size() > 0) {
            for (CoursewareInfo info : coursewareInfos) {
                if (StringUtils.equals(item.getCourseid(), info.getCourseId()) && StringUtils.equals(item.getCourseitemid(), info.getPptId())) {
                    item.setDownloadState(info.getDownloadState());
                    item.setPptState(info.getPptState());
                    item.setDownloaded(info.getDownloaded());
                    item.setTotalCount(info.getTotalCount());
                    item.setErrorCount(info.getErrorCount());
                    // A stored time that is non-empty and differs from the server's marks the item
                    // as updated and unread. This is the time saveCoursewareInfo writes when a
                    // download starts.
                    if (!StringUtils.isEmpty(info.getLastUpdateTime()) && !StringUtils.equals(item.getLastUpdateTime(), info.getLastUpdateTime())) {
                        item.setUpdate(true);
                        item.setIsread("0");
                    }
                    // The loop breaks right after the removal, so the iterator is never advanced
                    // after the list has changed.
                    coursewareInfos.remove(info);
                    break;
                }

            }
        }
        // Index 0 plus the course id and course item id identify the main entry of this item.
        // Types without a branch below (5, 7, 8, 9 and groups) keep only these fields, with no
        // type, url or save path.
        DownloadPptInfo downloadPptInfo = new DownloadPptInfo();
        downloadPptInfo.setIndex(0);
        downloadPptInfo.setCourseId(item.getCourseid());
        downloadPptInfo.setPptId(item.getCourseitemid());
        if (item.getResourcetype() == 0) {
            downloadPptInfo.setDownloadType("PPT");
            downloadPptInfo.setPassword(item.getPassword());
            try {
                // The request parameters go into JSON, which is AES-encrypted and then URL-encoded
                // into the json query parameter. ResourceName depends only on whether the item has
                // a source. If any step throws, the URL stays unset but the save path is still
                // filled in below.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                jsonObject.put("CourseItemPrivID", item.getCourseitemprivid());
                jsonObject.put("CourseItemID", item.getCourseitemid());
                jsonObject.put("ResourceID", item.getResourceid());
                if (StringUtils.isEmpty(item.getSource())) {
                    jsonObject.put("ResourceName", "locat.pcw");
                } else {
                    jsonObject.put("ResourceName", "locat.pcwx");
                }
                jsonObject.put("NewVersion", String.valueOf(BaseApplication.getInstance().getVERSION_CODE()));
                jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                AESCrypt aesCrypt = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                String content = jsonObject.toString();
                String jsonEncryptString = aesCrypt.encrypt(content);
                String encryptJson = URLEncoder.encode(jsonEncryptString);
                @SuppressWarnings("StringBufferReplaceableByString")
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("http://courses.example/books/pptResDownLoad.zaction?json=");
                stringBuilder.append(encryptJson);

                downloadPptInfo.setUrl(stringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved as <PPT temp path>/<courseId>/<courseItemId>.zip, which keeps each course's
            // files in its own folder.
            downloadPptInfo.setFileSavePath(UserService.getInstance().getPptTempPath() + File.separator + item.getCourseid() + File.separator + item.getCourseitemid() + ".zip");
            Logger.d("fileUrl:" + downloadPptInfo.getFileSavePath());
        } else if (item.getResourcetype() == 1) {
            downloadPptInfo.setDownloadType("EXAM");
            // The exam package URL and file name come from the exam task id. The password is the
            // exam student id rather than the item password, and the file goes into the per-user
            // folder built in loadData.
            String examFileUrl = "http://exam.example/exam/downloadPaper/" + item.getExamtaskid() + "_v2.zip";
            downloadPptInfo.setPassword(item.getExamStudentId());
            downloadPptInfo.setFileSavePath(saveDir + File.separator + item.getExamtaskid() + ".zip");
            downloadPptInfo.setUrl(examFileUrl);
        } else if (item.getResourcetype() == 2) {
            downloadPptInfo.setDownloadType("ACTIVITY");
            // Same encrypted-query scheme as the PPT branch, but with fewer fields: no
            // CourseItemID, ResourceName or NewVersion.
            downloadPptInfo.setPassword(item.getPassword());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                jsonObject.put("CourseItemPrivID", item.getCourseitemprivid());
                jsonObject.put("ResourceID", item.getResourceid());
                jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo36());
                AESCrypt aesCrypt = AESCrypt.getInstance("YOUR_AES_KEY_16B");
                String content = jsonObject.toString();
                String jsonEncryptString = aesCrypt.encrypt(content);
                String encryptJson = URLEncoder.encode(jsonEncryptString);
                @SuppressWarnings("StringBufferReplaceableByString")
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("http://courses.example/books/activityResDownLoad.zaction?json=");
                stringBuilder.append(encryptJson);
                downloadPptInfo.setUrl(stringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Activities and videos share the activity temp root, with one folder per course and
            // one per course item.
            downloadPptInfo.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + item.getCourseid() + File.separator
                    + item.getCourseitemid() + File.separator + item.getCourseitemid() + ".zip");
        } else if (item.getResourcetype() == 3 || 4 == item.getResourcetype()) {
            item.setPptState(8);//视频就不显示“下载完成小图标前端展示”
            downloadPptInfo.setDownloadType("VIDEO");
            downloadPptInfo.setUrl(Util.getVideoUrl(item.getResPath(), item.getIsbn()));
            downloadPptInfo.setFileSavePath(UserService.getInstance().getActiveTempPath() + File.separator + item.getCourseid() + File.separator + item.getCourseitemid() + File.separator + item.getCourseitemid() + "-enc.flv");
        } else if (item.getResourcetype() == 6) {
            downloadPptInfo.setDownloadType("MODEL");
            // The folder path comes from getModelSavePath with an empty suffix and the archive
            // path from the ".zip" suffix.
            String modelSaveDir = Util.getModelSavePath(item.getSourceid(), "");
            File modeldir = new File(modelSaveDir);
            if (modeldir.exists()) {//文本文件夹存在，模型就表示已下载完成，不需要再下载了
                item.setPptState(8);//模型下载  改状态，处理模型已经下载完成，不用再下载了的情况，前端不再显示“下载完成小图标”
                item.setDownloadState(7);
            }
            downloadPptInfo.setFileSavePath(Util.getModelSavePath(item.getSourceid(), ".zip"));
            downloadPptInfo.setUrl(Util.getModelUrl(item.getResPath(), item.getIsbn()));

        }
        // The stored row that equals the new main entry (by DownloadPptInfo.equals) gives its
        // database id and states, so progress survives a reload. It is then removed so no other
        // item can claim it.
        if (downloadPptInfos != null) {
            int i = downloadPptInfos.indexOf(downloadPptInfo);
            if (i != -1) {
                downloadPptInfo.setId(downloadPptInfos.get(i).getId());
                downloadPptInfo.setFileDownloadState(downloadPptInfos.get(i).getFileDownloadState());
                downloadPptInfo.setState(downloadPptInfos.get(i).getState());
                downloadPptInfos.remove(i);
            }
        }
        if (item.getDownloadList() == null) {
            item.setDownloadList(new ArrayList<DownloadPptInfo>());
        }
        // The main entry goes in front of any entries parsed from the resource XML.
        item.getDownloadList().add(0, downloadPptInfo);
        // This overwrites the total copied from CoursewareInfo above, so the total always matches
        // the list just built.
        item.setTotalCount(item.getDownloadList().size());
        if (item.getDownloadState() != 7 || item.getDownloadState() != 0
                || item.getDownloadState() != 3) {
            // Counts entries whose state is 7. Only when every entry is at 7 is the item marked
            // fully downloaded: with 3 entries all at 7, downloaded becomes 3 and the state 7;
            // with 2 of 3, the item's state is left as it was.
            int downloaded = 0;
            for (DownloadPptInfo info : item.getDownloadList()) {
                if (info.getState() == 7) {
                    downloaded++;
                }
            }
            if (downloaded == item.getTotalCount()) {//当下载文件进度都完成，此资源状态就是下载完成
                item.setDownloaded(downloaded);
                item.setDownloadState(7);
            }
        }
    }

    @Override
    public void getUserPackageSubject(final String currentCourseCode) {
        try {
            getModule().getUserPackageSubject(currentCourseCode, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<List<UserBooksPackageSubject>>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<UserBooksPackageSubject>>>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onNext(BaseResult<List<UserBooksPackageSubject>> result) {
                    super.onNext(result);
                    if (result.getResult() == 1) {
                        CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().delete(currentCourseCode, UserService.getInstance().getLoginUser().getUID());
                        if (result.getData() != null && result.getData().size() > 0) {
                            for (UserBooksPackageSubject userBooksPackageSubject : result.getData()) {
                                userBooksPackageSubject.setCourseId(currentCourseCode);
                                userBooksPackageSubject.setUid(UserService.getInstance().getLoginUser().getUID());
                            }
                            UserBooksPackageSubject[] userBooksPackageSubjects = new UserBooksPackageSubject[result.getData().size()];
                            userBooksPackageSubjects = result.getData().toArray(userBooksPackageSubjects);
                            CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao().insert(userBooksPackageSubjects);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasAuthority(String courseCode, String url, String type) {
        List<String> allISBN = getAllEisbn(courseCode);
        return (!TextUtils.isEmpty(url) && (allISBN.contains(url.split("_")[0]) || url.contains("/teacher/")))
                || "goods".equals(type) || "numeral".equals(type) || "mechanism".equals(type) || "retail".equals(type);
    }

    @Override
    public void delCourseItemPost(final String courseItemPostID, final int position) {
        try {
            getModule().delCourseItemPost(courseItemPostID, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading();
                        }
                    }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissLoading();
                }
            }).as(this.<BaseResult>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onNext(BaseResult result) {
                    super.onNext(result);
                    if (result.getResult() == 1) {
                        getView().delCourseItemPostSuccess(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void startDownload(final CoursewareBean data, final boolean resetTime, final boolean recordExam, final int position) {
        if (!DownloadPptManage.getInstance().wifiCheck()) {//每次点击下载判断当前wifi处于何种状态 ，配置 是否允许下载UI
            AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.not_wifi_download_promption)
                    .setPositiveButton(R.string.go_on, (dialog, which) -> {
                        //发布事件与此同时配置 来确保当前状态下下载能顺利启动 避免发生《当前wifi状态为wifi下不允许下载》问题
                        EventBus.getDefault().post("refreshWifiEvent");
                        // Turns the wifi-only setting off before download is called, so the
                        // confirmed download starts under the new setting.
                        PreferenceUtil.getInstance(com.elnelio.common.base.BaseApplication.getApplication()).putBoolean("is_wifi_download", false);
                        download(data, resetTime, recordExam, position);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {

                        dialog.dismiss();
                    })
                    .show();
            // Buttons exist only after show(), so their colours are set afterwards.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.txt_26afff));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } else {
            download(data, resetTime, recordExam, position);
        }
    }

    private void download(CoursewareBean data, boolean resetTime, boolean recordExam, int position) {

        // The exam record request is sent without waiting for it, and the download starts whether
        // or not it succeeds.
        if (recordExam && ("1".equals(data.getAddOrModify()) || "2".equals(data.getAddOrModify()))) {//考试和投票是否记录数据

            examDownloadRecord(position, data, true);

        }
        // The database row is written before the download starts, so the state stored for this
        // item exists when the manager takes over.
        saveCoursewareInfo(data);
        if (resetTime) {
            DownloadPptManage.getInstance().startDownloadResetTime(data.getDownloadList());
        } else {
            DownloadPptManage.getInstance().startDownload(data.getDownloadList());
        }
        // Clears the update flag that setDownloadInfo set from a changed update time.
        data.setUpdate(false);
    }

    /**
     * Looks up the stored row by course item id and UID. A new row receives all fields, including
     * the resource type, ids and password. An existing row only gets its states, counts and update
     * time refreshed. PPT items store their PPT update time; other types store the general update
     * time, which setDownloadInfo later compares to detect updates.
     */
    private void saveCoursewareInfo(CoursewareBean data) {
        try {
            CoursewareInfo pptInfo = CourseDatabaseHelper.getInstance().coursewareDao().getCourseware
                    (data.getCourseitemid(), UserService.getInstance().getLoginUser().getUID());
            if (pptInfo == null) {
                pptInfo = new CoursewareInfo();
                pptInfo.setUid(UserService.getInstance().getLoginUser().getUID());
                pptInfo.setPptState(data.getPptState());
                pptInfo.setDownloadState(data.getDownloadState());
                // Types 5, 7, 8 and 9 match no branch, so a new row for them gets no resource
                // type. Only models also store their source id.
                if (data.getResourcetype() == 0) {
                    pptInfo.setResourceType("PPT");
                } else if (2 == data.getResourcetype()) {
                    pptInfo.setResourceType("ACTIVITY");
                } else if (1 == data.getResourcetype()) {
                    pptInfo.setResourceType("EXAM");
                } else if (3 == data.getResourcetype() || 4 == data.getResourcetype()) {
                    pptInfo.setResourceType("VIDEO");
                } else if (6 == data.getResourcetype()) {
                    pptInfo.setResourceType("MODEL");
                    pptInfo.setSourceid(data.getSourceid());
                }
                pptInfo.setPptId(data.getCourseitemid());
                pptInfo.setCourseId(data.getCourseid());
                pptInfo.setPassword(data.getPassword());
                pptInfo.setCourseprivid(data.getCourseprivid());
                pptInfo.setTotalCount(data.getTotalCount());
                if (data.getResourcetype() == 0) {
                    pptInfo.setLastUpdateTime(data.getPptUpdateTime());
                } else {
                    pptInfo.setLastUpdateTime(data.getLastUpdateTime());
                }
                pptInfo.setErrorCount(data.getErrorCount());
                pptInfo.setDownloaded(data.getDownloaded());
                CourseDatabaseHelper.getInstance().coursewareDao().insert(pptInfo);
            } else {
                pptInfo.setPptState(data.getPptState());
                pptInfo.setDownloadState(data.getDownloadState());
                pptInfo.setTotalCount(data.getTotalCount());
                if (data.getResourcetype() == 0) {
                    pptInfo.setLastUpdateTime(data.getPptUpdateTime());
                } else {
                    pptInfo.setLastUpdateTime(data.getLastUpdateTime());
                }
                pptInfo.setErrorCount(data.getErrorCount());
                pptInfo.setDownloaded(data.getDownloaded());
                CourseDatabaseHelper.getInstance().coursewareDao().update(pptInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void examDownloadRecord(final int position, final CoursewareBean data, boolean returnCourseItemId) {
        String CourseItemPrivID = null;
        try {
            if (returnCourseItemId) {
                CourseItemPrivID = data.getCourseitemid();//供下载界面
            }
            getModule().examDownloadRecord(data.getCourseitemprivid(), CourseItemPrivID, data.getName(),
                    UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(this.<BaseResult<String>>bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onNext(BaseResult<String> result) {
                    super.onNext(result);
                    if (result.getResult() == 1) {
                        getView().examDownloadRecordSuccess(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isNumeral(String tag) {
        // True for two of the four types that hasAuthority allows without an ISBN check.
        return "numeral".equals(tag) || "mechanism".equals(tag);
    }

    @Override
    public void start() {

    }
}
