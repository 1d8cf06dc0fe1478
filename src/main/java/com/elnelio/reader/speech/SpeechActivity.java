/*
 * Records a spoken reading of one passage, sends it to an oral-evaluation SDK for scoring, keeps
 * the recorded audio on disk, plays it back, and shows per-word colouring plus accuracy, fluency
 * and completion scores. The centre button posts numbered messages to mHandler, which runs every
 * state change on the main thread: 1 starts recording, 2 ticks the record timer, 3 stops
 * recording, 4 starts playback, 5 ticks the playback timer, 6 stops playback. The flags
 * isRecording, isAlreadyRecoded, isPlaying and mCanLookResult are shared by click code, handler
 * cases and SDK callbacks, and they decide which message a click sends. Audio fragments from the
 * SDK are appended by one background writer thread to a per-session file that ExoPlayer later
 * reads. The final result is also posted as an xAPI statement.
 */
package com.elnelio.reader.speech;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.Group;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ReaderUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.Result;
import com.obnerio.jxpt.xapi.bean.SpeechXapiBean;
import com.obnerio.reader.R;
import com.obnerio.reader.R2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;
import com.tencent.taisdk.TAIRecorderParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passage text, source and book identifiers come from the intent or from saved state. ButterKnife
 * binds the layout's views through R2 ids.
 */
