/*
 * Defines the contract for the exam-paper screen, split into three roles. The View receives a page
 * of papers, refresh end, load errors and the outcome of linking exams to a course. The Presenter
 * takes only UI inputs. The Model returns RxJava Observables of BaseResult and takes the user
 * identity that the presenter adds.
 */
package com.obnerio.course.courseware.study.mvp.exam;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.ExamBean;
import com.obnerio.course.courseware.study.bean.PaperBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface ExamContract {
    interface View extends IBaseView {
        /**
         * count is passed as a String, exactly as BaseResult.getCount() returns it.
         */
        void showData(List<PaperBean> courseList, String count);
        void finishRefresh();

        void getDataError();

        void relateSuccess();

        void relateFailure();
    }

    interface Presenter {
        /**
         * pageNo goes through to the model's pageNum unchanged. isShowLoading only controls the
         * indicator.
         */
        void getExamList(String paperName, int pageNo, boolean isShowLoading);

        /**
         * courseId and groupId are passed through unchanged. data becomes the JSON array the model
         * sends.
         */
        void courseReleBatchResource(String courseId, String groupId, List<ExamBean> data);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<List<PaperBean>>> getExamList(String paperName, String userID, int pageNum);

        Observable<BaseResult<String>> courseReleBatchResource(String userName, String courseId, String groupId, JSONArray resources);
    }
}
