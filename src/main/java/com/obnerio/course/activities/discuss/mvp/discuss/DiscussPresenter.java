/*
 * Loads one page of discussion posts for a course and hands the result to the view. It picks the
 * poster or replier filter from mode and asks the model for the request. The request runs on the
 * io scheduler, its results are delivered on the main thread, and the subscription is tied to the
 * view's lifecycle through bindLifecycle. Success, result errors, API errors and exceptions while
 * building the chain all end with finishRefresh.
 */
package com.obnerio.course.activities.discuss.mvp.discuss;

import com.elnelio.common.base.mvp.BasePresenter;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DiscussPresenter extends BasePresenter<DiscussContract.Model, DiscussContract.View>implements DiscussContract.Presenter  {
    @Override
    protected DiscussContract.Model createModule() {
        return new DiscussModel();
    }

    /**
     * Nothing is prepared on start; posts load only through getPostList.
     */
    @Override
    public void start() {

    }

    @Override
    public void getPostList(String courseId, int mode, int pageIndex, boolean isLoading) {
        try {
            // Both filters start as null, so any mode other than 1 or 2 sends neither filter to
            // the model.
            String currentUserCircle = null;
            String replyCircle = null;
            //mode 1 按发帖人筛选，mode 2 按回复人筛选，其他不筛选
            if (mode == 1) {
                currentUserCircle  = UserService.getInstance().getLoginUser().getUserName();
            } else if (mode == 2) {
                replyCircle = UserService.getInstance().getLoginUser().getUserName();
            }
            ((DiscussContract.Model) getModule())
                    .postList(courseId ,
                            currentUserCircle ,
                            replyCircle ,
                            pageIndex,
                            UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // The loading dialog appears only when the caller asks for it.
                        if(isLoading){
                            showLoading();
                        }
                    })
                    .doFinally(()->{
                        // doFinally dismisses the dialog on completion, error or disposal, even
                        // when it was never shown.
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<PostListBean>() {
                        @Override
                        public void onError(ApiException e) {
                            // API error code 1005 shows the timeout message, and every other code
                            // shows the generic request error.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getDataError();
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(PostListBean data) {
                            super.onNext(data);
                            // Only result 1 counts as success. The posts are passed on with the
                            // original mode, so the view can tell which filter produced them. Any
                            // other result is reported as a data error.
                            if (data.getResult() == 1) {
                                    getView().showPostData(data.getData(),mode);
                            }else {
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            // Any exception while building the chain, including a null Observable from the model,
            // is reported to the view the same way as a failed request.
            e.printStackTrace();
            getView().getDataError();
            getView().finishRefresh();
        }
    }
}
