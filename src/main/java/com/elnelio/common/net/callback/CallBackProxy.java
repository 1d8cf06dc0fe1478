/*
 * Wraps a CallBack and works out the reflective Type that a response body should be parsed into,
 * so request code can hand getType to a parser. getType reads the callback's raw and full types.
 * It then either returns the callback's own type or builds a new parameterized type whose raw part
 * comes from this concrete proxy subclass. GetRequest creates it as an anonymous subclass, so its
 * generic superclass stays visible to reflection.
 */
package com.elnelio.common.net.callback;

import com.google.gson.internal.$Gson$Types;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.IType;
import com.zhouyou.http.utils.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public abstract class CallBackProxy<T extends R, R> implements IType<T> {

    CallBack<T> mCallBack;

    public CallBackProxy(CallBack<T> callBack) {
        mCallBack = callBack;
    }

    public CallBack getCallBack() {
        return mCallBack;
    }

    @Override
    public Type getType() {
        Type actualTypeArguments = null;
        Type type = null;
        // When either branch below sets type, that type is returned unchanged at the end.
        // actualTypeArguments is used only when type stays null: the List or Map case, no
        // callback, or a null getType.
        if (mCallBack != null) {
            Type superType = mCallBack.getRawType();
            //Map 或 List结构的数据
            if (List.class.isAssignableFrom(Utils.getClass(superType, 0))
                    || Map.class.isAssignableFrom(Utils.getClass(superType, 0))) {
                actualTypeArguments = mCallBack.getType();
            } else if (CacheResult.class.isAssignableFrom(Utils.getClass(superType, 0))) {
                type = mCallBack.getType();
                actualTypeArguments = Utils.getParameterizedType(type, 0);
            } else {
                type = mCallBack.getType();
                actualTypeArguments = Utils.getClass(type, 0);
            }
        }
        // Falling back to ResponseBody keeps the built parameterized type from getting a null
        // argument.
        if (actualTypeArguments == null)
            actualTypeArguments = ResponseBody.class;
        Type finalNeedType;
        // When the needed type is parameterized, only its raw type is kept, and
        // actualTypeArguments becomes its single argument.
        Type difType = Utils.findNeedType(getClass());
        if (difType instanceof ParameterizedType) {
            finalNeedType = ((ParameterizedType) difType).getRawType();
        } else {
            finalNeedType = difType;
        }
        return type != null ? type : $Gson$Types.newParameterizedTypeWithOwner(null, finalNeedType, actualTypeArguments);
    }
}
