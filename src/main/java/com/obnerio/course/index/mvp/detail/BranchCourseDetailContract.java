/*
 * Declares the branch course detail screen's three roles. The Model sends the network calls and
 * returns Observables of BaseResult. The Presenter takes input from the screen, adds the logged-in
 * user's details and calls the Model. The View receives the parsed detail, the success callbacks
 * or the errors.
 */
package com.obnerio.course.index.mvp.detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.shop.model.ShopDetail;

import io.reactivex.Observable;

public interface BranchCourseDetailContract {
    interface Model extends IBaseModel {
        Observable<BaseResult<ShopDetail>> goodsDetail(int pageIndex, String goodsId, String userName);

        Observable<BaseResult<String>> copyBracnCourse(String BranchCourseId, String CourseName, String UserName);

        Observable<BaseResult<String>> enterBranchCourse(String BranchCourseId, String ClassId, String ClassCode, String UserName, String UserID);

    }

    interface View extends IBaseView {
        void showData(ShopDetail content);

        void copySuccess();
        void enterSuccess();

        /**
         * Both arguments can be null: the presenter passes null for each when loading the detail
         * fails.
         */
        void onError(Object code, String message);
    }

    interface Presenter {
        void loadData(int pageIndex, String goodsId);

        void copyBracnCourse(String BranchCourseId, String CourseName);
        void enterBranchCourse(String BranchCourseId, String ClassId, String ClassCode);
    }
}
