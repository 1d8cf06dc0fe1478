/*
 * A composite audio player view with a play/pause image, a mute toggle, a seek bar and a time
 * label. It drives a MediaPlayer that it looks up by id in the shared MyAudioManager.
 * myAudioPlayPause passes the id and path to the manager, reads the duration, seeks to the bar's
 * percentage, then flips isPlaying, the button image and the listener callback. While playing, a
 * pooled task sends a message every 500 ms to the handler, which reads the player position and
 * updates the bar and label. Clearing isLive ends that loop, and the finish callback and closePop
 * both reset the view to idle.
 */
package com.obnerio.course.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnelio.common.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.ThreadManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @Description:    音频播放控件
 */

public class MyAudioView extends RelativeLayout implements View.OnClickListener {
    private View view = null;

    /**
     * State from before the current click: changeThread and the image choice read it first, and
     * only then is it flipped.
     */
    private boolean isPlaying = false;
    /**
     * True means full volume; each press of the voice button inverts it and applies it through
     * setVoiumeValue.
     */
    private boolean isopen = true;
    /**
     * Last seek bar progress, used as a percentage of allTime when seeking.
     */
    private int seekbarPosition = 0;
    private ImageView btnStart;
    private ImageView btnVoice;
    private RelativeLayout relativeLayout;
    /**
     * Written on the UI thread and read by the pool thread's loop, so volatile makes a cleared
     * flag visible and lets the loop end.
     */
    private volatile boolean isLive = false;
    private MyAudioManager audioManager;
    /**
     * Duration in milliseconds, refreshed on each play/pause call; the handler and the seek
     * listener divide or scale by it.
     */
    private int allTime;
    private SeekBar seekBar;
    private TextView progressTextView;
    /**
     * Id and path are remembered so the start button can toggle the same audio after an outside
     * call has set them.
     */
    private String audioId;
    private String audioPath;
    private OnStartEndListener onStartEndListener;

    public void setOnStartEndListener(OnStartEndListener onStartEndListener) {
        this.onStartEndListener = onStartEndListener;
    }

    public MyAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyAudioView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {


        // Inflated without a parent and then added with addView, so the layout's root becomes this
        // view's only child.
        view = View.inflate(context, R.layout.view_audio, null);
        relativeLayout = view.findViewById(R.id.audio_view);
        btnStart = view.findViewById(R.id.image_close);
        btnStart.setOnClickListener(this);
        btnVoice = view.findViewById(R.id.image_voice);
        btnVoice.setOnClickListener(this);
        seekBar = view.findViewById(R.id.seekbar);
        progressTextView = view.findViewById(R.id.progress_text);

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        audioManager = MyAudioManager.getAudioManger();
        addView(view);
    }


