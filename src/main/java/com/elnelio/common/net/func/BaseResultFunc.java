/*
 * Turns a raw HTTP response body into a value of the requested Type. It reads the whole body as a
 * string and returns that string as is when the target is String; otherwise it parses the string
 * as JSON with the Gson configured here. The body is closed whether parsing succeeds or not.
 * Errors are printed and rethrown so the stream sees them.
 */
package com.elnelio.common.net.func;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.zhouyou.http.utils.Utils;

import io.reactivex.functions.Function;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class BaseResultFunc<T> implements Function<ResponseBody,T>{
    /**
     * Final, transient and static fields are skipped in both directions, and nulls are written out
     * when serializing.
     */
    protected Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
            .serializeNulls()
            .create();
    protected Type type;

    public BaseResultFunc(Type type) {
        this.type = type;
    }

    @Override
    public T apply(ResponseBody responseBody) throws Exception {
        String string;
        T result = null;
        try {
            // string() reads the body to the end, so it can be consumed only once; the finally
            // block closes it even when parsing throws.
            string = responseBody.string();
            //返回实体类型为String时直接返回字符串,否则按json解析
            if (type instanceof ParameterizedType) {
                // For a parameterized type, only its raw class decides whether the text is passed
                // through unparsed.
                if (String.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    result = (T) string;
                } else {
                    result = NBSGsonInstrumentation.fromJson(gson, string, type);
                }
            } else if (!(Utils.getClass(type, 0).equals(String.class))) {
                result = NBSGsonInstrumentation.fromJson(gson, string, type);
            } else{
                result = (T)string;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            responseBody.close();
        }
        return result;
    }
}
