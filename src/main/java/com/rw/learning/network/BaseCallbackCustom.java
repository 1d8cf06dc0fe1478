/*
 * Same dispatch as BaseCallback, but for any response type. HTTP 200 goes straight to onSuc
 * without reading the body. A 404, a 500, lost connectivity and any other code map to onFail with
 * a resource string or null.
 */
package com.rw.learning.network;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.NetConnectUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallbackCustom<T> implements Callback<T> {

    public BaseCallbackCustom() {
    }

    @Override
    public void onFailure(Call<T> call, Throwable arg1) {
        arg1.printStackTrace();
        onFail("请求失败，请重试");
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        if (response.raw().code() == 200) {
            // There is no body check here, so a 200 whose body is null or signals an error still
            // arrives in onSuc.
            onSuc(response);
        } else if (response.raw().code() == 404) {
            onFail(BaseApplication.getInstance().getString(R.string.not_found_server));
        } else if (response.raw().code() == 500) {
            onFail(BaseApplication.getInstance().getString(R.string.server_error));
        } else if (!NetConnectUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            onFail(BaseApplication.getInstance().getString(R.string.network_not_connect));
        } else {
            onFail(null);
        }
    }

    public abstract void onSuc(final Response<T> response);

    public abstract void onFail(String message);

    public abstract void onAutoLogin();

}
