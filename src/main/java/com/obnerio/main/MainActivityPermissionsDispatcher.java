/*
 * Each time the scan tab is opened, decides between scanning at once, showing a rationale first,
 * or asking the system for CAMERA. The activity must forward its permission answers to
 * onRequestPermissionsResult, which reacts only to REQUEST_SHOWCAMERA.
 */
package com.obnerio.main;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Drives MainActivity's CAMERA permission flow for the scan tab: scan if held, else the rationale
 * or the system request, whose answer comes back under REQUEST_SHOWCAMERA.
 */
final class MainActivityPermissionsDispatcher {
    /**
     * Tags the camera request so its answer can be matched in onRequestPermissionsResult; any
     * other code reaching that method is ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 1;
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    private MainActivityPermissionsDispatcher() {
    }

    static void showCameraWithCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            // The rationale gets a request object, so the user's choice there either asks the
            // system again or ends as a denial.
            target.showRationaleForInitRootPath(new ShowCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_SHOWCAMERA) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.showCamera();
            } else {
                // Every denial takes this path, whether or not the user chose not to be asked
                // again.
                target.showDeniedForCamera();
            }
        }
    }

    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale left open does not keep the activity alive; once the activity
         * is collected, proceed and cancel do nothing.
         */
        private final WeakReference<MainActivity> weakTarget;

        private ShowCameraPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
