/*
 * Groups the three roles of the activity upload. The Model returns Observables for registering a
 * resource and for sending its blocks, the Presenter validates input and drives the upload, and
 * the View is told when the upload succeeds.
 */
package com.obnerio.course.courseware.study.mvp.active;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;

import io.reactivex.Observable;

public interface AddActiveContract {

    interface Model extends IBaseModel {
        Observable<BaseResult<String>> addActive(String lessonCode, String title, int chuncks,String username);
        Observable<BaseResult<String>> uploadFile(String lessonCode, String base64Str, int chunck, int chuncks, String uid,String username);
    }
    interface View extends IBaseView{
        void uploadSuccess();
    }
    interface Presenter {
        void uploadFile(String uid,String name,String title,String desc,String fileName,android.view.View view);
        String createImagePath(String oldPath,String uid,String id);
    }
}
