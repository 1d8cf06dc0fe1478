/*
 * Binds the person-center screen's view, model and presenter: the presenter starts the model's two
 * requests and reports their results to the view, which can show the profile or close.
 */
package com.obnerio.persioncenter.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.persioncenter.model.UserInfoResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

public interface PersionCenterContract {

    interface View extends IBaseView {

        void showUserInfo(UserInfoResult data);

        void close();
    }

    interface Model extends IBaseModel {

        /**
         * Returns a Disposable so the caller can track the request; the implementation returns
         * null when building the request fails, so callers null-check it.
         */
        Disposable getUserInfo(String userName, SimpleCallBack<UserInfoResult> callBack);

        Disposable changeUserInfo(String userName, String realName, String mobile,
                                  String tel, String email, String address,
                                  SimpleCallBack<BaseResult<String>> callBack);

    }


    interface Presenter {
        void getUserInfo();

        void changeUserInfo(String userName, String realName, String mobile,
                            String tel, String email, String address);
    }

}
