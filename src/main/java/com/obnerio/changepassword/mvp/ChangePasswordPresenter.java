/*
 * Validates password-change input and, if it passes, sends the request through the model for the
 * logged-in user. Checks run in a fixed order; the first one to fail shows a toast and stops. The
 * loading indicator is shown before the request and dismissed in both callbacks, and the returned
 * Disposable is registered with the presenter when it is not null.
 */
package com.obnerio.changepassword.mvp;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.Model, ChangePasswordContract.View> implements ChangePasswordContract.Presenter {

    @Override
    protected ChangePasswordContract.Model createModule() {
        return new ChangePasswordModel();
    }

    @Override
    public void changePassword(String oldpass, String newPass, String confimpassword) {
        if (StringUtils.isEmpty(oldpass)) {
            getView().showToast("请输入旧密码");
            return;
        }

        if (StringUtils.isEmpty(newPass)) {
            getView().showToast("请输入新密码");
            return;
        }

        if (StringUtils.isEmpty(confimpassword)) {
            getView().showToast("请输入确认密码");
            return;
        }

        // Equality is tested before length, so old "abc123" with new "abc123" is rejected as
        // unchanged even though its length is valid.
        if (oldpass.equals(newPass)) {
            getView().showToast("新密码和旧密码一样，请重新输入");
            return;
        }

        if (!newPass.equals(confimpassword)) {
            getView().showToast("新密码和确认密码不一样，请重新输入");
            return;
        }

        // By here new and confirm are equal, so both length checks come down to new's length: 6 to
        // 16 characters inclusive pass, while 5 fails below and 17 fails above.
        if (newPass.length() > 16 || confimpassword.length() > 16) {
            getView().showToast("密码长度不能超过16位，请重新输入");
            return;
        }

        if (newPass.length() < 6 || confimpassword.length() < 6) {
            getView().showToast("密码长度不能少于6位");
            return;
        }

        showLoading();

        // The user name is taken from the stored login user, not entered on this screen.
        Disposable disposable = getModule().changePassword(oldpass, newPass, UserService.getInstance().getLoginUser().getUserName(),
                new SimpleCallBack<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        getView().showToast(R.string.request_error);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        dismissLoading();
                        // Only result 1 counts as success; the view is told first, then the
                        // server's message or a default confirmation is shown.
                        if (result.getResult() == 1) {

                            getView().changePasswordSuccess();

                            if (StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast("修改成功");
                            } else {
                                getView().showToast(result.getMessage());
                            }

                        } else {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                getView().showToast(result.getMessage());
                            }
                        }
                    }
                });
        if (disposable != null)
            add(disposable);
    }

    @Override
    public void start() {

    }
}
