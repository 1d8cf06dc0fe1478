/*
 * Declares the model, view and presenter roles for uploading a recording in blocks. The presenter
 * checks the input, the model creates the record and then sends each block, and the view receives
 * the final success result.
 */
package com.obnerio.course.courseware.soundrecord.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface AddSoundRecordContract {

    interface Model extends IBaseModel {
        Observable<BaseResult<String>> addSoundRecord(String fileCode, String resourceName, String courseId, String courseItemId, int blockCount, String userName);

        Observable<BaseResult<String>> uploadFile(String fileCode, String resourceName, String blockData, int currentBlock, int blockCount, String courseId, String courseItemId, String timeLength, String userName);
    }

    interface View extends IBaseView {
        void uploadSuccess(BaseResult<String> stringBaseResult);
    }

    interface Presenter {
        /**
         * The presenter uses the first argument as the local path of the recording. If
         * hasUploadedFile is false, it stops before sending any request.
         */
        void uploadFile(String fileCode, String resourceName, String courseId, String courseItemID,
                        String timeLength, boolean hasUploadedFile);

    }
}
