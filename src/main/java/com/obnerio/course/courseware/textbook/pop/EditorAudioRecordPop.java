/*
 * A bottom popup for recording a voice clip, playing it back, deleting it, or handing it to a
 * listener. The embedded EditorSoundRecordControlView drives the flow through its callbacks.
 * Starting a recording stores the file path. Stopping or completing it sets isAlreadyRecoded and
 * posts runChange, which reveals the delete/upload buttons. The play callbacks start and stop a
 * MediaPlayer on that same path. Delete removes the file and gives the control view a fresh uuid
 * and reset values, upload passes path and duration to EditorAudioRecordListener, and every
 * dismiss releases the player and stops recording.
 */
package com.obnerio.course.courseware.textbook.pop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.tortetec.exam_android.patch.popup.PatchedBottomPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.widget.EditorSoundRecordControlView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.UUID;

public class EditorAudioRecordPop extends PatchedBottomPopupView implements View.OnClickListener {


    /**
     * Set when a recording starts, then read by playback, the delete confirmation and the upload
     * callback.
     */
    private String soundFilePath;

    /**
     * Created lazily by playRecording and nulled by stopPlayRecording, so null means no player is
     * held.
     */
    private MediaPlayer mPlayer;
    private EditorAudioRecordListener editorAudioRecordListener;

    public void setEditorAudioRecordListener(EditorAudioRecordListener editorAudioRecordListener) {
        this.editorAudioRecordListener = editorAudioRecordListener;
    }

