/*
 * Declares the roles for a sign-in's detail screen: loading the class sign list with a summary,
 * and setting the sign status of chosen students.
 */
package com.obnerio.course.activities.sign.mvp.detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.sign.bean.ActivitySign;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONArray;

public interface SignDetailContract {


    // Presenter为逻辑层接口
    interface Presenter {
        void getClassSigns(String CoursePrivID,String ActivityID,boolean isShowProgress);

        /**
         * signType 1 marks every student in data as signed, and any other value marks them as not
         * signed.
         */
        void editSignCondition(String CoursePrivID,String ActivityID,int signType,List<ActivitySign.DataBean> data);

    }

    // View为视图接口
    interface View extends IBaseView {
        void showData(List<ActivitySign.DataBean> data);

        void finishRefresh();

        void editSignConditionSuccess();
    }


    // Model为数据模型接口
    interface Model extends IBaseModel {

        Observable<ActivitySign> getClassSigns(String CoursePrivID,String ActivityID,String UserName);

        /**
         * StatusArr holds one object per student, with StuName and Status.
         */
        Observable<BaseResult<String>> editSignCondition(String CoursePrivID, String ActivityID,  JSONArray StatusArr, String UserName);

    }

}
