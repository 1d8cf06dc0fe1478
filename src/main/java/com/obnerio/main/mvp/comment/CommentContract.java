/*
 * Declares the comment screen's roles. The presenter loads a page of comments for an ISBN and
 * submits new comments. The model runs both requests, reports through callbacks and returns a
 * Disposable. The view shows a page, ends refreshing and receives a newly added comment.
 */
package com.obnerio.main.mvp.comment;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.elnelio.common.net.BaseResult;
import com.obnerio.main.bean.CommentResult;
import com.obnerio.main.bean.CommentsInfo;
import com.zhouyou.http.callback.SimpleCallBack;

import io.reactivex.disposables.Disposable;

import java.util.List;

public interface CommentContract {

    interface Presenter {
        void loadData(String isbn, int pageIndex);

        void commitComment(String isbn, String goodId,String content);
    }

    interface View extends IBaseView {
        void showData(List<CommentsInfo> commentsInfoList);

        void finishRefresh();

        void commitCommentSuccess(CommentsInfo commentsInfo);
    }

    interface Model extends IBaseModel {
        Disposable getComments(String isbn, String userName, String onlyMine, int pageIndex, SimpleCallBack<CommentResult> consumer);

        Disposable commitComment(String isbn, String goodId, String content, String addTime, String username, SimpleCallBack<BaseResult<String>> consumer);
    }
}
