/*
 * Shows an editor for a note tied to a book id, where the user can type text, attach one picture
 * from the album or the camera, and record or play one audio clip. notifyNoteView loads the
 * current NoteBean into the widgets and shows the view. Picture and audio changes stay pending in
 * fields until confirm, which writes the picture, deletes files marked for removal and inserts or
 * updates the bean through the note DAO. The host activity must pass its activity results to
 * onActivityResult, and setmNoteBean must be called before the view is used. Media files sit under
 * the user root path in the book's note_image and note_audio folders, named by the note's uuid.
 */
package com.elnelio.reader;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.reader.note.AudioRecordView;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.database.service.UserService;
import com.obnerio.reader.R;
import com.obnerio.utils.CameraCanUseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every constructor inflates the layout through initView and adds it as this view's only child.
 * The pending fields below hold one editing session and are cleared by notifyNoteView.
 */
public class NoteView extends LinearLayout {
    private Context mContext;
    private NoteBean mNoteBean;
    private View layoutView;
    /**
     * Directory the new picture goes into, not the picture file itself. It is non-null only while
     * a picked or captured picture waits to be saved on confirm.
     */
    private File addPicFile = null;
    /**
     * Picture file marked for deletion. It is deleted only on confirm, so cancelling keeps the
     * file on disk.
     */
    private File removePicFile = null;
    /**
     * Audio file marked for deletion. Like the picture, it is deleted only on confirm.
     */
    private File removeAudioFile = null;
    private EditText edNote;
    private View llCamera;
    private View llAudioRecorder;
    private View llPic;
    private View llAudio;
    private AudioRecordView audioView;
    private PopImageView popImageView;
    private TextView tvPicTime;
    private TextView tvAudioTime;
    private TextView tvCertain;
    private TextView tvCancel;
    /**
     * In-memory copy of the picked or captured picture. It is shown in the preview and compressed
     * to disk by savePicFile.
     */
    private Bitmap addPicBitmap;
    /**
     * True while mMediaPlayer is playing. The play button, completion callback, remove, confirm,
     * cancel and pauseAudio all check it before touching the player.
     */
    private boolean playState = false;
    private ImageView imShowAudio;
    private MediaPlayer mMediaPlayer;

    public void setListener(noteActionListener listener) {
        this.listener = listener;
    }

    private noteActionListener listener;

    public NoteView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public NoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public NoteBean getmNoteBean() {
        return mNoteBean;
    }

    public void setmNoteBean(NoteBean mNoteBean) {
        this.mNoteBean = mNoteBean;
    }

