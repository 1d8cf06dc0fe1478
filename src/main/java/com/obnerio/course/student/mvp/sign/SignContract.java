/*
 * Declares the sign-in MVP contract. The presenter loads a paged list of sign activities for a
 * course and submits a student sign-in. The model performs both requests as Observables and takes
 * the account name as an extra argument. The view receives list data, errors, refresh completion
 * and sign success.
 */
package com.obnerio.course.student.mvp.sign;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface SignContract {


    interface Presenter {

        void getSigns(String cid, int page, boolean isShowLoading);

        void studentSign(String code, String cid, String acId);
    }


    interface View extends IBaseView {

        void finishRefresh();

        void getDataError();

        void showPostData(List<PostListBean.DataBean> data);

        void signSuccess(String activityID);
    }


    interface Model extends IBaseModel {
        Observable<PostListBean> getSigns(String cid, int page, String account);

        Observable<BaseResult<String>> studentSign(String code, String cid, String acId, String account);
    }

}
