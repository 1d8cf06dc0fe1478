/*
 * Turns screen actions for creating, copying, deleting, quitting and reading a course into Model
 * calls, and reports outcomes back to the View as toasts and callbacks. Each public action's chain
 * runs on the io scheduler, delivers on the Android main thread, shows a loading indicator from
 * subscription until it ends, and is bound to the presenter lifecycle. A BaseResult with result 1
 * counts as success; other values show the server message, or a generic error string where the
 * handler has one. Sound recordings go up in 1 MiB chunks: commitSoundRecord registers the upload,
 * then uploadLocalFile sends chunks one after another, tracked by the shared chunck, chuncks and
 * uploadStatus fields.
 */
package com.obnerio.course.createcourse.mvp;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.Base64Utils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.createcourse.bean.CourseInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CreateCoursePresenter extends BasePresenter<CreateCourseContract.Model, CreateCourseContract.View> implements CreateCourseContract.Presenter {

    /**
     * 1-based index of the next chunk of the sound file to send; reset to 1 by commitSoundRecord
     * and advanced by uploadLocalFile after each accepted chunk.
     */
    private int chunck = 1;
    /**
     * Total chunk count for the current sound file, computed in commitSoundRecord as the file
     * length divided by 1 MiB rounded up, and never below 1.
     */
    private int chuncks = 0;
    /**
     * Written only by uploadLocalFile and its callbacks; the success branch there reads it when
     * deciding whether to send another chunk.
     */
    private int uploadStatus;

    @Override
    protected CreateCourseContract.Model createModule() {
        return new CreateCouseModel();
    }

    @Override
    public void getCourseInfo(String id) {
        // The try only guards building and subscribing the chain, for example a failure while
        // reading the logged-in user's name; errors raised later inside the stream go to onError
        // instead.
        try {
            getModule().getCourseInfo(id, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<CourseInfo>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets its own timeout message and all other codes
                            // share the generic request error; either way the View is told the
                            // course info could not be loaded.
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().showCourseInfoError();
                        }

                        @Override
                        public void onNext(BaseResult<CourseInfo> result) {
                            super.onNext(result);
                            // Only result 1 carries usable course data; otherwise the server
                            // message is preferred over the generic one and the View gets the same
                            // error callback as for a transport failure.
                            if (result.getResult() == 1) {
                                getView().showCourseInfo(result.getData());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                                getView().showCourseInfoError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the optional cover and sends it with the other fields to the Model; the course is
     * reported created only when the server returns result 1.
     */
    @Override
    public void createCourse(String cId, Bitmap cover, String name, String brief) {
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    // Runs on the io scheduler because of subscribeOn below, so the JPEG encoding
                    // stays off the main thread. A null cover is sent as an empty string rather
                    // than skipping the request.
                    if (cover != null) {
                        //图片不为空,则压缩图片
                        String encodedImage = getBase64PicString(cover);//Base64编码后的图片
                        emitter.onNext(encodedImage);
                    } else {
                        emitter.onNext("");
                    }
                    emitter.onComplete();
                }
            }).flatMap(new Function<String, Observable<BaseResult<String>>>() {
                @Override
                public Observable<BaseResult<String>> apply(String pic) throws Exception {
                    return getModule().createCourse(cId, pic, name, brief, UserService.getInstance().getLoginUser().getUserName());
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        // Transport errors only toast here; unlike getCourseInfo, no error
                        // callback reaches the View, so the screen stays as it was.
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // On success a server message, if any, is shown before
                                // createCourseSuccess is called.
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                getView().createCourseSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pipeline as createCourse but sent to the Model's copyCourse; success also ends in
     * createCourseSuccess, so the View cannot tell a copy from a new course by its callback.
     */
    @Override
    public void copyCourse(String cId, Bitmap cover, String name, String brief) {
        try {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    if (cover != null) {
                        //图片不为空,则压缩图片
                        String encodedImage = getBase64PicString(cover);//Base64编码后的图片
                        emitter.onNext(encodedImage);
                    } else {
                        emitter.onNext("");
                    }
                    emitter.onComplete();
                }
            }).flatMap(new Function<String, Observable<BaseResult<String>>>() {
                @Override
                public Observable<BaseResult<String>> apply(String pic) throws Exception {
                    return getModule().copyCourse(cId, pic, name, brief, UserService.getInstance().getLoginUser().getUserName());
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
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
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                getView().createCourseSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the course for the logged-in user; a transport error also triggers
     * showCourseInfoError, while a server-side refusal only shows a toast.
     */
    @Override
    public void deleteCourse(String id) {
        try {
            getModule().deleteCourse(id, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().showCourseInfoError();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                getView().deleteCourseSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                } else {
                                    getView().showToast(R.string.request_error);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the course for the logged-in user. A server refusal with an empty message shows
     * nothing, since this handler has no generic fallback.
     */
    @Override
    public void quitCourse(String id) {
        try {
            getModule().quitCourse(id, UserService.getInstance().getLoginUser().getUserName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                getView().showToast(R.string.get_online_resourse_timeout);
                            } else {
                                getView().showToast(R.string.request_error);
                            }
                            getView().showCourseInfoError();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                getView().quitSuccess();
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reserves a .jpeg file named after name in the app's internal files directory and returns its
     * absolute path, or null for a null or empty name. An existing file is reused as is; if
     * creating a new one fails the error is only printed and the path is still returned. Example:
     * name "cover" gives filesDir/cover.jpeg.
     */
    @Override
    public String createImagePath(String name) {
        String avatarDir = getContext().getFilesDir().getAbsolutePath();
        File appDirFile = new File(avatarDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdirs();
        }
        File imageFile = null;
        if (!TextUtils.isEmpty(name)) {
            name = name + ".jpeg";
            imageFile = new File(avatarDir, name);
            if (!imageFile.exists()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageFile == null ? null : imageFile.getAbsolutePath();
    }

    /**
     * Compresses the Bitmap to JPEG at quality 100 in memory and Base64-encodes the bytes with
     * Base64.DEFAULT, which wraps lines every 76 characters; this string is what createCourse and
     * copyCourse send as the cover.
     */
    private String getBase64PicString(Bitmap cover) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        cover.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray(); //转为byte数组
        String encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);//Base64编码后的图片
        return encodedImage;
    }


    /**
     * Left empty: nothing starts with the presenter, and each request is triggered by its own View
     * call.
     */
    @Override
    public void start() {

    }

    /**
     * Variant of createImagePath that ignores its second and third arguments and uses a .png
     * suffix. With an empty filePath imageFile stays null, so getAbsolutePath throws, the catch
     * prints it and an empty string is returned instead of null.
     */
    @Override
    public String createImagePath(String filePath, String s, String s1) {
        try {
            String avatarDir = getContext().getFilesDir().getAbsolutePath();
            File appDirFile = new File(avatarDir);
            if (!appDirFile.exists()) {
                appDirFile.mkdirs();
            }
            File imageFile = null;
            if (!StringUtils.isEmpty(filePath)) {
                filePath = filePath + ".png";
                imageFile = new File(avatarDir, filePath);
                if (!imageFile.exists())
                    imageFile.createNewFile();
            }
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Shrinks the picture at path, compresses it, Base64-encodes it and uploads it; on result 1
     * the View receives the file path from the server's response.
     */
    @Override
    public void uploadImg(String path) {
        try {
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // Both image steps run on the io scheduler set by subscribeOn, keeping them
                    // off the main thread before the upload request is built.
                    Bitmap cutBitmap = ImageUtils.getImageThumbnail(path, 800, 480);
                    emitter.onNext(ImageUtils.compressImageWithQuality(cutBitmap, 280));
                    emitter.onComplete();
                }
            }).flatMap(new Function<Bitmap, Observable<BaseResult<String>>>() {
                @Override
                public Observable<BaseResult<String>> apply(Bitmap bitmap) throws Exception {
                    return getModule().uploadImg(StringUtils.toBase64(bitmap), UserService.getInstance().getLoginUser().getUserName());
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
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
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            if (result.getResult() == 1) {
                                // Success hands the View result.getFilePath(), not getData(); a
                                // refusal with an empty message shows nothing.
                                getView().uploadSuccess(result.getFilePath());
                            } else {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads a recorded sound file in chunks under a fresh UUID and reports the server path to
     * the View. Nothing is sent when hasRecord is false.
     */
    @Override
    public void commitSoundRecord(String path, String resourceName,String timeLength,boolean hasRecord) {
        try {
            if(!hasRecord){
                getView().showToast("请先录制要上传的录音");
                return;
            }
            // This UUID identifies the upload to the Model in the registration call and in every
            // chunk request, so all chunks of one file share it.
            String fileName = UUID.randomUUID().toString();
            Observable.create(new ObservableOnSubscribe<BaseResult<String>>() {
                @Override
                public void subscribe(final ObservableEmitter<BaseResult<String>> emitter) throws Exception {
                    //前期准备,做文件分块
                    final File file = new File(path);
                    //上传分片
                    if (file.length() % (1024 * 1024) == 0) {
                        chuncks = (int) file.length() / (1024 * 1024);
                    } else {
                        chuncks = (int) file.length() / (1024 * 1024) + 1;
                    }
                    // An empty or missing file has length 0, which gives 0 chunks; forcing at
                    // least 1 means one chunk is still registered and sent.
                    chuncks = Math.max(1,chuncks);
                    // The fields outlive earlier uploads, so without this reset a new file would
                    // start at the chunk where the previous one stopped.
                    chunck=1;
                    //和后台交互了解目前进度
                    getModule().addSoundRecord(fileName, resourceName, chuncks, UserService.getInstance().getLoginUser().getUserName()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // A failed registration becomes a result 0 item instead of an error,
                            // so it reaches the Consumer's accept like any server refusal.
                            BaseResult<String> baseResult = new BaseResult<>();
                            baseResult.setResult(0);
                            baseResult.setMessage("请求失败，请重试");
                            emitter.onNext(baseResult);
                            emitter.onComplete();
                        }

                        @Override
                        public void onNext(BaseResult<String> result) {
                            super.onNext(result);
                            try {
                                if (result.getResult() == 1) {
                                    //从第一块开始逐块上传
                                    uploadLocalFile(fileName, resourceName,timeLength, emitter, file, 1024 * 1024);
                                } else {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            } catch (Exception ex) {
                                // A failure thrown while preparing or sending the first chunk
                                // lands here and is reported with the same retry message.
                                ex.printStackTrace();
                                BaseResult<String> baseResult = new BaseResult<>();
                                baseResult.setResult(0);
                                baseResult.setMessage("请求失败，请重试");
                                emitter.onNext(baseResult);
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new Consumer<BaseResult<String>>() {
                        // Receives the single result emitted by the source: success needs result 1
                        // and a non-empty path on the final chunk's response, and that path
                        // becomes the View's sound path.
                        @Override
                        public void accept(BaseResult<String> result) {
                            try {
                                    if (result.getResult() == 1) {
                                        // A result of 1 without a path is still treated as a
                                        // failed upload.
                                        if(!StringUtils.isEmpty(result.getPath())) {
                                            getView().showToast("录音文件上传成功");
                                            getView().uploadSoundSuccess(result.getPath());
                                        }else {
                                            getView().showToast("录音文件上传失败");
                                        }
                                    } else {
                                        if (!StringUtils.isEmpty(result.getMessage()))
                                            getView().showToast(result.getMessage());
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends chunk number chunck of file, then calls itself from the response callback for the next
     * one, so chunks go one at a time and in order. totalCoverSize is the chunk size in bytes. The
     * last accepted chunk's response is emitted downstream; a failure emits either a result 0 item
     * or the server's refusal and stops the chain.
     */
    private void uploadLocalFile(final String uuid, final String resourceName, final String timeLength, final ObservableEmitter<BaseResult<String>> emitter, final File file, final int totalCoverSize) throws Exception {
        // 2: uploading, 4: failed
        uploadStatus = 2;
        // The offset is (chunck - 1) times the chunk size; with 1 MiB chunks, chunk 1 starts at 0
        // and chunk 3 at 2,097,152.
        byte[] imgBlock = FileUtils.getBlock((chunck - 1) * totalCoverSize, file, totalCoverSize);
        //调用后才从目前进度上传
        getModule().uploadSoundFile(uuid, resourceName, Base64Utils.encode(imgBlock), chunck, chuncks,timeLength,
                UserService.getInstance().getLoginUser().getUserName()).subscribe(new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(ApiException e) {
                uploadStatus = 4;
                BaseResult<String> baseResult = new BaseResult<>();
                baseResult.setResult(0);
                baseResult.setMessage("请求失败，请重试");
                emitter.onNext(baseResult);
                emitter.onComplete();
            }

            @Override
            public void onNext(BaseResult<String> result) {
                super.onNext(result);
                try {
                    if (result.getResult() == 1) {
                        // With chuncks = 3, the responses for chunks 1 and 2 advance to the next
                        // chunk, and the response for chunk 3 ends the upload.
                        if (chunck < chuncks || uploadStatus == 4) {
                            chunck++;
                            uploadLocalFile(uuid, resourceName, timeLength,emitter, file, totalCoverSize);
                        } else {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    } else {
                        // A refusal for any chunk stops the upload there; earlier chunks are not
                        // resent and the server's own result goes downstream.
                        uploadStatus = 4;
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadStatus = 4;
                    BaseResult<String> baseResult = new BaseResult<>();
                    baseResult.setResult(0);
                    baseResult.setMessage("请求失败，请重试");
                    emitter.onNext(baseResult);
                    emitter.onComplete();
                }
            }
        });
    }
}
