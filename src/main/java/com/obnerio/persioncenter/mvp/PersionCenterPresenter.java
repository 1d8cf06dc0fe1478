/*
 * Drives the person-center screen: each request shows a loading indicator, calls the model, and
 * dismisses the indicator in both callback paths. Loading the profile uses the logged-in user's
 * name and closes the screen on any failure, so the view is never left without a profile. Saving
 * edits keeps the screen open and, on result 1, copies the new values into the cached login user,
 * announces them with a refreshUserInfo event and writes them to the database.
 */
package com.obnerio.persioncenter.mvp;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.bean.Event;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.UserBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.persioncenter.model.UserInfoResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class PersionCenterPresenter extends BasePresenter<PersionCenterContract.Model, PersionCenterContract.View> implements PersionCenterContract.Presenter {

    @Override
    protected PersionCenterContract.Model createModule() {
        return new PersionCenterModel();
    }

    @Override
    public void getUserInfo() {
        showLoading();
        // The name comes from the cached login user, not from a caller; its result is dereferenced
        // directly, so a logged-in user is required.
        Disposable disposable = getModule().getUserInfo(UserService.getInstance().getLoginUser().getUserName(), new SimpleCallBack<UserInfoResult>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                getView().showToast(R.string.request_error);
                // A failed load ends the screen; this presenter has no retry path.
                getView().close();
            }

            @Override
            public void onSuccess(UserInfoResult data) {
                dismissLoading();
                if (data.getResult() == 1) {
                    getView().showUserInfo(data);
                } else {
                    if (!StringUtils.isEmpty(data.getMessage())) {
                        getView().showToast(data.getMessage());
                    } else {
                        getView().showToast(R.string.request_error);
                    }
                    getView().close();
                }
            }
        });
        // The model returns null when building the request throws, so only a real Disposable is
        // passed to add.
        if (disposable != null) {
            add(disposable);
        }
    }

    @Override
    public void changeUserInfo(String userName, final String realName, final String mobile, final String tel, final String email, final String address) {
        showLoading();
        Disposable disposable = getModule().changeUserInfo(userName, realName, mobile, tel, email, address, new SimpleCallBack<BaseResult<String>>() {
            @Override
            public void onError(ApiException e) {
                dismissLoading();
                getView().showToast(R.string.request_error);
            }

            @Override
            public void onSuccess(BaseResult<String> data) {
                if (data.getResult() == 1) {
                    // Edits the same UserBean instance that getLoginUser returns, so readers of
                    // the cached user see the new values at once.
                    UserBean userBean = UserService.getInstance().getLoginUser();
                    userBean.setRealName(realName);
                    userBean.setTel(tel);
                    userBean.setEmail(email);
                    userBean.setMobile(mobile);
                    userBean.setAddress(address);
                    // 发出广播(修改用户信息)
                    EventBusUtils.sendEvent(new Event<>("refreshUserInfo"));
                    // Runs after the event is sent, so listeners see the updated in-memory user
                    // before its row is persisted.
                    DatabaseHelper.getInstance().userDao().update(userBean);
                }
                // A server message takes priority; without one the fixed success text is shown
                // on result 1, else the generic error.
                if (!StringUtils.isEmpty(data.getMessage())) {
                    getView().showToast(data.getMessage());
                } else if (data.getResult() == 1) {
                    getView().showToast("修改成功");
                } else {
                    getView().showToast(R.string.request_error);
                }
                // Unlike getUserInfo, dismissal here comes after the toast.
                dismissLoading();
            }
        });
        if (disposable != null) {
            add(disposable);
        }

    }

    @Override
    public void start() {

    }

}
