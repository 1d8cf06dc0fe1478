package com.obnerio.contract.model;

/**
 * Response to the help detail request: result 1 with the HTML body of the entry.
 */
public class UserHelpDetailResult {
    private int result;
    private String message;
    private String BodyText;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBodyText() {
        return BodyText;
    }

    public void setBodyText(String BodyText) {
        this.BodyText = BodyText;
    }
}
