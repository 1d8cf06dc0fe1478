/*
 * Gates PptDubbingActivity.startRequestPermission behind the RECORD_AUDIO permission. If the
 * permission is already granted, it calls the method at once; otherwise it either hands the
 * activity a request object for showing a rationale, or asks the system directly. The activity
 * must forward its permission results to onRequestPermissionsResult, which routes them to the
 * grant or denial callback.
 */
package com.obnerio.control;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PptDubbingActivityPermissionsDispatcher {
    private static final String[] PERMISSION_STARTREQUESTPERMISSION = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Tags the system request so onRequestPermissionsResult can recognise it; any other code is
     * ignored.
     */
    private static final int REQUEST_STARTREQUESTPERMISSION = 25;

    private PptDubbingActivityPermissionsDispatcher() {
    }

    static void startRequestPermissionWithCheck(PptDubbingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTREQUESTPERMISSION)) {
            target.startRequestPermission();
        } else {
            // When the rationale is due, the activity decides whether to call proceed or cancel on
            // the given request.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTREQUESTPERMISSION)) {
                target.showRationaleForStartRequestPermission(new StartRequestPermissionPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTREQUESTPERMISSION, REQUEST_STARTREQUESTPERMISSION);
            }
        }
    }

    static void onRequestPermissionsResult(PptDubbingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTREQUESTPERMISSION:
                // Success calls startRequestPermission; otherwise startRequestPermissionDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRequestPermission();
                } else {
                    target.startRequestPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive; proceed and cancel
     * do nothing once it has been collected.
     */
    private static final class StartRequestPermissionPermissionRequest implements PermissionRequest {
        private final WeakReference<PptDubbingActivity> weakTarget;

        private StartRequestPermissionPermissionRequest(PptDubbingActivity target) {
            this.weakTarget = new WeakReference<PptDubbingActivity>(target);
        }

        @Override
        public void proceed() {
            final PptDubbingActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTREQUESTPERMISSION, REQUEST_STARTREQUESTPERMISSION);
        }

        @Override
        public void cancel() {
            final PptDubbingActivity target = weakTarget.get();
            if (target == null) return;
            target.startRequestPermissionDenied();
        }
    }
}
