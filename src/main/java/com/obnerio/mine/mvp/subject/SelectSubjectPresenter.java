/*
 * Loads the subject catalog for the logged-in user and hands it to the view. The request runs on
 * the IO scheduler with callbacks on the main thread. Both callbacks end with finishRefresh, so
 * the view's refresh state ends whether the request succeeds or fails.
 */
package com.obnerio.mine.mvp.subject;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.bean.SubjectCatalog;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectSubjectPresenter extends BasePresenter<SelectSubjectContract.Model, SelectSubjectContract.View> implements SelectSubjectContract.Presenter {
    @Override
    public void start() {

    }

    @Override
    protected SelectSubjectContract.Model createModule() {
        return new SelectSubjectModel();
    }

    @Override
    public void getSubjectData() {
        try {
            // The user name is read at call time. If there is no login user or the model returns
            // null, the exception lands in the catch below and finishRefresh is not called.
            getModule().getSubjectData(UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<SubjectCatalog>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else{
                                getView().showToast(R.string.request_error);
                            }
                            // The error path also ends the refresh, after the timeout or generic
                            // error toast.
                            getView().finishRefresh();
                        }
                        @Override
                        public void onNext(BaseResult<List<SubjectCatalog>> result) {
                            super.onNext(result);
                            // A result of 1 passes the list to showData; other codes show the
                            // server message if it is not empty.
                            if(result.getResult() == 1){
                                getView().showData(result.getData());
                            }else{
                                if(!StringUtils.isEmpty(result.getMessage()))
                                    getView().showToast(result.getMessage());
                            }
                            // Called after both branches, so the refresh ends even when the server
                            // reports a failure code.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
