/*
 * Defines the MVP roles for whole-item statistics: unlike the detail contract, the model emits a
 * PPTStatisticResultBean directly, with no BaseResult wrapper, and the view receives that whole
 * bean plus a refresh-finished signal.
 */
package com.obnerio.course.analyse.mvp.fg1;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.analyse.bean.PPTStatisticResultBean;

import io.reactivex.Observable;

public interface AnalyseContract {
    interface View extends IBaseView {

        void showData(PPTStatisticResultBean resultDTO);

        void finishRefresh();
    }

    interface Presenter {
        void getPPTStatisticResult(String coursePrivID,String courseItemID);
    }

    interface Model extends IBaseModel {
        Observable<PPTStatisticResultBean> getPPTStatisticResult(String coursePrivID, String courseItemID);
    }
}
