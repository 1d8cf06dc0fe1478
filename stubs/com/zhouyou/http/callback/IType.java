// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.callback;

import java.lang.reflect.Type;

/** Gives the type that an answer is parsed into. */
public interface IType<T> {
    Type getType();
}
