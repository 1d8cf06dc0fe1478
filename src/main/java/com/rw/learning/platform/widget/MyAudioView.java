/*
 * Wraps the audio_view layout as a play/pause control for one MediaPlayer that MyAudioManager
 * keeps under an id. myAudioPlayPause passes the id and path to the manager, seeks to the seek
 * bar's percent and flips isPlaying. When playback starts, a pool thread posts a message every 500
 * ms, and the Handler moves the bar and the time text from the player's position until isLive is
 * cleared. The volume button mutes or restores that player, and both the finish callback and
 * closePop return the view to its reset state.
 */
package com.rw.learning.platform.widget;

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

import com.obnerio.elearning.R;
import com.rw.learning.utils.MyAudioFinishedListener;
import com.rw.learning.utils.MyAudioManager;
import com.rw.learning.utils.ThreadManager;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.Logg;

public class MyAudioView extends RelativeLayout implements View.OnClickListener {
    private android.view.View view = null;
    private RelativeLayout relativeLayout;
    private ImageView btnStart;
    private TextView progressTextView;
    private SeekBar seekBar;
    private ImageView btnVoice;
    private boolean isPlaying = false;
    private boolean isopen = true;
    /**
     * Seek bar progress, read as a percent of allTime when seeking.
     */
    private int seekbarPosition = 0;
    /**
     * Player duration in milliseconds, read again on each play or pause.
     */
    private int allTime;
    /**
     * Volatile because the polling loop reads it on a pool thread while the UI thread writes it.
     */
    private volatile boolean isLive = false;
    private MyAudioManager audioManager;
    private String id;
    private String audioPath;
    private OnStartEndListener onStartEndListener;


    public void setOnStartEndListener(OnStartEndListener onStartEndListener) {
        this.onStartEndListener = onStartEndListener;
    }

    public MyAudioView(Context context) {
        super(context);
        init(context);
    }

    public MyAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then added, so the layout's root becomes this view's
        // child; image_close serves as the play/pause button.
        view = View.inflate(context, R.layout.audio_view, null);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.audio_view);
        btnStart = (ImageView) view.findViewById(R.id.image_close);
        btnStart.setOnClickListener(this);
        btnVoice = (ImageView) view.findViewById(R.id.image_voice);
        btnVoice.setOnClickListener(this);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        progressTextView = (TextView) view.findViewById(R.id.progress_text);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        audioManager = MyAudioManager.getAudioManger();
        addView(view);
    }

    /**
     * Resets only the view state and leaves the player as it is; setting isLive to false also ends
     * the polling loop.
     */
    private void initMyAudioView() {
        isLive = false;
        isPlaying = false;
        seekbarPosition = 0;
        String text = Utils2_1.getFormatTime(0, allTime);
        seekBar.setProgress(0);
        progressTextView.setText(text);
        btnStart.setImageResource(R.mipmap.audio_btn_down);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.image_close) {
            // Uses the id and path of the last myAudioPlayPause call; both are null before the
            // first one.
            myAudioPlayPause(id, audioPath);
        } else if (i == R.id.image_voice) {
            isopen = !isopen;
            setVoiumeValue(isopen);
        }
    }

    public void myAudioPlayPause(String id, String audioPath) {
        this.id = id;
        this.audioPath = audioPath;
        // The manager decides from the id whether to start or pause; the listener resets the view
        // and reports onEnd when playback finishes.
        audioManager.pageAudioSeekPlayPause(id, audioPath, new MyAudioFinishedListener() {
            @Override
            public void finished() {
                initMyAudioView();
                if (onStartEndListener != null) {
                    onStartEndListener.onEnd();
                }
            }
        });
        allTime = audioManager.lookForMedaiPlayerById(id).getDuration();
        // Percent to milliseconds: 25 of a 200000 ms track seeks to 50000.
        audioManager.lookForMedaiPlayerById(id).seekTo(seekbarPosition * allTime / 100);

        // changeThread and the icon branch both read isPlaying before it is flipped below, so the
        // flip must stay last.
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
        isPlaying = !isPlaying;
    }

    /**
     * Resets and releases the player before removing it from the manager, then resets the view,
     * which stops the polling loop.
     */
    public void closePop(String id) {
        if (audioManager.lookForMedaiPlayerById(id) != null) {
            audioManager.lookForMedaiPlayerById(id).reset();
            audioManager.lookForMedaiPlayerById(id).release();
        }
        audioManager.removeKey(id);
        initMyAudioView();
    }

    /**
     * Starting playback (isPlaying still false) launches a new loop; pausing clears isLive, so the
     * running loop exits after its current sleep.
     */
    private void changeThread() {
        if (isPlaying) {
            isLive = false;
        } else {
            isLive = true;
            ThreadManager.THREAD_POOL_EXECUTOR.execute(playRun);
        }
    }

    /**
     * When the manager has no player for the id, only the icon changes.
     */
    public void setVoiumeValue(boolean isOpen) {
        MediaPlayer mediaPlayer = audioManager.lookForMedaiPlayerById(id);
        if (isOpen) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(1.0f, 1.0f);
            }
            btnVoice.setImageResource(R.mipmap.voice_open);
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0.0f, 0.0f);
            }
            btnVoice.setImageResource(R.mipmap.voice_close);
        }
    }


    /**
     * 拖动条状态监听器
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        // Records whether the latest progress change came from a touch.
        boolean isFromUser = false;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isPlaying && isFromUser) {
                audioManager.lookForMedaiPlayerById(id).seekTo(seekbarPosition * allTime / 100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            seekbarPosition = progress;
            isFromUser = fromUser;
            Logg.d("OnSeekBarChangeListener", "OnSeekBarChangeListener:" + progress);
        }
    };

    private Runnable playRun = new Runnable() {

        @Override
        public void run() {
            // Only posts messages; the player reads and view updates happen on the Handler's
            // thread.
            while (isLive) {
                handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after the loop stops, or after the manager drops the player,
            // are ignored here.
            MediaPlayer mediaPlayer = audioManager.lookForMedaiPlayerById(id);
            if (mediaPlayer == null) {
                return;
            }
            if (!isLive) {
                return;
            }
            int currentTime = mediaPlayer.getCurrentPosition();
            String text = Utils2_1.getFormatTime(currentTime, allTime);
            // Percent played: 45000 ms of 180000 gives 25.
            int position = (100 * currentTime) / allTime;
            // Only moves the bar forward, and not while the thumb is held, so a thumb dragged ahead
            // while paused stays there until playback reaches it and a drag keeps its position.
            if (!seekBar.isPressed() && position >= seekBar.getProgress()){
                seekBar.setProgress(position);
            }
            progressTextView.setText(text);
        }
    };


    /**
     * onStart fires when a press starts playback, and onEnd when a press pauses it or playback
     * finishes.
     */
    public interface OnStartEndListener {
        void onStart();

        void onEnd();
    }
}
