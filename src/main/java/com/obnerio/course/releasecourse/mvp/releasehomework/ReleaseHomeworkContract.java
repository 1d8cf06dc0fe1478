/*
 * Declares the MVP contract for releasing homework, either to one class as a course item or as a
 * unit published to classes, plus a server-time lookup. The Presenter takes the form fields as
 * strings. The Model takes them packed into a ReleaseHomeworkBean and returns Observables, and the
 * View is told of each success.
 */
package com.obnerio.course.releasecourse.mvp.releasehomework;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.ReleaseHomeworkBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;

import io.reactivex.Observable;

import java.util.List;

public interface ReleaseHomeworkContract {

    interface View extends IBaseView {
        void releaseSuccess(String courseID);

        void publishSuccess();

        /**
         * Takes the same kind of int type that getServerTime(int) receives, together with the
         * server time string.
         */
        void getServerTimeSuccess(int type, String serverTime);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<String>> releaseCourseware(ReleaseHomeworkBean bean);

        Observable<BaseResult<String>> publishUnitToClass(ReleaseHomeworkBean bean, String shareCourseId, int shareType);

        Observable<ServerTimeBean> getServerTime();
    }

    interface Presenter {
        void releaseCourseware(String classId, String coursePrivId, String courseItemPrivId, String courseItemId, String startTime, String endTime, String isSetAnswerTime, String answerTime, String answerOrder, String isViewAnswer, String allowViewPaperTime);
        void publishUnitToClass(String shareCourseId, String classIds, int shareType, String startTime, String endTime, String isSetAnswerTime, String answerTime, String answerOrder, String isViewAnswer, String allowViewPaperTime);
        void getServerTime(int type);
        List<String> getTimesByStartAndEndTime(long startTime, long endTime);
    }
}
