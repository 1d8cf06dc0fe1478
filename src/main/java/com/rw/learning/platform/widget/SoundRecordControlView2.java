/*
 * Draws a tap control for recording and playing back sound, with one circular main button and,
 * after recording, delete and submit icons on each side. What it draws and how taps are handled
 * depend on mState, which changes only through setState. In the recording and playing states,
 * setState starts a timer that redraws every 25 ms, and each onDraw steps the radii of six pulsing
 * dots. onDraw also saves the button bounds and creates the side icon rectangles that onTouchEvent
 * hit-tests, so taps can only land after a first draw. Taps are passed to the host through the
 * CallBack interface.
 */
package com.rw.learning.platform.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.obnerio.elearning.R;
import com.rw.learning.utils.CheckAudioPermission;
import com.wlx.common.util.DeviceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SoundRecordControlView2 extends View {
    private static final String TAG = "SoundRecordControlView2";
    /**
     * The five states are plain ints with no range check in setState; a value outside 0..4 draws
     * only the blue circle, and touches on it do nothing.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_CLICK_PLAY = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_SUBMIT = 4;
    private int mState = STATE_READY;

    /**
     * Direction flags for the three dot radii: true grows the radius by 0.1 on the next frame,
     * false shrinks it.
     */
    private boolean isLeftAdd = true;
    private boolean isMiddleAdd = true;
    private boolean isRightAdd = true;


    /**
     * True when the current gesture's ACTION_DOWN landed inside that region.
     */
    private boolean mIsMiddleDown = false;
    private boolean mIsDeleteDown = false;
    private boolean mIsConfirmDown = false;

    /**
     * Stays true only while every ACTION_MOVE since the last ACTION_DOWN has stayed inside that
     * region, so a drag out of a button cancels its click.
     */
    private boolean mIsMiddleClick = true;
    private boolean mIsDeleteClick = true;
    private boolean mIsConfirmClick = true;

    private int mViewWidth, mViewHeight;
    private Paint mPaint;

    private Bitmap bitmapMic, bitmapDel, bitmapConfirm, bitmapConfirmSubmit, bitmapPlay, bitmapStop;
    /**
     * Source rectangles covering each whole bitmap, so drawBitmap scales the full image into the
     * target rectangle.
     */
    private Rect mIconMicRect, mIconDelRect, mIconConfirmRect, mIconPlayRect, mIconStopRect;
    /**
     * Side icon target rectangles, created on first use in onDraw and kept from then on; they
     * remain null until a state with side icons has been drawn.
     */
    private RectF mConfirmRect, mDeleteRect;

    private int color_989898, color_23AEFC;
    private int mPadding_2;
    private int mPadding_5;
    private int textsize_10;
    private int textsize_16;
    /**
     * Starting radii of one half, three quarters and all of mPadding_2 put the three dots at
     * different phases, so they pulse out of step.
     */
    private float radiusLeft;
    private float radiusMiddle;
    private float radiusRight;
    private Timer mTimer;
    private TimerTask mTask;

    private CallBack mCallBack;

    /**
     * Decodes every icon bitmap once, here, so onDraw does not decode; sizes that depend on
     * density are fixed, and those that depend on the view's size wait for onMeasure.
     */
    public SoundRecordControlView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmapMic = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_mic);
        bitmapDel = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_delete1);
        bitmapConfirm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_confirm);
        bitmapConfirmSubmit = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_confirm_submit);
        bitmapPlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_play);
        bitmapStop = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_stop);

        mIconMicRect = new Rect(0, 0, bitmapMic.getWidth(), bitmapMic.getHeight());
        mIconDelRect = new Rect(0, 0, bitmapDel.getWidth(), bitmapDel.getHeight());
        mIconConfirmRect = new Rect(0, 0, bitmapConfirm.getWidth(), bitmapConfirm.getHeight());
        mIconPlayRect = new Rect(0, 0, bitmapPlay.getWidth(), bitmapPlay.getHeight());
        mIconStopRect = new Rect(0, 0, bitmapStop.getWidth(), bitmapStop.getHeight());

        color_989898 = Color.parseColor("#989898");
        color_23AEFC = Color.parseColor("#23AEFC");
        mPadding_2 = DeviceUtil.dip2px(2);
        mPadding_5 = DeviceUtil.dip2px(5);
        // mPadding_2 is an int, so mPadding_2 / 2 and mPadding_2 * 3 / 4 round down; with
        // mPadding_2 = 6 the radii start at 3, 4 and 6.
        radiusLeft = mPadding_2 / 2;
        radiusMiddle = mPadding_2 * 3 / 4;
        radiusRight = mPadding_2;
    }

    /**
     * Sets the state and redraws. Only RECORDING and PLAYING keep the 25 ms redraw timer running;
     * any other state cancels it, which freezes the dots wherever they are.
     */
    public void setState(int state) {
        this.mState = state;
        if (mState == STATE_RECORDING || mState == STATE_PLAYING) {
            startTimerAndTask();
        } else {
            stopTimerAndTask();
        }
        invalidate();
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is saved before initSize runs, because the text sizes are derived from
        // the height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        // initSize runs once both text sizes are nonzero is no longer true, so later remeasures
        // with a new height leave the sizes unchanged.
        initSize();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }
    }

    private void initSize() {
        // Each text size is the smaller of a fixed dp size and a fraction of the height. With a
        // height of 48 px, 10 dp of 30 px is capped to 48 / 6 = 8 px, and 16 dp to 48 / 4 = 12 px.
        if (textsize_10 == 0 || textsize_16 == 0) {
            int t1 = DeviceUtil.dip2px(10);
            int t2 = DeviceUtil.dip2px(16);
            textsize_10 = mViewHeight / 6 > t1 ? t1 : mViewHeight / 6;
            textsize_16 = mViewHeight / 4 > t2 ? t2 : mViewHeight / 4;
        }
    }

    /**
     * Bounding box of the main circle, written by each onDraw and read by inMiddle; all zero until
     * the first draw.
     */
    private float middleLeft, middleRight, middleTop, middleBottom;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        // All sizes come from the width, with int division done before the float conversion. With
        // a width of 800 the circle is centred at (400, 100) with radius 80, and the label sits at
        // 100 + 1.4 * 80 = 212.
        float cX = mViewWidth / 2;
        float cY = mViewWidth / 8;
        float cR = mViewWidth / 10;
        mPaint.setColor(color_23AEFC);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cX, cY, cR, mPaint);

        // The default icon box is 2/3 of the radius wide and 4/5 tall, about 53 by 64 px for a
        // radius of 80; the stop icon below uses a 2/3 square instead.
        RectF iconRect = new RectF(cX - cR / 3f, cY - cR * 2 / 5f, cX + cR / 3f, cY + cR * 2 / 5f);

        // The hit box is the circle's bounding square, so taps in its corners just outside the
        // circle also count as the main button.
        middleLeft = cX - cR;
        middleRight = cX + cR;
        middleTop = cY - cR;
        middleBottom = cY + cR;

        float textY1 = cY + cR * 1.4f;
        switch (mState) {
            case STATE_READY:
                canvas.drawBitmap(bitmapMic, mIconMicRect, iconRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("点击录音", cX, textY1, mPaint);
                break;
            case STATE_RECORDING:
                iconRect = new RectF(cX - cR / 3f, cY - cR / 3f, cX + cR / 3f, cY + cR / 3f);
                canvas.drawBitmap(bitmapStop, mIconStopRect, iconRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                float textLength = mPaint.measureText("正在录音");
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                // The baseline is moved so the text's vertical middle sits on textY1, which lines
                // the text up with the dots drawn centred on textY1.
                float offY = textY1 + fontHeight / 2 - fontMetrics.bottom;
                canvas.drawText("正在录音", cX, offY, mPaint);
                // The first dot sits 3 * mPadding_2 left of where the text starts; the other two
                // are 4 and 8 * mPadding_2 further out, and the same pattern is mirrored to the
                // right of the text.
                float left1CX = cX - textLength / 2 - mPadding_2 * 3;
                canvas.drawCircle(left1CX, textY1, radiusLeft, mPaint);
                // Each radius bounces between mPadding_2 / 2 and mPadding_2 in steps of 0.1 per
                // frame. With mPadding_2 = 6 that is 30 steps each way, about 0.75 s at 25 ms per
                // frame. Because the floats accumulate, the turn happens at the first value past a
                // bound, not exactly on it.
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
                float middleCX = left1CX - mPadding_2 * 4;
                canvas.drawCircle(middleCX, textY1, radiusMiddle, mPaint);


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
                float rightCX = left1CX - mPadding_2 * 8;
                canvas.drawCircle(rightCX, textY1, radiusRight, mPaint);

                // The mirrored dot on the right is drawn after the left radius has been stepped,
                // so its radius is one 0.1 step ahead of its twin on the left.
                left1CX = cX + textLength / 2 + mPadding_2 * 3;
                canvas.drawCircle(left1CX, textY1, radiusLeft, mPaint);
                middleCX = left1CX + mPadding_2 * 4;
                canvas.drawCircle(middleCX, textY1, radiusMiddle, mPaint);
                rightCX = left1CX + mPadding_2 * 8;
                canvas.drawCircle(rightCX, textY1, radiusRight, mPaint);
                break;
            case STATE_CLICK_PLAY:
                canvas.drawBitmap(bitmapPlay, mIconPlayRect, iconRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("点击播放", cX, textY1, mPaint);

                // Created only once, from the width and mPadding_5 at first draw. If dip2px(5)
                // gave 15, the delete icon would be a 90 px square centred at a quarter of the
                // width, level with the main circle.
                if (mDeleteRect == null) {
                    mDeleteRect = new RectF(mViewWidth / 4 - mPadding_5 * 3, cY - mPadding_5 * 3,
                            mViewWidth / 4 + mPadding_5 * 3, cY + mPadding_5 * 3);
                }
                canvas.drawBitmap(bitmapDel, mIconDelRect, mDeleteRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                // Labels go 5 * mPadding_5 below the icon centre, which is 2 * mPadding_5 below
                // the icon's bottom edge.
                canvas.drawText("删除", mViewWidth / 4, cY + mPadding_5 * 5, mPaint);

                if (mConfirmRect == null) {
                    mConfirmRect = new RectF(mViewWidth * 3 / 4 - mPadding_5 * 3, cY - mPadding_5 * 3,
                            mViewWidth * 3 / 4 + mPadding_5 * 3, cY + mPadding_5 * 3);
                }
                canvas.drawBitmap(bitmapConfirm, mIconConfirmRect, mConfirmRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("提交", mViewWidth * 3 / 4, cY + mPadding_5 * 5, mPaint);
                break;
            // Playing combines the animated stop button of the recording state with the delete and
            // submit icons of the play-ready state.
            case STATE_PLAYING:
                iconRect = new RectF(cX - cR / 3f, cY - cR / 3f, cX + cR / 3f, cY + cR / 3f);
                canvas.drawBitmap(bitmapStop, mIconStopRect, iconRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                float textLength2 = mPaint.measureText("正在播放");
                Paint.FontMetrics fontMetrics2 = mPaint.getFontMetrics();
                float fontHeight1 = fontMetrics2.bottom - fontMetrics2.top;
                float offY1 = textY1 + fontHeight1 / 2 - fontMetrics2.bottom;
                canvas.drawText("正在播放", cX, offY1, mPaint);
                float left1CX1 = cX - textLength2 / 2 - mPadding_2 * 3;
                canvas.drawCircle(left1CX1, textY1, radiusLeft, mPaint);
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
                float middleCX1 = left1CX1 - mPadding_2 * 4;
                canvas.drawCircle(middleCX1, textY1, radiusMiddle, mPaint);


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
                float rightCX1 = left1CX1 - mPadding_2 * 8;
                canvas.drawCircle(rightCX1, textY1, radiusRight, mPaint);

                left1CX1 = cX + textLength2 / 2 + mPadding_2 * 3;
                canvas.drawCircle(left1CX1, textY1, radiusLeft, mPaint);
                middleCX1 = left1CX1 + mPadding_2 * 4;
                canvas.drawCircle(middleCX1, textY1, radiusMiddle, mPaint);
                rightCX1 = left1CX1 + mPadding_2 * 8;
                canvas.drawCircle(rightCX1, textY1, radiusRight, mPaint);

                if (mDeleteRect == null) {
                    mDeleteRect = new RectF(mViewWidth / 4 - mPadding_5 * 3, cY - mPadding_5 * 3,
                            mViewWidth / 4 + mPadding_5 * 3, cY + mPadding_5 * 3);
                }
                canvas.drawBitmap(bitmapDel, mIconDelRect, mDeleteRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("删除", mViewWidth / 4, cY + mPadding_5 * 5, mPaint);

                if (mConfirmRect == null) {
                    mConfirmRect = new RectF(mViewWidth * 3 / 4 - mPadding_5 * 3, cY - mPadding_5 * 3,
                            mViewWidth * 3 / 4 + mPadding_5 * 3, cY + mPadding_5 * 3);
                }
                canvas.drawBitmap(bitmapConfirm, mIconConfirmRect, mConfirmRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("提交", mViewWidth * 3 / 4, cY + mPadding_5 * 5, mPaint);
                break;
            // Looks the same as STATE_CLICK_PLAY except for the submit icon. It is scaled using
            // the source rectangle of bitmapConfirm, so both confirm bitmaps are drawn correctly
            // only if they have the same size.
            case STATE_SUBMIT:
                canvas.drawBitmap(bitmapPlay, mIconPlayRect, iconRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("点击播放", cX, textY1, mPaint);

                if (mDeleteRect == null) {
                    mDeleteRect = new RectF(mViewWidth / 4 - mPadding_5 * 3, cY - mPadding_5 * 3,
                            mViewWidth / 4 + mPadding_5 * 3, cY + mPadding_5 * 3);
                }
                canvas.drawBitmap(bitmapDel, mIconDelRect, mDeleteRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("删除", mViewWidth / 4, cY + mPadding_5 * 5, mPaint);

                if (mConfirmRect == null) {
                    mConfirmRect = new RectF(mViewWidth * 3 / 4 - mPadding_5 * 3, cY - mPadding_5 * 3,
                            mViewWidth * 3 / 4 + mPadding_5 * 3, cY + mPadding_5 * 3);
                }
                canvas.drawBitmap(bitmapConfirmSubmit, mIconConfirmRect, mConfirmRect, null);
                mPaint.setColor(color_989898);
                mPaint.setTextSize(textsize_10);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("提交", mViewWidth * 3 / 4, cY + mPadding_5 * 5, mPaint);

                break;
        }
    }

    /**
     * Reuses an existing Timer or makes a new one, then schedules a fresh task that runs right
     * away and every 25 ms after. postInvalidate is used because TimerTask runs on the timer's own
     * thread, not the UI thread.
     */
    private void startTimerAndTask() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTask = new TimerTask() {
            @Override
            public void run() {
                postInvalidate();
            }
        };
        if (mTask != null && mTimer != null) {
            mTimer.schedule(mTask, 0, 25);
        }
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so it is set to null here, and
     * startTimerAndTask builds a new one next time.
     */
    private void stopTimerAndTask() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A click counts only if the pointer goes down in a region, never leaves it, and comes up
        // inside it. ACTION_DOWN records where the press started and resets all three click flags.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsMiddleDown = inMiddle(event.getX(), event.getY());
            mIsDeleteDown = inDelete(event.getX(), event.getY());
            mIsConfirmDown = inConfirm(event.getX(), event.getY());

            mIsMiddleClick = true;
            mIsDeleteClick = true;
            mIsConfirmClick = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Once a flag is cleared it stays false until the next ACTION_DOWN, even if the
            // pointer moves back inside.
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
            // The main button is checked first. A tap in STATE_SUBMIT matches this branch but has
            // no state case, so it does nothing and does not fall through to the side icons.
            if (mIsMiddleDown && mIsMiddleClick && inMiddle(event.getX(), event.getY()) && mCallBack != null) {
                if (mState == STATE_READY) {
                    // Without audio permission, a dialog with one dismiss button shows a message,
                    // and the callback is not called.
                    if (CheckAudioPermission.isHasPermission(getContext())) {
                        mCallBack.startRecording();
                    } else {
                        new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                                .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NonNull DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).setMessage(R.string.audio_permession).show();
                        // Returning false here differs from the true returned everywhere else.
                        // Since this only happens on ACTION_UP, the gesture is already over.
                        return false;
                    }
                } else if (mState == STATE_RECORDING) {
                    mCallBack.clickToPlay();
                } else if (mState == STATE_CLICK_PLAY) {
                    mCallBack.onPlaying();
                } else if (mState == STATE_PLAYING) {
                    mCallBack.clickToPlay();
                }
            } else if (mIsConfirmDown && mIsConfirmClick && inConfirm(event.getX(), event.getY()) && mCallBack != null && mState != STATE_READY && mState != STATE_RECORDING) {
                mCallBack.confirm();
            } else if (mIsDeleteDown && mIsDeleteClick && inDelete(event.getX(), event.getY()) && mCallBack != null && mState != STATE_READY && mState != STATE_RECORDING) {
                // Delete asks for confirmation first, and mCallBack.delete runs only from the
                // dialog's positive button, on the UI thread.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
                builder.setMessage(R.string.delete_record);
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallBack.delete();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        // Returning true takes in every gesture, so the view keeps getting the ACTION_MOVE and
        // ACTION_UP events that click detection needs.
        return true;
    }

    private boolean inMiddle(float x, float y) {
        // A new RectF is built from the bounds saved by the last onDraw on each call. Before any
        // draw, all four bounds are 0, so nothing matches.
        RectF rectF = new RectF(middleLeft, middleTop, middleRight, middleBottom);
        return rectF.contains(x, y);
    }

    private boolean inDelete(float x, float y) {
        // Returns false until onDraw has created the rectangle in a state that shows side icons.
        if (mDeleteRect == null) return false;
        return mDeleteRect.contains(x, y);
    }

    private boolean inConfirm(float x, float y) {
        if (mConfirmRect == null) return false;
        return mConfirmRect.contains(x, y);
    }

    /**
     * Receives the button taps from onTouchEvent on the UI thread. Which method fires depends on
     * the button and mState; no method is called with the state, and none changes it.
     */
    public interface CallBack {
        void startRecording();

        void clickToPlay();

        void confirm();

        void onPlaying();

        void delete();
    }

}
