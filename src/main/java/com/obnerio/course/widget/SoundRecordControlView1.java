/*
 * Draws a record-and-playback control and turns taps on it into CallBack events. An int state
 * picks what onDraw paints and what a tap on the middle circle does: ready, recording, recording
 * stopped, playing or playback stopped. setState swaps the centre icon through
 * setDrawRectAndBitmap and redraws. startTimerAndTask runs a Timer task every 200 ms that turns
 * the time elapsed since mStartTime into a progress-arc angle and a seconds-left count. Once the
 * limit plus 400 ms has passed, the task fires a completion callback, moves to the matching
 * stopped state and cancels the timer. onMeasure must run before drawing or touching, because it
 * builds the delete and confirm rectangles and the text sizes, while onDraw records the middle
 * circle's bounds for hit testing.
 */
package com.obnerio.course.widget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.obnerio.course.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A single Paint and a set of pre-decoded icon bitmaps are reused on every draw, so each drawing
 * branch sets its own colour, style and text size before painting.
 */
public class SoundRecordControlView1 extends View {

    /**
     * setDrawRectAndBitmap maps only these five values to an icon, so any other value passed to
     * setState keeps whichever icon was chosen before.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_START_RECORD = 1;
    public static final int STATE_STOP_RECORD = 2;
    public static final int STATE_START_PLAY = 3;
    public static final int STATE_STOP_PLAY = 4;

    //黄金分割
    private final float Golden_Section_Ratio = 0.618f;

    //默认中间按钮未按下
    private boolean mIsMiddleDown = false;
    //默认删除按钮未按下
    private boolean mIsDeleteDown = false;
    //默认确认按钮未按下
    private boolean mIsConfirmDown = false;

    //默认中间按钮点击
    private boolean mIsMiddleClick = true;
    //默认删除按钮点击
    private boolean mIsDeleteClick = true;
    //默认确认按钮点击
    private boolean mIsConfirmClick = true;

    //录制时长上限（秒），默认300秒
    private int mSeconds;
    //剩余秒数
    private int mSecondLeft;
    //最大弧度
    private static final int MAX_DEGRESS = 360;
    //进度圆弧的角度
    private long mIndex;
    //定时器
    private Timer mTimer;
    //定时task
    private TimerTask mTask;

    /**
     * Created lazily by initPaint on the first onDraw. Its colour, style, size and alignment carry
     * over from one draw to the next.
     */
    private Paint mPaint;
    //中间按钮左边界
    private float middleLeft;
    //中间按钮右边界
    private float middleRight;
    //中间按钮上边界
    private float middleTop;
    //中间按钮下边界
    private float middleBottom;

    /**
     * Kept after construction so that the delete confirmation can read the RSCVSeconds attribute
     * again and restore the original limit after stopRecord has overwritten mSeconds.
     */
    private TypedArray ta;

    /**
     * Initialised from the RSCVState attribute, but the matching icon is only chosen once
     * onMeasure calls setDrawRectAndBitmap.
     */
    private int mState;
    private int mViewWidth;
    private int mViewHeight;

    //录音/播放时闪动圆点的半径
    private float radiusLeft;
    /**
     * The three radii start at different points between mPadding_2 / 2 and mPadding_2, so the dots
     * pulse out of step. With mPadding_2 = 5 the integer maths gives starting radii of 2, 3 and 5.
     */
    private float radiusMiddle;
    private float radiusRight;

    //圆点半径是否在增大
    private boolean isLeftAdd = true;
    private boolean isMiddleAdd = true;
    private boolean isRightAdd = true;


    /**
     * Built in onMeasure as squares of 4 * mPadding_5 beside the middle area, and used both for
     * drawing the icons and for hit testing.
     */
    private RectF mDeleteRectF;
    private RectF mConfirmRectF;


