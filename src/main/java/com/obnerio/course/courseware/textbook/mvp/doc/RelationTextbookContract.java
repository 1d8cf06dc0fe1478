/*
 * Declares the three roles of a textbook relation screen. The Model issues network requests that
 * return RxJava Observables of BaseResult wrappers. The View receives lists, refresh endings and
 * success or error callbacks. The Presenter is what the view calls to list, search and link
 * resources.
 */
package com.obnerio.course.courseware.textbook.mvp.doc;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.RelationItem;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;

import io.reactivex.Observable;

import java.util.List;

public interface RelationTextbookContract {

    interface Model extends IBaseModel {
        Observable<BaseResult<List<RelationItem>>> getRelationList(String PBL, int index, String userName);
        Observable<BaseResult<List<RelationSearchItem>>> getRelationSearchList(String PBL, String courseRfid, String content, int pageIndex, String userName);
        Observable<BaseResult<List<ResourceBean>>> addToRelation(String id, String source, String rfid, String courseId, String isbn, String title, String userId);
        Observable<BaseResult<String>> addToTextbookRelation(int id, String source, String articleId, String courseId, String ECode, String from, String chapterName, String userId);
    }

    interface View extends IBaseView {
        /**
         * totalCount is the server's count field, passed through as a string without parsing.
         */
        void showDocs(List<RelationItem> items, String totalCount);
        void finishRefresh();
        void getDataError();
        void showSearchData(List<RelationSearchItem> items, String totalCount);
        void relationError();
        void relationSuccess();
        /**
         * The batch link path uses this overload, with title holding the comma-joined titles of
         * the linked items.
         */
        void relationSuccess(List<ResourceBean> data, String title);
    }

    interface Presenter {
        void getRelationDocs(String PBL, int index);
        void getSearchData(String PBL, String content, String courseRfid, int pageIndex, boolean showLoading);
        /**
         * This overload links every checked search item in one request, while the one below links
         * a single resource.
         */
        void addToRelation(List<RelationSearchItem> items, String courseId, String rfid);
        void addToRelation(int id, String articleId, String source, String courseId, String ECode, String from, String chapterName);
    }
}
