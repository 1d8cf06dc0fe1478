/*
 * Read-only holder for one question and its asker: it has no setters and no constructor arguments,
 * so its private fields change only through reflection and otherwise stay null.
 */
package com.obnerio.control.bean;

/** A question asked on one PPT page (questionInfo), with the asker. */
public class GetQuestionInfoByPageBean {
    private String content;
    private String username;
    private String realname;
    private String logofile;
    private String addtime;

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getLogofile() {
        return logofile;
    }

    public String getAddtime() {
        return addtime;
    }
}
