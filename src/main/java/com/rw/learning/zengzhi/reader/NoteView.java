/*
 * Shows an editor for one book note held in a NoteBean, with text, one picture and one audio clip,
 * and saves it to the database when the user confirms. Callers set the bean with setmNoteBean and
 * then call notifyNoteView. That call drops pending file changes and refreshes the widgets from
 * the bean and from files under ReaderUtil.rootPath/<bookId>/note_image and note_audio, named by
 * the note uuid. The host Activity must forward onActivityResult so that picked or captured
 * pictures reach this view. Removals are only recorded, and a new picture is held in memory; the
 * confirm button writes and deletes files, while cancel only hides the view.
 */
package com.rw.learning.zengzhi.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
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

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.reader.note.AudioRecordView;
import com.wlx.common.util.CommonUtils;
import com.wlx.common.util.DeviceUtil;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.Logg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 笔记View
 *
 */
public class NoteView extends LinearLayout {
    /**
     * Receives the confirm and cancel callbacks; may be null, and both buttons still hide the
     * view.
     */
    private noteActionListener listener;
    /**
     * Note being edited; the click handlers read it without null checks, so it must be set before
     * the view is shown.
     */
    private NoteBean mNoteBean;
    private View layoutView;
    private EditText edNote;
    private View llAudioRecorder;
    private View llAudio;
    private View llCamera;
    private View llPic;
    private PopImageView popImageView;
    private TextView tvCancel;
    private TextView tvCertain;
    private TextView tvPicTime;
    private TextView tvAudioTime;
    private AudioRecordView audioView;
    private ImageView imShowAudio;
    private Context mContext;
    /**
     * True while mMediaPlayer plays the note audio; the play button, the remove-audio button,
     * confirm and cancel each check it to stop playback.
     */
    private boolean playState = false;

    /**
     * Directory, not the file itself, for a newly chosen picture; non-null means addPicBitmap is
     * written on confirm.
     */
    private File addPicFile;
    /**
     * Picture file to delete on confirm; set by the remove button and cleared when a new picture
     * arrives.
     */
    private File removePicFile;
    /**
     * Audio file to delete on confirm; cleared when the user starts a new recording.
     */
    private File removeAudioFile;
    /**
     * Newly chosen picture, kept in memory until confirm writes it out.
     */
    private Bitmap addPicBitmap;
    /**
     * Player for the saved clip; a new one is created for each play.
     */
    private MediaPlayer mMediaPlayer;

    public NoteView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public void setListener(noteActionListener listener) {
        this.listener = listener;
    }

    public NoteBean getmNoteBean() {
        return mNoteBean;
    }

    public void setmNoteBean(NoteBean mNoteBean) {
        this.mNoteBean = mNoteBean;
    }

    /**
     * Inflates the note layout, looks up the widgets and wires each button; the inflated tree is
     * attached to this LinearLayout only after all listeners are set.
     */
    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutView = mInflater.inflate(R.layout.rw_dialog_note, this, false);
        edNote = (EditText) layoutView.findViewById(R.id.ed_note);
        llAudioRecorder = layoutView.findViewById(R.id.ll_note_audio_record);
        llAudio = layoutView.findViewById(R.id.ll_note_audio);
        llCamera = layoutView.findViewById(R.id.ll_note_camera);
        llPic = layoutView.findViewById(R.id.ll_note_pic);
        popImageView = (PopImageView) layoutView.findViewById(R.id.view_pop_image);
        tvCancel = (TextView) layoutView.findViewById(R.id.tv_cancel);
        tvCertain = (TextView) layoutView.findViewById(R.id.tv_certain);
        tvPicTime = (TextView) layoutView.findViewById(R.id.tv_pic_time);
        tvAudioTime = (TextView) layoutView.findViewById(R.id.tv_audio_time);
        audioView = (AudioRecordView) layoutView.findViewById(R.id.view_audio_record);
        imShowAudio = (ImageView) layoutView.findViewById(R.id.im_show_audio);

        // Caps the note text at 500 characters; MaxTextLengthFilter trims longer input and warns
        // about it.
        edNote.setFilters(new InputFilter[]{new MaxTextLengthFilter(500)});
        audioView.setClickable(true);

