/*
 * Runs the unbind flow for the settings screen. It shows a loading state, then asks the model to
 * unbind, passing the value of DeviceUtil.getImei as the mac argument. When the reply arrives, it
 * hides the loading state and tells the view through a toast and unBindSuccess. The request's
 * Disposable is handed to BasePresenter's add.
 */
package com.obnerio.setting.mvp;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.main.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class SettingPresenter extends BasePresenter<SettingContract.Model, SettingContract.View>
    implements SettingContract.Presenter {
  @Override
  protected SettingContract.Model createModule() {
    return new SettingModel();
  }

  @Override
  public void start() {}

  @Override
  public void unbindDevice() {
    showLoading();
    Disposable disposable =
        getModule()
            .unBindDevice(
                DeviceUtil.getImei(getContext()),
                new SimpleCallBack<BaseResult<String>>() {
                  @Override
                  public void onError(ApiException e) {
                    dismissLoading();
                    getView().showToast(R.string.request_error);
                  }

                  @Override
                  public void onSuccess(BaseResult<String> stringBaseResult) {
                    dismissLoading();
                    // A result of 1 means success: a toast is shown, then the view's unBindSuccess
                    // is called. For any other result the server message is shown only when it is
                    // non-empty; otherwise the user sees nothing beyond the dismissed loading
                    // state.
                    if (stringBaseResult.getResult() == 1) {
                      getView().showToast(R.string.unbind_success);
                      getView().unBindSuccess();
                    } else if (!StringUtils.isEmpty(stringBaseResult.getMessage())) {
                      getView().showToast(stringBaseResult.getMessage());
                    }
                  }
                });
    // The model returns null when building the request threw, so only a real Disposable is passed
    // to add.
    if (disposable != null) {
      add(disposable);
    }
  }
}
