/*
 * Defines the view, presenter and model roles for posting an activity card and a sound recording.
 * The presenter checks and packs the content. The model sends the register and block-upload
 * requests. The view is told when an upload finishes.
 */
package com.obnerio.course.courseware.textbook.mvp.active;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface AddActiveContract {
    interface View extends IBaseView {
        void uploadSuccess();
        /**
         * Receives the path field of the final block reply once a sound upload completes.
         */
        void uploadSoundSuccess(String imgPath);
    }


    interface Presenter {
        void uploadFile(String userId, String cardId, String title, String html, String ouputPath, String cards, android.view.View postView);
        void commitSoundRecord(String tempFilepath, String tempResourceName, String timeLength,boolean needSave);
        /**
         * Returns a local file path for an image name, inside the course and card folder.
         */
        String createImagePath(String name,String courseId, String cardId);
    }


    interface Model extends IBaseModel {
        /**
         * Registers an upload with its block count; the presenter sends the block calls below only
         * after this succeeds.
         */
        Observable<BaseResult<String>> addActive(String fileId, String title, int blockcount,
                                         String userName);
        Observable<BaseResult<String>> uploadFile(String fileid, String blockData, int currentblock,
                                          int blockCount, String courseId, String groupId, String imageCount,
                                          String charCount,String userName);
        Observable<BaseResult<String>> addSoundRecord(String fileid, String soundName, int blockCount,
                                              String userName);
        Observable<BaseResult<String>> uploadSoundFile(String fileid, String soundName, String data,
                                               int currentbolock, int blockCount, String timeLength,
                                               String userName);
    }

}
