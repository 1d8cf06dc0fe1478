/*
 * A round record-and-play button drawn on a canvas, moving through five states: ready, recording,
 * recorded, playing and play stopped. Taps on the centre circle drive the transitions and report
 * them through CallBack. A tap in the ready state checks the audio permission, starts the recorder
 * and, 100 ms later, asks the callback for the start time. A Timer ticks every 200 ms on its own
 * thread, turning elapsed time into the progress arc angle and ending recording or play once
 * mSeconds run out. onDraw recomputes the tappable square each frame, so touch hit-testing relies
 * on the last draw.
 */
package com.obnerio.course.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.course.R;
import com.tencent.taisdk.TAIRecorderParam;
import com.tencent.taisdkinner.i;
import com.tencent.taisdkinner.j;
import com.tencent.taisdkinner.k;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音控制自定义控件
 */

public class EditorSoundRecordControlView extends View {

    //准备录音
    public static final int STATE_READY = 0;
    //开始录音
    public static final int STATE_START_RECORD = 1;
    //结束录音
    public static final int STATE_STOP_RECORD = 2;
    //开始播放
    public static final int STATE_START_PLAY = 3;
    //结束播放
    public static final int STATE_STOP_PLAY = 4;

    private TypedArray ta;
    //总时长
    private int mSeconds;
    //状态
    private int mState;
    //定时器
    private Timer mTimer;
    private TimerTask mTask;
    //已运行时间对应的进度角度
    private long mIndex;
    //开始时间
    private long mStartTime;
    private Bitmap bitmapMic;//麦克风
    private Bitmap bitmapPlay;//播放
    private Bitmap bitmapStop;//停止
    private Bitmap bitmapDraw;
    /**
     * Source rectangle covering the whole of bitmapDraw; setDrawRectAndBitmap always picks the two
     * together.
     */
    private Rect mStateRectSrc;
    private Rect mIconMicRect;
    private Rect mIconPlayRect;
    private Rect mIconStopRect;
    private int color_23AEFC;
    private int color_A8E0FF;
    private int color_0090E2;
    private Paint mPaint;
    /**
     * Bounds of the tappable square, rewritten on each onDraw; until the first draw all four are
     * 0, so inMiddle rejects every touch.
     */
    private float middleLeft;
    private float middleTop;
    private float middleRight;
    private float middleBottom;
    private int mViewWidth;
    private int mViewHeight;
    private final float Golden_Section_Ratio = 0.8f;// 黄金分割
    /**
     * Set on ACTION_DOWN when the press starts inside the square.
     */
    private boolean mIsMiddleDown = false;
    /**
     * Cleared as soon as a move leaves the square, so a drag that exits and comes back does not
     * count as a tap.
     */
    private boolean mIsMiddleClick = true;
    private CallBack mCallBack;

    /**
     * Created on the first tap in the ready state and reused for later recordings.
     */
    private i recorder = null;
    /**
     * Configured once in the constructor and passed unchanged on every start.
     */
    private TAIRecorderParam recordParam = new TAIRecorderParam();
    /**
     * Rebuilt from uuid on each start; if setUuid was never called, string concatenation makes the
     * file name "null.aac".
     */
    private String soundFilePath;
    private String uuid;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Listener for the button's transitions. onRecordListener must return the start in epoch
     * milliseconds, because the timer measures elapsed time against System.currentTimeMillis().
     */
    public interface CallBack {

        void onStartPlayListener();

        void onCompletePlayListener();

        void onDeleteListener();

        void onConfirmListener();

        void onStopPlayListener(int seconds);

        long onRecordListener(String soundFile);

        /**
         * Receives the recorded length in whole seconds, read from mSeconds after stopRecord has
         * overwritten it.
         */
        void onStopRecordListener(int seconds);

        void onCompleteRecordListener();
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Swaps the icon and schedules a redraw through postInvalidate, so it may be called from the
     * timer thread as well as the UI thread.
     */
    public void setState(int state) {
        mState = state;
        setDrawRectAndBitmap();
        postInvalidate();
    }

    /**
     * Sets the limit for the next recording and the arc length for play; stopRecord later replaces
     * it with the actual duration.
     */
    public void setSeconds(int seconds) {
        mSeconds = seconds;
    }

    public int getSeconds() {
        return mSeconds;
    }

    public int getState() {
        return mState;
    }

