/*
 * Declares the three-way contract for loading a document's content and catalog and linking a
 * resource to a course item: the Presenter takes requests from the screen, adds the logged-in
 * user's name, asks the Model for an Observable of a BaseResult-wrapped list, and reports back
 * through the View callbacks.
 */
package com.obnerio.course.courseware.relation.mvp.content;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.util.List;

public interface DocContentContract {
    interface Model extends IBaseModel {
        Observable<BaseResult<List<ArticleInfo>>> getLiterature(String articleId, String courseItemId, String userName);
        Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String ISBN, String userName);
        /**
         * Takes courseItemId before courseId, the reverse of Presenter.addToRelation, so the two
         * adjacent String arguments must be passed by position with care.
         */
        Observable<BaseResult<List<ResourceBean>>> addToRelation(String resourceId, String resourceName, String courseItemId,
                        String courseId, String isbns, String mainTitles, String creators, String userName);

    }

    interface View extends IBaseView {
        void showDocs(ArticleInfo articleInfo);
        void finishRefresh();
        void showCatalogs(List<DocCatalogBean> catalogBeanList);
        void getDataError();
        void relationSuccess(List<ResourceBean> beanList, String resourceName);
    }

    /**
     * Presenter methods take no user name; the implementation looks it up itself before calling
     * the Model.
     */
    interface Presenter {
        void getCatalog(String ISBN);
        void loadContent(String articleId, String courseItemId, boolean isLoading);
        void addToRelation(String resourceId, String resourceName, String courseId, String courseItemId,
                            String isbns, String mainTitles, String creators);
    }
}
