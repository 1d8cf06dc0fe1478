/*
 * Declares the view, presenter and model roles for unbinding a device. The presenter drives the
 * request through the model, which returns a Disposable, and it reports success back to the view.
 */
package com.obnerio.setting.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

public interface SettingContract {
    interface View extends IBaseView {
        void unBindSuccess();
    }

    interface Presenter {
        void unbindDevice();
    }

    interface Model extends IBaseModel {
        Disposable unBindDevice(String mac, SimpleCallBack<BaseResult<String>> simpleCallBack);
    }
}
