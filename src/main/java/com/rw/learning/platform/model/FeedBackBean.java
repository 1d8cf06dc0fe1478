/*
 * Feedback entry whose replyList nests entries of the same type, forming a tree of replies.
 */
package com.rw.learning.platform.model;

import java.util.List;

public class FeedBackBean {
    public String userName;//用户姓名
    public String content;//反馈内容
    public String time;//时间
    public int replyCount;
    public List<FeedBackBean> replyList;
}
