/*
 * Declares the three MVP roles for dubbing slide pages: a Presenter that opens a deck and
 * requests, records, links or cancels per-page dubbing and questions; a View that receives each
 * result or failure as a callback; and a Model whose calls return RxJava Observables of BaseResult
 * from the server. Pages, course IDs and other identifiers travel as strings throughout, while
 * block counts and block positions are ints.
 */
package com.obnerio.control.mvp.dubbing;

import com.elnelio.common.base.mvp.IBaseModel;
import com.elnelio.common.base.mvp.IBaseView;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.entities.DownloadPptInfo;

import io.reactivex.Observable;

import java.util.List;

public interface PptDubbingContract {

    interface Presenter {
        void openPpt(String codeSiteId, String eisbn, String index, String cpi, String downType, boolean isFirst);

        void relaExistPPTSound(String cpi, String index, String soundID);

        void cancelSoundRecordByPage(String cjid, String cpi, String num, String cCode);

        void commitSoundRecord(String codeSiteId, String eisbn,
                               String cjid, String cpi, String index, String ResourceName,
                               boolean isAddSound, int blockCount);

        void getQuestionInfoByPage(String codeSiteId, String eisbn, String index, String type, boolean isGetPptInto);

        /**
         * isGetPptInfo is not part of the Model request; a flag of the same kind comes back as the
         * third argument of View.getSoundSuccess.
         */
        void getSoundRecordByPage(String codeSiteId, String eisbn, String index, boolean isGetPptInfo);

        List<String> getAllEisbn(String eisbn);


        //判断是否有专业版的权限
        boolean hasAuthory(String type);
    }

    interface View extends IBaseView {
        void cancelSoundRecordSuccess();

        void openPptSuccess(String path, List<String> netPicPaths, List<DownloadPptInfo> downloadPptInfo);

        void relaExistSoundSuccess(String pageNum, String soundId);

        /**
         * Receives an int block value, in step with the numbered blocks that Model.uploadFile
         * sends.
         */
        void uploadSuccess(int block);

        void getSoundSuccess(final List<GetSoundRecordByPageBean> data, final String currentPage, final boolean isGetPptInto);//获取配音成功

        void getQuestionSuccess(List<GetQuestionInfoByPageBean> data, final String currentPage);//获取问题成功

        void openPptError(boolean isNeedLogin);//打开pptppt出错
    }

    interface Model extends IBaseModel {
        Observable<BaseResult<String>> cancelSoundRecordByPage(String cjid, String cpi, String num);

        /**
         * Sends one block of a recording per call, identified by its position and the total
         * blockCount, and returns the server's result for that block.
         */
        Observable<BaseResult<String>> uploadFile(String date, String codeSiteId, String eisbn, int blockCount,
                                                  int index, String cjid, String cpi, String cpIndexString,
                                                  String num, String resourceName);

        Observable<BaseResult<String>> relaExistPPTSound(String uid, String codeSiteId, String eisbn, String soundId);

        Observable<BaseResult<String>> addSoundRecord(String codeSiteId, String eisbn,
                                           String cjid, String cpi, String index, int blockCount, String resourceName);

        Observable<BaseResult<List<GetSoundRecordByPageBean>>> getSoundRecordByPage(String codeSiteId, String eisbn, String index);

        /**
         * Takes a cCode argument that the Presenter's version lacks; the model sends it as the
         * user name.
         */
        Observable<BaseResult<List<GetQuestionInfoByPageBean>>> getQuestionInfoByPage(String codeSiteId, String eisbn, String index, String type, String cCode);
    }
}
