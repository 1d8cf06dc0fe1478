/*
 * Declares the MVP roles for joining a course by code, fetching push info and activating a card.
 * The presenter exposes no teacher call; it chooses between the model's addCouseByCode and
 * enterTeacher itself.
 */
package com.obnerio.course.index.mvp.course;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseActiveResult;
import com.obnerio.course.student.bean.PushInfo;

import io.reactivex.Observable;

import java.util.List;

public interface CourseContract {

    interface Presenter {
        void addCouseByCode(String code, boolean showProgress);

        void getPushInfo(String coursePrivId, String action);
        void courseActive(String cardNo);
    }

    interface View extends IBaseView {
        void addCourseSuccess(String message);

        /**
         * Receives the server message together with the result's activation, type and goods-id
         * fields, so the view can react to a failed join.
         */
        void addCourseError(String message, String isactivation, String type, String goodsId);
        void activeSuccess(String bookName);

        void getPushInfo(PushInfo pushInfo, String coursePrivId);
    }
    interface Model extends IBaseModel {
        Observable<BaseResult<String>> addCouseByCode(String code, String userId,String loginName);
        Observable<BaseResult<String>> enterTeacher(String code, String userName);
        Observable<BaseResult<List<PushInfo>>> getPushInfo(String coursePrivId, String action, String userName);
        Observable<CourseActiveResult> courseActive(String cardNo, String loginName);
    }
}
