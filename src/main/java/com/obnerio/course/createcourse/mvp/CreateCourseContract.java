/*
 * Declares the three roles of the course create and edit screen: the View receives outcomes as
 * callbacks, the Presenter takes the user's actions, and the Model returns Observables of
 * BaseResult for each request. Model methods take a userName next to the Presenter's arguments,
 * and take the cover as a String where the Presenter takes a Bitmap.
 */
package com.obnerio.course.createcourse.mvp;

import android.graphics.Bitmap;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.createcourse.bean.CourseInfo;

import io.reactivex.Observable;

public interface CreateCourseContract {
    /**
     * The success callbacks each answer one Presenter action, while showCourseInfoError is the
     * failure callback used when course data cannot be shown.
     */
    interface View extends IBaseView {
        void showCourseInfo(CourseInfo info);

        void showCourseInfoError();

        void createCourseSuccess();//创建课程成功

        void deleteCourseSuccess();//删除课程成功

        void quitSuccess();//退出成功

        void uploadSuccess(String path);//上传图片成功

        void uploadSoundSuccess(String path);//上传录音
    }

    interface Presenter {

        String createImagePath(String name);

        String createImagePath(String name, String tag, String s);

        void uploadImg(String path);

        void quitCourse(String courseId);

        void deleteCourse(String courseId);

        void getCourseInfo(String id);

        //创建课程
        void createCourse(String cId, Bitmap cover, String name, String brief);

        //复制课程
        void copyCourse(String cId, Bitmap cover, String name, String brief);

        void commitSoundRecord(String path,String resourceNme,String timeLength,boolean hasRecord);
    }

    /**
     * Every request method returns an Observable, so the caller chooses threads and subscribes;
     * nothing is sent until then.
     */
    interface Model extends IBaseModel {

        Observable<BaseResult<CourseInfo>> getCourseInfo(String id, String userName);

        Observable<BaseResult<String>> createCourse(String cId, String cover, String name, String brief, String userName);

        Observable<BaseResult<String>> copyCourse(String cId, String cover, String name, String brief, String userName);

        Observable<BaseResult<String>> uploadImg(String cover, String userName);

        Observable<BaseResult<String>> quitCourse(String id, String userName);

        Observable<BaseResult<String>> deleteCourse(String id, String userName);

        //上传语音包文件
        Observable<BaseResult<String>> addSoundRecord(String idLocal,String resourceNme,int chuncks,String userName);

        /**
         * Sends one chunk as Base64 text with its 1-based index chunck out of chuncks, under the
         * same idLocal already registered through addSoundRecord.
         */
        Observable<BaseResult<String>> uploadSoundFile(String idLocal, String resourceNme, String base64, int chunck, int chuncks,String timeLength,String userName);
    }
}
