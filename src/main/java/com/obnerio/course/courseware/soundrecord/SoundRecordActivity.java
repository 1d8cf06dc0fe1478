/*
 * Records microphone audio into an AAC file, plays it back, and uploads it with a typed title as
 * an attached resource of a course. The control view rscv drives everything through its CallBack:
 * recording and playback callbacks start and stop a MediaRecorder or MediaPlayer, and each also
 * sets isAlreadyRecoded and the clickability of the add buttons. Confirm, or a tap on ivRight or
 * tvRight, hands the file path, title, course ids, duration and that flag to the presenter. On
 * uploadSuccess the new resource and parentIndex are posted as a relationSuccess event and the
 * screen closes. Course ids survive recreation through the saved-state bundle.
 */
package com.obnerio.course.courseware.soundrecord;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.soundrecord.mvp.AddSoundRecordContract;
import com.obnerio.course.courseware.soundrecord.mvp.AddSoundRecordPresenter;
import com.obnerio.course.widget.SoundRecordControlView1;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.PermissionRequest;

/**
 * 新增录音
 */
public class SoundRecordActivity extends BaseMvpActivity<AddSoundRecordPresenter> implements AddSoundRecordContract.View {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.rscv)
    SoundRecordControlView1 rscv;
    /* 课程id*/
    private String courseId;
    /*课程版本id*/
    private String courseItemId;
    //父级的index(直接上一级，非二级附着资源的上一级的附着资源index)
    private int parentIndex;

    /**
     * Null whenever no recording is in progress: startRecording builds it on demand and every
     * stopRecording releases and clears it, so each take gets a fresh recorder.
     */
    private MediaRecorder mRecorder;
    /**
     * Created on the first playback and reused by later playRecording calls until
     * stopPlayRecording releases it and sets it back to null.
     */
    private MediaPlayer mPlayer;

    private boolean isFirstRequestPermission = true;
    /**
     * Null until the first recording starts; initMediaPlayer then sets it to one fixed file under
     * the mediaRecord folder, so every new take overwrites the previous one.
     */
    private String soundFilePath;
    /**
     * Set true when a recording or a playback stops or completes, and false while recording or
     * playing and after delete. Together with a non-empty title it decides whether the add buttons
     * are highlighted.
     */
    private boolean isAlreadyRecoded = false;//录音是否完成

    @Override
    protected AddSoundRecordPresenter createPresenter() {
        return new AddSoundRecordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_record_layout;
    }

    /**
     * Fills courseId, courseItemId and parentIndex before super.onCreate runs. It prefers the
     * saved bundle over the launching intent, so a recreated screen keeps the values written by
     * onSaveInstanceState; parentIndex defaults to 0 when absent.
     */
    protected void onCreate(Bundle savedInstanceState) {
            NBSTraceEngine.startTracing(this.getClass().getName());
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            parentIndex = savedInstanceState.getInt("parentIndex", 0);
        } else {
            courseId = getIntent().getStringExtra("courseId");
            courseItemId = getIntent().getStringExtra("courseItemId");
            parentIndex = getIntent().getIntExtra("parentIndex", 0);
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        tvTitle.setText("录音");
        ivRight.setImageResource(R.mipmap.add_course);
        tvRight.setText(R.string.add_relation_content);

        // The add buttons start unclickable; only a finished recording or playback makes them
        // clickable again.
        isCanCommint(false);
        // Every callback below updates both isCanCommint and isAlreadyRecoded, keeping button
        // clickability and highlight in step with the recorder and player state.
        rscv.setCallBack(new SoundRecordControlView1.CallBack() {
            @Override
            public long onRecordListener() {
                isCanCommint(false);
                startRecording();
                isAlreadyRecoded = false;
                // The start time in milliseconds goes back to the control view. The flag is
                // cleared once recording starts, so the previous take no longer counts as
                // finished.
                return System.currentTimeMillis();
            }

            @Override
            public void onStopRecordListener(int TimeCont) {
                isCanCommint(true);
                isAlreadyRecoded = true;
                // runChange re-evaluates the highlight from the flag just set and the current
                // title text.
                runOnUiThread(runChange);
                stopRecording();
            }

            @Override
            public void onCompleteRecordListener() {
                isCanCommint(true);
                isAlreadyRecoded = true;
                runOnUiThread(runChange);
                stopRecording();
            }

            @Override
            public void onStartPlayListener() {
                // Playback clears the flag and disables the add buttons; both are restored when
                // playback stops or completes.
                isCanCommint(false);
                isAlreadyRecoded = false;
                playRecording();
            }

            @Override
            public void onStopPlayListener(int TimeCont) {
                isCanCommint(true);
                isAlreadyRecoded = true;
                runOnUiThread(runChange);
                stopPlayRecording();
            }

            @Override
            public void onCompletePlayListener() {
                isCanCommint(true);
                isAlreadyRecoded = true;
                runOnUiThread(runChange);
                stopPlayRecording();
            }

            @Override
            public void onConfirmListener() {
                // Same upload as the add buttons in onClick. rscv.getSeconds() is sent as a
                // string, for example 12 seconds becomes "12".
                presenter.uploadFile(soundFilePath, etTitle.getText().toString(), courseId, courseItemId, String.valueOf(rscv.getSeconds()), isAlreadyRecoded);
            }

            @Override
            public void onDeleteListener() {
                // Delete resets the flag and disables the add buttons; nothing here touches the
                // recorder, the player or soundFilePath.
                isAlreadyRecoded = false;
                isCanCommint(false);
                runOnUiThread(runChange);
            }
        });
    }

    @Override
    public void uploadSuccess(BaseResult<String> model) {
        showToast("录音文件上传成功");
        ResourceBean resourceRuleBean = new ResourceBean();//附着资源含规则实体类
        resourceRuleBean.setSiteid("36");
        resourceRuleBean.setLast(true);
        resourceRuleBean.setResourceid(model.getResourceid());
        resourceRuleBean.setCourseresid(model.getCourseresid());
        resourceRuleBean.setName(etTitle.getText().toString().trim());
        resourceRuleBean.setType("soundRecording");
        resourceRuleBean.setBuildoneself("1");//录音文件为1

        List<ResourceBean> returnData = new ArrayList<>();
        returnData.add(resourceRuleBean);

        // The payload carries parentIndex, as received from the intent or saved state, next to the
        // one-element list.
        Map<String, Object> data = new HashMap<>();
        data.put("parentIndex", parentIndex);
        data.put("returnData", returnData);

        EventBusUtils.sendEvent(new Event<>("relationSuccess", data));

        // finish leads to onDestroy, which stops and releases any recorder or player still held.
        finish();
    }

    @OnClick({R.id.tvBack, R.id.ivRight, R.id.tvRight})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // tvBack closes the screen without uploading, while ivRight and tvRight run the same
        // upload as the control view's confirm. The NBS enter and exit calls bracket the whole
        // switch.
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                presenter.uploadFile(soundFilePath, etTitle.getText().toString(), courseId, courseItemId, String.valueOf(rscv.getSeconds()), isAlreadyRecoded);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called by the binding's TextWatcher on each title edit. It highlights the add buttons only
     * when a finished take exists and the title is non-empty.
     */
    void onTextChanged(CharSequence text) {
        if (isCanchangeButtonColor()) {
            tvRight.setTextColor(getResources().getColor(R.color.line_blue));
            ivRight.setImageResource(R.mipmap.add_course_blue);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
            ivRight.setImageResource(R.mipmap.add_course);
        }
    }

    /**
     * Run through runOnUiThread from the control-view callbacks, so the button colours change on
     * the UI thread.
     */
    Runnable runChange = new Runnable() {
        @Override
        public void run() {
            if (isCanchangeButtonColor()) {
                tvRight.setTextColor(getResources().getColor(R.color.txt_26afff));
                ivRight.setImageResource(R.mipmap.add_course_blue);
            } else {
                tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
                ivRight.setImageResource(R.mipmap.add_course);
            }
        }
    };

    /**
     * True only when a take is finished and the title has text. For example, an empty title keeps
     * the buttons grey even after recording.
     */
    private boolean isCanchangeButtonColor() {
        if (isAlreadyRecoded && !StringUtils.isEmpty(etTitle.getText()))
            return true;
        else
            return false;
    }

    /**
     * runOnUiThread runs the block at once on the UI thread and posts it otherwise, so it can be
     * called from any thread. It only toggles clickability; colours come from runChange and
     * onTextChanged.
     */
    private void isCanCommint(boolean isCan) {
        runOnUiThread(() -> {
            ivRight.setClickable(isCan);
            tvRight.setClickable(isCan);
        });
    }

    @Override
    protected void onDestroy() {
        // Both stop methods check for null first, so they do nothing when no recorder or player is
        // held.
        super.onDestroy();
        stopRecording();
        stopPlayRecording();
    }

    /**
     * Builds and prepares the MediaRecorder with a microphone source and AAC audio in an ADTS
     * container. Source, format, encoder and output file are set in that order before prepare. If
     * prepare throws, the recorder is released and left null.
     */
    private void initMediaPlayer() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        soundFilePath = getExternalFilesDir("mediaRecord") + "/SoundRecord.aac";
        mRecorder.setOutputFile(soundFilePath);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The second null check covers a failed prepare: nothing is recorded and no error reaches the
     * caller.
     */
    public void startRecording() {
        if (mRecorder == null)
            initMediaPlayer();
        if (mRecorder != null)
            mRecorder.start();
    }

    public void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop() throws if no valid audio was captured, for example when stopped right
                // after start. The finally block still releases and drops the recorder so the
                // next start rebuilds it.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    public void playRecording() {
        try {
            // The error listener resets the player and returns false, which reports the error as
            // not handled.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mPlayer.reset();
                        return false;
                    }
                });
            }
            // reset returns a reused player to the idle state, the only state in which
            // setDataSource is allowed. Any failure, such as soundFilePath still null before the
            // first recording, is caught and only printed.
            mPlayer.reset();
            mPlayer.setDataSource(soundFilePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopPlayRecording() {
        // Nulling the field after release makes the next playRecording build a new player.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putInt("parentIndex", parentIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the dispatcher once RECORD_AUDIO is granted. Granted and denied both set RESULT_OK,
     * and only denied closes the screen, so a granted user stays to record.
     */
    protected void startRequestPermission() {
        setResult(RESULT_OK);
    }

    /**
     * Reached from the dispatcher when the system prompt is refused, or through the request's
     * cancel from the rationale dialog's negative button.
     */
    protected void startRequestPermissionDenied() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The dispatcher shows this when a rationale is due. The dialog cannot be dismissed, so the
     * user must choose agree, which asks again through request.proceed, or refuse, which ends in
     * startRequestPermissionDenied.
     */
    protected void showRationaleForStartRequestPermission(final PermissionRequest request) {
        new AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission, (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.refuse_get_permission, (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage(R.string.reader_record_permession)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the dispatcher
        SoundRecordActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Trace unit field for the NBS instrumentation; no code in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onRestart() {
        // Each lifecycle override below brackets the super call with NBS begin and end hooks;
        // onStop reports only that the activity stopped, with no end hook.
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    public void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

}
