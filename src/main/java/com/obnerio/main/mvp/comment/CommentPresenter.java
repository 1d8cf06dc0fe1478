/*
 * Drives the comment screen: loadData fetches one page of comments and commitComment posts a new
 * one, both through the model's callbacks. Each Disposable the model returns is registered with
 * the base presenter through add, but only when it is not null. After the server returns result 1
 * for a post, a comment is built locally from the submitted text, the current user and the
 * timestamp taken before sending, and handed to the view.
 */
package com.obnerio.main.mvp.comment;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.main.bean.CommentResult;
import com.obnerio.main.bean.CommentsInfo;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class CommentPresenter extends BasePresenter<CommentContract.Model, CommentContract.View> implements CommentContract.Presenter {
    @Override
    protected CommentContract.Model createModule() {
        return new CommentModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(String isbn, int pageIndex) {

        // falls back to the device id when nobody is logged in
        String userName = UserService.getInstance().getLoginUser() != null ? UserService.getInstance().getLoginUser().getUserName() : DeviceUtil.getDeviceId(getContext());

        Disposable disposable = getModule().getComments(isbn, userName, "N", pageIndex, new SimpleCallBack<CommentResult>() {
            @Override
            public void onError(ApiException e) {
                // A failed request toasts a generic error string and still calls finishRefresh, so
                // the view does not stay in its refreshing state.
                getView().showToast(R.string.request_error);
                getView().finishRefresh();
            }

            @Override
            public void onSuccess(CommentResult result) {

                // For any result other than 1 the view gets no data, only the server's message
                // when that message is non-empty; finishRefresh runs in both cases.
                if (result.getResult() == 1) {
                    getView().showData(result.getCommentsInfo());
                } else {
                    if (!StringUtils.isEmpty(result.getMessage()))
                        getView().showToast(result.getMessage());
                }
                getView().finishRefresh();
            }
        });

        if (disposable != null) {
            add(disposable);
        }

    }

    @Override
    public void commitComment(String isbn, final String goodId, final String content) {

        showLoading();
        // Requires a logged-in user, because unlike loadData this method has no fallback to the
        // device id.
        String username = UserService.getInstance().getLoginUser().getUserName();
        // addTime is final so that the success callback can reuse the exact timestamp sent to the
        // server when it builds the local comment.
        final String addTime = DateUtils.getFormatDate(System.currentTimeMillis(), null);

        Disposable disposable = getModule().commitComment(isbn, goodId, content,
                addTime, username,
                new SimpleCallBack<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        getView().showToast(R.string.request_error);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        if (result.getResult() == 1) {
                            CommentsInfo commentsInfo = new CommentsInfo();
                            commentsInfo.setContent(content);
                            commentsInfo.setCommentuser(UserService.getInstance().getLoginUser().getUserName());
                            commentsInfo.setCommentdate(addTime);
                            getView().commitCommentSuccess(commentsInfo);
                        }
                        // The server's message is toasted whether or not the post succeeded, as
                        // long as the message is non-empty.
                        if (!StringUtils.isEmpty(result.getMessage()))
                            getView().showToast(result.getMessage());

                        // This ends the loading state that showLoading started; the error path
                        // ends it as well.
                        dismissLoading();

                    }
                });


        if (disposable != null) {
            add(disposable);
        }
    }
}
