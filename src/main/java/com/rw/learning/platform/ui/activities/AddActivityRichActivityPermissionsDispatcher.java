/*
 * Runs AddActivityRichActivity's doACacheNeedsPermission only when both storage-read and camera
 * permissions are held. doACacheNeedsPermissionWithCheck runs it at once when the permissions are
 * granted. Otherwise it either hands the activity a request object for its rationale or asks the
 * system directly. The grant reply must be routed through onRequestPermissionsResult, which runs
 * the action or reports denial or never-ask-again.
 */
package com.rw.learning.platform.ui.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddActivityRichActivityPermissionsDispatcher {
  private static final int REQUEST_DOACACHENEEDSPERMISSION = 0;

  private static final String[] PERMISSION_DOACACHENEEDSPERMISSION = new String[] {   "android.permission.READ_EXTERNAL_STORAGE",   "android.permission.CAMERA" };

  private AddActivityRichActivityPermissionsDispatcher() {
  }

  static void doACacheNeedsPermissionWithCheck(AddActivityRichActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
      target.doACacheNeedsPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
        target.ACacheShowRationale(new DoACacheNeedsPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
      }
    }
  }

  /**
   * Request code 0 is the only one handled. If the rationale flag is false after a refusal, the
   * user chose never ask again.
   */
  static void onRequestPermissionsResult(AddActivityRichActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOACACHENEEDSPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.doACacheNeedsPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOACACHENEEDSPERMISSION)) {
          target.ACacheOnNeverAskAgain();
        } else {
          target.ACacheOnPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class DoACacheNeedsPermissionPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending rationale does not keep a finished activity alive; proceed and cancel do
     * nothing once it has been collected.
     */
    private final WeakReference<AddActivityRichActivity> weakTarget;

    private DoACacheNeedsPermissionPermissionRequest(AddActivityRichActivity target) {
      this.weakTarget = new WeakReference<AddActivityRichActivity>(target);
    }

    /**
     * Repeats the system request with the same code, so the reply comes back through
     * onRequestPermissionsResult.
     */
    @Override
    public void proceed() {
      AddActivityRichActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOACACHENEEDSPERMISSION, REQUEST_DOACACHENEEDSPERMISSION);
    }

    @Override
    public void cancel() {
      AddActivityRichActivity target = weakTarget.get();
      if (target == null) return;
      target.ACacheOnPermissionDenied();
    }
  }
}
