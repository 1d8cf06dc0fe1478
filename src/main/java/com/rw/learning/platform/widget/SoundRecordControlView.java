/*
 * Draws a round record/play button with a progress ring, a countdown and, after recording, confirm
 * and delete icons, and maps taps on those areas to state changes and CallBack calls. onMeasure
 * derives every rectangle, and the text sizes, from the measured height, so it must run before
 * onDraw or a touch uses them. setState and setDrawRectAndBitmap pick which icon to draw and
 * where. A java.util.Timer task updates mIndex, mSecondLeft and, on completion, mState from its
 * own thread. onDraw reads those same fields to paint the current state.
 */
package com.rw.learning.platform.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnelio.zengzhi.R;
import com.tortetec.exam.teacher.utis.AppUtils;
import com.rw.learning.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音控件，内部包含录音和播放两种控制，通过状态的变化驱动界面。
 * 状态转换：STATE_READY ->（startRecord）STATE_START_RECORD ->（stopRecord 或计时结束）STATE_STOP_RECORD
 * ->（startPlay）STATE_START_PLAY ->（stopPlay 或计时结束）STATE_STOP_PLAY ->（startPlay）STATE_START_PLAY。
 * 在 STATE_STOP_RECORD / STATE_STOP_PLAY 状态下点击删除会回到 STATE_READY。
 */

public class SoundRecordControlView extends View {

    public static final int STATE_READY = 0; //录音准备好
    public static final int STATE_START_RECORD = 1; //开始录音
    public static final int STATE_STOP_RECORD = 2; //录音暂停
    public static final int STATE_START_PLAY = 3; //开始播放
    public static final int STATE_STOP_PLAY = 4; //暂停播放

    private int mState = 0;//录音状态
    private int mSecondLeft; //剩下多少秒
    /**
     * Total seconds: first the recording limit from the attribute, then, after stopRecord, the
     * whole seconds actually recorded, which also sets the playback length.
     */
    private int mSeconds = 0;
    private int mViewWidth, mViewHeight;

    private final float Golden_Section_Ratio = 0.618f; // 黄金分割率，组件的整个尺寸是根据此来的。
    private Paint mPaint;
    private RectF mOvalRect; // mOvalRect设置进度条矩形，mMiddleRect设置button矩形

    private Bitmap bitmapDraw, bitmapMic, bitmapStop, bitmapPlay, bitmapDel, bitmapConfirm;
    private Rect mStateRectSrc, //源矩形
            mStateRectDst,//目标矩形
            mIconDstRect_Small,//目标矩形
            mIconDstRect_Big,//目标矩形
            mIconMicRect,
            mIconDelRect,
            mIconConfirmRect,
            mIconPlayRect,
            mIconStopRect;

    private RectF mMiddleRect, mDeleteRect, mConfirmRect; //mDeleteRect delete

    private int color_23AEFC;
    private int color_0090E2;
    private int color_989898;
    private int color_7ED321;
    private int color_red;
    private int color_A8E0FF;

    private int textsize_16;
    private int textsize_10;
    private int mPadding;

    /**
     * The Down flags record which area an ACTION_DOWN landed in. The Click flags stay true only
     * while the finger never leaves that area, so a tap fires on ACTION_UP only if it began and
     * ended in the same area.
     */
    private boolean mIsMiddleDown = false, mIsDeleteDown = false, mIsConfirmDown = false,
            mIsMiddleClick = true, mIsDeleteClick = true, mIsConfirmClick = true;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private CallBack mCallBack;

    /**
     * Calls invalidate, so callers must be on the UI thread. The timer task changes mState
     * directly and uses postInvalidate instead.
     */
    public void setState(int state) {
        mState = state;
        setDrawRectAndBitmap();
        invalidate();
    }

    public int getState() {
        return mState;
    }

