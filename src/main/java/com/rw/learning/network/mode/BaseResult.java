package com.rw.learning.network.mode;

/**
 * The common head of the platform's answers: result 1 is success, 0 a refusal whose reason is in
 * msg or message; data carries the payload and count/allCount the size of a paged list. An answer
 * that creates or uploads a resource also names it (id, courseitemid, courseresid, resourceid,
 * lastUpdateTime).
 */
public class BaseResult<T> {

    private int result;
    private String msg;
    private String message;
    private T data;
    private int count;
    private int allCount;
    private String id;
    private String courseitemid;
    private String courseresid;
    private String resourceid;
    private String lastUpdateTime;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAllCount() {
        return allCount;
    }

    public String getId() {
        return id;
    }

    public String getCourseitemid() {
        return courseitemid;
    }

    public String getCourseresid() {
        return courseresid;
    }

    public String getResourceid() {
        return resourceid;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
