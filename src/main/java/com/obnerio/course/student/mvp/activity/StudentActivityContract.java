/*
 * Declares the MVP roles for checking a course's sign-in activity: the model fetches the data, the
 * presenter triggers the check, and the view gets a count and a red-point flag.
 */
package com.obnerio.course.student.mvp.activity;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

public interface StudentActivityContract {
    interface Model extends IBaseModel {
        Observable<PostListBean> checkHasSigningData(String coursePrivId, String UserName);
    }

    interface View extends IBaseView {
        void isShowRedPoint(int count,boolean isShow);
    }

    interface Presenter {
        /**
         * Takes only the course id; the presenter supplies the user name to the model itself.
         */
        void checkHasSigningData(String coursePrivId);
    }
}
