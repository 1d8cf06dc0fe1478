/*
 * Draws a one-button audio record/playback control and turns taps on it into CallBack events. The
 * state in mState (STATE_READY through STATE_STOP_PLAY) picks both the layout that onDraw paints
 * and the action a tap on the middle circle takes. startRecord and startPlay start a
 * java.util.Timer task that runs every 25 ms, recomputes the progress angle and remaining seconds,
 * and calls postInvalidate. On the timer thread that task also moves the state to its stopped form
 * when time runs out. The touch handler, the timer thread and the stop methods share mState,
 * mTimer and mTask, and guard some of that work with the view's own monitor. The middle hit area
 * is recorded by each onDraw pass, and the delete and confirm hit areas are set in onMeasure, so
 * hit testing relies on those having run first.
 */
package com.rw.learning.platform.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnelio.zengzhi.R;
import com.rw.learning.utils.CheckAudioPermission;
import com.rw.learning.utils.DateUtil;
import com.wlx.common.util.DeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SoundRecordControlView1 extends View {

    /**
     * Every circle, ring and text column is sized as a multiple of the view height times this
     * ratio, so the control scales with its height.
     */
    private final float Golden_Section_Ratio = 0.618f;

    /**
     * Kept after construction because the delete handler reads attribute index 0 again to restore
     * the default limit.
     */
    private TypedArray ta;
    private int mSecondLeft;
    /**
     * Holds the recording limit until stopRecord runs, then the recorded length in whole seconds,
     * which playback uses as its duration.
     */
    private int mSeconds;
    /**
     * One of the STATE_ constants; setDrawRectAndBitmap and onDraw both branch on it.
     */
    private int mState;

    private Bitmap bitmapMic, bitmapDel, bitmapConfirm, bitmapPlay, bitmapStop;
    /**
     * Each source rect covers its whole bitmap, so drawBitmap scales the full icon into the
     * destination rect.
     */
    private Rect mIconMicRect, mIconDelRect, mIconConfirmRect, mIconPlayRect, mIconStopRect;

    private int color_7ED321, color_red, color_989898, color_0090E2, color_23AEFC, color_A8E0FF;

    private int mPadding_2, mPadding_3, mPadding_5;

    private Paint mPaint;

    /**
     * Bounds of the outer middle circle as last drawn; inMiddle tests touches against them.
     */
    private float middleLeft, middleTop, middleRight, middleBottom;

    /**
     * The Down flags record which region the finger landed in; the Click flags stay true only
     * while the finger has not left that region.
     */
    private boolean mIsMiddleDown = false, mIsDeleteDown = false, mIsConfirmDown = false, mIsMiddleClick = true, mIsDeleteClick = true, mIsConfirmClick = true;

    /**
     * mIndex is the progress sweep in degrees, from 0 up to 360, computed by the timer task from
     * mStartTime.
     */
    private long mStartTime, mIndex;
    private int mViewWidth, mViewHeight;

    /**
     * Hit and draw areas for the confirm and delete icons, built in onMeasure.
     */
    private RectF mConfirmRect, mDeleteRect;

    private int textsize_10, textsize_16;

    private Rect mStateRectSrc;

    /**
     * Icon for the middle circle, chosen from the state by setDrawRectAndBitmap together with
     * mStateRectSrc.
     */
    private Bitmap bitmapDraw;

    /**
     * A cancelled Timer cannot schedule again, so the stop paths set mTimer to null and the next
     * start builds a new one.
     */
    private Timer mTimer;
    private TimerTask mTask;

    /**
     * Radii of the three pulsing dots beside the recording/playing label; each moves by 0.1 per
     * draw, between mPadding_2 / 2 and mPadding_2.
     */
    private float radiusLeft;
    private float radiusMiddle;
    private float radiusRight;
    /**
     * Direction of each dot's radius change: true grows, false shrinks.
     */
    private boolean isLeftAdd = true;
    private boolean isMiddleAdd = true;
    private boolean isRightAdd = true;

    public static final int STATE_READY = 0;
    public static final int STATE_START_RECORD = 1;
    public static final int STATE_STOP_RECORD = 2;
    public static final int STATE_START_PLAY = 3;
    public static final int STATE_STOP_PLAY = 4;

    public SoundRecordControlView1(Context context) {
        this(context, null);
    }

    public SoundRecordControlView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attribute index 0 is the time limit in seconds (default 300) and index 1 is the initial
        // state (default 0, STATE_READY).
        ta = context.obtainStyledAttributes(attrs, R.styleable.SoundRecordControlView);

        mSeconds = ta.getInteger(0, 300);//s
        mSecondLeft = mSeconds;
        mState = ta.getInteger(1, 0);

        bitmapMic = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_mic);
        bitmapDel = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_delete1);
        bitmapConfirm = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_confirm);
        bitmapPlay = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_play);
        bitmapStop = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_stop);

        // The bitmaps are decoded once here and reused by every draw.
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

        mPadding_2 = DeviceUtil.dip2px(2);
        mPadding_3 = DeviceUtil.dip2px(3);
        mPadding_5 = DeviceUtil.dip2px(5);

        // The three start radii differ so the dots pulse out of phase; with mPadding_2 = 5 the
        // integer math gives 2, 3 and 5.
        radiusLeft = mPadding_2 / 2;
        radiusMiddle = mPadding_2 * 3 / 4;
        radiusRight = mPadding_2;
    }

    /**
     * Listener for user and timer events; onCompleteRecordListener and onCompletePlayListener are
     * called from the Timer thread, not the UI thread.
     */
    public interface CallBack {
        /**
         * 开始录音
         */
        void onRecordListener();

        /**
         * 自动录音完成监听
         */
        void onCompleteRecordListener();

        /**
         * 停止录音
         */
        void onStopRecordListener(int recordSeconds);

        /**
         * 开始播放
         */
        void onStartPlayListener();

        /**
         * 自动播放完成监听
         */
        void onCompletePlayListener();

        /**
         * 停止播放
         */
        void onStopPlayListener(int recordSeconds);

        /**
         * 删除已录音数据
         */
        void onDeleteListener();

        /**
         * 点击确定按钮监听
         */
        void onConfirmListener();

    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Changes the state, switches the middle icon to match and asks for a redraw.
     */
    public void setState(int state) {
        mState = state;
        setDrawRectAndBitmap();
        invalidate();
    }

    /**
     * 设置录音限定时间，单位为秒
     *
     * @param seconds
     */
    public void setSeconds(int seconds) {
        mSeconds = seconds;
    }

    /**
     * 获得实际            录音 播放时间  秒单位的
     *
     * @return
     */
    public int getSeconds() {
        // After stopRecord this is the recorded length rather than the limit.
        return mSeconds;
    }

    public int getState() {
        return mState;
    }

    /**
     * A state outside the five constants leaves the previous icon in place.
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

    /**
     * 开始录音
     */
    public void startRecord() {
        // The start time has to be set before the task is scheduled, since the task's first run at
        // delay 0 measures from it.
        mStartTime = System.currentTimeMillis();
        startTimerAndTask();
        setState(STATE_START_RECORD);//将按钮设为录音进行中
    }

    /**
     * Reuses the current Timer if one exists, otherwise creates one, then schedules a new task
     * every 25 ms (40 ticks a second).
     */
    private void startTimerAndTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                long end = System.currentTimeMillis();
                // With mSeconds at zero the task does nothing, which keeps the divisions below
                // from dividing by zero.
                if (mSeconds != 0) {
                    // Example: mSeconds = 300 and 150000 ms elapsed gives 150000 * 360 / 1000 /
                    // 300 = 180, a half circle.
                    mIndex = (end - mStartTime) * 360 / 1000 / mSeconds;
                    // Whole seconds left, with the fraction dropped: 1999 ms elapsed of 300 gives
                    // 299.
                    mSecondLeft = (int) (mSeconds - (end - mStartTime) / 1000);
                    // Once a full circle has been swept, the recording or playback is treated as
                    // finished.
                    if (mIndex >= 360) {//计时完毕，中间图标变为播放图标
                        // Holds the same monitor as stopRecord and stopPlay, so a manual stop and
                        // an automatic finish cannot interleave their state changes.
                        synchronized (SoundRecordControlView1.this) {
                        if (mCallBack != null) {
                            if (mState == STATE_START_RECORD) {
                                mCallBack.onCompleteRecordListener();
                            } else if (mState == STATE_START_PLAY) {
                                mCallBack.onCompletePlayListener();
                            }
                        }
                        // The callback fires first, while mState still tells which kind of run
                        // finished; then the state moves to its stopped form.
                        if (mState == STATE_START_RECORD) {
                            mState = STATE_STOP_RECORD;
                        } else if (mState == STATE_START_PLAY) {
                            mState = STATE_STOP_PLAY;
                        }
                        // Swaps the icon to the play bitmap so the next redraw shows it.
                        setDrawRectAndBitmap();
                        // Cancelling both the task and the Timer ends the Timer thread; the fields
                        // are set to null so the next start creates a fresh pair.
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
                    //重绘View
                    postInvalidate();
                }
            }
        };
        // The task is then scheduled at once and repeats every 25 ms; each run ends with
        // postInvalidate because it is not on the UI thread.
        if (mTask != null && mTimer != null) {
            mTimer.schedule(mTask, 0, 25);
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        // Locked with the timer task's completion block so only one of them changes the state.
        synchronized (this) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Replaces the limit with the whole seconds actually recorded: 12.7 s of recording stores
        // 12.
        mSeconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        setState(STATE_STOP_RECORD);
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // A recording shorter than one second leaves mSeconds at 0, so playback does not start and
        // the state stays unchanged.
        if (mSeconds != 0) {
            mStartTime = System.currentTimeMillis();
            startTimerAndTask();
            setState(STATE_START_PLAY);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Cancels the timer and shows the play icon; mSeconds keeps the recorded length for the
        // next playback.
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

        // The measured size feeds every layout value, so the confirm and delete rects are rebuilt
        // on each measure.
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        // Confirm is a square 4 * mPadding_5 wide and tall, placed 3 * mPadding_5 right of the
        // point half a view height right of centre; delete mirrors it on the left.
        mConfirmRect = new RectF(mViewWidth / 2 + mViewHeight / 2 + mPadding_5 * 3, mViewHeight / 2 - mPadding_5 * 2, mViewWidth / 2 + mViewHeight / 2 + mPadding_5 * 7, mViewHeight / 2 + mPadding_5 * 2);
        mDeleteRect = new RectF(mViewWidth / 2 - mViewHeight / 2 - mPadding_5 * 7, mViewHeight / 2 - mPadding_5 * 2, mViewWidth / 2 - mViewHeight / 2 - mPadding_5 * 3, mViewHeight / 2 + mPadding_5 * 2);

        int textsizeTemp1 = DeviceUtil.dip2px(10);
        int textsizeTemp2 = DeviceUtil.dip2px(16);

        // Each text size is capped by the view height: with a height of 48 px, textsize_10 is at
        // most 8 px and textsize_16 at most 12 px.
        textsize_10 = mViewHeight / 6 <= textsizeTemp1 ? mViewHeight / 6 : textsizeTemp1;
        textsize_16 = mViewHeight / 4 <= textsizeTemp2 ? mViewHeight / 4 : textsizeTemp2;

        // Picks the icon before the first draw, because onDraw uses bitmapDraw without a null
        // check.
        setDrawRectAndBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created once and reused, so every branch below sets color, style and size
        // again before drawing.
        initPaint();

        // Ready layout: circle and two text lines, centred as one group across the width.
        if (mState == STATE_READY) {
            //测量文本宽度
            mPaint.setTextSize(textsize_16);
            float text1Width = mPaint.measureText("点击录音");
            mPaint.setTextSize(textsize_10);
            float text2Width = mPaint.measureText("时限 " + DateUtil.getCountDownBySecond(mSecondLeft));

            float text_width = text1Width > text2Width ? text1Width : text2Width;//文字宽度

            // The group's width is the outer circle's diameter (height * 0.618 * 1.2), a gap of 2
            // * mPadding_5, then the wider text line; with height 100 the diameter is about 74.2.
            float totalWidth = (float) (mViewHeight * Golden_Section_Ratio * 1.2 + mPadding_5 * 2 + text_width);//总宽度

            // Half the spare width, added to every x below so the group sits in the middle.
            float delt = (mViewWidth - totalWidth) / 2;//调节量

            // The centre x equals the outer radius, so before the shift the circle touches x = 0.
            float cX = (float) (mViewHeight * Golden_Section_Ratio * 0.6);//圆心X坐标
            int cY = mViewHeight / 2;//圆心Y坐标

            mPaint.setColor(color_A8E0FF);//画图样式
            mPaint.setStyle(Paint.Style.FILL);
            float radius = (float) (mViewHeight * Golden_Section_Ratio * 0.6);//半径
            // The bounds recorded next become the tap area for the middle button.
            canvas.drawCircle(cX + delt, cY, radius, mPaint);//画圆

            //记录坐标系
            middleLeft = cX + delt - radius;
            middleRight = cX + delt + radius;
            middleTop = cY - radius;
            middleBottom = cY + radius;

            mPaint.setColor(color_23AEFC);//画图样式
            mPaint.setStyle(Paint.Style.FILL);
            radius = mViewHeight * Golden_Section_Ratio / 2;
            canvas.drawCircle(cX + delt, cY, radius, mPaint);//画圆

            // The icon box is 2r/3 wide and r tall around the centre; with height 100 the inner r
            // is 30.9, giving about 20.6 by 30.9.
            RectF dstRect = new RectF(cX - radius / 3 + delt, cY - radius / 2, cX + radius / 3 + delt, cY + radius / 2);
            canvas.drawBitmap(bitmapDraw, mStateRectSrc, dstRect, null);

            mPaint.setColor(color_0090E2);
            mPaint.setTextSize(textsize_16);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // With CENTER alignment this x is the middle of the text column: circle diameter plus
            // gap plus half the text width.
            float baselineY1 = (float) (mViewHeight * Golden_Section_Ratio * 1.2 + mPadding_5 * 2);
            baselineY1 = baselineY1 + text_width / 2;
            canvas.drawText("点击录音", baselineY1 + delt, mViewHeight / 2 - mPadding_3, mPaint);

            mPaint.setTextSize(textsize_10);
            mPaint.setColor(color_989898);
            //绘制后方的时间YCord
            float baselineY2 = mViewHeight / 2 + textsize_10 + mPadding_5;
            // The second line sits one small text size plus mPadding_5 below the vertical centre,
            // showing mSecondLeft as formatted by DateUtil.getCountDownBySecond.
            canvas.drawText("时限 " + DateUtil.getCountDownBySecond(mSecondLeft), baselineY1 + delt, baselineY2, mPaint);

        } else if (mState == STATE_START_RECORD) {
            drawRecordingOrPlaying(canvas, "正在录音 ");
        } else if (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY) {
            // Stopped layout: the middle circle is centred on the view, with delete on the left,
            // confirm on the right and the duration after confirm.
            float cX = mViewWidth / 2;//圆心X坐标
            int cY = mViewHeight / 2;//圆心Y坐标

            mPaint.setColor(color_A8E0FF);//画图样式
            mPaint.setStyle(Paint.Style.FILL);
            // The outer radius matches the other layouts, so the tap area keeps its size when the
            // middle circle moves.
            float radius = (float) (mViewHeight * Golden_Section_Ratio * 0.6);//半径
            canvas.drawCircle(cX, cY, radius, mPaint);//画圆

            //记录坐标系
            middleLeft = cX - radius;
            middleRight = cX + radius;
            middleTop = cY - radius;
            middleBottom = cY + radius;

            mPaint.setColor(color_23AEFC);//画图样式
            mPaint.setStyle(Paint.Style.FILL);
            radius = mViewHeight * Golden_Section_Ratio / 2;
            canvas.drawCircle(cX, cY, radius, mPaint);//画圆

            // This icon box is 2r/3 wide and 4r/5 tall.
            RectF dstRect = new RectF(cX - radius / 3, cY - radius * 2 / 5, cX + radius / 3, cY + radius * 2 / 5);
            canvas.drawBitmap(bitmapDraw, mStateRectSrc, dstRect, null);

            mPaint.setColor(color_7ED321);
            mPaint.setStrokeWidth(3);
            // Short separator lines run outward from half a view height either side of centre
            // toward the confirm and delete icons.
            canvas.drawLine(mViewWidth / 2 + mViewHeight / 2 - mPadding_5, mViewHeight / 2, mViewWidth / 2 + mViewHeight / 2 + mPadding_5 * 3, mViewHeight / 2, mPaint);
            mPaint.setColor(color_red);
            canvas.drawLine(mViewWidth / 2 - mViewHeight / 2 + mPadding_5, mViewHeight / 2, mViewWidth / 2 - mViewHeight / 2 - mPadding_5 * 3, mViewHeight / 2, mPaint);

            // The icons are drawn into the same rects that inConfirm and inDelete test, so what is
            // drawn and what is tappable match.
            canvas.drawBitmap(bitmapConfirm, mIconConfirmRect, mConfirmRect, null);
            canvas.drawBitmap(bitmapDel, mIconDelRect, mDeleteRect, null);

            mPaint.setTextSize(textsize_10);
            mPaint.setColor(color_989898);
            float baseLine2 = mViewHeight / 2;
            Paint.FontMetrics fontMetrics2 = mPaint.getFontMetrics();
            // Adds half the font's top-to-bottom height minus its bottom to the centre y, which
            // centres the text box on the view's midline.
            baseLine2 += (fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom;
            float baseLineX2 = mPaint.measureText("录音时长 " + DateUtil.getCountDownBySecond(mSeconds));
            // The text's left edge lands 2 * mPadding_5 past the confirm rect's right edge (7 *
            // mPadding_5); adding half the width gives the centre x for CENTER alignment.
            baseLineX2 = mViewWidth / 2 + mViewHeight / 2 + mPadding_5 * 9 + baseLineX2 / 2;
            canvas.drawText("录音时长 " + DateUtil.getCountDownBySecond(mSeconds), baseLineX2, baseLine2, mPaint);
        } else if (mState == STATE_START_PLAY) {
            drawRecordingOrPlaying(canvas, "正在播放");
        }
    }

    /**
     * Draws the recording or playing layout: circle with progress ring, pulsing dots around the
     * label, and the countdown below.
     */
    private void drawRecordingOrPlaying(Canvas canvas, String text) {
        mPaint.setTextSize(textsize_10);
        float textWidth = mPaint.measureText(text);

        // The group width is the circle diameter, a 10 * mPadding_5 gap, then the label; delt
        // centres that span.
        float totalWidth = (float) (mViewHeight * Golden_Section_Ratio * 1.2 + mPadding_5 * 10 + textWidth);//总宽度
        float delt = (mViewWidth - totalWidth) / 2;//调节量

        mPaint.setColor(color_A8E0FF);//画图样式
        mPaint.setStyle(Paint.Style.FILL);
        float cX = (float) (mViewHeight * Golden_Section_Ratio * 0.6);//圆心X坐标
        int cY = mViewHeight / 2;//圆心Y坐标

        mPaint.setColor(color_A8E0FF);//画图样式
        mPaint.setStyle(Paint.Style.FILL);
        float radius = (float) (mViewHeight * Golden_Section_Ratio * 0.6);//半径
        canvas.drawCircle(cX + delt, cY, radius, mPaint);//画圆

        //记录坐标系
        middleLeft = cX + delt - radius;
        middleRight = cX + delt + radius;
        middleTop = cY - radius;
        middleBottom = cY + radius;

        // The progress arc runs on radius 0.55, halfway between the inner circle (0.5) and the
        // outer circle (0.6).
        radius = (float) (mViewHeight * Golden_Section_Ratio * 0.55);
        RectF rectF = new RectF(cX + delt - radius, cY - radius, cX + delt + radius, cY + radius);

        mPaint.setColor(color_23AEFC);//画图样式
        mPaint.setStyle(Paint.Style.FILL);
        radius = mViewHeight * Golden_Section_Ratio / 2;
        canvas.drawCircle(cX + delt, cY, radius, mPaint);//画圆

        // The icon here is a square of 4r/5 on each side.
        RectF dstRect = new RectF(cX - radius * 2 / 5 + delt, cY - radius * 2 / 5, cX + radius * 2 / 5 + delt, cY + radius * 2 / 5);
        canvas.drawBitmap(bitmapDraw, mStateRectSrc, dstRect, null);

        mPaint.setColor(color_989898);

        // The dots and label begin this far right of the group's left edge: circle diameter plus 2
        // * mPadding_5.
        float startDrawX = (float) (mViewHeight * Golden_Section_Ratio * 1.2 + mPadding_5 * 2);

        // The dots sit one small text size above the centre, on the label's line.
        float ovalCenterX = startDrawX + delt + mPadding_2;
        float ovalCenterY = mViewHeight / 2 - textsize_10;

        canvas.drawCircle(ovalCenterX, ovalCenterY, radiusLeft, mPaint);
        // The direction flips at a bound, then the radius steps by 0.1; each radius sweeps between
        // mPadding_2 / 2 and mPadding_2 over many redraws.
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

        // Middle and right dots follow the same rule as the left one but start at other radii,
        // which keeps them out of phase.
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
        // The dots are 3 * mPadding_2 apart, at offsets mPadding_2, 4 * mPadding_2 and 7 *
        // mPadding_2.
        canvas.drawCircle(startDrawX + delt + mPadding_2 * 4, ovalCenterY, radiusMiddle, mPaint);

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
        canvas.drawCircle(startDrawX + delt + mPadding_2 * 7, ovalCenterY, radiusRight, mPaint);

        mPaint.setTextSize(textsize_10);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The label column starts 10 * mPadding_2 past the dots' start; half the text width is
        // added for CENTER alignment.
        float baselineX1 = (float) (mViewHeight * Golden_Section_Ratio * 1.2 + mPadding_5 * 2) + mPadding_2 * 10;
        float baselineY1 = mViewHeight / 2 - textsize_10;
        baselineX1 = baselineX1 + textWidth / 2;
        Paint.FontMetrics fontMetrics1 = mPaint.getFontMetrics();
        // The same font-metrics step as in the stopped layout, here centring the label on the
        // dots' line.
        baselineY1 = baselineY1 + (fontMetrics1.bottom - fontMetrics1.top) / 2 - fontMetrics1.bottom;
        canvas.drawText(text, baselineX1 + delt, baselineY1, mPaint);

        //绘制后方
        startDrawX = baselineX1 + textWidth / 2 + mPadding_2 * 2;
        // After the label the dots repeat in reverse order, right, middle, left, so the pulses
        // mirror the ones before the text.
        canvas.drawCircle(startDrawX + delt + mPadding_2, ovalCenterY, radiusRight, mPaint);
        canvas.drawCircle(startDrawX + delt + mPadding_2 * 4, ovalCenterY, radiusMiddle, mPaint);
        canvas.drawCircle(startDrawX + delt + mPadding_2 * 7, ovalCenterY, radiusLeft, mPaint);

        mPaint.setTextSize(textsize_16);
        mPaint.setColor(color_0090E2);
        // The countdown, in the larger size, is centred on a line one small text size below the
        // middle, in the same column as the label.
        float baselineY3 = mViewHeight * 1 / 2 + textsize_10;

        float baselineX3 = (float) (mViewHeight * Golden_Section_Ratio * 1.2 + mPadding_5 * 2) + mPadding_2 * 10;
        baselineX3 = baselineX3 + textWidth / 2;

        Paint.FontMetrics fontMetrics3 = mPaint.getFontMetrics();
        baselineY3 = baselineY3 + (fontMetrics3.bottom - fontMetrics3.top) / 2 - fontMetrics3.bottom;
        canvas.drawText(DateUtil.getCountDownBySecond(mSecondLeft), baselineX3 + delt, baselineY3, mPaint);

        // The ring is drawn only while the sweep is under 360 degrees.
        if (mIndex < 360) {
            mPaint.setColor(color_0090E2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth((float) (mViewHeight * Golden_Section_Ratio * 0.1));
            // Starts at the top (-90 degrees) and sweeps clockwise by mIndex; the stroke width of
            // 0.1 makes the ring span radii 0.5 to 0.6, filling the band between the inner and
            // outer circles.
            canvas.drawArc(rectF, -90, mIndex, false, mPaint);
        }
    }

    /**
     * Builds the anti-aliased Paint on the first draw only.
     */
    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down, records which of the three regions was touched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsMiddleDown = inMiddle(event.getX(), event.getY());
            mIsDeleteDown = inDelete(event.getX(), event.getY());
            mIsConfirmDown = inConfirm(event.getX(), event.getY());

            // Click flags reset on each new gesture; after that they can only go from true to
            // false.
            mIsMiddleClick = true;
            mIsDeleteClick = true;
            mIsConfirmClick = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger leaves a region during the move, that region's click is lost even if
            // the finger comes back.
            if (mIsMiddleClick) {
                mIsMiddleClick = inMiddle(event.getX(), event.getY());
            }

            if (mIsDeleteClick) {
                mIsDeleteClick = inDelete(event.getX(), event.getY());
            }

            if (mIsConfirmClick) {
                mIsConfirmClick = inConfirm(event.getX(), event.getY());
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap counts only if it went down, stayed and came up inside the middle circle; what
            // it does depends on the current state.
            if (mIsMiddleDown && mIsMiddleClick && inMiddle(event.getX(), event.getY()) && mCallBack != null) {//点击中间部位
                if (mState == STATE_READY) {
                    // Recording starts only when CheckAudioPermission.isHasPermission returns
                    // true; otherwise a dialog with a single dismiss button shows the permission
                    // message.
                    if (CheckAudioPermission.isHasPermission(getContext())) {
                        startRecord();
                        mCallBack.onRecordListener();
                    } else {
                        new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                                .setPositiveButton(com.obnerio.elearning.R.string.certain, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .setMessage(com.obnerio.elearning.R.string.audio_permession)
                                .show();
                        // Returning false here reports the event as not handled; every other path
                        // returns true.
                        return false;
                    }
                } else if (mState == STATE_START_RECORD) {
                    // stopRecord stores the recorded length first, so the callback gets the final
                    // seconds.
                    stopRecord();
                    mCallBack.onStopRecordListener(mSeconds);
                } else if (mState == STATE_STOP_RECORD) {
                    startPlay();
                    // startPlay can leave the state unchanged when mSeconds is 0, so the listener
                    // is told only if playback really began.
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
            } else if (mIsConfirmDown && mIsConfirmClick && inConfirm(event.getX(), event.getY()) && mCallBack != null
                    && (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY)) {//确定
                // Confirm and delete react only in the two stopped states, when their icons are
                // drawn.
                mCallBack.onConfirmListener();
            } else if (mIsDeleteDown && mIsDeleteClick && inDelete(event.getX(), event.getY()) && mCallBack != null
                    && (mState == STATE_STOP_RECORD || mState == STATE_STOP_PLAY)) {//删除录音
                // Deleting asks first; cancel only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(com.obnerio.elearning.R.string.delete_record);
                builder.setPositiveButton(com.obnerio.elearning.R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setState(STATE_READY);
                        // Restores the limit from styled attribute index 0 (default 300) because
                        // stopRecord replaced mSeconds with the recorded length.
                        mSeconds = ta.getInteger(0, 300);//s
                        mSecondLeft = mSeconds;
                        mCallBack.onDeleteListener();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(com.obnerio.elearning.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Tests against the outer circle's bounding square as recorded in the last onDraw, so its
     * corners also count as hits.
     */
    private boolean inMiddle(float x, float y) {
        return new RectF(middleLeft, middleTop, middleRight, middleBottom).contains(x, y);
    }

    /**
     * mDeleteRect and mConfirmRect are built in onMeasure, so a touch before the first measure
     * finds them null.
     */
    private boolean inDelete(float x, float y) {
        return mDeleteRect.contains(x, y);
    }

    private boolean inConfirm(float x, float y) {
        return mConfirmRect.contains(x, y);
    }
}
