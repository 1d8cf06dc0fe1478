/*
 * Passes each non-null value through unchanged and turns a null result into a ServerException with
 * code 0.
 */
package com.elnelio.common.net.func;

import com.zhouyou.http.exception.ServerException;

import io.reactivex.functions.Function;

/**
 * des:结果为空时抛出ServerException,否则原样返回
 */
public class HandleFuc<T> implements Function<T, T> {
    @Override
    public T apply(T response) throws Exception {
        if (response == null) {
            throw new ServerException(0, "结果为空");
        }
        return response;
    }
}
