/*
 * Defines the MVP roles for per-resource detail statistics: the model returns an Observable of a
 * BaseResult wrapping a list of ResourceStatisticBean, the presenter takes course and resource
 * IDs, and the view receives the list and a refresh-finished signal.
 */
package com.obnerio.course.analyse.mvp.detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.analyse.bean.ResourceStatisticBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface AnalyseContract {
    interface View extends IBaseView {

        void showData(ArrayList<ResourceStatisticBean> bean);

        void finishRefresh();
    }

    interface Presenter {
        void getPPTStatisticResult(String coursePrivID,String resourceID);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<ResourceStatisticBean>>> getPPTStatisticResult(String coursePrivID, String resourceID);
    }
}
