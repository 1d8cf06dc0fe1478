package com.rw.learning.network.mode;

/**
 * The common head of the platform's answers: result 1 is success, 0 a refusal whose reason is in
 * msg or message; data carries the payload and count/allCount the size of a paged list. An answer
 * that creates or uploads a resource also names it (id, courseitemid, courseresid, resourceid,
 * lastUpdateTime, examTaskId, filePath); status is the server's word on an activation.
 */
public class BaseResult<T> {

    private int result;
    private String msg;
    private String message;
    private T data;
    private String count;
    private String allCount;
    private String status;
    private String examTaskId;
    private String filePath;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getStatus() {
        return status;
    }

    public String getExamTaskId() {
        return examTaskId;
    }

    public String getFilePath() {
        return filePath;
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
