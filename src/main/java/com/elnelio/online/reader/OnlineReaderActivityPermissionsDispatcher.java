/*
 * Runs the camera permission flow for OnlineReaderActivity. showCameraWithCheck calls showCamera
 * at once if CAMERA is granted, otherwise shows a rationale or asks the system under request code
 * 4. The activity must forward permission results to onRequestPermissionsResult, which calls
 * showCamera, onShowCameraAskAgain when further prompts are blocked, or showDeniedForCamera.
 * ShowCameraPermissionRequest lets the rationale UI continue or cancel without keeping the
 * activity alive.
 */
package com.elnelio.online.reader;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OnlineReaderActivityPermissionsDispatcher {
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};
    /**
     * Same value as the literal 4 used in the requests and the switch below.
     */
    private static final int REQUEST_SHOWCAMERA = 4;

    private OnlineReaderActivityPermissionsDispatcher() {
    }

    static void showCameraWithCheck(OnlineReaderActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            // The rationale UI gets a request object whose proceed or cancel continues the flow.
            target.showRationaleForInitRootPath(new OnlineReaderActivityPermissionsDispatcher.ShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, 4);
        }

    }

    static void onRequestPermissionsResult(OnlineReaderActivity target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.onShowCameraAskAgain();
                } else {
                    target.showDeniedForCamera();
                }
        }

    }

    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        /**
         * Weak reference so a pending rationale does not keep a destroyed activity in memory; both
         * methods do nothing once it is collected.
         */
        private final WeakReference<OnlineReaderActivity> weakTarget;

        private ShowCameraPermissionRequest(OnlineReaderActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            OnlineReaderActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, OnlineReaderActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, 4);
        }

        @Override
        public void cancel() {
            OnlineReaderActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }

            target.showDeniedForCamera();
        }
    }
}
