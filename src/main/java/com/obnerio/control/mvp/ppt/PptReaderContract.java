/*
 * Defines the contract for the PPT reader screen. The model exposes four page-scoped network calls
 * as Observables: fetch questions, fetch sound recordings, submit a question and cancel a
 * question. The presenter takes plain identifiers from the screen and forwards results to the view
 * callbacks. The view also opens and closes a progress dialog and learns whether a PPT opened.
 */
package com.obnerio.control.mvp.ppt;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.entities.DownloadPptInfo;

import io.reactivex.Observable;

import java.util.List;

public interface PptReaderContract {

    interface View extends IBaseView {

        void showProgressDialog(String message);

        void dismissProgressDialog();

        /**
         * Carries the page number the request was made for, so the view can match late replies to
         * a page. It also carries the role and a flag saying whether the list should refresh.
         */
        void getQuestionSuccess(List<GetQuestionInfoByPageBean> list, String role, boolean refreshList,String old_page_number);

        /**
         * Also carries the page number of the original request, like getQuestionSuccess.
         */
        void getSoundSuccess(List<GetSoundRecordByPageBean> sounds, String old_page_number);

        /**
         * Receives the list returned after a question is submitted.
         */
        void commitQuestionSuccess(List<GetQuestionInfoByPageBean> list);

        void cancelQuestionSuccess();

        /**
         * Receives the opened file path, the list of pages that have questions, and stored
         * annotation records for the PPT.
         */
        void openPptSuccess(String path, List<String> questionPageList, List<DownloadPptInfo> annotationsList);

        void openPptError(boolean isException);
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<List<GetQuestionInfoByPageBean>>> getQuestionInfoByPage(String CoursePrivID, String CourseItemID, String Page, String Role, String UserName);

        Observable<BaseResult<List<GetSoundRecordByPageBean>>> getSoundRecordByPage(String CourseID, String CourseItemID, String Page);

        Observable<BaseResult<List<GetQuestionInfoByPageBean>>> commitQuestion(String CoursePrivID, String CourseItemID, String Content, String Page, String UserName);

        Observable<BaseResult<String>> cancelQuestion(String CoursePrivID, String CourseItemID, String Page, String UserName);

    }

    interface Presenter {
        /**
         * Takes both a password and a flag telling whether the file already exists, together with
         * the page to open.
         */
        void openPpt(String nPageId, String pptId, String pptPassword, String filePath, String username, boolean isPPTExists);

        boolean hasAuthory(String pptId);

        void getSoundRecordByPage(String courseId, String courseItemId,String page_number, boolean needCycle);


        /**
         * Takes a flag for repeated fetching, the same as getSoundRecordByPage.
         */
        void getQuestionInfoByPage(String coursePrivID, String courseItemId, String page, String uid, boolean needCycle);

        List<String> getAllEisbn(String courseId);

        /**
         * The model call also needs a user name, but this method does not receive one.
         */
        void commitQuestion(String coursePrivID, String courseItemId, String content, String page);

        void cancelQuestion(String coursePrivID, String courseItemId, String page);

    }

}
