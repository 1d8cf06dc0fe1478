/*
 * Loads one help entry for the logged-in user and hands the result to the detail view. loadData
 * shows a loading indicator and asks the model for the entry by id. The callback hides the
 * indicator, then passes the body text to the view or shows an error toast and the error state.
 */
package com.obnerio.contract.mvp.detail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.contract.model.UserHelpDetailResult;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class CustomerDetailPresenter extends BasePresenter<CustomerDetailContract.Model, CustomerDetailContract.View> implements CustomerDetailContract.Presenter {
    @Override
    protected CustomerDetailContract.Model createModule() {
        return new CustomerDetailModel();
    }

    @Override
    public void loadData(String id) {
        try {
            // The indicator is shown before the request, and both callbacks dismiss it.
            showLoading();
            getModule().getUserHelpDetail(id, UserService.getInstance().getLoginUser().getUserName(), new SimpleCallBack<UserHelpDetailResult>() {
                @Override
                public void onError(ApiException e) {
                    dismissLoading();
                    getView().showToast(R.string.request_error);
                    getView().showDetailError();
                }

                @Override
                public void onSuccess(UserHelpDetailResult userHelpDetailResult) {
                    dismissLoading();
                    // Success needs result code 1 and a non-empty body. For example, result 1 with
                    // an empty body still counts as an error.
                    if (userHelpDetailResult.getResult() == 1 && !StringUtils.isEmpty(userHelpDetailResult.getBodyText())) {
                        getView().showData(userHelpDetailResult.getBodyText());
                    } else {
                        // A server message is preferred for the toast, and the generic request
                        // error string is used when the message is empty.
                        if (!StringUtils.isEmpty(userHelpDetailResult.getMessage())){
                            getView().showToast(userHelpDetailResult.getMessage());
                        }else {
                            getView().showToast(R.string.request_error);
                        }
                        // The view's error state is set on every failure path, after the toast.
                        getView().showDetailError();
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