    /**
     * Maps state to icon: microphone when ready, stop while recording or playing, and play once
     * either has stopped. An unknown state keeps the previous icon.
     */
    private void setDrawRectAndBitmap() {
        if (mState == STATE_READY) {
            bitmapDraw = bitmapMic;
            mStateRectSrc = mIconMicRect;
        } else if (mState == STATE_START_RECORD) {
            bitmapDraw = bitmapStop;
            mStateRectSrc = mIconStopRect;
        } else if (mState == STATE_STOP_RECORD) {
            bitmapDraw = bitmapPlay;
            mStateRectSrc = mIconPlayRect;
        } else if (mState == STATE_START_PLAY) {
            bitmapDraw = bitmapStop;
            mStateRectSrc = mIconStopRect;
        } else if (mState == STATE_STOP_PLAY) {
            bitmapDraw = bitmapPlay;
            mStateRectSrc = mIconPlayRect;
        }
    }

    public EditorSoundRecordControlView(Context context) {
        this(context, null);
    }

    /**
     * Reads the default length (300 s) and start state from XML attributes, decodes the three
     * icons once and sizes their source rectangles to the full bitmaps.
     */
    public EditorSoundRecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ta = context.obtainStyledAttributes(attrs, R.styleable.SoundRecordControlView);
        mSeconds = ta.getInteger(R.styleable.SoundRecordControlView_RSCVSeconds, 300);
        mState = ta.getInteger(R.styleable.SoundRecordControlView_RSCVState, STATE_READY);
        ta.recycle();

