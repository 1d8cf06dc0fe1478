/*
 * Defines the three roles of the resource-linking screen: the Presenter takes the user's search
 * and selection input, asks the Model for Observables of BaseResult-wrapped lists, and reports
 * outcomes back through the View. Model methods take the user name explicitly while Presenter
 * methods do not, so the presenter must supply it itself.
 */
package com.obnerio.course.courseware.study.mvp.relresource;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface RelationResourceContract {
    interface View extends IBaseView{
        void showCatalogs(List<DocCatalogBean> catalogs);
        /**
         * allCount arrives as a string total, and searchType is echoed from the request that
         * produced this page of videos.
         */
        void showCourseVideos(List<AddCourseVideoBean> videos, String allCount,
                              String searchType);
        void relationSuccess(List<ResourceBean> data);
        void finishRefresh();
        void getDataError();
    }
    interface Model extends IBaseModel {
        Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String bookTitle, String searchTyp,
                                                   String userName);
        Observable<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(String query, String searchType,
                                                               String directoryId, String isbn,
                                                               int pageIndex, String userName);
        /**
         * Takes a ready-built array of resource entries; turning selected beans into that array is
         * the presenter's job.
         */
        Observable<BaseResult<List<ResourceBean>>> addToRelation(JSONArray jsonArray);
    }
    interface Presenter{
        void getCatalog(String bookId, String searchType);
        void getCourseVideoList(String query, String searchType, String directoryId,
                                String isbn, int pageIndex, boolean showLoading);
        void addToRelation(List<AddCourseVideoBean> selectedBeans, String learningPlanId,
                           String courseItemId);
    }
}
