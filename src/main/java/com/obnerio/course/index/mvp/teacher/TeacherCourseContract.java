/*
 * Declares the roles for a teacher's paged course list and for copying a course. The presenter
 * turns a Bitmap into text before calling the model. It reports a finished copy through
 * createCourseSuccess and list results through showData or showDataError.
 */
package com.obnerio.course.index.mvp.teacher;

import android.graphics.Bitmap;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface TeacherCourseContract {
    interface View extends IBaseView{
        void showData(ArrayList<CourseBean> dataList, int count);
        void showDataError();
        void finishRefresh();
        void createCourseSuccess();
        void logout();
    }

    interface Presenter{
        void loadData(int getDataType, String search);
        void copyCourse(String courseId, Bitmap bitmap, String courseName, String description);
    }
    interface Model extends IBaseModel{
        Observable<BaseResult<ArrayList<CourseBean>>> getCourseManageList(String userName, int pageIndex, String search);
        /**
         * The bitmap parameter carries the image already encoded as text, not a Bitmap object.
         */
        Observable<BaseResult<String>> copyCourse(String courseId, String bitmap, String courseName, String description, String userName);
    }
}
