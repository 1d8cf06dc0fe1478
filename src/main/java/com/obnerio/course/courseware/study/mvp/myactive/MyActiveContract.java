/*
 * Declares the presenter, view and model roles for a screen that pages through a book list,
 * searches resources and links chosen resources to a course. The presenter takes requests from the
 * UI. The model turns them into Observable network calls that return BaseResult wrappers. The view
 * receives each outcome through its callbacks.
 */
package com.obnerio.course.courseware.study.mvp.myactive;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.obnerio.course.courseware.study.bean.RelationVideoBookBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface MyActiveContract {

    interface Presenter {
        void getBookList(int pageIndex);
        void getCourseVideoList(String query, String searchType, int pageIndex, boolean withLoading);
        void addToRelation(List<AddCourseVideoBean> checkedResList, String courseId, String courseGroupItem);
        void courseReleBatchResource(String courseId, String groupId, List<AddCourseVideoBean> checkedResList, String resourceType);
    }

    interface View extends IBaseView {
        void finishRefresh();

        void getDataError();

        /**
         * allCount is the String from BaseResult.getAllCount(), passed through unchanged.
         */
        void showBookData(List<RelationVideoBookBean> data, String allCount);

        /**
         * searchType is the value the search request was made with.
         */
        void showSearchData(List<AddCourseVideoBean> data, String allCount, String searchType);

        /**
         * relationSuccess follows addToRelation and carries the returned resources, while
         * relateSuccess follows courseReleBatchResource and carries nothing.
         */
        void relationSuccess(List<ResourceBean> data);

        void relateSuccess();

        void relateFailure();
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<List<RelationVideoBookBean>>> getBookList(int pageIndex, String userName);
        Observable<BaseResult<List<AddCourseVideoBean>>> getCourseVideoList(String query, String searchType, int pageIndex, String userName);
        Observable<BaseResult<List<ResourceBean>>> addToRelation(JSONArray resInfos);
        Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseId, String groupId, JSONArray jsonArray);
    }
}
