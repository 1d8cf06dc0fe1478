/*
 * Drives the relation screen: it picks one of two server sources by the pmphForce flag, runs paged
 * list or search requests on an IO thread and handles the replies on the main thread. A reply with
 * result 1 counts as success; any other result, or a transport error, leads to a toast and
 * getDataError, and list loads end with finishRefresh. addToRelation turns the checked, flag-"0"
 * items into comma-joined fields and posts them in one request. The logged-in user's name from
 * UserService is attached to every request.
 */
package com.obnerio.course.courseware.relation.mvp.doc;

import android.text.Html;
import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.RelationItem;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RelationDocPresenter extends BasePresenter<RelationDocContract.Model, RelationDocContract.View> implements RelationDocContract.Presenter {
    /**
     * Supplies the model that getModule() returns to the methods below.
     */
    @Override
    protected RelationDocContract.Model createModule() {
        return new RelationDocModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getRelationDocs(int pageIndex,boolean pmphForce) {
        try {
            Observable<BaseResult<List<RelationItem>>> ob;
            // true uses the literatureList source and false the bookLiteratureList source; both
            // share the RelationItem reply type, so one subscriber serves either.
            if (pmphForce) {
                ob = getModule().getRelationList(pageIndex, UserService.getInstance().getLoginUser().getUserName());
            } else {
                ob = getModule().getServiceBookRelationList(pageIndex, UserService.getInstance().getLoginUser().getUserName());
            }
            // The request runs on the IO scheduler and the callbacks on the Android main thread,
            // so the view methods below can update the UI directly.
            ob.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<RelationItem>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own toast string; every other error code
                            // falls back to the generic request_error message.
                            if (e.getCode() == 1005) {
                                //连接服务器超时
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            // On the error path the refresh indicator stops before getDataError;
                            // on the success path it stops after the data is shown.
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<RelationItem>> courseResult) {
                            super.onNext(courseResult);
                            int result = courseResult.getResult();
                            // Only result 1 counts as success; 0 and any other value share the
                            // failure branch, which shows the server message only when it is
                            // non-empty.
                            switch (result) {
                                case 1:
                                    getView().showDocs(courseResult.getData(), courseResult.getCount());
                                    break;
                                case 0:
                                default:
                                    if (!StringUtils.isEmpty(courseResult.getMessage())) {
                                        getView().showToast(courseResult.getMessage());
                                    }
                                    getView().getDataError();
                                    break;
                            }
                            // Runs for every reply whatever its result, so the refresh ends on
                            // success and failure alike.
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getRelationDocs but for a search, with an optional loading dialog; pmphForce
     * picks searchLiterature or searchBookLiterature.
     */
    @Override
    public void getSearchData(String tag, String text,int pageIndex,boolean showLoading,boolean pmphForce) {
        try {
            Observable<BaseResult<List<RelationSearchItem>>> ob;
            if (pmphForce) {
                ob = getModule().getRelationSearchList(text, tag, pageIndex, UserService.getInstance().getLoginUser().getUserName());
            } else {
                ob = getModule().getServiceBookRelationSearchList(text, tag, pageIndex, UserService.getInstance().getLoginUser().getUserName());
            }

            ob.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // showLoading controls only whether the dialog appears on subscription;
                        // the dismissal in doFinally runs on every completion, error or disposal.
                        if (showLoading) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<RelationSearchItem>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                //连接服务器超时
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<RelationSearchItem>> courseResult) {
                            super.onNext(courseResult);
                            int result = courseResult.getResult();
                            switch (result) {
                                case 1:
                                    getView().showSearchData(courseResult.getData(), courseResult.getCount());
                                    break;
                                case 0:
                                default:
                                    if (!StringUtils.isEmpty(courseResult.getMessage())) {
                                        getView().showToast(courseResult.getMessage());
                                    }
                                    getView().getDataError();
                                    break;
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the qualifying items into parallel comma-joined strings, sends them in a single add
     * request, and reports success to the view together with the joined names.
     */
    @Override
    public void addToRelation(List<RelationSearchItem> data,String courseId, String courseItemId) {
        try {
            StringBuffer resourceIdStr = new StringBuffer();
            StringBuffer resourceNameStr = new StringBuffer();
            StringBuffer isbnStr = new StringBuffer();
            StringBuffer mainTitleStr = new StringBuffer();

            // Only items whose check box is ticked and whose flag equals "0" are sent; other items
            // are skipped even when ticked.
            for (RelationSearchItem item : data) {
                if (item.isChechBox() && "0".equals(item.getFlag())) {
                    resourceIdStr.append(item.getId());
                    resourceIdStr.append(",");

                    // Html.fromHtml turns a title with markup into display text before joining; a
                    // null or empty title adds an empty entry, so positions stay aligned with the
                    // ids.
                    resourceNameStr.append(Html.fromHtml(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())).append(",");

                    isbnStr.append(item.getIsbnCode());
                    isbnStr.append(",");

                    mainTitleStr.append(Html.fromHtml(StringUtils.isEmpty(item.getSource())?"":item.getSource()));
                    mainTitleStr.append(",");
                }
            }

            // With no qualifying item, nothing is sent and the user is asked to make a selection
            // instead.
            if (StringUtils.isEmpty(resourceIdStr.toString())) {
                getView().showToast(R.string.select_relation);
                return;
            }

            // Each buffer ends with a trailing comma, so dropping the last character yields the
            // joined list; for example, ids "12,34," become "12,34".
            String ids = resourceIdStr.substring(0, resourceIdStr.length() - 1);
            String resourceName = resourceNameStr.substring(0, resourceNameStr.length() - 1);
            String isbns = isbnStr.substring(0, isbnStr.length() - 1);
            String mainTitles = mainTitleStr.length()>0?mainTitleStr.substring(0, mainTitleStr.length() - 1):null;
            // Creators is sent as null; resourceName is captured for the success callback, and the
            // loading dialog here is shown on every subscription.
            getModule().addToRelation(ids, resourceName, courseItemId, courseId, isbns,mainTitles, null, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<ResourceBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // The add flow has no refresh or getDataError step on error; only the
                            // toast is shown.
                            if (e.getCode() == 1005) {
                                //连接服务器超时
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<List<ResourceBean>> courseResult) {
                            super.onNext(courseResult);
                            // The server message is toasted before the result is checked, so it
                            // appears on success and failure alike.
                            if (!StringUtils.isEmpty(courseResult.getMessage())) {
                                getView().showToast(courseResult.getMessage());
                            }
                            int result = courseResult.getResult();
                            switch (result) {
                                case 1:
                                    // The dialog is dismissed before relationSuccess runs, and
                                    // doFinally dismisses it again when the stream ends.
                                    dismissLoading();
                                    // resourceName is the comma-joined, markup-stripped title list
                                    // built above, which lets the view name what was linked.
                                    getView().relationSuccess(courseResult.getData(),resourceName);
                                    break;
                                // Any result other than 1 does nothing beyond the message toast;
                                // unlike the list loads, no error callback reaches the view.
                                case 0:
                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
