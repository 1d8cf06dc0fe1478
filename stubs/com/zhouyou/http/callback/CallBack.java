// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.callback;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.Type;

/**
 * A request's callback. The answer is parsed into the type argument that the subclass gives (getRawType);
 * getType is that type, or X for CacheResult&lt;X&gt;.
 */
public abstract class CallBack<T> implements IType<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    public Type getRawType() {
        return Utils.findNeedType(getClass());
    }

    @Override
    public Type getType() {
        Type raw = getRawType();
        if (Utils.getClass(raw, 0) == CacheResult.class) {
            Type inner = Utils.getParameterizedType(raw, 0);
            return inner != null ? inner : Object.class;
        }
        return raw;
    }
}
