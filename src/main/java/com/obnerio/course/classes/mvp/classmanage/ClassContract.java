/*
 * Defines the view, model and presenter roles for a course's class list. The view receives both
 * the classes and a create-class permission value. The model's query also takes a user name, which
 * the presenter fills in itself rather than taking from its caller.
 */
package com.obnerio.course.classes.mvp.classmanage;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.ClassBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface ClassContract {
    interface View extends IBaseView{

        /***
         * 请求的数据
         * @param data
         */
        void showData(ArrayList<ClassBean> data,String permitCreateClass);

        /***
         * 完成刷新
         */
        void finishRefresh();
    }

    interface Model extends IBaseModel {
        /**
         * userName is supplied by the presenter from the logged-in user; callers of the presenter
         * pass only courseID.
         */
        Observable<BaseResult<ArrayList<ClassBean>>> getClassList(String courseID, String userName);
    }

    interface Presenter{
        void getClassList(String courseID);
    }

}
