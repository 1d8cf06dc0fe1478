/*
 * Ties together the course sign-check screen: the model fetches activity data for a course and
 * user, the presenter runs the check, and the view gets either a count with an ongoing flag or a
 * call to start adding a sign.
 */
package com.obnerio.course.releasecourse.mvp.activity;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

public interface ActivityContract {

    interface Model extends IBaseModel {
        Observable<PostListBean> checkHasSigningData(String coursePrivId, String userName);
    }

    interface View extends IBaseView {

        void getSignData(int count, boolean isHasOngoingSign);

        void startAddSign();
    }

    interface Presenter {

        void checkHasSigning(String coursePrivId, boolean isAddSign);
    }
}
