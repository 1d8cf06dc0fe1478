/*
 * Describes one reply as a mutable holder with a getter and setter per field and no other logic.
 * Besides the reply's own text fields it carries a list of ResBean objects and a list of further
 * ReplyInfoBean objects, so replies can nest into a tree of any depth.
 */
package com.obnerio.course.activities.discuss.bean;

import java.util.List;

public class ReplyInfoBean {

    private String replyid;
    private String content;
    private String infoid;
    private String touser;
    private String adduser;
    private String addtime;
    private String readflag;
    private List<ResBean> reslist;
    /**
     * Self-referencing list: each child may hold its own replylist, so code walking the tree must
     * recurse and stop on null or empty lists.
     */
    private List<ReplyInfoBean> replylist;
    private String picinfo;

    /**
     * logofile is declared just below this accessor; Java allows the use before the declaration.
     */
    public String getLogofile() {
        return logofile;
    }

    public void setLogofile(String logofile) {
        this.logofile = logofile;
    }

    private String logofile;    //用户头像文件地址
    private String realname;    //用户真实姓名

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }


    /**
     * 是否需要回复通知
     */
    private String replyNotice;

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }

    public String getAdduser() {
        return adduser;
    }

    public void setAdduser(String adduser) {
        this.adduser = adduser;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getReadflag() {
        return readflag;
    }

    public void setReadflag(String readflag) {
        this.readflag = readflag;
    }

    public String getPicinfo() {
        return picinfo;
    }

    /**
     * The parameter is named pic, but it fills picinfo, the same field getPicinfo returns.
     */
    public void setPicinfo(String pic) {
        this.picinfo = pic;
    }

    public List<ResBean> getReslist() {
        return reslist;
    }

    public void setReslist(List<ResBean> reslist) {
        this.reslist = reslist;
    }

    public List<ReplyInfoBean> getReplylist() {
        return replylist;
    }

    public void setReplylist(List<ReplyInfoBean> replylist) {
        this.replylist = replylist;
    }

    public String getReplyNotice() {
        return replyNotice;
    }

    /**
     * replyNotice is a String, so its yes/no meaning is whatever text the setter received.
     */
    public void setReplyNotice(String replyNotice) {
        this.replyNotice = replyNotice;
    }
}
