/*
 * Declares the course-detail MVP contract: the model fetches one course by id and user name, the
 * presenter asks only for the id, and the view receives either the course or an error signal.
 */
package com.obnerio.course.coursemanage.mvp.coursedetail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.createcourse.bean.CourseInfo;

import io.reactivex.Observable;

public interface CourseDetailContract {

    interface Model extends IBaseModel {

        Observable<BaseResult<CourseInfo>> getCourseInfo(String courseId,String userName);


    }

    interface View extends IBaseView {

        void showCourseInfo(CourseInfo courseInfo);
        void showCourseInfoError();
    }

    interface Presenter {

        void getCourseInfo(String courseId);
    }

}
