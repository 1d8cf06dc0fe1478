/*
 * A draggable overlay that moves its own window with the finger, treats a short tap as a click,
 * and on release slides to the nearest screen edge. DOWN records where the finger is inside the
 * view and on screen. MOVE recomputes the window origin and pushes it to the WindowManager. UP
 * either fires the listener or starts docking in gotoSide. The layout params it moves are the same
 * object FloatWindowManager added it with, supplied through setParams. Every new position is
 * copied into FloatWindowManager's static fields so it can be restored later.
 */
package com.rw.learning.zengzhi.floatwindowview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DeviceUtil;
import com.elnelio.floatwindowview.MyAnimator;
import com.wlx.common.util.Logg;

import java.lang.reflect.Field;

public class FloatWindowView extends LinearLayout {
    /**
     * 记录小浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录小浮窗的高度
     */
    public static int viewHeight;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    // 分别记录：按下时在View中的位置 ,按下时在屏幕中的坐标 ,移动中在屏幕中的坐标

    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;

    //用于绘制动画的对象
    private MyAnimator mAnimator;
    //停靠动画每秒移动的像素数
    private static final float MOVE_PIX_PER_SECOND = DeviceUtil.dip2px(300);
    //用来过滤点击和移动的操作
    private static final int CLICK_EVENT_ERROR = 5;

    /**
     * The edges a dock can target; only the switch in gotoSide uses them.
     */
    private static final int DIRECTION_TOP = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_BOTTOM = 2;
    private static final int DIRECTION_RIGHT = 3;

    // 浮动窗口的UI
    private ImageView floatMenuImage;

    // 用于控制拖动
    private WindowManager windowManager;

    /**
     * Set through setParams before the view is added; every drag and dock step writes into it, so
     * touch handling needs it to be non-null.
     */
    private WindowManager.LayoutParams mParams;


    private Context mContext;

    /**
     * Window origin from the latest drag step. gotoSide measures all four edge distances from it,
     * so it stays 0 until the first MOVE.
     */
    private int lastPosX;
    private int lastPosY;

    public interface onFloatWindowViewClickedListener {
        void onFloatWindowViewClicked();
    }

    private onFloatWindowViewClickedListener mClickListener;

