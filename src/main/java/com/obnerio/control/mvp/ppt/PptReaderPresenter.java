/*
 * Presenter for a slide reader that loads per-page questions and sound records, sends and
 * withdraws a student's question on a page, and prepares slide HTML for display. Each network
 * method takes its Rx stream from the model, runs it on the IO scheduler, delivers results on the
 * main thread, ties it to the view lifecycle, and reports back through view callbacks. openPpt
 * works in three stages: it decrypts local image resources, unpacks the deck's data archives or
 * fetches a slideshow template, then reads the page template. It emits one string, which is either
 * a marker ("error" or "templateError") or the HTML itself, and the subscriber turns that string
 * into a success or failure callback.
 */
package com.obnerio.control.mvp.ppt;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EncryImageUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.common.utils.ZipUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.obnerio.control.bean.GetQuestionInfoByPageBean;
import com.obnerio.control.bean.GetSoundRecordByPageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.ResourceXmlParse;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.database.CourseDatabaseHelper;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.DownloadPptInfo;
import com.obnerio.database.service.UserService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class PptReaderPresenter extends BasePresenter<PptReaderContract.Model, PptReaderContract.View> implements PptReaderContract.Presenter {
    @Override
    protected PptReaderContract.Model createModule() {
        return new PptReaderModel();
    }

    @Override
    public void start() {

    }

    @Override
    public void getQuestionInfoByPage(String courseservid, String pptId, String page, String teacherpid, boolean isShowLoading) {
        try {
            // With no connection the request is never made, so the view gets no callback and no
            // loading indicator appears.
            if (ConnectionUtil.isConnected(getContext())) {
                // The request carries the logged-in user's name, which means a user must be logged
                // in before this is called.
                getModule().getQuestionInfoByPage(courseservid, pptId, page, teacherpid, UserService.getInstance().getLoginUser().getUserName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            // The loading indicator only appears when the caller asks for it, but
                            // doFinally always dismisses it when the stream ends.
                            if (isShowLoading)
                                showLoading();
                        })
                        .doFinally(() -> {
                            dismissLoading();
                        })
                        .as(bindLifecycle())
                        .subscribe(new BaseSubscriber<BaseResult<List<GetQuestionInfoByPageBean>>>() {
                            @Override
                            public void onNext(BaseResult<List<GetQuestionInfoByPageBean>> result) {
                                super.onNext(result);
                                if (result.getResult() == 1) {
                                    // The page is echoed back with the data so the view can tell
                                    // which page the result belongs to.
                                    getView().getQuestionSuccess(result.getData(), result.getCount(), isShowLoading, page);
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSoundRecordByPage(String courseservid, String pptId, String page, boolean isShowLoading) {
        try {
            if (ConnectionUtil.isConnected(getContext())) {
                getModule().getSoundRecordByPage(courseservid, pptId, page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            if (isShowLoading)
                                showLoading();
                        })
                        .doFinally(() -> {
                            dismissLoading();
                        })
                        .as(bindLifecycle())
                        .subscribe(new BaseSubscriber<BaseResult<List<GetSoundRecordByPageBean>>>() {
                            @Override
                            public void onError(ApiException e) {
                                // A failed request is reported as null data with "N", the same
                                // shape as a non-success result, so the view handles both cases in
                                // one place.
                                getView().getSoundSuccess(null, "N");
                            }

                            @Override
                            public void onNext(BaseResult<List<GetSoundRecordByPageBean>> result) {
                                super.onNext(result);
                                if (result.getResult() == 1) {
                                    // The server's permit flag is passed straight through to the
                                    // view.
                                    getView().getSoundSuccess(result.getData(), result.getPermitRelaExist());
                                } else {
                                    getView().getSoundSuccess(null, "N");
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commitQuestion(String courseservid, String pptId, String page, String t_Question) {
        // No connectivity check is made here, so with no network the request fails and the user
        // sees one of the error toasts below.
        getModule().commitQuestion(courseservid, pptId, page, t_Question, UserService.getInstance().getLoginUser().getUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showLoading();
                })
                .doFinally(() -> {
                    dismissLoading();
                })
                .as(bindLifecycle())
                .subscribe(new BaseSubscriber<BaseResult<List<GetQuestionInfoByPageBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Error code 1005 shows the timeout message; any other error code shows
                        // the generic request-error message.
                        if (e.getCode() == 1005)
                            getView().showToast(R.string.get_online_resourse_timeout);
                        else
                            getView().showToast(R.string.request_error);
                    }

                    @Override
                    public void onNext(BaseResult<List<GetQuestionInfoByPageBean>> result) {
                        super.onNext(result);
                        // The server's message is shown whenever it is non-empty, even when the
                        // result is not a success.
                        if (!StringUtils.isEmpty(result.getMessage())) {
                            getView().showToast(result.getMessage());
                        }
                        if (result.getResult() == 1) {
                            getView().commitQuestionSuccess(result.getData());
                        }
                    }
                });
    }


    @Override
    public void cancelQuestion(String courseprivid, String pptId, String page) {
        try {
            // The cancel request is sent only after the user confirms in this dialog. The dialog
            // asks whether to withdraw the question already sent to the teacher about this page.
            AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
            ad.setMessage("你已经向老师提交过对该页面内容有疑问了，要撤销么？");
            ad.setPositiveButton("撤销", (dialog, which) -> {
                dialog.dismiss();
                // Dismissing the dialog first means the loading indicator shown on subscribe is
                // not hidden behind the dialog.
                getModule().cancelQuestion(courseprivid, pptId, page, UserService.getInstance().getLoginUser().getUserName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> {
                            showLoading();
                        })
                        .doFinally(() -> {
                            dismissLoading();
                        })
                        .as(bindLifecycle())
                        .subscribe(new BaseSubscriber<BaseResult<String>>() {
                            @Override
                            public void onError(ApiException e) {
                                if (e.getCode() == 1005)
                                    getView().showToast(R.string.get_online_resourse_timeout);
                                else
                                    getView().showToast(R.string.request_error);
                            }

                            @Override
                            public void onNext(BaseResult<String> result) {
                                super.onNext(result);
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    getView().showToast(result.getMessage());
                                }
                                if (result.getResult() == 1) {
                                    getView().cancelQuestionSuccess();
                                }
                            }
                        });
                // Reports the button click to the analytics SDK once the request has been set up.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            // A null listener means that choosing cancel only closes the dialog and sends nothing.
            ad.setNegativeButton("取消", null);
            ad.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openPpt(String eisbn, String pptId, String xmlContent, String key, String authority, boolean isSlideshow) {
        // Both lists are filled on the IO thread inside the emitter. The subscriber reads them on
        // the main thread after the HTML has been emitted, so they are complete by the time
        // openPptSuccess receives them.
        List<String> allEisbnList = new ArrayList<>();
        List<DownloadPptInfo> downloadFiles = new ArrayList<>();
        Observable.create((ObservableEmitter<String> e) -> {
            if (!TextUtils.isEmpty(xmlContent)) {
                // The resource XML is parsed only when it is non-empty. Otherwise downloadFiles
                // stays empty and no image is decrypted.
                List<DownloadPptInfo> downloadFiles1 = ResourceXmlParse.parseXmlContent(xmlContent, eisbn, pptId, null);
                if (downloadFiles1 != null && downloadFiles1.size() > 0) {
                    downloadFiles.addAll(downloadFiles1);
                }
            }
            allEisbnList.addAll(getAllEisbn(eisbn));
            if (downloadFiles != null) {
                //解密需要解密的图片资源
                for (DownloadPptInfo pptInfo : downloadFiles) {
                    if ("img".equals(pptInfo.getType()) &&
                            allEisbnList != null && !StringUtils.isEmpty(pptInfo.getEisbn())) {
                        // Only the part of the eisbn before the first underscore is compared
                        // against the user's books; for example, "abc_2" is checked as "abc".
                        String bookeisbn = pptInfo.getEisbn().split("_")[0];
                        // An image is decrypted in place when its book is one the user owns, when
                        // the value contains "/teacher/", or when the authority is one of the
                        // values accepted by hasAuthory.
                        if (allEisbnList.contains(bookeisbn) || bookeisbn.contains("/teacher/")
                                || hasAuthory(authority)) {
                            EncryImageUtil.decryptLocalFile(EncryImageUtil.KEY, pptInfo.getFileSavePath());
                        }
                    }
                }
            }
            try {
                String html = null;
                InputStream inputStream = null;
                if (isSlideshow) {
                    // 模板文件不存在时先下载
                    File file = new File(UserService.getInstance().getPptTempPath(), "slideshow.html");
                    if (!file.exists()) {
                        HttpDownloader httpDownloader = new HttpDownloader();
                        // The current timestamp is added as a query parameter, so each download
                        // request uses a different URL.
                        int downloadStatus = httpDownloader.downPPTTemplateFile("https://ppt-host.example//pptPlayer/slideshow.html" + "?timestamp=" + DateUtils.getCurrentTimeStamp(),
                                UserService.getInstance().getPptTempPath(), "/slideshow.html");
                        // A status of -1 emits "templateError" and returns early, which skips
                        // reading the template and shows the template-specific error.
                        if (downloadStatus == -1) {
                            e.onNext("templateError");
                            e.onComplete();
                            return;
                        }
                    }
                    inputStream = new FileInputStream(file);
                } else {
                    // pres.dat and pcnt.dat are password-protected zips. Both are extracted into
                    // the same data/pres folder under eisbn/pptId.
                    File file = new File(UserService.getInstance().getPptTempPath() + File.separator
                            + eisbn + File.separator + pptId
                            + File.separator + "pres.dat");

                    String presFilePath = UserService.getInstance().getPptTempPath() + File.separator
                            + eisbn + File.separator + pptId
                            + File.separator + "data"
                            + File.separator + "pres";
                    // The zip password is the decrypted form of the key argument. A wrong password
                    // or a bad archive throws ZipException, which is reported as "error".
                    ZipUtils.upZipFileWithPassword(file, presFilePath
                            , AESCrypt.getInstance("AES_KEY_16_CHARS").decrypt(key, true));
                    // 解压pcnt.dat到data/pres文件夹
                    File fileText = new File(UserService.getInstance().getPptTempPath() + File.separator
                            + eisbn + File.separator + pptId
                            + File.separator + "pcnt.dat");
                    ZipUtils.upZipFileWithPassword(fileText, presFilePath,
                            AESCrypt.getInstance("AES_KEY_16_CHARS").decrypt(key, true));

                    // In non-slideshow mode the page shell comes from the app's bundled assets
                    // rather than from the temp folder.
                    inputStream = getContext().getAssets().open("page.html");
                }
                // 1.读取页面数据
                if (inputStream != null) {
                    ByteArrayOutputStream b = null;
                    try {
                        // The stream is copied in chunks of 1000 bytes into a growable buffer and
                        // then decoded as UTF-8.
                        b = new ByteArrayOutputStream(1024);
                        byte[] buffer = new byte[1000];
                        int len = -1;
                        while ((len = inputStream.read(buffer)) != -1) {
                            b.write(buffer, 0, len);
                        }
                        byte[] data = b.toByteArray();
                        html = new String(data, "utf-8");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } finally {
                        // Closing can throw IOException outside the inner catch. The outer catch
                        // then reports it as "error".
                        if (inputStream != null)
                            inputStream.close();
                        if (b != null)
                            b.close();
                    }
                }
                // If the template is empty, nothing is emitted and the stream just completes. In
                // that case the progress dialog closes and the view gets neither a success nor an
                // error callback.
                if (!StringUtils.isEmpty(html)) {
                    e.onNext(html);
                }
            } catch (ZipException exception) {
                e.onNext("error");
            } catch (Exception exception) {
                exception.printStackTrace();
                e.onNext("error");
            }
            // Runs after both the HTML path and the error paths. The template-download failure
            // path completes earlier and returns.
            e.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->
                        getView().showProgressDialog("打开ppt中...")
                )
                .doFinally(() ->
                        getView().dismissProgressDialog()
                )
                .as(bindLifecycle())
                .subscribe(html -> {
                            // Marker strings are matched exactly, so the "error" result maps to
                            // openPptError(false) and the "templateError" result maps to
                            // openPptError(true).
                            if ("error".equals(html)) {
                                //解压失败 无法打开ppt
                                getView().openPptError(false);
                            } else if ("templateError".equals(html)) {
                                //模板文件下载异常
                                getView().openPptError(true);
                            } else {
                                // The view receives the HTML together with the book list and
                                // resource list built on the background thread.
                                getView().openPptSuccess(html, allEisbnList, downloadFiles);
                            }
                        }
                );
    }

    @Override
    public List<String> getAllEisbn(String eisbn) {
        // Collects eisbns from three sources in order: the user's books, the cloud list, and the
        // course-package subjects for this eisbn. Duplicates are kept.
        List<String> allEisbnList = new ArrayList<>();
        // An exception at any step stops collection and returns whatever the earlier steps had
        // already added.
        try {
            //1.用户教材的eisbn
            List<String> bookList = DatabaseHelper.getInstance().userBooksSubjectDao()
                    .getUserBooksSubject(UserService.getInstance().getLoginUser().getUID());
            if (bookList != null && bookList.size() > 0) {
                allEisbnList.addAll(bookList);
            }
            //2.云端的eisbn
            allEisbnList.addAll(UserService.getInstance().getCloundEisbn());
            //3.课程包的eisbn
            List<String> courseList = CourseDatabaseHelper.getInstance().userBooksPackageSubjectDao()
                    .getUserBooksPackageSubject(eisbn, UserService.getInstance().getLoginUser().getUID());
            if (courseList != null && courseList.size() > 0) {
                allEisbnList.addAll(courseList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allEisbnList;
    }

    @Override
    public boolean hasAuthory(String authority) {
        // Returns true only for these four exact values. A null authority gives false because
        // equals is called on the literal.
        return "goods".equals(authority) || "numeral".equals(authority) || "mechanism".equals(authority)
                || "retail".equals(authority);
    }
}
