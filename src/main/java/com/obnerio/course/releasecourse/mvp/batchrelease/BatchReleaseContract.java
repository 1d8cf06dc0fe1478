/*
 * Declares the model, view and presenter roles for batch-releasing coursework to a class. The
 * contract covers listing items page by page, withdrawing one, delaying an exam task, releasing a
 * selected set with timing and answer rules, and reading the server's clock. The presenter takes
 * screen-level values, and the view hears of each outcome through a matching success callback.
 */
package com.obnerio.course.releasecourse.mvp.batchrelease;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.releasecourse.model.CoursePublishSelectBean;
import com.obnerio.course.releasecourse.model.ReleaseHomeworkBean;
import com.obnerio.course.releasecourse.model.ServerTimeBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public interface BatchReleaseContract {

    interface Model extends IBaseModel {

        /**
         * pageIndex is passed through as given, while the page size is set inside the model.
         */
        Observable<BaseResult<ArrayList<CoursewareBean>>> getCourseManageList(String classId, String coursePrivId, String userName,
                                                                              String userId, int pageIndex);

        Observable<BaseResult<String>> withdraw(String classId, String coursePrivId, String courseItemId, String courseId, String courseItemPrivId, String examTaskId, String userId);

        Observable<BaseResult<String>> delayExamTask(String examTaskId, int delayTime);

        /**
         * The model expects the selected resources already built as a JSONArray and the timing and
         * answer settings bundled in a ReleaseHomeworkBean, whereas the presenter's
         * batchReleaseCourseware takes a list and separate strings.
         */
        Observable<BaseResult<String>> batchRelease(String classId, String branchId,
                                                    String coursePrivId, JSONArray resourceArray,
                                                    ReleaseHomeworkBean releaseHomeworkBean
                                                  );

        Observable<ServerTimeBean> getServerTime();
    }

    interface View extends IBaseView {

        /**
         * reloadType appears here and in loadData but not in the model's list request.
         */
        void showData(ArrayList<CoursewareBean> coursewares, int reloadType);

        void showDataError();

        void finishRefresh();

        /**
         * The model's withdraw takes no position, so selPos exists only between presenter and
         * view, like requestCode in getServerTimeSuccess.
         */
        void withdrawSuccess(int selPos);

        void delayExamTaskSuccess();

        void batchReleaseSuccess();

        void getServerTimeSuccess(int requestCode,String serverTime);
    }

    interface Presenter {

        void loadData(String mClassId, String mLastLevelId, String userName, int reloadType);

        void withdrawCourseware(int selectedPos, String classId, CoursewareBean bean);

        void delayExamTask(String examTaskId, int delayTime);

        void batchReleaseCourseware(String classId, String coursePrivId,
                                    String branchId, List<CoursePublishSelectBean> coursewareList,
                                    String startTime, String endTime,
                                    String isSetAnswerTime, String answerTime, String answerOrder,
                                    String allowViewPaperTime, boolean showLoading
                                    );

        void getServerTime(int requestCode);

    }
}
