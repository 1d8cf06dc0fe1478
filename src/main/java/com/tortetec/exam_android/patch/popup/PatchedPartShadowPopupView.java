/*
 * Part-shadow popup from XPopup that anchors its content above or below a target view and keeps it
 * clear of the navigation bar. doAttach sizes the content from the anchor's screen rect, the
 * display rotation and the nav bar state, then wires up dismissal on outside clicks and long
 * presses. applySize sets the popup's own margins the way the other patched popups do, and
 * onNavigationBarChange switches between the two sizing paths.
 */
package com.tortetec.exam_android.patch.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.util.XPopupUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PatchedPartShadowPopupView extends PartShadowPopupView {
    public PatchedPartShadowPopupView(Context context) {
        super(context);
    }

    /**
     * When the bar hides, sizing goes back to the superclass's applyFull; when it shows, the
     * margin logic below runs again.
     */
    @Override
    public void onNavigationBarChange(boolean show) {
        if(!show) applyFull();
        else applySize(true);
    }

    @Override
    protected void doAttach() {
        // An anchor view is required; without one, attaching fails at once with
        // IllegalArgumentException.
        if (popupInfo.getAtView() == null) {
            throw new IllegalArgumentException("atView must not be null for PartShadowPopupView！");
        } else {
            shadowBgAnimator.targetView = getPopupContentView();
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getPopupContentView().getLayoutParams();

            // In portrait the content takes the popup's full measured width. In either landscape
            // rotation the height of a visible nav bar is subtracted, and ROTATION_180 leaves
            // lp.width unchanged.
            if(rotation ==Surface.ROTATION_0){//无蛋疼的左侧虚拟导航栏
                lp.width = getMeasuredWidth();
            }else if(rotation ==Surface.ROTATION_90 ||rotation ==Surface.ROTATION_270){//有蛋疼的左侧虚拟导航栏
                lp.width = getMeasuredWidth()- (XPopupUtils.isNavBarVisible(getContext()) ? XPopupUtils.getNavBarHeight() : 0);
            }

            // Horizontal centering shifts the impl view by half the window width minus half the
            // content width.
            if (popupInfo.isCenterHorizontal && getPopupImplView() != null) {
                getPopupImplView().setTranslationX((float) XPopupUtils.getWindowWidth(this.getContext()) / 2.0F - (float) getPopupContentView().getMeasuredWidth() / 2.0F);
            }

            int[] locations = new int[2];
            popupInfo.getAtView().getLocationOnScreen(locations);
            Rect rect = new Rect(locations[0], locations[1], locations[0] + popupInfo.getAtView().getMeasuredWidth(), locations[1] + popupInfo.getAtView().getMeasuredHeight());
            // The content shows above when the anchor's center lies in the lower half or Top is
            // forced, unless Bottom is forced. For example, an anchor with top 1500 and height 100
            // in a 2000 px popup gives 1550 > 1000, so it shows above.
            if ((rect.top + rect.height() / 2 > getMeasuredHeight() / 2 || popupInfo.popupPosition == PopupPosition.Top) && popupInfo.popupPosition != PopupPosition.Bottom) {
                // Above: the content spans from the top down to the anchor, is pulled up by the
                // default offset, and has its child pinned to the bottom edge.
                lp.height = rect.top;
                isShowUp = true;
                lp.topMargin = -defaultOffsetY;
                View child = ((ViewGroup)getPopupContentView()).getChildAt(0);
                FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) child.getLayoutParams();
                childLp.gravity = Gravity.BOTTOM;
                // A max height of 0 means no cap; otherwise the child is clamped to the smaller of
                // its measured height and the cap.
                if(getMaxHeight() != 0){
                    childLp.height = Math.min(child.getMeasuredHeight(), getMaxHeight());
                }
                child.setLayoutParams(childLp);
            } else {
                // Below: the content fills from the anchor's bottom to the popup's bottom, then
                // loses the nav bar gap. For example, 2000 minus a bottom of 400 is 1600, and
                // taking off a 126 px gap leaves 1474.
                lp.height = getMeasuredHeight() - rect.bottom;

                // 有导航栏时，按内容区实际高度扣除导航栏占用的高度
                boolean hasNavBar= XPopupUtilsPatch.isNavBarVisible(getContext());
                int maxHeight = XPopupUtilsPatch.getPhoneScreenHeight(getContext());

                // decorView is read only when a nav bar is visible; otherwise the full reported
                // height is kept and nothing is subtracted.
                if(hasNavBar && popupInfo.decorView.getChildCount() > 0){
                    maxHeight= popupInfo.decorView.getChildAt(0).getMeasuredHeight();
                }
                lp.height -=  hasNavBar ? XPopupUtilsPatch.getPhoneScreenHeight(getContext())-maxHeight:0;

                isShowUp = false;
                // The top margin puts the content just under the anchor plus the default offset,
                // with its child pinned to the top.
                lp.topMargin = rect.bottom + defaultOffsetY;
                View child = ((ViewGroup) getPopupContentView()).getChildAt(0);
                FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) child.getLayoutParams();
                childLp.gravity = Gravity.TOP;
                if(getMaxHeight() != 0){
                    childLp.height = Math.min(child.getMeasuredHeight(), getMaxHeight());
                }
                child.setLayoutParams(childLp);
            }

            getPopupContentView().setLayoutParams(lp);
            // A long press dismisses the popup when outside-touch dismissal is on, and returns
            // false so the long press is not reported as consumed.
            attachPopupContainer.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    if (popupInfo.isDismissOnTouchOutside) {
                        dismiss();
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return false;
                }
            });
            attachPopupContainer.setOnClickOutsideListener(new OnClickOutsideListener() {
                public void onClickOutside() {
                    if (popupInfo.isDismissOnTouchOutside) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Same rotation-based margins as the other patched popups: the gap goes to the bottom in
     * portrait and to the right in either landscape rotation.
     */
    @Override
    protected void applySize(boolean isLandscape) {
        int maxHeight = XPopupUtilsPatch.getPhoneScreenHeight(getContext());
        if(popupInfo != null && popupInfo.decorView != null && popupInfo.decorView.getChildCount() > 0){
            maxHeight= popupInfo.decorView.getChildAt(0).getMeasuredHeight();
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean hasNavBar= XPopupUtilsPatch.isNavBarVisible(getContext());
        if(rotation == Surface.ROTATION_0){//无蛋疼的左侧虚拟导航栏
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = hasNavBar ? XPopupUtilsPatch.getPhoneScreenHeight(getContext())-maxHeight : 0;
        }else if(rotation == Surface.ROTATION_90){
            //有蛋疼的右侧虚拟导航栏
            params.bottomMargin = 0;
            params.rightMargin =  hasNavBar ? XPopupUtilsPatch.getPhoneScreenHeight(getContext())-maxHeight : 0;
            params.leftMargin =  0;
        }else if(rotation == Surface.ROTATION_270){//有蛋疼的左侧虚拟导航栏
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = hasNavBar ? XPopupUtilsPatch.getPhoneScreenHeight(getContext())-maxHeight : 0;
        }
        setLayoutParams(params);
    }
}
