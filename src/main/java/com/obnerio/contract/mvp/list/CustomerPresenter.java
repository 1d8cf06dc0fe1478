/*
 * Loads the help list for the logged-in user and hands it to the list view. loadData asks the
 * model for the list and registers the returned Disposable through add. The callback then shows
 * the data, or a server message, and always ends the view's refresh state.
 */
package com.obnerio.contract.mvp.list;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.contract.model.UserHelpResult;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class CustomerPresenter extends BasePresenter<CustomerContract.Model, CustomerContract.View> implements CustomerContract.Presenter {
    @Override
    protected CustomerContract.Model createModule() {
        return new CustomerModel();
    }

    @Override
    public void loadData() {
        try {
           Disposable disposable= getModule().getUserHelpList(UserService.getInstance().getLoginUser().getUserName(), new SimpleCallBack<UserHelpResult>() {
                @Override
                public void onError(ApiException e) {
                    getView().showToast(R.string.request_error);
                    getView().finishRefresh();
                }

                @Override
                public void onSuccess(UserHelpResult userHelpResult) {
                    // A reply with code 1 passes its Data to the view even when that list is null.
                    // The adapter reports zero rows for a null list.
                    if (userHelpResult != null && userHelpResult.getResult() == 1) {
                        getView().showData(userHelpResult.getData());
                    } else {
                        // A failed reply with no message shows no toast. In that case only the
                        // refresh state is ended.
                        if (userHelpResult != null && !StringUtils.isEmpty(userHelpResult.getMessage())){
                            getView().showToast(userHelpResult.getMessage());
                        }
                    }
                    // The refresh ends on both branches, so the view never stays in its refreshing
                    // state after a reply.
                    getView().finishRefresh();
                }
            });
            // The model returns null when the request could not be built, so only a real
            // Disposable is passed to add.
            if (disposable!=null){
                add(disposable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
