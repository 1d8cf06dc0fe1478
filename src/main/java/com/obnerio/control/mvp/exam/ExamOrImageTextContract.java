/*
 * Declares the exam and image-text screen as a model, view and presenter that work together. The
 * presenter asks the model for server time and a download record. It then reports the results to
 * the view, passing back the caller's Bundle unchanged.
 */
package com.obnerio.control.mvp.exam;

import android.os.Bundle;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;

import io.reactivex.Observable;

public interface ExamOrImageTextContract {
    interface View extends IBaseView {
        void onError(Object obj, String message);

        /**
         * Receives the server timestamp and submit count from a successful time request, along
         * with the Bundle that was given to startExam.
         */
        void getServerTimeSuccess(long time, int submitNum, Bundle bundle);

        /**
         * Receives the same bean that was passed to examDownloadRecord, once the server reports
         * success.
         */
        void examDownloadRecordSuccess(CoursewareBean bean);
    }

    interface Model extends IBaseModel {
        Observable<ServerTimeBean> getServerTime();

        Observable<BaseResult<String>> examDownloadRecord(String courseitemprivid, String name, String username);
    }

    interface Presenter {
        void startExam(Bundle bundle);

        void examDownloadRecord(CoursewareBean bean);

        void saveCoursewareInfo(CoursewareBean bean);
    }
}
