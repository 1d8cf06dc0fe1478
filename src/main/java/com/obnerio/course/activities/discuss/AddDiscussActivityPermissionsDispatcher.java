/*
 * Decides how to run the camera and picture-selection actions of AddDiscussActivity depending on
 * whether their runtime permissions are held. Each *WithCheck method either runs the action at
 * once, asks the activity to show a rationale, or requests the permission from the system. The
 * system's answer comes back through onRequestPermissionsResult, which the activity must forward
 * along with its request code. The two PermissionRequest classes let the rationale UI either
 * resume the request or report a denial later.
 */
package com.obnerio.course.activities.discuss;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * AddDiscuss权限申请
 */

final class AddDiscussActivityPermissionsDispatcher {
    /**
     * Request codes that tie a system permission request to its answer. The literals 14 and 15
     * used below must stay equal to these values, or results will not reach the right branch.
     */
    private static final int REQUEST_TAKEPICTURE = 14;
    private static final int REQUEST_SELECTPICTURE = 15;
    private static final String[] PERMISSION_TAKEPICTURE = new String[]{"android.permission.CAMERA"};
    private static final String[] PERMISSION_SELECTPICTURE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private AddDiscussActivityPermissionsDispatcher() {
    }

    /**
     * Three-way check. If the permission is held, run the action. If the user denied it before,
     * show a rationale and defer the request. Otherwise ask the system directly.
     */
    static void takePictureWithCheck(AddDiscussActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPICTURE)) {
            target.takePicture();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
            target.onShowRationaleForTakePicture(new TakePicturePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, 14);
        }

    }

    static void selectPictureWithCheck(AddDiscussActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPICTURE)) {
            target.selectPicture();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
            target.onShowRationaleForSelectPicture(new SelectPicturePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, 15);
        }

    }

    /**
     * When the permission is granted, the deferred action runs. On denial, a false rationale flag
     * means the system will not prompt again, so the "ask again" path is taken. Otherwise the
     * plain denied handler runs. Unknown codes are ignored.
     */
    static void onRequestPermissionsResult(AddDiscussActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePicture();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
                    target.onTakePictureAskAgain();
                } else {
                    target.showDeniedForTakePicture();
                }
                break;
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.selectPicture();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
                    target.onSelectPictureAskAgain();
                } else {
                    target.showDeniedForSelectPicture();
                }
            default:
        }
    }

    /**
     * Given to the rationale UI. It holds the activity only weakly, so a pending dialog does not
     * keep a finished activity in memory. proceed re-issues the camera request and cancel reports
     * a denial.
     */
    private static final class TakePicturePermissionRequest implements PermissionRequest {
        private final WeakReference<AddDiscussActivity> weakTarget;

        private TakePicturePermissionRequest(AddDiscussActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            AddDiscussActivity target = (AddDiscussActivity) this.weakTarget.get();
            // The activity may already have been collected; in that case nothing is requested or
            // shown.
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, 14);
        }

        public void cancel() {
            AddDiscussActivity target = (AddDiscussActivity) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForTakePicture();
        }
    }

    /**
     * Same pattern as TakePicturePermissionRequest, but for the storage permission and request
     * code 15.
     */
    private static final class SelectPicturePermissionRequest implements PermissionRequest {
        private final WeakReference<AddDiscussActivity> weakTarget;

        private SelectPicturePermissionRequest(AddDiscussActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            AddDiscussActivity target = (AddDiscussActivity) this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, 15);
        }

        public void cancel() {
            AddDiscussActivity target = (AddDiscussActivity) this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForSelectPicture();
        }
    }
}
