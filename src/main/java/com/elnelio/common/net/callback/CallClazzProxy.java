package com.elnelio.common.net.callback;

import com.google.gson.internal.$Gson$Types;
import com.zhouyou.http.callback.IType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Tells a request what to parse its answer into. It is made as an anonymous subclass whose first
 * type argument is the answer's class, e.g. {@code new CallClazzProxy<BaseResult<List<X>>,
 * BaseResult<List<X>>>(listOfXType) {}}; the constructor's type fills that class's type
 * parameter (here BaseResult<List<X>>). An answer class without type parameters is parsed as is.
 */
public abstract class CallClazzProxy<T extends R, R> implements IType<T> {

    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    /** The type given to the constructor (the payload's type). */
    public Type getCallType() {
        return type;
    }

    @Override
    public Type getType() {
        Type answer = null;
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            answer = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        Class<?> raw = answer instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) answer).getRawType()
                : answer instanceof Class ? (Class<?>) answer : null;
        if (raw == null) {
            // made inside a generic method (T unknown here): the given type is the answer's
            return type;
        }
        if (raw.getTypeParameters().length == 0 || type == null) {
            return answer;
        }
        return $Gson$Types.newParameterizedTypeWithOwner(null, raw, type);
    }
}