    public void setFloatWindowViewClickListener(
            onFloatWindowViewClickedListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    public FloatWindowView(Context context) {
        super(context);
        this.mContext = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Both layouts must contain float_mini_btn and ll_window_layout, because the lookups below
        // read them without a null check.
        if (Utils2_1.isPad()) {
            LayoutInflater.from(mContext).inflate(R.layout.view_float_window_pad, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.view_float_window_phone, this);
        }


        floatMenuImage = (ImageView) findViewById(R.id.float_mini_btn);

        // Width and height come from the inflated root's declared layout params, not from
        // measuring, since nothing is laid out yet. They are static, so the most recently built
        // view sets the size FloatWindowManager gives its window.
        View view = findViewById(R.id.ll_window_layout);
        // 获取小浮窗的宽度
        viewWidth = view.getLayoutParams().width;
        // 获取小浮窗的高度
        viewHeight = view.getLayoutParams().height;
        initAnimation();
    }

    /**
     * 初始化动画对象
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAnimation() {
        mAnimator = new MyAnimator();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action consumes the whole gesture, which is what lets MOVE and
        // UP reach this view after DOWN.
        switch (event.getAction()) {//ACTION_MOVE--2  ACTION_UP--1  ACTION_DOWN--0
            case MotionEvent.ACTION_DOWN:
                floatMenuImage.setImageResource(R.mipmap.saoma_move);
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // The status bar height is subtracted from the raw Y of both the down point and
                // each moving point, so their differences and the window origin share one
                // reference.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_UP://移动时绘制动画
                floatMenuImage.setImageResource(R.mipmap.saoma_move);
                // UP does not update xInScreen and yInScreen, so they hold the last DOWN or MOVE
                // values. A press at (100, 200) that ends at (103, 204) is a click. One that ends
                // at (106, 200) counts as a drag and docks.
                if (Math.abs(xDownInScreen - xInScreen) < CLICK_EVENT_ERROR && Math.abs(yDownInScreen - yInScreen) < CLICK_EVENT_ERROR) {
                    if (mClickListener != null)
                        mClickListener.onFloatWindowViewClicked();  //点击事件
                } else {
                    gotoSide();
                }
                break;
            case MotionEvent.ACTION_MOVE: //move时设置窗口滑动的坐标
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            default:
                break;
        }
        return true;
    }

    public ImageView getFloatMenuImage() {
        return this.floatMenuImage;
    }

    /**
     * 移动到四个方向之一停靠，先默认移动到最近的一个x或y轴
     */
    private void gotoSide() {

        //移动之前不处理事件
        setClickable(false);

        // Distances are taken from the window's top-left origin, so marginRight and marginBottom
        // include the window's own size. On a 1080 by 1920 screen with origin (100, 900), left is
        // 100, top 900, right 980 and bottom 1020, so the window slides left from x 100 to 0.
        int marginLeft = lastPosX;
        int marginTop = lastPosY;
        int marginBottom = DeviceUtil.SCREEN_HEIGHT - marginTop;
        int marginRight = DeviceUtil.SCREEN_WIDTH - marginLeft;
        Logg.v("sumirrowu", "marginLeft = " + marginLeft + " #marginTop=" + marginTop + " #marginRight=" + marginRight + " #marginBottom=" + marginBottom);
        // All four distances compete. A tie goes right, then bottom, then left, then top.
        int minDistance = Math.min(Math.min(marginLeft, marginRight), Math.min(marginTop, marginBottom));

        int direction;
        if (minDistance == marginRight) {
            direction = DIRECTION_RIGHT;
        } else if (minDistance == marginBottom) {
            direction = DIRECTION_BOTTOM;
        } else if (minDistance == marginLeft) {
            direction = DIRECTION_LEFT;
        } else {
            direction = DIRECTION_TOP;
        }
        switch (direction) {
            case DIRECTION_TOP:
                // Duration is distance over speed. If MOVE_PIX_PER_SECOND comes to 600, a 300 px
                // trip lasts 300 / 600 * 1000 = 500 ms. The float divisor keeps the quotient from
                // truncating before the multiply.
                mAnimator.setDuration((long) (marginTop / MOVE_PIX_PER_SECOND * 1000));
                mAnimator.setValue(lastPosY, 0);
                mAnimator.setListener(new MyAnimator.MyAnimatorListener() {

                    @Override
                    public void onAnimationUpdate(float cValue) {
                        // Each update keeps x fixed, writes the animated y into the shared params,
                        // and pushes them to the window.
                        mParams.x = lastPosX;
                        mParams.y = (int) cValue;
                        windowManager.updateViewLayout(FloatWindowView.this, mParams);
                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        // The final edge position is published to FloatWindowManager for saving,
                        // and clicks are enabled again only at this point.
                        FloatWindowManager.mLastPosX = lastPosX;
                        FloatWindowManager.mLastPosY = 0;
                        setClickable(true);
                    }
                });
                break;
            // Same pattern as the top case, with the height of the screen as the target y.
            case DIRECTION_BOTTOM:
                mAnimator.setDuration((long) (marginBottom / MOVE_PIX_PER_SECOND * 1000));
                mAnimator.setValue(lastPosY, DeviceUtil.SCREEN_HEIGHT);
                mAnimator.setListener(new MyAnimator.MyAnimatorListener() {

                    @Override
                    public void onAnimationUpdate(float cValue) {
                        mParams.x = lastPosX;
                        mParams.y = (int) cValue;
                        windowManager.updateViewLayout(FloatWindowView.this, mParams);
                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        FloatWindowManager.mLastPosX = lastPosX;
                        FloatWindowManager.mLastPosY =DeviceUtil.SCREEN_HEIGHT;
                        setClickable(true);
                    }
                });
                break;
            case DIRECTION_LEFT:
                mAnimator.setDuration((long) (marginLeft / MOVE_PIX_PER_SECOND * 1000));
                mAnimator.setValue(lastPosX, 0);
                mAnimator.setListener(new MyAnimator.MyAnimatorListener() {

                    @Override
                    public void onAnimationUpdate(float cValue) {
                        mParams.x = (int) cValue;
                        mParams.y = lastPosY;
                        windowManager.updateViewLayout(FloatWindowView.this, mParams);
                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        FloatWindowManager.mLastPosX = 0;
                        FloatWindowManager.mLastPosY = lastPosY;
                        setClickable(true);
                    }
                });
                break;
            // Same pattern as the left case, with the width of the screen as the target x.
            case DIRECTION_RIGHT:
                mAnimator.setDuration((long) (marginRight / MOVE_PIX_PER_SECOND * 1000));
                mAnimator.setValue(lastPosX, DeviceUtil.SCREEN_WIDTH);
                mAnimator.setListener(new MyAnimator.MyAnimatorListener() {

                    @Override
                    public void onAnimationUpdate(float cValue) {
                        mParams.x = (int) cValue;
                        mParams.y = lastPosY;
                        windowManager.updateViewLayout(FloatWindowView.this, mParams);
                    }

                    @Override
                    public void onAnimationStart() {

                    }

                    @Override
                    public void onAnimationEnd() {
                        FloatWindowManager.mLastPosX = DeviceUtil.SCREEN_WIDTH;
                        FloatWindowManager.mLastPosY = lastPosY;
                        setClickable(true);
                    }
                });
                break;
            default:
                break;
        }
        // direction always holds one of the four values, so one case above has configured the
        // animator before it starts.
        mAnimator.start();
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.mParams = params;
    }

    /**
     * 更新小浮窗在屏幕中的位置
     */
    private void updateViewPosition() {
        // Subtracting the touch offset inside the view keeps the grabbed point under the finger.
        // Touching 20 px into the view with the finger at x 300 puts the window origin at 280.
        lastPosX = (int) (xInScreen - xInView);
        lastPosY = (int) (yInScreen - yInView);
        // The position is mirrored into FloatWindowManager on every step, so removing the window
        // in the middle of a drag still saves it.
        FloatWindowManager.mLastPosX = lastPosX;
        FloatWindowManager.mLastPosY = lastPosY;
        mParams.x = lastPosX;
        mParams.y = lastPosY;
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is cached in a static field shared by all instances. While it is 0, including
        // after a failed lookup, each call repeats the reflection and returns 0.
        if (statusBarHeight == 0) {
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection, then
                // resolves it to pixels through this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Cancels the docking animator so its listener stops writing positions, and clears any view
     * animation on this layout. The icon rotation that FloatWindowManager starts runs on the child
     * image, which this call does not clear.
     */
    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            clearAnimation();
        }
    }
}
