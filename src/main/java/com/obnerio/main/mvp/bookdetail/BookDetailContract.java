/*
 * Declares the three roles of the book detail screen: the presenter takes an ISBN, the model
 * returns one observable for book info and one for comments, and the view receives the merged
 * result, the end of a refresh, or an error.
 */
package com.obnerio.main.mvp.bookdetail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.main.bean.CommentResult;
import com.obnerio.main.bean.CommentsInfo;
import com.obnerio.main.bean.GoodDetailInfo;

import io.reactivex.Observable;

import java.util.List;

public interface BookDetailContract {
    interface Presenter {
        void loadData(String isbn);
    }

    interface View extends IBaseView {
        void showData(GoodDetailInfo goodDetailInfo, List<CommentsInfo> commentsInfoList);

        void finishRefresh();

        void getDataError();
    }

    interface Model extends IBaseModel {
        Observable<GoodDetailInfo> getBookData(String isbn);

        Observable<CommentResult> getCommentList(String isbn);
    }
}