    private ConstraintLayout constraintLayout;
    private Group groupBottomBtn;
    private TextView tvDeleteRecord, tvBottom, tvTitle;
    private TextView tvUploadRecord;
    private ImageView imClose;
    private EditorSoundRecordControlView editorSoundRecordControlView;
    /**
     * True once a finished recording exists and is not playing; runChange reads it to show or hide
     * the button group.
     */
    private boolean isAlreadyRecoded = false;
    /**
     * Added to 40dp converted by dip2px to give the container height in onCreate.
     */
    private int keyboardHeight;
    /**
     * Taken from the stop callback; close, delete and dismiss set it back to 0.
     */
    private int recordTimeSeconds;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException; the
     * Activity is used for runOnUiThread and the delete dialog.
     */
    public EditorAudioRecordPop(Context context, int keyboardHeight) {
        super(context);
        activity = (Activity) context;
        this.keyboardHeight = keyboardHeight;

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.jxpt_pop_editor_audio_record;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        constraintLayout = findViewById(R.id.layout);

        // Skipped when the layout or its params are missing, leaving the layout's own height.
        if (constraintLayout != null && constraintLayout.getLayoutParams() != null) {
            constraintLayout.getLayoutParams().height = keyboardHeight + DeviceUtil.dip2px(40);
        }

        groupBottomBtn = findViewById(R.id.groupBottomBtn);
        tvUploadRecord = findViewById(R.id.tv_upload_record);
        tvDeleteRecord = findViewById(R.id.tvDeleteRecord);
        tvBottom = findViewById(R.id.tv_bottom);
        tvTitle = findViewById(R.id.tv_title);
        imClose = findViewById(R.id.im_close);
        editorSoundRecordControlView = findViewById(R.id.rscv);
        // The uuid field initializer already ran at construction, so the view receives the value
        // the delete path later replaces.
        editorSoundRecordControlView.setUuid(uuid);


        imClose.setOnClickListener(this);
        tvDeleteRecord.setOnClickListener(this);
        tvUploadRecord.setOnClickListener(this);

        editorSoundRecordControlView.setCallBack(new EditorSoundRecordControlView.CallBack() {
            @Override
            public long onRecordListener(String filePath) {
                soundFilePath = filePath;
                isAlreadyRecoded = false;
                tvTitle.setText("录音中");
                tvBottom.setVisibility(View.INVISIBLE);
                return System.currentTimeMillis();
            }

            @Override
            public void onStopRecordListener(int timeSeconds) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // recordTimeSeconds is stored here, so an upload after this callback
                        // reports the length the control view measured.
                        recordTimeSeconds = timeSeconds;
                        isAlreadyRecoded = true;
                        tvBottom.setText(DateUtils.getMinAndSecond1BySecond(timeSeconds));
                        tvBottom.setTextColor(getContext().getResources().getColor(R.color.txt_26afff));
                        tvBottom.setVisibility(View.VISIBLE);

                        activity.runOnUiThread(runChange);
                    }
                });
            }

            @Override
            public void onCompleteRecordListener() {
                // Unlike the stop callback, this leaves recordTimeSeconds and the duration text
                // unchanged.
                isAlreadyRecoded = true;
                activity.runOnUiThread(runChange);
            }

            @Override
            public void onStartPlayListener() {
                // The play callbacks only flip the flag; runChange is not posted, so the button
                // group keeps its current visibility.
                isAlreadyRecoded = false;
                playRecording();
            }

            @Override
            public void onStopPlayListener(int timeSeconds) {
                isAlreadyRecoded = true;
                stopPlayRecording();
            }

            @Override
            public void onCompletePlayListener() {
                isAlreadyRecoded = true;
                stopPlayRecording();
            }

            @Override
            public void onConfirmListener() {

            }

            @Override
            public void onDeleteListener() {

            }
        });
    }

    /**
     * Posted from the stop and complete callbacks; with the flag true it shows the button group
     * and the completed title, otherwise it hides the group.
     */
    Runnable runChange = new Runnable() {
        @Override
        public void run() {
            if (isAlreadyRecoded) {
                tvTitle.setText("完成录音");
                groupBottomBtn.setVisibility(View.VISIBLE);
            } else {
                groupBottomBtn.setVisibility(View.GONE);
            }
        }
    };

    private String uuid = UUID.randomUUID().toString();
    private Activity activity;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int idItem = v.getId();
        if (idItem == R.id.im_close) {
            // dismiss also stops playback and recording, so close needs no further cleanup.
            recordTimeSeconds = 0;
            dismiss();
        } else if (idItem == R.id.tvDeleteRecord) {

            // Nothing is reset until the positive button is pressed; cancel only closes the
            // dialog.
            new AlertDialog.Builder(activity)
                    .setMessage("确认删除录音吗？")
                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recordTimeSeconds = 0;
                            File file = new File(soundFilePath);
                            if (file.exists()) {
                                file.delete();
                            }

                            isAlreadyRecoded = false;
                            // A new uuid plus state 0 and 480 seconds puts the control view back
                            // before the next recording.
                            uuid = UUID.randomUUID().toString();
                            editorSoundRecordControlView.setUuid(uuid);
                            editorSoundRecordControlView.setState(0);
                            editorSoundRecordControlView.setSeconds(480);

                            groupBottomBtn.setVisibility(View.GONE);
                            tvTitle.setText(R.string.jxpt_editor_click_record);
                            tvBottom.setText(R.string.jxpt_editor_record_time);
                            tvBottom.setTextColor(activity.getResources().getColor(R.color.color_999999));
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .show();
        } else if (idItem == R.id.tv_upload_record) {
            // Without a listener the upload click does nothing and the popup stays open.
            if (editorAudioRecordListener != null) {
                editorAudioRecordListener.clickCertain(soundFilePath, recordTimeSeconds);
                dismiss();

            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * One player is reused: reset clears any earlier source before setDataSource and a blocking
     * prepare. Any exception is printed and swallowed, so a failed play leaves no sound and no
     * error for the caller.
     */
    public void playRecording() {
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        // Resets the player after an error; returning false marks the error as not
                        // handled.
                        mPlayer.reset();
                        return false;
                    }
                });
            }
            mPlayer.reset();

            mPlayer.setDataSource(soundFilePath);

            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release followed by nulling forces playRecording to build a new player; calling it with no
     * player does nothing.
     */
    public void stopPlayRecording() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        stopPlayRecording();
        editorSoundRecordControlView.stopRecord();
        recordTimeSeconds = 0;
    }

    /**
     * clickCertain receives the recorded file path and its length in seconds.
     */
    public interface EditorAudioRecordListener {
        void clickCertain(String filePath, int recordSeconds);

    }
}
