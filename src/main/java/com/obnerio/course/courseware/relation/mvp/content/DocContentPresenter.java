/*
 * Drives the document screen's three requests. Each public method looks up the logged-in user's
 * name and asks the model for an Observable. It runs that Observable on the IO scheduler, delivers
 * results on the Android main thread, shows the loading indicator on subscribe and dismisses it in
 * doFinally, with the subscription passed through bindLifecycle. A BaseResult with result 1 counts
 * as success and its data goes to a View callback; other results and ApiExceptions become toasts,
 * with error code 1005 getting the timeout message. Exceptions thrown while building the chain are
 * only printed, so the view then gets no callback.
 */
package com.obnerio.course.courseware.relation.mvp.content;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DocContentPresenter extends BasePresenter<DocContentContract.Model, DocContentContract.View> implements DocContentContract.Presenter {

    /**
     * Nothing is requested on start; loading begins only when the view calls one of the three
     * request methods.
     */
    @Override
    public void start() {
    }

    @Override
    protected DocContentContract.Model createModule() {
        return new DocContentModel();
    }

    @Override
    public void getCatalog(String ISBN) {
        try {
            getModule().getCatalog(ISBN, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<DocCatalogBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 gets the timeout string and every other ApiException gets
                            // the generic request error; both paths then call getDataError, the
                            // only failure signal the catalog view receives.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            dismissLoading();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<DocCatalogBean>> resultBaseResult) {
                            super.onNext(resultBaseResult);
                            // Data is passed through without a null or empty check, so
                            // showCatalogs gets whatever list the server returned.
                            if (resultBaseResult.getResult() == 1) {
                                getView().showCatalogs(resultBaseResult.getData());
                            } else {
                                // A failed result with an empty message shows no toast but still
                                // reports getDataError.
                                if (!StringUtils.isEmpty(resultBaseResult.getMessage())) {
                                    getView().showToast(resultBaseResult.getMessage());
                                }
                                dismissLoading();
                                getView().getDataError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadContent(String articleId, String courseItemId, boolean isLoading) {
        try {
            getModule().getLiterature(articleId, courseItemId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if (isLoading) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<ArticleInfo>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // finishRefresh runs on both the error and the normal delivery path,
                            // so the view's refresh state ends whichever callback fires.
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<ArticleInfo>> resultBaseResult) {
                            super.onNext(resultBaseResult);
                            if (resultBaseResult.getResult() == 1) {
                                // Only the first ArticleInfo is shown; a null or empty list shows
                                // nothing, e.g. result 1 with data [] just ends the refresh.
                                if (resultBaseResult.getData() != null && resultBaseResult.getData().size() > 0) {
                                    getView().showDocs(resultBaseResult.getData().get(0));
                                }
                            } else if (!StringUtils.isEmpty(resultBaseResult.getMessage())) {
                                getView().showToast(resultBaseResult.getMessage());
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addToRelation(String resourceId, String resourceName, String courseId, String courseItemId,
                              String isbns, String mainTitles, String creators) {
        try {
            // courseId and courseItemId arrive in that order here but are passed to the model as
            // courseItemId, courseId, matching its signature.
            getModule().addToRelation(resourceId, resourceName, courseItemId, courseId, isbns,
                    mainTitles, creators, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<ResourceBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Failure only shows a toast; no View method is called.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<List<ResourceBean>> resultBaseResult) {
                            super.onNext(resultBaseResult);
                            // The server message is toasted for success and failure alike, before
                            // relationSuccess runs.
                            if (!StringUtils.isEmpty(resultBaseResult.getMessage())) {
                                getView().showToast(resultBaseResult.getMessage());
                            }
                            if (resultBaseResult.getResult() == 1) {
                                // resourceName comes from this call's argument, not from the
                                // response, so the view receives the name it asked to link.
                                getView().relationSuccess(resultBaseResult.getData(), resourceName);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
