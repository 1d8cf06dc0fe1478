/*
 * Permission gate for the two picture actions of AddPictureActivity. Each *WithCheck method runs
 * the action at once when the permission is held, and otherwise shows the activity's rationale
 * dialog or requests the permission. onRequestPermissionsResult, forwarded from the activity, runs
 * the action on a grant; on a denial it calls the never-ask handler or the denied handler,
 * depending on whether a rationale would still be shown. The request objects hold the activity
 * weakly and do nothing once it has been collected.
 */
package com.obnerio.course.courseware.addpicture;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddPictureActivityPermissionsDispatcher {
  /**
   * These request codes tie each system request to its branch in onRequestPermissionsResult.
   */
  private static final int REQUEST_SELECTPICTURE = 9;

  private static final int REQUEST_TAKEPICTURE = 10;

  /**
   * Gallery access depends on WRITE_EXTERNAL_STORAGE and camera capture on CAMERA.
   */
  private static final String[] PERMISSION_SELECTPICTURE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_TAKEPICTURE = new String[] {"android.permission.CAMERA"};

  private AddPictureActivityPermissionsDispatcher() {
  }

  static void selectPictureWithCheck(AddPictureActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPICTURE)) {
      target.selectPicture();
    } else {
      // A rationale is due after an earlier denial without never-ask; the dialog then runs first,
      // and its proceed sends this same request.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
        target.showRationaleForSelectPicture(new SelectPicturePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
      }
    }
  }

  static void takePictureWithCheck(AddPictureActivity target) {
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

  static void onRequestPermissionsResult(AddPictureActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPICTURE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.selectPicture();
      } else {
        // No rationale after a denial means the user chose never to be asked again, so the
        // settings dialog replaces the plain denial toast.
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
     * A weak reference keeps a pending rationale dialog from holding the activity in memory.
     */
    private final WeakReference<AddPictureActivity> weakTarget;

    private SelectPicturePermissionRequest(AddPictureActivity target) {
      this.weakTarget = new WeakReference<AddPictureActivity>(target);
    }

    @Override
    public void proceed() {
      AddPictureActivity target = weakTarget.get();
      // If the activity is already gone, the request is dropped silently.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
    }

    @Override
    public void cancel() {
      AddPictureActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForSelectPicture();
    }
  }

  private static final class TakePicturePermissionRequest implements PermissionRequest {
    private final WeakReference<AddPictureActivity> weakTarget;

    private TakePicturePermissionRequest(AddPictureActivity target) {
      this.weakTarget = new WeakReference<AddPictureActivity>(target);
    }

    @Override
    public void proceed() {
      AddPictureActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
    }

    @Override
    public void cancel() {
      AddPictureActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForTakePicture();
    }
  }
}
