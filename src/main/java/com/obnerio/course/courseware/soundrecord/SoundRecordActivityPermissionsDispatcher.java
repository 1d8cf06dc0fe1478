/*
 * Asks for RECORD_AUDIO on behalf of SoundRecordActivity. When the permission is already held it
 * calls startRequestPermission directly. When a rationale is due it hands the activity a request
 * object for its dialog. Otherwise it asks the system with its own request code, and the activity
 * forwards that answer back to onRequestPermissionsResult here.
 */
package com.obnerio.course.courseware.soundrecord;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SoundRecordActivityPermissionsDispatcher {
    /**
     * Results carrying any other code fall through to the default branch and are ignored.
     */
    private static final int REQUEST_STARTREQUESTPERMISSION = 8;

    private static final String[] PERMISSION_STARTREQUESTPERMISSION = new String[]{"android.permission.RECORD_AUDIO"};

    /**
     * Holds only static methods and is never instantiated.
     */
    private SoundRecordActivityPermissionsDispatcher() {
    }

    static void startRequestPermissionWithCheck(@NonNull SoundRecordActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTREQUESTPERMISSION)) {
            target.startRequestPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTREQUESTPERMISSION)) {
            target.showRationaleForStartRequestPermission(new StartRequestPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTREQUESTPERMISSION, REQUEST_STARTREQUESTPERMISSION);
        }
    }

    static void onRequestPermissionsResult(@NonNull SoundRecordActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTREQUESTPERMISSION:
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

    private static final class StartRequestPermissionPermissionRequest implements PermissionRequest {
        /**
         * Held weakly, so a pending dialog does not keep a destroyed activity alive; proceed and
         * cancel do nothing once the activity is gone.
         */
        private final WeakReference<SoundRecordActivity> weakTarget;

        private StartRequestPermissionPermissionRequest(SoundRecordActivity target) {
            this.weakTarget = new WeakReference<SoundRecordActivity>(target);
        }

        @Override
        public void proceed() {
            SoundRecordActivity target = weakTarget.get();
            if (target == null) return;
            // Sends the same system request as the direct path, so the answer also arrives through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_STARTREQUESTPERMISSION, REQUEST_STARTREQUESTPERMISSION);
        }

        @Override
        public void cancel() {
            SoundRecordActivity target = weakTarget.get();
            if (target == null) return;
            target.startRequestPermissionDenied();
        }
    }
}
