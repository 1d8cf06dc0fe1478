/*
 * Declares the roles for creating a sign-in activity: the presenter checks input and makes
 * keywords, the model sends the request, and the view gets the new sign ID.
 */
package com.obnerio.course.activities.sign.mvp.addsign;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface AddSignContract {


    // Presenter为逻辑层接口
    interface Presenter {
        // 创建签到
        void addSign(String keyword, String timeLimit, String CoursePrivID);

        String createRandomKeyword();
    }

    // View为视图接口
    interface View extends IBaseView {
        // 创建成功返回签到id
        void addSuccess(String signId);
    }


    // Model为数据模型接口
    interface Model extends IBaseModel {
        /**
         * Here the limit is an int, because the presenter converts its text label to seconds
         * before calling.
         */
        Observable<BaseResult<String>> addSign(String KeyWord,int timeLimit,String CoursePrivID, String userName);
    }

}
