/*
 * Declares the view, presenter and model roles for listing a course's classes. The presenter
 * fetches the list, and the model returns it wrapped in a BaseResult. The view receives the list,
 * its count, a default class and the classes that were already selected.
 */
package com.obnerio.course.activities.discuss.mvp.publishclass;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.DiscussPublishClassBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface DiscussPublishClassContract {
    interface View extends IBaseView{
        //数据刷新状态
        void finishRefresh();
        //显示班级名称数据
        void showData(List<DiscussPublishClassBean> dataBeans, String count, DiscussPublishClassBean choseClass,List<DiscussPublishClassBean> courseprivids);
    }
    interface Presenter {
        /**
         * selectCourseprivid holds comma-separated ids of classes to pre-check.
         */
        void getClassList(String courseId,String classId,String search,String selectCourseprivid, boolean isLoading);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<List<DiscussPublishClassBean>>> getClassList(String courseId,String classId,String search,String username);
    }
}