    /**
     * While recording or playing, the stop icon fills the big square. For mic and play it is drawn
     * into the narrower small rect. Both rects are built in onMeasure, which is why that method
     * calls this one again.
     */
    private void setDrawRectAndBitmap() {
        if (mState == STATE_READY) {
            mStateRectDst = mIconDstRect_Small;
            bitmapDraw = bitmapMic;
            mStateRectSrc = mIconMicRect;
        } else if (mState == STATE_START_RECORD) {
            mStateRectDst = mIconDstRect_Big;
            bitmapDraw = bitmapStop;
            mStateRectSrc = mIconStopRect;
        } else if (mState == STATE_STOP_RECORD) {
            mStateRectDst = mIconDstRect_Small;
            bitmapDraw = bitmapPlay;
            mStateRectSrc = mIconPlayRect;
        } else if (mState == STATE_START_PLAY) {
            mStateRectDst = mIconDstRect_Big;
            bitmapDraw = bitmapStop;
            mStateRectSrc = mIconStopRect;
        } else if (mState == STATE_STOP_PLAY) {
            mStateRectDst = mIconDstRect_Small;
            bitmapDraw = bitmapPlay;
            mStateRectSrc = mIconPlayRect;
        }
    }

    // 录音计时相关
    private long mStartTime;
    /**
     * Reused by startTimerAndTask if still alive. Set to null whenever it is cancelled, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer mTimer;

    private TimerTask mTask;
    /**
     * Sweep angle of the progress arc in degrees, from 0 up to 360.
     */
    private long mIndex;

    // 外部提供自定义属性
    private TypedArray ta;

    public SoundRecordControlView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     */
    public SoundRecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept as a field because the delete tap reads the time limit from it again.
        ta = context.obtainStyledAttributes(attrs, R.styleable.SoundRecordControlView);
        // Attribute index 0 is the time limit in seconds, defaulting to 300. Index 1 is the
        // starting state, defaulting to STATE_READY.
        mSeconds = ta.getInteger(0, 300);
        mSecondLeft = mSeconds;//剩下的秒初始化时=总秒数
        mState = ta.getInteger(1, 0);

