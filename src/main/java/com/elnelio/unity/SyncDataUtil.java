/*
 * Synchronises the logged-in user's notes with the server in two steps: uploadNoteList serialises
 * every local note to JSON and posts it, and on an accepted reply deletes the local rows and calls
 * downloadNoteList, which fetches the full list, rebuilds NoteBean rows on an IO thread and
 * inserts them. Picture and audio time fields are not part of the upload, so they are held in
 * cacheNoteList by uuid across the round trip and copied back onto the downloaded notes. The
 * context and last instance are static and shared by all callers; getInstance sets them and
 * release clears them. Progress appears in one lazily built ProgressDialog, and completion is
 * reported to a Handler.
 */
package com.elnelio.unity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.elnelio.BaseApplication;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传下载注释列表
 */
public class SyncDataUtil {

    /**
     * Static, so each new SyncDataUtil overwrites the context that every instance uses for dialogs
     * and strings, and release sets it to null.
     */
    static Context mContext;
    /**
     * Holds the object most recently built by getInstance; release closes only this object's
     * dialog.
     */
    static SyncDataUtil instance;
    /**
     * Built on the first showProgressDialog call from the current static context and reused for
     * later phases.
     */
    private ProgressDialog progressDialog;
    /**
     * Set by uploadNoteList and read by downloadNoteList, so a download started on its own uses
     * the default false unless an earlier upload on this object set it.
     */
    private boolean isShowProgress;


    public SyncDataUtil(Context context) {
        mContext = context;
    }

