/*
 * Compound view that inflates an audio control bar (play/pause button, mute button, seek bar, time
 * label) and drives a MediaPlayer that the shared MyAudioManager looks up by id. myAudioPlayPause
 * passes the id and path to the manager, applies the saved seek percentage, then starts or stops a
 * pooled worker that posts a message every 500 ms. The handler reads the player position on its
 * looper's thread and moves the bar and label. The volatile isLive flag stops both the worker and
 * the handler updates; the finished listener returns the view to idle, and closePop releases the
 * player.
 */
package com.elnelio.widget;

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

import com.elnelio.reader.ar.MyAudioFinishedListener;
import com.elnelio.reader.ar.MyAudioManager;
import com.rw.learning.utils.ThreadManager;
import com.elnelio.unity.Utils2_1;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 描述：音频播放自定义view
 */

public class MyAudioView extends RelativeLayout implements View.OnClickListener {

    private View view=null;
    private RelativeLayout relativeLayout;
    private ImageView  btnVoice;//音量按钮
    private SeekBar seekBar;//进度条
    private TextView progressTextView;
    private ImageView  btnStart;//开始-暂停按钮
    private boolean isPlaying=false;//是否正在播放
    /**
     * Sound state flipped by the volume button: true plays at full volume, false mutes.
     */
    private boolean isopen=true;
    /**
     * Last seek bar progress as a percentage, turned into milliseconds as
     * seekbarPosition*allTime/100; for example 40 of 180000 ms gives 72000 ms.
     */
    private int seekbarPosition=0;
    private MyAudioManager audioManager;
    /**
     * Volatile because the UI thread writes it while the pool thread reads it in the playRun loop.
     */
    private volatile boolean isLive=false;//后台线程是否运行
    /**
     * Duration in milliseconds, read from the player when playback is toggled; it stays 0 until
     * then.
     */
    private int allTime;//总时长
    private String audioId;//音频的唯一标识id
    private boolean isLooping=true;//是否单歌曲循环
    private String audioPath;

    public MyAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyAudioView(Context context) {
        super(context);
        init(context);
    }
    public void setLooping(boolean looping){
        isLooping=looping;
    }

    private void init(Context mContext) {
        view = View.inflate(mContext, R.layout.audio_view, null);
        relativeLayout= (RelativeLayout) view.findViewById(R.id.audio_view);
        btnStart= (ImageView)view. findViewById(R.id.image_close);
        btnStart.setOnClickListener(this);
        btnVoice= (ImageView)view.findViewById(R.id.image_voice);
        btnVoice.setOnClickListener(this);
        seekBar=view.findViewById(R.id.seekbar);
        progressTextView= (TextView)view. findViewById(R.id.progress_text);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        audioManager=MyAudioManager.getAudioManger();
        addView(view);
    }
    /**
     * Restores the idle state: stops the worker, rewinds the bar and label to zero and shows the
     * paused icon.
     */
    private void initMyAudioView(){
        isLive=false;
        isPlaying=false;
        seekbarPosition=0;
        String time= Utils2_1.getFormatTime(0,allTime);
        seekBar.setProgress(0);
        progressTextView.setText(time);
        btnStart.setImageResource(R.mipmap.video_btn_down);
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.image_close:
                // Reuses the id, path and loop flag from the last myAudioPlayPause call.
                myAudioPlayPause(audioId,audioPath,isLooping);
                break;
            case R.id.image_voice:
                // Muting toggles only while playing; taps while paused are ignored.
                if(isPlaying){
                    isopen= !isopen;
                    setVoiumeValue(isopen);
                }
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * isPlaying still holds the state from before this call here; it is flipped only on the last
     * line, so changeThread and the icon choice both act on the old state.
     */
    public void myAudioPlayPause(String id, String path,boolean audioLoop){
        this.audioId=id;
        this.audioPath=path;
        audioManager.pageAudioSeekPlayPause(id, path, new MyAudioFinishedListener() {
            @Override
            public void finished() {
                initMyAudioView();
            }
        });
        if(audioManager.lookForMedaiPlayerById(id)!=null){
            allTime=audioManager.lookForMedaiPlayerById(id).getDuration();
            // Resumes from the saved percentage; multiplying before dividing keeps whole
            // milliseconds.
            audioManager.lookForMedaiPlayerById(id).seekTo(seekbarPosition*allTime/100);
            audioManager.lookForMedaiPlayerById(id).setLooping(audioLoop);
        }
        // Must run before isPlaying flips: if playback was off, it starts the worker; otherwise it
        // stops it.
        changeThread();
        if(isPlaying){
            btnStart.setImageResource(R.mipmap.video_btn_down);

        }else{
            btnStart.setImageResource(R.mipmap.video_btn_on);
        }
         isPlaying=!isPlaying;
    }

    public void closePop(String id){
        if(isLive) {
            isLive = false;
        }
        if(audioManager.lookForMedaiPlayerById(id)!=null){
            // Reset before release; the manager entry is then dropped so later lookups return
            // null.
            audioManager.lookForMedaiPlayerById(id).reset();
            audioManager.lookForMedaiPlayerById(id).release();
        }
        audioManager.removeKey(id);
    }
    private void changeThread(){
        if(isPlaying){
            // The worker sees the cleared flag within one 500 ms sleep and exits.
            isLive=false;
        }else{
            isLive=true;
            ThreadManager.THREAD_POOL_EXECUTOR.execute(playRun);
        }
    }
    /**
     * 后台线程 更新进度条部分。
     */
    private Runnable playRun=new Runnable() {
        @Override
        public void run() {
            // Posts one refresh message per cycle and only sleeps, so no view is touched off the
            // handler's thread.
            while(isLive) {
                handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(500);//500毫秒循环一次。
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * 进度条的监听
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also records progress set by the handler, so a later toggle resumes from the shown
            // position.
            seekbarPosition=progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {


        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //滑动进度条，设置拖动后指定位置开始播放。
            if(isPlaying && audioManager!=null){
                if(audioManager.lookForMedaiPlayerById(audioId)!=null){
                audioManager.lookForMedaiPlayerById(audioId).seekTo(seekbarPosition*allTime/100);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };
    /**
     * Built with the looper of the thread that creates the view, so handleMessage runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MediaPlayer currentPlayer= audioManager.lookForMedaiPlayerById(audioId);
            // Skips messages still queued after isLive was cleared.
            if(currentPlayer!=null && isLive) {
                int currentTime=currentPlayer.getCurrentPosition();
                String currentTimeString= Utils2_1.getFormatTime(currentTime,allTime);
                // Percentage for the bar; for example 45000 of 180000 ms gives 25.
                int seekPosition=currentTime*100/allTime;
                // Not while the thumb is held, so a drag keeps its position.
                if(!seekBar.isPressed()) {
                    seekBar.setProgress(seekPosition);
                }
                progressTextView.setText(currentTimeString);
            }

        }
    };

    /**
     * 调节音量
     * @param open
     */
    public void setVoiumeValue(boolean open){
        // Does nothing when no player is registered for audioId; otherwise it sets both channels
        // to 1.0 or 0.0 and swaps the icon.
        if(audioManager.lookForMedaiPlayerById(audioId)!=null){
            if(open){
                audioManager.lookForMedaiPlayerById(audioId).setVolume(1.0f, 1.0f);
                if(btnVoice!=null)
                    btnVoice.setImageResource(R.mipmap.voice_open);

            }else{
                audioManager.lookForMedaiPlayerById(audioId).setVolume(0.0f, 0.0f);
                if(btnVoice!=null)
                    btnVoice.setImageResource(R.mipmap.voice_close);
            }
        }
    }
}
