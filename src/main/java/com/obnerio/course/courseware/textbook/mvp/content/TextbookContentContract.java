/*
 * Declares the contract for the online textbook content screen: the view receives catalogs,
 * article content, relation outcomes and a book version. The presenter exposes the user actions,
 * and the model returns RxJava observables of server replies. The presenter calls a model method,
 * maps its reply and turns it into calls on the matching view methods.
 */
package com.obnerio.course.courseware.textbook.mvp.content;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.util.List;

public interface TextbookContentContract {

    interface View extends IBaseView {
        void showCatalogs(List<DocCatalogBean> catalogBeans);

        void relationError();

        void relationSuccess();

        /**
         * Called after addToResRelation succeeds, with the resource list from the reply and the
         * resource name the caller passed in.
         */
        void relationSuccess(List<ResourceBean> resourceBeans, String resourceName);

        void showDocs(ArticleInfo articleInfo);

        void getDataError();

        void getBookVersionError();

        /**
         * The version may be an empty string when the reply has no entry for the requested ISBN.
         */
        void getBookVersionSuccess(String version);

        void finishRefresh();
    }

    interface Presenter {
        void loadContent(String articleId, String resourceName, String courseId, boolean isShowLoading);

        void getCatalog(String articleId);

        void addToRelation(int resourceType, String articleId, String articleName, String courseId, String eisbn, String catalogName, String docQues, String catalogId);

        void addToResRelation(String resourcId, String resourceName, String courseId, String articleName, String eisbn, String catalogName, String docQues);

        void getBookVersion(String mEisbn);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<List<ArticleInfo>>> getLiterature(String articleId, String resourceName, String userName);

        Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String articleId, String userName);

        Observable<BaseResult<String>> addToCourseRelation(int resourceType, String resourceName, String articleId, String courseId, String eisbn, String catalogName, String docQues, String catalogId, String userName);

        Observable<BaseResult<List<ResourceBean>>> addToRelation(String resourItemId, String resourceName, String articleName, String courseId, String eisbn, String catalogName, String docQues, String userName);

        /**
         * Unlike the other calls, this yields the raw response text, which the presenter parses
         * itself.
         */
        Observable<String> getBookVersion(String eisbn);
    }
}
