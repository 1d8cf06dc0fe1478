/*
 * Builds GET requests from the URL and query parameters held by the base request. It turns the
 * response into either an Observable of the parsed value or a subscription that reports to a
 * CallBack. Both paths fetch the body, parse it with BaseResultFunc using the proxy's type, pick
 * schedulers by isSyncRequest, apply the cache transformer for cacheMode, and retry with the
 * configured count and delays. They then unwrap CacheResult where the caller does not want the
 * wrapper. Each execute calls build() before assembling its chain.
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

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        // The empty braces create an anonymous subclass, which records the generic type argument
        // so the proxy can read it by reflection.
        return execute(new CallClazzProxy<T, T>(clazz) {
        });
    }

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<T, T>(type) {
        });
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends T, T> proxy) {
        GetRequest baseRequest = (GetRequest) build();
        // Retry sits after the cache step, so a retry resubscribes the whole chain, fetch and
        // cache lookup included; the last map drops the CacheResult wrapper and emits only its
        // data.
        Observable<T> observable = baseRequest.generateRequest()
                .map(new BaseResultFunc<T>(proxy.getType()))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.<T>transformer(cacheMode, proxy.getCallType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay))
                .compose(new ObservableTransformer<CacheResult<T>, T>() {
                    @Override
                    public ObservableSource<T> apply(Observable<CacheResult<T>> upstream) {
                        return upstream.map(new CacheResultFunc<T>());
                    }
                });

        return observable;
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        // As with the class form, the anonymous subclass keeps the callback's type argument
        // visible to reflection.
        return execute(new CallBackProxy<T, T>(callBack) {
        });
    }

    public <T> Disposable execute(CallBackProxy<? extends T, T> proxy) {
        GetRequest baseRequest = (GetRequest) build();
        // toObservable parses the body as BaseResult of T and wraps it in CacheResult.
        Observable observable = baseRequest.toObservable(apiManager.get(url, params.urlParamsMap), proxy);
        // Only an exact match with CacheResult counts here; any other raw type, a subclass
        // included, gets the unwrapping step.
        Type type = proxy.getCallBack().getRawType();
        //回调不要求CacheResult时,先取出其中的数据
        if (CacheResult.class != type) {
            return (Disposable) observable.compose(new ObservableTransformer<CacheResult<BaseResult<T>>, BaseResult<T>>() {
                @Override
                public ObservableSource<BaseResult<T>> apply(Observable<CacheResult<BaseResult<T>>> upstream) {
                    return upstream.map(new CacheResultFunc<BaseResult<T>>());
                }
            }).subscribeWith(new CallBackSubsciber(context, proxy.getCallBack()));
        }
        // A callback that asks for CacheResult receives the wrapper with its data still inside.
        return (Disposable) observable.subscribeWith(new CallBackSubsciber(context, proxy.getCallBack()));
    }

    private <T> Observable<CacheResult<BaseResult<T>>> toObservable(Observable<ResponseBody> apiResult, CallBackProxy<? extends T, T> proxy) {
        // With no proxy, the body type falls back to ResponseBody; the cache transformer is keyed
        // by the callback's own type.
        return apiResult.map(new BaseResultFunc<BaseResult<T>>(proxy == null ? new TypeToken<ResponseBody>() {
                }.getType() : proxy.getType()))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.<BaseResult<T>>transformer(cacheMode, proxy.getCallBack().getType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
    }

    @Override
    protected Observable<ResponseBody> generateRequest() {
        // Issues a GET to url with the stored query parameters; this is the source body for the
        // Observable form of execute.
        return apiManager.get(url, params.urlParamsMap);
    }
}
