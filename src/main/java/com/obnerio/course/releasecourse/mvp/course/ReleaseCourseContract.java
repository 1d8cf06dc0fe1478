/*
 * Declares the MVP contract for ending and deleting a class. The Presenter receives the user
 * action, the Model returns Observables of BaseResult<String> from the server, and the View is
 * called back on success or with the apply-check answer.
 */
package com.obnerio.course.releasecourse.mvp.course;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface ReleaseCourseContract {

    interface View extends IBaseView {
        void endClassSuccess();

        void removeClassSuccess();

        void hasApplyClass(String string);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<String>> classApplyCheck(String classId);

        Observable<BaseResult<String>> endClass(String coursePrivId, String userName);

        Observable<BaseResult<String>> delClass(String coursePrivId, String userName);
    }

    interface Presenter{
        void classApplyCheck(String classId);

        void endClass(String coursePrivId);

        void removeClass(String coursePrivId);
    }
}
