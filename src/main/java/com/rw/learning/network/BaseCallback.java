/*
 * Turns Retrofit callbacks for BaseResult-wrapped replies into two outcomes. HTTP 200 with a body
 * result of 1 goes to onSuc. Every other case goes to onFail, with a message taken from the body,
 * from a string resource, or null. Transport exceptions also reach onFail, with a fixed retry
 * prompt.
 */
package com.rw.learning.network;

import android.text.TextUtils;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.utils.NetConnectUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseResult> implements Callback<T> {

    public BaseCallback() {
    }

    @Override
    public void onFailure(Call<T> call, Throwable arg1) {
        arg1.printStackTrace();
        onFail("请求失败，请重试");
    }

    @Override
    public void onResponse(Call<T> call, final Response<T> response) {
        if (response.raw().code() == 200) {
            // Only result 1 counts as success; for example, result 0 with an empty msg falls back
            // to getMessage().
            if (response.body().getResult() == 1) {
                onSuc(response);
            } else {
                if (!TextUtils.isEmpty(response.body().getMsg())) {
                    onFail(response.body().getMsg());
                } else {
                    onFail(response.body().getMessage());
                }
            }
        } else if (response.raw().code() == 404) {
            onFail(BaseApplication.getInstance().getString(R.string.not_found_server));
        } else if (response.raw().code() == 500) {
            onFail(BaseApplication.getInstance().getString(R.string.server_error));
        } else if (!NetConnectUtil.isNetworkConnected(BaseApplication.getAppContext())) {
            onFail(BaseApplication.getInstance().getString(R.string.network_not_connect));
        } else {
            // Any other status while connected, such as 401 or 503, reaches onFail with null, so
            // implementations must accept a null message.
            onFail(null);
        }
    }

    public abstract void onSuc(final Response<T> response);

    public abstract void onFail(String message);

    public abstract void onAutoLogin();

}
