/*
 * Declares the roles of the discussion detail screen. The presenter takes user actions, adds the
 * logged-in user name and calls the model. The model's observables post the requests. Outcomes
 * return to the view through its callbacks.
 */
package com.obnerio.course.activities.discuss.mvp.detail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.DiscussBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

import java.io.File;

public interface DiscussDetailContract {
    interface Model extends IBaseModel {
        //获取讨论区详情
        Observable<BaseResult<DiscussBean>> getDiscussDetails(String infoId,String userName);
        /**
         * Model methods take the user name as an argument, while the matching Presenter methods
         * leave it out and fill it in from the logged-in user.
         */
        Observable<BaseResult<String>> delPost(String postId, String userName);
        Observable<BaseResult<String>> delReply(String replyId, String userName);
        Observable<BaseResult<String>> sendReply(String circleID, String infoId,
                                                 String content,String replyId,
                                                 String replyUser,String privId, String userName);//回复帖子 或者回复楼主
    }

    interface View extends IBaseView {
        void showData(DiscussBean data);
        void finishRefresh();
        void delPostSuccess();
        /**
         * The three indexes come unchanged from Presenter.delReply, so the view can work out which
         * reply to remove without another request.
         */
        void delReplySuccess(int delLevel, int parentIndex, int childIndex);
        void sendReplySuccess(String infoID, String replyID);
        void openOfficeFile(File file);
    }

    interface Presenter {
        //获取讨论区详情
        void getDetails(String infoId);
        void delPost(String postId);
        void delReply(String replyId, int delLevel, int parentIndex, int childIndex);
        void sendReply(String circleID, String infoId,
                              String content,String replyId,
                              String replyUser,String privId);//回复帖子 或者回复楼主
    }

}
