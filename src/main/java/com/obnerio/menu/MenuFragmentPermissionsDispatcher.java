/*
 * Gates MenuFragment's camera action behind the CAMERA runtime permission. showCameraWithCheck
 * opens the camera at once if permission is held, otherwise shows the fragment's rationale dialog
 * with a pending request or asks the system directly. onRequestPermissionsResult then maps the
 * answer for REQUEST_SHOWCAMERA to showCamera or showDeniedForCamera, so MenuFragment must forward
 * its permission results here.
 */
package com.obnerio.menu;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MenuFragmentPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult; any other code falls to default and is
     * ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 1;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    private MenuFragmentPermissionsDispatcher() {
    }

    static void showCameraWithCheck(MenuFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForInitRootPath(new ShowCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }


    static void onRequestPermissionsResult(MenuFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Held by the rationale dialog. The weak reference lets the fragment be released while the
     * dialog is up, and both actions do nothing once it is gone.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<MenuFragment> weakTarget;

        private ShowCameraPermissionRequest(MenuFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MenuFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            MenuFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
