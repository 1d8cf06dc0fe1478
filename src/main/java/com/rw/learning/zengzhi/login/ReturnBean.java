/*
 * Holds a result flag, false by default, and a message.
 */
package com.rw.learning.zengzhi.login;

public class ReturnBean {
    public ReturnBean() {
    }

    public boolean result = false;
    public String message;
}
