/*
 * Serves a page-dubbing screen by fetching a book page's questions and sound records, opening a
 * PPT as an HTML string, and uploading or cancelling voice recordings. Each network call runs on
 * the io scheduler and reports to the view on the main thread. Each call is bound to the presenter
 * lifecycle, shows the loading indicator when subscribed and hides it in doFinally. Opening a PPT
 * decrypts the images the user may view, extracts password-protected archives and reads a page
 * template. Committing a recording registers it with the server and then uploads the file in 1 MiB
 * Base64 chunks, one after another, tracked by shared counter fields.
 */
package com.obnerio.control.mvp.dubbing;

import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EncryImageUtil;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.common.utils.ZipUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.tortetec.exam.teacher.utis.Base64Utils;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.ResourceXmlParse;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lingala.zip4j.exception.ZipException;

public class PptDubbingPresenter extends BasePresenter<PptDubbingContract.Model, PptDubbingContract.View> implements PptDubbingContract
        .Presenter {

    /**
     * One-based index of the chunk being uploaded; commitSoundRecord resets it to 1 and
     * uploadLocalFile increments it after each accepted chunk.
     */
    private int chunck = 1;

    /**
     * Total chunk count of the file being uploaded, the ceiling of its length over 1 MiB and never
     * below 1.
     */
    private int chuncks = 0;

    /**
     * Set to 2 when a chunk request starts and to 4 after any chunk failure; the next-chunk
     * decision in uploadLocalFile reads it.
     */
    private int uploadStatus;

    /**
     * Provides the model instance that every getModule() call below uses.
     */
    @Override
    protected PptDubbingContract.Model createModule() {
        return new PptDubbingModel();
    }

    /**
     * Does nothing; the view drives loading through the explicit request methods.
     */
    @Override
    public void start() {

    }

    /**
     * When the device is offline, no request is made and the view gets no callback. The login
     * user's name is sent as the last argument. showDialog only controls showing the loading
     * indicator, while doFinally hides it in either case.
     */
    @Override
    public void getQuestionInfoByPage(String eISBN, String eBookKey, String pageNo, String question,
                                      boolean showDialog) {
        try {
            if (ConnectionUtil.isConnected(getContext())) {
                getModule().getQuestionInfoByPage(eISBN, eBookKey, pageNo, question, UserService.getInstance()
                        .getLoginUser()
                        .getUserName()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            if (showDialog) {
                                showLoading();
                            }
                        })
                        .doFinally(() -> dismissLoading())
                        .as(this.bindLifecycle())
                        .subscribe(new BaseSubscriber<BaseResult<List<GetQuestionInfoByPageBean>>>() {

                            // Request errors are ignored, so the view gets no callback on failure.
                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onNext(BaseResult<List<GetQuestionInfoByPageBean>> getQuestionInfoByPageBeanBaseResult) {
                                super.onNext(getQuestionInfoByPageBeanBaseResult);
                                // Only result code 1 reaches the view, together with the total
                                // count; any other code is dropped without notice.
                                if (getQuestionInfoByPageBeanBaseResult.getResult() == 1) {
                                    getView().getQuestionSuccess(getQuestionInfoByPageBeanBaseResult.getData(),
                                            getQuestionInfoByPageBeanBaseResult.getCount());
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getQuestionInfoByPage: it does nothing while offline, and showDialog only
     * decides whether the loading indicator appears.
     */
    @Override
    public void getSoundRecordByPage(String eISBN, String eBookKey, String pageNo, boolean showDialog) {
        try {
            if (ConnectionUtil.isConnected(getContext())) {
                getModule().getSoundRecordByPage(eISBN, eBookKey, pageNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            if (showDialog) {
                                showLoading();
                            }
                        })
                        .doFinally(() -> dismissLoading())
                        .as(this.bindLifecycle())
                        .subscribe(new BaseSubscriber<BaseResult<List<GetSoundRecordByPageBean>>>() {
                            @Override
                            public void onError(ApiException e) {

                            }

                            @Override
                            public void onNext(BaseResult<List<GetSoundRecordByPageBean>> getSoundRecordResult) {
                                super.onNext(getSoundRecordResult);
                                // The buildoneself flag comes back as a string, and only the exact
                                // value "1" becomes true; a null value gives false.
                                if (getSoundRecordResult.getResult() == 1) {
                                    getView().getSoundSuccess(getSoundRecordResult.getData(), getSoundRecordResult
                                            .getPermitRelaExist(), "1".equals(getSoundRecordResult.getBuildoneself()));
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All work runs inside one background emitter that emits a single string: the page HTML, or
     * the sentinel "error" or "templateError". If the page content comes out empty without a
     * ZipException, the stream completes with no value and the view gets no callback. allEisbns is
     * filled in the background and handed to the view in the subscriber. audioList is the same
     * list object as imageList, so it holds every parsed entry.
     */
    @Override
    public void openPpt(String eisbn, String pptId, String pptPcnt, String temp, String pptFileMode, boolean
            isTemplate) {
        List<String> allEisbns = new ArrayList<>();
        List<DownloadPptInfo> imageList = new ArrayList<DownloadPptInfo>();
        List<DownloadPptInfo> audioList = imageList;
        Observable.create((ObservableOnSubscribe<String>) e -> {
                    // Stays empty unless the stream read below succeeds; an empty value stops the
                    // onNext call at the end.
                    String pageContent = "";
                    //解析ppt内容
                    if (!TextUtils.isEmpty(pptPcnt)) {
                        // Parses the PPT content XML into download entries, each with a type, a
                        // book key and a local save path.
                        List<DownloadPptInfo> xmlDownList = ResourceXmlParse.parseXmlContent(pptPcnt,
                                eisbn, pptId, null);
                        if (xmlDownList != null && xmlDownList.size() > 0) {
                            imageList.addAll(xmlDownList);
                        }
                    }
                    allEisbns.addAll(getAllEisbn(eisbn));
                    if (imageList != null) {
                        //去掉加密文件的加密
                        for (DownloadPptInfo info : imageList) {
                            if ("img".equals(info.getType()) && allEisbns != null && !StringUtils.isEmpty(info
                                    .getEisbn
                                            ())) {
                                // The book key is the part of the entry's eisbn before the first
                                // underscore; for example "978X_2" gives "978X", and a value with
                                // no underscore is used whole.
                                String bookEisbn = info.getEisbn().split("_")[0];
                                // Decrypts the image when the book is among the user's available
                                // books, when the key contains "/teacher/", or when pptFileMode is
                                // one of the four modes that hasAuthory accepts.
                                if (allEisbns.contains(bookEisbn) || bookEisbn.contains("/teacher/") ||
                                        hasAuthory(pptFileMode)) {
                                    String decryptFileSavePath = info.getFileSavePath();
                                    EncryImageUtil.decryptLocalFile(EncryImageUtil.KEY, decryptFileSavePath);
                                }
                            }
                        }
                    }
                    try {
                        InputStream in = null;
                        // Template mode reuses the cached slideshow.html in the PPT temp directory
                        // and downloads it only when it is missing; the request URL carries the
                        // current timestamp.
                        if (isTemplate) {
                            File file = new File(UserService.getInstance().getPptTempPath(), "slideshow.html");
                            if (!file.exists()) {
                                HttpDownloader downloader = new HttpDownloader();
                                int result = downloader.downPPTTemplateFile("https://player.example//pptPlayer/slideshow.html?timestamp=" + DateUtils.getCurrentTimeStamp(), UserService.getInstance().getPptTempPath(), "/slideshow.html");
                                // A return of -1 from the downloader means the download failed;
                                // the code emits "templateError" and returns early, so no content
                                // is read.
                                if (result == -1) {
                                    e.onNext("templateError");//网络下载失败，没有配置文件，显示异常
                                    e.onComplete();
                                    return;
                                }
                            }
                            in = new FileInputStream(file);
                        } else {
                            // Non-template mode extracts pres.dat and then pcnt.dat from
                            // <temp>/<eisbn>/<pptId>/ into data/pres, with a password got by
                            // decrypting temp through AESCrypt, and then reads page.html from the
                            // app assets.
                            File file = new File(UserService.getInstance().getPptTempPath() + File.separator +
                                    eisbn +
                                    File.separator + pptId + File.separator + "pres.dat");
                            //解密路径
                            String decrpPdatPath = UserService.getInstance().getPptTempPath() + File.separator
                                    +
                                    eisbn +
                                    File.separator + pptId + File.separator + "data" + File.separator +
                                    "pres";
                            //执行解压操作
                            ZipUtils.upZipFileWithPassword(file, decrpPdatPath, AESCrypt.getInstance
                                    ("YOUR_AES_SEED_KEY").decrypt(temp, true));
                            File pdatDirectory = new File(UserService.getInstance().getPptTempPath() + File
                                    .separator +
                                    eisbn +
                                    File.separator + pptId + File.separator + "pcnt.dat");
                            // Both archives use the same password. A ZipException from either one
                            // skips the read and leads to the "error" emission.
                            ZipUtils.upZipFileWithPassword(pdatDirectory, decrpPdatPath, AESCrypt.getInstance
                                    ("YOUR_AES_SEED_KEY").decrypt(temp, true));
                            in = getContext().getAssets().open("page.html");
                        }


                        // Copies the stream through a 1000-byte buffer into a growing byte array
                        // and decodes it as UTF-8. An IOException while reading is only printed
                        // and leaves pageContent empty, so nothing is emitted.
                        if (in != null) {
                            ByteArrayOutputStream bos = null;
                            try {
                                bos = new ByteArrayOutputStream(1024);
                                byte[] data = new byte[1000];
                                int randomNum = 0;
                                while (true) {
                                    randomNum = in.read(data);
                                    if (randomNum == -1) {
                                        break;
                                    } else {
                                        bos.write(data, 0, randomNum);
                                    }
                                }

                                byte[] str_b = bos.toByteArray();
                                pageContent = new String(str_b, "utf-8");
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } finally {
                                // Closing in finally releases the template file or asset stream
                                // whether or not the read succeeded.
                                if (in != null) {
                                    in.close();
                                }
                                if (bos != null) {
                                    bos.close();
                                }
                            }
                        }
                        if (!StringUtils.isEmpty(pageContent)) {
                            e.onNext(pageContent);
                        }
                    } catch (ZipException e2) {
                        // Only extraction failures become the "error" sentinel. Any other
                        // exception is printed, and the stream then completes with no value.
                        e.onNext("error");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Every path reaches this completion except the early return after a failed
                    // template download.
                    e.onComplete();
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Unlike the page queries, opening a PPT always shows the loading indicator.
                    showLoading();
                })
                .doFinally(() -> dismissLoading())
                .as(this.bindLifecycle())
                .subscribe(pageContent -> {
                    // Maps the sentinels to the view: "error" calls openPptError(false) and
                    // "templateError" calls openPptError(true). Any other string is treated as
                    // page HTML.
                    if ("error".equals(pageContent)) {
                        getView().openPptError(false);
                    } else if ("templateError".equals(pageContent)) {
                        getView().openPptError(true);
                    } else {
                        getView().openPptSuccess(pageContent, allEisbns, audioList);
                    }

                });
    }

    /**
     * Merges three sources of book keys for the login user: subjects stored locally by UID, the
     * cloud list held by UserService, and course package subjects looked up by eBookKey and UID.
     * Duplicates are kept. An exception at any step stops the merge and returns whatever was
     * already collected. openPpt passes its eisbn here as eBookKey.
     */
    @Override
    public List<String> getAllEisbn(String eBookKey) {
        List<String> eBookAvailables = new ArrayList<String>();
        try {
            //离线资源
            List<String> eBookAvailablesLocal = DatabaseHelper.getInstance().userBooksSubjectDao().getUserBooksSubject
                    (UserService.getInstance().getLoginUser().getUID());
            if (eBookAvailablesLocal != null && eBookAvailablesLocal.size() > 0) {
                eBookAvailables.addAll(eBookAvailablesLocal);
            }
            //临时资源
            List<String> tempEisbn = UserService.getInstance().getCloundEisbn();
            eBookAvailables.addAll(tempEisbn);
            //教程内容
            List<String> eBookAvailablesCouse = CourseDatabaseHelper.getInstance()
                    .userBooksPackageSubjectDao().getUserBooksPackageSubject(eBookKey, UserService
                            .getInstance().getLoginUser().getUID());
            if
                    (eBookAvailablesCouse != null
                    &&
                    eBookAvailablesCouse
                            .size
                                    () >
                            0) {
                eBookAvailables.addAll(eBookAvailablesCouse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eBookAvailables;
    }

    /**
     * The local recording is deleted only when the given path equals the app's
     * mediaRecord/SoundRecord.aac, so files elsewhere are left alone. The deletion happens even
     * when offline, but the server cancel request is sent only when connected.
     */
    @Override
    public void cancelSoundRecordByPage(String eBookKey, String eisbn, String pageNo, final String tempRecordSoundPath) {
        try {
            String aacPath = getContext().getExternalFilesDir("mediaRecord") + "/SoundRecord.aac";
            if (!StringUtils.isEmpty(tempRecordSoundPath) && aacPath.equals(tempRecordSoundPath)) {
                File audio = new File(aacPath);
                if (audio.exists()) {
                    audio.delete();
                }
            }


            if (ConnectionUtil.isConnected(getContext())) {
                getModule().cancelSoundRecordByPage(eBookKey, eisbn, pageNo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading())
                        .doFinally(() -> dismissLoading())
                        .as(this.bindLifecycle())
                        .subscribe(new BaseSubscriber<BaseResult<String>>() {
                            @Override
                            public void onError(ApiException e) {
                                // Error code 1005 shows the timeout message; every other error
                                // shows the generic request error.
                                if (e.getCode() == 1005) {
                                    getView().showToast(R.string.get_online_resourse_timeout);
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }

                            @Override
                            public void onNext(BaseResult<String> cancelSoundRecordResult) {
                                super.onNext(cancelSoundRecordResult);

                                // Any server message is shown whatever the result code, and
                                // cancelSoundRecordSuccess fires only on code 1.
                                if (!StringUtils.isEmpty(cancelSoundRecordResult.getMessage())) {
                                    getView().showToast(cancelSoundRecordResult.getMessage());
                                }
                                if (cancelSoundRecordResult.getResult() == 1) {
                                    getView().cancelSoundRecordSuccess();
                                }

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When hasRecord is false, the method shows a prompt to record first and returns without any
     * request. A random UUID names the recording in both the register call and every chunk upload.
     * In the background, it counts the chunks, registers the recording with addSoundRecord, and on
     * code 1 hands the emitter to uploadLocalFile, which emits the final result. Any other
     * register result is emitted as it came back.
     */
    @Override
    public void commitSoundRecord(final String filePath, final String resourceName, final String courseId,
                                  final String courseItemID, String timeLength, final String page, final
                                  boolean
                                          hasRecord, final int position) {
        try {
            //提交录音
            if (!hasRecord) {
                getView().showToast("请先录制要上传的录音");
                return;
            }
            final String uuid = UUID.randomUUID().toString();
            final String fileName = uuid;

            final String audioLength = timeLength;

            Observable.create((ObservableOnSubscribe<BaseResult<String>>) (e -> {
                final File file = new File(filePath);
                // The chunk count is the ceiling of the length over 1 MiB. A 2.5 MiB file gives 2
                // + 1 = 3 chunks, exactly 2 MiB gives 2, and an empty file gives 0, which Math.max
                // raises to 1.
                if (file.length() % (1024 * 1024) == 0) {
                    chuncks = (int) file.length() / (1024 * 1024);
                } else {
                    chuncks = (int) file.length() / (1024 * 1024) + 1;
                }
                chuncks = Math.max(1, chuncks);
                // The counter is a field that lives across calls, so every commit restarts it at
                // the first chunk.
                chunck = 1;
                getModule().addSoundRecord(fileName, resourceName, courseId, courseItemID, page, chuncks,
                        UserService.getInstance().getLoginUser().getUserName())
                        .subscribe(new BaseSubscriber<BaseResult<String>>() {
                            @Override
                            public void onError(ApiException e1) {
                                // A failure becomes a BaseResult with code 0 and a retry message,
                                // so the subscriber below handles success and failure on one path.
                                BaseResult<String> result = new BaseResult<>();
                                result.setResult(0);
                                result.setMessage("请求失败，请重试");
                                e.onNext(result);
                                e.onComplete();
                            }

                            @Override
                            public void onNext(BaseResult<String> pptSoundRecordResult) {
                                super.onNext(pptSoundRecordResult);
                                try {
                                    if (pptSoundRecordResult.getResult() == 1) {
                                        uploadLocalFile(fileName, resourceName, courseId, courseItemID, audioLength, e,
                                                file, 1024 * 1024, page);
                                    } else {
                                        e.onNext(pptSoundRecordResult);
                                        e.onComplete();
                                    }
                                } catch (Exception e1) {
                                    // An exception thrown while starting the upload is also turned
                                    // into a code 0 result, so the emitter always completes.
                                    e1.printStackTrace();
                                    BaseResult<String> result = new BaseResult<>();
                                    result.setResult(0);
                                    result.setMessage("请求失败，请重试");
                                    e.onNext(result);
                                    e.onComplete();
                                }
                            }
                        });
            })).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.bindLifecycle())
                    .subscribe(baseResult -> {
                        // Code 1 shows the upload-success toast and calls uploadSuccess with the
                        // list position. Any other code shows the server or retry message if one
                        // is present.
                        try {
                            if (baseResult.getResult() == 1) {
                                getView().showToast("录音文件上传成功");
                                getView().uploadSuccess(position);
                            } else if (!StringUtils.isEmpty(baseResult.getMessage())) {
                                getView().showToast(baseResult.getMessage());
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
     * Sends chunk number chunck as Base64, reading blockLength bytes from offset blockLength *
     * (chunck - 1); with 1 MiB blocks, chunk 3 starts at byte 2097152. Both the index and the
     * total are sent with the chunk. Each accepted chunk calls this method again for the next one,
     * so chunks go out one at a time in order. Only the result of the last chunk, or the first
     * failure, reaches the emitter.
     */
    private void uploadLocalFile(String fileName, String resourceName, String courseId, String courseItemID, String
            timeLength, ObservableEmitter<BaseResult<String>> emitter, File file, int blockLength, String page) throws
            Exception {
        uploadStatus = 2;
        byte[] block = FileUtils.getBlock(blockLength * (chunck - 1), file, blockLength);
        getModule().uploadFile(fileName, resourceName,
                Base64Utils.encode(block), chunck,
                chuncks, courseId, courseItemID, timeLength, page, UserService.getInstance().getLoginUser()
                        .getUserName()).subscribe(new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(ApiException e) {
                // A transport error ends the sequence, and the remaining chunks are never sent.
                uploadStatus = 4;
                BaseResult<String> result = new BaseResult<>();
                result.setResult(0);
                result.setMessage("请求失败，请重试");
                emitter.onNext(result);
                emitter.onComplete();

            }

            @Override
            public void onNext(BaseResult<String> uploadFileResult) {
                super.onNext(uploadFileResult);
                try {
                    if (uploadFileResult.getResult() == 1) {
                        // More chunks remain while chunck is below chuncks. With 3 chunks, the
                        // successes of chunks 1 and 2 each start the next upload, and the success
                        // of chunk 3 is emitted as the final result.
                        if (chunck < chuncks || uploadStatus == 4) {
                            chunck++;
                            uploadLocalFile(fileName, resourceName, courseId, courseItemID, timeLength, emitter, file,
                                    blockLength, page);
                        } else {
                            emitter.onNext(uploadFileResult);
                            emitter.onComplete();
                        }

                    } else {
                        // When the server rejects a chunk, the sequence stops and that rejection
                        // is forwarded as the result.
                        uploadStatus = 4;
                        emitter.onNext(uploadFileResult);
                        emitter.onComplete();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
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

    /**
     * Links an existing PPT sound to the page content. Unlike the other requests, it has no
     * connectivity check.
     */
    @Override
    public void relaExistPPTSound(String eBookKey, String eisbn, String pageContent) {
        try {
            getModule().relaExistPPTSound(eBookKey, eisbn, pageContent, UserService.getInstance()
                    .getLoginUser()
                    .getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(this.bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> relaPPTSuccess) {
                            super.onNext(relaPPTSuccess);
                            // On success the view is told which eisbn and page content were
                            // linked, and any server message is shown as well.
                            if (relaPPTSuccess.getResult() == 1) {
                                getView().relaExistSoundSuccess(eisbn, pageContent);
                            }
                            if (!StringUtils.isEmpty(relaPPTSuccess.getMessage())) {
                                getView().showToast(relaPPTSuccess.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for the four exact mode strings below; a null value gives false because
     * equals is called on the literals.
     */
    @Override
    public boolean hasAuthory(String temp) {
        return "goods".equals(temp) || "numeral".equals(temp) || "mechanism".equals(temp) || "retail".equals(temp);
    }

}
