/*
 * Drives the discussion compose screen: it validates post and reply text, sends posts, replies,
 * inline images and audio recordings through the model, loads a student list, and reports each
 * outcome to the view. Every request runs on the IO scheduler, is observed on the main thread and
 * is bound to the view lifecycle. All requests except loadData show a loading indicator from
 * subscription until termination. Server replies are BaseResult objects in which result 1 means
 * success, and for posts, replies, images and students, error code 1005 maps to a timeout message.
 * Audio uploads first register a file id, then send the file in 1 MiB base64 chunks one after
 * another, tracking progress in the presenter's fields.
 */
package com.obnerio.course.activities.discuss.mvp.add;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.Base64Utils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddDiscussPresenter extends BasePresenter<AddDiscussContract.Model, AddDiscussContract.View> implements AddDiscussContract.Presenter {
    /**
     * Upload state for the chunk loop: set to 2 while a chunk is being sent and to 4 after any
     * chunk fails; the final-chunk check requires it not to be 4.
     */
    private int uploadStatus;
    /**
     * 1-based index of the next audio chunk to send; commitSoundRecord resets it to 1 and
     * uploadLocalFile increments it after each accepted chunk.
     */
    private int chunck = 1;
    /**
     * Total number of audio chunks for the current recording; commitSoundRecord computes it and
     * every chunk upload sends it.
     */
    private int chuncks = 0;

    @Override
    protected AddDiscussContract.Model createModule() {
        return new AddDiscussModel();
    }

    @Override
    public void start() {

    }


    /**
     * Checks the title and content before any request, so an empty title or rejected content
     * returns after a toast with no network call. On success the view gets the new id and a flag
     * that is true when relativeProId is non-empty.
     */
    @Override
    public void addPost(String pid, final String title, String content, String tagList, boolean isOpen, boolean starTag, String relativePath, String relativeProId, String relativeId, String wavMaterial, String wavMaterialTime, String relevance) {
        try {
            if (StringUtils.isEmpty(title)) {
                getView().showToast("请输入标题");
                return;
            }
            if (!checkContent(content)) {
                return;
            }
            // The author is the logged-in user name, read while the chain is built; an exception
            // thrown here, before subscribing, lands in the outer catch and is only printed.
            getModule().addPost(pid, title, content, tagList, isOpen, starTag, UserService.getInstance().getLoginUser().getUserName(), relativePath, relativeProId, relativeId, wavMaterial, wavMaterialTime, relevance)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    // Code 1005 shows the timeout string; every other failure shows the generic
                    // request error.
                    if (e.getCode() == 1005){
                        getView().showToast(R.string.get_online_resourse_timeout);
                    }else{
                        getView().showToast(R.string.request_error);
                    }
                }

                @Override
                public void onNext(BaseResult<String> result) {
                    super.onNext(result);
                    // Any server message is shown whether or not the post succeeded.
                    if (!StringUtils.isEmpty(result.getMessage())) {
                        getView().showToast(result.getMessage());
                    }
                    if (result.getResult() == 1) {
                        // doFinally also dismisses the indicator; this earlier call hides it
                        // before the view handles success.
                        dismissLoading();
                        getView().addSuccess(result.getId(), !StringUtils.isEmpty(relativeProId));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as addPost but with no title check. A failed checkContent has already
     * shown its toast, so nothing else happens.
     */
    @Override
    public void sendReply(String pid, String replyPerson, String content, String tagList, String attachs, String audioPath) {
        try {
            if (checkContent(content)) {
                getModule().sendReply(pid, replyPerson, content, tagList, attachs, audioPath, UserService.getInstance().getLoginUser().getUserName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoading())
                        .doFinally(() -> dismissLoading())
                        .as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (e.getCode() == 1005){
                            getView().showToast(R.string.get_online_resourse_timeout);
                        }else{
                            getView().showToast(R.string.request_error);
                        }
                    }

                    @Override
                    public void onNext(BaseResult<String> result) {
                        super.onNext(result);
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            getView().showToast(result.getMessage());
                        }
                        if (result.getResult() == 1) {
                            dismissLoading();
                            getView().sendReplySuccess();
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the content is non-blank, its text without tags is at most 10,000
     * characters, and it holds at most 10 images. Each rejection shows its own toast first, so
     * callers just return.
     */
    private boolean checkContent(String content) {
        // Null, empty and whitespace-only content all fail here; the trim check catches content
        // such as three spaces.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            getView().showToast("请输入内容");
            return false;
        }
        // Image tags, other tags and entities like "&nbsp;" are removed before the
        // 10,000-character limit is checked. "<p>ab</p>&nbsp;" counts as 2 characters. Images are
        // limited separately below.
        if (content.replaceAll("(?is)<img\\s+[^>]*?/?>", "").replaceAll("<(S*?)[^>]*>.*?|<.*? />", "").replaceAll("&.{2,6}?;", "").trim().length() > 10000) {
            getView().showToast("文字不能超过1万字");
            return false;
        }
        // This is the same image pattern used in the length check, so the images stripped there
        // are the ones counted here. Content with 11 img tags gives nums 11 and is rejected, while
        // 10 pass.
        final Pattern p_img = Pattern.compile("(?is)<img\\s+[^>]*?/?>");
        Matcher m_img = p_img.matcher(content);
        int nums = 0;
        while (m_img.find()) {
            nums++;
        }
        if (nums > 10) {
            getView().showToast("图片不能大于10个");
            return false;
        }
        return true;
    }

    /**
     * Builds a path in the app's private files directory named upType plus ".png" and creates an
     * empty file if none exists; upType "cover" gives filesDir/cover.png. An existing file with
     * that name is kept. If upType is empty, imgFile stays null, getAbsolutePath throws, and the
     * catch makes the method return an empty string.
     */
    @Override
    public String createImagePath(String upType, String tagList, String type) {
        try {
            String path = getContext().getFilesDir().getAbsolutePath();
            File file = new File(path);
            // mkdirs covers the case where the files directory does not exist yet.
            if (!file.exists()) {
                file.mkdirs();
            }
            File imgFile = null;
            if (!StringUtils.isEmpty(upType)) {
                upType = upType + "." + "png";
                imgFile = new File(path, upType);
                if (!imgFile.exists()) {
                    imgFile.createNewFile();
                }
            }
            return imgFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Scales the image at path to a thumbnail, compresses it, and flatMaps the bitmap into the
     * upload call as a base64 string. On result 1 the view receives the server file path;
     * otherwise only a server message, if any, is shown.
     */
    @Override
    public void uploadDiscussImg(String path) {
        try {
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) {
                    // Decoding and compression run inside the Observable's subscribe, which
                    // subscribeOn moves to the IO scheduler, so the bitmap work stays off the main
                    // thread.
                    Bitmap resizeBmp = ImageUtils.getImageThumbnail(path, 800, 480);
                    Bitmap bitmap = ImageUtils.compressImageWithQuality(resizeBmp, 280);
                    e.onNext(bitmap);
                    e.onComplete();
                }
            }).flatMap(bitmap -> getModule().uploadDiscussImg(StringUtils.toBase64(bitmap), UserService.getInstance().getLoginUser().getUserName())).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(() -> dismissLoading())
                    .as(bindLifecycle()).subscribe(new BaseSubscriber<BaseResult<String>>() {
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
     * Fetches students matching key for the logged-in user without a loading indicator.
     * finishRefresh is called on both the error path and the response path, so the view's refresh
     * state ends either way.
     */
    @Override
    public void loadData(String key) {
        try {
            getModule().getStudents(key, UserService.getInstance().getLoginUser().getUserName()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<List<StudentBean>>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005){
                                getView().showToast(R.string.get_online_resourse_timeout);
                            }else{
                                getView().showToast(R.string.request_error);
                            }
                            getView().finishRefresh();
                        }

                        @Override
                        public void onNext(BaseResult<List<StudentBean>> obj) {
                            super.onNext(obj);
                            if (obj.getResult() == 1) {
                                // Only result 1 reaches showData; a failed result leaves showData
                                // uncalled and shows any server message.
                                getView().showData(obj.getData());
                            } else {
                                if (!StringUtils.isEmpty(obj.getMessage())) {
                                    getView().showToast(obj.getMessage());
                                }
                            }
                            getView().finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns after a toast when status is false. Otherwise the server is first told the upload id
     * and chunk count, then uploadLocalFile sends the chunks. The single BaseResult pushed to the
     * emitter decides the final toast.
     */
    @Override
    public void commitSoundRecord(String path, String id, String time, boolean status) {
        try {
            if (!status) {
                getView().showToast("请先录制要上传的录音");
                return;
            }
            // Generated once per call and shared by the register request and every chunk upload.
            String fileFullId = UUID.randomUUID().toString();
            Observable.create(new ObservableOnSubscribe<BaseResult<String>>() {
                @Override
                public void subscribe(ObservableEmitter<BaseResult<String>> emitter) throws Exception {
                    // The chunk size is 1,048,576 bytes (1 MiB).
                    final int block_length_byte = 1048576;
                    File file = new File(path);
                    // Ceiling division: a 2,621,440-byte file gives 2 full chunks plus a
                    // remainder, so 3, while exactly 2,097,152 bytes gives 2.
                    if (file.length() % block_length_byte == 0) {
                        chuncks = (int) file.length() / block_length_byte;
                    } else {
                        chuncks = (int) file.length() / block_length_byte + 1;
                    }
                    // An empty file would give 0 chunks; raising it to 1 makes the upload loop
                    // still run once.
                    chuncks = Math.max(1, chuncks);
                    // The fields outlive a call, so without this reset a second recording would
                    // start from the previous call's last index.
                    chunck = 1;
                    // Registers the upload before any chunk is sent. Only result 1 starts the
                    // chunk loop; any other result or an error becomes the emitted result.
                    getModule().addSoundRecord(fileFullId, id, chuncks, UserService.getInstance().getLoginUser().getUserName())
                            .subscribe(new BaseSubscriber<BaseResult<String>>() {
                                @Override
                                public void onError(ApiException e) {
                                    // Errors are turned into a result-0 BaseResult with a retry
                                    // message instead of emitter.onError, so the outer consumer
                                    // reports them through its normal toast path.
                                    BaseResult<String> result = new BaseResult<String>();
                                    result.setResult(0);
                                    result.setMessage("请求失败，请重试");
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onNext(BaseResult<String> obj) {
                                    super.onNext(obj);
                                    try {
                                        if (obj.getResult() == 1) {
                                            uploadLocalFile(fileFullId, id, time, emitter, file, block_length_byte);
                                        } else {
                                            emitter.onNext(obj);
                                            emitter.onComplete();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        BaseResult<String> result = new BaseResult<String>();
                                        result.setResult(0);
                                        result.setMessage("请求失败，请重试");
                                        emitter.onNext(result);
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
                    .subscribe(obj -> {
                        // Success needs both result 1 and a non-empty path from the final chunk's
                        // response; result 1 with no path is still reported as a failed upload.
                        try {
                            if (obj.getResult() == 1) {
                                if (!StringUtils.isEmpty(obj.getPath())) {
                                    getView().showToast("录音文件上传成功");
                                    getView().uploadSoundSuccess(obj.getPath());
                                } else {
                                    getView().showToast("录音文件上传失败");
                                }
                            } else {
                                if (!StringUtils.isEmpty(obj.getMessage())) {
                                    getView().showToast(obj.getMessage());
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

    // Uploads the current chunk and recurses for the next one until all chunks are sent.
    private void uploadLocalFile(String fileFullId, String id, String time, ObservableEmitter<BaseResult<String>> emitter, File file, int block_length_byte) throws Exception {
        // Marks a chunk as in flight; each failure branch below sets 4.
        uploadStatus = 2;
        // The read offset is (chunck - 1) times the chunk size, so chunk 3 reads up to
        // block_length_byte bytes starting at byte 2,097,152.
        byte[] b = FileUtils.getBlock((chunck - 1) * block_length_byte, file, block_length_byte);
        // Sends the block base64-encoded with its 1-based index, the total and the recording time.
        // The next chunk is requested only from inside this response, so chunks go strictly one
        // after another.
        getModule()
                .uploadSoundFile(fileFullId, id, Base64Utils.encode(b), chunck, chuncks, time, UserService.getInstance().getLoginUser().getUserName())
                .subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        uploadStatus = 4;
                        BaseResult<String> result = new BaseResult<String>();
                        result.setResult(0);
                        result.setMessage("请求失败，请重试");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> obj) {
                        super.onNext(obj);
                        try {
                            if (obj.getResult() == 1) {
                                // After the last chunk, the server's response, which carries the
                                // path read by commitSoundRecord, is emitted; otherwise the index
                                // advances and the next chunk is sent. A 3-chunk file emits after
                                // chunk 3's response.
                                if (chunck >= chuncks && uploadStatus != 4) {
                                    emitter.onNext(obj);
                                    emitter.onComplete();
                                } else {
                                    chunck++;
                                    uploadLocalFile(fileFullId, id, time, emitter, file, block_length_byte);
                                }
                            } else {
                                // A rejected chunk stops the loop and passes the server result on,
                                // so its message can be shown.
                                uploadStatus = 4;
                                emitter.onNext(obj);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            uploadStatus = 4;
                            BaseResult<String> result = new BaseResult<String>();
                            result.setResult(0);
                            result.setMessage("请求失败，请重试");
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }
                });
    }
}
