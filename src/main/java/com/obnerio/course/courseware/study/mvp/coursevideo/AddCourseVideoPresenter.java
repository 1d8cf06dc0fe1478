/*
 * Drives the add-course-video screen. Each public method calls the Model with the logged-in user's
 * name from UserService, runs the request on an io thread and handles results on the Android main
 * thread, turning each BaseResult into View calls. A result of 1 counts as success; any other
 * result toasts the server message if there is one and signals an error or failure. Transport
 * errors arrive as ApiException. Resource lists for searchType 3dNewModel are merged with locally
 * stored download state before reaching the view, and chosen resources are serialized to JSON to
 * link them to a course.
 */
package com.obnerio.course.courseware.study.mvp.coursevideo;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.Util;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCourseVideoPresenter extends BasePresenter<AddCourseVideoContract.Model,
        AddCourseVideoContract.View> implements AddCourseVideoContract.Presenter {

    /**
     * Supplies the Model for this presenter; AddCourseVideoModel has no fields, so a fresh
     * instance carries no state.
     */
    @Override
    protected AddCourseVideoContract.Model createModule() {
        return new AddCourseVideoModel();
    }

    /**
     * Unlike the other two requests, this chain has no doOnSubscribe or doFinally. dismissLoading
     * is called directly only on the error path and the non-1 result path, while success only
     * calls showCatalogs.
     */
    @Override
    public void getCatalog(String isbn, String searchType) {
        try {
            getModule().getCatalog(isbn,searchType, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<DocCatalogBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 gets the dedicated get_online_resourse_timeout string;
                            // every other ApiException code falls back to request_error, and the
                            // same split is used by the other two requests.
                            if (e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            AddCourseVideoPresenter.this.dismissLoading();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<DocCatalogBean>> baseResult) {
                            super.onNext(baseResult);
                            if (baseResult.getResult()==1){
                                getView().showCatalogs(baseResult.getData());
                            }else {
                                // A blank server message is not toasted, but getDataError is still
                                // signalled.
                                if (!StringUtils.isEmpty(baseResult.getMessage())){
                                    getView().showToast(baseResult.getMessage());
                                }
                                AddCourseVideoPresenter.this.dismissLoading();
                                getView().getDataError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCourseVideoList(String searchKey, String searchType, String directoryID, String isbn, int pageIndex, boolean loading) {
        try {
            getModule().getCourseVideoList(searchKey,searchType,directoryID,isbn,pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .map(new Function<BaseResult<List<AddCourseVideoBean>>, BaseResult<List<AddCourseVideoBean>>>() {
                        @Override
                        public BaseResult<List<AddCourseVideoBean>> apply(BaseResult<List<AddCourseVideoBean>> baseResult) throws Exception {

                            //若是3d模型，需要判断本地是否已下载过，并给列表赋相应的文件下载状态或下载路径
                            if (1==baseResult.getResult()&&StringUtils.equals("3dNewModel",searchType)){
                                // This map sits upstream of subscribeOn(Schedulers.io()), so these
                                // database reads and inserts run on the io thread, not the main
                                // thread.
                                List<AddCourseVideoBean> addCourseVideoBeans=baseResult.getData();
                                // A null or empty page skips reconciliation, and the result passes
                                // through unchanged.
                                if (addCourseVideoBeans!=null&&addCourseVideoBeans.size()>0){
                                    for (int i=0;i<addCourseVideoBeans.size();i++){
                                        AddCourseVideoBean addCourseVideoBean=addCourseVideoBeans.get(i);
                                        // Lookup is keyed by source ID plus the current user's
                                        // UID. For example, an item with sourceid 42 and no stored
                                        // row gets save path Util.getModelSavePath(42, ".zip"),
                                        // download state 0 and the UID, and is then inserted. On
                                        // the next load that row exists, so its stored path and
                                        // state are copied onto the fresh server item instead.
                                        AddCourseVideoBean dbBean=CourseDatabaseHelper.getInstance().addCourseVideoDao().getBySourceId(addCourseVideoBean.getSourceid(), UserService.getInstance().getLoginUser().getUID());
                                        if (dbBean==null){
                                            addCourseVideoBean.setFileSavePath(Util.getModelSavePath(addCourseVideoBean.getSourceid(),".zip"));
                                            addCourseVideoBean.setFileDownloadState(0);
                                            addCourseVideoBean.setUid(UserService.getInstance().getLoginUser().getUID());
                                            CourseDatabaseHelper.getInstance().addCourseVideoDao().insert(addCourseVideoBean);
                                        }else {
                                            addCourseVideoBean.setFileSavePath(dbBean.getFileSavePath());
                                            addCourseVideoBean.setFileDownloadState(dbBean.getFileDownloadState());
                                            addCourseVideoBean.setUid(UserService.getInstance().getLoginUser().getUID());
                                        }
                                        // The item was changed in place, so set(i) writes back the
                                        // same object and the list keeps its server order.
                                        addCourseVideoBeans.set(i,addCourseVideoBean);
                                    }
                                    baseResult.setData(addCourseVideoBeans);
                                }
                            }

                            // Other search types and non-1 results are returned untouched.
                            return baseResult;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // doOnSubscribe fires when the chain is subscribed, before the request
                            // runs, so passing loading=false fetches without showing the
                            // indicator.
                            if (loading){
                                showLoading();
                            }
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // doFinally runs after completion, after an error or on disposal, so
                            // dismissLoading is called on every outcome, even when showLoading was
                            // skipped.
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<AddCourseVideoBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            // finishRefresh is called here before getDataError; in onNext it is
                            // called last, after either branch, so every response or error ends
                            // the refresh.
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<AddCourseVideoBean>> baseResult) {
                            super.onNext(baseResult);
                            if (baseResult.getResult()==1){
                                // getAllCount() is passed unchanged to the view as the allCount
                                // string, alongside the page data.
                                getView().showCourseVideos(baseResult.getData(),baseResult.getAllCount());
                            }else {
                                if (!StringUtils.isEmpty(baseResult.getMessage())){
                                    getView().showToast(baseResult.getMessage());
                                }
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the selected resources and sends them to be linked to courseID, with groupID
     * passed along so the Model can include it when non-empty.
     */
    @Override
    public void courseReleBatchResource(String courseID, String groupID, List<AddCourseVideoBean> list, String searchType) {
        try {
            JSONArray array=new JSONArray();
            // A null or empty list still sends a request, with an empty ResourcesInfos array.
            if (list!=null&&list.size()>0){
                for (AddCourseVideoBean addCourseVideoBean : list){
                    JSONObject subObject=new JSONObject();
                    subObject.put("ResourceName",addCourseVideoBean.getTitle());
                    // searchType picks ResourceType and the URL source. "video" gives "3" with
                    // resourcelink, the exact string "3dmodel,3dNewModel" gives "6" with
                    // resourcelink, and "pdf" gives "8" with path. Any other value omits both
                    // keys.
                    if (StringUtils.equals(searchType, "video")){//视频
                        subObject.put("ResourceType","3");
                        subObject.put("ResourceUrl",addCourseVideoBean.getResourcelink());
                    }else if (StringUtils.equals(searchType,"3dmodel,3dNewModel")){//3d模型
                        subObject.put("ResourceType","6");
                        subObject.put("ResourceUrl",addCourseVideoBean.getResourcelink());
                    }else if (StringUtils.equals(searchType, "pdf")){//pdf
                        subObject.put("ResourceType","8");
                        subObject.put("ResourceUrl",addCourseVideoBean.getPath());
                    }
                    // These fields are written for every item, whatever the search type.
                    subObject.put("SourceID",addCourseVideoBean.getSourceid());
                    subObject.put("ISBN",addCourseVideoBean.getIsbn());
                    subObject.put("CoverImg",addCourseVideoBean.getCoverImg());
                    subObject.put("TimeLength",addCourseVideoBean.getTimelength());
                    array.put(subObject);
                }
            }
            getModule().courseReleBatchResource(UserService.getInstance().getLoginUser().getUserName(),courseID,
                    groupID,array)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // Unlike the list request, linking always shows the loading indicator;
                            // doFinally below dismisses it on every outcome.
                            showLoading();
                        }
                    })
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissLoading();
                        }
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode()==1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().relateFailure();
                        }

                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            // The server message is toasted whenever it is non-empty, on success
                            // as well as failure, before the result is checked.
                            if (!StringUtils.isEmpty(baseResult.getMessage())){
                                getView().showToast(baseResult.getMessage());
                            }
                            if (baseResult.getResult()==1){
                                getView().relateSuccess();
                            }else {
                                getView().relateFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building the array or setting up the chain still reach the view as
            // relateFailure, so the screen gets an outcome.
            e.printStackTrace();
            getView().relateFailure();
        }
    }

    /**
     * No work runs at start; each request begins only when its contract method is called.
     */
    @Override
    public void start() {

    }
}
