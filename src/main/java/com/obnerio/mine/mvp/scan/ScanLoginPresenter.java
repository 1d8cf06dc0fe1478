/*
 * Submits a scanned QR code through the model and closes the screen once the server answers. The
 * request runs on the IO scheduler with results delivered on the main thread. A loading indicator
 * is shown from subscription until doFinally.
 */
package com.obnerio.mine.mvp.scan;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.mine.bean.ScanResultBean;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScanLoginPresenter extends BasePresenter<ScanLoginContract.Model, ScanLoginContract.View> implements ScanLoginContract.Presenter {
    @Override
    public void start() {

    }

    @Override
    protected ScanLoginContract.Model createModule() {
        return new ScanLoginModel();
    }

    @Override
    public void scanQrcode(String accessToken, String qrCode, String type) {
        // No try/catch wraps this chain, so a null Observable from the model or any exception
        // while subscribing reaches the caller.
        getModule().scanQRCode(accessToken, qrCode, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> dismissLoading())
                .as(bindLifecycle())
                .subscribe(new BaseSubscriber<BaseResult<ScanResultBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Errors show a toast but leave the screen open, because finishActivity is
                        // called only from onNext.
                        if(e.getCode() == 1005) {
                            getView().showToast(R.string.get_online_resourse_timeout);
                        } else {
                            getView().showToast(R.string.request_error);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<ScanResultBean> result) {
                        super.onNext(result);
                        // Loading is dismissed as soon as a result arrives, and doFinally
                        // dismisses it again when the stream ends.
                        dismissLoading();
                        if(result.getResult() == 1){
                            // A success result shows a toast only when type is "authorize"; other
                            // types finish without one.
                            if("authorize".equals(type))
                                getView().showToast(R.string.scan_to_login_success);
                        } else if(result.getResult() == 811 || result.getResult() == 812){
                            // session no longer valid: ask the user to log in again
                            getView().showToast(R.string.need_relogin);
                            getView().scanByLogot();
                        }else{
                            if(!StringUtils.isEmpty(result.getMessage()))
                                getView().showToast(result.getMessage());
                        }
                        // Reached on every result code, so success, 811/812 and other failures all
                        // close the screen.
                        getView().finishActivity();
                    }
                });
    }
}
