/*
 * Checks the three password fields typed on the change-password screen and, once they pass, sends
 * the change through the model with the signed-in user's details. Each failed check shows one
 * toast and returns, so at most one validation message appears per call. The request runs on an io
 * thread, delivers on the main thread, shows loading while in flight and is bound to the view's
 * lifecycle. Only a result code of 1 reaches changePasswordSuccess.
 */
package com.obnerio.mine.mvp.changepassword;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.Model, ChangePasswordContract.View> implements ChangePasswordContract.Presenter {


    @Override
    public void start() {

    }

    @Override
    protected ChangePasswordContract.Model createModule() {
        return new ChangePasswordModel();
    }

    @Override
    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        try {

            // Checks run in a fixed order and the first failure wins: empty old password, new
            // equal to old, too long, too short, then mismatch.
            if (TextUtils.isEmpty(oldPassword)) {
                getView().showToast("请输入旧密码");
                return;
            }
            // With old "abc123" and new "abc123", the call is rejected here before any length
            // check runs.
            if (oldPassword.equals(newPassword)) {
                getView().showToast("新密码和旧密码一样，请重新输入");
                return;
            }

            // Lengths from 6 to 16 characters inclusive pass. A 17-character confirmation fails
            // here even when the new password itself is fine.
            if (newPassword.length() > 16 || confirmPassword.length() > 16) {
                getView().showToast("密码长度不能超过16位，请重新输入");
                return;
            }
            if (newPassword.length() < 6 || confirmPassword.length() < 6) {
                getView().showToast("密码长度不能少于6位");
                return;
            }
            // Mismatch is tested last, so "abcdef" and "abcdeg" get past both length rules and
            // stop here.
            if (!newPassword.equals(confirmPassword)) {
                getView().showToast("两次输入的新密码不一致，请重新输入");
                return;
            }

            // Real name, mobile and user name come from the logged-in user, which is fetched once
            // for each value.
            getModule().changePassword(oldPassword, newPassword, UserService.getInstance().getLoginUser().getRealName(), UserService.getInstance().getLoginUser().getMobile(), UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<UserBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 shows the get_online_resourse_timeout string, and any
                            // other code shows request_error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<UserBean> result) {
                            super.onNext(result);
                            // Any code other than 1 is a refusal. Its server message is shown only
                            // when it is non-empty; otherwise nothing is shown.
                            if (result.getResult() == 1) {
                                getView().showToast("修改成功");
                                // Hides the loading indicator before the view reacts. doFinally
                                // hides it again when the stream ends.
                                dismissLoading();
                                getView().changePasswordSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
