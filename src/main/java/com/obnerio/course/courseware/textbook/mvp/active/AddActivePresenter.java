/*
 * Checks an HTML activity card, packs it into a zip and uploads it in 1 MB Base64 blocks after
 * registering it, then records the result in the local courseware table; recorded sound files are
 * uploaded the same way. Each public flow runs inside an Observable created on the io scheduler. A
 * register request goes first, and only its success starts a recursive block sender that calls
 * itself from each successful reply until the last block. The outcome, success or failure, is
 * pushed into the emitter and delivered on the main thread to update the view. The block counters
 * and upload status are fields shared by both flows, and each flow resets the counters when it
 * starts.
 */
package com.obnerio.course.courseware.textbook.mvp.active;

import android.graphics.Bitmap;
import android.view.View;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.ImageUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.Base64Utils;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.entities.CoursewareInfo;
import com.obnerio.database.service.UserService;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddActivePresenter extends BasePresenter<AddActiveContract.Model, AddActiveContract.View> implements AddActiveContract.Presenter {

    /**
     * 1-based index of the block being sent; its offset in the file is (chunck - 1) times the
     * block length.
     */
    private int chunck = 1;
    /**
     * Total number of blocks for the current upload, never below 1 once an upload has started.
     */
    private int chuncks = 0;
    /**
     * imageCount and charCount are set by the checks in uploadFile and sent as strings with every
     * activity block.
     */
    private int imageCount = 0;
    private int charCount = 0;

    @Override
    protected AddActiveContract.Model createModule() {
        return new AddActiveModel();
    }

    /**
     * fileName becomes the file code sent to the server, and groupId the group sent with each
     * block. Every early return and every failed result makes postView clickable again, so the
     * user can post again.
     */
    @Override
    public void
        uploadFile(String courseId, String cardId, String title, String html, String fileName, String groupId, View
            postView) {
        try {
            if(StringUtils.isEmpty(title)){
                ToastUtil.getInstance().showToast("请输入标题");
                postView.setClickable(true);
                return;
            }
            if(StringUtils.isEmpty(html)){
                ToastUtil.getInstance().showToast("请输入内容");
                postView.setClickable(true);
                return;
            }
            // Only visible text counts toward the limit. Image and audio tags go first, then any
            // other tag, then entities of 2 to 6 characters between "&" and ";". For example,
            // "<p>Hi&nbsp;</p>" counts 2.
            String text = html.replaceAll("(?is)<img\\s+[^>]*?/?>","");
            text = text.replaceAll("(?is)<audio\\s+[^>]*?/?>","");
            text = text.replaceAll("<(S*?)[^>]*>.*?|<.*? />","");
            text = text.replaceAll("&.{2,6}?;","");
            text = text.trim();
            charCount = text.length();
            // The limit applies to the stripped text length: 10000 characters pass and 10001 are
            // rejected.
            if(charCount > 10000){
                ToastUtil.getInstance().showToast("文字不能超过1万字");
                postView.setClickable(true);
                return;
            }
            // Reset before counting, because the field still holds the count from the previous
            // call.
            imageCount = 0;
            // Counts every img tag in the original HTML, whatever its attributes: 10 pass and 11
            // are rejected.
            Pattern pattern_img = Pattern.compile("(?is)<img\\s+[^>]*?/?>");
            Matcher matcher_img = pattern_img.matcher(html);
            while (matcher_img.find()){
                imageCount ++;
            }
            if(imageCount > 10){
                ToastUtil.getInstance().showToast("图片不能大于10个");
                postView.setClickable(true);
                return;
            }
            // Everything for this course lives under the active temp path. The card's files go in
            // a subfolder named by cardId, and the zip is written beside that folder.
            final String outputDir = UserService.getInstance().getActiveTempPath() + File.separator + courseId +
                File.separator;
            Observable.create((ObservableOnSubscribe<BaseResult<String>>) emitter -> {
                // Edits go to a copy while the matcher keeps scanning the unchanged html, so
                // replacing tags does not shift the match positions.
                String resultHtml = html;
                String itemDir = outputDir + cardId;
                File file1 = new File(itemDir);
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                // Matches only img tags whose first attribute is data-src, in any letter case. The
                // "garnevel:" prefix is removed to get the local file name.
                Pattern pattern = Pattern.compile("(?is)<IMG\\s+data-src=\"(.*?)\".*?[/]?>");
                Matcher matcher = pattern.matcher(html);
                while (matcher.find()) {
                    String imageTagString = matcher.group();
                    String imageSrc = matcher.group(1);
                    if (!StringUtils.isEmpty(imageSrc)) {
                        // createImagePath adds ".jpeg" when needed and creates an empty file if
                        // none exists, so the thumbnail call gets a path inside the card folder.
                        String imagePath = createImagePath(imageSrc.replace("garnevel:", ""), courseId, cardId);
                        Bitmap bitmap = ImageUtils.getImageThumbnail(imagePath, 800, 480);
                        Bitmap compressedBitmap = ImageUtils.compressImageWithQuality(bitmap, 280);

                        // The swap happens only when the tag text contains data-src followed by
                        // exactly class="lazyload". Otherwise replace finds nothing and the tag
                        // stays unchanged in the output.
                        String imageTagStringNew = imageTagString.replace(String.format("data-src=\"%s\" class=\"lazyload\"",
                            imageSrc), String.format("src=\"%s\" ", "data:image/jpeg;base64," + StringUtils
                            .toBase64(compressedBitmap)));
                        // String.replace changes every occurrence, so identical tags repeated in
                        // the HTML are all rewritten by the first match.
                        resultHtml = resultHtml.replace(matcher.group(), imageTagStringNew);
                    }
                }
                FileUtils.addContent2Editor(resultHtml, itemDir);

                // The zip sits beside the card folder, not inside it, so compressing the folder's
                // files does not take in the zip itself.
                final String destPath = outputDir + File.separator + cardId + ".zip";
                File destFile = new File(outputDir, cardId);

                FileUtils.compress(destFile.listFiles(), destPath);
                File zipFile = new File(destPath);
                // upload in blocks of 1 MB
                if (zipFile.length() % 1048576 == 0) {
                    chuncks = (int) zipFile.length() / 1048576;
                } else {
                    chuncks = (int) zipFile.length() / 1048576 + 1;
                }
                // An empty file yields 0 above. Raising it to 1 makes the register call announce
                // one block and the sender run once.
                chuncks = Math.max(1, chuncks);
                // Reset because chunck may still hold the last index from an earlier upload.
                chunck = 1;
                // Registers first. Block sending starts only on result 1; any other result, or an
                // error, ends the flow with a failure result.
                getModule().addActive(fileName, title, chuncks, UserService.getInstance().getLoginUser().getUserName
                    ()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        BaseResult<String> result = new BaseResult<>();
                        result.setResult(0);
                        result.setMessage("请求失败，请重试");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        super.onNext(stringBaseResult);
                        try {
                            if (stringBaseResult.getResult() == 1) {
                                // Passes fileName as the file code and the full 1 MB block length;
                                // the counts go as the current field values.
                                uploadFile(fileName, courseId,
                                    outputDir, emitter, zipFile, 1048576,groupId,imageCount,
                                    charCount);
                            } else {
                                emitter.onNext(stringBaseResult);
                                emitter.onComplete();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A failure while starting the blocks is reported like a network
                            // error: result 0 with a retry message.
                            BaseResult<String> result = new BaseResult<>();
                            result.setResult(0);
                            result.setMessage("请求失败，请重试");
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }
                });
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> dismissLoading()).as(bindLifecycle())
                .subscribe(new Consumer<BaseResult<String>>() {
                    // Runs on the main thread. Result 1 closes the loading indicator and reports
                    // success. Any other result shows its message, if there is one, and makes
                    // postView clickable again so the user can retry.
                    @Override
                    public void accept(BaseResult<String> baseResult) throws Exception {
                        try {
                            if (baseResult.getResult() == 1) {
                                dismissLoading();
                                getView().uploadSuccess();

                            } else {
                                if(!StringUtils.isEmpty(baseResult.getMessage())){
                                    getView().showToast(baseResult.getMessage());
                                }
                                postView.setClickable(true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, throwable -> {
                    // Exceptions thrown inside the create block end up here, including the
                    // NullPointerException from subscribing to a null Observable returned by the
                    // model.
                    throwable.printStackTrace();
                    getView().showToast("请求失败，请重试");
                    postView.setClickable(true);
                });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set to 2 when a block is sent and to 4 on any failure; the last-block check requires it not
     * to be 4.
     */
    private int uploadStatus;//2：上传中；4：上传失败

    /**
     * Sends block number chunck. On each successful reply it increments chunck and calls itself,
     * so each block waits for the reply to the one before. With 3 blocks the offsets are 0,
     * 1048576 and 2097152, and the flow finishes after the reply to block 3.
     */
    private void uploadFile(String cards, String courseId, String outputDir, ObservableEmitter<BaseResult<String>> emitter, File file,
                            int blockLength, String groupId, int imageCount,int charCount) throws Exception {
        uploadStatus = 2;
        byte[] block = FileUtils.getBlock((chunck - 1) * blockLength, file, blockLength);
        getModule().uploadFile(cards, Base64Utils.encode(block), chunck, chuncks, courseId, groupId,
            String.valueOf(imageCount), String.valueOf(charCount), UserService.getInstance().getLoginUser().getUserName())
            .subscribe(new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(ApiException e) {
                uploadStatus = 4;
                BaseResult<String> result = new BaseResult<>();
                result.setResult(0);
                result.setMessage("请求失败，请重试");
                emitter.onNext(result);
                emitter.onComplete();
            }

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                super.onNext(stringBaseResult);
                try {
                    if (stringBaseResult.getResult() == 1) {
                        if (chunck >= chuncks && uploadStatus != 4) {
                            // After the last block, a local entry named by the file code is
                            // renamed to the course item id the server returned, replacing any
                            // existing folder of that name.
                            File fileZip = new File(outputDir, cards);
                            if (fileZip.exists()) {
                                File fileCard = new File(outputDir, stringBaseResult.getCourseitemid());
                                if (fileCard.exists()) {
                                    FileUtils.deleteDirectory(fileCard.getAbsolutePath());
                                }
                                fileZip.renameTo(fileCard);
                            }
                            // The row stores the course, the ACTIVITY type, the server's item id
                            // and update time, fixed state values and the logged-in user's UID;
                            // then the final reply is emitted.
                            CoursewareInfo courseCard = new CoursewareInfo();
                            courseCard.setCourseId(courseId);
                            courseCard.setResourceType("ACTIVITY");
                            courseCard.setPptId(stringBaseResult.getCourseitemid());
                            courseCard.setLastUpdateTime(stringBaseResult.getLastUpdateTime());
                            courseCard.setDownloadState(7);
                            courseCard.setDownloaded(1);
                            courseCard.setPptState(8);
                            courseCard.setTotalCount(1);
                            courseCard.setUid(UserService.getInstance().getLoginUser().getUID());
                            CourseDatabaseHelper.getInstance().coursewareDao().insert(courseCard);
                            emitter.onNext(stringBaseResult);
                            emitter.onComplete();
                        } else {
                            // Advances before recursing so the next call reads the following
                            // block.
                            chunck++;
                            uploadFile(cards, courseId, outputDir, emitter, file, blockLength,groupId,
                                imageCount,charCount);
                        }
                    } else {
                        // A reply other than 1 stops the chain at this block, and the reply
                        // itself, with its message, goes to the view.
                        uploadStatus = 4;
                        emitter.onNext(stringBaseResult);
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
     * Builds activeTempPath/courseId/cardId, creating folders as needed, then creates an empty
     * file for the image name if it is absent. The suffix check is case-sensitive, so "a1" becomes
     * "a1.jpeg" and "a1.PNG" becomes "a1.PNG.jpeg". Any exception returns an empty string.
     */
    @Override
    public String createImagePath(String imageSrc ,String courseId, String cardId) {
        try {
            String imgDir = UserService.getInstance().getActiveTempPath() + File.separator + courseId +
                File.separator + cardId;
            File fileImg = new File(imgDir);
            if (!fileImg.exists()) {
                fileImg.mkdirs();
            }
            File filePic = null;
            if (!StringUtils.isEmpty(imageSrc)) {
                if (!imageSrc.endsWith(".jpeg") && !imageSrc.endsWith(".jpg") && !imageSrc.endsWith(".png")) {
                    imageSrc += ".jpeg";
                }

                filePic = new File(imgDir, imageSrc);
                if (!filePic.exists()) {
                    filePic.createNewFile();
                }
            }
            return filePic.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * When needSave is false, only a prompt is shown and nothing is sent. Each call uses a new
     * random UUID as the file code, so every upload gets its own code.
     */
    @Override
    public void commitSoundRecord(String tempFilepath, String tempResourceName, String timeLength, boolean
        needSave) {
        try{
            if (!needSave) {
                getView().showToast("请先录制要上传的录音");
                return;
            }
           final String fileId = UUID.randomUUID().toString();
            chunck = 1;
            Observable.create((ObservableOnSubscribe<BaseResult<String>>) emitter -> {
                // The block count is taken from the recording file on the io thread, with the same
                // ceiling division and floor of 1 as the activity upload.
                File filedata = new File(tempFilepath);
                // upload in blocks of 1 MB
                if (filedata.length() % 1048576 == 0) {
                    chuncks = (int) filedata.length() / 1048576;
                } else {
                    chuncks = (int) filedata.length() / 1048576 + 1;
                }
                chuncks = Math.max(1, chuncks);
                chunck = 1;
                getModule().addSoundRecord(fileId, tempResourceName, chuncks, UserService.getInstance().getLoginUser().getUserName
                    ()).subscribe(new BaseSubscriber<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        BaseResult<String> result = new BaseResult<>();
                        result.setResult(0);
                        result.setMessage("请求失败，请重试");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        super.onNext(stringBaseResult);
                        try {
                            if (stringBaseResult.getResult() == 1) {
                                // Sound blocks use the same 1 MB length, and the resource name and
                                // time length go with every block.
                                uploadLocalFile(fileId, tempResourceName, timeLength, emitter, filedata, 1048576);
                            } else {
                                emitter.onNext(stringBaseResult);
                                emitter.onComplete();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            BaseResult<String> result = new BaseResult<>();
                            result.setResult(0);
                            result.setMessage("请求失败，请重试");
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }
                });
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(() -> dismissLoading()).as(bindLifecycle())
                .subscribe(baseResult -> {
                    // Success needs both result 1 and a non-empty path, and that path is what the
                    // view receives; a result of 1 with no path is shown as a failure.
                    try {
                        if (baseResult.getResult() == 1) {
                            if (!StringUtils.isEmpty(baseResult.getPath())) {
                                getView().showToast("录音文件上传成功");
                                getView().uploadSoundSuccess(baseResult.getPath());
                            } else {
                                getView().showToast("录音文件上传失败");
                            }
                        } else if (!StringUtils.isEmpty(baseResult.getMessage())) {
                            getView().showToast(baseResult.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same one-block-at-a-time recursion as the activity sender, but the final reply is
     * emitted directly, with no rename and no database row.
     */
    private void uploadLocalFile(String fileId, String title, String timeLength, ObservableEmitter<BaseResult<String>> emitter, File filedata,
                                 int blocksLength) throws Exception {
        uploadStatus = 2;

        byte[] block = FileUtils.getBlock((chunck - 1) * blocksLength, filedata, blocksLength);

        getModule().uploadSoundFile(fileId, title, Base64Utils.encode(block), chunck, chuncks, timeLength,
            UserService.getInstance().getLoginUser().getUserName()).subscribe(new BaseSubscriber<BaseResult<String>>() {
            @Override
            public void onError(ApiException e) {
                uploadStatus = 4;
                BaseResult<String> result = new BaseResult<>();
                result.setResult(0);
                result.setMessage("请求失败，请重试");
                emitter.onNext(result);
                emitter.onComplete();
            }

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                super.onNext(stringBaseResult);
                try {
                    if (stringBaseResult.getResult() == 1) {
                        // Last block reached: the reply, which carries the path the view uses,
                        // ends the flow.
                        if (chunck >= chuncks && uploadStatus != 4) {
                            emitter.onNext(stringBaseResult);
                            emitter.onComplete();
                        } else {
                            chunck++;
                            uploadLocalFile(fileId, title, timeLength, emitter, filedata, blocksLength);
                        }
                    } else {
                        uploadStatus = 4;
                        emitter.onNext(stringBaseResult);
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
     * Left empty; this presenter does nothing on start.
     */
    @Override
    public void start() {

    }
}
