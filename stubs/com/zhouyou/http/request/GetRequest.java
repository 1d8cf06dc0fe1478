// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.request;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/** A GET with the parameters as its query; the answer is parsed as PostRequest parses it. */
public class GetRequest extends PostRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.get(url, params.urlParamsMap);
    }
}
