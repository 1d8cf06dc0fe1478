package com.tortetec.exam_android.result;

import java.io.Serializable;

/**
 * The head of every exam server answer: code 200 means success, msg tells why not.
 */
public class BaseResult implements Serializable {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
