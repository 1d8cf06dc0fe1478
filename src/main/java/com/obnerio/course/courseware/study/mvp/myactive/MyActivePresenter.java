/*
 * Runs the screen's four requests. Each one reads the logged-in user's name from UserService and
 * asks the model for an Observable, subscribes on the io scheduler and observes on the Android
 * main thread. It then maps the BaseResult onto view callbacks. A result code of 1 counts as
 * success, and any other code reports failure to the view. Successful "3dNewModel" searches are
 * first merged with local download records from the course database. Every subscription passes
 * through bindLifecycle() inherited from the base presenter.
 */
package com.obnerio.course.courseware.study.mvp.myactive;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.RelationVideoBookBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivePresenter extends BasePresenter<MyActiveContract.Model, MyActiveContract.View> implements MyActiveContract.Presenter {
    @Override
    protected MyActiveContract.Model createModule() {
        // Supplies the MyActiveModel whose Observable builders this presenter subscribes to
        // through getModule().
        return new MyActiveModel();
    }

    /**
     * Nothing loads on start, so the view has to call getBookList or getCourseVideoList itself to
     * fetch data.
     */
    @Override
    public void start() {

    }

    @Override
    public void getBookList(int pageIndex) {
        try {
            // The request body is built synchronously on the calling thread. The network work then
            // runs on io, and results come back on the main thread, so every view call in the
            // subscriber happens on the UI thread.
            getModule().getBookList(pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<RelationVideoBookBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request timed out
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // Refresh is ended and the error state shown on both the timeout path
                            // and the generic error path.
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<RelationVideoBookBean>> result) {
                            super.onNext(result);
                            // Only result code 1 shows data. For example, code 0 with message "x"
                            // toasts "x" and shows the error state, while code 0 with an empty
                            // message shows the error state without a toast.
                            if (result.getResult() == 1) {
                                getView().showBookData(result.getData(), result.getAllCount());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage()))
                                    getView().showToast(result.getMessage());
                                getView().getDataError();
                            }
                            // finishRefresh runs after either branch, so refresh ends whether or
                            // not data arrived.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCourseVideoList(String query, final String searchType, int pageIndex, boolean withLoading) {
        try {
            // searchType is final because the anonymous map function and the subscriber read it
            // after this method returns.
            getModule().getCourseVideoList(query, searchType, pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .map(new Function<BaseResult<List<AddCourseVideoBean>>, BaseResult<List<AddCourseVideoBean>>>() {
                        // This map sits before observeOn(mainThread), so the database lookups and
                        // inserts below run on the upstream thread, not the main thread.
                        @Override
                        public BaseResult<List<AddCourseVideoBean>> apply(BaseResult<List<AddCourseVideoBean>> resourceBeanBaseResult) throws Exception {
                            // Merging happens only for a successful "3dNewModel" search, and other
                            // types or failed results pass through untouched.
                            if (1 == resourceBeanBaseResult.getResult() &&
                                    StringUtils.equals("3dNewModel", searchType)) {
                                List<AddCourseVideoBean> list = resourceBeanBaseResult.getData();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        AddCourseVideoBean resourceBean = list.get(i);
                                        // The lookup is keyed by source id and scoped to the
                                        // current user's UID, so different users on one device
                                        // keep separate download state.
                                        AddCourseVideoBean oldResourceBean = CourseDatabaseHelper.getInstance().addCourseVideoDao().getBySourceId(resourceBean.getSourceid(), UserService.getInstance().getLoginUser().getUID());
                                        if (oldResourceBean == null) {
                                            // On the first sighting, the bean gets a .zip save
                                            // path derived from its source id, a download state of
                                            // 0 and the UID, and is then inserted so later
                                            // searches find it. For example, if only the second of
                                            // two returned beans is already stored, one insert
                                            // happens. The first bean ends at state 0, and the
                                            // second carries its stored path and state.
                                            resourceBean.setFileSavePath(Util.getModelSavePath(resourceBean.getSourceid(), ".zip"));
                                            resourceBean.setFileDownloadState(0);
                                            resourceBean.setUid(UserService.getInstance().getLoginUser().getUID());
                                            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(resourceBean);
                                        } else {
                                            // For a known record, the fresh server bean takes the
                                            // stored path and download state, and nothing is
                                            // written back to the database.
                                            resourceBean.setFileSavePath(oldResourceBean.getFileSavePath());
                                            resourceBean.setFileDownloadState(oldResourceBean.getFileDownloadState());
                                            resourceBean.setUid(UserService.getInstance().getLoginUser().getUID());
                                        }
                                        list.set(i, resourceBean);
                                    }
                                    resourceBeanBaseResult.setData(list);
                                }
                            }
                            return resourceBeanBaseResult;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The loading indicator is shown only when withLoading is true, yet
                        // doFinally below dismisses it on every completion, error or disposal.
                        if (withLoading) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<AddCourseVideoBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<AddCourseVideoBean>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // Passes back the searchType this request was made with, alongside
                                // the page of data.
                                getView().showSearchData(result.getData(), result.getAllCount(), searchType);
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage()))
                                    getView().showToast(result.getMessage());
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addToRelation(List<AddCourseVideoBean> checkedResList, String courseId, String courseGroupItem) {
        try {
            // A null or empty selection stops here with a prompt, and neither a request nor a
            // failure callback follows.
            if (checkedResList == null || checkedResList.size() == 0) {
                getView().showToast(R.string.choose_lib_resource);
                return;
            }
            JSONArray jSONArrayResInfos = new JSONArray();
            for (AddCourseVideoBean resource : checkedResList) {
                JSONObject object = new JSONObject();
                object.put("CourseID", courseId);
                object.put("CourseItemID", courseGroupItem);
                // Each entry repeats course, item and user name, since the model sends only this
                // array plus device info.
                object.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                // For resourcetype "pdf" the URL comes from getPath(), and every other type uses
                // getResourcelink(). ResourceType is filled from getSourcetype(), a different
                // field.
                if ("pdf".equals(resource.getResourcetype())) {
                    object.put("ResourceUrl", resource.getPath());
                } else {
                    object.put("ResourceUrl", resource.getResourcelink());
                }
                object.put("ResourceType", resource.getSourcetype());
                object.put("ResourceName", resource.getTitle());
                object.put("SourceID", resource.getSourceid());
                object.put("ISBN", resource.getIsbn());
                object.put("TimeLength", resource.getTimelength());
                jSONArrayResInfos.put(object);
            }

            getModule().addToRelation(jSONArrayResInfos)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<ResourceBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().relateFailure();
                        }

                        @Override
                        public void onNext(BaseResult<List<ResourceBean>> result) {
                            super.onNext(result);
                            // The server message is toasted on success as well as on failure.
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1) {
                                // Loading is dismissed before relationSuccess runs, and doFinally
                                // calls dismissLoading again afterwards.
                                dismissLoading();
                                getView().relationSuccess(result.getData());
                            } else {
                                getView().relateFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached if building the JSON or the request throws, so the view still gets a
            // failure callback in that case.
            getView().relateFailure();
        }
    }

    @Override
    public void courseReleBatchResource(String courseId, String groupId, List<AddCourseVideoBean> checkedResList, String resourceType) {
        try {
            JSONArray resourcesInfos = new JSONArray();
            // Unlike addToRelation, a null or empty selection is not rejected here, and the
            // request still goes out with an empty ResourcesInfos array.
            if (checkedResList != null && checkedResList.size() > 0) {
                for (AddCourseVideoBean resource : checkedResList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ResourceName", resource.getTitle());
                    // resourceType picks the code and the URL source. "video" gives "3" with the
                    // link, the exact combined string "3dmodel,3dNewModel" gives "6" with the
                    // link, and "pdf" gives "8" with getPath(). Any other value, such as "3dmodel"
                    // alone, leaves both ResourceType and ResourceUrl out of the entry.
                    if (StringUtils.equals(resourceType, "video")) {
                        jsonObject.put("ResourceType", "3");
                        jsonObject.put("ResourceUrl", resource.getResourcelink());
                    } else if (StringUtils.equals(resourceType, "3dmodel,3dNewModel")) {
                        jsonObject.put("ResourceType", "6");
                        jsonObject.put("ResourceUrl", resource.getResourcelink());
                    } else if (StringUtils.equals(resourceType, "pdf")) {
                        jsonObject.put("ResourceType", "8");
                        jsonObject.put("ResourceUrl", resource.getPath());
                    }
                    jsonObject.put("SourceID", resource.getSourceid());
                    jsonObject.put("ISBN", resource.getIsbn());
                    jsonObject.put("CoverImg", resource.getCoverImg());
                    jsonObject.put("TimeLength", resource.getTimelength());
                    resourcesInfos.put(jsonObject);
                }
            }
            // groupId passes through as given, and the model drops it from the body when it is
            // null or empty.
            getModule().courseReleBatchResource(UserService.getInstance().getLoginUser().getUserName(), courseId, groupId, resourcesInfos)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().relateFailure();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1) {
                                // Success carries no data to the view, because the String payload
                                // is not read.
                                getView().relateSuccess();
                            } else {
                                getView().relateFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().relateFailure();
        }
    }
}
