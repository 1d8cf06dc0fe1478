/*
 * Sends the request's parameters as a POST through apiManager and passes the answer body through
 * one chain: it parses into the proxy's type, goes through RxUtil's threading and error steps, is
 * cached under the payload or callback type, and is retried. The Observable form unwraps the
 * CacheResult for the caller. The CallBack form unwraps it unless the callback asks for
 * CacheResult, and it subscribes on the caller's behalf.
 */
package com.elnelio.common.net.request;

import com.google.gson.reflect.TypeToken;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.RxUtil;
import com.elnelio.common.net.callback.CallBackProxy;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.net.func.BaseResultFunc;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.request.BaseRequest;
import com.zhouyou.http.subsciber.CallBackSubsciber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * A form POST of the parameters, with the answer parsed as GetRequest does it: into the type of a
 * CallClazzProxy (as an Observable) or of a CallBack.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends T, T> proxy) {
        PostRequest request = build();
        // The order matters: parsing comes before RxUtil so that HandleFuc sees the parsed answer,
        // and retryWhen resubscribes everything above it, parsing and caching included.
        return request.generateRequest()
                .map(new BaseResultFunc<T>(proxy.getType()))
                .compose(isSyncRequest ? RxUtil.<T>_main() : RxUtil.<T>_io_main())
                .compose(rxCache.<T>transformer(cacheMode, proxy.getCallType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay))
                .compose(new ObservableTransformer<CacheResult<T>, T>() {
                    @Override
                    public ObservableSource<T> apply(Observable<CacheResult<T>> upstream) {
                        // Hands the caller the payload rather than the CacheResult wrapper.
                        return upstream.map(new CacheResultFunc<T>());
                    }
                });
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        // Wraps the callback in an anonymous CallBackProxy and takes the CallBackProxy path.
        return execute(new CallBackProxy<T, T>(callBack) {
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Disposable execute(CallBackProxy<? extends T, T> proxy) {
        PostRequest request = build();
        Observable observable = request.toObservable(request.generateRequest(), proxy);
        Type type = proxy.getCallBack().getRawType();
        //回调不要求CacheResult时,先取出其中的数据
        if (CacheResult.class != type) {
            observable = observable.map(new CacheResultFunc<BaseResult<T>>());
        }
        // subscribeWith returns the subscriber it was given, so the caller gets it back and can
        // cancel the request with it.
        return (Disposable) observable.subscribeWith(new CallBackSubsciber(context, proxy.getCallBack()));
    }

    /**
     * The callback path's chain is like the Observable one, but it parses as BaseResult<T>, caches
     * under the callback's type and leaves the result wrapped in CacheResult.
     */
    private <T> Observable<CacheResult<BaseResult<T>>> toObservable(Observable<ResponseBody> answer, CallBackProxy<? extends T, T> proxy) {
        return answer.map(new BaseResultFunc<BaseResult<T>>(proxy == null ? new TypeToken<ResponseBody>() {
                }.getType() : proxy.getType()))
                .compose(isSyncRequest ? RxUtil.<BaseResult<T>>_main() : RxUtil.<BaseResult<T>>_io_main())
                .compose(rxCache.<BaseResult<T>>transformer(cacheMode, proxy.getCallBack().getType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        return apiManager.post(url, params.urlParamsMap);
    }
}
