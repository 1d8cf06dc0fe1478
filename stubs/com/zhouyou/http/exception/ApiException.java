// Stand-in for RxEasyHttp (com.zhouyou.http), a library no registry serves here: requests go through OkHttp/Retrofit/RxJava 2.
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/** The one error type that callbacks get: a code that tells the kind of failure, and its message. */
public class ApiException extends Exception {

    /** The codes: the callers treat 1005 (and 1002) as "timed out / unreachable". */
    public static final class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORK_ERROR = 1002;
        public static final int HTTP_ERROR = 1003;
        public static final int TIMEOUT_ERROR = 1005;

        private ERROR() {
        }
    }

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Sorts any failure of a request into an ApiException. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ServerException) {
            return new ApiException(e, ((ServerException) e).getErrCode());
        }
        if (e instanceof HttpException) {
            return new ApiException(e, ERROR.HTTP_ERROR);
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, ERROR.TIMEOUT_ERROR);
        }
        if (e instanceof IOException) {
            return new ApiException(e, ERROR.NETWORK_ERROR);
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, ERROR.PARSE_ERROR);
        }
        return new ApiException(e, ERROR.UNKNOWN);
    }
}