    /**
     * Source rectangle of whichever icon currently sits in the middle circle, always paired with
     * bitmapDraw.
     */
    private Rect mStateRectSrc;
    private Rect mIconMicRect;
    private Rect mIconDelRect;
    private Rect mIconConfirmRect;
    private Rect mIconPlayRect;
    private Rect mIconStopRect;

    private Bitmap bitmapMic;
    private Bitmap bitmapDel;
    private Bitmap bitmapConfirm;
    private Bitmap bitmapPlay;
    private Bitmap bitmapStop;
    private Bitmap bitmapDraw;

    private int color_7ED321;
    private int color_red;
    private int color_989898;
    private int color_0090E2;
    private int color_23AEFC;
    private int color_A8E0FF;

    private int mPadding_2;
    private int mPadding_3;
    private int mPadding_5;

    private int textsize_10;
    private int textsize_16;

    /**
     * Wall-clock milliseconds from which the timer measures progress. It is set from
     * onRecordListener's return value when recording starts and reset to now by startPlay.
     */
    private long mStartTime;

    private CallBack mCallBack;

    public SoundRecordControlView1(Context context) {
        this(context, null);
    }

    public SoundRecordControlView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The styled-attribute set is read here for the limit (300 when unset) and the initial
        // state, and it is read again later by the delete dialog.
        ta = context.obtainStyledAttributes(attrs, R.styleable.SoundRecordControlView);
        mSeconds = ta.getInteger(R.styleable.SoundRecordControlView_RSCVSeconds, 300);
        mSecondLeft = mSeconds;
        mState = ta.getInteger(R.styleable.SoundRecordControlView_RSCVState, STATE_READY);
        // Every icon is decoded once here, and each one gets a source Rect covering its full size
        // so that drawBitmap can scale it into any destination.
        bitmapMic = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_mic);
        bitmapDel = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_delete1);
        bitmapConfirm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_confirm);
        bitmapPlay = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_play);
        bitmapStop = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.icon_stop);

        mIconMicRect = new Rect(0, 0, bitmapMic.getWidth(), bitmapMic.getHeight());
        mIconDelRect = new Rect(0, 0, bitmapDel.getWidth(), bitmapDel.getHeight());
        mIconConfirmRect = new Rect(0, 0, bitmapConfirm.getWidth(), bitmapConfirm.getHeight());
        mIconPlayRect = new Rect(0, 0, bitmapPlay.getWidth(), bitmapPlay.getHeight());
        mIconStopRect = new Rect(0, 0, bitmapStop.getWidth(), bitmapStop.getHeight());

        color_7ED321 = Color.parseColor("#7ED321");
        color_red = Color.parseColor("#FF0000");
        color_989898 = Color.parseColor("#989898");
        color_0090E2 = Color.parseColor("#0090E2");
        color_23AEFC = Color.parseColor("#23AEFC");
        color_A8E0FF = Color.parseColor("#A8E0FF");

        mPadding_2 = DeviceUtil.dip2px(2.0F);
        mPadding_3 = DeviceUtil.dip2px(3.0F);
        mPadding_5 = DeviceUtil.dip2px(5.0F);

        // mPadding_2 / 2 and 3 * mPadding_2 / 4 are integer divisions, so odd paddings round down
        // before being stored as floats.
        radiusLeft = mPadding_2 / 2;
        radiusMiddle = 3 * mPadding_2 / 4;
        radiusRight = mPadding_2;

    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * This is the public way to change state: it refreshes the centre icon and schedules a redraw
     * on the caller's thread.
     */
    public void setState(int state) {
        mState = state;
        setDrawRectAndBitmap();
        invalidate();
    }

    /**
     * Sets the limit that the timer uses for the arc angle, the seconds left and the completion
     * time. After stopRecord the same field holds the recorded length instead.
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
     * Recording and playing both show the stop icon, the two stopped states show the play icon,
     * and the ready state shows the microphone.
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

    public void startRecord() {
        startTimerAndTask();
        setState(STATE_START_RECORD);
    }

    /**
     * Reuses the Timer if one exists, but always builds a new task whose run method reads the
     * shared fields from the Timer's own thread.
     */
    private void startTimerAndTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // With a zero limit the task returns before dividing, so neither the arc nor the
                // countdown changes, and postInvalidate is skipped as well.
                if (mSeconds == 0) {
                    return;
                }
                //圆弧要被实时更新
                mIndex = (((now - mStartTime) * MAX_DEGRESS / 1000) / mSeconds);
                // Gives whole seconds remaining; for example, 300 - 150000 / 1000 = 150.
                mSecondLeft = (int) (mSeconds - (now - mStartTime) / 1000);
                // Completion waits until 400 ms past the limit, so with 300 s it comes at 300400
                // ms elapsed, on the first 200 ms tick at or after that point.
                if ((now - mStartTime) >= mSeconds * 1000L + 400L) {
                    // Holds the same monitor that stopRecord and stopPlay use, so the state change
                    // here and a user stop are not interleaved. The callbacks inside run on the
                    // Timer thread, not the UI thread.
                    synchronized (SoundRecordControlView1.this) {
                    if (mCallBack != null) {
                        if (mState == STATE_START_RECORD) {
                            mCallBack.onCompleteRecordListener();
                        } else if (mState == STATE_START_PLAY) {
                            mCallBack.onCompletePlayListener();
                        }
                    }
                    if (mState == STATE_START_RECORD) {
                        mState = STATE_STOP_RECORD;
                    } else if (mState == STATE_START_PLAY) {
                        mState = STATE_STOP_PLAY;
                    }
                    // Only the icon is refreshed here rather than calling setState, because
                    // invalidate must not be called off the UI thread; postInvalidate below
                    // requests the redraw instead.
                    setDrawRectAndBitmap();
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
                postInvalidate();
            }
        };
        if (mTask == null || mTimer == null) {
            return;
        }
        // The first run is immediate and later runs come every 200 ms, and each run ends in
        // postInvalidate. That periodic redraw is what advances the arc, the countdown and the
        // pulsing dots.
        mTimer.schedule(mTask, 0, 200);
    }

    /**
     * The recorded length becomes the new mSeconds, truncated to whole seconds; for example, 12.9
     * s stored gives 12. This value is then the playback limit and the duration shown in the
     * stopped view.
     */
    public void stopRecord() {
        synchronized (this) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mSeconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        setState(STATE_STOP_RECORD);
        }
    }

    /**
     * When the recorded length is 0 (a recording under one second), this returns without any state
     * change, and onTouchEvent checks for that before reporting playback.
     */
    public void startPlay() {
        if (mSeconds == 0) {
            return;
        }
        //播放进度从当前时间开始计算
        mStartTime = System.currentTimeMillis();
        startTimerAndTask();
        setState(STATE_START_PLAY);
    }

    public void stopPlay() {
        synchronized (this) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setState(STATE_STOP_PLAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        // With width 1080, height 200 and mPadding_5 = 15, the delete square spans x 335 to 395
        // and the confirm square spans x 685 to 745, both over y 70 to 130. Each sits 3 to 7
        // paddings outside a central area as wide as the view is high.
        mDeleteRectF = new RectF(mViewWidth / 2 - mViewHeight / 2 - 7 * mPadding_5, mViewHeight / 2 - 2 * mPadding_5, mViewWidth / 2 - mViewHeight / 2 - 3 * mPadding_5, mViewHeight / 2 + 2 * mPadding_5);
        mConfirmRectF = new RectF(mViewWidth / 2 + mViewHeight / 2 + 3 * mPadding_5, mViewHeight / 2 - 2 * mPadding_5, mViewWidth / 2 + mViewHeight / 2 + 7 * mPadding_5, mViewHeight / 2 + 2 * mPadding_5);

        int dst10 = DeviceUtil.dip2px(10.0F);
        int dst16 = DeviceUtil.dip2px(16.0F);

        // Each text size is the smaller of a fraction of the height and DeviceUtil.dip2px of a
        // fixed value, so short views shrink their text to fit.
        textsize_10 = mViewHeight / 6 <= dst10 ? mViewHeight / 6 : dst10;
        textsize_16 = mViewHeight / 4 <= dst16 ? mViewHeight / 4 : dst16;

        // This is the first point where mState from the XML attribute gets its icon, so onDraw
        // relies on measurement having run.
        setDrawRectAndBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ready layout centres a block made of the circle's diameter, a 2 * mPadding_5 gap and
        // the wider of the two text lines.
        initPaint();
        if (mState == STATE_READY) {

            float centerY_left = mViewHeight / 2;
            float _w;
            float _w_ = 0;
            mPaint.setTextSize(textsize_16);
            String countRecord = "\u70b9\u51fb\u5f55\u97f3";
            _w = mPaint.measureText(countRecord);
            mPaint.setTextSize(textsize_10);
            String countCountDown = "\u65f6\u9650 " + DateUtils.getCountDownBySecond(mSecondLeft);
            _w_ = mPaint.measureText(countCountDown);
            // The block width uses the wider of the label (size 16) and the countdown (size 10),
            // so the centred text column never overlaps the circle.
            if (_w > _w_) {
                _w_ = _w;
            }

            // The circle's diameter is 0.618 * height * 1.2; for a height of 200 that is 148.32,
            // so the outer radius of 74.16 places headerCenterX one radius in from headerLeft.
            float w = (float) (Golden_Section_Ratio * mViewHeight * 1.2 + 2 * mPadding_5 + _w_);

            float headerLeft = (mViewWidth - w) / 2;

            float headerCenterX = headerLeft + (float) (Golden_Section_Ratio * mViewHeight * 0.6);
            float headerCenterY = mViewHeight / 2;

            mPaint.setColor(color_A8E0FF);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(headerCenterX, centerY_left, (float) (mViewHeight * Golden_Section_Ratio * 0.6), mPaint);
            // The middle hit area is the bounding box of the outer ring, rebuilt on every draw, so
            // taps follow whichever layout was painted last.
            middleLeft = headerCenterX - (float) (mViewHeight * Golden_Section_Ratio * 0.6);
            middleTop = headerCenterY - (float) (mViewHeight * Golden_Section_Ratio * 0.6);
            middleRight = headerCenterX + (float) (mViewHeight * Golden_Section_Ratio * 0.6);
            middleBottom = headerCenterY + (float) (mViewHeight * Golden_Section_Ratio * 0.6);

            mPaint.setColor(color_23AEFC);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(headerCenterX, headerCenterY, Golden_Section_Ratio * mViewHeight / 2, mPaint);

            // The icon box is two thirds of the inner radius wide and one inner radius tall,
            // centred in the inner circle. For a height of 200 that is 41.2 by 61.8.
            RectF dstRect_big = new RectF(headerCenterX - (Golden_Section_Ratio * mViewHeight / 2) / 3, headerCenterY - (Golden_Section_Ratio * mViewHeight / 2) / 2, headerCenterX + (Golden_Section_Ratio * mViewHeight / 2) / 3, headerCenterY + (Golden_Section_Ratio * mViewHeight / 2) / 2);
            canvas.drawBitmap(bitmapDraw, mStateRectSrc, dstRect_big, null);

            mPaint.setColor(color_0090E2);
            mPaint.setTextSize(textsize_16);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // This is the centre of the text column: the circle diameter plus the gap plus half
            // the column width, measured from headerLeft.
            float startCenterX = (float) (Golden_Section_Ratio * mViewHeight * 1.2 + 2 * mPadding_5 + _w_ / 2) + headerLeft;
            canvas.drawText(countRecord, startCenterX, mViewHeight / 2 - mPadding_3, mPaint);
            mPaint.setTextSize(textsize_10);
            mPaint.setColor(color_989898);
            canvas.drawText("\u65f6\u9650 " + DateUtils.getCountDownBySecond(mSecondLeft), startCenterX, (float) (mViewHeight / 2 + textsize_10 + mPadding_5), mPaint);

        } else if (mState == STATE_START_RECORD) {

            drawRecordingOrPlaying(canvas, "\u6b63\u5728\u5f55\u97f3 ");

        } else if (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY) {

            // In the stopped states the circle sits at the exact view centre, with the delete and
            // confirm icons on either side.
            float centerX_left = mViewWidth / 2;
            float centerY_left = mViewHeight / 2;

            mPaint.setColor(color_A8E0FF);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX_left, centerY_left, (float) (mViewHeight * Golden_Section_Ratio * 0.6), mPaint);
            middleLeft = centerX_left - (float) (mViewHeight * Golden_Section_Ratio * 0.6);
            middleTop = centerY_left - (float) (mViewHeight * Golden_Section_Ratio * 0.6);
            middleRight = centerX_left + (float) (mViewHeight * Golden_Section_Ratio * 0.6);
            middleBottom = centerY_left + (float) (mViewHeight * Golden_Section_Ratio * 0.6);

            mPaint.setColor(color_23AEFC);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX_left, centerY_left, (float) ((Golden_Section_Ratio * mViewHeight) / 2), mPaint);

            RectF dstRect_big = new RectF(centerX_left - (Golden_Section_Ratio * mViewHeight / 2) / 3, centerY_left - (Golden_Section_Ratio * mViewHeight / 2) * 2 / 5, centerX_left + (Golden_Section_Ratio * mViewHeight / 2) / 3, centerY_left + (Golden_Section_Ratio * mViewHeight / 2) * 2 / 5);
            canvas.drawBitmap(bitmapDraw, mStateRectSrc, dstRect_big, null);

            mPaint.setColor(color_7ED321);
            mPaint.setStrokeWidth(3);
            // The green line ends at w/2 + h/2 + 3 * mPadding_5, which is the confirm square's
            // left edge. The red line mirrors it and ends at the delete square's right edge.
            canvas.drawLine(mViewWidth / 2 + mViewHeight / 2 - mPadding_5, mViewHeight / 2, mViewWidth / 2 + mViewHeight / 2 + 3 * mPadding_5, mViewHeight / 2, mPaint);

            mPaint.setColor(color_red);
            canvas.drawLine(mViewWidth / 2 - mViewHeight / 2 + mPadding_5, mViewHeight / 2, mViewWidth / 2 - mViewHeight / 2 - 3 * mPadding_5, mViewHeight / 2, mPaint);

            canvas.drawBitmap(bitmapConfirm, mIconConfirmRect, mConfirmRectF, null);
            canvas.drawBitmap(bitmapDel, mIconDelRect, mDeleteRectF, null);


            mPaint.setTextSize(textsize_10);
            mPaint.setColor(color_989898);
            // This baseline puts the middle of the font's top-to-bottom span on the view's
            // vertical centre.
            float baseLineY_2 = mViewHeight / 2 + (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) / 2 - mPaint.getFontMetrics().bottom;
            float _w = mPaint.measureText("\u5f55\u97f3\u65f6\u957f " + DateUtils.getCountDownBySecond(mSeconds));
            // Adding half the measured width means that, under centre alignment, the text's left
            // edge sits at w/2 + h/2 + 9 * mPadding_5, which is 2 * mPadding_5 past the confirm
            // square.
            float left_2 = mViewWidth / 2 + mViewHeight / 2 + 9 * mPadding_5 + _w / 2;
            String countText = "\u5f55\u97f3\u65f6\u957f " + DateUtils.getCountDownBySecond(mSeconds);
            canvas.drawText(countText, left_2, baseLineY_2, mPaint);

        } else if (mState == STATE_START_PLAY) {

            drawRecordingOrPlaying(canvas, "\u6b63\u5728\u64ad\u653e");

        }
    }

    /**
     * Draws the shared recording and playing layout: the circle with its progress arc, a row of
     * pulsing dots on each side of the label, and the countdown beneath the label.
     */
    private void drawRecordingOrPlaying(Canvas canvas, String countText) {

        mPaint.setTextSize(textsize_10);
        float _w = mPaint.measureText(countText);
        // The extra 10 * mPadding_5 in the block width leaves room for the dots alongside the
        // label, and headerLeft then centres the whole block in the view.
        float w = (float) (Golden_Section_Ratio * mViewHeight * 1.2 + 10 * mPadding_5 + _w);
        float headerLeft = (mViewWidth - w) / 2;

        mPaint.setColor(color_A8E0FF);
        mPaint.setStyle(Paint.Style.FILL);
        float headerLeftCenterX = headerLeft + (float) (Golden_Section_Ratio * mViewHeight * 0.6);
        float headerLeftCenterY = mViewHeight / 2;
        mPaint.setColor(color_A8E0FF);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(headerLeftCenterX, headerLeftCenterY, (float) (mViewHeight * Golden_Section_Ratio * 0.6), mPaint);
        middleLeft = headerLeftCenterX - (float) (mViewHeight * Golden_Section_Ratio * 0.6);
        middleTop = headerLeftCenterY - (float) (mViewHeight * Golden_Section_Ratio * 0.6);
        middleRight = headerLeftCenterX + (float) (mViewHeight * Golden_Section_Ratio * 0.6);
        middleBottom = headerLeftCenterY + (float) (mViewHeight * Golden_Section_Ratio * 0.6);
        // A radius of 0.55 combined with a stroke width of 0.1 (set before drawArc) makes the arc
        // fill the ring between the inner circle at 0.5 and the outer circle at 0.6.
        RectF mRectF = new RectF(headerLeftCenterX - (float) (mViewHeight * Golden_Section_Ratio * 0.55), headerLeftCenterY - (float) (mViewHeight * Golden_Section_Ratio * 0.55), headerLeftCenterX + (float) (mViewHeight * Golden_Section_Ratio * 0.55), headerLeftCenterY + (float) (mViewHeight * Golden_Section_Ratio * 0.55));

        mPaint.setColor(color_23AEFC);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(headerLeftCenterX, headerLeftCenterY, (float) ((Golden_Section_Ratio * mViewHeight) / 2), mPaint);

        RectF dstRect_big = new RectF(headerLeftCenterX - (Golden_Section_Ratio * mViewHeight / 2) * 2 / 5, headerLeftCenterY - (Golden_Section_Ratio * mViewHeight / 2) * 2 / 5, headerLeftCenterX + (Golden_Section_Ratio * mViewHeight / 2) * 2 / 5, headerLeftCenterY + (Golden_Section_Ratio * mViewHeight / 2) * 2 / 5);
        canvas.drawBitmap(bitmapDraw, mStateRectSrc, dstRect_big, null);


        mPaint.setColor(color_989898);
        float left_1 = (float) (Golden_Section_Ratio * mViewHeight * 1.2 + 2 * mPadding_5) + headerLeft;
        // The label line and both rows of dots share this y, one small text size above the centre.
        // The countdown sits the same distance below it.
        float top_1 = headerLeftCenterY - textsize_10;
        canvas.drawCircle(left_1 + mPadding_2, top_1, radiusLeft, mPaint);
        // Each radius bounces between mPadding_2 / 2 and mPadding_2 in steps of 0.1 per draw, and
        // the timer's 200 ms redraws drive that motion.
        if (radiusLeft >= mPadding_2) {
            isLeftAdd = false;
        } else if (radiusLeft <= mPadding_2 / 2) {
            isLeftAdd = true;
        }
        if (isLeftAdd) {
            radiusLeft += 0.1f;
        } else {
            radiusLeft -= 0.1f;
        }

        if (radiusMiddle >= mPadding_2) {
            isMiddleAdd = false;
        } else if (radiusMiddle <= mPadding_2 / 2) {
            isMiddleAdd = true;
        }
        if (isMiddleAdd) {
            radiusMiddle += 0.1f;
        } else {
            radiusMiddle -= 0.1f;
        }
        canvas.drawCircle(left_1 + 4 * mPadding_2, top_1, radiusMiddle, mPaint);

        if (radiusRight >= mPadding_2) {
            isRightAdd = false;
        } else if (radiusRight <= mPadding_2 / 2) {
            isRightAdd = true;
        }
        if (isRightAdd) {
            radiusRight += 0.1f;
        } else {
            radiusRight -= 0.1f;
        }
        canvas.drawCircle(left_1 + 7 * mPadding_2, top_1, radiusRight, mPaint);


        mPaint.setTextSize(textsize_10);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The label starts 10 * mPadding_2 after the dot row begins, which clears the third dot at
        // 7 * mPadding_2 plus its largest radius.
        float centerX = (float) (Golden_Section_Ratio * mViewHeight * 1.2 + 2 * mPadding_5 + 10 * mPadding_2 + _w / 2);
        float baseLineY = top_1 + (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) / 2 - mPaint.getFontMetrics().bottom;
        canvas.drawText(countText, centerX + headerLeft, baseLineY, mPaint);
        //文字右侧的圆点
        float dotsLeft = centerX + _w / 2 + 2 * mPadding_2 + headerLeft;
        // The right-hand dots take the radii in reverse order, so the two rows pulse as mirror
        // images of each other.
        canvas.drawCircle(dotsLeft + mPadding_2, top_1, radiusRight, mPaint);
        canvas.drawCircle(dotsLeft + 4 * mPadding_2, top_1, radiusMiddle, mPaint);
        canvas.drawCircle(dotsLeft + 7 * mPadding_2, top_1, radiusLeft, mPaint);

        mPaint.setTextSize(textsize_16);
        mPaint.setColor(color_0090E2);
        float top_2 = (float) (mViewHeight / 2 + textsize_10);
        float baseLineY_20 = top_2 + (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top) / 2 - mPaint.getFontMetrics().bottom;
        // This equals the label's centre, so the larger countdown text is centred under the label.
        float left_2 = (float) (Golden_Section_Ratio * mViewHeight * 1.2 + 2 * mPadding_5) + headerLeft + 10 * mPadding_2 + _w / 2;
        canvas.drawText(DateUtils.getCountDownBySecond(mSecondLeft), left_2, baseLineY_20, mPaint);

        // The arc starts at the top (-90 degrees) and sweeps clockwise by mIndex degrees. It is
        // skipped once a full circle has been reached.
        if (mIndex < MAX_DEGRESS) {
            mPaint.setColor(color_0090E2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth((float) (mViewHeight * Golden_Section_Ratio * 0.1));
            canvas.drawArc(mRectF, -90, mIndex, false, mPaint);
        }
    }

    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
    }

    /**
     * A tap counts only if the finger goes down inside a target, never leaves it during moves, and
     * lifts inside it. The method returns true so that the view keeps receiving the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_DOWN records which targets were hit and re-arms all three click flags for the new
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsMiddleDown = inMiddle(event.getX(), event.getY());
            mIsDeleteDown = inDelete(event.getX(), event.getY());
            mIsConfirmDown = inConfirm(event.getX(), event.getY());
            mIsMiddleClick = true;
            mIsDeleteClick = true;
            mIsConfirmClick = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger leaves a target, that target's click flag stays false until the next
            // ACTION_DOWN.
            if (mIsMiddleClick) {
                if (!inMiddle(event.getX(), event.getY())) {
                    mIsMiddleClick = false;
                }
            }
            if (mIsDeleteClick) {
                if (!inDelete(event.getX(), event.getY())) {
                    mIsDeleteClick = false;
                }
            }
            if (mIsConfirmClick) {
                if (!inConfirm(event.getX(), event.getY())) {
                    mIsConfirmClick = false;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Middle taps are ignored when no CallBack is set.
            if (mIsMiddleDown && mIsMiddleClick && inMiddle(event.getX(), event.getY()) && mCallBack != null) {

                if (mState == STATE_READY) {
                    // From API 23 on, a denied RECORD_AUDIO permission triggers a request with
                    // code 100 instead of recording. This path needs the view's context to be an
                    // Activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                            return false;
                        }
                        // The callback's return value becomes the timer's start time, so it must
                        // be wall-clock milliseconds on the same scale as
                        // System.currentTimeMillis.
                        mStartTime = mCallBack.onRecordListener();
                        startRecord();
                    }else{
                        mStartTime = mCallBack.onRecordListener();
                        startRecord();
                    }
                } else if (mState == STATE_START_RECORD) {
                    stopRecord();
                    // Receives the recorded length in whole seconds, just computed by stopRecord.
                    mCallBack.onStopRecordListener(mSeconds);
                } else if (mState == STATE_STOP_RECORD) {
                    startPlay();
                    // startPlay leaves the state unchanged when the recorded length is 0, and this
                    // check stops a play event from being reported in that case.
                    if (mState == STATE_START_PLAY) {
                        mCallBack.onStartPlayListener();
                    }
                } else if (mState == STATE_START_PLAY) {
                    stopPlay();
                    // Reports mSeconds, which holds the recorded length rather than the time
                    // actually played.
                    mCallBack.onStopPlayListener(mSeconds);
                } else if (mState == STATE_STOP_PLAY) {
                    startPlay();
                    if (mState == STATE_START_PLAY) {
                        mCallBack.onStartPlayListener();
                    }
                }

            } else {
                if (mIsConfirmDown && mIsConfirmClick && inConfirm(event.getX(), event.getY()) && mCallBack != null) {
                    // Confirm and delete are handled only in the two stopped states, where their
                    // icons are drawn. In other states a tap on their areas does nothing.
                    if (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY) {
                        mCallBack.onConfirmListener();
                        // Returning here means a tap that also falls in the delete area does not
                        // open the delete dialog.
                        return true;
                    }
                }

                if (mIsDeleteDown && mIsDeleteClick && inDelete(event.getX(), event.getY()) && mCallBack != null) {
                    if (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(R.string.delete_record);
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deleting returns the control to ready and restores the limit and
                                // countdown from the styled attributes, since stopRecord had
                                // replaced mSeconds with the recorded length.
                                setState(STATE_READY);
                                mSeconds = ta.getInteger(R.styleable.SoundRecordControlView_RSCVSeconds, 300);
                                mSecondLeft = mSeconds;
                                mCallBack.onDeleteListener();
                                dialog.dismiss();
                                // Passes the dialog and the chosen button to the analytics helper
                                // after the dialog has been dismissed.
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.create().show();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Before the first onDraw all four bounds are 0, so the rectangle is empty and contains
     * returns false.
     */
    private boolean inMiddle(float x, float y) {
        return new RectF(middleLeft, middleTop, middleRight, middleBottom).contains(x, y);
    }

    /**
     * Needs onMeasure to have built mDeleteRectF first; the same applies to inConfirm.
     */
    private boolean inDelete(float x, float y) {
        return mDeleteRectF.contains(x, y);
    }

    private boolean inConfirm(float x, float y) {
        return mConfirmRectF.contains(x, y);
    }

    /**
     * onRecordListener supplies the recording start time, and the two stop methods receive a
     * length in whole seconds. The two completion methods are called from the Timer thread, so
     * implementations must switch threads before touching views.
     */
    public interface CallBack {
        long onRecordListener();

        void onStopRecordListener(int second);

        void onStartPlayListener();

        void onStopPlayListener(int second);

        void onDeleteListener();

        void onConfirmListener();

        void onCompleteRecordListener();

        void onCompletePlayListener();
    }
}
