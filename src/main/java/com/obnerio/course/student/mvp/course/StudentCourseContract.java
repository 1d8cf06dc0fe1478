/*
 * Declares the student course screen's contract. The presenter asks for push information, and the
 * model fetches a PushInfo list for a course and user. The view then gets either one PushInfo or
 * an error callback.
 */
package com.obnerio.course.student.mvp.course;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.student.bean.PushInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 学生端 课程契约类
 */
public interface StudentCourseContract {
    interface View extends IBaseView {
        //获取推荐的推送信息
        void getPushInfo(PushInfo pushInfo);

        void getPushError();
    }

    interface Model extends IBaseModel {
        //获取推荐的推送信息
        Observable<BaseResult<List<PushInfo>>> getPushInfo(String coursePrivId,String action,String userName);
    }

    interface Presenter {
        //获取推荐的推送信息
        void getPushInfo(String coursePrivId,String action);
    }


}
