/*
 * Defines the view, model and presenter roles for listing a class's pending applications and
 * confirming one. The presenter asks the model for data and pushes results to the view. The
 * model's confirm call also needs the acting user's ID and name, which the presenter's version
 * does not take, so the presenter must supply them itself.
 */
package com.obnerio.course.classes.mvp.apply;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.classes.bean.ClassApplyBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface ClassApplyContract {
    interface View extends IBaseView{

        /***
         * 请求的数据
         * @param data
         */
        void showData(ArrayList<ClassApplyBean> data);

        /***
         * 完成刷新
         */
        void finishRefresh();

        /***
         * 审批完成
         */
        void applyStudentSuccess();
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<ClassApplyBean>>> getStudents(String classID);

        /**
         * userID and userName are extra fields beyond what the presenter's applyStudent receives;
         * the presenter fills them in from the logged-in user.
         */
        Observable<BaseResult<String>> applyStudent(String classID,String applyID, String operation, String userID , String userName);
    }

    interface Presenter{
        void getStudents(String classID);
        void applyStudent(String classID,String applyID, String operation);
    }

}
