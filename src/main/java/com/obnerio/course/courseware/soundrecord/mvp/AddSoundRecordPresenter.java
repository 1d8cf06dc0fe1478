/*
 * Runs a chunked upload of a local recording. It first checks the title and that a recording
 * exists. It then creates the record under a fresh UUID file code and sends the file in 1 MiB
 * blocks, one request at a time. The work runs inside an Observable subscribed on the io
 * scheduler, and the outcome is emitted as one BaseResult followed by completion. The main-thread
 * subscriber turns that result into a success callback or a toast. Block progress is kept in
 * fields on the presenter and reset when each upload starts.
 */
package com.obnerio.course.courseware.soundrecord.mvp;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.Base64Utils;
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
import java.util.UUID;

public class AddSoundRecordPresenter extends BasePresenter<AddSoundRecordContract.Model, AddSoundRecordContract.View> implements AddSoundRecordContract.Presenter {

    /**
     * chunck is the 1-based index of the block being sent and chuncks is the total. uploadStatus
     * becomes 2 while a block is sent and 4 once a block fails.
     */
    private int chunck = 1, chuncks = 0, uploadStatus;

    @Override
    public void start() {
    }

    @Override
    protected AddSoundRecordContract.Model createModule() {
        return new AddSoundRecordModel();
    }


    @Override
    public void uploadFile(String filePath, String resourceName, String courseId, String courseItemID, String timeLength, boolean hasUploadedFile) {
        try {
            // A blank title or a missing recording shows a toast and returns before any request is
            // made or any loading indicator appears.
            if (StringUtils.isEmpty(resourceName)) {
                getView().showToast("请输入标题");
                return;
            }
            if (!hasUploadedFile) {
                getView().showToast("请先录制要上传的录音");
                return;
            }
            // The same code is sent with the record creation and with every block.
            String fileCode = UUID.randomUUID().toString();
            Observable.create(new ObservableOnSubscribe<BaseResult<String>>() {
                @Override
                public void subscribe(ObservableEmitter<BaseResult<String>> emitter) throws Exception {
                    // every new upload starts from the first block
                    chunck = 1;
                    File file = new File(filePath);
                    // The count is the ceiling of length / 1 MiB. A 2,621,440-byte file gives 2
                    // with a remainder, so 3 blocks; exactly 2,097,152 bytes gives 2. An empty
                    // file computes 0, which Math.max raises to 1.
                    int block = 1024 * 1024;
                    if (file.length() % block == 0) {
                        chuncks = (int) file.length() / block;
                    } else {
                        chuncks = (int) file.length() / block + 1;
                    }
                    chuncks = Math.max(1, chuncks);
                    getModule().addSoundRecord(fileCode, resourceName, courseId, courseItemID, chuncks,
                            UserService.getInstance().getLoginUser().getUserName())
                            .subscribe(new BaseSubscriber<BaseResult<String>>() {
                                // A network error is turned into a failed result with a retry
                                // message, so the subscriber shows a toast instead of receiving an
                                // error.
                                @Override
                                public void onError(ApiException e) {
                                    BaseResult<String> result = new BaseResult<>();
                                    result.setResult(0);
                                    result.setMessage("请求失败，请重试");
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onNext(BaseResult<String> httpResult) {
                                    super.onNext(httpResult);
                                    try {
                                        // Only a result of 1 starts sending blocks. Any other
                                        // server answer is passed through so its message can be
                                        // shown.
                                        if (httpResult.getResult() == 1) {
                                            uploadLocalFile(fileCode, resourceName, courseId, courseItemID, timeLength, emitter, file, block);
                                        } else {
                                            emitter.onNext(httpResult);
                                            emitter.onComplete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BaseResult<String> result = new BaseResult<>();
                                        result.setResult(0);
                                        result.setMessage("请求失败，请重试");
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                }
                            });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading()).doFinally(() -> dismissLoading()).as(bindLifecycle()).subscribe(result -> {
                // Loading is dismissed in doFinally anyway, so the dismiss here only hides it
                // before uploadSuccess. A failed result is toasted only when its message is
                // non-empty.
                try {
                    if (result.getResult() == 1) {
                        dismissLoading();
                        getView().uploadSuccess(result);
                    } else {
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            getView().showToast(result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends block chunck and, from its success callback, calls itself for the next index. This
     * means each block waits for the previous reply. The read offset is (chunck - 1) * blockSize,
     * so with 1 MiB blocks, block 3 starts at 2,097,152.
     */
    private void uploadLocalFile(String fileCode, String resourceName, String courseId, String
            courseItemID, String timeLength, ObservableEmitter<BaseResult<String>> emitter, File file, int blockSize) throws Exception {
        uploadStatus = 2;
        byte[] block = FileUtils.getBlock((chunck - 1) * blockSize, file, blockSize);
        getModule().uploadFile(fileCode, resourceName, Base64Utils.encode(block), chunck, chuncks, courseId, courseItemID, timeLength,
                UserService.getInstance().getLoginUser().getUserName())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Status 4 records the failure; the completion check below reports success
                        // only while the status is not 4.
                        uploadStatus = 4;
                        BaseResult<String> result = new BaseResult<>();
                        result.setResult(0);
                        result.setMessage("请求失败，请重试");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> httpResult) {
                        super.onNext(httpResult);
                        try {
                            if (httpResult.getResult() == 1) {
                                // For a 3-block file, the reply to block 3 is emitted as the
                                // overall result. Before that, the index is advanced before
                                // recursing, which moves the read offset on by one block.
                                if (chunck >= chuncks && uploadStatus != 4) {
                                    emitter.onNext(httpResult);
                                    emitter.onComplete();
                                } else {
                                    chunck++;
                                    uploadLocalFile(fileCode, resourceName, courseId, courseItemID, timeLength,
                                            emitter, file, blockSize);
                                }
                            } else {
                                uploadStatus = 4;
                                emitter.onNext(httpResult);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadStatus = 4;
                            BaseResult<String> result = new BaseResult<>();
                            result.setResult(0);
                            result.setMessage("请求失败，请重试");
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }
                });
    }
}
