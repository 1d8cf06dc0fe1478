/*
 * Runs the runtime permission flow for initRootPath on SplashActivity, which needs
 * WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE. initRootPathWithCheck either runs the method at
 * once, shows the activity's rationale dialog, or requests the permissions with code 0.
 * onRequestPermissionsResult then calls initRootPath or the denial handler. A pending rationale
 * request holds the activity only weakly.
 */
package com.obnerio.splash;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
    /**
     * Both permissions must be granted; verifyPermissions and hasSelfPermissions treat the pair as
     * one requirement.
     */
    private static final String[] PERMISSION_INITROOTPATH = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * Matches the literal 0 used in requestPermissions and in the switch below.
     */
    private static final int REQUEST_INITROOTPATH = 0;

    private SplashActivityPermissionsDispatcher() {
    }

    static void initRootPathWithCheck(SplashActivity target) {
        // Already granted: run immediately with no prompt.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITROOTPATH)) {
            target.initRootPath();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
            target.showRationaleForInitRootPath(new SplashActivityPermissionsDispatcher.InitRootPathPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITROOTPATH, 0);
        }

    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Any denied entry in grantResults counts as denial and finishes the splash.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initRootPath();
                } else {
                    target.initRootPathOnPermissionDenied();
                }
            // Other request codes are ignored.
            default:
        }
    }

    /**
     * Carries the rationale dialog's choice back to the activity; the weak reference keeps a
     * pending request from holding a destroyed activity in memory.
     */
    private static final class InitRootPathPermissionRequest implements PermissionRequest {
        private final WeakReference<SplashActivity> weakTarget;

        private InitRootPathPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            // If the activity is already collected, the choice is dropped silently.
            SplashActivity target = (SplashActivity) this.weakTarget.get();
            if (target != null) {
                // Re-requests with the same permission set and code 0, so the result returns
                // through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, SplashActivityPermissionsDispatcher.PERMISSION_INITROOTPATH, 0);
            }

        }

        public void cancel() {
            SplashActivity target = (SplashActivity) this.weakTarget.get();
            // Cancelling the rationale is treated like a denial.
            if (target != null) {
                target.initRootPathOnPermissionDenied();
            }

        }
    }
}
