/*
 * Defines the three MVP roles for the branch-course screen: the model fetches a user's catalog
 * list as an Observable, the presenter triggers that fetch, and the view shows the list with a
 * logo URL and ends its refresh.
 */
package com.obnerio.course.index.mvp.branch;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.CatalogInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface BranchCourseContract {
    interface Model extends IBaseModel {
        Observable<BaseResult<ArrayList<CatalogInfo>>> branchCourseClassifyList(String userId);
    }

    interface Presenter {
        void branchCourseClassifyList();
    }

    interface View extends IBaseView {
        void showData(ArrayList<CatalogInfo> data, String logoUrl);

        void finishRefresh();
    }
}
