/*
 * Groups the View, Presenter and Model interfaces that one feature's pieces implement. Model
 * methods return RxJava Observables of BaseResult, one per network call, while the View receives
 * outcomes through void callbacks such as showData, addSuccess and uploadSuccess.
 */
package com.obnerio.course.activities.discuss.mvp.add;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.StudentBean;

import io.reactivex.Observable;

import java.util.List;

public interface AddDiscussContract {

    interface View extends IBaseView {
        // 加载数据完成
        void showData(List<StudentBean> studentBeanList);
        // 刷新结束
        void finishRefresh();
        // 发表讨论成功
        void addSuccess(String postId, boolean isHidden);
        //图片上传成功
        void uploadSuccess(String url);
        //回复成功
        void sendReplySuccess();
        //语音上传成功
        void uploadSoundSuccess(String url);
    }

    /**
     * Presenter methods take no userName while the matching Model methods do, so an implementation
     * supplies the user name itself; Model.addPost also takes a postId that Presenter.addPost
     * lacks.
     */
    interface Presenter {
        // 加载数据
        void loadData(String classId);

        // 课程群内发表话题
        void addPost(String circleId, String title, String content, String realname, boolean isHidden,
                     boolean isNeedCheck, String resourceName, String courseItemId, String coursePrivateId, String isAll, String noticeUserNames, String theme);

        //回复讨论
        void sendReply(String circleId, String itemId, String content, String coursePrivId,String isAll, String noticeUserNames);

        //上传讨论备课图片
        void uploadDiscussImg(String filePath);

        /**
         * The only Presenter method that returns a value directly; the others are void and report
         * through the View.
         */
        String createImagePath(String imageName, String type, String circleId);

        /**
         * The Model splits sound handling into addSoundRecord with a blockCount and
         * uploadSoundFile with currentBlock and blockCount, both keyed by a fileCode as this
         * method is.
         */
        void commitSoundRecord(String fileCode, String resourceName, String blockData, boolean isNeedSplit);
    }

    interface Model extends IBaseModel {
        //获取学生列表
        Observable<BaseResult<List<StudentBean>>> getStudents(String classId, String userName);

        // 课程群内发表话题
        Observable<BaseResult<String>> addPost(String circleId, String title, String content, String coursePrivId, boolean isHidden,
                                               boolean isNeedCheck, String userName, String courseItemId, String coursePrivateId, String isAll, String noticeUserNames, String postId, String theme);

        //回复讨论
        Observable<BaseResult<String>> sendReply(String circleId, String itemId, String content, String coursePrivId, String isAll, String noticeUserNames, String userName);

        Observable<BaseResult<String>> uploadDiscussImg(String fileBytes, String userName);

        Observable<BaseResult<String>> addSoundRecord(String fileCode, String resourceName, int blockCount, String userName);

        Observable<BaseResult<String>> uploadSoundFile(String fileCode, String resourceName, String blockData, int currentBlock, int blockCount, String timeLen, String userName);
    }
}
