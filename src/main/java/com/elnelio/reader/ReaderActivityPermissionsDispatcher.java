/*
 * Routes camera and microphone use in the reader screen through Android's runtime permission
 * check. Each check method runs the action at once when the permission is already held. Otherwise
 * it either asks the screen to show a rationale, passing a request object the screen can proceed
 * with or cancel, or asks the system directly. The system's answer comes back through
 * onRequestPermissionsResult, and the screen must forward it there with the matching request code.
 * The camera path keeps its pending request in a static field so the type argument survives until
 * the answer arrives.
 */
package com.elnelio.reader;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReaderActivityPermissionsDispatcher {

    /**
     * Request codes 1 and 2 let onRequestPermissionsResult tell the camera answer from the record
     * answer, so the two must stay distinct.
     */
    private static final int REQUEST_SHOWCAMERA = 1;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    /**
     * Holds the camera request, and with it the type, between the request and its result. It is
     * set on each check that finds the permission missing and cleared after every camera result.
     */
    private static GrantableRequest PENDING_SHOWCAMERA;

    private ReaderActivityPermissionsDispatcher() {
    }

    static void showCameraWithCheck(ReaderActivity target, int type) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera(type);
        } else {
            // Stored before either branch, so a direct system request can still reach showCamera
            // with the same type once it is granted.
            PENDING_SHOWCAMERA = new ShowCameraPermissionRequest(target, type);
            // True when the user has denied before without choosing not to be asked again. In that
            // case the screen explains first, then calls proceed or cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(PENDING_SHOWCAMERA);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    private static final class ShowCameraPermissionRequest implements GrantableRequest {

        /**
         * Weak, so a request kept in the static field does not keep a finished activity in memory.
         * Every callback does nothing once the reference is cleared.
         */
        private final WeakReference<ReaderActivity> weakTarget;

        private final int type;

        private ShowCameraPermissionRequest(ReaderActivity target, int type) {
            this.weakTarget = new WeakReference<ReaderActivity>(target);
            this.type = type;
        }

        @Override
        public void proceed() {
            ReaderActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            ReaderActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }

        /**
         * Called from the result handler, not by the rationale UI, to run the deferred action with
         * the stored type.
         */
        @Override
        public void grant() {
            ReaderActivity target = weakTarget.get();
            if (target == null) return;
            target.showCamera(type);
        }
    }


    private static final int REQUEST_STARTRECORD = 2;

    private static final String[] PERMISSION_STARTRECORD = new String[]{Manifest.permission.RECORD_AUDIO};

    static void startRecordWithCheck(ReaderActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORD)) {
            target.startRecord();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORD)) {
                // No pending field is needed here because startRecord takes no arguments, so the
                // result handler can call it directly.
                target.showRationaleForRecord(new StartRecordPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
            }
        }
    }

    private static final class StartRecordPermissionRequest implements PermissionRequest {
        private final WeakReference<ReaderActivity> weakTarget;

        private StartRecordPermissionRequest(ReaderActivity target) {
            this.weakTarget = new WeakReference<ReaderActivity>(target);
        }

        @Override
        public void proceed() {
            ReaderActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
        }

        @Override
        public void cancel() {
            ReaderActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForRecord();
        }

    }

    static void onRequestPermissionsResult(ReaderActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SHOWCAMERA != null) {
                        PENDING_SHOWCAMERA.grant();
                    }
                } else {
                    // After a denial, no rationale means the user chose not to be asked again, so
                    // the ask-again callback runs instead of the plain denial callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.onShowCameraAskAgain();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                // Cleared whether the permission was granted or not, so a later result cannot
                // grant a stale request.
                PENDING_SHOWCAMERA = null;
                break;
            case REQUEST_STARTRECORD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecord();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORD)) {
                        target.onStartRecordAskAgain();
                    } else {
                        target.showDeniedForRecord();
                    }
                }
                break;
            default:
                break;
        }
    }
}
