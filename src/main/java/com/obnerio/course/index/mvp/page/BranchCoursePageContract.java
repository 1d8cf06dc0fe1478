/*
 * Declares the three roles for a paged branch course list. The presenter asks the model for one
 * page, then reports to the view through showData or getDataError, and then always finishRefresh.
 */
package com.obnerio.course.index.mvp.page;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.BranchCourseBean;

import io.reactivex.Observable;

import java.util.ArrayList;

public interface BranchCoursePageContract {
    interface View extends IBaseView{
        void getDataError();
        /**
         * count is the total the server reports, which can be larger than this page's items.
         */
        void showData(ArrayList<BranchCourseBean> dataList, int count);
        void finishRefresh();
    }

    interface Presenter{
        void branchCourseList(int pageIndex, String bookId, String search, boolean isShowLoading);
    }
    interface Model extends IBaseModel{
        Observable<BaseResult<ArrayList<BranchCourseBean>>> branchCourseList(int curPage, String userName, String innerCode, String search);
    }
}
