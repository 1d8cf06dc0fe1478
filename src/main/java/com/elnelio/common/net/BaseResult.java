package com.elnelio.common.net;

import com.google.gson.annotations.SerializedName;

/**
 * The common head of the servers' answers: result 1 is success, 0 a refusal whose reason is in
 * message; data carries the payload, count the size of a paged list. status and BindUser say more
 * about a refusal (status "811": the login has run out; BindUser "N": no account is bound).
 */
public class BaseResult<T> {

    private int result;
    private String message;
    private String status;
    private T data;
    private String count;
    @SerializedName("BindUser")
    private String bindUser;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getCount() {
        return count;
    }

    public String getBindUser() {
        return bindUser;
    }
}
