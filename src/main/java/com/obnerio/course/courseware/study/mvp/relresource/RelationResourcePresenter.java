/*
 * Drives the resource-linking screen: it loads a book's catalog, pages through its course videos
 * and links chosen videos to a course item, running model requests on an io scheduler and
 * delivering results on the Android main thread. For catalog and video requests, a result code of
 * 1 goes to the view's success method, while other codes show the server message if any and signal
 * a data error. ApiException code 1005 selects the timeout toast over the generic request error.
 * Fetched videos are merged with locally stored download records before the view sees them.
 */
package com.obnerio.course.courseware.study.mvp.relresource;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationResourcePresenter extends BasePresenter<RelationResourceContract.Model,
        RelationResourceContract.View> implements RelationResourceContract.Presenter {
    @Override
    protected RelationResourceContract.Model createModule() {
        return new RelationResourceModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getCatalog(String bookId, String searchType) {
        try {
            // The login user's name is read at call time, since the model needs it but the view
            // never passes it.
            getModule().getCatalog(bookId, searchType,
                    UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<DocCatalogBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Network failures only toast here; getDataError is reserved for a
                            // non-1 result below.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }
                        @Override
                        public void onNext(BaseResult<List<DocCatalogBean>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                getView().showCatalogs(result.getData());
                            } else {
                                // An empty or missing server message shows no toast, but the error
                                // callback still runs.
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                dismissLoading();
                                getView().getDataError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCourseVideoList(String query, String searchType, String directoryId,
                                   String isbn, int pageIndex, boolean showLoading) {
        try {
            getModule().getCourseVideoList(query, searchType, directoryId, isbn, pageIndex,
                    UserService.getInstance().getLoginUser().getUserName())
                    .map(new Function<BaseResult<List<AddCourseVideoBean>>, BaseResult<List<AddCourseVideoBean>>>() {
                        @Override
                        public BaseResult<List<AddCourseVideoBean>> apply(BaseResult<List<AddCourseVideoBean>> result) throws Exception {
                            if (1 == result.getResult()) {
                                //处理数据库逻辑
                                List<AddCourseVideoBean> addCourseVideoBeans = result.getData();
                                // A null or empty page skips the database step and the result
                                // passes through unchanged.
                                if (addCourseVideoBeans != null && addCourseVideoBeans.size() > 0) {
                                    // Every new row shares one folder: for source id 42 the save
                                    // path becomes the PPT temp path, a separator, temp, a
                                    // separator, then 42.zip.
                                    String path = UserService.getInstance().getPptTempPath() +
                                            File.separator + "temp" + File.separator;
                                    for (int i = 0; i < addCourseVideoBeans.size(); i++) {
                                        AddCourseVideoBean bean = addCourseVideoBeans.get(i);
                                        // Lookup is by source id and the current user's UID, so a
                                        // resource gets its own row for each user.
                                        AddCourseVideoBean temp = CourseDatabaseHelper.getInstance()
                                                .addCourseVideoDao().getBySourceId(bean.getSourceid(),
                                                        UserService.getInstance().getLoginUser().getUID());
                                        // A first-seen resource gets a fresh row with download
                                        // state 0; a known one takes its stored save path and
                                        // download state, so a previous download state survives
                                        // re-fetching the list.
                                        if (temp == null) {
                                            bean.setFileSavePath(path + bean.getSourceid() + ".zip");
                                            bean.setFileDownloadState(0);
                                            bean.setUid(UserService.getInstance().getLoginUser().getUID());
                                            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(bean);
                                        } else {
                                            bean.setFileSavePath(temp.getFileSavePath());
                                            bean.setFileDownloadState(temp.getFileDownloadState());
                                            bean.setUid(UserService.getInstance().getLoginUser().getUID());
                                        }
                                        addCourseVideoBeans.set(i, bean);
                                    }
                                    result.setData(addCourseVideoBeans);
                                }
                            }
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (showLoading) {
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
                                // searchType is the one this call was made with, not read back
                                // from the response.
                                getView().showCourseVideos(result.getData(), result.getAllCount(),
                                        searchType);
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                getView().getDataError();
                            }
                            // finishRefresh runs for success and server-side failure alike,
                            // matching the onError path.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addToRelation(List<AddCourseVideoBean> beans, String planId, String courseItemId) {
        try {
            // With nothing selected the user is told to choose a resource and no request is made.
            if (beans == null || beans.size() == 0) {
                getView().showToast(R.string.choose_lib_resource);
                return;
            }
            JSONArray jsonArray = new JSONArray();
            for (AddCourseVideoBean bean : beans) {
                JSONObject jsonObject = new JSONObject();
                // Every entry repeats the same plan id, course item id and user name; only the
                // resource fields vary per bean.
                jsonObject.put("CourseID", planId);
                jsonObject.put("CourseItemID", courseItemId);
                jsonObject.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                // Only a resourcetype of exactly "pdf" (case matters) uses getPath for the URL;
                // anything else, including null, uses getResourcelink.
                if ("pdf".equals(bean.getResourcetype())) {
                    jsonObject.put("ResourceUrl", bean.getPath());
                } else {
                    jsonObject.put("ResourceUrl", bean.getResourcelink());
                }
                // ResourceType comes from getSourcetype, a different field from the
                // getResourcetype checked above.
                jsonObject.put("ResourceType", bean.getSourcetype());
                jsonObject.put("ResourceName", bean.getTitle());
                jsonObject.put("SourceID", bean.getSourceid());
                jsonObject.put("ISBN", bean.getIsbn());
                jsonArray.put(jsonObject);
            }
            getModule().addToRelation(jsonArray)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<ResourceBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Errors only toast; the view gets no failure callback for linking.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }
                        @Override
                        public void onNext(BaseResult<List<ResourceBean>> result) {
                            super.onNext(result);
                            // The server message is toasted whatever the result code, so a success
                            // can show a message too.
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                            // Only result 1 reaches relationSuccess; other codes leave the view
                            // with just the message, and doFinally still clears loading.
                            if (result.getResult() == 1) {
                                dismissLoading();
                                getView().relationSuccess(result.getData());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
