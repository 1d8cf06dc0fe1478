package com.wlx.common.http;

/**
 * Turns the text of an answer into the object handed to the listener as TaskEntity.outObject.
 * HttpUtil calls it on its worker thread.
 */
public interface ParseInfo {
    Object parseInBackgroud(Object content);
}
