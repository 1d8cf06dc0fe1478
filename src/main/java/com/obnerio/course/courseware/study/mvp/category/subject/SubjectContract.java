/*
 * Declares the MVP roles for the question-bank subject tree. The Presenter's loadSubjectData leads
 * to the Model's getTkSubjectTreeData, and the BaseResult list reaches View.showData along with
 * the caller's data and position.
 */
package com.obnerio.course.courseware.study.mvp.category.subject;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 类描述：题库习题
 */
public interface SubjectContract {
    interface Presenter{
        void loadSubjectData(String item_catalogid, TKSubjectTreeData data,int position);
    }
    interface View extends IBaseView{
        void showData(ArrayList<TKSubjectTreeData> list,TKSubjectTreeData data, int position);
    }
    interface Model extends IBaseModel{
        Observable<BaseResult<ArrayList<TKSubjectTreeData>>> getTkSubjectTreeData(String item_catalogid,String user_id);
    }
}
