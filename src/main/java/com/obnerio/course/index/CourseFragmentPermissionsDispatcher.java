/*
 * Handles the camera permission for CourseFragment. showCameraWithCheck does one of three things:
 * it calls showCamera at once, it shows a rationale with a pending request object, or it asks the
 * system. The fragment must pass its permission results to onRequestPermissionsResult, which then
 * calls showCamera or showDeniedForCamera.
 */
package com.obnerio.course.index;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CourseFragmentPermissionsDispatcher {

    private static final int REQUEST_SHOWCAMERA = 13;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    private CourseFragmentPermissionsDispatcher() {
    }

    /**
     * Only the last branch waits for onRequestPermissionsResult. The rationale branch hands the
     * choice to the fragment through proceed or cancel.
     */
    static void showCameraWithCheck(CourseFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForInitRootPath(new CourseFragmentPermissionsDispatcher.ShowCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    /**
     * Request codes other than REQUEST_SHOWCAMERA fall through the switch untouched. Any denied
     * entry in grantResults leads to showDeniedForCamera.
     */
    static void onRequestPermissionsResult(CourseFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.showDeniedForCamera();
                }
        }
    }

    /**
     * Holds the fragment weakly so that a pending rationale does not keep it alive. Both actions
     * do nothing once the fragment is gone.
     */
    private static final class ShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<CourseFragment> weakTarget;

        private ShowCameraPermissionRequest(CourseFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            CourseFragment target = this.weakTarget.get();
            if (target != null) {
                // 13 equals REQUEST_SHOWCAMERA, so the answer reaches the same case in
                // onRequestPermissionsResult.
                target.requestPermissions(CourseFragmentPermissionsDispatcher.PERMISSION_SHOWCAMERA, 13);
            }
        }

        public void cancel() {
            CourseFragment target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForCamera();
            }

        }
    }
}
