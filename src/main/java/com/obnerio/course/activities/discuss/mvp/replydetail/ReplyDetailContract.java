package com.obnerio.course.activities.discuss.mvp.replydetail;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.activities.discuss.bean.ReplyDetailBean;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface ReplyDetailContract {
    interface Model extends IBaseModel {
        Observable<BaseResult<ReplyDetailBean>> replyDetail(String id, String replyId, String userName);

        Observable<BaseResult<String>> delReply(String infoId, String userName);

        Observable<BaseResult<String>> sendReply(String circleId, String infoId, String content, String replyId, String replyAdduser, String appId, String username);
    }

    interface Presenter {
        /**
         * 获取回复详情
         * @param id
         * @param replyId
         * @param hasDeletePermission
         */
        void getReplyDetail(String id, String replyId, boolean hasDeletePermission, boolean hasAdminDeletePermission);

        /**
         * 删除回复
         * @param id
         * @param delLevel
         */
        void delReply(String id, int delLevel);

        /**
         * 发布回复
         * @param circleId
         * @param infoId
         * @param content
         * @param replyId
         * @param replyAdduser
         * @param appId
         */
        void sendReply(String circleId, String infoId, String content, String replyId, String replyAdduser, String appId);
    }

    interface View extends IBaseView {
        /**
         * 展示数据
         * @param bean
         */
        void showData(ReplyDetailBean bean);

        /**
         * 删除回复成功
         * @param id
         * @param delLevel
         */
        void delReplySuccess(String id, int delLevel);

        /**
         * 发布回复成功
         */
        void sendReplySuccess();
    }
}