    /**
     * 进度条
     */
    public void showProgressDialog(String message) {
        // One dialog is reused: if it is already visible only its message changes, so the upload
        // and download phases appear as one dialog whose text is updated. Any exception while
        // building or showing it is printed and ignored.
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dismissProgressDialog() {
        // Does nothing if no dialog was ever created; the dialog object is kept so a later show
        // reuses it.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized SyncDataUtil getInstance(Context context) {
        // A fresh object is built on every call rather than returning the stored one, so each call
        // gets its own dialog, cache and handler, and the new object becomes the one release acts
        // on.
        instance = new SyncDataUtil(context);
        return instance;
    }

    /**
     * 上传本地注释到远程
     */
    public void uploadNoteList(boolean isShow, Handler handler) {
        // Uploads all of the logged-in user's local notes. On success it clears them and downloads
        // the server copy, so the local table ends up holding what the server returned. isShow
        // controls both the upload and download progress dialogs, and the handler receives
        // SYNC_NOTE_FINISH once the download is stored, or when the upload cannot be built.
        try {
            // Stored on the object because the download step runs later from the upload callback
            // and needs both the dialog flag and the handler to notify.
            isShowProgress = isShow;
            mHandler = handler;
            List<NoteBean> data = DatabaseHelper.getInstance().noteDao().getNoteList(UserService.getInstance().getLoginUser().getUserName());
            // With no local notes there is nothing to send: the user's rows are cleared and the
            // download runs directly, skipping the upload request.
            if (data == null || data.size() == 0) {
                DatabaseHelper.getInstance().noteDao().deleteNoteById(UserService.getInstance().getLoginUser().getUserName());
                downloadNoteList();
                return;
            }
            // Only notes with a non-empty picTime or audioTime are cached, keyed by uuid; if two
            // notes share a uuid, the later one in the list replaces the earlier.
            cacheNoteList.clear();
            for (NoteBean noteBean : data) {
                if ((noteBean.picTime != null && !noteBean.picTime.isEmpty()) || (noteBean.audioTime != null && !noteBean.audioTime.isEmpty())) {
                    cacheNoteList.put(noteBean.uuid, noteBean);
                }
            }
            if (isShow) {
                showProgressDialog(mContext.getString(R.string.uploading_date));
            }
            JSONArray jsonArray = new JSONArray();
            for (NoteBean noteBean : data) {
                noteBean.toString();
                JSONObject note = new JSONObject();
                note.put("uuid", noteBean.uuid);
                note.put("server_book_id", noteBean.mBookId);
                // A note not yet known to the server is sent with id "-1"; a null noteId would
                // throw here and end up in the catch at the bottom.
                if (noteBean.noteId.isEmpty()) {
                    note.put("server_note_id", "-1");
                } else {
                    note.put("server_note_id", noteBean.noteId);
                }
                note.put("server_book_eisbn", noteBean.eisbn);
                note.put("Title", noteBean.title);
                if (noteBean.belongTitle != null && !noteBean.belongTitle.isEmpty()) {
                    note.put("Belong_Title", noteBean.belongTitle);
                } else {
                    note.put("Belong_Title", "");
                }
                note.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                note.put("Identifier", noteBean.identifier);
                note.put("selected_text", noteBean.selectedText);
                // Local page indexes may carry a "CHP" prefix that is stripped for the server,
                // e.g. "CHP12" splits into "" and "12" and "12" is sent; the download step adds
                // the prefix back.
                if (noteBean.pageIndex.contains("CHP")) {
                    note.put("page_index", noteBean.pageIndex.split("CHP")[1]);
                } else {
                    note.put("page_index", noteBean.pageIndex);
                }
                // Type 0 is sent as front, 2 as back and every other value as body; the download
                // maps these strings back to 0, 1 and 2.
                if (noteBean.articleType == 0) {
                    note.put("article_type", "type_front");
                } else if (noteBean.articleType == 2) {
                    note.put("article_type", "type_back");
                } else {
                    note.put("article_type", "type_body");
                }
                note.put("user_id", noteBean.userId);
                note.put("note_content", noteBean.noteContent);
                // Flags and status go out as strings, e.g. a highlighted note is sent as "1" and
                // status 3 as "3".
                note.put("is_highlight", noteBean.isHighLight ? "1" : "0");
                note.put("serializeSelection", noteBean.serializeSelection);
                note.put("status", String.valueOf(noteBean.status));
                note.put("create_at", noteBean.createdAt);
                note.put("color", noteBean.color);
                jsonArray.put(note);
            }
            //上传
            RequestParam param = new RequestParam();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Notes", jsonArray);
            jsonObject.put("deviceinfo", DeviceUtil.getDeviceInfo());
            // The whole payload, notes plus device info, is sent as the single form parameter
            // "json".
            param.addParameter("json", jsonObject.toString());
            HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=uploadNotes", param,
                    new SimpleCallBack<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            // On a transport error the dialog closes and a toast is shown; local
                            // notes are left in place and the handler is not sent a message.
                            dismissProgressDialog();
                            Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.upload_data_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(BaseResult<String> o) {
                            dismissProgressDialog();
                            // Only result 1 counts as accepted. The local rows are deleted before
                            // downloading, so the server copy inserted afterwards replaces them
                            // instead of sitting beside them.
                            if (o.getResult() == 1) {
                                DatabaseHelper.getInstance().noteDao().deleteNoteById(UserService.getInstance().getLoginUser().getUserName());
                                downloadNoteList();
                            } else {
                                // A reply other than 1 shows the server's message; no download
                                // runs and the handler is not sent a message.
                                Toast.makeText(BaseApplication.getInstance(), o.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            // Any failure while building the request, such as a JSON error or a null field, closes
            // the dialog and still sends SYNC_NOTE_FINISH to the handler.
            e.printStackTrace();
            dismissProgressDialog();
            if (mHandler != null) {
                mHandler.sendEmptyMessage(SYNC_NOTE_FINISH);
            }
        }
    }

    /**
     * Message codes for the caller's Handler; of these, only SYNC_NOTE_FINISH is sent by this
     * class.
     */
    public static final int SYNC_NOTE_UPLOAD = 1;
    public static final int SYNC_NOTE_DOWNLOAD = 2;
    public static final int UNBIND_DEVICE = 5;
    public static final int SIMULT_BOOKBEAN=4;
    public static final int SYNC_NOTE_FINISH = 6;
    private Handler mHandler;


    /**
     * Filled in uploadNoteList and emptied once the download has merged it, so a download with no
     * upload before it on the same object finds it empty.
     */
    private HashMap<String, NoteBean> cacheNoteList = new HashMap<>();

    /***
     * 下载远程注释列表
     *
     **/
    public void downloadNoteList() {
        try {
            // The dialog appears only when the preceding upload call asked for it.
            if (isShowProgress)
                showProgressDialog(mContext.getString(R.string.downloading_date));
            JSONObject object = new JSONObject();
            object.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            // Asking from id 0 with a page size of 100000 requests the user's whole note list in a
            // single response.
            object.put("LastMaxID", "0");
            object.put("PageSize", "100000");
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            RequestParam param = new RequestParam();
            param.addParameter("json", object.toString());
            HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=downloadNotes", param, new SimpleCallBack<NoteResult<String>>() {
                @Override
                public void onError(ApiException e) {
                    dismissProgressDialog();
                    Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.download_data_failed), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(NoteResult<String> result) {
                    dismissProgressDialog();
                    // Result 1 means the list was returned; parsing and the database insert then
                    // run off the main thread, and the toast and handler message come back on the
                    // main thread.
                    if (result.getResult() == 1) {
                        //用RxJava将数据处理和数据库插入操作放子线程中处理
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                try {
                                    // The notes arrive as a JSON array string in the result's json
                                    // field.
                                    String allDataStr = result.getJson();
                                    // 同步后如果没有返回数据，则显示提示信息
                                    if (result.getResult() == 0 && !StringUtils.isEmpty(result.getMessage())) {
                                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // 在这里写数据处理和数据库插入操作
                                    ArrayList<NoteBean> downLoadNotes = null;
                                    JSONArray chapdata = null;
                                    // An empty json string leaves downLoadNotes null, so nothing
                                    // is inserted, but true is still emitted and the success toast
                                    // and finish message follow.
                                    if (!StringUtils.isEmpty(allDataStr)) {
                                        downLoadNotes = new ArrayList<>();
                                        chapdata = new JSONArray(allDataStr);
                                    }
                                    if (chapdata != null && chapdata.length() > 0) {
                                        for (int i = 0; i < chapdata.length(); i++) {
                                            JSONObject note = chapdata.getJSONObject(i);
                                            NoteBean noteItem = new NoteBean();
                                            noteItem.uuid = note.optString("uuid");
                                            noteItem.mBookId = note.optString("server_book_id");
                                            noteItem.noteId = note.optString("server_note_id");
                                            noteItem.selectedText = note.optString("selected_text");
                                            // The "CHP" prefix stripped on upload is restored,
                                            // e.g. "12" becomes "CHP12".
                                            noteItem.pageIndex = "CHP" + note.optString("page_index");
                                            noteItem.userId = note.optString("user_id");
                                            noteItem.noteContent = note.optString("note_content");
                                            noteItem.userName = note.optString("username");
                                            // is_highlight is read as an integer, with only 1
                                            // meaning highlighted; a missing key reads as 0.
                                            noteItem.isHighLight = note.optInt("is_highlight") == 1 ? true : false;
                                            noteItem.serializeSelection = note.optString("serializeselection");
                                            // "type_front" maps to 0 and "type_body" to 1; any
                                            // other or missing value falls through to 2.
                                            if (note.optString("article_type").equals("type_front")) {
                                                noteItem.articleType = 0;
                                            } else if (note.optString("article_type").equals("type_body")) {
                                                noteItem.articleType = 1;
                                            } else {
                                                noteItem.articleType = 2;
                                            }
                                            // These optional fields are set only when the key is
                                            // present, otherwise the NoteBean keeps its defaults.
                                            if (note.has("title")) {
                                                noteItem.title = note.getString("title");
                                            }
                                            if (note.has("belong_title")) {
                                                noteItem.belongTitle = note.getString("belong_title");
                                            }
                                            if (note.has("chapteridentifier")) {
                                                noteItem.identifier = note.getString("chapteridentifier");
                                            }
                                            if (note.has("server_book_eisbn")) {
                                                noteItem.eisbn = note.getString("server_book_eisbn");
                                            }
                                            if (note.has("color")) {
                                                noteItem.color = note.optString("color");
                                            }
                                            if (note.has("create_at")) {
                                                noteItem.createdAt = note.optString("create_at");
                                            }

                                            // 已同步
                                            noteItem.status = 3;

                                            downLoadNotes.add(noteItem);
                                        }
                                    }

                                    // 如果 downLoadNotes 不为空，则将其插入到数据库中
                                    if (downLoadNotes != null) {
                                        for (NoteBean bean : downLoadNotes) {
                                            // Restores the picture and audio times cached before
                                            // the upload onto the downloaded note with the same
                                            // uuid, since the server copy has no such fields.
                                            if (cacheNoteList.containsKey(bean.uuid)) {
                                                bean.picTime = cacheNoteList.get(bean.uuid).picTime;
                                                bean.audioTime = cacheNoteList.get(bean.uuid).audioTime;
                                            }
                                        }
                                        // The cache is cleared once merged, so a later sync starts
                                        // from the next upload's notes.
                                        cacheNoteList.clear();
                                        // Insert runs only with at least one note; the presized
                                        // array is filled by toArray and passed to the DAO in one
                                        // call.
                                        if (downLoadNotes.size() > 0) {
                                            NoteBean[] array = new NoteBean[downLoadNotes.size()];
                                            DatabaseHelper.getInstance().noteDao().insert(downLoadNotes.toArray(array));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors in parsing or inserting are printed, and execution
                                    // still reaches the emit below.
                                    e.printStackTrace();
                                }
                                // A single true is emitted and the stream is never completed, so
                                // the consumer runs once per download.
                                emitter.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        // The value emitted above is always true, so this toast
                                        // appears whenever this path completes.
                                        if (aBoolean) {
                                            Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.sync_success), Toast.LENGTH_SHORT).show();
                                        }
                                        // Notified on the main thread once the downloaded notes
                                        // have been processed.
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessage(SYNC_NOTE_FINISH);
                                        }
                                    }
                                });
                    } else {
                        // A reply other than 1 only shows the server message; nothing is inserted
                        // and the handler is not sent a message.
                        Toast.makeText(BaseApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building the request are printed; here neither the dialog is
            // dismissed nor the handler sent a message.
            e.printStackTrace();
        }
    }



    /**
     * Closes the dialog of the object most recently built by getInstance and clears both static
     * fields; objects built earlier keep their own dialogs.
     */
    public static void release() {
        try {
            if (instance != null) {
                instance.dismissProgressDialog();
                instance = null;
            }
            mContext = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
