/*
 * Holds the parsed reply of the help list request: a numeric result code, a message, a status and
 * the list of entries. The list presenter treats result 1 as success, shows Data in that case, and
 * shows Message otherwise.
 */
package com.obnerio.contract.model;

import java.util.List;

public class UserHelpResult {

    private int result;
    private String Message;
    private String Status;
    private List<UserHelpBean> Data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public List<UserHelpBean> getData() {
        return Data;
    }

    public void setData(List<UserHelpBean> Data) {
        this.Data = Data;
    }

}
