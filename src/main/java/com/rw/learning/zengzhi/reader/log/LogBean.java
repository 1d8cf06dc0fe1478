/*
 * One log record: its SEND_LOG_ type, plain JSON payload and owning user name.
 */
package com.rw.learning.zengzhi.reader.log;

public class LogBean {

    public int type;
    public String json;
    public String userName;

}
