/*
 * Defines the contract for a screen that lists the students of a class along with pending
 * applications to join it. The Model returns RxJava Observables of BaseResult for fetching,
 * deleting and confirming. The Presenter drives those calls, and the View receives the results.
 */
package com.obnerio.course.releasecourse.mvp.student;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.StudentBean;

import io.reactivex.Observable;

import java.util.List;

public interface StudentContract {

    interface View extends IBaseView {

        /**
         * studentSize counts only the regular students in data, not the header or applicant
         * entries that are also in the list.
         */
        void showData(List<StudentBean> data,int studentSize);

        /**
         * Receives back the position that was passed to Presenter.deleteStudent.
         */
        void deleteSuccess(int position);

        void applyStudentSuccess();

        void finishRefresh();
    }

    interface Model extends IBaseModel {

        Observable<BaseResult<List<StudentBean>>> getStudents(String ClassID,String userName);

        Observable<BaseResult<String>> deleteStudent(String ClassID, String StudentNames,String userName);

        Observable<BaseResult<List<StudentBean>>> getApplyStudents(String ClassID);

        Observable<BaseResult<String>> applyStudent(String ApplyID, String Operation,String CourseID,String userName);
    }

    public interface Presenter {
        void loadData(String classId);

        void deleteStudent(int position, String classId, String studentName);

        void applyStudent(String courseId,String applyId,String operation);
    }
}
