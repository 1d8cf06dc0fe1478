/*
 * Runs the user info activity's select-picture and take-picture actions behind runtime checks for
 * the storage-write and camera permissions. Each ...WithCheck method either runs the action at
 * once, hands the activity a request object with its rationale, or asks the system under its own
 * request code. The activity must forward its permission results to onRequestPermissionsResult,
 * which matches the code and runs the action or a denial callback. The request objects hold the
 * activity only weakly.
 */
package com.obnerio.mine;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoActivityPermissionsDispatcher {
  /**
   * The two request codes tell the flows apart in onRequestPermissionsResult, so any other request
   * code used by the activity must not equal 19 or 20.
   */
  private static final int REQUEST_SELECTPICTURE = 19;

  private static final int REQUEST_TAKEPICTURE = 20;

  private static final String[] PERMISSION_SELECTPICTURE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_TAKEPICTURE = new String[] {"android.permission.CAMERA"};

  private UserInfoActivityPermissionsDispatcher() {
  }

  /**
   * There are three outcomes. If the permission is held, selectPicture runs now. If a rationale is
   * wanted, the activity decides through SelectPicturePermissionRequest. Otherwise the system
   * prompt opens, and its result arrives later with code 19.
   */
  static void selectPictureWithCheck(UserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPICTURE)) {
      target.selectPicture();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
        target.showRationaleForSelectPicture(new SelectPicturePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
      }
    }
  }

  static void takePictureWithCheck(UserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPICTURE)) {
      target.takePicture();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
        target.showRationaleForTakePicture(new TakePicturePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
      }
    }
  }

  /**
   * Codes other than the two known ones reach default and do nothing, so the activity can pass
   * every result through here.
   */
  static void onRequestPermissionsResult(UserInfoActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPICTURE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.selectPicture();
      } else {
        // After a denial, a false rationale flag means the system will not prompt again, so the
        // ask-again callback runs; a true flag is a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
          target.onSelectPictureAskAgain();
        } else {
          target.showDeniedForSelectPicture();
        }
      }
      break;
      case REQUEST_TAKEPICTURE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takePicture();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
          target.onTakePictureAskAgain();
        } else {
          target.showDeniedForTakePicture();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class SelectPicturePermissionRequest implements PermissionRequest {
    /**
     * The reference is weak so a pending rationale prompt does not keep a finished activity alive.
     * Once the activity is collected, proceed and cancel return without acting.
     */
    private final WeakReference<UserInfoActivity> weakTarget;

    private SelectPicturePermissionRequest(UserInfoActivity target) {
      this.weakTarget = new WeakReference<UserInfoActivity>(target);
    }

    @Override
    public void proceed() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      // Issues the same request as the direct path, so the result reaches the same
      // REQUEST_SELECTPICTURE branch.
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
    }

    @Override
    public void cancel() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale maps to the plain denial callback, not the ask-again one.
      target.showDeniedForSelectPicture();
    }
  }

  private static final class TakePicturePermissionRequest implements PermissionRequest {
    private final WeakReference<UserInfoActivity> weakTarget;

    private TakePicturePermissionRequest(UserInfoActivity target) {
      this.weakTarget = new WeakReference<UserInfoActivity>(target);
    }

    @Override
    public void proceed() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      // Mirrors the select-picture request with the camera permission and code 20.
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
    }

    @Override
    public void cancel() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForTakePicture();
    }
  }
}
