/*
 * Validates rich-text activity content, zips it on disk and uploads it block by block, then
 * records it in the local courseware database. uploadFile checks the title, text length and image
 * count, then on an io thread writes the content to a folder, zips it, computes the block count
 * and registers the resource. Only when registration succeeds does uploadLocalFile send blocks,
 * each request started from the success callback of the one before. The fields chunck, chuncks and
 * uploadStatus carry that progress between callbacks, so they track one upload at a time. Each
 * outcome reaches the main-thread consumer as a BaseResult.
 */
package com.obnerio.course.courseware.study.mvp.active;

import android.view.View;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.FileUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddActivePresenter extends BasePresenter<AddActiveContract.Model, AddActiveContract.View> implements AddActiveContract.Presenter {
    /**
     * Current block number, counting from 1. Block n is read from byte offset (n - 1) *
     * CHUNCK_SIZE, so block 3 starts at 2,097,152.
     */
    private int chunck = 1;
    private int chuncks = 0;
    /**
     * Block size of 1,048,576 bytes, which fixes both the block count and each block's offset.
     */
    private final int CHUNCK_SIZE = 1024 * 1024;
    /**
     * Set to 2 when a block is sent and to 4 when a block fails. The final-block step runs only
     * while it is not 4.
     */
    private int uploadStatus = 0;
    @Override
    protected AddActiveContract.Model createModule() {
        return new AddActiveModel();
    }

    @Override
    public void uploadFile(String uid, String name, String title, String desc,String fileName,android.view.View view) {
        try{
            if(StringUtils.isEmpty(title)){
                ToastUtil.getInstance().showToast("请输入标题");
                view.setClickable(true);
                return;
            }
            if(StringUtils.isEmpty(desc)){
                ToastUtil.getInstance().showToast("请输入内容");
                view.setClickable(true);
                return;
            }
            // Length is measured after removing img tags, other tags and entities such as &nbsp;,
            // so markup does not count toward the 10,000-character limit.
            String newCon = desc.replaceAll("(?is)<img\\s+[^>]*?/?>", "").replaceAll("<(S*?)[^>]*>.*?|<.*? />","").replaceAll("&.{2,6}?;", "").trim();
            // For example, "<p>Hi&nbsp;there</p>" strips to "Hithere", which is 7 characters and
            // passes.
            if(newCon.length() > 10000){
                ToastUtil.getInstance().showToast("文字不能超过1万字");
                view.setClickable(true);
                return;
            }
            // Counts img tags in the raw content with the same pattern used for stripping, so 10
            // tags pass and 11 are rejected.
            Pattern p = Pattern.compile("(?is)<img\\s+[^>]*?/?>");
            Matcher m = p.matcher(desc);
            int count = 0;
            while (m.find()) {
                count = count + 1;
            }
            if(count > 10){
                ToastUtil.getInstance().showToast("图片不能大于10个");
                view.setClickable(true);
                return;
            }
            // The working folder is the active temp path plus uid, with a trailing separator.
            // createImagePath uses the same base plus a lesson code, so images saved for a code
            // equal to name land in the folder that gets zipped.
            String savePath = UserService.getInstance().getActiveTempPath() + File.separator + uid + File.separator;
            // The work runs on an io thread and its result is delivered on the main thread.
            // Loading is shown on subscribe and dismissed when the stream ends, whether by result
            // or by error.
            Observable.create(new ObservableOnSubscribe<BaseResult<String>>() {
                @Override
                public void subscribe(ObservableEmitter<BaseResult<String>> emitter) throws Exception {
                    String savepath = savePath + name;
                    File tempFile = new File(savepath);
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                    // The content and folder path go to addContent2Editor before the folder is
                    // listed, so whatever that call writes there is included in the archive.
                    FileUtils.addContent2Editor(desc, savepath);
                    // The archive sits in savePath beside the folder rather than inside it, so the
                    // files listed for compression never include the zip itself.
                    String path = savePath + File.separator + name + ".zip";
                    FileUtils.compress(new File(savePath, name).listFiles(),path);
                    File uploadFile = new File(path);
                    // Rounds up: 2,500,000 bytes is 2 full blocks plus a partial one, so 3 blocks,
                    // while exactly 2,097,152 bytes gives 2.
                    if(uploadFile.length() % CHUNCK_SIZE == 0){
                        chuncks = (int)uploadFile.length() / CHUNCK_SIZE;
                    }else{
                        chuncks = (int)uploadFile.length() / CHUNCK_SIZE + 1;
                    }
                    // An empty archive would give 0 blocks. The minimum of 1 means registration
                    // and the block requests always announce at least one block.
                    chuncks = Math.max(1,chuncks);
                    // every upload starts again with the first block
                    chunck = 1;
                    // Registration receives the file code and the block count. Block sending
                    // starts only when it reports result 1, and any other result is passed
                    // downstream unchanged.
                    getModule().addActive(fileName,title,chuncks, UserService.getInstance().getLoginUser().getUserName())
                            .subscribe(new BaseSubscriber<BaseResult<String>>(){
                                @Override
                                public void onError(ApiException e) {
                                    // A request error becomes a result of 0 with a retry message,
                                    // so the consumer shows a toast instead of reaching its
                                    // throwable handler.
                                    BaseResult baseResult = new BaseResult();
                                    baseResult.setResult(0);
                                    baseResult.setMessage("请求失败，请重试");
                                    emitter.onNext(baseResult);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onNext(BaseResult<String> stringBaseResult) {
                                    super.onNext(stringBaseResult);
                                    try{
                                        if(stringBaseResult.getResult() == 1){
                                            uploadLocalFile(fileName,uid,savePath,emitter,uploadFile,CHUNCK_SIZE);
                                        }else{
                                            emitter.onNext(stringBaseResult);
                                            emitter.onComplete();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        BaseResult baseResult = new BaseResult();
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
                    .doFinally(()-> dismissLoading())
                    .as(bindLifecycle())
                    .subscribe(new Consumer<BaseResult<String>>() {
                        @Override
                        public void accept(BaseResult<String> stringBaseResult) throws Exception {
                            try{
                                if(stringBaseResult.getResult() == 1){
                                    dismissLoading();
                                    getView().uploadSuccess();
                                }else{
                                    if(!StringUtils.isEmpty(stringBaseResult.getMessage())){
                                        getView().showToast(stringBaseResult.getMessage());
                                    }
                                    view.setClickable(true);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, throwable -> {
                        // Reached for exceptions thrown inside the subscribe body, such as one
                        // from the zip step. Registration and block failures arrive as results
                        // instead.
                        throwable.printStackTrace();
                        view.setClickable(true);
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public String createImagePath(String timeSpan,String uid,String lessonCode) {
        try{

            File file = null;
            String saveFolder = UserService.getInstance().getActiveTempPath() + File.separator + uid + File.separator + lessonCode;
            File saveFolderFile = new File(saveFolder);
            if (!saveFolderFile.exists()) {
                saveFolderFile.mkdirs();
            }

            if(!StringUtils.isEmpty(timeSpan)){
                if(!timeSpan.endsWith(".jpeg") && !timeSpan.endsWith(".jpg") && !timeSpan.endsWith(".png")){
                    timeSpan = timeSpan + ".jpeg";
                }
                file = new File(saveFolder,timeSpan);
                if (!file.exists()) {
                    file.createNewFile();
                }
            }

            return file.getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends block chunck of uploadFile as Base64. On success it either advances and calls itself
     * for the next block or, after the last block, finishes the upload. Blocks therefore go
     * strictly one after another, and any failure emits a result and completes, ending the chain
     * at that block.
     */
    private void uploadLocalFile(String name,String uid,String savePath,ObservableEmitter<BaseResult<String>> emitter,File uploadFile,int CHUNCK_SIZE) throws Exception{
        uploadStatus = 2;
        byte[] block = FileUtils.getBlock((chunck - 1) * CHUNCK_SIZE, uploadFile, CHUNCK_SIZE);
        String base64Str = Base64Utils.encode(block);

        getModule().uploadFile(name,base64Str,chunck,chuncks,uid,UserService.getInstance().getLoginUser().getUserName())
                .subscribe(new BaseSubscriber<BaseResult<String>>(){
                    @Override
                    public void onError(ApiException e) {
                        uploadStatus = 4;
                        BaseResult baseResult = new BaseResult();
                        baseResult.setResult(0);
                        baseResult.setMessage("请求失败，请重试");
                        emitter.onNext(baseResult);
                        emitter.onComplete();
                    }
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        super.onNext(stringBaseResult);
                        try{
                            if(stringBaseResult.getResult() == 1){
                                // The last block is reached when chunck equals chuncks. With 3
                                // blocks, the replies to blocks 1 and 2 advance the chain and the
                                // reply to block 3 finishes it.
                                if(chunck >= chuncks && uploadStatus != 4){
                                    // The local folder named by the file code is renamed to the
                                    // course item id from the reply, after any existing folder
                                    // with that name is deleted.
                                    File file = new File(savePath,name);
                                    if(file.exists()){
                                        File temp1 = new File(savePath,stringBaseResult.getCourseitemid());
                                        if(temp1.exists()){
                                            FileUtils.deleteDirectory(temp1.getAbsolutePath());
                                        }
                                        file.renameTo(temp1);
                                    }

                                    // Records the upload as a downloaded ACTIVITY item for the
                                    // course and the logged-in user, keyed by the server's course
                                    // item id and update time. This happens before the success
                                    // result is emitted.
                                    CoursewareInfo coursewareInfo = new CoursewareInfo();
                                    coursewareInfo.setCourseId(uid);
                                    coursewareInfo.setResourceType("ACTIVITY");
                                    coursewareInfo.setPptId(stringBaseResult.getCourseitemid());
                                    coursewareInfo.setLastUpdateTime(stringBaseResult.getLastUpdateTime());
                                    coursewareInfo.setDownloadState(7);
                                    coursewareInfo.setDownloaded(1);
                                    coursewareInfo.setPptState(8);
                                    coursewareInfo.setTotalCount(1);
                                    coursewareInfo.setUid(UserService.getInstance().getLoginUser().getUID());
                                    CourseDatabaseHelper.getInstance().coursewareDao().insert(coursewareInfo);

                                    emitter.onNext(stringBaseResult);
                                    emitter.onComplete();
                                }else{
                                    chunck = chunck + 1;
                                    uploadLocalFile(name,uid,savePath,emitter,uploadFile,CHUNCK_SIZE);
                                }
                            }else{
                                // A reply other than 1 for any block stops the chain and passes
                                // that reply to the consumer.
                                uploadStatus = 4;
                                emitter.onNext(stringBaseResult);
                                emitter.onComplete();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            BaseResult baseResult = new BaseResult();
                            baseResult.setResult(0);
                            baseResult.setMessage("请求失败，请重试");
                            emitter.onNext(baseResult);
                            emitter.onComplete();
                        }
                    }
                });
    }

}
