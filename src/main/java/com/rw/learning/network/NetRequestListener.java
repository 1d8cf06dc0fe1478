package com.rw.learning.network;

import retrofit2.Response;

/**
 * The requestCode passed back lets one listener tell several requests apart.
 */
public interface NetRequestListener<T> {

    /**
     * @param requestCode 请求任务码
     * @param resultCode  返回 码
     * @param message     返回提示信息（可为空)
     */
    public void onRequestFail(int requestCode, int resultCode, String message);


    /**
     * @param requestCode 请求任务码
     * @param resultCode  返回 码
     * @param response    返回请求值
     */
    public void onRequestSuc(int requestCode, int resultCode, Response<T> response);
}
