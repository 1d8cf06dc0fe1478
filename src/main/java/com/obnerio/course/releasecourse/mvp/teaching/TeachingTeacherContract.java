/*
 * Declares the contract for listing and deleting the teachers of one course. The model returns
 * RxJava observables of BaseResult, the presenter subscribes to them, and the view receives the
 * outcome.
 */
package com.obnerio.course.releasecourse.mvp.teaching;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.TogetherBuildTeacherBean;

import io.reactivex.Observable;

import java.util.List;

public interface TeachingTeacherContract {

    interface Model extends IBaseModel {
        Observable<BaseResult<List<TogetherBuildTeacherBean>>> getTeachingTeachers(String coursePrivId, String userName);
        Observable<BaseResult<String>> deleteTeachingTeacher(String coursePrivId, String teachers, String userName);
    }

    interface View extends IBaseView {

        void finishRefresh();

        /**
         * Receives the teacher list together with the teacher code that comes on the same result.
         */
        void showData(List<TogetherBuildTeacherBean> list, String teacherCode);

        /**
         * position is the index the presenter was given for the delete, passed back unchanged.
         */
        void deleteSuccess(int position);
    }

    interface Presenter {
        void loadData(String coursePrivId);
        void deleteTeacher(int position, String coursePrivId, String teachers);
    }

}
