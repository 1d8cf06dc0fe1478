/*
 * Declares the three roles of a screen that loads a book's catalog and its media resources by ISBN
 * and links chosen resources to a course. Model issues the network calls and returns Observables
 * of BaseResult. Presenter takes view-level arguments, and its implementation supplies the
 * logged-in user name. View receives catalogs, paged resource lists with a count string, and
 * success or failure signals.
 */
package com.obnerio.course.courseware.study.mvp.coursevideo;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface AddCourseVideoContract {
    interface Model extends IBaseModel{
        Observable<BaseResult<List<DocCatalogBean>>> getCatalog(String isbn,String searchType,String userName);
        Observable<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(String searchKey,String searchType,String directoryID,String isbn,int pageIndex,String userName);
        /**
         * array holds one JSON object per resource to link; the presenter builds it from the
         * selected beans.
         */
        Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseID, String groupID, JSONArray array);
    }
    interface View extends IBaseView{
        void showCourseVideos(List<AddCourseVideoBean>videoBeans,String allCount);
        void showCatalogs(List<DocCatalogBean>catalogBeans);
        void getDataError();
        void finishRefresh();
        void relateSuccess();
        void relateFailure();
    }
    interface Presenter{
        void getCatalog(String isbn,String searchType);
        /**
         * loading only decides whether the loading indicator is shown while this page is fetched.
         */
        void getCourseVideoList(String searchKey,String searchType,String directoryID,String isbn,int pageIndex,boolean loading);
        void courseReleBatchResource(String courseID, String groupID, List<AddCourseVideoBean> list,String searchType);
    }
}
