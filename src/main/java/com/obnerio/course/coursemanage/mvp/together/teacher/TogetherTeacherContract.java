/*
 * Declares the three roles for a screen that lists the teachers attached to a course and deletes
 * one of them. The view receives the loaded list, the end of a refresh and the row of a deletion.
 * The presenter takes the course id, while the model also needs the user name and returns
 * Observables of BaseResult.
 */
package com.obnerio.course.coursemanage.mvp.together.teacher;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;

import io.reactivex.Observable;

import java.util.List;

public interface TogetherTeacherContract {
    interface View extends IBaseView {
        void showData(List<TogetherBuildTeacherBean> data);
        void finishRefresh();
        /**
         * The position is the one the view passed to deleteTeacher, handed back unchanged so the
         * view can drop that row.
         */
        void deleteSuccess(int position);
    }

    interface Presenter {
        void loadData(String courseId);
        void deleteTeacher(int position,String courseId,String teacherName);
    }

    interface Model extends IBaseModel {

        /**
         * The user name is not supplied by the view; the presenter fills it in from the logged-in
         * user.
         */
        Observable<BaseResult<List<TogetherBuildTeacherBean>>> getTeachingTeachers(String courseId, String userName);
        Observable<BaseResult<String>> deleteTeachingTeacher(String courseId, String teacherName, String userName);
    }
}