    private void initMyAudioView() {

        // Resets to idle: clearing isLive stops the refresh loop, and the label shows a position
        // of zero against allTime.
        isLive = false;
        isPlaying = false;
        seekbarPosition = 0;
        String time = DateUtils.getFormatTime(0, allTime);

        seekBar.setProgress(0);
        progressTextView.setText(time);
        btnStart.setImageResource(R.mipmap.audio_btn_down);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {

            case R.id.image_close:
                myAudioPlayPause(audioId, audioPath);

                break;
            case R.id.image_voice:
                // Toggles mute and applies it at once to the current player, if one exists.
                if (isopen) {
                    isopen = false;
                } else {
                    isopen = true;
                }
                setVoiumeValue(isopen);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 播放/暂停音频
     */

    public void myAudioPlayPause(String id, String audioPath) {


        // Example: with the bar at 25 and a duration of 120000 ms, the player seeks to 25 * 120000
        // / 100 = 30000 ms. Multiplying before dividing keeps integer precision.
        audioId = id;
        this.audioPath = audioPath;
        audioManager.pageAudioSeekPlayPause(id, audioPath, new MyAudioFinishedListener() {
            @Override
            public void finished() {

                // On completion, reset the view and report the end so the caller sees the same
                // onEnd as for a pause.
                initMyAudioView();
                if (onStartEndListener != null) {
                    onStartEndListener.onEnd();
                }
            }
        });
        allTime = audioManager.lookForMedaiPlayerById(id).getDuration();
        audioManager.lookForMedaiPlayerById(id).seekTo(seekbarPosition * allTime / 100);
        // Uses the old isPlaying: starting from a paused state launches the refresh task, and
        // pausing clears isLive.
        changeThread();
        if (isPlaying) {
            btnStart.setImageResource(R.mipmap.audio_btn_down);
            if (onStartEndListener != null) {
                onStartEndListener.onEnd();
            }
        } else {
            btnStart.setImageResource(R.mipmap.audio_btn_on);
            if (onStartEndListener != null) {
                onStartEndListener.onStart();
            }
        }
        // Flipped last so every check above sees the state as it was before this call.
        isPlaying = !isPlaying;

    }

    /**
     * 释放并移除指定的音频播放器
     */
    public void closePop(String timeId) {

        // The player is reset and released before its key is removed, so the manager keeps no
        // reference to a released player.
        if (audioManager.lookForMedaiPlayerById(timeId) != null) {
            audioManager.lookForMedaiPlayerById(timeId).reset();
            audioManager.lookForMedaiPlayerById(timeId).release();

        }
        audioManager.removeKey(timeId);
        initMyAudioView();


    }


    private void changeThread() {

        if (isPlaying) {
            isLive = false;
        } else {
            isLive = true;
            ThreadManager.THREAD_POOL_EXECUTOR.execute(playRun);
        }

    }

    /**
     * 进度刷新线程
     */
    private Runnable playRun = new Runnable() {
        @Override
        public void run() {
            // The flag is checked every 500 ms, so a stop takes effect within one sleep. An
            // interrupt is only printed and the loop continues.
            while (isLive) {
                // The handler was created with the view, so position reads and widget updates run
                // on that thread, not on the pool thread.
                handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Distinguishes a drag from the handler's own setProgress calls, so automatic progress
        // updates never trigger a seek.
        boolean isFromUser = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Every change is recorded, including automatic ones, so a later myAudioPlayPause
            // resumes from the bar's position.
            seekbarPosition = progress;
            isFromUser = fromUser;

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // While paused no seek happens here; the stored position is applied by the next
            // myAudioPlayPause.
            if (isPlaying && isFromUser) {
                MediaPlayer mediaPlayer = audioManager.lookForMedaiPlayerById(audioId);
                mediaPlayer.seekTo(seekbarPosition * allTime / 100);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MediaPlayer mediaPlayer = audioManager.lookForMedaiPlayerById(audioId);
            if (mediaPlayer != null && isLive) {
                int position = mediaPlayer.getCurrentPosition();
                String time = DateUtils.getFormatTime(position, allTime);

                // Example: 30000 ms of 120000 ms gives 25. The bar only moves forward here, and
                // not while the thumb is held, so a thumb dragged ahead stays put until playback
                // catches up and a drag keeps its position.
                int bfb = position * 100 / allTime;
                if (!seekBar.isPressed() && bfb >= seekBar.getProgress()) {
                    seekBar.setProgress(position * 100 / allTime);
                }
                progressTextView.setText(time);

            }
        }
    };

    /**
     * Sets both channels to 1 or 0 and always updates the icon, even when no player is registered
     * for audioId yet.
     */
    public void setVoiumeValue(boolean b) {
        MediaPlayer mediaPlayer = audioManager.lookForMedaiPlayerById(audioId);
        if (b) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(1, 1);
            }
            btnVoice.setImageResource(R.mipmap.voice_open);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
            }
            btnVoice.setImageResource(R.mipmap.voice_close);

        }
    }

    /**
     * onStart fires when a click starts playback; onEnd fires on pause and on completion.
     */
    public interface OnStartEndListener {

        void onStart();

        void onEnd();

    }


}
