/*
 * Drives the catalog edit screen. Each action passes the logged-in user from UserService to the
 * matching model request. The request runs on the IO scheduler and delivers on the Android main
 * thread, with a loading indicator shown from subscription until the stream ends. Every
 * subscription is bound to the view's lifecycle through bindLifecycle. A reply with result 1
 * reaches the View's success callback, built from the caller's own arguments rather than the reply
 * data. A transport error becomes one of two string-resource toasts depending on whether its code
 * is 1005. Add and edit reject blank names before any request is made.
 */
package com.obnerio.course.courseware.study.mvp.category.edit;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SelfCreateEditPresenter extends BasePresenter<SelfCreateEditContract.Model, SelfCreateEditContract.View> implements SelfCreateEditContract.Presenter {

    @Override
    protected SelfCreateEditContract.Model createModule() {
        return new SelfCreateEditModel();
    }

    /**
     * Nothing is fetched on start; data loads only when loadSubjectData is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadSubjectData(String catalogId, TKSubjectTreeData item, int position) {
        try {
            // If the model returns null, the chained call throws before doOnSubscribe runs, so the
            // catch below only prints the trace and no loading indicator or toast appears.
            getModule().getSelfCreateSubjectTreeData(catalogId, UserService.getInstance().getLoginUser().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())//执行在 UI 线程
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<TKSubjectTreeData>>>(){
                        @Override
                        public void onError(ApiException e) {
                            // 1005: request timed out
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<TKSubjectTreeData>> t) {
                            super.onNext(t);
                            // Result 1 is success. Any other result shows the server message, and
                            // a failure with an empty message is dropped without feedback.
                            if(t.getResult() == 1){
                                getView().showData(t.getData(),item,position);
                            }else if(!StringUtils.isEmpty(t.getMessage())){
                                getView().showToast(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加目录
     * @param catalogId
     * @param catalogName
     */
    @Override
    public void addCatalog(String catalogId, String catalogName, TKSubjectTreeData item) {
        try {
            // A blank name stops here with a prompt toast, before any request or loading
            // indicator.
            if(StringUtils.isBlank(catalogName)){
                getView().showToast("请输入目录名称");
                return;
            }
            getModule().addUserCategory(catalogId, catalogName, UserService.getInstance().getLoginUser().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())//执行在 UI 线程
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<TKSubjectTreeData>>(){
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<TKSubjectTreeData> t) {
                            super.onNext(t);
                            if(t.getResult() == 1){
                                // The view gets the parent catalogId and the item passed in, not
                                // the TKSubjectTreeData returned by the server.
                                getView().addSuccess(catalogId,item);
                            }
                            // This is not an else branch, so a non-empty server message is toasted
                            // after a successful add as well as after a failure.
                            if(!StringUtils.isEmpty(t.getMessage())){
                                getView().showToast(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void editCatalog(String catalogId, String catalogName, int position, TKSubjectTreeData selectData) {
        try {
            // Same blank-name check as addCatalog, returning before the request starts.
            if(StringUtils.isBlank(catalogName)){
                getView().showToast("请输入目录名称");
                return;
            }
            getModule().editUserCategory(catalogId, catalogName, UserService.getInstance().getLoginUser().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())//执行在 UI 线程
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<TKSubjectTreeData>>(){
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<TKSubjectTreeData> t) {
                            super.onNext(t);
                            if(t.getResult() == 1){
                                // The new name comes from the argument rather than the reply data,
                                // together with the caller's position and selected item.
                                getView().editSuccess(catalogName,position,selectData);
                            }
                            // As in addCatalog, the message toast runs whether or not the edit
                            // succeeded.
                            if(!StringUtils.isEmpty(t.getMessage())){
                                getView().showToast(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteCatalog(String catalogIds) {
        try {
            // This request passes getUserName() as the user, where the other three requests pass
            // getUserID().
            getModule().delUserCategory(catalogIds, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())//执行在 UI 线程
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            // Errors are mapped the same way as in the other three actions: code
                            // 1005 gets its own string resource, and every other code gets the
                            // generic one.
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> t) {
                            super.onNext(t);
                            if(t.getResult() == 1){
                                // deleteSuccess carries no ids, so the view has to track which
                                // catalogs it asked to delete. Unlike add and edit, a success
                                // shows no server message.
                                getView().deleteSuccess();
                            }else if(!StringUtils.isEmpty(t.getMessage())){
                                getView().showToast(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
