/*
 * A panel that records an audio note for its NoteBean, using the start button's tag as state: 0
 * when idle, 1 while recording. Tapping start while idle only posts a "startRecord" event.
 * startRecording() then opens an AudioRecorder and a worker thread that samples amplitude every
 * 150 ms and messages recordHandler, which redraws the volume image. A second tap or
 * completeAudio() stops the recorder, hides the panel, stamps the note's audio time and notifies
 * the listener. Cancel stops and discards the recording. recordState is shared between the click
 * handlers and the worker loop.
 */
package com.elnelio.reader.note;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.reader.ReaderUtil;
import com.obnerio.database.entities.NoteBean;
import com.obnerio.reader.R;

import java.io.IOException;

public class AudioRecordView extends LinearLayout {

    private Button btnStart;
    private Button btnCancel;
    private ImageView mIvRecVolume;

    private NoteBean noteBean;

    private Context mContext;
    private View layoutView;// 弹框布局

    private static final int RECORD_OFF = 0; // 不在录音
    private static final int RECORD_ON = 1; // 正在录音
    /**
     * The worker loop in recordTimethread runs only while this is RECORD_ON.
     */
    private int recordState = 0; // 录音的状态
    private Thread mRecordThread;

    private AudioRecorder mAudioRecorder;

    private AudioRecorderListener listener;

    /**
     * Seconds recorded. It is reset by show() and at each thread start, and grows by 0.15 on each
     * 150 ms tick.
     */
    private float recodeTime = 0.0f; // 录音的时间
    private double voiceValue = 0.0; // 麦克风获取的音量

    private static final int MIN_RECORD_TIME = 0; // 最小录音时间

    public AudioRecordView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public void setListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    public void setNoteBean(NoteBean noteBean) {
        this.noteBean = noteBean;
    }

    private void initView() {
        layoutView = inflate(mContext, R.layout.view_audio_record,
                null);
        // we loaded our custom layout
        mIvRecVolume = (ImageView) layoutView.findViewById(R.id.im_audio_voice);
        btnStart = (Button) layoutView.findViewById(R.id.tv_record);
        btnCancel = (Button) layoutView.findViewById(R.id.tv_cancel);

        btnStart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a note there is no book id or uuid for startRecording(), so the click is
                // ignored.
                if (noteBean == null) {
                    return;
                }
                // Blocks clicks for the rest of this message. The zero-delay post re-enables the
                // button when the looper reaches that runnable.
                btnStart.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        btnStart.setClickable(true);
                    }
                }, 0);
                // show() and startRecording() set the tag to 0 or 1.
                int recordTag = (Integer) btnStart.getTag();
                if (recordTag == 0) {
                    EventBusUtils.sendEvent(new Event<String>("startRecord"));
                } else {
                    btnStart.setText(R.string.end);
                    if (recodeTime < 0) {
                        Toast.makeText(mContext, "时间太短  录音失败", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        btnStart.setTag(0);
                        // Cleared before the interrupt so the loop, woken from sleep, exits when
                        // it re-tests recordState.
                        recordState = RECORD_OFF;
                        try {
                            mAudioRecorder.stop();
                            mRecordThread.interrupt();
                            voiceValue = 0.0;
                        } catch (IOException e) {
                            // After a stop failure the panel is hidden, but the audio time is not
                            // stamped and the listener is not told.
                            e.printStackTrace();
                            setVisibility(View.GONE);
                            return;
                        }
                        setVisibility(View.GONE);
                        if (listener != null){
                            // The audio time is stamped only when a listener is set.
                            noteBean.audioTime=ReaderUtil.getDateFromat(System.currentTimeMillis());
                            listener.recordComplete();
                        }
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The start button's tag is not reset here; show() resets it before the next use.
                if (recordState == RECORD_ON) {
                    recordState = RECORD_OFF;
                    try {
                        mAudioRecorder.stop();
                        mRecordThread.interrupt();
                        voiceValue = 0.0;
                        // Unlike the stop path on the start button, this also calls
                        // cancelRecorder() after stopping.
                        mAudioRecorder.cancelRecorder();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                setVisibility(View.GONE);
            }
        });

        addView(layoutView);
    }

    /**
     * 录音时显示Dialog与振幅
     */
    private void setDialogImage() {
        // Example: 1500.0 falls in the band from 1400 to 1600 and shows record_animate_05. All
        // bounds are strict, so a value exactly on one, such as 1000.0, matches no branch and the
        // current image stays.
        if (voiceValue < 600.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_02);
        } else if (voiceValue > 1000.0 && voiceValue < 1200.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_03);
        } else if (voiceValue > 1200.0 && voiceValue < 1400.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_04);
        } else if (voiceValue > 1400.0 && voiceValue < 1600.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_05);
        } else if (voiceValue > 1600.0 && voiceValue < 1800.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_06);
        } else if (voiceValue > 1800.0 && voiceValue < 2000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_07);
        } else if (voiceValue > 2000.0 && voiceValue < 3000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_08);
        } else if (voiceValue > 3000.0 && voiceValue < 4000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_09);
        } else if (voiceValue > 4000.0 && voiceValue < 6000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_10);
        } else if (voiceValue > 6000.0 && voiceValue < 8000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_11);
        } else if (voiceValue > 8000.0 && voiceValue < 10000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_12);
        } else if (voiceValue > 10000.0 && voiceValue < 12000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_13);
        } else if (voiceValue > 12000.0) {
            mIvRecVolume.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * Bound to the Looper of the thread that constructs the view, so setDialogImage() runs there
     * rather than on the worker thread. The message contents are ignored.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setDialogImage();
        }
    };

    /**
     * 录音时钟
     */
    private void recordTimethread() {
        mRecordThread = new Thread(new Runnable() {

            @Override
            public void run() {
                recodeTime = 0.0f;
                while (recordState == RECORD_ON) {
                    try {
                        Thread.sleep(150);
                        // 0.15 is a double, so the compound assignment narrows the sum back to
                        // float. Ten ticks give about 1.5.
                        recodeTime += 0.15;
                        voiceValue = mAudioRecorder.getAmplitude();
                        recordHandler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mRecordThread.start();
    }

    /**
     * Must run before the first start click so the tag holds an Integer for the handler's cast.
     */
    public void show(){
        recodeTime = 0.0f;
        btnStart.setTag(0);
        btnStart.setText(R.string.start);
        setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while recording, using the same stop path as a second tap.
     */
    public void completeAudio(){
        int recordTag = (Integer) btnStart.getTag();
        if (recordTag==1){
            btnStart.performClick();
        }
    }

    /**
     * 开始录音
     */
    public void  startRecording() {
        btnStart.setTag(1);
        btnStart.setText(R.string.end);
        // The recorder is keyed by the note's book id and uuid, so noteBean must be set first.
        mAudioRecorder = new AudioRecorder(noteBean.mBookId,noteBean.uuid);
        try {
            mAudioRecorder.start();
            recordState = RECORD_ON;
            recordTimethread();
        } catch (Exception e) {
            // On failure the button returns to idle, recordState is never set to on and no worker
            // thread starts.
            e.printStackTrace();
            btnStart.setTag(0);
            btnStart.setText(R.string.start);
        }
    }

    public interface AudioRecorderListener {
        /**
         * 录音结束
         */
        public void recordComplete();
    }


}
