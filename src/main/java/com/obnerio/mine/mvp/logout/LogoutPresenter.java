/*
 * Drives the user-destroy request for the view. The model's stream runs on an IO thread, results
 * arrive on the Android main thread, and a loading indicator is shown while the request is active.
 * A result code of 1 goes to the view's success callback, and any other code passes the server
 * message to the error callback. Transport errors only produce a toast.
 */
package com.obnerio.mine.mvp.logout;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.obnerio.main.R;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends BasePresenter<LogoutContract.Model, LogoutContract.View>
        implements LogoutContract.Presenter {


    @Override
    protected LogoutContract.Model createModule() {
        return new LogoutModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void logoutUser(String userName) {

        try {
            getModule().logoutUser(userName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own toast string and every other code gets
                            // the generic request-error string. logoutUserError is not called on
                            // this path.
                            if(1005==e.getCode()){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                        }
                        @Override
                        public void onNext(BaseResult<String> baseResult) {
                            super.onNext(baseResult);
                            if(baseResult.getResult()==1){
                                getView().logoutUserSuccess();
                            }else{
                                getView().logoutUserError(baseResult.getMessage());
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
