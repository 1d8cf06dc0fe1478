/*
 * Turns view requests for tag lists, resource searches and course linking into model calls, and
 * routes each reply back to the View. Every call runs its request on the RxJava io scheduler and
 * delivers the result on the Android main thread. It shows a loading dialog on subscribe, which is
 * optional only for the two list queries, dismisses it in doFinally, and binds the stream to the
 * lifecycle through bindLifecycle. The logged-in user's name is read from UserService at call
 * time. A reply counts as success only when getResult() equals 1.
 */
package com.obnerio.course.courseware.study.mvp.branch;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.courseware.study.bean.TagBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchPresenter extends BasePresenter<BranchContract.Model, BranchContract.View> implements BranchContract.Presenter {
    /**
     * Nothing happens at start. All work begins when the View calls one of the request methods.
     */
    @Override
    public void start() {

    }

    @Override
    protected BranchContract.Model createModule() {
        return new BranchModel();
    }

    @Override
    public void getTagList(String privateTag, String resourceType, int pageIndex, boolean showdialog) {
        try {
            // If getLoginUser returns null, or the model returns null, the exception is caught
            // below and only logged. In that case the View gets no callback for this request.
            getModule().getTagList(privateTag, resourceType, pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (showdialog) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<TagBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request timed out
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // After either toast, the refresh is finished and a data error is
                            // flagged, so a failed request also stops the refresh indicator.
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<TagBean>> listBaseResult) {
                            super.onNext(listBaseResult);
                            // A Result of 1 passes the list, its count and the requested
                            // resourceType to the View. Any other value toasts the server message
                            // if there is one and reports a data error. finishRefresh runs in both
                            // cases.
                            if(listBaseResult.getResult()==1){
                                getView().showTags(listBaseResult.getData(),listBaseResult.getCount(),resourceType );
                            }else{
                                if(!StringUtils.isEmpty(listBaseResult.getMessage())){
                                    getView().showToast(listBaseResult.getMessage());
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

    @Override
    public void getSearchData(String tagname, String privateRes, String resteName, String restype, int pageIndex, boolean showdialog) {
        try {
            getModule().getResourceList(tagname, privateRes, resteName, restype, pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (showdialog) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<LibResourceBean>>>() {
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
                        public void onNext(BaseResult<List<LibResourceBean>> listBaseResult) {
                            super.onNext(listBaseResult);
                            if(listBaseResult.getResult()==1){
                                // Unlike the tag list, which reads getCount, the search reply's
                                // total comes from getAllCount.
                                getView().showSearchData(listBaseResult.getData(),listBaseResult.getAllCount(),restype );
                            }else{
                                if(!StringUtils.isEmpty(listBaseResult.getMessage())){
                                    getView().showToast(listBaseResult.getMessage());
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

    @Override
    public void addToRelation(List<LibResourceBean> resourceBeans, String courseID, String courseItemID) {
        try {
            // A null or empty selection is rejected with a prompt before any request is made. This
            // also keeps the trailing-comma trim below from running on an empty buffer.
            if(resourceBeans==null||resourceBeans.size()==0){
                getView().showToast(R.string.choose_lib_resource);
                return;
            }
            // comma-separated upload resource ids
            StringBuffer sb=new StringBuffer();
            for(LibResourceBean bean:resourceBeans){
                sb.append(bean.getUploadresourceid()).append(",");
            }
            // Drops the trailing comma. For example, beans with ids "12" and "40" build "12,40,"
            // and become "12,40".
            String uploadResourceID=sb.substring(0,sb.length()-1);
            getModule().addToRelation(uploadResourceID,courseItemID,courseID , UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult< List<ResourceBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // A network error ends in relateFailure, with no refresh or data-error
                            // callbacks like the list queries use.
                            getView().relateFailure();
                        }

                        @Override
                        public void onNext(BaseResult<List<ResourceBean>> listBaseResult) {
                            super.onNext(listBaseResult);
                            // The server message is toasted whenever it is present, on success and
                            // on failure alike.
                            if(!StringUtils.isEmpty(listBaseResult.getMessage())){
                                getView().showToast(listBaseResult.getMessage());
                            }
                            if(listBaseResult.getResult()==1){
                                // On success the dialog is dismissed before relationSuccess runs.
                                // doFinally then calls dismissLoading again afterward.
                                dismissLoading();
                                getView().relationSuccess(listBaseResult.getData());
                            }else{
                                getView().relateFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception before or during subscription, such as a missing login user, still
            // reaches the View as relateFailure.
            getView().relateFailure();
        }

    }

    @Override
    public void courseReleBatchResource(String courseID, String groupID, List<LibResourceBean> resourceBeans, String resourceType) {
        try {
            // Each selected bean becomes one JSON object. A null or empty list is not rejected
            // here; it yields an empty array that is still sent.
            JSONArray jsonArray=new JSONArray();
            if(resourceBeans!=null&&resourceBeans.size()>0){
                for(LibResourceBean bean:resourceBeans){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("ResourceName",bean.getTitle());
                    // Only a resourceType equal to "video" takes the first branch, with
                    // ResourceType 4 and the bean's resource link as the URL. Any other value gets
                    // 5 and the bean's path.
                    if(StringUtils.equals("video",resourceType)){
                        jsonObject.put("ResourceType",4);
                        jsonObject.put("ResourceUrl",bean.getResourcelink());
                    }else {
                        jsonObject.put("ResourceType",5);
                        jsonObject.put("ResourceUrl",bean.getPath());
                    }
                    jsonObject.put("UploadResourceID",bean.getUploadresourceid());
                    jsonObject.put("ISBN",bean.getIsbn());
                    jsonObject.put("TimeLength",bean.getTimelength());
                    jsonArray.put(jsonObject);
                }
            }
            // groupID is passed through untouched, and the model leaves it out of the body when it
            // is empty.
            getModule().courseReleBatchResource(UserService.getInstance().getLoginUser().getUserName(),courseID,groupID,jsonArray)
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
                        public void onNext(BaseResult<String> listBaseResult) {
                            super.onNext(listBaseResult);
                            if(!StringUtils.isEmpty(listBaseResult.getMessage())){
                                getView().showToast(listBaseResult.getMessage());
                            }
                            // Result 1 reports relateSuccess with no data, because the payload is
                            // a plain string. Any other value reports relateFailure.
                            if(listBaseResult.getResult()==1){
                                getView().relateSuccess();
                            }else{
                                getView().relateFailure();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // As in addToRelation, an exception here turns into relateFailure rather than silence.
            // Examples are a failed JSON put or a missing login user.
            getView().relateFailure();
        }
    }
}
