/*
 * Defines the view, presenter and model roles for loading a course's discussion posts: the
 * presenter takes a filter mode and a page, the model turns these into an Observable request, and
 * the view gets posts, an error signal and the end of a refresh.
 */
package com.obnerio.course.activities.discuss.mvp.discuss;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.PostListBean;

import io.reactivex.Observable;

import java.util.List;

public interface DiscussContract {
    interface View extends IBaseView{
        //數據獲取為失敗
        void getDataError();
        //數據刷新狀態
        void finishRefresh();
        //顯示文案信息數據
        void showPostData(List<PostListBean.DataBean> dataBeans, int mode);
    }
    interface Presenter {
        void getPostList(String courseId, int mode, int pageIndex, boolean isLoading);
    }

    interface Model extends IBaseModel{
        Observable<PostListBean> postList(String courseId, String currentUserCircle, String replyCircle, int pageIndex, String username);
    }

}
