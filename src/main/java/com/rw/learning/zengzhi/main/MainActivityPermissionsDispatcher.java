/*
 * Runs MainActivity.initRootPath only once write access to external storage is granted.
 * initRootPathWithCheck calls it at once if the permission is already held. Otherwise it either
 * hands the activity a request object for showing a rationale, or asks the system directly. The
 * activity must forward its permission-result callback to onRequestPermissionsResult, which runs
 * initRootPath on grant and initRootPathOnPermissionDenied otherwise.
 */
package com.rw.learning.zengzhi.main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Generated helper class to handle permissions for {@link MainActivity}.
 */
final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSION_INITROOTPATH = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Ties the system's result back to this permission; results with any other request code are
     * ignored.
     */
    private static final int REQUEST_INITROOTPATH = 2;

    private MainActivityPermissionsDispatcher() {
    }


    /**
     * Checks the permissions for InitRootPath
     */
    static void initRootPathWithCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITROOTPATH)) {
            target.initRootPath();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
            target.showRationaleForInitRootPath(new InitRootPathPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITROOTPATH:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initRootPath();
                } else {
                    target.initRootPathOnPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class InitRootPathPermissionRequest implements PermissionRequest {
        /**
         * Weak so that a pending rationale does not keep the activity alive; proceed and cancel do
         * nothing once the activity has been collected.
         */
        private final WeakReference<MainActivity> weakTarget;

        private InitRootPathPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
        }

        @Override
        public void cancel() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            target.initRootPathOnPermissionDenied();
        }
    }
}
