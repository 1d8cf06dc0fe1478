// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.subsciber.CallBackSubsciber;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/** A form POST of the parameters; the answer is parsed into the callback's type (a String is passed as it is). */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.post(url, params.urlParamsMap);
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        build();
        final Type type = callBack.getType();
        Observable<CacheResult<T>> answers = generateRequest()
                .map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody body) throws Exception {
                        try {
                            String text = body.string();
                            if (Utils.getClass(type, 0) == String.class) {
                                return (T) text;
                            }
                            // The whole body is parsed into the callback's type here, whereas
                            // RxEasyHttp by default reads the answer as an ApiResult of code, msg
                            // and data, raises an ApiException for a failing code and hands the
                            // callback only data.
                            T result = new Gson().fromJson(text, type);
                            if (result == null) {
                                throw new JsonParseException("empty answer");
                            }
                            return result;
                        } finally {
                            body.close();
                        }
                    }
                })
                .compose(rxCache.<T>transformer(cacheMode, type))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
        Observable out = Utils.getClass(callBack.getRawType(), 0) == CacheResult.class
                ? answers : answers.map(new CacheResultFunc<T>());
        if (!isSyncRequest) {
            out = out.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return (Disposable) out.subscribeWith(new CallBackSubsciber(context, callBack));
    }
}
