/*
 * A draggable floating button that lives in its own WindowManager window and either reports a tap
 * or snaps to the nearest screen edge when released. Touch down records where the finger sits
 * inside the view, moves reposition the window through the shared mParams, and release either
 * calls the click listener or starts gotoSide, which drives MyAnimator and rewrites mParams on
 * every frame. setParams must be called with the window's LayoutParams before the first drag,
 * since every position update writes into mParams. Each position change is also copied into the
 * static FloatWindowManager.mLastPosX and mLastPosY.
 */
package com.elnelio.floatwindowview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.unity.Utils2_1;
import com.obnerio.reader.R;

import java.lang.reflect.Field;

public class FloatWindowView extends LinearLayout {
    private static final int DIRECTION_TOP = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_BOTTOM = 2;
    private static final int DIRECTION_RIGHT = 3;
    /**
     * Top-left corner of the window in window coordinates, below the status bar. It is set while
     * dragging and then read by gotoSide as the starting point of the snap.
     */
    private int lastPosX;
    private int lastPosY;
    /**
     * Static, so every instance overwrites it and shares it; gTopHeight reads it.
     */
    public static int viewHeight;
    public static int viewWidth;
    /**
     * Static cache for the status bar height; zero means it has not been read yet, or the read
     * failed.
     */
    private static int statusBarHeight;
    /**
     * Offset of the finger inside the view at touch down, so the point under the finger stays
     * fixed while dragging.
     */
    private float xInView;
    private float yInView;
    /**
     * Where the gesture started, compared on release with xInScreen/yInScreen to tell a tap from a
     * drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    /**
     * Tap tolerance in pixels on each axis: moving 4 px counts as a tap, 5 px counts as a drag.
     */
    private static final int CLICK_EVENT_ERROR = 5;
    /**
     * Snap speed in pixels per second, used as duration ms = distance / speed * 1000.
     */
    private static final float MOVE_PIX_PER_SECOND = DeviceUtil.dip2px(300.0F);
    private View ignoreView;
    public int igonreX = 0;
    public int ignoreY = 0;
    private int layerSize = 0;
    private Context mContext;
    /**
     * 管理全局windowManager
     */
    private WindowManager windowManager;
    /**
     * 悬浮窗的LayoutParams参数
     */
    private WindowManager.LayoutParams mParams;
    private FloatWindowManager.onFloatWindowViewClickedListener mClickListener;
    private ImageView floatMenuImage;

    /**
     * 设置动画效果
     */
    private MyAnimator mAnimator;

    /**
     * Consulted only when a horizontal snap finishes, to shift the button so it does not rest on
     * this view.
     */
    public void setIgnoreView(View ignoreView) {
        this.ignoreView = ignoreView;
    }

    public FloatWindowView(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // The pad and phone layouts must both contain float_mini_btn and ll_window_layout, or the
        // lookups below return null.
        if (Utils2_1.isPad()) {
            LayoutInflater.from(mContext).inflate(R.layout.view_float_window_pad, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.view_float_window_phone, this);
        }

        floatMenuImage = findViewById(R.id.float_mini_btn);
        View view = findViewById(R.id.ll_window_layout);
        // These are the declared layout sizes, not measured ones, so wrap_content or match_parent
        // would come through as their negative constants.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;
        initAnimation();
    }

