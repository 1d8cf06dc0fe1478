/*
 * Drives the book activation screen by passing the view's requests to ActiveModel and turning the
 * replies into view calls. A result code of 1 counts as success, and any other code only shows the
 * server message when one is present. Each returned Disposable is handed to the base class through
 * add. A null one, which the model returns when it fails locally, is skipped.
 */
package com.obnerio.active.mvp;

import android.widget.Toast;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.active.bean.ActiveBookBean;
import com.obnerio.main.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ActivePresenter extends BasePresenter<ActiveContract.Model, ActiveContract.View> implements ActiveContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    protected ActiveContract.Model createModule() {
        return new ActiveModel();
    }

    @Override
    public void loadData(String cardNo) {
        Disposable listDisposable = getModule().getActiveBooks(cardNo, new SimpleCallBack<BaseResult<List<ActiveBookBean>>>() {
            @Override
            public void onError(ApiException e) {
                // A failed request still ends the refresh indicator. This path shows a Toast built
                // from getContext, while the other paths use the view's showToast.
                getView().finishRefresh();
                Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResult<List<ActiveBookBean>> result) {
                if (result.getResult() == 1 ) {
                    getView().showData(result.getData());
                } else if(!StringUtils.isEmpty(result.getMessage())){
                    getView().showToast(result.getMessage());
                }
                // This runs after both branches, so the refresh ends whether the result code was 1
                // or not.
                getView().finishRefresh();
            }
        });
        if (listDisposable != null) {
            add(listDisposable);
        }
    }

    @Override
    public void activeBook(String isbn, String cardNo) {
        // Loading is shown before the request, and both callbacks dismiss it first, before
        // anything else.
        showLoading();
        Disposable activeDisposable = getModule().activeBook(isbn, cardNo, new SimpleCallBack<BaseResult<String>>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                getView().showToast(R.string.request_error);
            }

            @Override
            public void onSuccess(BaseResult<String> result) {
                dismissLoading();
                // The server message is shown whatever the result code is, so a success with a
                // message shows the toast and then calls activeSuccess.
                if(!StringUtils.isEmpty(result.getMessage())){
                    getView().showToast(result.getMessage());
                }
                if(result.getResult() == 1) {
                    getView().activeSuccess();
                }
            }
        });
        if (activeDisposable != null) {
            add(activeDisposable);
        }
    }
}
