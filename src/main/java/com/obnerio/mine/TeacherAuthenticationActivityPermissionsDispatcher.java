/*
 * Gates showCamera on the CAMERA permission. showCameraWithCheck opens the picker at once when the
 * permission is granted; otherwise it shows the activity's rationale dialog if the system asks for
 * one, or requests the permission directly. The system's answer comes back through the activity's
 * onRequestPermissionsResult into onRequestPermissionsResult here, which opens the picker or
 * reports the denial.
 */
package com.obnerio.mine;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class TeacherAuthenticationActivityPermissionsDispatcher {
  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Code 21 tags this request; onRequestPermissionsResult ignores results for any other code.
   */
  private static final int REQUEST_SHOWCAMERA = 21;

  private TeacherAuthenticationActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(TeacherAuthenticationActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForInitRootPath(new TeacherAuthenticationActivityShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(TeacherAuthenticationActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          target.showDeniedForCamera();
        }
        break;
      default:
        break;
    }
  }

  private static final class TeacherAuthenticationActivityShowCameraPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a dialog that outlives the activity doesn't keep it alive. Both actions do
     * nothing once it is gone.
     */
    private final WeakReference<TeacherAuthenticationActivity> weakTarget;

    private TeacherAuthenticationActivityShowCameraPermissionRequest(TeacherAuthenticationActivity target) {
      this.weakTarget = new WeakReference<TeacherAuthenticationActivity>(target);
    }

    @Override
    public void proceed() {
      TeacherAuthenticationActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      TeacherAuthenticationActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