    public void setFloatWindowViewClickListener(FloatWindowManager.onFloatWindowViewClickedListener listener) {
        mClickListener = listener;
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        mAnimator = new MyAnimator();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method always returns true, so the view keeps receiving the rest of the gesture
        // after ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据，纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Example: down at (100, 400), up at (103, 402): both deltas are under 5, so it is
                // a tap. Up at (100, 410) is a drag and triggers the snap.
                if (Math.abs(xDownInScreen - xInScreen) < CLICK_EVENT_ERROR
                        && Math.abs(yDownInScreen - yInScreen) < CLICK_EVENT_ERROR) {
                    if (mClickListener != null) {
                        mClickListener.onFloatWindowViewClicked();
                    }
                } else {
                    gotoSide();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public ImageView getFloatMenuImage() {
        return floatMenuImage;
    }

    /**
     * 检测移动目的坐标点
     */
    private void gotoSide() {
        // Each branch's onAnimationEnd sets clickable back to true.
        setClickable(false);
        int curX = lastPosX;
        int curY = lastPosY;
        // Example with a 1080x1920 screen and the window at (100, 900): the distances are left
        // 100, right 980, top 900 and bottom 1020, so the left branch runs. One of the four
        // branches always runs, because lastSpace equals one of the distances.
        int left2RightSpace = DeviceUtil.SCREEN_WIDTH - curX;
        int top2BottomSpace = DeviceUtil.SCREEN_HEIGHT - curY;
        // lastSpace is the smallest of the four distances. A tie goes right, then bottom, then
        // left, then top.
        int lastSpace = Math.min(Math.min(curX, left2RightSpace), Math.min(curY, top2BottomSpace));
        if (lastSpace == left2RightSpace) {//往右滑
            // The int distance divided by the float speed gives a float. For example, 980 px at
            // 900 px/s gives about 1088 ms.
            long duration = (long) ((left2RightSpace / MOVE_PIX_PER_SECOND) * 1000);
            mAnimator.setDuration(duration);
            mAnimator.setValue(curX, DeviceUtil.SCREEN_WIDTH);
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    // Horizontal snaps keep the window at least status bar height plus viewHeight
                    // down; the correction is written back into lastPosY.
                    if (lastPosY < gTopHeight()) {
                        lastPosY = gTopHeight();
                    }
                    mParams.x = (int) value;
                    mParams.y = lastPosY;
                    windowManager.updateViewLayout(FloatWindowView.this, mParams);

                }

                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // 进入到指定区域
                    if (ignoreView != null) {
                        int[] location = FloatWindowManager.getViewLocation(FloatWindowView.this);
                        int[] ignoreLocation = FloatWindowManager.getViewLocation(ignoreView);
                        // If the snapped button lands near the ignore view, it moves just above
                        // that view when the view's top plus twice its height reaches the screen
                        // bottom. Otherwise it moves just below it. Example: top 1700, height 150,
                        // screen 1920 gives 2000 >= 1920, so it goes above.
                        if (FloatWindowManager.inRangeOfPoint(location[0], location[1],
                                ignoreLocation[0], ignoreLocation[1])) {
                            // 放置在顶部
                            if (ignoreLocation[1] + ignoreView.getHeight() * 2 >= DeviceUtil.SCREEN_HEIGHT) {
                                // Subtracting the status bar turns the on-screen location back
                                // into the window coordinates that mParams uses.
                                lastPosY = ignoreLocation[1] - ignoreView.getHeight() - getStatusBarHeight();
                            } else {
                                lastPosY = ignoreLocation[1] + ignoreView.getHeight() - getStatusBarHeight();
                            }
                            mParams.x = DeviceUtil.SCREEN_WIDTH;
                            mParams.y = lastPosY;
                            windowManager.updateViewLayout(FloatWindowView.this, mParams);
                        }
                    }
                    // Records the edge value rather than the animated frame value, so the stored X
                    // is exactly the screen width.
                    FloatWindowManager.mLastPosX = DeviceUtil.SCREEN_WIDTH;
                    FloatWindowManager.mLastPosY = lastPosY;
                    setClickable(true);
                }
            });
        } else if (lastSpace == top2BottomSpace) {//往下滑
            long duration = (long) ((top2BottomSpace / MOVE_PIX_PER_SECOND) * 1000);
            mAnimator.setDuration(duration);
            // Vertical snaps keep lastPosX and animate only y. Unlike the horizontal branches,
            // they apply no top clamp and no ignore-view adjustment.
            mAnimator.setValue(curY, DeviceUtil.SCREEN_HEIGHT);
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    mParams.x = lastPosX;
                    mParams.y = (int) value;
                    windowManager.updateViewLayout(FloatWindowView.this, mParams);

                }

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    FloatWindowManager.mLastPosX = lastPosX;
                    FloatWindowManager.mLastPosY = DeviceUtil.SCREEN_HEIGHT;
                    setClickable(true);
                }
            });
        } else if (lastSpace == curX) {//往左滑
            long duration = (long) ((lastSpace / MOVE_PIX_PER_SECOND) * 1000);
            mAnimator.setDuration(duration);
            mAnimator.setValue(curX, 0);
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    if (lastPosY < gTopHeight()) {
                        lastPosY = gTopHeight();
                    }
                    mParams.x = (int) value;
                    mParams.y = lastPosY;
                    windowManager.updateViewLayout(FloatWindowView.this, mParams);

                }

                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // 进入到指定区域
                    if (ignoreView != null) {
                        int[] location = FloatWindowManager.getViewLocation(FloatWindowView.this);
                        int[] ignoreLocation = FloatWindowManager.getViewLocation(ignoreView);
                        if (FloatWindowManager.inRangeOfPoint(location[0], location[1],
                                ignoreLocation[0], ignoreLocation[1])) {
                            // 放置在顶部
                            if (ignoreLocation[1] + ignoreView.getHeight() * 2 >= DeviceUtil.SCREEN_HEIGHT) {
                                lastPosY = ignoreLocation[1] - ignoreView.getHeight() - getStatusBarHeight();
                            } else {
                                lastPosY = ignoreLocation[1] + ignoreView.getHeight() - getStatusBarHeight();
                            }
                            mParams.x = 0;
                            mParams.y = lastPosY;
                            windowManager.updateViewLayout(FloatWindowView.this, mParams);
                        }
                    }
                    FloatWindowManager.mLastPosX = 0;
                    FloatWindowManager.mLastPosY = lastPosY;
                    setClickable(true);
                }
            });
        } else if (lastSpace == curY) {//往上滑
            long duration = (long) ((lastSpace / MOVE_PIX_PER_SECOND) * 1000);
            mAnimator.setDuration(duration);
            // The top snap stops below the status bar plus 60dp on a pad or 40dp on a phone,
            // rather than at y = 0.
            mAnimator.setValue(curY, getStatusBarHeight() + DeviceUtil.dip2px(Utils2_1.isPad() ? 60.0F : 40.0F));//要加上状态栏高度，才是真正的最上角
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationUpdate(float value) {
                    mParams.x = lastPosX;
                    mParams.y = (int) value;
                    windowManager.updateViewLayout(FloatWindowView.this, mParams);

                }

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    FloatWindowManager.mLastPosX = lastPosX;
                    FloatWindowManager.mLastPosY = 0; // 最小值
                    setClickable(true);
                }
            });
        }
        // Starts whichever target and listener the chosen branch just configured on the single
        // shared animator.
        mAnimator.start();
    }

    /**
     * 记录小悬浮窗的LayoutParams参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Example: finger at raw (500, 830), status bar 50 so yInScreen is 780, grabbed at (20,
        // 30) inside the view: the window moves to (480, 750).
        lastPosX = (int) (xInScreen - xInView);
        lastPosY = (int) (yInScreen - yInView);
        FloatWindowManager.mLastPosX = lastPosX; // 记录最后一次移动的位置
        FloatWindowManager.mLastPosY = lastPosY;
        mParams.x = lastPosX;
        mParams.y = lastPosY;
        windowManager.updateViewLayout(this, mParams);
    }

    private int gTopHeight() {
        // Minimum y for horizontal snaps: status bar plus the declared view height.
        return getStatusBarHeight() + viewHeight;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is looked up by reflection on the internal dimen class, then resolved through
        // this view's resources. A failed lookup leaves it at 0, so the lookup runs again on every
        // later call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                // On failure the height stays 0, so touch Y values are left unadjusted.
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 关闭动画
     */
    public void stopAnimation() {
        if (mAnimator != null) {
            // Cancels the snap animator and also clears any View animation attached to this view.
            mAnimator.cancel();
            clearAnimation();
        }
    }
}
