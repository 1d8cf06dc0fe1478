/*
 * Runs an action on RichEditorActivity only once read-external-storage and camera permissions are
 * held. It first offers a rationale when the system advises one, and otherwise asks directly. The
 * activity's permission result must be forwarded to onRequestPermissionsResult, which matches
 * request code 1 and calls the granted, never-ask-again or denied handler.
 */
package com.rw.learning.platform.ui.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RichEditorActivityPermissionsDispatcher {

    /**
     * Request code that pairs the system prompt with the result handled below; other codes are
     * ignored.
     */
    private static final int REQUEST_DOACACHENEEDSPERMISSION = 1;

    private static final String[] PERMISSION_DOACACHENEEDSPERMISSION = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private RichEditorActivityPermissionsDispatcher() {
    }

    static void doACacheNeedsPermissionWithCheck(RichEditorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
            target.doACacheNeedsPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
            // The rationale handler gets a request object whose proceed or cancel decides whether
            // the prompt is shown.
            target.ACacheShowRationale(new DoACacheNeedsPermissionPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
        }
    }

    static void onRequestPermissionsResult(RichEditorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOACACHENEEDSPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doACacheNeedsPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
                    target.ACacheOnNeverAskAgain();
                } else {
                    target.ACacheOnPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class DoACacheNeedsPermissionPermissionRequest implements PermissionRequest {
        /**
         * Weak so a pending rationale request does not keep the activity alive; proceed and cancel
         * do nothing once it is gone.
         */
        private final WeakReference<RichEditorActivity> weakTarget;

        private DoACacheNeedsPermissionPermissionRequest(RichEditorActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            RichEditorActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, RichEditorActivityPermissionsDispatcher.PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
            }
        }

        @Override
        public void cancel() {
            RichEditorActivity target = this.weakTarget.get();
            if (target != null) {
                target.ACacheOnPermissionDenied();
            }
        }
    }
}
