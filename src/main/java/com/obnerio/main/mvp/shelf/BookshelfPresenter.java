/*
 * Presents the user's bookshelf by reconciling the server's list of books with the books stored
 * locally and passing a sorted list to the view. loadData asks the model for the shelf. A failed
 * request falls back to local books. A successful one is merged on an io thread: local books the
 * server no longer lists are deleted, new books are saved, and matched books keep their local
 * progress and reading state. deleteBookByUser and updateDownloadBook stop any running work for a
 * book, remove its files and reset its record to undownloaded, and the update path then starts a
 * fresh download. parseResourceString turns a JSON object of resource counts into resource beans.
 */
package com.obnerio.main.mvp.shelf;

import android.text.TextUtils;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.download.unzip.UnZipManager;
import com.common.download.unzip.UnzipFileThread;
import com.common.model.download.DownloadModelManager;
import com.common.model.download.unzip.UnZipModelManager;
import com.common.video.download.DownloadVideoManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elnelio.common.base.mvp.BasePresenter;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.BookResourceBean;
import com.obnerio.utils.CreateDownloadUtil;
import com.obnerio.utils.FileAcessUtil;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class BookshelfPresenter extends BasePresenter<BookshelfContract.Model, BookshelfContract.View> implements BookshelfContract.Presenter {

    @Override
    protected BookshelfContract.Model createModule() {
        return new BookshelfModel();
    }

    /**
     * Nothing happens at start; the shelf is filled only when loadData is called.
     */
    @Override
    public void start() {

    }

    /**
     * Requests the shelf through the model. The outcome reaches the view through the callback
     * below, and finishRefresh ends the refresh gesture on each callback path.
     */
    @Override
    public void loadData() {
        try {
            // Without a model no request is made, so the view gets neither data nor finishRefresh.
            if (null != getModule()) {
                Disposable disposable = getModule().getBookShelfData(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // When the request fails, only local books are shown, most recently read
                        // first. The view still receives the list when it is empty.
                        List<BookBean> books = getModule().getLocalBooks();
                        if (books.size() > 0) {
                            Collections.sort(books, new Comparator<BookBean>() {
                                @Override
                                public int compare(BookBean lhs, BookBean rhs) {
                                    long left = lhs.getLastReadTime();
                                    long right = rhs.getLastReadTime();
                                    // Sorts in descending order: with left 200 and right 100 the
                                    // result is -1, so the later-read book comes first. Comparing
                                    // the values instead of subtracting them keeps two longs from
                                    // overflowing an int result.
                                    return left > right ? -1 : (left == right ? 0 : 1);
                                }
                            });
                        }
                        getView().showData(books);
                        getView().finishRefresh();
                    }

                    @Override
                    public void onSuccess(String s) {
                        List<BookBean> netBooks = new ArrayList<>();
                        List<BookBean> localBooks = getModule().getLocalBooks();
                        //通过返回数据来判断是否获取数据成功
                        try {
                            // A successful shelf arrives as a JSON array, and JSONObject rejects
                            // an array with an exception. The catch below swallows that exception
                            // so parsing can go on to Gson.
                            JSONObject jsonObject = new JSONObject(s);
                            // An object with result 0 is an error reply. Its message, if any, is
                            // toasted, and the method returns before the shown list is touched.
                            if (jsonObject.has("result") && jsonObject.getInt("result") == 0) {//表示获取书架数据失败
                                String msg = jsonObject.optString("message");
                                if (!StringUtils.isEmpty(msg)){
                                    getView().showToast(msg);
                                }
                                getView().finishRefresh();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Gson gson = new Gson();
                            // Parses the body as a list of books. A body that is not a book array
                            // throws into the outer catch, and the local books are shown instead.
                            ArrayList<BookBean> serverBooks = gson.fromJson(s, new TypeToken<List<BookBean>>() {
                            }.getType());
                            // Only when both lists exist are they merged. If only one exists, it
                            // is shown as it stands, unmerged and unsorted. If neither exists, an
                            // empty list is shown.
                            if (null != localBooks && null != serverBooks) {
                                // Called with a single list argument, fromArray emits that list as
                                // one item. The zip therefore pairs the local list with the server
                                // list once and calls apply exactly once. The cast needs
                                // getLocalBooks to return an ArrayList; anything else throws into
                                // the outer catch.
                                add(Observable.zip(
                                        Observable.fromArray((ArrayList<BookBean>) localBooks),
                                        Observable.fromArray(serverBooks),
                                        new BiFunction<ArrayList<BookBean>, ArrayList<BookBean>, List<BookBean>>() {
                                            @Override
                                            public List<BookBean> apply(ArrayList<BookBean> books, ArrayList<BookBean> bookBeans) throws Exception {
                                                if (books != null && bookBeans != null) {
                                                    // Works on a clone so that books stays whole for the
                                                    // indexOf lookups below. removeAll matches on
                                                    // BookBean.equals. For example, with local {A, B, C}
                                                    // and server {B, C, D}, only A is deleted from the
                                                    // database.
                                                    ArrayList<BookBean> deleteds = (ArrayList<BookBean>) books.clone();
                                                    deleteds.removeAll(bookBeans);
                                                    if (deleteds.size() > 0) {
                                                        BookBean[] bookArr = new BookBean[deleteds.size()];
                                                        for (BookBean book : deleteds) {
                                                            Logger.d("book name:" + book.getName());
                                                        }
                                                        DatabaseHelper.getInstance().bookDao().delete(deleteds.toArray(bookArr));
                                                    }
                                                }
                                                //从assets资源中读取模板内容
                                                String html = FileUtils.inputStream2String(getContext().getAssets().open("shelf_book_desc.html"));
                                                // The counter gives each server book a 1-based order
                                                // that follows the server sequence, so the third
                                                // book in the response gets order 3.
                                                int i = 0;
                                                for (BookBean bean : bookBeans) {
                                                    i++;
                                                    bean.setOrder(i);
                                                    // Matching uses equals. Each matched local entry is
                                                    // removed from books after it is processed, so if
                                                    // the server lists the same book twice, the second
                                                    // copy finds no match and is saved as a new book.
                                                    int index = books.indexOf(bean);
                                                    if (index == -1) {
                                                        // A new book is saved before its body text is
                                                        // wrapped in the HTML template. The database
                                                        // therefore keeps the raw description, and only the
                                                        // copy sent to the view carries the markup.
                                                        saveBook(bean);
                                                        if (!StringUtils.isEmpty(bean.getBodytext())) {
                                                            bean.setBodytext(html.replace("{{book_desc}}",bean.getBodytext().trim()));
                                                        }
                                                        continue;
                                                    }
                                                    BookBean localBean = books.get(index);
                                                    // A changed file type makes the downloaded content
                                                    // unusable. The temporary zip, the book directory,
                                                    // the book's video downloads and video rows, and its
                                                    // download rows are all removed. The local progress
                                                    // is reset to zero, and that reset state is copied
                                                    // into the server bean below.
                                                    if (bean.getFiletype() != localBean.getFiletype()) {
                                                        // The temporary archive path is the user's root path
                                                        // plus the book id and ".zip.tmp", the same path the
                                                        // delete and update methods clean up.
                                                        String zipTmpName = UserService.getInstance().getRootPath() + File.separator + bean.getId() + ".zip.tmp";
                                                        File tmpFile = new File(zipTmpName);
                                                        if (tmpFile.exists()) {
                                                            tmpFile.delete();
                                                        }
                                                        FileAcessUtil.removeBookDirById(String.valueOf(bean.getId()));
                                                        //很多视频资源的下载需要使用BookId作为Key值关联起来，所以在删除这些资源的时候也需要删除这些资源
                                                        DownloadVideoManager.getInstance().stopById(String.valueOf(bean.getId()));
                                                        DatabaseHelper.getInstance().videoDao().deleteById(String.valueOf((bean.getId())), UserService.getInstance().getLoginUser().getUID());
                                                        localBean.setDownstatus(DownloadState.UNDOWNLOAD.value());
                                                        localBean.setDownstatus(0);
                                                        localBean.setTotalSize(0);
                                                        localBean.setCompleteSize(0);
                                                        DatabaseHelper.getInstance().downloadDao().deleteBy(bean.getId(), UserService.getInstance().getLoginUser().getUID());
                                                    } else {
                                                        Logger.d("bookName:" + localBean.getName() + ", downloadStatus:" + localBean.getDownstatus() + ", fileVersion:local:" + localBean.getFileversion() + ", net:" + bean.getFileversion());
                                                        //读数据库中的版本号是否与网络上获取书架的图书版本号一致，如果不一致则表示更新。
                                                        if (localBean.getDownstatus() != DownloadState.UNDOWNLOAD.value() && !TextUtils.equals(bean.getFileversion(), localBean.getFileversion())) {
                                                            // Any download or unzip still running for the old
                                                            // version is stopped first, so it does not finish
                                                            // writing stale content.
                                                            if (localBean.getDownstatus() == DownloadState.STARTED.value()) {
                                                                DownloadManager.getInstance().stopDownload(CreateDownloadUtil.createDownloadInfo(bean));
                                                            } else if (localBean.getDownstatus() == DownloadState.UNZIP.value()) {
                                                                UnZipManager.getInstance().stopUnzip(String.valueOf(bean.getId()));
                                                            }
                                                            // The server version is parked in newFileVersion,
                                                            // and fileversion keeps the local value, so the
                                                            // record goes on describing the installed content.
                                                            // The flag shows that an update is available, and
                                                            // updateDownloadBook later promotes newFileVersion.
                                                            bean.setNewFileVersion(bean.getFileversion());
                                                            bean.setFileversion(localBean.getFileversion());
                                                            bean.setHaveUpdate(true);
                                                        }
                                                    }
                                                    // Progress, reading state, the local id and the
                                                    // ticket exist only locally. They are copied into
                                                    // the server bean so the update below does not wipe
                                                    // them.
                                                    bean.setCompleteSize(localBean.getCompleteSize());
                                                    bean.setTotalSize(localBean.getTotalSize());
                                                    bean.setDownstatus(localBean.getDownstatus());
                                                    bean.setLastReadTime(localBean.getLastReadTime());
                                                    bean.setReadHistory(localBean.getReadHistory());
                                                    bean.setArticleCount(localBean.getArticleCount());
                                                    bean.setPriId(localBean.getPriId());
                                                    //获取电子票
                                                    bean.setTicket(localBean.getTicket());
                                                    // The "encrypt_" prefix marks a value that is
                                                    // already encrypted, so running the sync again does
                                                    // not encrypt it twice. For example, a plain value
                                                    // becomes "encrypt_" followed by the cipher text,
                                                    // and on the next sync the prefix check skips it.
                                                    if (!StringUtils.isEmpty(bean.getEisbn()) && !bean.getEisbn().startsWith("encrypt_")) {
                                                        String originEisbn = bean.getEisbn();
                                                        try {
                                                            bean.setEisbn(String.format("encrypt_%s", AESCrypt.getInstance("YOUR_AES_KEY_16B").encrypt(originEisbn)));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // The update is written before the description is
                                                    // wrapped, for the same reason as for new books.
                                                    DatabaseHelper.getInstance().bookDao().update(bean);
                                                    //处理本地HTML内容
                                                    if (!StringUtils.isEmpty(bean.getBodytext())) {
                                                        bean.setBodytext(html.replace("{{book_desc}}",bean.getBodytext().trim()));
                                                    }
                                                    //设置完属性之后，移出已存在的数据
                                                    books.remove(index);
                                                }
                                                //将同步过来的数据并入到netBooks中
                                                netBooks.addAll(bookBeans);
                                                // The merged list is sorted like the fallback list,
                                                // most recently read first. Books that are new on
                                                // the server carry whatever last-read time the
                                                // server sent.
                                                if (netBooks.size() > 0) {
                                                    Collections.sort(netBooks, new Comparator<BookBean>() {
                                                        @Override
                                                        public int compare(BookBean lhs, BookBean rhs) {
                                                            long left = lhs.getLastReadTime();
                                                            long right = rhs.getLastReadTime();
                                                            return left > right ? -1 : (left == right ? 0 : 1);
                                                        }
                                                    });
                                                }
                                                // The result holds only the server's books. Local
                                                // books missing from the server were deleted above
                                                // and are not shown.
                                                return netBooks;
                                            }
                                        }).subscribeOn(Schedulers.io()).
                                        observeOn(AndroidSchedulers.mainThread()).
                                        subscribe(new Consumer<List<BookBean>>() {
                                            @Override
                                            public void accept(List<BookBean> books) throws Exception {
                                                // Runs on the main thread, so the view can be
                                                // updated directly.
                                                getView().showData(books);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // Errors during the merge are only printed, and the
                                                // previously shown list stays in place.
                                                throwable.printStackTrace();
                                            }
                                        }));
                            } else if (null != localBooks && null == serverBooks) {
                                getView().showData(localBooks);
                            } else if (null != serverBooks){
                                getView().showData(serverBooks);
                            } else {
                                // Neither list parsed, so an empty list is shown.
                                netBooks.clear();
                                getView().showData(netBooks);
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or setting up the merge falls back to the
                            // unsorted local books, or to an empty list if none were read.
                            if (null != localBooks){
                                getView().showData(localBooks);
                            } else {
                                getView().showData(netBooks);
                            }
                            e.printStackTrace();
                        }
                        // This runs as soon as the merge is subscribed, not when it finishes, so
                        // the refresh indicator stops before the merged list arrives.
                        getView().finishRefresh();
                    }
                });
                // The request's subscription is added to the presenter alongside the merge
                // subscription.
                if (null != disposable) {
                    add(disposable);
                }
            }
        } catch (Exception e) {
            // Exceptions while starting the request are only printed, and the view is left as it
            // is.
            e.printStackTrace();
        }
    }

    @Override
    public void saveBook(BookBean bookBean) {
        // Saving is delegated to the model; delete-and-reset and update call this to persist the
        // reset record.
        getModule().saveBook(bookBean);
    }

    @Override
    public void deleteBook(BookBean... bookBeans) {
        // Deletion is delegated to the model, which receives all given books in one call.
        getModule().deleteBook(bookBeans);
    }

    /**
     * The user's delete keeps the book on the shelf. Its downloaded content is removed and its
     * record is reset to undownloaded on an io thread. The view is then told which position
     * changed.
     */
    @Override
    public void deleteBookByUser(BookBean bookBean, int pos) {
        showLoading();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // A finished book may have video and model downloads and rows keyed by its id for
                // the current user. These are stopped and deleted along with the book.
                if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                    DownloadVideoManager.getInstance().stopById(String.valueOf(bookBean.getId()));
                    DownloadModelManager.getInstance().stopById(String.valueOf(bookBean.getId()));                    //很多视频资源的下载需要使用BookId作为Key值关联起来，所以在删除这些资源的时候也需要删除这些资源
                    DatabaseHelper.getInstance().videoDao().deleteById(String.valueOf((bookBean.getId())), UserService.getInstance().getLoginUser().getUID());
                    DatabaseHelper.getInstance().catalogModelDao().deleteById(String.valueOf((bookBean.getId())), UserService.getInstance().getLoginUser().getUID());
                } else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
                    String key = String.valueOf(bookBean.getId());
                    // An unzip in progress is found through UnZipManager's map and stopped before
                    // its files are deleted. The same key is then removed from UnZipModelManager's
                    // map.
                    UnzipFileThread unzipFileThread = UnZipManager.getInstance().zipMap.get(key);
                    if (null != unzipFileThread && unzipFileThread.isRuning()) {
                        unzipFileThread.stopUnZipThread();
                    }
                    UnZipModelManager.getInstance().zipMap.remove(key);
                }
                // The main download task is removed whatever the state, including a book that was
                // never downloaded.
                DownloadManager.getInstance().removeDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
                //删除下载的文件
                FileAcessUtil.removeBookDirById(String.valueOf(bookBean.getId()));
                //删除存在的下载临时文件
                String tmpName = UserService.getInstance().getRootPath() + File.separator + bookBean.getId() + ".zip.tmp";
                // The finished archive and its temporary file both sit under the user's root path,
                // named by the book id.
                String bookZip = UserService.getInstance().getRootPath() + File.separator + bookBean.getId() + ".zip";
                File desFile = new File(bookZip);
                if (desFile.exists()) {
                    desFile.delete();
                }
                File tmpFile = new File(tmpName);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                //清除完文件后更改数据库中的记录
                bookBean.setCompleteSize(0);
                // Any pending new version becomes the current version, so the next download
                // fetches the latest content. The record itself is kept, with zero progress and no
                // update flag.
                bookBean.setHaveUpdate(false);
                if (!StringUtils.isEmpty(bookBean.getNewFileVersion())) {
                    bookBean.setFileversion(bookBean.getNewFileVersion());
                }
                bookBean.setDownstatus(DownloadState.UNDOWNLOAD.value());
                saveBook(bookBean);
                // Emits one value, which triggers the main-thread step below.
                e.onNext(true);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Runs on the main thread. It hides the loading state and reports the
                        // position of the reset book.
                        dismissLoading();
                        getView().deleteSuccess(pos);
                    }
                });
    }

    /**
     * Updates a book by wiping its current content exactly as a delete would, resetting the record
     * to the new version, and then starting a download on the main thread. This is the step that
     * acts on the haveUpdate flag set during loadData.
     */
    @Override
    public void updateDownloadBook(final BookBean bookBean, final int pos) {
        showLoading();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // For a finished book, the directory and the video and model resources are
                // removed, but the main download task is not, unlike in deleteBookByUser.
                if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                    //删除下载的文件
                    FileAcessUtil.removeBookDirById(String.valueOf(bookBean.getId()));
                    //很多视频资源的下载需要使用BookId作为Key值关联起来，所以在删除这些资源的时候也需要删除这些资源
                    DownloadVideoManager.getInstance().stopById(String.valueOf(bookBean.getId()));
                    DownloadModelManager.getInstance().stopById(String.valueOf(bookBean.getId()));
                    //很多视频资源的下载需要使用BookId作为Key值关联起来，所以在删除这些资源的时候也需要删除这些资源
                    DatabaseHelper.getInstance().videoDao().deleteById(String.valueOf((bookBean.getId())), UserService.getInstance().getLoginUser().getUID());
                    DatabaseHelper.getInstance().catalogModelDao().deleteById(String.valueOf((bookBean.getId())), UserService.getInstance().getLoginUser().getUID());
                } else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
                    String key = String.valueOf(bookBean.getId());
                    UnzipFileThread unzipFileThread = UnZipManager.getInstance().zipMap.get(key);
                    if (null != unzipFileThread && unzipFileThread.isRuning()) {
                        unzipFileThread.stopUnZipThread();
                    }
                    UnZipModelManager.getInstance().zipMap.remove(key);
                    // Partly unzipped files are removed once the unzip has stopped.
                    FileAcessUtil.removeBookDirById(String.valueOf(bookBean.getId()));
                } else if (bookBean.getDownstatus() != DownloadState.UNDOWNLOAD.value()) {
                    DownloadManager.getInstance().removeDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
                }
                //删除存在的下载临时文件
                String tmpName = UserService.getInstance().getRootPath() + File.separator + bookBean.getId() + ".zip.tmp";
                // Removes the same archive and temporary file as deleteBookByUser.
                String bookZip = UserService.getInstance().getRootPath() + File.separator + bookBean.getId() + ".zip";
                File desFile = new File(bookZip);
                if (desFile.exists()) {
                    desFile.delete();
                }
                File tmpFile = new File(tmpName);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                //清除完文件后更改数据库中的记录
                bookBean.setCompleteSize(0);
                bookBean.setHaveUpdate(false);
                // Promoting newFileVersion before saving means the download started below is built
                // from the new version.
                if (!StringUtils.isEmpty(bookBean.getNewFileVersion())) {
                    bookBean.setFileversion(bookBean.getNewFileVersion());
                }
                bookBean.setDownstatus(DownloadState.UNDOWNLOAD.value());
                saveBook(bookBean);
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The download starts only after the reset has been saved, so it begins
                        // from zero progress.
                        dismissLoading();
                        //直接开始下载
                        DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(bookBean));
                        // The view receives the reset bean as well as its position, so the row can
                        // show the new state.
                        getView().updateDeleteSuccess(pos, bookBean);
                    }
                });

    }

    /**
     * Builds one resource bean for each known key present in the JSON object, in a fixed order,
     * and skips missing keys. getString turns numeric counts into text. Input that is not a JSON
     * object throws a JSONException to the caller.
     */
    @Override
    public ArrayList<BookResourceBean> parseResourceString(String html, BookBean bookBean) throws Exception {
        JSONObject resources = new JSONObject(html);
        ArrayList<BookResourceBean> resourceBeens = new ArrayList<>();
        if (resources.has("slider")) {
            resourceBeens.add(parseResource(resources.getString("slider"), 4, BookResourceBean.RESOURCE_SLIDER, BookResourceBean.NAME_RES_ID_SLIDER));
        }
        if (resources.has("gallery")) {
            resourceBeens.add(parseResource(resources.getString("gallery"), 12, BookResourceBean.RESOURCE_GALLERY, BookResourceBean.NAME_RES_ID_GALLERY));
        }
        if (resources.has("imageslider")) {
            resourceBeens.add(parseResource(resources.getString("imageslider"), 16, BookResourceBean.RESOURCE_IMAGE_SLIDER, BookResourceBean.NAME_RES_ID_IMAGE_SLIDER));
        }
        if (resources.has("reel360")) {
            resourceBeens.add(parseResource(resources.getString("reel360"), 13, BookResourceBean.RESOURCE_REEL, BookResourceBean.NAME_RES_ID_REEL));
        }
        if (resources.has("panorama")) {
            resourceBeens.add(parseResource(resources.getString("panorama"), 14, BookResourceBean.RESOURCE_PANORAMA, BookResourceBean.NAME_RES_ID_PANORAMA));
        }
        if (resources.has("hotimage")) {
            resourceBeens.add(parseResource(resources.getString("hotimage"), 15, BookResourceBean.RESOURCE_HOT_IMAGE, BookResourceBean.NAME_RES_ID_HOT_IMAGE));
        }
        if (resources.has("video")) {
            resourceBeens.add(parseResource(resources.getString("video"), 3, BookResourceBean.RESOURCE_VIDEO, BookResourceBean.NAME_RES_ID_VIDEO));
        }
        if (resources.has("audio")) {
            resourceBeens.add(parseResource(resources.getString("audio"), 6, BookResourceBean.RESOURCE_AUDIO, BookResourceBean.NAME_RES_ID_AUDIO));
        }
        if (resources.has("word")) {
            resourceBeens.add(parseResource(resources.getString("word"), 10, BookResourceBean.RESOURCE_WORD, BookResourceBean.NAME_RES_ID_WORD));
        }
        if (resources.has("excel")) {
            resourceBeens.add(parseResource(resources.getString("excel"), 11, BookResourceBean.RESOURCE_EXCEL, BookResourceBean.NAME_RES_ID_EXCEL));
        }
        if (resources.has("ppt")) {
            resourceBeens.add(parseResource(resources.getString("ppt"), 2, BookResourceBean.RESOURCE_PPT, BookResourceBean.NAME_RES_ID_PPT));
        }
        if (resources.has("pdf")) {
            resourceBeens.add(parseResource(resources.getString("pdf"), 9, BookResourceBean.RESOURCE_PDF, BookResourceBean.NAME_RES_ID_PDF));
        }
        if (resources.has("webpage")) {
            resourceBeens.add(parseResource(resources.getString("webpage"), 5, BookResourceBean.RESOURCE_WEB_PAGE, BookResourceBean.NAME_RES_ID_WEB_PAGE));
        }
        if (resources.has("questions")) {
            resourceBeens.add(parseResource(resources.getString("questions"), 8, BookResourceBean.RESOURCE_QUESTIONS, BookResourceBean.NAME_RES_ID_QUESTIONS));
        }
        if (resources.has("model")) {
            resourceBeens.add(parseResource(resources.getString("model"), 1, BookResourceBean.RESOURCE_MODEL, BookResourceBean.NAME_RES_ID_MODEL));
        }
        if (resources.has("group")) {
            resourceBeens.add(parseResource(resources.getString("group"), 7, BookResourceBean.RESOURCE_GROUP, BookResourceBean.NAME_RES_ID_GROUP));
        }
        return resourceBeens;
    }

    /**
     * Fills a bean with a count string, a type number and two identifiers. No validation is done,
     * so the count is stored exactly as read.
     */
    private BookResourceBean parseResource(String resourceCount, int resourceType, int resourceId, int nameId) {
        BookResourceBean resourceBean = new BookResourceBean();
        resourceBean.nameId = nameId;
        resourceBean.resourceCount = resourceCount;
        resourceBean.resourceType = resourceType;
        resourceBean.resourceId = resourceId;
        return resourceBean;
    }
}
