/*
 * Declares the model, view and presenter roles for adding a teacher to a course. The presenter
 * asks the model for a filtered teacher list or an add request, both returned as observables of
 * BaseResult, and reports the outcome back through the view callbacks.
 */
package com.obnerio.course.releasecourse.mvp.addteacher;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.BranchTeacher;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface AddTeacherContract {

    interface Model extends IBaseModel {

        Observable<BaseResult<ArrayList<BranchTeacher>>> getBranchTeachers(
                String excludeNames, String searchName, String userName, String courseId);

        Observable<BaseResult<String>> addCommonTeacher(String teacherName, String coursePrivId, String userName);
    }

    interface View extends IBaseView {

        void showData(ArrayList<BranchTeacher> teachers);

        void showDataError();

        void finishRefresh();

        void addTeacherSuccess();
    }

    interface Presenter {

        /**
         * Unlike the model's version, this takes no user name but adds a showLoading flag; the
         * implementing presenter fills in the logged-in user itself.
         */
        void getBranchTeachers(String excludeNames, String searchName, boolean showLoading, String courseId);

        void addCommonTeacher(String teacherName, String coursePrivId);
    }
}
