/*
 * Runs the camera permission flow for MineFragment. showCameraWithCheck calls showCamera at once
 * when the camera permission is already held, otherwise it either hands a rationale request to the
 * fragment or asks the system directly. The fragment must forward its permission result to
 * onRequestPermissionsResult, which finishes the flow by calling showCamera, onShowCameraAskAgain
 * or showDeniedForCamera.
 */
package com.obnerio.mine;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MineFragmentPermissionsDispatcher {
    /**
     * Request code used both when asking and when matching the result; the two must agree or
     * results are ignored.
     */
    private static final int REQUEST_SHOWCAMERA = 22;
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    private MineFragmentPermissionsDispatcher() {
    }

    static void showCameraWithCheck(MineFragment target) {

        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            // The fragment must later call proceed or cancel on this request to continue or end
            // the flow.
            target.showRationaleForInitRootPath(new ShowCameraPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void onRequestPermissionsResult(MineFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.onShowCameraAskAgain();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }

    private static final class ShowCameraPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a pending rationale does not keep a finished fragment alive; proceed and
         * cancel then do nothing.
         */
        private final WeakReference<MineFragment> weakTarget;

        private ShowCameraPermissionRequest(MineFragment target) {
            this.weakTarget = new WeakReference<MineFragment>(target);
        }

        @Override
        public void proceed() {
            MineFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            MineFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }
}
