/*
 * Declares the three roles of the add-courseware screen. The model builds the two server requests
 * and returns them as Observables. The presenter subscribes to them and drives the view. The view
 * shows a page of results, or the outcome of linking resources to a course.
 */
package com.obnerio.course.courseware.study.mvp.courseware;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.AddCoursewareBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *add_courseware契约类
 */

public interface AddCoursewareContract {
    interface Model extends IBaseModel{
        Observable<BaseResult<ArrayList<AddCoursewareBean>>> getTeacherCourseware(String query,int pageIndex,String userName);
        Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseId, String groupId, JSONArray resourceInfos);
    }
    interface View extends IBaseView{
        /**
         * count is the total the server reports for the list; the presenter passes 0 when the
         * server sends none.
         */
        void showData(ArrayList<AddCoursewareBean> list,int count);
        void showDataError();
        void finishRefresh();
        void relateSuccess();
        void relateFailure();
    }
    interface Presenter{
        void getTeacherCourseware(String query, int pageIndex,boolean isLoadingShow);
        void courseReleBatchResource(String courseId, String groupId, List<AddCoursewareBean> resourceInfos);
    }
}
