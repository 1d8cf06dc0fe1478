/*
 * Declares the three roles of a picture upload: the presenter takes the file data, the model
 * returns an Observable of the server's result, and the view gets either a success or an error
 * callback.
 */
package com.obnerio.course.courseware.addpicture.mvp;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface AddPictureContract {
    public interface View extends IBaseView {
        void uploadSuccess(BaseResult<String> baseResult);
        void getDataError();
    }

    public interface Model extends IBaseModel {
        /**
         * Unlike the presenter's uploadFile, this also takes userName, which the presenter fills
         * in from the logged-in user.
         */
        Observable<BaseResult<String>> uploadPicture(String courseId, String coursItemId, String fileName, String fileBytes, String userName);
    }

    public interface Presenter {
        void uploadFile(String courseId, String coursItemId, String fileName, String fileBytes);
        String createImagePath(String fileName);
    }
}