        //图标
        bitmapMic = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_mic);
        bitmapDel = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_delete1);
        bitmapConfirm = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_confirm);
        bitmapPlay = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_play);
        bitmapStop = BitmapFactory.decodeResource(context.getResources(), com.obnerio.elearning.R.drawable.icon_stop);

        // Source rects cover each whole bitmap, so drawBitmap scales the full icon into its
        // destination rect.
        mIconMicRect = new Rect(0, 0, bitmapMic.getWidth(), bitmapMic.getHeight());
        mIconDelRect = new Rect(0, 0, bitmapDel.getWidth(), bitmapDel.getHeight());
        mIconConfirmRect = new Rect(0, 0, bitmapConfirm.getWidth(), bitmapConfirm.getHeight());
        mIconPlayRect = new Rect(0, 0, bitmapPlay.getWidth(), bitmapPlay.getHeight());
        mIconStopRect = new Rect(0, 0, bitmapStop.getWidth(), bitmapStop.getHeight());

        //Color
        color_7ED321 = Color.parseColor("#7ED321");
        color_red = Color.parseColor("#FF0000");
        color_989898 = Color.parseColor("#989898");
        color_0090E2 = Color.parseColor("#0090E2");
        color_23AEFC = Color.parseColor("#23AEFC");
        color_A8E0FF = Color.parseColor("#A8E0FF");

    }

    // 开始录音
    public void startRecord() {
        // The start time is set before the task is scheduled, because the first run happens with
        // no delay and measures elapsed time from it.
        mStartTime = System.currentTimeMillis();
        startTimerAndTask();
        setState(STATE_START_RECORD);
    }

    /**
     * A new TimerTask is made on every call, since a scheduled TimerTask cannot be scheduled
     * again.
     */
    private void startTimerAndTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                long mNowTime = System.currentTimeMillis();
                // The zero check avoids dividing by mSeconds when nothing was recorded.
                if (mSeconds != 0) {
                    // Maps elapsed time to degrees. With mSeconds 300 and 150000 ms elapsed:
                    // 150000*360/1000/300 = 180, a half ring, and mSecondLeft = 300 - 150 = 150.
                    mIndex = (mNowTime - mStartTime) * 360 / 1000 / mSeconds;
                    mSecondLeft = (int) (mSeconds - (mNowTime - mStartTime) / 1000);
                    if (mIndex >= 360) {
                        if (mCallBack != null) {
                            // The callback is chosen while mState still reads START_RECORD or
                            // START_PLAY, and posted to the UI thread, like the tap callbacks.
                            if (mState == STATE_START_RECORD) {
                                post(mCallBack::onCompleteRecordListener);
                            } else if (mState == STATE_START_PLAY) {
                                post(mCallBack::onCompletePlayListener);
                            }
                        }
                        // Runs on the Timer thread. It sets mState directly rather than through
                        // setState, because setState's invalidate is for the UI thread.
                        if (mState == STATE_START_RECORD) {
                            mState = STATE_STOP_RECORD;
                        } else if (mState == STATE_START_PLAY) {
                            mState = STATE_STOP_PLAY;
                        }
                        setDrawRectAndBitmap();

                        // Cancelling inside run ends the schedule, so the ring stops at its final
                        // position and later ticks do not fire the completion callback again.
                        if (mTask != null) {
                            mTask.cancel();
                            mTask = null;
                        }
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }

                    // Redraws on every 25 ms tick from the background thread.
                    postInvalidate();
                }
            }
        };


        if (mTask != null && mTimer != null) {
            mTimer.schedule(
                    mTask,
                    0,
                    25);// 每25毫秒刷新一次进度
        }
    }

    // 停止录音
    public void stopRecord() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Truncates to whole seconds, so 12.9 s becomes 12. A recording under one second gives 0,
        // and startPlay then leaves the state unchanged.
        mSeconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        setState(STATE_STOP_RECORD);
    }

    //开始播放
    public void startPlay() {
        // Playback reuses the recorded mSeconds as its length, so the ring and the countdown track
        // the recording's duration.
        if (mSeconds != 0) {
            mStartTime = System.currentTimeMillis();
            startTimerAndTask();
            setState(STATE_START_PLAY);
        }
    }

    //停止播放
    public void stopPlay() {
        // Playback time is not kept. The next startPlay resets mStartTime, and the ring starts
        // again from zero.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setState(STATE_STOP_PLAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 整个界面的组件尺寸都是由mViewHeight来定的
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        // Half the icon square's side is 0.618²·H/2/√2. For H 200 and W 400 this is about 27,
        // giving left 172 and right 227.
        int mLeft = (int) (mViewWidth / 2 - 0.618f * 0.618f * mViewHeight / 2f / Math.sqrt(2));
        int mRight = (int) (mViewWidth / 2 + 0.618f * 0.618f * mViewHeight / 2f / Math.sqrt(2));
        int mTop = (int) (mViewHeight / 2 - 0.618f * 0.618f * mViewHeight / 2f / Math.sqrt(2));
        int mBottom = (int) (mViewHeight / 2 + 0.618f * 0.618f * mViewHeight / 2f / Math.sqrt(2));
        // With H 200 this is (int)6.75 = 6. The small rect is therefore 6 px narrower on each
        // side, but the same height.
        int mDelta = (int) (0.618f * 0.618f * mViewHeight / Math.sqrt(2) * 0.25 / 2f);
        mIconDstRect_Small = new Rect(mLeft + mDelta, mTop, mRight - mDelta, mBottom);
        mIconDstRect_Big = new Rect(mLeft, mTop, mRight, mBottom);

        // The ring's radius is H·0.618·0.55, about 68 for H 200. With a stroke of H·0.618·0.1
        // (about 12.4) it spans roughly 61.8 to 74.2. That exactly fills the band between the
        // button circle and the background circle.
        float mOvalLeft = (float) (mViewWidth / 2 - mViewHeight * Golden_Section_Ratio * 0.55);// 画圆环的矩形的左右的坐标
        float mOvalTop = (float) (mViewHeight / 2 - mViewHeight * Golden_Section_Ratio * 0.55);// 同上，圆环矩形的上下坐标
        float mOvalRight = (float) (mViewWidth / 2 + mViewHeight * Golden_Section_Ratio * 0.55);
        float mOvalBottom = (float) (mViewHeight / 2 + mViewHeight * Golden_Section_Ratio * 0.55);
        mOvalRect = new RectF(mOvalLeft, mOvalTop, mOvalRight, mOvalBottom);

        // mPadding is 5 dp, and the confirm and delete boxes and the text offsets are measured in
        // multiples of it.
        mPadding = AppUtils.dip2px(getContext(),5f);
        //确认和删除按钮区域
        mConfirmRect = new RectF(mViewWidth / 2 + mViewHeight / 2 + mPadding * 3, mViewHeight / 2 - mPadding * 2, mViewWidth / 2 + mViewHeight / 2 + mPadding * 7, mViewHeight / 2 + mPadding * 2);
        mDeleteRect = new RectF(mViewWidth / 2 - mViewHeight / 2 - mPadding * 7, mViewHeight / 2 - mPadding * 2, mViewWidth / 2 - mViewHeight / 2 - mPadding * 3, mViewHeight / 2 + mPadding * 2);

        //字体大小根据view大小处理
        int Textsize_16 = AppUtils.sp2px(getContext(),14);
        int Textsize_10 = AppUtils.sp2px(getContext(),10);
        // Each text size is the smaller of its sp value and a fraction of the height (H/6 or H/4),
        // so text shrinks in short views.
        textsize_10 = mViewHeight / 6 > Textsize_10 ? Textsize_10 : mViewHeight / 6;
        textsize_16 = mViewHeight / 4 > Textsize_16 ? Textsize_16 : mViewHeight / 4;

        setDrawRectAndBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One Paint is created lazily and reused, so color, style and stroke set in one branch
        // carry into the next draw call unless reset.
        initPaint();
        // draw bgCircle
        mPaint.setColor(color_A8E0FF);
        mPaint.setStyle(Paint.Style.FILL);
        // The background circle's radius is H·0.618·1.2/2, about 74.2 for H 200. The button above
        // it has radius H·0.618/2, about 61.8.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, (float) (mViewHeight * Golden_Section_Ratio * 1.2 / 2), mPaint);

        // draw button
        mPaint.setColor(color_23AEFC);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mViewHeight * Golden_Section_Ratio / 2, mPaint);
        // bitmapDraw and its rects come from setDrawRectAndBitmap for the current mState.
        canvas.drawBitmap(bitmapDraw, mStateRectSrc, mStateRectDst, null);

        if(mState==STATE_READY){
            mPaint.setColor(color_0090E2);
            mPaint.setStrokeWidth(5f);
            // Paint style is still FILL from the button, so this draws a small solid dot of radius
            // H/20 at the button's right edge.
            canvas.drawCircle(mViewWidth / 2 + mViewHeight / 2, mViewHeight / 2, mViewHeight / 20, mPaint);
            mPaint.setTextSize(textsize_16);
            canvas.drawText("点击录音", mViewWidth / 2 + mViewHeight / 2 + mPadding * 2, mViewHeight / 2, mPaint);
            mPaint.setTextSize(textsize_10);mPaint.setColor(color_989898);
            canvas.drawText("时限 " + DateUtil.getCountDownBySecond(mSecondLeft), mViewWidth / 2 + mViewHeight / 2 + mPadding * 2, mViewHeight / 2 + textsize_10 + mPadding, mPaint);
        } else if(mState==STATE_START_RECORD){
            drawIndex(canvas,"正在录音 ");
        } else if(mState==STATE_STOP_RECORD||mState==STATE_STOP_PLAY){
            drawConfirmAndDelete(canvas);
            mPaint.setTextSize(textsize_10);mPaint.setColor(color_989898);
            int center=mViewHeight / 2;
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float baseline = center+(fontMetrics.bottom-fontMetrics.top)/2-fontMetrics.bottom;//基线中间点的y轴计算公式
            canvas.drawText("录音时长 " + DateUtil.getCountDownBySecond(mSeconds), mViewWidth / 2 + mViewHeight / 2 + mPadding * 9, baseline, mPaint);
        } else if(mState==STATE_START_PLAY){
            drawIndex(canvas,"正在播放 ");
        }

    }

    private void drawIndex(Canvas canvas,String content) {
        //预览32:00
        mPaint.setTextSize(textsize_10);mPaint.setColor(color_989898);
        // The label sits H/20 above the centre line, and the countdown one small-text height plus
        // a padding below it.
        canvas.drawText(content, mViewWidth / 2 + mViewHeight / 2 + mPadding * 3, mViewHeight / 2 - mViewHeight / 20, mPaint);
        mPaint.setColor(color_0090E2);mPaint.setTextSize(textsize_16);
        canvas.drawText( DateUtil.getCountDownBySecond(mSecondLeft), mViewWidth / 2 + mViewHeight / 2 + mPadding * 3, mViewHeight / 2 + textsize_10 + mPadding, mPaint);

        // 进度圆弧的绘制
        if (mIndex < 360) {
            mPaint.setColor(color_0090E2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth((float) (mViewHeight * Golden_Section_Ratio * 0.1));
            // The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise by
            // mIndex degrees.
            canvas.drawArc(mOvalRect, -90, mIndex, false, mPaint);
        }
    }

    private void drawConfirmAndDelete(Canvas canvas) {
        //录音完成 confirm 横线
        mPaint.setColor(color_7ED321);mPaint.setStrokeWidth(3f);
        // The green line joins the button's right edge to the confirm icon, and the red line
        // mirrors it toward the delete icon.
        canvas.drawLine(mViewWidth / 2 + mViewHeight / 2 - mPadding, mViewHeight / 2, mViewWidth / 2 + mViewHeight / 2 + mPadding *3, mViewHeight / 2, mPaint);
        mPaint.setColor(color_red);
        canvas.drawLine(mViewWidth / 2 - mViewHeight / 2 + mPadding, mViewHeight / 2, mViewWidth / 2 - mViewHeight / 2 - mPadding *3, mViewHeight / 2, mPaint);

        canvas.drawBitmap(bitmapConfirm, mIconConfirmRect, mConfirmRect, null);
       canvas.drawBitmap(bitmapDel, mIconDelRect, mDeleteRect, null);
    }
    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);// 抗锯齿
        }
    }

    /**
     * The view's own tap handling calls the recording and playback callbacks after changing state.
     * Completion callbacks are posted to the UI thread by the timer task. Confirm and delete fire
     * only in a stopped state.
     */
    public interface CallBack {
        //录音
        void onRecordListener();

        // 停止录音
        void onStopRecordListener(int second);

        //播放
        void onStartPlayListener();

        // 停止播放
        void onStopPlayListener(int second);

        //完成录音
        void onCompleteRecordListener();

        //播放完成
        void onCompletePlayListener();

        //confirm
        void onConfirmListener();

        //delete record
        void onDeleteListener();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN resets all three Click flags, so a cancelled previous gesture cannot leave
        // one false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsMiddleDown = inMiddle(event.getX(), event.getY());
            mIsDeleteDown = inDelete(event.getX(), event.getY());
            mIsConfirmDown = inConfirm(event.getX(), event.getY());
            mIsMiddleClick = true;
            mIsDeleteClick = true;
            mIsConfirmClick = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the finger leaves an area, that area's flag stays false for the rest of the
            // gesture, even if the finger comes back.
            if (mIsMiddleClick && !inMiddle(event.getX(), event.getY())) {
                mIsMiddleClick = false;
            }
            if (mIsDeleteClick && !inDelete(event.getX(), event.getY())) {
                mIsDeleteClick = false;
            }
            if (mIsConfirmClick && !inConfirm(event.getX(), event.getY())) {
                mIsConfirmClick = false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Taps on the middle button are ignored unless a CallBack is set, so the state never
            // changes without a listener.
            if (mIsMiddleDown && mIsMiddleClick && inMiddle(event.getX(), event.getY())) {
                if (mCallBack != null) {
                    if (mState == STATE_READY) {
                        startRecord();
                        mCallBack.onRecordListener();
                    } else if (mState == STATE_START_RECORD) {
                        stopRecord();
                        // mSeconds has just been truncated by stopRecord, so the listener receives
                        // the whole recorded seconds.
                        mCallBack.onStopRecordListener(mSeconds);
                    } else if (mState == STATE_STOP_RECORD) {
                        startPlay();
                        mCallBack.onStartPlayListener();
                    } else if (mState == STATE_START_PLAY) {
                        stopPlay();
                        mCallBack.onStopPlayListener(mSeconds);
                    } else if (mState == STATE_STOP_PLAY) {
                        startPlay();
                        mCallBack.onStartPlayListener();
                    }
                }
            }
            if (mIsConfirmDown && mIsConfirmClick && inConfirm(event.getX(), event.getY())) {
                if (mCallBack != null&&(mState==STATE_STOP_RECORD||mState==STATE_STOP_PLAY)) {
                    mCallBack.onConfirmListener();
                }
            }
            if (mIsDeleteDown && mIsDeleteClick && inDelete(event.getX(), event.getY())) {
                // 删除录音，恢复到初始状态和总时长
                if (mCallBack != null&&(mState==STATE_STOP_RECORD||mState==STATE_STOP_PLAY)) {
                    setState(STATE_READY);
                    // Re-reads the limit from the attribute, because stopRecord overwrote mSeconds
                    // with the recorded length.
                    mSeconds = ta.getInteger(0, 300);
                    mSecondLeft = mSeconds;
                    mCallBack.onDeleteListener();
                }
            }
        }
        // Returning true keeps this view receiving the MOVE and UP events of every gesture that
        // starts on it.
        return true;
    }

    private boolean inMiddle(float x, float y) {
        // Built once, on the first touch, from the size measured at that time. It is a square of
        // half side H·0.618·0.6, covering the background circle.
        if (mMiddleRect == null) {
            float mMiddleLeft = (float) (mViewWidth / 2 - mViewHeight * Golden_Section_Ratio * 0.6);// 按钮点击区域的左右坐标
            float mMiddleTop = (float) (mViewHeight / 2 - mViewHeight * Golden_Section_Ratio * 0.6);// 同上，按钮点击区域的上下坐标
            float mMiddleRight = (float) (mViewWidth / 2 + mViewHeight * Golden_Section_Ratio * 0.6);
            float mMiddleBottom = (float) (mViewHeight / 2 + mViewHeight * Golden_Section_Ratio * 0.6);
            mMiddleRect = new RectF(mMiddleLeft, mMiddleTop, mMiddleRight, mMiddleBottom);
        }
        return mMiddleRect.contains(x, y);
    }

    /**
     * Uses the rect from onMeasure, so it must not be called before the view is measured.
     */
    private boolean inDelete(float x, float y) {
        return mDeleteRect.contains(x, y);
    }

    private boolean inConfirm(float x, float y) {
        return mConfirmRect.contains(x, y);
    }
}
