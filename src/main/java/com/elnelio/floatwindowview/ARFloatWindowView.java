/*
 * Shows a draggable floating button in a window-manager overlay and docks it to the nearest screen
 * edge when a drag ends. A press records the finger's screen position and its offset inside the
 * view, and each move rewrites the shared layout params and calls updateViewLayout. A release
 * within a few pixels of the press counts as a tap and goes to the click listener instead. Docking
 * runs a MyAnimator from the last position to an edge, updating the window on each tick, and its
 * end callback writes the final position into FloatWindowManager's AR position fields.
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

public class ARFloatWindowView extends LinearLayout {
   
    private static final int DIRECTION_TOP = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_BOTTOM = 2;
    private static final int DIRECTION_RIGHT = 3;
    private Context mContext;
    private ImageView floatMenuImage;
    private MyAnimator mAnimator;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * 手指按下时在view上的坐标
     */
    private float xInView;
    private float yInView;
    /**
     * The other floating window, given by FloatWindowManager.initIgnoreView; left or right docking
     * moves this view off it.
     */
    private View ignoreView;

    /**
     * 状态栏高度
     */
    private static int statusBarHeight = 0;
    /**
     * Receives taps; with none set, a tap does nothing and the view stays where it was dragged.
     */
    private FloatWindowManager.onFloatWindowViewClickedListener mClickListener;
    /**
     * Pixels allowed on each axis, strictly less than this, between press and last move for a
     * release to count as a tap.
     */
    private static final int CLICK_EVENT_ERROR = 5;
    /**
     * Docking speed of 300 dp per second in pixels, computed once in the static initializer;
     * distance divided by it gives the slide time.
     */
    private static final float MOVE_PIX_PER_SECOND = DeviceUtil.dip2px(300);
    /**
     * view最后所在的位置
     */
    private int lastPosX;
    private int lastPosY;

    private WindowManager windowManager;

    private WindowManager.LayoutParams mParams;
    /**
     * Declared size of the inflated layout root; static, so every new instance overwrites it.
     */
    public static int viewWidth;
    public static int viewHeight;

    public void setIgnoreView(View view){
        this.ignoreView = view;
    }

    public void setFloatWindowViewClickListener(FloatWindowManager.onFloatWindowViewClickedListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Inflates the pad or phone layout into this view and reads the root's declared width and
     * height. These are layout-param values, so they can be match_parent or wrap_content constants
     * rather than pixel counts.
     */
    public ARFloatWindowView(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Utils2_1.isPad()){
            LayoutInflater.from(mContext).inflate(R.layout.view_float_window_pad, this);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.view_float_window_phone, this);
        }
        floatMenuImage = (ImageView) findViewById(R.id.float_mini_btn);
        View layout = findViewById(R.id.ll_window_layout);
        viewWidth = layout.getLayoutParams().width;
        viewHeight = layout.getLayoutParams().height;
        initAnimation();
    }

    private void initAnimation() {
        mAnimator = new MyAnimator();
    }

    /**
     * Returning true consumes every touch, so this view keeps receiving the move and up events of
     * the gesture. Screen y always has the status bar height taken off, on press and on move
     * alike.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
                // 如果手指离开屏幕时，xDownInScreen和xInScreen、yDownInScreen和yInScreen相差都小于CLICK_EVENT_ERROR，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < CLICK_EVENT_ERROR && Math.abs(yDownInScreen - yInScreen) < CLICK_EVENT_ERROR) {
                    // The tap test uses the last move position, not the release point: pressed at
                    // x 100 with the last move at 103 gives 3, under 5, so it is a tap, and a tap
                    // never docks.
                    if (mClickListener != null){
                        mClickListener.onFloatWindowViewClicked();
                        break;
                    }
                } else {
                    // A non-tap needs a move at least 5 px from the press, and each move runs
                    // updateViewPosition, so lastPosX and lastPosY already hold the dragged
                    // position here.
                    gotoSide();
                }
        }
        return true;
    }

    public ImageView getFloatMenuImage() {
        return floatMenuImage;
    }

    /**
     * Chooses the nearest of the four edges; ties go right, then bottom, then left, then top. For
     * example, on a 1080 x 1920 screen with lastPosX 300 and lastPosY 900, the distances are 300
     * left, 780 right, 900 top and 1020 bottom, and the view slides left. At density 3, the speed
     * is 900 px/s, so the slide takes 300 / 900 * 1000 = 333 ms.
     */
    private void gotoSide() {
        // Clickable stays off until the end callback of the chosen branch turns it back on.
        setClickable(false);
        // These locals pick the edge; the callbacks read the fields, which they may clamp or move.
        int lastPosY = this.lastPosY;
        int lastPosX = this.lastPosX;
        int lastPosY2Bottom = DeviceUtil.SCREEN_HEIGHT - lastPosY;
        int lastPosX2Right = DeviceUtil.SCREEN_WIDTH - lastPosX;
        int min = Math.min(Math.min(lastPosX, lastPosX2Right), Math.min(lastPosY, lastPosY2Bottom));
        if (min == lastPosX2Right) {
            // Duration in milliseconds is distance over speed; a distance of 0 gives 0 ms.
            mAnimator.setDuration((long) ((lastPosX2Right / MOVE_PIX_PER_SECOND) * 1000));
            mAnimator.setValue(lastPosX, DeviceUtil.SCREEN_WIDTH);
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationUpdate(float value) {
                    // Keeps a side-docked button below the top band from gTopHeight, and writes
                    // the clamp back into the field so the end callback and later docking use it.
                    if (ARFloatWindowView.this.lastPosY < gTopHeight()) {
                        ARFloatWindowView.this.lastPosY = gTopHeight();
                    }
                    mParams.x = (int) value;
                    mParams.y = ARFloatWindowView.this.lastPosY;
                    windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
                }

                @Override
                public void onAnimationEnd() {
                    // If the docked view lands within tolerance of the other view, it moves below
                    // that view when the other view's top plus twice its height is above the
                    // screen bottom, else above it. E.g. other view at y 1500 with height 150 on a
                    // 1920 screen: 1800 < 1920, so y becomes 1650 minus the status bar height.
                    if (ignoreView != null){
                        int[] floatLocation = FloatWindowManager.getViewLocation(ARFloatWindowView.this);
                        int[] ingnoreLocation = FloatWindowManager.getViewLocation(ignoreView);
                        boolean inRange = FloatWindowManager.inRangeOfPoint(floatLocation[0], floatLocation[1], ingnoreLocation[0], ingnoreLocation[1]);
                        if (inRange){
                            if (ingnoreLocation[1] + ignoreView.getHeight() * 2 < DeviceUtil.SCREEN_HEIGHT){
                                ARFloatWindowView.this.lastPosY = ingnoreLocation[1] + ignoreView.getHeight() - getStatusBarHeight();
                            } else {
                                ARFloatWindowView.this.lastPosY = ingnoreLocation[1] - ignoreView.getHeight() - getStatusBarHeight();
                            }

                            mParams.x = DeviceUtil.SCREEN_WIDTH;
                            mParams.y = ARFloatWindowView.this.lastPosY;
                            windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
                        }

                    }
                    // Publishes the docked position so removeArFloatWindow can save it.
                    FloatWindowManager.mArLastPosX = DeviceUtil.SCREEN_WIDTH;
                    FloatWindowManager.mArLastPosY = ARFloatWindowView.this.lastPosY;
                    setClickable(true);
                }
            });
        } else if (min == lastPosY2Bottom) {
            // Only y animates, toward the screen height; x stays at the dragged position and no
            // ignore-view check runs.
            mAnimator.setDuration((long) ((lastPosY2Bottom / MOVE_PIX_PER_SECOND) * 1000));
            mAnimator.setValue(lastPosY, DeviceUtil.SCREEN_HEIGHT);
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationUpdate(float value) {
                    mParams.x = ARFloatWindowView.this.lastPosX;
                    mParams.y = (int) value;
                    windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
                }

                @Override
                public void onAnimationEnd() {
                    FloatWindowManager.mArLastPosX = ARFloatWindowView.this.lastPosX;
                    FloatWindowManager.mArLastPosY = DeviceUtil.SCREEN_HEIGHT;
                    setClickable(true);
                }
            });
        } else if (min == lastPosX) {
            mAnimator.setDuration((long) ((lastPosX / MOVE_PIX_PER_SECOND) * 1000));
            mAnimator.setValue(lastPosX, 0);
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationUpdate(float value) {
                    if (ARFloatWindowView.this.lastPosY < gTopHeight()) {
                        ARFloatWindowView.this.lastPosY = gTopHeight();
                    }
                    mParams.x = (int) value;
                    mParams.y = ARFloatWindowView.this.lastPosY;
                    windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
                }

                @Override
                public void onAnimationEnd() {
                    if (ignoreView != null){
                        int[] floatLocation = FloatWindowManager.getViewLocation(ARFloatWindowView.this);
                        int[] ingnoreLocation = FloatWindowManager.getViewLocation(ignoreView);
                        boolean inRange = FloatWindowManager.inRangeOfPoint(floatLocation[0], floatLocation[1], ingnoreLocation[0], ingnoreLocation[1]);
                        if (inRange){
                            if (ingnoreLocation[1] + ignoreView.getHeight() * 2 < DeviceUtil.SCREEN_HEIGHT){
                                ARFloatWindowView.this.lastPosY = ingnoreLocation[1] + ignoreView.getHeight() - getStatusBarHeight();
                            } else {
                                ARFloatWindowView.this.lastPosY = ingnoreLocation[1] - ignoreView.getHeight() - getStatusBarHeight();
                            }
                            mParams.x = 0;
                            mParams.y = ARFloatWindowView.this.lastPosY;
                            windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
                        }
                    }
                    FloatWindowManager.mArLastPosX = 0;
                    FloatWindowManager.mArLastPosY = ARFloatWindowView.this.lastPosY;
                    setClickable(true);
                }
            });
        } else if (min == lastPosY) {
            mAnimator.setDuration((long) ((lastPosY / MOVE_PIX_PER_SECOND) * 1000));
            // Slides up to the same y that gTopHeight returns.
            mAnimator.setValue(lastPosY, getStatusBarHeight() + DeviceUtil.dip2px(Utils2_1.isPad()? 60: 44));
            mAnimator.setListener(new MyAnimator.MyAnimatorListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationUpdate(float value) {
                    mParams.x = ARFloatWindowView.this.lastPosX;
                    mParams.y = (int) value;
                    windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
                }

                @Override
                public void onAnimationEnd() {
                    FloatWindowManager.mArLastPosX = ARFloatWindowView.this.lastPosX;
                    FloatWindowManager.mArLastPosY = 0;
                    setClickable(true);
                }
            });
        }
        // Exactly one branch has set duration, range and listener, because min always equals one
        // of the four distances.
        mAnimator.start();
    }


    /**
     * Pass the params that were given to addView before any drag or docking, since both write x
     * and y into this object and hand it to updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // The window's top-left goes to the finger position minus the grab offset, so the grabbed
        // point stays under the finger: raw x 500 after pressing 20 px into the view gives x 480.
        lastPosX = (int) (xInScreen - xInView);
        lastPosY = (int) (yInScreen - yInView);
        FloatWindowManager.mArLastPosX = lastPosX;
        FloatWindowManager.mArLastPosY = lastPosY;
        mParams.x = lastPosX;
        mParams.y = lastPosY;
        windowManager.updateViewLayout(ARFloatWindowView.this, mParams);
    }

    /**
     * Lowest y allowed for side docking: the status bar height plus 44 dp, or 60 dp on a pad.
     */
    private int gTopHeight() {
        return getStatusBarHeight() + DeviceUtil.dip2px(Utils2_1.isPad()?60: 44);
    }

    /**
     * Reads the platform's internal status bar height resource by reflection and caches it in a
     * static shared by all instances. Zero means not loaded, so after a failure, which is only
     * printed, every call retries and returns 0.
     */
    private int getStatusBarHeight(){
        if(statusBarHeight == 0){
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Cancels the dock animator and clears any view Animation; FloatWindowManager calls this
     * before it detaches the window.
     */
    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            ARFloatWindowView.this.clearAnimation();
        }
    }
}
