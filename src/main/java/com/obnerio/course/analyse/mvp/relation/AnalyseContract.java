/*
 * Declares the view, presenter and model roles for loading RelaResourceStatisticBean statistics of
 * a course item: the model returns an Observable of a BaseResult holding their list, and the view
 * shows that list and ends its refresh.
 */
package com.obnerio.course.analyse.mvp.relation;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.analyse.bean.RelaResourceStatisticBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface AnalyseContract {

    interface View extends IBaseView {
        void finishRefresh();
        void showData(ArrayList<RelaResourceStatisticBean> bean);
    }

    interface Presenter {
        void getPPTStatisticResult(String coursePrivId, String CourseItemId);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<RelaResourceStatisticBean>>> getPPTStatisticResult(String coursePrivId, String CourseItemId);
    }
}
