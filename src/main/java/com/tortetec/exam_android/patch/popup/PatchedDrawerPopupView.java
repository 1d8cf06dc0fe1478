/*
 * Drawer popup from XPopup whose applySize is overridden so its layout margins reserve room for a
 * visible navigation bar, following the display's current rotation. The reserved size is the
 * difference between the reported screen height and the measured height of the decor view's first
 * child.
 */
package com.tortetec.exam_android.patch.popup;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.DrawerPopupView;

public class PatchedDrawerPopupView extends DrawerPopupView {
    public PatchedDrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void applySize(boolean isLandscape) {
        int maxHeight = XPopupUtilsPatch.getPhoneScreenHeight(getContext());
        // The null and child-count checks let this run before the decor view is ready; in that
        // case the fallback makes the gap zero.
        if(popupInfo != null && popupInfo.decorView != null && popupInfo.decorView.getChildCount() > 0){
            maxHeight= popupInfo.decorView.getChildAt(0).getMeasuredHeight();
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Rotation is read fresh on each call, so running applySize again after a turn moves the
        // margin to the matching side.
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
