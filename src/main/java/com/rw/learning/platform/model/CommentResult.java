/*
 * Extends BaseResult with a list of CommentsInfo entries, which is stored as given and returned by
 * the getter.
 */
package com.rw.learning.platform.model;

import com.rw.learning.network.mode.BaseResult;

import java.util.List;

public class CommentResult<T> extends BaseResult<T> {
    private List<CommentsInfo> commentsInfo;

    public List<CommentsInfo> getCommentsInfo() {
        return commentsInfo;
    }

    public void setCommentsInfo(List<CommentsInfo> commentsInfo) {
        this.commentsInfo = commentsInfo;
    }
}
