/*
 * Declares the model, view and presenter roles of a screen that lists, searches and links related
 * resources to a course item. The presenter turns view requests into model Observables and reports
 * each outcome back through the view callbacks.
 */
package com.obnerio.course.courseware.relation.mvp.doc;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.RelationItem;
import com.obnerio.course.courseware.relation.bean.RelationSearchItem;

import io.reactivex.Observable;

import java.util.List;

public interface RelationDocContract {
    interface Model extends IBaseModel {
        /**
         * Each model method returns an Observable of a BaseResult wrapping the typed list that the
         * presenter unpacks.
         */
        Observable<BaseResult<List<RelationItem>>> getRelationList(int pageIndex,String userName);

        Observable<BaseResult<List<RelationSearchItem>>> getRelationSearchList(String courseItemId, String search,int pageIndex,String userName);

        Observable<BaseResult<List<RelationItem>>> getServiceBookRelationList(int pageIndex,String userName);

        Observable<BaseResult<List<RelationSearchItem>>> getServiceBookRelationSearchList(String courseItemId, String text,int pageIndex,String userName);

        Observable<BaseResult<List<ResourceBean>>> addToRelation(String resourceId,String resourceName, String courseItemId,String courseId,String isbns,String mainTitles,String creators,String userName);
    }

    interface View extends IBaseView {
        void finishRefresh();

        /**
         * count arrives as a String and is passed on unchanged from the result.
         */
        void showDocs(List<RelationItem> docs,String count);

        void showSearchData(List<RelationSearchItem> docs,String count);

        void getDataError();

        void relationSuccess(List<ResourceBean> data,String resourceName);
    }

    interface Presenter {
        /**
         * pmphForce chooses between the model's two list and search sources; true picks
         * getRelationList and getRelationSearchList.
         */
        void getRelationDocs(int pageIndex,boolean pmphForce);

        void getSearchData(String tag, String text,int pageIndex,boolean showLoading,boolean pmphForce);

        /**
         * Only items that are checked and flagged "0" are sent; with none, the view gets a toast
         * instead of a request.
         */
        void addToRelation(List<RelationSearchItem> donwLoadItems,String courseId, String courseItemId);
    }
}
