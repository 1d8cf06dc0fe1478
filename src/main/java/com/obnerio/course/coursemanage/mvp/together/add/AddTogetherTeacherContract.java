/*
 * Declares the view, model and presenter roles for listing branch teachers and adding one by name
 * to a course. The presenter supplies exclusions, a search name and a loading flag, and the model
 * turns these into Observable requests.
 */
package com.obnerio.course.coursemanage.mvp.together.add;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.BranchTeacher;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface AddTogetherTeacherContract {
    interface View extends IBaseView {
        void showData(ArrayList<BranchTeacher> data);

        void finishRefresh();

        void showDataError();

        void addTeacherSuccess();
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<BranchTeacher>>> getBranchTeachers(String excludeNames, String queryName, String userName,String courseID);

        Observable<BaseResult<String>> addCommonTeacher(String teacherName,String courseID,String userName);

    }

    interface Presenter {
        /**
         * isShowLoading decides only whether a loader appears for this fetch.
         */
        void getBranchTeachers(String excludeNames, String queryName, boolean isShowLoading,String courseID);

        void addCommonTeacher(String teacherName,String courseID);

    }
}
