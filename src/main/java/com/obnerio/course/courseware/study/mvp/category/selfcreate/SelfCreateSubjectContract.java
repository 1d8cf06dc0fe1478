/*
 * Defines the three MVP roles for the self-created catalog screen. The Presenter takes requests,
 * the Model turns each one into an Observable of a BaseResult, and the View receives the unwrapped
 * data. Two request flows are paired one to one across all three roles.
 */
package com.obnerio.course.courseware.study.mvp.category.selfcreate;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自创交互
 */
public interface SelfCreateSubjectContract {
    interface Presenter{
        void loadSubjectData(String item_catalogid, TKSubjectTreeData data,int position);
        void getItemRelaCatalogList(String courseItemId);
    }
    interface View extends IBaseView{
        /**
         * Receives the fetched list together with the same data and position the caller gave
         * loadSubjectData, unchanged.
         */
        void showData(ArrayList<TKSubjectTreeData> list,TKSubjectTreeData data, int position);
        void itemRelaData(List<SelfCreateCatalogBean>list);
    }
    interface Model extends IBaseModel{
       Observable<BaseResult<ArrayList<TKSubjectTreeData>>> getSelfCreateSubjectTreeData(String item_catalogid,String userName);
        Observable<BaseResult<List<SelfCreateCatalogBean>>> getItemRelaCatalogList(String courseItemId, String userName);
    }
}
