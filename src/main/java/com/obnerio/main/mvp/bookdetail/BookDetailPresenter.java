/*
 * Loads a book's detail and its first comments in parallel and shows them together. loadData zips
 * the model's two observables, so the combiner runs only once both have emitted, and it attaches
 * the comment list to the detail bean when the comment call returns result 1. The work is
 * subscribed on the io scheduler and delivered on the Android main thread. The success consumer
 * then picks the view's data path or error path from the detail result, and the throwable consumer
 * handles request or parse failures.
 */
package com.obnerio.main.mvp.bookdetail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.main.bean.CommentResult;
import com.obnerio.main.bean.CommentsInfo;
import com.obnerio.main.bean.GoodDetailInfo;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BookDetailPresenter extends BasePresenter<BookDetailContract.Model, BookDetailContract.View> implements BookDetailContract.Presenter {


    @Override
    protected BookDetailContract.Model createModule() {
        return new BookDetailModel();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadData(String isbn) {
        // zip pairs the first emission of each source, and if either source errors, the throwable
        // consumer below receives the error and the combiner never runs.
        Observable.zip(getModule().getBookData(isbn), getModule().getCommentList(isbn), new BiFunction<GoodDetailInfo, CommentResult, GoodDetailInfo>() {
            @Override
            public GoodDetailInfo apply(GoodDetailInfo goodDetailInfo, CommentResult commentResult) throws Exception {
                // When the comment call returns anything other than 1, the detail bean's comment
                // list is left as it was.
                if (commentResult.getResult() == 1) {
                    // an empty entry is always appended after the comments
                    List<CommentsInfo> commentsInfos = new ArrayList<>();
                    // For example, two comments from the server give a three-element list, while a
                    // null or empty list gives a list that holds only the blank entry.
                    if (null == commentResult.getCommentsInfo() || commentResult.getCommentsInfo().size() == 0) {
                        commentsInfos.add(new CommentsInfo());
                    } else {
                        commentsInfos.clear();
                        commentsInfos.addAll(commentResult.getCommentsInfo());
                        commentsInfos.add(new CommentsInfo());
                    }
                    goodDetailInfo.setCommentsInfoList(commentsInfos);
                }

                return goodDetailInfo;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GoodDetailInfo>() {
                    @Override
                    public void accept(GoodDetailInfo goodDetailInfo) throws Exception {
                        // Only a result of exactly 0 counts as failure and has its message
                        // toasted; every other value, not just 1, takes the success path.
                        if (goodDetailInfo.getResult() == 0) {
                            getView().showToast(goodDetailInfo.getMessage());
                            getView().getDataError();
                        }else{
                            getView().showData(goodDetailInfo, goodDetailInfo.getCommentsInfoList());
                            getView().finishRefresh();
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an ApiException gets its message toasted; any other throwable goes
                        // straight to getDataError with no toast.
                        if (throwable instanceof ApiException) {
                            ApiException e = (ApiException) throwable;
                            getView().showToast(e.getMessage());
                        }
                        getView().getDataError();
                    }

                });
    }


}
