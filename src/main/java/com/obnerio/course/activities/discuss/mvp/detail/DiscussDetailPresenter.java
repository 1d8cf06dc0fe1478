/*
 * Drives the discussion detail screen. Each request action reads the logged-in user name, calls
 * the matching model request, runs it on the io scheduler, delivers results on the main thread and
 * binds the subscription with bindLifecycle. A result code of 1 counts as success and triggers the
 * matching view callback, while network errors become a toast chosen by error code. openOfficeFile
 * stands apart: it finds an attachment under the online temp directory, downloading it if missing,
 * and hands the file to the view.
 */
package com.obnerio.course.activities.discuss.mvp.detail;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ReaderUtil;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.DiscussBean;
import com.obnerio.course.activities.discuss.bean.ResBean;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class DiscussDetailPresenter extends BasePresenter<DiscussDetailContract.Model, DiscussDetailContract.View>
        implements DiscussDetailContract.Presenter {


    @Override
    protected DiscussDetailContract.Model createModule() {
        return new DiscussDetailModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getDetails(String infoId){
        try{
            // The user name is read at call time. If the model returned null, the chained call
            // throws and the outer catch only prints it, so the view gets no callback and
            // finishRefresh is not called.
            getModule().getDiscussDetails(infoId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<DiscussBean>>(){
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own toast resource, and every other code
                            // gets the generic request error. finishRefresh still runs, so the
                            // refresh state also ends on failure.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<DiscussBean> result) {
                            super.onNext(result);
                            // Only result 1 shows data. On any other result with an empty message
                            // nothing is shown, but finishRefresh runs in both cases.
                            if (result.getResult() == 1){
                                getView().showData(result.getData());
                            }else if (!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            getView().finishRefresh();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void delPost(String postId) {
        try{
            getModule().delPost(postId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // The server message is toasted before the result is checked, so it
                            // appears on success and on failure alike.
                            if (!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1){
                                // Loading is dismissed before delPostSuccess, so the indicator is
                                // already gone when the view reacts. doFinally calls
                                // dismissLoading again afterwards.
                                dismissLoading();
                                getView().delPostSuccess();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void delReply(String replyId, int delLevel, int parentIndex, int childIndex) {
        try{
            getModule().delReply(replyId, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            // Same order as delPost: any message is toasted first, and the view
                            // callback follows only on result 1.
                            if (!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            if (result.getResult() == 1){
                                dismissLoading();
                                // The level and both indexes are passed back untouched from the
                                // caller; this presenter never reads them.
                                getView().delReplySuccess(delLevel,parentIndex,childIndex);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在线资源校验，下载，在编阅器中浏览
     */
    public void openOfficeFile(ResBean bean) {
        try{
            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                    // The relative path is built as "/id/id.type" from the bean. For example, id 7
                    // and type doc give "/7/7.doc". If the path resolves outside the temp
                    // directory, the emitter errors and the subscriber shows the failure toast.
                    if (!isInTempDir(UserService.getInstance().getOnlineTempPath(),
                            "/" + bean.getId() + "/" + bean.getId() + "." + bean.getFiletype())) {
                        emitter.onError(new Exception());
                        return;
                    }
                    File file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(),
                            "/" + bean.getId() + "/" + bean.getId() + "." + bean.getFiletype());
                    // A file that already exists is reused without downloading.
                    if (file != null && file.exists()){
                        emitter.onNext(file);
                    }else {
                        // After the download call the same path is looked up again, and the only
                        // success check is whether the file now exists.
                        ReaderUtil.downloadServerFile(null, bean.getPath(), bean.getId(), bean.getId() + "." + bean.getFiletype());
                        file = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(),
                                "/" + bean.getId() + "/" + bean.getId() + "." + bean.getFiletype());
                        if (file != null && file.exists()){
                            emitter.onNext(file);
                        }else{
                            emitter.onError(new Exception());
                        }
                    }
                    // If onError was called above, the emitter ignores this onComplete, so the
                    // subscriber sees only the error.
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        showLoading();
                    }).doFinally(() -> {
                dismissLoading();
            })
                    .as(bindLifecycle())
                    .subscribe((File file) -> {
                        if (file != null) {
                            try {
                                // An exception thrown by the view while opening is only printed;
                                // it does not produce the failure toast.
                                getView().openOfficeFile(file);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, e -> getView().showToast("打开失败，请重试"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links before the prefix
     * test. With base /data/tmp, "/5/5.pdf" gives /data/tmp/5/5.pdf, which passes, while
     * "/../x.pdf" gives /data/x.pdf, which fails. Adding the separator stops a sibling such as
     * /data/tmp2 from matching. A null base becomes the empty path, which resolves to the working
     * directory.
     */
    private static boolean isInTempDir(String base, String relativePath) throws IOException {
        File baseDir = new File(base == null ? "" : base).getCanonicalFile();
        File target = new File(baseDir, relativePath).getCanonicalFile();
        return target.getPath().startsWith(baseDir.getPath() + File.separator);
    }


    @Override
    public void sendReply(String circleID, String infoId, String content, String replyId, String replyUser, String privId) {
        try{
            // The six arguments go to the model unchanged, and only the user name is added here.
            getModule().sendReply(circleID, infoId, content, replyId, replyUser, privId,
                    UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>(){
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (!StringUtils.isEmpty(result.getMessage())){
                                getView().showToast(result.getMessage());
                            }
                            // On success the view gets back infoId and replyId exactly as they
                            // were passed in. Unlike the delete actions, loading is hidden only by
                            // doFinally.
                            if (result.getResult() == 1){
                                getView().sendReplySuccess(infoId, replyId);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
