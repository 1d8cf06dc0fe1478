/*
 * Declares the three roles of the sign list screen: a Model that fetches one page of posts as an
 * Observable, a Presenter that starts a load, and a View that receives the page, an error signal
 * and an end-of-refresh signal.
 */
package com.obnerio.course.activities.sign.mvp.sign;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

import java.util.List;

public interface SignContract {
    interface Model extends IBaseModel{
        Observable<PostListBean> getSigns(String coursePrivId,int pageIndex,String username);
    }

    interface View extends IBaseView{

        void showPostData(List<PostListBean.DataBean> data);

        void getDataError();

        void finishRefresh();

    }

    interface Presenter{
        void getSigns(String coursePrivId,int pageIndex,boolean showDialog);
    }
}
