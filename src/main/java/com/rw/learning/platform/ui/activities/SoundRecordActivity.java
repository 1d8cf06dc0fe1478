/*
 * Records microphone audio into one AAC file in the app's external files directory, plays it back,
 * and uploads it under a typed title as a sound resource of a course item. The control view's
 * callbacks drive recording and playback and set isAlreadyRecoded. That flag plus a non-empty
 * title decides the add button's colour, through runChange or the title watcher. confirm() checks
 * title and flag before handing an UploadSoundTask to the upload manager, which reports back
 * through the listener methods; only a successful upload posts an AddRelationDocEvent and closes
 * the screen. Audio permission is checked again on every onResume.
 */
package com.rw.learning.platform.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.widget.SoundRecordControlView1;
import com.rw.learning.upload.UploadSoundManager;
import com.rw.learning.upload.UploadSoundTask;
import com.rw.learning.upload.UploadSoundTaskListener;
import com.rw.learning.utils.CheckAudioPermission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class SoundRecordActivity extends BaseActivity implements UploadSoundTaskListener {
    private static final String TAG = "SoundRecordActivity";
    private ImageView ivAdd;
    private TextView tvTitle;
    private TextView tvAdd;
    private EditText etTitle;
    /**
     * Lets the first missing-permission pass ask straight away; later passes consult the rationale
     * flag first.
     */
    private boolean isFirstRequestPermission = true;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    /**
     * Null until the first recording starts; afterwards it is the same fixed path every time, so
     * each new recording replaces the last. The upload uses it as both id and url.
     */
    private String soundFilePath;
    /**
     * True only after a recording or playback has stopped or completed; cleared while recording,
     * while playing and on delete, and it gates confirm().
     */
    private boolean isAlreadyRecoded = false;
    private LinearLayout rlCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_record);
    }

    SoundRecordControlView1 rscv;

    @Override
    protected void findView() {
        rscv = (SoundRecordControlView1) findViewById(R.id.rscv);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("录音");
        etTitle = (EditText) findViewById(R.id.etTitle);
        ivAdd = (ImageView) findViewById(R.id.ivRight);
        tvAdd = (TextView) findViewById(R.id.tvRight);
        ivAdd.setImageResource(R.mipmap.add_course);
        tvAdd.setText(R.string.add_relation_content);
        // Recomputes the add button's colour on every edit, using the same rule runChange applies
        // after recorder events.
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isCanchangeButtonColor()) {
                    tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                    ivAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
                } else {
                    tvAdd.setTextColor(getResources().getColor(R.color.author_color));
                    ivAdd.setColorFilter(getResources().getColor(R.color.author_color));
                }
            }
        });
        rlCommit = (LinearLayout) findViewById(R.id.llRight);
        rlCommit.setVisibility(View.VISIBLE);
        // The commit area is shown but starts unclickable; the recorder callbacks below switch
        // clickability with the recording state.
        rlCommit.setClickable(false);
    }


    @Override
    protected void setListener() {
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rscv.setCallBack(new SoundRecordControlView1.CallBack() {
            @Override
            public void onRecordListener() {
                // Starting a new recording clears the flag, so confirm() refuses until this take
                // is stopped or completes.
                rlCommit.setClickable(false);
                isAlreadyRecoded = false;
                startRecording();
            }

            @Override
            public void onStopRecordListener(int seconds) {
                rlCommit.setClickable(true);
                isAlreadyRecoded = true;
                // The colour is refreshed before the recorder is stopped and released.
                runOnUiThread(runChange);
                stopRecording();
            }

            @Override
            public void onCompleteRecordListener() {
                rlCommit.setClickable(true);
                isAlreadyRecoded = true;
                runOnUiThread(runChange);
                stopRecording();
            }

            @Override
            public void onStartPlayListener() {
                // Playback also clears the flag and disables commit, so nothing can be uploaded
                // while the file is playing.
                rlCommit.setClickable(false);
                isAlreadyRecoded = false;
                playRecording();
            }

            @Override
            public void onStopPlayListener(int seconds) {
                rlCommit.setClickable(true);
                isAlreadyRecoded = true;
                runOnUiThread(runChange);
                stopPlayRecording();
            }

            @Override
            public void onCompletePlayListener() {
                rlCommit.setClickable(true);
                isAlreadyRecoded = true;
                runOnUiThread(runChange);
                stopPlayRecording();
            }

            @Override
            public void onConfirmListener() {
                confirm();
            }

            @Override
            public void onDeleteListener() {
                // Delete only clears the flag and refreshes the colour; commit clickability is
                // left unchanged.
                isAlreadyRecoded = false;
                runOnUiThread(runChange);
            }
        });
        // Tapping the commit area and the control view's confirm action both go through confirm().
        rlCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

    }

    /**
     * Checks run in order: trimmed title first, then the recorded flag. For example a title of "
     * " trims to empty and shows the title toast even when a recording exists.
     */
    private void confirm() {
        if (etTitle.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (!isAlreadyRecoded) {
            Toast.makeText(this, "请先录制要上传的录音", Toast.LENGTH_SHORT).show();
        } else {
            // A random UUID becomes the upload file name, while the recording path serves as the
            // id. The length is the control view's seconds as text, so 12 gives "12", and the file
            // goes up as one chunk.
            String uid = UUID.randomUUID().toString();
            UploadSoundTask uploadVideoTask = new UploadSoundTask.Builder()
                    .setId(soundFilePath)
                    .setCourseItemID(courseItemId)
                    .setTimeLength(rscv.getSeconds() + "")
                    .setPage(null)
                    .setResourceName(etTitle.getText().toString().trim())
                    .setUrl(soundFilePath)
                    .setChunck(1)
                    .setFileName(uid)
                    .setCourseId(courseId)
                    .setContext(SoundRecordActivity.this)
                    .setListener(SoundRecordActivity.this)
                    .build();
            // The task is queued on the shared manager; progress and the result arrive in the
            // listener methods of this activity.
            UploadSoundManager.getInstance().addUploadSoundTask(uploadVideoTask);
        }
    }

    private String courseId;
    private String courseItemId;
    private int parentIndex;

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        courseItemId = getIntent().getStringExtra("courseItemId");
        // parentIndex defaults to 0 when absent and is only echoed back in the event posted after
        // upload.
        parentIndex = getIntent().getIntExtra("parentIndex", 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means that returning from the settings screen checks the
        // permission again.
        requestPermission();
    }

    /**
     * Acts only on API 23 and up when the permission is missing. The first pass requests it (code
     * 100). Later passes request again only if the rationale should be shown; otherwise they send
     * the user to settings through the dialog.
     */
    private void requestPermission() {
        if (!CheckAudioPermission.isHasPermission(this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                //如果没授权 如果是第一次申请
                if (isFirstRequestPermission) {
                    isFirstRequestPermission = false;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                } else {
                    //如果没授权 不是第一次申请
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    } else {
                        //如果没有申请权限 且不是第一次申请  提示进入app设置页面
                        showMissingPermissionDialog();
                    }
                }
            }
        }
    }


    /**
     * 显示提示信息
     */

    private void showMissingPermissionDialog() {
        // Not cancelable, so the user must choose: cancel closes this screen, settings opens this
        // app's details page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.promption);
        builder.setMessage(R.string.permission_audio_record);
        builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                SoundRecordActivity.this.finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 创建跳转到本应用详情设置页的Intent
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                dialog.cancel();

            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder and the player, whichever is still held; both calls do nothing
        // when their object is already null.
        super.onDestroy();
        // The recorder is released and a player still running is stopped.
        stopRecording();
        stopPlayRecording();

    }

    /**
     * Configures a fresh recorder. MediaRecorder needs source, then format, then encoder, and an
     * output file set before prepare().
     */
    private void initMediaPlayer() {
        mRecorder = new MediaRecorder();
        // 设置麦克风
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        // 设置编码格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The directory File is turned into its path text here, giving
        // …/mediaRecord/SoundRecord.aac.
        soundFilePath = getExternalFilesDir("mediaRecord") + "/" + "" + "SoundRecord" + ".aac";
        mRecorder.setOutputFile(soundFilePath);
    }

    // 开始录制
    public void startRecording() {
        // stopRecording() releases and nulls the recorder, so each take builds a new one here.
        if (mRecorder == null) {
            initMediaPlayer();
        }
        try {
            // If prepare() throws IOException, start() is skipped and the failure is only logged.
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 停止录制
    public void stopRecording() {
        if (mRecorder != null) {
            try {
                // stop() can throw when the recorder never got going; release still runs in
                // finally, and the field is nulled so the next start rebuilds it.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 释放资源
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    // 直接播放录音
    public void playRecording() {
        try {
            if (null == mPlayer) {
                mPlayer = new MediaPlayer();
                // On a playback error the player is reset to idle, so the next playRecording() can
                // set its data source again.
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        mPlayer.reset();
                        return false;
                    }
                });
            }
            // reset() returns a reused player to idle; setDataSource() is only allowed from that
            // state.
            mPlayer.reset();
            mPlayer.setDataSource(soundFilePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlayRecording() {
        // Stops, releases and drops the player, so the next playback creates a new one.
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onUploading(UploadSoundTask uploadSoundTask, String percent, int position, String message) {
        // Progress is only logged; the screen shows nothing during upload.
        Log.i(TAG, "onUploading: ");
    }

    @Override
    public void onUploadSuccess(UploadSoundTask uploadSoundTask, String courseresid, String resourceid, String lastUpdateTime) {
        Toast.makeText(this, "录音文件上传成功", Toast.LENGTH_SHORT).show();
        // Builds a single resource from the server ids and the trimmed title, sends it with
        // parentIndex through EventBus, then closes this screen.
        ResourceBean resource = new ResourceBean();
        resource.setSiteid(BasicConfig.SITE_ID_36);
        resource.setLast(true);
        resource.setResourceid(resourceid);
        resource.setCourseresid(courseresid);
        resource.setName(etTitle.getText().toString().trim());
        resource.setType("soundRecording");
        List<ResourceBean> resourceBeans = new ArrayList<>();
        resourceBeans.add(resource);
        AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, resourceBeans);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onError(UploadSoundTask uploadSoundTask, int errorCode, String errorMessage, int position) {
        // Errors and pauses are only logged, and the user stays on this screen with the recording
        // kept.
        Log.i(TAG, "onError: ");
    }

    @Override
    public void onPause(UploadSoundTask uploadSoundTask) {
        Log.i(TAG, "onPause: ");
    }

    /**
     * Posted after recorder and player events to recolour the add button from the current flag and
     * title.
     */
    Runnable runChange = new Runnable() {
        @Override
        public void run() {
            if (isCanchangeButtonColor()) {
                tvAdd.setTextColor(getResources().getColor(R.color.txt_26afff));
                ivAdd.setColorFilter(getResources().getColor(R.color.txt_26afff));
            } else {
                tvAdd.setTextColor(getResources().getColor(R.color.author_color));
                ivAdd.setColorFilter(getResources().getColor(R.color.author_color));
            }
        }
    };

    private boolean isCanchangeButtonColor() {
        // True only when a recording is ready and the title is non-empty. The title is not trimmed
        // here, so "  " colours the button while confirm() still rejects it.
        return isAlreadyRecoded && !TextUtils.isEmpty(etTitle.getText()) ? true : false;
    }
}
