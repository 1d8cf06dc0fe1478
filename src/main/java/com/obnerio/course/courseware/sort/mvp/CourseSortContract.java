/*
 * Declares the view, model and presenter interfaces of the courseware sort screen. The model
 * methods return responses as Observables, and the view gets success and error callbacks for
 * loading, deleting and reordering.
 */
package com.obnerio.course.courseware.sort.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.CoursewareBean;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

/**
 * Presenter和Model都是接口
 * 接口的主要用途:
 * 1: 约定本模块的功能列表
 * 2：解决循环依赖.
 */

public interface CourseSortContract {
    interface View extends IBaseView {
        void showData(List<CoursewareBean> courseList, String resourceOrder);

        void showDataError();

        void finishRefresh();//请求数据结束

        void deleteFileSuccess();//删除文件成功

        void resourceOderSuccess(); //调整资源顺序成功

        void resourceOrderError(); //调整资源顺序失败
    }

    interface Model extends IBaseModel {
        /**
         * courseItemID holds the item IDs in their new order; the model sends it as the
         * ResourceOrder array.
         */
        Observable<BaseResult<String>> resourceOrder(String courseId, JSONArray courseItemID, String userName);

        /**
         * pageIndex picks the page, and the model fixes the page size at 50.
         */
        Observable<BaseResult<List<CoursewareBean>>> getCoursewareList(String courseId, String userName, int pageIndex);

        Observable<BaseResult<String>> removeCourseware(String courseItemID, String userName);
    }

    interface Presenter {
        boolean isNumeral(String str);

        void getCousewareList(String courseId, int pageIndex);

        /**
         * Takes the whole list and a course ID, whereas the model's removeCourseware deletes a
         * single item by its ID.
         */
        void removeCouseware(List<CoursewareBean> courseList, String courseID);

        /**
         * 记录用户拖拽资源的顺序
         */
        void resourceOder(String courseId, List<CoursewareBean> courseList);
    }
}