public class SpeechActivity extends BaseActivity {
    @BindView(R2.id.iv_mic)
    ImageView ivMic;
    @BindView(R2.id.iv_play)
    ImageView ivPlay;
    @BindView(R2.id.iv_stop)
    ImageView ivStop;
    @BindView(R2.id.iv_delete)
    ImageView ivDelete;
    @BindView(R2.id.iv_submit)
    ImageView ivSubmit;
    @BindView(R2.id.tv_delete)
    TextView tvDelete;
    @BindView(R2.id.tv_submit)
    TextView tvSubmit;
    @BindView(R2.id.view_button_bg)
    View viewButtonBg;
    /**
     * True once a recording has been stopped, until delete clears it. While it is true, the centre
     * button toggles playback instead of recording.
     */
    private boolean isAlreadyRecoded=false;
    /**
     * True from a successful start callback until message 3 runs. The record timer loop in case 2
     * keeps going only while it holds.
     */
    private boolean isRecording=false;
    /**
     * Playback flag kept by the handler. It is separate from the isPlaying() method, which asks
     * the player itself.
     */
    private boolean isPlaying=false;
    @BindView(R2.id.time)
    TextView time;
    /**
     * Wall-clock start of the current recording in milliseconds. It is set only when the SDK
     * confirms the start.
     */
    private long recordStartTime;
    private TAIOralEvaluation oral;
    private String speechContent;
    private String src;
    private String eisbn;
    @BindView(R2.id.view_delete_click)
    View viewDeleteClick;
    @BindView(R2.id.view_submit_click)
    View viewSubmitClick;
    @BindView(R2.id.group_speech)
    Group groupSpeech;
    /**
     * Name of the current session's audio file, <uuid>.mp3 inside folderPath. Both the fragment
     * writes and playback use it, so each new session starts a new file.
     */
    private String mp3FileName;
    @BindView(R2.id.sv_result)
    ScrollView svResult;
    @BindView(R2.id.tv_speech_content)
    TextView tvSpeechContent;
    @BindView(R2.id.tv_speech_result)
    TextView tvSpeechResult;
    @BindView(R2.id.tv_score)
    TextView tvScore;
    @BindView(R2.id.tv_pron_accuracy)
    TextView tvPronAccuracy;
    @BindView(R2.id.progress_accuracy)
    ProgressBar progressAccuracy;
    @BindView(R2.id.tv_pron_fluency)
    TextView tvPronFluency;
    @BindView(R2.id.progress_fluency)
    ProgressBar progressFluency;
    @BindView(R2.id.tv_pron_completion)
    TextView tvPronCompletion;
    @BindView(R2.id.progress_completion)
    ProgressBar progressCompletion;
    /**
     * Gates the submit click. It is set when recording stops or the final evaluation packet
     * arrives, and it is cleared by resetView and by delete.
     */
    private boolean mCanLookResult = false;
    private String bookId;
    /**
     * Length of the loaded recording in whole seconds, truncated from the player's millisecond
     * duration.
     */
    private int audioDuration;
    /**
     * Last final evaluation result. Delete does not clear it, so the submit view reads whatever
     * was stored last.
     */
    private TAIOralEvaluationRet result;
    private SimpleExoPlayer mediaPlayer;
    private DefaultDataSourceFactory defaultDataSourceFactory;
    /**
     * Time in ms when playback was armed. Case 5 measures elapsed play time from it.
     */
    private long startPlaySound;
    /**
     * Directory for session audio files. It is taken from the disk cache path in initView and
     * refilled in the data callback if it is empty.
     */
    private String folderPath;

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper. Each case below runs there, one message at a time.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                // Message codes: 1 start recording, 2 record tick, 3 stop recording, 4 start
                // playback, 5 playback tick, 6 stop playback.
                switch (msg.what){
                    case 1:
                        try{
                            // A fresh UUID names both the SDK session and the audio file, so
                            // fragments of different recordings go to different files.
                            String sessionId = UUID.randomUUID().toString();
                            mp3FileName = String.format("%s.mp3",sessionId);
                            TAIOralEvaluationParam oralParams = new TAIOralEvaluationParam();
                            oralParams.context = SpeechActivity.this;
                            oralParams.sessionId = sessionId;
                            oralParams.appId="YOUR_APP_ID";
                            oralParams.secretId = "YOUR_SECRET_ID";
                            oralParams.secretKey="YOUR_SECRET_KEY";

                            // The mode numbers are passed to the SDK as given. refText is the
                            // passage the speech is scored against.
                            oralParams.workMode = 0;
                            oralParams.evalMode = 2;
                            oralParams.storageMode = 0;
                            oralParams.fileType = 3;
                            oralParams.textMode = 0;
                            oralParams.scoreCoeff = 3.5;
                            oralParams.refText = speechContent;
                            //设置中英文评测
                            if(!isChinese(speechContent)){
                                oralParams.serverType = 0;
                            }else{
                                oralParams.serverType = 1;
                            }

                            //set timeout
                            oralParams.timeout = 10;
                            //set retry times
                            oralParams.retryTimes = 5;
                            //set recorder params
                            TAIRecorderParam recorderParam = new TAIRecorderParam();
                            recorderParam.fragSize = 1024;
                            recorderParam.fragEnable = true;
                            recorderParam.vadEnable = true;
                            recorderParam.vadInterval = 5000;
                            // Recorder settings are applied to the shared oral instance before
                            // each start.
                            oral.setRecorderParam(recorderParam);

                            //start record and evaluation
                            oral.startRecordAndEvaluation(oralParams, new TAIOralEvaluationCallback() {
                                @Override
                                public void onResult(final TAIError taiError) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only a zero error code switches the screen into
                                            // recording state. On any other code nothing changes
                                            // and no timer starts.
                                            if(taiError.code==0){
                                                // The start time is taken after confirmation, so the
                                                // timer counts from when the SDK started, not from
                                                // the click.
                                                recordStartTime = System.currentTimeMillis();
                                                isRecording = true;
                                                isAlreadyRecoded =false;
                                                mHandler.sendEmptyMessage(2);
                                                // Delete and submit are greyed and made unclickable
                                                // while recording, so neither can act during a live
                                                // session.
                                                viewDeleteClick.setClickable(false);
                                                viewSubmitClick.setClickable(false);
                                                ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
                                                ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
                                                ivMic.setVisibility(View.GONE);
                                                ivPlay.setVisibility(View.GONE);
                                                ivStop.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){
                            // Any exception while building or starting the session is only
                            // printed. isRecording stays false, so the next click tries to start
                            // again.
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // While isRecording holds, this case re-posts itself with no delay, so the
                        // label refreshes on each pass of the main loop. Message 3 removes the
                        // pending tick.
                        if(isRecording){
                            long currentTime = System.currentTimeMillis();
                            long recordDuration = currentTime-recordStartTime;
                            if(time != null) {
                                // Elapsed time is floored to whole seconds before DateUtils
                                // formats it. For example, 65,432 ms becomes 65.432 and then 65.
                                time.setText(DateUtils.getMinAndSecondBySecond(Float.valueOf(recordDuration / 1000F).longValue()));
                            }
                            mHandler.sendEmptyMessage(2);
                        }
                        break;
                    case 3:
                        {
                            // Removing the queued tick first freezes the timer at its current
                            // value.
                            if(mHandler.hasMessages(2)){
                                mHandler.removeMessages(2);
                            }
                            isRecording = false;
                            // These flags are set before the SDK stop returns, so a quick second
                            // click goes to playback instead of recording again.
                            isAlreadyRecoded = true;
                            // If the SDK still records, it is stopped and the UI is updated in its
                            // callback, and submit waits for the final packet in onEvaluationData.
                            // If the SDK has already stopped, delete and submit are enabled right
                            // away.
                            if(oral!=null&&oral.isRecording()){
                                oral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
                                    @Override
                                    public void onResult(TAIError taiError) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The activity may already be finishing when the
                                                // stop callback lands. In that case no views are
                                                // touched.
                                                if(isFinishing()) return;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        viewDeleteClick.setClickable(true);
                                                        ivDelete.setColorFilter(getResources().getColor(R.color.red));
                                                        ivMic.setVisibility(View.GONE);
                                                        ivPlay.setVisibility(View.VISIBLE);
                                                        ivStop.setVisibility(View.GONE);
                                                        mCanLookResult = true;
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }else{
                                if(isFinishing()) return;
                                viewDeleteClick.setClickable(true);
                                viewSubmitClick.setClickable(true);
                                ivDelete.setColorFilter(getResources().getColor(R.color.red));
                                ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                                ivMic.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.VISIBLE);
                                ivStop.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 4:
                        // The stop icon is shown before playback starts, so the centre button acts
                        // as stop while the audio loads.
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        ivStop.setVisibility(View.VISIBLE);
                        isPlaying = true;
                        // When the last player was released, playRecording builds a new one. In
                        // that case the ticks start from the player's onLoadingChanged, not from
                        // here.
                        playRecording();
                        viewDeleteClick.setClickable(true);
                        ivDelete.setColorFilter(getResources().getColor(R.color.red));
                        break;
                    case 5:
                        // The loop runs only while the isPlaying field is true. Message 6 clears
                        // it.
                        if(isPlaying){
                            if(isFinishing()) return;
                            long currentTime = System.currentTimeMillis();
                            long recordDuration = currentTime-startPlaySound;
                            // audioDuration is in whole seconds. For example, 3 s gives a 3000 ms
                            // limit: an elapsed 2,950 ms keeps ticking, and 3,010 ms sends message
                            // 6.
                            if(recordDuration<audioDuration*1000){
                                time.setText(DateUtils.getMinAndSecondBySecond(Float.valueOf(recordDuration / 1000F).longValue()));
                                ivMic.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.GONE);
                                ivStop.setVisibility(View.VISIBLE);
                                mHandler.sendEmptyMessage(5);
                            }else{
                                mHandler.sendEmptyMessage(6);
                            }
                        }
                        break;
                    case 6:
                        // Drops a pending playback tick so that it cannot run after the stop.
                        if(mHandler.hasMessages(5)){
                            mHandler.removeMessages(5);
                        }
                        if(isFinishing()) return;
                        isPlaying = false;
                        // Releases the player, so the next play builds a fresh one through
                        // initMediaPlayer.
                        stopPlayRecording();
                        viewDeleteClick.setClickable(true);
                        ivDelete.setColorFilter(getResources().getColor(R.color.red));
                        ivMic.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                        ivStop.setVisibility(View.GONE);
                        break;
                    default:break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speech;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so speechContent and the ids are already set
        // for anything the base class runs during creation.
        NBSTraceEngine.startTracing(getClass().getName());
        // After recreation, saved state takes priority over the intent. onSaveInstanceState writes
        // the same four keys.
        if(savedInstanceState!=null){
            speechContent = savedInstanceState.getString("speechContent");
            src = savedInstanceState.getString("src");
            eisbn = savedInstanceState.getString("eisbn");
            bookId = savedInstanceState.getString("bookId");
        }else{
            speechContent = getIntent().getStringExtra("speechContent");
            src = getIntent().getStringExtra("src");
            eisbn = getIntent().getStringExtra("eisbn");
            bookId = getIntent().getStringExtra("bookId");
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // resetView builds the idle screen from speechContent. folderPath is read afterwards and
        // must be set before any audio write or playback.
        resetView();
        folderPath = FileUtils.getDiskCachePath(this);
    }

    @OnClick({R2.id.iv_back,R2.id.center_btn_bg,R2.id.view_delete_click,R2.id.view_submit_click})
    public void onClick(View view) {
        // Instrumentation enter and exit calls bracket the handler. The early return after the
        // permission request repeats the exit calls, so each enter has a matching exit.
        NBSActionInstrumentation.onClickEventEnter(view,this);

        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.center_btn_bg) {
            // A recorded session toggles playback (6 or 4), and a live recording is stopped (3).
            // Otherwise the code checks permission, creates the SDK once and then starts (1).
            if (isAlreadyRecoded) {
                if (isPlaying) {
                    mHandler.sendEmptyMessage(6);
                } else {
                    mHandler.sendEmptyMessage(4);
                }
            } else {
                if (isRecording) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and above, a denied microphone permission only triggers a
                        // request with code 100 and ends the click. Recording starts only on a
                        // later click.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                    }
                    // The SDK instance and its listener are created once and reused for later
                    // sessions.
                    if (oral == null) {
                        oral = new TAIOralEvaluation();
                        oral.setListener(new TAIOralEvaluationListener() {
                            @Override
                            public void onEndOfSpeech() {
                                // The toast is shown on the UI thread. The listener then sends
                                // message 3 only if a recording is still active.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("没有检测到你的声音");
                                    }
                                });
                                if(isRecording){
                                    mHandler.sendEmptyMessage(3);
                                }
                            }

                            @Override
                            public void onVolumeChanged(int i) {

                            }

                            @Override
                            public void onEvaluationData(TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet taiOralEvaluationRet, final TAIError taiError) {
                                // Packets that arrive after the activity starts finishing are
                                // dropped, audio included.
                                if(isFinishing()) return;
                                if(StringUtils.isEmpty(folderPath)){
                                    folderPath = FileUtils.getDiskCachePath(SpeechActivity.this);
                                }
                                // Each packet's audio is appended in order to the session file
                                // before its error code is examined, so packets that report an
                                // error are written too.
                                writeFileToSDCard(taiOralEvaluationData.audio,folderPath,mp3FileName,true,false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A non-zero error shows a toast, queues a stop if
                                        // recording, and resets the screen. The queued message 3
                                        // runs after this resetView.
                                        if(taiError.code!=0){
                                            showToast("请求失败，请重试");
                                            if(isRecording){
                                                mHandler.sendEmptyMessage(3);
                                            }
                                            resetView();
                                            return;
                                        }

                                        // Only the packet marked bEnd carries the final scores.
                                        // Earlier successful packets only add audio.
                                        if(taiOralEvaluationData.bEnd){
                                            result = taiOralEvaluationRet;
                                            //作答结束
                                            BookBean book = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookId)?0: Integer.parseInt(bookId), UserService.getInstance().getLoginUser().getUID());
                                            Result xapiResult = new Result();
                                            xapiResult.setBookName((book==null)?"":book.getName());
                                            // suggestedScore and pronAccuracy are truncated as
                                            // they are. Completion and fluency are scaled by 100
                                            // first, so 0.876 gives 87, and a negative fluency
                                            // becomes 0.
                                            xapiResult.setScore(String.valueOf((int)result.suggestedScore));
                                            int pronAccuracy = (int)result.pronAccuracy;
                                            int pronCompletion = (int)(result.pronCompletion*100);
                                            int pronFluency = (result.pronFluency < 0)?0:(int)(result.pronFluency*100);
                                            xapiResult.setPronAccuracy(String.valueOf(pronAccuracy));
                                            xapiResult.setPronCompletion(String.valueOf(pronCompletion));
                                            xapiResult.setPronFluency(String.valueOf(pronFluency));

                                            // Posts the learning record with the passage as the
                                            // activity name and "eisbn/src" as the activity id.
                                            XApiUtil.postSpeechStatement(SpeechXapiBean.builder()
                                                    .action("Scored")
                                                    .actionName("语音评测")
                                                    .activityId(String.format("%s/%s", eisbn, src))
                                                    .activityType("speech")
                                                    .activityName(speechContent)
                                                    .activityDesc(src)
                                                    .eisbn(eisbn)
                                                    .result(xapiResult)
                                                    .build());


                                            // On success, submit is enabled here. The direct stop
                                            // path in message 3 enables it by itself.
                                            mCanLookResult = true;
                                            viewSubmitClick.setClickable(true);
                                            ivSubmit.setColorFilter(getResources().getColor(R.color.blue_main));
                                        }
                                    }
                                });
                            }
                        });
                    }
                    // Message 1 runs on the main thread and starts the session with the instance
                    // created above or an earlier one.
                    mHandler.sendEmptyMessage(1);
                }
            }
        } else if (id == R.id.view_delete_click) {
            // Delete stops and releases any player and returns the playback, recorded and result
            // flags to idle. It cannot be clicked while recording.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isAlreadyRecoded = false;
            mCanLookResult = false;
            isPlaying = false;
            resetView();
        } else if (id == R.id.view_submit_click && mCanLookResult) {
            if (result != null) {
                // Text containing punctuation is left-aligned and smaller, the same rule resetView
                // applies to the passage.
                if(ReaderUtil.isMatcherStr(speechContent, "\\p{P}")){
                    tvSpeechResult.setGravity(Gravity.LEFT);
                    tvSpeechResult.setTextSize(DeviceUtil.dip2px(8));
                }else{
                    tvSpeechResult.setGravity(Gravity.CENTER);
                    tvSpeechResult.setTextSize(DeviceUtil.dip2px(12));
                }
                // Uses the same scaling as the posted statement: the score and accuracy are
                // truncated, while completion and fluency are multiplied by 100.
                tvScore.setText(String.format("%s分",String.valueOf((int)result.suggestedScore)));
                int pronAccuracy = (int)result.pronAccuracy;
                int pronCompletion = (int)(result.pronCompletion*100);
                int pronFluency = (result.pronFluency < 0)?0:(int)(result.pronFluency*100);

                progressAccuracy.setProgress(pronAccuracy);
                tvPronAccuracy.setText(String.valueOf(pronAccuracy));
                tvPronFluency.setText(String.valueOf(pronFluency));
                progressFluency.setProgress(pronFluency);
                tvPronCompletion.setText(String.valueOf(pronCompletion));
                progressCompletion.setProgress(pronCompletion);
                // Spans are placed on the original text, while word positions are searched in a
                // lowercased copy.
                SpannableStringBuilder resultStyle = new SpannableStringBuilder(speechContent);
                if(result.words!=null&&result.words.size()>0){
                    int startIndex = 0;
                    String tempSpeechContent = speechContent.toLowerCase();
                    // Words are matched left to right, and startIndex moves past each found word
                    // so that repeated words map to successive occurrences. Words tagged 1 are
                    // skipped without moving it. For "the cat and the dog", "and" ends at 11, so
                    // the second "the" is found at 12.
                    for(TAIOralEvaluationWord word:result.words){
                        //匹配的
                        if(word.matchTag==1){

                        }else{
                            //找单词的位置
                            int currentIndex = tempSpeechContent.indexOf(word.word,startIndex);
                            // A word that is not found from startIndex gets no span and does not
                            // move startIndex.
                            if(currentIndex!=-1) {
                                startIndex = currentIndex + word.word.length();
                                ForegroundColorSpan span;
                                // Colours are tested in this order: tag 3 red, then accuracy of 90
                                // or more, 70 or more, exactly -1, and anything else. For example,
                                // 75 gets the good colour and 40 gets the last one.
                                if (word.matchTag == 3) {
                                    //不匹配
                                    span = new ForegroundColorSpan(getResources().getColor(R.color.red));
                                } else if (word.pronAccuracy >= 90) {
                                    span = new ForegroundColorSpan(getResources().getColor(R.color.color_best));
                                } else if (word.pronAccuracy >= 70) {
                                    span = new ForegroundColorSpan(getResources().getColor(R.color.color_good));
                                } else if (word.pronAccuracy == -1) {
                                    span = new ForegroundColorSpan(getResources().getColor(R.color.color_not_read));
                                } else {
                                    span = new ForegroundColorSpan(getResources().getColor(R.color.color_kind));
                                }
                                // The exclusive span covers [currentIndex, startIndex), which is
                                // exactly the found word.
                                resultStyle.setSpan(span, currentIndex, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
                tvSpeechResult.setText(resultStyle);
            }
            // After the results are shown, submit is disabled. Delete returns the screen to idle
            // through resetView.
            viewSubmitClick.setClickable(false);
            groupSpeech.setVisibility(View.GONE);
            svResult.setVisibility(View.VISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate reads back.
        outState.putString("speechContent",speechContent);
        outState.putString("src",src);
        outState.putString("eisbn",eisbn);
        outState.putString("bookId",bookId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the screen to idle: mic shown, delete and submit greyed and unclickable, result
     * panel hidden, and every score zero. It sets only mCanLookResult among the flags and leaves
     * result untouched.
     */
    private void resetView() {
        ivMic.setVisibility(View.VISIBLE);
        ivPlay.setVisibility(View.GONE);
        ivStop.setVisibility(View.GONE);
        viewDeleteClick.setClickable(false);
        ivDelete.setColorFilter(getResources().getColor(R.color.color_999999));
        viewSubmitClick.setClickable(false);
        ivSubmit.setColorFilter(getResources().getColor(R.color.color_999999));
        svResult.setVisibility(View.GONE);
        tvSpeechContent.setText(speechContent);
        mCanLookResult = false;
        // Uses the same punctuation test as the submit view, through ReaderUtil.isMatcherStr with
        // the class \p{P}.
        if(ReaderUtil.isMatcherStr(speechContent, "\\p{P}")){
            tvSpeechContent.setGravity(Gravity.LEFT);
            tvSpeechContent.setTextSize(DeviceUtil.dip2px(8));
        }else{
            tvSpeechContent.setGravity(Gravity.CENTER);
            tvSpeechContent.setTextSize(DeviceUtil.dip2px(12));
        }
        time.setText("00:00");
        groupSpeech.setVisibility(View.VISIBLE);
        tvScore.setText("0");
        tvSpeechResult.setText("");
        tvPronAccuracy.setText("0");
        tvPronFluency.setText("0");
        tvPronCompletion.setText("0");
        progressAccuracy.setProgress(0);
        progressCompletion.setProgress(0);
        progressFluency.setProgress(0);
    }

    /**
     * One thread shared by every instance of this activity, so audio appends from all sessions run
     * one at a time in submission order.
     */
    private static final ExecutorService FILE_WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Each call queues its write on one shared background thread, so writes run one at a time in
     * call order. Nothing is written unless external storage is mounted.
     */
    public static synchronized void writeFileToSDCard(final byte[] content, final String folderPath, final String fileName, final boolean append, final boolean autoLine) {
        // synchronized only orders the queueing. The write itself runs later on the executor,
        // after this call returns.
        FILE_WRITE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String filePath = folderPath;
                    // An empty folderPath falls back to the external storage root plus a
                    // separator.
                    if (TextUtils.isEmpty(folderPath)) {
                        filePath = Environment.getExternalStorageDirectory() + File.separator;
                    }
                    File fileDir = new File(filePath);
                    if (!fileDir.exists()) {
                        // If the folder cannot be created, the write is dropped without notice.
                        if (!fileDir.mkdirs()) {
                            return;
                        }
                    }
                    File targetFile;
                    // Without a file name, the data goes to app_log.txt, joined directly onto
                    // filePath.
                    if (TextUtils.isEmpty(fileName))
                        targetFile = new File(filePath + "app_log.txt");
                    else
                        targetFile = new File(filePath, fileName);

                    if (!targetFile.exists()) {
                        try {
                            // A creation failure is only printed. Opening the file below then
                            // fails and is printed as well.
                            targetFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    RandomAccessFile mRaf = null;
                    FileOutputStream f = null;
                    try {
                        // Append mode seeks to the current end, so each call lands after the
                        // previous one, and autoLine adds a newline. Otherwise a FileOutputStream
                        // overwrites the file.
                        if (append) {
                            mRaf = new RandomAccessFile(targetFile, "rw");
                            mRaf.seek(targetFile.length());
                            mRaf.write(content);
                            if (autoLine)
                                mRaf.write("\n".getBytes());
                        } else {
                            f = new FileOutputStream(targetFile);
                            f.write(content);
                            f.flush();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Whichever stream was opened is closed here, and close failures are only
                        // printed.
                        try {
                            if (mRaf != null) {
                                mRaf.close();
                            }
                            if (f != null)
                                f.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true if str contains at least one character in U+4E00 to U+9FA5. For example, "abc"
     * gives false and "abc中" gives true. The pattern is compiled again on each call.
     */
    public static boolean isChinese(String str) {
        String regEx = "[\\u4e00-\\u9fa5]+";
        //Compiler 编译正则表达式
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reuses the player and data source factory when they exist, builds a media source for
     * folderPath/mp3FileName and prepares it. Playback and the tick loop start only after loading
     * stops: the listener reads the duration, applies playWhileReady, stamps startPlaySound and
     * posts message 5.
     */
    public void initMediaPlayer(boolean playWhileReady) {
        try {
            if (mediaPlayer == null)
                mediaPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                        new DefaultTrackSelector(), new DefaultLoadControl());
            if (defaultDataSourceFactory == null)
                defaultDataSourceFactory = new DefaultDataSourceFactory(
                        this, "audio");
            ExtractorMediaSource mediaSource = new ExtractorMediaSource
                    .Factory(defaultDataSourceFactory)
                    .createMediaSource(Uri.parse(String.format("%s/%s",folderPath,mp3FileName)));
            mediaPlayer.prepare(mediaSource);
            // A listener is added on each call. Because stopPlayRecording discards the player, a
            // fresh player starts with just this one.
            mediaPlayer.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Each report that loading has stopped reruns this block and posts message 5.
                    if (!isLoading) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaPlayer != null) {
                                    // getDuration is in ms, and dividing by 1000 truncates, so
                                    // 3,800 ms gives 3.
                                    long audioLength = mediaPlayer.getDuration()/1000;
                                    audioDuration = (int) audioLength;
                                    ivPlay.setVisibility(View.VISIBLE);
                                    ivMic.setVisibility(View.GONE);
                                    ivStop.setVisibility(View.GONE);
                                    mediaPlayer.setPlayWhenReady(playWhileReady);
                                    startPlaySound = System.currentTimeMillis();
                                }
                                // Message 5 is sent even if the player was released meanwhile.
                                // Case 5 then depends only on the isPlaying field.
                                mHandler.sendEmptyMessage(5);
                            }
                        });
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the player goes straight to message 6, which restores the
            // play icon.
            mHandler.sendEmptyMessage(6);
        }
    }

    /**
     * Asks the player itself. It is true only while a player exists, is neither ended nor idle,
     * and is set to play when ready.
     */
    public boolean isPlaying() {
        return mediaPlayer != null
                && mediaPlayer.getPlaybackState() != Player.STATE_ENDED
                && mediaPlayer.getPlaybackState() != Player.STATE_IDLE
                && mediaPlayer.getPlayWhenReady();
    }

    /**
     * Stops and releases the player and drops the reference. With no player it does nothing, so
     * later calls from message 6, onPause or onDestroy have no effect.
     */
    public void stopPlayRecording() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops playback or recording through the handler and releases the
        // player at once.
        stopPlay();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so they do not run after destruction. An active SDK recording
        // is stopped with an empty callback.
        if(mHandler.hasMessages(2)){
            mHandler.removeMessages(2);
        }
        if(mHandler.hasMessages(5)){
            mHandler.removeMessages(5);
        }
        stopPlayRecording();
        if(oral!=null&&oral.isRecording()){
            oral.stopRecordAndEvaluation(e -> {
            });
        }
        super.onDestroy();
    }

    private void stopPlay() {
        // Playback is checked first. Otherwise an active recording is stopped. The player is
        // released either way, so message 6 later finds it already gone.
        if(isAlreadyRecoded && isPlaying){
            mHandler.sendEmptyMessage(6);
        }else if(isRecording){
            mHandler.sendEmptyMessage(3);
        }
        stopPlayRecording();
    }

    /**
     * With no player, initMediaPlayer(true) builds one and plays once it is loaded. With an
     * existing player, it resumes only if a duration was already read.
     */
    public void playRecording() {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer(true);
            } else {
                if (audioDuration > 0) {
                    if (!isPlaying())
                        mediaPlayer.setPlayWhenReady(true);
                }
                // Adds one more listener on each call with an existing player. When playback ends,
                // it pauses and sends message 6 for the normal stop path.
                mediaPlayer.addListener(new Player.DefaultEventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        super.onPlayerStateChanged(playWhenReady, playbackState);
                        if(playbackState== Player.STATE_ENDED){
                            if(isPlaying()){
                                mediaPlayer.setPlayWhenReady(false);
                                mHandler.sendEmptyMessage(6);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;
    /**
     * Wraps super.onRestart with NBS instrumentation begin and end calls.
     */
    public void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
    /**
     * Wraps super.onResume with NBS instrumentation begin and end calls.
     */
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }
    public void onStart(){
        // Reports the start to the NBS state monitor before super.onStart, and marks the end
        // afterwards.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }
    public void onStop(){
        // Reports the stop to the NBS state monitor before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

    }
}
