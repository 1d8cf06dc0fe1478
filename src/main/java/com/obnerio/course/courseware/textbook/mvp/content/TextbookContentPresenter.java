/*
 * Drives the textbook content screen: each public method asks the model for one request, runs it
 * on the io scheduler, moves results to the main thread and turns them into view callbacks and
 * toasts. Every chain shows a loading indicator on subscribe (loadContent only when asked), hides
 * it in doFinally and is tied to the view lifecycle through bindLifecycle. loadContent adds an
 * io-thread step that turns the first returned article into rendered content, copying bundled
 * assets into a per-book folder under the user's temp path. Model replies count as successful only
 * when their result code is 1; the version reply is checked for an OK status instead.
 */
package com.obnerio.course.courseware.textbook.mvp.content;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnelio.BaseApplication;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ReaderUtil;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class TextbookContentPresenter extends BasePresenter<TextbookContentContract.Model, TextbookContentContract.View> implements TextbookContentContract.Presenter{

    @Override
    protected TextbookContentContract.Model createModule() {
        return new TextbookContentModel();
    }

    @Override
    public void start() {

    }

    /**
     * Tells whether file resolves to a location strictly under baseDir. Both paths are made
     * canonical, so ".." segments and symlinks are resolved first, and a separator is appended to
     * the base so that a sibling with the same prefix does not match. Example: base /data/tmp with
     * target /data/tmp/12/jr_source1 gives true, while /data/tmpx/a or /data/tmp/../x gives false.
     * A null baseDir is treated as the empty path, which File resolves against the working
     * directory.
     */
    private static boolean isInsideDir(String baseDir, File file) throws IOException {
        String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public void getCatalog(String isbn) {
        try {
            getModule().getCatalog(isbn, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<DocCatalogBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Code 1005 gets the timeout toast, and every other error gets the
                            // generic request-error toast; the same split is used in each onError
                            // below.
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            dismissLoading();
                            getView().getDataError();
                        }

                        @Override
                        public void onNext(BaseResult<List<DocCatalogBean>> result) {
                            super.onNext(result);
                            if(result.getResult() == 1){
                                getView().showCatalogs(result.getData());
                            }else {
                                if(!StringUtils.isEmpty(result.getMessage())){
                                    getView().showToast(result.getMessage());
                                }
                                dismissLoading();
                                getView().getDataError();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getBookVersion(String mEisbn) {
        try {
            getModule().getBookVersion(mEisbn)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().getBookVersionError();
                        }

                        @Override
                        public void onNext(String json) {
                            super.onNext(json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                if("OK".equals(jsonObject.getString("_ZVING_STATUS"))){
                                    String resObj = jsonObject.getString("_ZVING_RESULT");
                                    JSONObject jsonObject2 = new JSONObject(resObj);
                                    String eisbn = "";
                                    // A missing key is not an error: for result {"9787":"2"} and
                                    // mEisbn 9787 the view gets "2", and for any other ISBN it
                                    // gets an empty string.
                                    if(jsonObject2.has(mEisbn)){
                                        eisbn = jsonObject2.getString(mEisbn);
                                    }
                                    getView().getBookVersionSuccess(eisbn);
                                }else {
                                    getView().showToast(R.string.get_online_resourse_error);
                                    getView().getBookVersionError();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                getView().getBookVersionError();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadContent(String articleId, String resourceName, String courseId, boolean isShowLoading) {
        try {
            getModule().getLiterature(articleId, resourceName, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap((Function<BaseResult<List<ArticleInfo>>, Observable<BaseResult<ArticleInfo>>>) result -> {
                        // The list reply is narrowed to a single-article result that carries over
                        // the code and message; its data stays null when the list is null or
                        // empty.
                        BaseResult<ArticleInfo> articleInfoBaseResult = new BaseResult<>();
                        articleInfoBaseResult.setResult(result.getResult());
                        articleInfoBaseResult.setMessage(result.getMessage());

                        if(result.getData() != null && result.getData().size() > 0){
                            String template;
                            // try-with-resources closes the asset stream even when reading it
                            // throws.
                            try (InputStream in = getContext().getAssets().open("textbook/online_textbook_template.htm")) {
                                template = FileUtils.inputStream2String(in);
                            }
                            ArticleInfo articleInfo = result.getData().get(0);
                            //拷贝资源文件
                            String tempPath = UserService.getInstance().getOnlineTempPath();
                            // The per-book folder is built from the book id the server returned,
                            // so it is checked against the temp path before any file is created. A
                            // failing check throws IOException, which ends the chain with an error
                            // instead of reaching onNext.
                            String picDir = tempPath + articleInfo.getBookid() + File.separator + "jr_source1";
                            File file = new File(picDir);
                            if(!isInsideDir(tempPath, file)){
                                throw new IOException("Invalid book id: " + articleInfo.getBookid());
                            }
                            // Bundled assets are copied only when the folder does not exist yet,
                            // so later loads of the same book reuse the earlier copy.
                            if(!file.exists()){
                                file.mkdirs();
                                FileUtils.copyFilesFromAssets(BaseApplication.getApplication(), "jr_source1", picDir);
                            }
                            // The placeholder is filled with the raw article text before
                            // parseContent runs, and parseContent receives this filled template.
                            template = template.replace("{{ article_content }}", articleInfo.getContenttext());
                            SharedPreferences preference = getContext().getSharedPreferences("ElneLio", Context.MODE_PRIVATE);
                            // Font size comes from the textFont preference, or 4 when it was never
                            // saved.
                            int fontSize = preference.getInt("textFont", 4);

                            // The parsed output replaces the article's content text, so showDocs
                            // receives the parseContent result in place of the raw text.
                            articleInfo.setContenttext(ReaderUtil.parseContent(articleInfo.getBookid(), articleInfo.getContenttext(), "1", true, courseId, "TextBook", template,
                                    fontSize));
                            articleInfoBaseResult.setData(articleInfo);
                        }
                        // Observable.just emits the wrapper even when data is empty, so the
                        // subscriber still sees the server code and message.
                        return Observable.just(articleInfoBaseResult);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        if(isShowLoading) {
                            showLoading();
                        }
                    })
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ArticleInfo>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<ArticleInfo> result) {
                            super.onNext(result);
                            // Result 1 with null data, as after an empty list, shows nothing but
                            // still finishes the refresh.
                            if(result.getResult() == 1){
                                if(result.getData() != null){
                                    getView().showDocs(result.getData());
                                }
                            }else {
                                if(!StringUtils.isEmpty(result.getMessage())){
                                    getView().showToast(result.getMessage());
                                    getView().getDataError();
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addToResRelation(String resourcId, String resourceName, String courseId, String articleId, String eisbn, String catalogName, String docQues) {
        try {
            getModule().addToRelation(resourcId, resourceName, articleId, courseId, eisbn, catalogName, docQues,
                                UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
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
                        public void onNext(BaseResult<List<ResourceBean>> result) {
                            super.onNext(result);
                            // The server message is toasted on success and failure alike, and only
                            // result 1 reaches the view, with the returned resources and the
                            // resourceName passed in. Neither a failed result nor onError calls
                            // back the view beyond the toast.
                            if(!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }

                            if(result.getResult() == 1){
                                getView().relationSuccess(result.getData(), resourceName);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void addToRelation(int resourceType, String articleId, String resourceName, String courseId, String eisbn, String mainTitle, String creator, String groupId) {
        try {
            getModule().addToCourseRelation(resourceType, resourceName, articleId, courseId, eisbn, mainTitle, creator, groupId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if(e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().relationError();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if(!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }

                            // Unlike addToResRelation, both a failed result and onError end in
                            // relationError, so the view gets a callback for either outcome.
                            if(result.getResult() == 1){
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
}