    private void initView() {
        layoutView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_note, this, false);
        edNote = layoutView.findViewById(R.id.ed_note);
        llAudioRecorder = layoutView.findViewById(R.id.ll_note_audio_record);
        llAudio = layoutView.findViewById(R.id.ll_note_audio);
        llCamera = layoutView.findViewById(R.id.ll_note_camera);
        llPic = layoutView.findViewById(R.id.ll_note_pic);
        popImageView = layoutView.findViewById(R.id.view_pop_image);
        tvCancel = layoutView.findViewById(R.id.tv_cancel);
        tvCertain = layoutView.findViewById(R.id.tv_certain);
        tvPicTime = layoutView.findViewById(R.id.tv_pic_time);
        tvAudioTime = layoutView.findViewById(R.id.tv_audio_time);
        audioView = layoutView.findViewById(R.id.view_audio_record);
        imShowAudio = layoutView.findViewById(R.id.im_show_audio);
        // Caps the note at 500 characters. MaxTextLengthFilter cuts longer input and warns the
        // user.
        edNote.setFilters(new InputFilter[]{new MaxTextLengthFilter(500)});
        audioView.setClickable(true);
        // The empty click handler makes the inflated root consume clicks.
        layoutView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consume clicks so they don't reach the views beneath
            }
        });
        llAudioRecorder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the recorder cancels any pending audio deletion. Otherwise confirming
                // after a new recording would delete the uuid.amr path again.
                removeAudioFile = null;
                audioView.setNoteBean(mNoteBean);
                audioView.setListener(new AudioRecordView.AudioRecorderListener() {
                    @Override
                    public void recordComplete() {
                        // Reads the duration text from the same bean handed to the recorder just
                        // above, then swaps the recorder entry for the playback row.
                        tvAudioTime.setText(mNoteBean.audioTime);
                        llAudio.setVisibility(VISIBLE);
                        llAudioRecorder.setVisibility(GONE);
                    }
                });
                audioView.show();
            }
        });
        llCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.operate);
                // Item index 0 opens the album and index 1 opens the camera. This matches the
                // switch below and request codes 2 and 1 in onActivityResult.
                builder.setItems(new String[]{mContext.getString(R.string.photograph_album), mContext.getString(R.string.xiangji)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                ((Activity) mContext).startActivityForResult(intent, 2);
                                break;
                            case 1:
                                if (CameraCanUseUtils.isCameraCanUse()) {
                                    // The camera app writes to a temporary file beside the note's
                                    // image; onActivityResult then reads it back from there.
                                    File file = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid + "_camera.jpg");
                                    if (!file.getParentFile().exists()) {
                                        file.getParentFile().mkdirs();
                                    }
                                    Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", file));
                                    } else {
                                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                    }
                                    ((Activity) mContext).startActivityForResult(intent1, 1);
                                } else {
                                    // When the camera can't be used, a non-cancelable dialog
                                    // explains this. On API 23 and up, its button also asks for
                                    // the CAMERA runtime permission with request code 0.
                                    new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (Build.VERSION.SDK_INT >= 23) {
                                                        ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, 0);
                                                    }
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setCancelable(false)
                                            .setMessage(R.string.qrcode_scan_camera_error_result).show();
                                }
                                break;

                            default:
                                break;
                        }

                    }

                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        llPic.findViewById(R.id.im_show_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A picture not yet saved is previewed from memory. Otherwise the saved uuid.jpg
                // is loaded if it exists, and nothing happens when neither is there.
                if (addPicBitmap != null) {
                    popImageView.bringToFront();
                    popImageView.loadImage(addPicBitmap);
                } else {
                    File file = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid + ".jpg");
                    if (file.exists()) {
                        popImageView.bringToFront();
                        popImageView.loadImage(file.getAbsolutePath(), true);
                    }
                }
            }
        });
        llPic.findViewById(R.id.im_note_remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing a picture marks the saved file for deletion on confirm and drops any
                // unsaved pick. It also clears picTime, so the empty-note check no longer counts a
                // picture.
                removePicFile = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid + ".jpg");
                addPicFile = null;
                addPicBitmap = null;
                mNoteBean.picTime = "";
                llPic.setVisibility(GONE);
                llCamera.setVisibility(VISIBLE);
            }
        });
        imShowAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button toggles playback. Stopping resets the label and icon. Starting
                    // releases any earlier player and builds a new one for uuid.amr, because a
                    // stopped MediaPlayer can't be started again without preparing it.
                    if (playState) {
                        playState = false;
                        tvAudioTime.setText(mNoteBean.audioTime);
                        imShowAudio.setImageResource(R.drawable.add_note_video_start);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                        }
                    } else {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setDataSource(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_audio/" + mNoteBean.uuid + ".amr");
                        // prepare() runs synchronously on the UI thread. If it or setDataSource
                        // throws, the catch below releases the half-built player.
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                        imShowAudio.setImageResource(R.drawable.add_note_video_pause);
                        tvAudioTime.setText("Playing");
                        playState = true;
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // The completion callback resets the UI only if playback wasn't
                                // already stopped by the button, remove, confirm or cancel.
                                if (playState) {
                                    playState = false;
                                    tvAudioTime.setText(mNoteBean.audioTime);
                                    imShowAudio.setImageResource(R.drawable.add_note_video_start);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // playState is still false when preparing fails, so the new player is released
                    // and set to null. A failure while stopping leaves the player in place.
                    if (!playState && mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            }
        });
        llAudio.findViewById(R.id.im_audio_remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the clip is marked for removal. The file itself is
                // deleted only on confirm.
                if (playState) {
                    if (mMediaPlayer != null) {
                        playState = false;
                        mMediaPlayer.stop();
                    }
                }
                removeAudioFile = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_audio/" + mNoteBean.uuid + ".amr");
                mNoteBean.audioTime = "";
                llAudio.setVisibility(GONE);
                llAudioRecorder.setVisibility(VISIBLE);
            }
        });
        tvCertain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending picture is saved first and stamped with the current time in picTime.
                // The empty check that follows then counts the new picture.
                if (addPicFile != null) {
                    mNoteBean.picTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
                    savePicFile(addPicFile);
                }
                // A note needs non-blank text, a picture or audio. This check assumes picTime and
                // audioTime are non-null strings. For example, blank text with picTime "" and
                // audioTime "" shows the toast and keeps the editor open.
                if ((edNote.getText().toString() == null || edNote.getText().toString().trim().isEmpty()) && mNoteBean.picTime.isEmpty() && mNoteBean.audioTime.isEmpty()) {
                    Toast.makeText(mContext, R.string.note_cannot_empty, Toast.LENGTH_SHORT).show();
                } else {
                    if (playState) {
                        if (mMediaPlayer != null) {
                            playState = false;
                            mMediaPlayer.stop();
                        }
                    }
                    // Files marked for removal are deleted only once the note is accepted. This
                    // keeps them on disk if the user cancels or the empty check fails.
                    if (removePicFile != null && removePicFile.exists()) {
                        removePicFile.delete();
                    }
                    if (removeAudioFile != null && removeAudioFile.exists()) {
                        removeAudioFile.delete();
                    }
                    setVisibility(GONE);
                    mNoteBean.noteContent = edNote.getText().toString();
                    mNoteBean.isHighLight = false;
                    mNoteBean.toString();
                    // The note is looked up by user name and uuid. An existing row gives its id so
                    // the update hits the same record. Its status is set to 1 unless it is already
                    // 2, which is kept as is. A missing row leads to an insert.
                    NoteBean noteBean = DatabaseHelper.getInstance().noteDao().getNoteByUUID(mNoteBean.userName, mNoteBean.uuid);
                    if (noteBean != null) {
                        mNoteBean.id = noteBean.id;
                        if (noteBean.status != 2) {
                            mNoteBean.status = 1;
                        }
                        DatabaseHelper.getInstance().noteDao().update(mNoteBean);
                    } else {
                        DatabaseHelper.getInstance().noteDao().insert(mNoteBean);
                    }
                    KeyboardUtils.hideKeyboard(mContext, v);
                    if (listener != null) {
                        listener.actionCertain(mNoteBean);
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the view and stops playback without touching any files. Pending
                // picture and audio changes are discarded the next time notifyNoteView runs.
                setVisibility(GONE);
                if (playState) {
                    if (mMediaPlayer != null) {
                        playState = false;
                        mMediaPlayer.stop();
                    }
                }
                KeyboardUtils.hideKeyboard(mContext, v);
                if (listener != null) {
                    listener.actionCancel();
                }
            }
        });
        addView(layoutView);
    }

    public void notifyNoteView() {
        // Without a bean or book id there is no place to find the media files, so the view stays
        // as it is.
        if (mNoteBean == null || mNoteBean.mBookId == null) {
            return;
        }
        // Clears the pending state from the last session before the new note is shown.
        addPicBitmap = null;
        removePicFile = null;
        addPicFile = null;
        removeAudioFile = null;
        // The widget updates are posted to the main looper. This makes the method usable from any
        // thread, and the view becomes visible only after the fields are filled.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mNoteBean.noteContent != null && !mNoteBean.noteContent.trim().isEmpty()) {
                    edNote.setText(mNoteBean.noteContent);
                } else {
                    edNote.setText("");
                }
                tvPicTime.setText(mNoteBean.picTime);
                tvAudioTime.setText(mNoteBean.audioTime);
                File file = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid + ".jpg");
                // Whether the picture and audio rows appear depends on whether uuid.jpg and
                // uuid.amr exist on disk, not on picTime or audioTime.
                if (file.exists()) {
                    llPic.setVisibility(View.VISIBLE);
                    llCamera.setVisibility(GONE);
                } else {
                    llPic.setVisibility(View.GONE);
                    llCamera.setVisibility(VISIBLE);
                }
                File file1 = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_audio/" + mNoteBean.uuid + ".amr");
                if (file1.exists()) {
                    llAudio.setVisibility(VISIBLE);
                    tvAudioTime.setText(mNoteBean.audioTime);
                    imShowAudio.setImageResource(R.drawable.add_note_video_start);
                    llAudioRecorder.setVisibility(GONE);
                } else {
                    llAudio.setVisibility(GONE);
                    llAudioRecorder.setVisibility(VISIBLE);
                }
                setVisibility(VISIBLE);
            }
        });
    }

    /**
     * A View does not receive activity results, so the host activity has to call this with its
     * own. Request code 1 is the camera and 2 is the album picker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new picture is written to uuid.jpg on confirm. A pending removal is dropped only once
        // a picture arrives, or confirming would delete the picture just taken or picked.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Reads back the temporary uuid_camera.jpg the camera wrote, then deletes it. Only the
            // decoded bitmap is kept until confirm writes uuid.jpg.
            File file = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid + "_camera.jpg");
            if (file.isFile()) {
                addPicBitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
                file.delete();
                removePicFile = null;
                addPicFile = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/");
                llPic.setVisibility(View.VISIBLE);
                llCamera.setVisibility(View.GONE);
                tvPicTime.setText(ReaderUtil.getDateFromat(System.currentTimeMillis()));
            }
        }
        // For an album pick, the returned URI is resolved to a file path through the MediaStore
        // DATA column. A missing column, an empty cursor or an undecodable file leaves the earlier
        // state unchanged.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    String[] filePathColumn = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cursor = mContext.getContentResolver().query(uri, filePathColumn, null, null, null);
                    String picPath = null;
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                picPath = cursor.getString(columnIndex);
                            }
                        } finally {
                            // The cursor is closed in finally, so reading the path can't leak it
                            // even when it throws.
                            cursor.close();
                        }
                    }
                    Bitmap bitmap = picPath != null ? NBSBitmapFactoryInstrumentation.decodeFile(picPath) : null;
                    if (bitmap != null) {
                        addPicBitmap = bitmap;
                        removePicFile = null;
                        addPicFile = new File(UserService.getInstance().getRootPath() + "/" + mNoteBean.mBookId + "/note_image/");
                        llPic.setVisibility(View.VISIBLE);
                        llCamera.setVisibility(View.GONE);
                        tvPicTime.setText(ReaderUtil.getDateFromat(System.currentTimeMillis()));
                    }
                }
            }
        }
    }

    /**
     * Writes addPicBitmap as uuid.jpg inside the addPicFile directory, creating the directory and
     * replacing any old file. If the stream can't be opened, picTime is cleared.
     */
    private void savePicFile(File file) {
        FileOutputStream fileOutputStream = null;
        try {
            if (!DirectoryUtil.getInstance().canReadSdcard()) {
                return;
            }
            if (!addPicFile.exists()) {
                addPicFile.mkdirs();
            }
            String path = addPicFile.getAbsolutePath() + "/" + mNoteBean.uuid + ".jpg";
            File tempFile = new File(path);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            fileOutputStream = new FileOutputStream(path);
            // Quality 100 keeps the most detail JPEG allows. The stream is flushed and closed in
            // the finally block whether or not this succeeds.
            addPicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mNoteBean.picTime = "";
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Each time the view is shown on a screen narrower than 400dp, the title, content and audio
     * recorder are set to the screen width. For example, with 400dp equal to 1200px on a
     * 1080px-wide screen, all three become 1080px wide.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (DeviceUtil.dip2px(400) > DeviceUtil.SCREEN_WIDTH) {
                ViewGroup.LayoutParams titleLayoutParams = layoutView.findViewById(R.id.rl_title).getLayoutParams();
                titleLayoutParams.width = DeviceUtil.SCREEN_WIDTH;

                ViewGroup.LayoutParams contentLayoutParams = layoutView.findViewById(R.id.rl_note_content).getLayoutParams();
                contentLayoutParams.width = DeviceUtil.SCREEN_WIDTH;

                ViewGroup.LayoutParams layoutParams = audioView.getLayoutParams();
                layoutParams.width = DeviceUtil.SCREEN_WIDTH;
            }
        }
    }

    /**
     * Limits the note text to a maximum length and warns the user when input is cut off.
     */
    private class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is how many new characters still fit: the limit minus the text that stays after
            // the replaced range is removed. For example, with limit 500, current length 498 and
            // nothing selected, pasting 5 characters gives keep 2. The warning is shown and only
            // the first 2 characters are inserted.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep < (end - start)) {
                KeyboardUtils.hideKeyboard(mContext, edNote);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.note_edit_too_mush);
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
            // A zero or negative keep rejects the whole insertion. A null return tells the
            // framework to accept the source unchanged.
            if (keep <= 0) {
                return "";
            }
            if (keep >= (end - start)) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }

    /**
     * Playback is paused rather than stopped, and the UI shows the stored duration again. An
     * active recording is finished through the recorder.
     */
    public void pauseAudio() {
        if (mMediaPlayer != null && playState) {
            mMediaPlayer.pause();
            playState = false;
            tvAudioTime.setText(mNoteBean.audioTime);
            imShowAudio.setImageResource(R.drawable.add_note_video_start);
        }
        if (audioView != null && audioView.isShown()) {
            audioView.completeAudio();
        }
    }

    /**
     * Recording starts only while the recorder panel is on screen. Otherwise this call does
     * nothing.
     */
    public void startRecording() {
        if (audioView != null && audioView.isShown()) {
            audioView.startRecording();
        }
    }

    /**
     * Callbacks for the two buttons. actionCancel comes after the view is hidden. actionCertain
     * comes after the bean has been written to the database and gets that same bean.
     */
    public interface noteActionListener {
        void actionCancel();

        void actionCertain(NoteBean noteBean);
    }
}
