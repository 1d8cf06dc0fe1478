package com.elnelio.common.net;

import com.elnelio.common.net.func.HandleFuc;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The steps every parsed answer goes through: an empty answer becomes an error, and any error
 * becomes an ApiException (whose code tells e.g. a time-out, 1005). _io_main also runs the request
 * on an IO thread and hands the answer to the main thread; _main leaves the threads as they are
 * (synchronous requests).
 */
public class RxUtil {

    private RxUtil() {
    }

    public static <T> ObservableTransformer<T, T> _io_main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new HandleFuc<T>())
                        .onErrorResumeNext(RxUtil.<T>toApiException());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> _main() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.map(new HandleFuc<T>())
                        .onErrorResumeNext(RxUtil.<T>toApiException());
            }
        };
    }

    private static <T> Function<Throwable, ObservableSource<? extends T>> toApiException() {
        return new Function<Throwable, ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> apply(Throwable throwable) {
                return Observable.error(ApiException.handleException(throwable));
            }
        };
    }
}
