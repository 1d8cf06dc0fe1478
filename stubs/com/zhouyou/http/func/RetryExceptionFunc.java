// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.func;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Retries a request that failed on the network (an IOException) up to count times, waiting delay ms, plus
 * increaseDelay ms more for each later try. Other failures pass on at once.
 */
public class RetryExceptionFunc implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryExceptionFunc(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) {
        final AtomicInteger tries = new AtomicInteger();
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) {
                int n = tries.incrementAndGet();
                if (n > count || !(e instanceof IOException)) {
                    return Observable.error(e);
                }
                return Observable.timer(delay + (n - 1) * increaseDelay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
