/*
 * Runs the two self-created catalog requests for the View. Each method asks the Model for an
 * Observable, runs it on the IO scheduler, shows a loading indicator while it is active, and
 * delivers results on the Android main thread. A reply whose result is 1 passes its data to the
 * View. Other replies show the server message as a toast, and transport errors map to one of two
 * string resources. The logged-in user from UserService supplies the user field for both requests.
 */
package com.obnerio.course.courseware.study.mvp.category.selfcreate;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自创交互
 */
public class SelfCreateSubjectPresenter extends BasePresenter<SelfCreateSubjectContract.Model, SelfCreateSubjectContract.View> implements SelfCreateSubjectContract.Presenter {

    @Override
    protected SelfCreateSubjectContract.Model createModule() {
        return new SelfCreateSubjectModel();
    }

    @Override
    public void loadSubjectData(String item_catalogid, final TKSubjectTreeData data, final int position) {
        // An exception thrown while the chain is being assembled, before subscription, lands in
        // the catch below, which only prints it. The View then gets no toast and no loading
        // indicator.
        try {
            // Work runs on Schedulers.io() and callbacks run on the main thread. showLoading runs
            // on the subscribing thread, and dismissLoading runs once after completion, error or
            // disposal. bindLifecycle ties the subscription to the presenter's lifecycle.
            getModule().getSelfCreateSubjectTreeData(item_catalogid, UserService.getInstance().getLoginUser().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(()->dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArrayList<TKSubjectTreeData>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 shows the get_online_resourse_timeout string; every
                            // other ApiException shows request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ArrayList<TKSubjectTreeData>> result) {
                            super.onNext(result);
                            // Only result 1 counts as success; any other value, such as 0 or -1,
                            // falls to the message branch.
                            if (result.getResult() == 1) {
                                // data and position are not read here; they are captured in the
                                // closure so showData can pair the reply with the call that asked
                                // for it.
                                getView().showData(result.getData(), data, position);
                            }else {
                                // A null or empty message makes the failure silent, with neither a
                                // toast nor a showData call.
                                if(!StringUtils.isEmpty(result.getMessage())){
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getItemRelaCatalogList(String courseItemId) {
        try {
            // Same pipeline as loadSubjectData, but this request sends the login user's
            // getUserName() and the View receives the list through itemRelaData.
            getModule().getItemRelaCatalogList(courseItemId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(()->dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<SelfCreateCatalogBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // The error mapping matches the tree request: 1005 gets the timeout
                            // string and anything else gets request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<List<SelfCreateCatalogBean>> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // result.getData() is handed over unchanged, whether it is null,
                                // empty or full.
                                getView().itemRelaData(result.getData());
                            }else {
                                if(!StringUtils.isEmpty(result.getMessage())){
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