        bitmapMic = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_mic);
        bitmapPlay = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_play);
        bitmapStop = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_stop);
        mIconMicRect = new Rect(0, 0, bitmapMic.getWidth(), bitmapMic.getHeight());
        mIconPlayRect = new Rect(0, 0, bitmapPlay.getWidth(), bitmapPlay.getHeight());
        mIconStopRect = new Rect(0, 0, bitmapStop.getWidth(), bitmapStop.getHeight());

        color_23AEFC = Color.parseColor("#23AEFC");
        color_A8E0FF = Color.parseColor("#A8E0FF");
        color_0090E2 = Color.parseColor("#0090E2");

        // Recorder settings fixed here and reused for every recording.
        recordParam.fragSize = 1024;
        recordParam.fragEnable = true;
        recordParam.vadEnable = true;
        recordParam.vadInterval = 5000;
    }

    /**
     * Reached from startRunnable after mStartTime is set; ticking starts before the stop icon is
     * shown.
     */
    public void startRecord() {
        startTimerAndTask();
        setState(STATE_START_RECORD);
    }

    /**
     * Schedules a fresh task every 200 ms, starting at once, on the shared Timer. The Timer is
     * recreated when a stop method has cancelled and cleared it, because a cancelled Timer cannot
     * schedule again.
     */
    private void startTimerAndTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                long crTime = System.currentTimeMillis();
                if (mSeconds == 0) {
                    return;
                }
                // Progress angle: with mSeconds 300 and 150000 ms elapsed, 360 * 150000 / 1000 /
                // 300 = 180 degrees. The zero check above keeps this from dividing by zero.
                mIndex = 360 * (crTime - mStartTime) / 1000 / mSeconds;
                // Ends 400 ms past the limit. For 300 s that is at 300400 ms, when mIndex has
                // already reached 360 and the arc is no longer drawn.
                if ((crTime - mStartTime) >= (mSeconds * 1000L + 400L)) {
                    // Locks the view, the same monitor used by stopRecord, stopPlay and
                    // stopRecordIfRecording, so a tap-driven stop cannot interleave with this one.
                    synchronized (EditorSoundRecordControlView.this) {
                    //时间结束
                    if (mCallBack != null) {
                        // stopRecordIfRecording also cancels the timer and moves to
                        // STATE_STOP_RECORD, so the state switch below then has nothing left to
                        // change for recording.
                        if (mState == STATE_START_RECORD) {
                            //停止录音
                            if (stopRecordIfRecording()) {
                                mCallBack.onStopRecordListener(mSeconds);
                            }
                        } else if (mState == STATE_START_PLAY) {
                            mCallBack.onCompletePlayListener();
                        }
                    }
                    // Without a callback the branch above is skipped, so this is where a timed-out
                    // recording or play changes state.
                    if (mState == STATE_START_RECORD) {
                        mState = STATE_STOP_RECORD;
                    } else if (mState == STATE_START_PLAY) {
                        mState = STATE_STOP_PLAY;
                    }
                    setDrawRectAndBitmap();
                    // Cancelling from inside the running task is allowed and stops further runs;
                    // the fields are cleared so the next start builds new ones.
                    if (mTask != null) {
                        mTask.cancel();
                        mTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    }
                }
                // Redraws on every tick to advance the arc; postInvalidate is used because this
                // runs on the Timer thread.
                EditorSoundRecordControlView.this.postInvalidate();
            }
        };
        if (mTask != null && mTimer != null) {
            mTimer.schedule(mTask, 0, 200);
        }
    }

    /**
     * Cancels ticking, calls the recorder if one exists, and replaces mSeconds with elapsed whole
     * seconds. For example, 12700 ms gives 12, and anything under 1000 ms gives 0, which later
     * makes startPlay refuse.
     */
    public synchronized void stopRecord() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (recorder != null) {
            recorder.a();
        }
        mSeconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        setState(STATE_STOP_RECORD);
    }

    /**
     * Lets the timer and a tap both try to stop without stopping twice; returns whether this call
     * did the stop.
     */
    private synchronized boolean stopRecordIfRecording() {
        if (mState != STATE_START_RECORD) {
            return false;
        }
        stopRecord();
        return true;
    }

    /**
     * When mSeconds is 0 it changes nothing, not even the state, which is why onTouchEvent checks
     * the state afterwards before reporting a start.
     */
    public void startPlay() {
        if (mSeconds == 0) {
            //没有录音，无法播放
            return;
        }
        // Play restarts the clock, so the arc spans mSeconds from now.
        mStartTime = System.currentTimeMillis();
        startTimerAndTask();
        setState(STATE_START_PLAY);
    }

    /**
     * Cancels the timer and shows the play icon; mSeconds keeps the recorded length, so play can
     * start again.
     */
    public synchronized void stopPlay() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setState(STATE_STOP_PLAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for onDraw, where all sizes scale with the height.
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        setDrawRectAndBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Creates the anti-aliased paint on the first draw; drawRecordingOrPlaying relies on it
        // already existing.
        initPaint();

        if (mState == STATE_READY) {
            // In the ready state the button sits against the left edge: cx equals the outer
            // radius, 0.48 × height. For height 100 that is 48, with the inner circle at radius
            // 40.
            float cx = (float) (0.8f * mViewHeight * 0.6);
            int cy = mViewHeight / 2;
            mPaint.setColor(color_A8E0FF);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, (float) (0.8f * mViewHeight * 0.6), mPaint);
            mPaint.setColor(color_23AEFC);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, 0.8f * mViewHeight / 2, mPaint);
            // Here the tappable square bounds the inner circle only, 8..88 by 10..90 for height
            // 100, while the other states use the outer circle.
            middleLeft = cx - 0.8f * mViewHeight / 2;
            middleRight = cx + 0.8f * mViewHeight / 2;
            middleTop = cy - 0.8f * mViewHeight / 2;
            middleBottom = cy + 0.8f * mViewHeight / 2;
            // Microphone box with half-width radius/3 and half-height radius/2, about 26.7 by 40
            // for height 100, filled from the whole source bitmap.
            RectF mIconRect = new RectF(cx - 0.8f * mViewHeight / 2 / 3, cy - 0.8f * mViewHeight / 2 / 2,
                    cx + 0.8f * mViewHeight / 2 / 3, cy + 0.8f * mViewHeight / 2 / 2);
            canvas.drawBitmap(bitmapDraw, mStateRectSrc, mIconRect, null);
        } else if (mState == STATE_START_RECORD || mState == STATE_START_PLAY) {
            drawRecordingOrPlaying(canvas);
        } else if (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY) {
            // Stopped states centre the button horizontally; mViewWidth / 2 is integer division
            // done before the float conversion.
            float cx = mViewWidth / 2;
            int cy = mViewHeight / 2;

            mPaint.setColor(color_A8E0FF);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, (float) (0.8f * mViewHeight * 0.6), mPaint);

            middleLeft = cx - (float) (0.8f * mViewHeight * 0.6);
            middleRight = cx + (float) (0.8f * mViewHeight * 0.6);
            middleTop = cy - (float) (0.8f * mViewHeight * 0.6);
            middleBottom = cy + (float) (0.8f * mViewHeight * 0.6);

            mPaint.setColor(color_23AEFC);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, 0.8f * mViewHeight / 2, mPaint);

            // Play icon box with half-width inner radius/3 and half-height inner radius × 2/5,
            // about 26.7 by 32 for height 100.
            RectF mIconRect = new RectF(cx - 0.8f * mViewHeight / 2 / 3, cy - 0.8f * mViewHeight / 2 * 2 / 5,
                    cx + 0.8f * mViewHeight / 2 / 3, cy + 0.8f * mViewHeight / 2 * 2 / 5);
            canvas.drawBitmap(bitmapDraw, mStateRectSrc, mIconRect, null);
        }
    }

    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only if the press starts inside the square, never leaves it and ends inside
        // it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsMiddleDown = inMiddle(event.getX(), event.getY());
            mIsMiddleClick = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mIsMiddleClick) {
                if (!inMiddle(event.getX(), event.getY())) {
                    mIsMiddleClick = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mIsMiddleDown && mIsMiddleClick) {
                if (inMiddle(event.getX(), event.getY()) && mCallBack != null) {
                    if (mState == STATE_READY) {
                        //判断录音权限 23以下默认有 23以上需要动态申请 每次都要判断
                        if (Build.VERSION.SDK_INT >= 23) {
                            // When the permission is denied, the code requests it with request
                            // code 100 and drops this tap, so the user must tap again once it is
                            // granted.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                //申请RECORD_AUDIO权限
                                ActivityCompat.requestPermissions((Activity) getContext(),
                                        new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                                return false;
                            }
                        }
                        // This path is only handed to the callback; the chunk handler below writes
                        // to the same directory under the name rebuilt from uuid.
                        soundFilePath = getContext().getExternalFilesDir("mediaRecord").getAbsolutePath()
                                + File.separator + uuid + ".aac";
                        if (recorder == null) {
                            recorder = new i();
                        }
                        // Each chunk is posted to the UI thread and passed to
                        // StringUtils.writeFileToSDCard there.
                        recorder.a(recordParam, new k() {
                            @Override
                            public void a(final j chunk) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        StringUtils.writeFileToSDCard(chunk.a, getContext().getExternalFilesDir("mediaRecord").getAbsolutePath(), uuid + ".aac", true, false);
                                        if (chunk.d) {

                                        }
                                    }
                                });
                            }

                            @Override
                            public void a(int errCode) {

                            }

                            @Override
                            public void a() {

                            }


                        });
                        // The state stays STATE_READY until startRunnable runs 100 ms later.
                        postDelayed(startRunnable, 100);
                    } else if (mState == STATE_START_RECORD) {
                        // Same guard as the timer uses, so when a tap and a timeout race to stop,
                        // onStopRecordListener fires only once.
                        if (stopRecordIfRecording()) {
                            mCallBack.onStopRecordListener(mSeconds);
                        }
                    } else if (mState == STATE_STOP_RECORD) {
                        startPlay();
                        if (mState == STATE_START_PLAY) {
                            mCallBack.onStartPlayListener();
                        }
                    } else if (mState == STATE_START_PLAY) {
                        stopPlay();
                        mCallBack.onStopPlayListener(mSeconds);
                    } else if (mState == STATE_STOP_PLAY) {
                        startPlay();
                        if (mState == STATE_START_PLAY) {
                            mCallBack.onStartPlayListener();
                        }
                    }
                }
            }
        }
        // Consumes every event, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    /**
     * Tests against the square from the last draw; an all-zero square contains no point.
     */
    private boolean inMiddle(float x, float y) {
        RectF middle = new RectF(middleLeft, middleTop, middleRight, middleBottom);
        return middle.contains(x, y);
    }

    private void drawRecordingOrPlaying(Canvas canvas) {
        mPaint.setColor(color_A8E0FF);
        mPaint.setStyle(Paint.Style.FILL);
        float cx = (float) (0.8f * mViewHeight * 0.6);
        int cy = mViewHeight / 2;
        mPaint.setColor(color_A8E0FF);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, (float) (0.8f * mViewHeight * 0.6), mPaint);

        middleLeft = cx - (float) (0.8f * mViewHeight * 0.6);
        middleRight = cx + (float) (0.8f * mViewHeight * 0.6);
        middleTop = cy - (float) (0.8f * mViewHeight * 0.6);
        middleBottom = cy + (float) (0.8f * mViewHeight * 0.6);

        // Arc rectangle of radius 0.44 × height with a stroke of 0.08 × height, so the ring fills
        // 0.40..0.48 between the inner and outer circles, for example 40..48 for height 100.
        RectF rect = new RectF(cx - (float) (0.8f * mViewHeight * 0.55), cy - (float) (0.8f * mViewHeight * 0.55), cx + (float) (0.8f * mViewHeight * 0.55), cy + (float) (0.8f * mViewHeight * 0.55));

        mPaint.setColor(color_23AEFC);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 0.8f * mViewHeight / 2, mPaint);

        // The stop icon box is square, with a half-side of inner radius × 2/5, which is 16 for
        // height 100.
        RectF mIconRect = new RectF(cx - 0.8f * mViewHeight / 2 * 2 / 5, cy - 0.8f * mViewHeight / 2 * 2 / 5,
                cx + 0.8f * mViewHeight / 2 * 2 / 5, cy + 0.8f * mViewHeight / 2 * 2 / 5);
        canvas.drawBitmap(bitmapDraw, mStateRectSrc, mIconRect, null);


        if (mIndex < 360) {
            //计时中
            mPaint.setColor(color_0090E2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth((float) (0.8f * mViewHeight * 0.1));
            // Starts at the top (-90 degrees) and sweeps clockwise by mIndex degrees.
            canvas.drawArc(rect, -90, mIndex, false, mPaint);
        }
    }

    /**
     * Needs mCallBack, which onTouchEvent checks before posting this. The returned time becomes
     * mStartTime before ticking starts.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            mStartTime = mCallBack.onRecordListener(soundFilePath);
            startRecord();
        }
    };
}
