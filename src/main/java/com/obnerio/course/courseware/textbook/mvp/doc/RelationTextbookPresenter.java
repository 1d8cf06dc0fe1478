/*
 * Drives the textbook relation screen. Each public method reads the logged-in user's name and asks
 * the model for an Observable. It runs that Observable on the IO scheduler, delivers results on
 * the Android main thread and binds the chain through bindLifecycle before subscribing. A result
 * code of 1 counts as success, and for other codes a non-empty server message is shown. Network
 * errors with code 1005 show a timeout string, and all others show a generic request error.
 */
package com.obnerio.course.courseware.textbook.mvp.doc;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RelationTextbookPresenter extends BasePresenter<RelationTextbookContract.Model, RelationTextbookContract.View>
        implements RelationTextbookContract.Presenter{


    @Override
    protected RelationTextbookContract.Model createModule() {
        return new RelationTextbookModel();
    }

    /**
     * Loads one page of linked documents without a loading dialog. Both the error and the next
     * paths call finishRefresh, so the refresh state ends either way. Failures also call
     * getDataError.
     */
    @Override
    public void getRelationDocs(String PBL, int index) {
        try {
            getModule().getRelationList(PBL, index, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<RelationItem>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 gets its own timeout message, and any other ApiException
                            // falls back to the generic request error string.
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<RelationItem>> listBaseResult) {
                            super.onNext(listBaseResult);
                            // On result 1 the data list and count string go straight to the view.
                            // Any other code toasts the server message only when it is non-empty,
                            // then reports getDataError.
                            if(listBaseResult.getResult() == 1){
                                getView().showDocs(listBaseResult.getData(), listBaseResult.getCount());
                            }else {
                                if (!StringUtils.isEmpty(listBaseResult.getMessage())){
                                    getView().showToast(listBaseResult.getMessage());
                                }
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            // This catches failures while the chain is built, such as a null Observable returned
            // by the model after its JSON building threw. The error is printed and no view
            // callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as getRelationDocs, applied to search results. showLoading only
     * decides whether the dialog appears on subscribe. doFinally dismisses it when the stream
     * completes, errors or is disposed.
     */
    @Override
    public void getSearchData(String PBL, String content, String courseRfid, int pageIndex, boolean showLoading) {
        try {
            getModule().getRelationSearchList(PBL, courseRfid, content, pageIndex, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> {
                        if (showLoading){
                            showLoading();
                        }
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<RelationSearchItem>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<RelationSearchItem>> listBaseResult) {
                            super.onNext(listBaseResult);
                            if(listBaseResult.getResult() == 1){
                                getView().showSearchData(listBaseResult.getData(), listBaseResult.getCount());
                            }else {
                                if (!StringUtils.isEmpty(listBaseResult.getMessage())){
                                    getView().showToast(listBaseResult.getMessage());
                                }
                                getView().getDataError();
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Links a single resource. This overload takes articleId before source but hands source before
     * articleId to the model, which matches the model's parameter order.
     */
    @Override
    public void addToRelation(int id, String articleId, String source, String courseId, String ECode, String from, String chapterName) {
        try {
            getModule().addToTextbookRelation(id, source, articleId, courseId, ECode, from, chapterName, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    if(e.getCode() == 1005){
                        getView().showToast(R.string.get_online_resourse_timeout);
                    }else {
                        getView().showToast(R.string.request_error);
                    }
                    // Unlike the batch overload, a transport failure here reaches the view through
                    // relationError as well as the toast.
                    getView().relationError();
                }

                @Override
                public void onNext(BaseResult<String> listBaseResult) {
                    super.onNext(listBaseResult);
                    // The server message is toasted whatever the result code, before success or
                    // error is decided.
                    if (!StringUtils.isEmpty(listBaseResult.getMessage())){
                        getView().showToast(listBaseResult.getMessage());
                    }
                    if (listBaseResult.getResult() == 1){
                        // On success the dialog is dismissed before the view is told. doFinally
                        // dismisses it again when the stream ends.
                        dismissLoading();
                        getView().relationSuccess();
                    }else {
                        getView().relationError();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Links every search item that is checked and whose flag equals "0" in one request. The ids,
     * titles, ISBN codes and sources are each collected into their own comma-separated buffer.
     * Unchecked items, and items with any other flag, are skipped.
     */
    @Override
    public void addToRelation(List<RelationSearchItem> items, String courseId, String rfid) {
        try {
            StringBuffer idSB = new StringBuffer();
            StringBuffer articleTitleSB = new StringBuffer();
            StringBuffer articleISBNSB = new StringBuffer();
            StringBuffer mainTitleSB = new StringBuffer();
            for (RelationSearchItem item : items){
                if (item.isChechBox() && "0".equals(item.getFlag())){
                    idSB.append(item.getId());
                    idSB.append(",");
                    // An empty or null title is replaced by "" before Html.fromHtml. The rendered
                    // text, without markup tags, is what gets appended.
                    articleTitleSB.append(Html.fromHtml(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle()));
                    articleTitleSB.append(",");
                    // The ISBN code is appended without a check, so a null code appears in the
                    // list as the text "null".
                    articleISBNSB.append(item.getIsbnCode());
                    articleISBNSB.append(",");
                    mainTitleSB.append(item.getSource());
                    mainTitleSB.append(",");
                }
            }
            // When nothing qualifies, idSB is empty. The view gets the select prompt and no
            // request is made.
            if (StringUtils.isEmpty(idSB.toString())){
                getView().showToast(R.string.select_relation);
                return;
            }
            // Each buffer ends with one extra comma, which is cut here. For example, ids 12 and 34
            // build "12,34," and become "12,34".
            String id = idSB.substring(0, idSB.length() - 1);
            String source = articleTitleSB.substring(0, articleTitleSB.length() - 1);
            String isbn = articleISBNSB.substring(0, articleISBNSB.length() - 1);
            String mainTitle = null;
            if (mainTitleSB.length() > 0){
                mainTitle = mainTitleSB.substring(0, mainTitleSB.length() - 1);
            }
            // The joined titles go out as the model's source argument (ResourceName), and the
            // joined sources as its title argument (MainTitles).
            getModule().addToRelation(id, source, rfid, courseId, isbn, mainTitle, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((Disposable disposable) -> {
                        showLoading();
                    })
                    .doFinally(() -> {
                        dismissLoading();
                    })
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<ResourceBean>>>() {
                @Override
                public void onError(ApiException e) {
                    if(e.getCode() == 1005){
                        getView().showToast(R.string.get_online_resourse_timeout);
                    }else {
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<List<ResourceBean>> listBaseResult) {
                    super.onNext(listBaseResult);
                    if (!StringUtils.isEmpty(listBaseResult.getMessage())){
                        getView().showToast(listBaseResult.getMessage());
                    }
                    // Only result 1 reaches the view, which receives the returned ResourceBean
                    // list and the joined titles. Other codes end after the optional message
                    // toast.
                    if (listBaseResult.getResult() == 1){
                        dismissLoading();
                        getView().relationSuccess(listBaseResult.getData(), source);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }
}