        // swallow clicks so they don't reach views underneath
        layoutView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        llAudioRecorder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starting a new recording cancels an earlier audio removal, so that file is no
                // longer deleted on confirm.
                removeAudioFile = null;
                audioView.setNoteBean(mNoteBean);
                audioView.setListener(new AudioRecordView.AudioRecorderListener() {

                    @Override
                    public void recordComplete() {
                        // Reads audioTime from the bean that was shared with the record view just
                        // above.
                        tvAudioTime.setText(mNoteBean.audioTime);

                        llAudio.setVisibility(View.VISIBLE);
                        llAudioRecorder.setVisibility(View.GONE);
                    }
                });
                audioView.show();
            }
        });

        llCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle(R.string.operate);
                // Item order matters: index 0 opens the gallery and index 1 the camera, matching
                // the switch below.
                String[] menu = new String[]{mContext.getString(R.string.photograph_album), mContext.getString(R.string.xiangji)};
                dialog.setItems(menu, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // Request code 2 marks a gallery pick for onActivityResult;
                                // mContext must be an Activity, or the cast throws
                                // ClassCastException.
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                ((Activity) mContext).startActivityForResult(intent, 2);
                                break;
                            case 1:
                                // Request code 1 marks a camera capture; onActivityResult reads
                                // the bitmap from the result's "data" extra.
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                ((Activity) mContext).startActivityForResult(cameraIntent, 1);
                                break;

                            default:
                                break;
                        }
                    }
                });
                dialog.create().show();
            }
        });

        llPic.findViewById(R.id.im_show_photo).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A picture chosen in this session but not yet saved is shown from memory;
                // otherwise the saved file is loaded, and nothing happens if it does not exist.
                if (addPicBitmap != null) {
                    popImageView.bringToFront();
                    popImageView.loadImage(addPicBitmap);
                } else {
                    File file = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid
                            + ".jpg");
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
                // Only marks the file for deletion; it stays on disk until confirm, so cancel
                // keeps the old picture.
                removePicFile = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid
                        + ".jpg");
                addPicFile = null;
                addPicBitmap = null;
                // An empty picTime makes the confirm check treat the note as having no picture.
                mNoteBean.picTime = "";
                llPic.setVisibility(View.GONE);
                llCamera.setVisibility(View.VISIBLE);
            }
        });

        imShowAudio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Second tap: stops playback and puts the duration back in the label.
                    if (playState) {
                        playState = false;
                        tvAudioTime.setText(mNoteBean.audioTime);
                        imShowAudio.setImageResource(R.mipmap.add_note_video_start);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                        }
                    } else {
                        if (mMediaPlayer != null) {
                            // The previous player is released before a new one is built, so each
                            // play starts from the beginning of the file.
                            mMediaPlayer.release();
                        }
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setDataSource(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_audio/"
                                + mNoteBean.uuid + ".amr");
                        mMediaPlayer.prepare();
                        mMediaPlayer.start();
                        imShowAudio.setImageResource(R.mipmap.add_note_video_pause);
                        tvAudioTime.setText("Playing");
                        playState = true;
                        // Resets the button when the clip ends by itself; the playState check
                        // skips this if a tap already stopped playback.
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (playState) {
                                    playState = false;
                                    tvAudioTime.setText(mNoteBean.audioTime);
                                    imShowAudio.setImageResource(R.mipmap.add_note_video_start);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If setDataSource or prepare throws, playState is still false, so the
                    // half-built player is released and cleared.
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
                // Stops any playback before the clip is marked for removal.
                if (playState) {
                    if (mMediaPlayer != null) {
                        playState = false;
                        mMediaPlayer.stop();
                    }
                }
                // As with the picture, the audio file is only marked here and is deleted on
                // confirm.
                removeAudioFile = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_audio/" + mNoteBean.uuid
                        + ".amr");
                mNoteBean.audioTime = "";
                llAudio.setVisibility(View.GONE);
                llAudioRecorder.setVisibility(View.VISIBLE);
            }
        });

        tvCertain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picture is written first so picTime is set before the emptiness check.
                // savePicFile clears picTime if the file cannot be opened, and the note can then
                // count as empty.
                if (addPicFile != null) {
                    mNoteBean.picTime = ReaderUtil.getDateFromat(System.currentTimeMillis());
                    savePicFile(addPicFile);
                }
                // A note is accepted if it has non-blank text, a picture or audio; picTime and
                // audioTime must be non-null. Example: text "  " with picTime "" and audioTime ""
                // shows the empty-note toast and keeps the editor open.
                if (edNote.getText().toString() != null
                        && !edNote.getText().toString().trim().isEmpty()
                        || !mNoteBean.picTime.isEmpty()
                        || !mNoteBean.audioTime.isEmpty()) {
                    if (playState) {
                        if (mMediaPlayer != null) {
                            playState = false;
                            mMediaPlayer.stop();
                        }
                    }
                    // Pending deletions run only for an accepted note; a rejected note leaves both
                    // files in place.
                    if (removePicFile != null) {
                        if (removePicFile.exists()) {
                            removePicFile.delete();
                        }
                    }
                    if (removeAudioFile != null) {
                        if (removeAudioFile.exists()) {
                            removeAudioFile.delete();
                        }
                    }

                    setVisibility(GONE);
                    // Stores the raw text, not trimmed.
                    mNoteBean.noteContent = edNote.getText().toString();
                    // Saving from this editor always marks the bean as a note, not a highlight.
                    mNoteBean.isHighLight = false;
                    mNoteBean.toString();
                    // The bean is written to the database before the listener is told.
                    DBAdapter.getInstance(mContext.getApplicationContext()).saveNoteBean(mNoteBean);
                    CommonUtils.hideKeyboard(mContext, v);
                    if (listener != null) {
                        listener.actionCertain(mNoteBean);
                    }
                } else {
                    Toast.makeText(mContext, R.string.note_cannot_empty, Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the view without writing or deleting files and without saving the text;
                // the next notifyNoteView resets the edit state.
                setVisibility(GONE);
                if (playState) {
                    if (mMediaPlayer != null) {
                        playState = false;
                        mMediaPlayer.stop();
                    }
                }
                CommonUtils.hideKeyboard(mContext, v);
                if (listener != null) {
                    listener.actionCancel();
                }
            }
        });

        // The layout was inflated with attachToRoot false, so it is added here by hand.
        addView(layoutView);
    }

    /**
     * Returns without doing anything if the bean or its book id is missing. Otherwise it clears
     * the pending picture and audio changes at once, then posts the widget refresh to the main
     * thread, so it can be called from any thread. The view becomes visible only when that posted
     * task runs.
     */
    public void notifyNoteView() {
        if (mNoteBean == null) {
            return;
        }
        if (mNoteBean.mBookId == null) {
            return;
        }
        addPicBitmap = null;
        removePicFile = null;
        addPicFile = null;
        removeAudioFile = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Blank content shows an empty field, not the whitespace.
                if (mNoteBean.noteContent != null && !mNoteBean.noteContent.trim().isEmpty()) {
                    edNote.setText(mNoteBean.noteContent);
                } else {
                    edNote.setText("");
                }
                tvPicTime.setText(mNoteBean.picTime);
                tvAudioTime.setText(mNoteBean.audioTime);

                // The picture and audio rows follow whether the files exist on disk, not the
                // picTime and audioTime values in the bean.
                File file = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_image/" + mNoteBean.uuid
                        + ".jpg");
                if (file.exists()) {
                    llPic.setVisibility(View.VISIBLE);
                    llCamera.setVisibility(View.GONE);
                } else {
                    llPic.setVisibility(View.GONE);
                    llCamera.setVisibility(View.VISIBLE);
                }
                File audioFile = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_audio/" + mNoteBean.uuid
                        + ".amr");
                if (audioFile.exists()) {
                    llAudio.setVisibility(View.VISIBLE);
                    tvAudioTime.setText(mNoteBean.audioTime);
                    imShowAudio.setImageResource(R.mipmap.add_note_video_start);
                    llAudioRecorder.setVisibility(View.GONE);
                } else {
                    llAudio.setVisibility(View.GONE);
                    llAudioRecorder.setVisibility(View.VISIBLE);
                }
                // Goes through the overridden setVisibility, which also widens parts of the layout
                // on narrow screens.
                setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Only a picture that arrives clears a pending picture removal; a cancelled pick keeps it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the captured image comes back as a Bitmap in the "data" extra.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 1) {
            addPicBitmap = (Bitmap) data.getExtras().get("data"); //get bitmap
            removePicFile = null;
            // Holds the note_image directory; savePicFile appends <uuid>.jpg, so on confirm the
            // new picture replaces any saved one.
            addPicFile = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_image/");
            llPic.setVisibility(View.VISIBLE);
            llCamera.setVisibility(View.GONE);
            // The label shows when the picture was chosen; picTime in the bean is set only on
            // confirm.
            tvPicTime.setText(ReaderUtil.getDateFromat(System.currentTimeMillis()));
        }

        if (requestCode == 2 && resultCode == android.app.Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Turns the content Uri into a file path through the MediaStore DATA column; the
            // finally block closes the cursor.
            Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // A missing column gives index -1, and an empty result makes moveToFirst
                    // false; either way picturePath stays null.
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        picturePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }

            // decodeFile returns null for a file it cannot decode; with no bitmap, nothing in the
            // editor changes.
            Bitmap bitmap = picturePath != null ? BitmapFactory.decodeFile(picturePath) : null;
            if (bitmap != null) {
                addPicBitmap = bitmap;
                removePicFile = null;
                addPicFile = new File(ReaderUtil.rootPath + "/" + mNoteBean.mBookId + "/note_image/");
                llPic.setVisibility(View.VISIBLE);
                llCamera.setVisibility(View.GONE);
                tvPicTime.setText(ReaderUtil.getDateFromat(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Writes addPicBitmap as a JPEG at quality 100 to <dir>/<uuid>.jpg and creates the directory
     * if needed. The path is built from addPicFile, which confirm also passes in as fileDir.
     */
    private void savePicFile(File fileDir) {
        FileOutputStream outStream = null;
        try {
            // When storage is not readable, returns without writing and without clearing picTime.
            if (!DirectoryUtil.getInstance().canReadSdcard()) {
                Logg.i("TestFile", "SD card is not avaiable/writeable right now.");
                return;
            }

            if (!addPicFile.exists()) {
                addPicFile.mkdirs();
            }

            String addressFile = addPicFile.getAbsolutePath() + "/"
                    + mNoteBean.uuid + ".jpg";

            File file = new File(addressFile);
            // Deletes any existing picture for this note before writing the new one.
            if (file.exists()) {
                file.delete();
            }
            outStream = new FileOutputStream(addressFile);
            addPicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the file cannot be opened, picTime is cleared so the note is not saved as having
            // a picture.
            mNoteBean.picTime = "";
        } finally {
            // The stream is flushed and closed in finally, after writing or after a failure to
            // open it.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callbacks fired after the editor hides itself: actionCertain receives the saved bean, and
     * actionCancel follows the cancel button.
     */
    public interface noteActionListener {
        void actionCancel();

        void actionCertain(NoteBean bean);
    }

    /**
     * When shown, and when dip2px(400) is larger than DeviceUtil.SCREEN_WIDTH, sets the title,
     * content area and record view to the full screen width.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (DeviceUtil.dip2px(400.0f) > DeviceUtil.SCREEN_WIDTH) {
                ViewGroup.LayoutParams layout = layoutView
                        .findViewById(R.id.rl_title).getLayoutParams();
                layout.width = DeviceUtil.SCREEN_WIDTH;
                layout = layoutView.findViewById(
                        R.id.rl_note_content).getLayoutParams();
                layout.width = DeviceUtil.SCREEN_WIDTH;
                layout = audioView.getLayoutParams();
                layout.width = DeviceUtil.SCREEN_WIDTH;
            }

        }
    }

    /**
     * InputFilter that limits the field to mMaxLength characters and shows a warning dialog when
     * pasted or typed text does not fit.
     */
    private class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        public MaxTextLengthFilter(int maxLength) {
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 获取可以直接插入的长度
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            // keep = max - (current length - replaced length). Example: max 500, 498 characters,
            // and 5 typed with nothing selected gives keep 2. The dialog shows, even though part
            // of the text is kept, and only the first 2 characters are inserted.
            if (keep < end - start) {
                CommonUtils.hideKeyboard(mContext, edNote);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.note_edit_too_mush);
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            // Follows the InputFilter contract: "" rejects the input, null accepts it unchanged,
            // and a subsequence keeps only its start.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // 可以直接插入全部
            } else {
                // 如果keep大于0，就可以插入部分source
                return source.subSequence(start, start + keep);
            }
        }

    }

}
