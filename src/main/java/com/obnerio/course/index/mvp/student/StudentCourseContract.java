/*
 * Declares the roles for the logged-in user's paged course list. The presenter feeds model results
 * into showData or showDataError, then finishRefresh.
 */
package com.obnerio.course.index.mvp.student;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface StudentCourseContract {
    interface View extends IBaseView{
        void showData(ArrayList<CourseBean> dataList, int count);
        void showDataError();
        void finishRefresh();
    }

    interface Presenter{
        /**
         * The presenter uses getDataType as the page index.
         */
        void loadData(int getDataType, String search);
    }
    interface Model extends IBaseModel{
        Observable<BaseResult<ArrayList<CourseBean>>> getCourseList(String userName, int pageIndex, String search);
    }
}
