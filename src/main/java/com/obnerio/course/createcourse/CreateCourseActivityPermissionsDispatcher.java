/*
 * Runs CreateCourseActivity's picture-select and camera actions only after their runtime
 * permissions are granted. Each WithCheck method calls the action at once when the permission is
 * held. Otherwise it stores a pending request in a static field and either shows the rationale,
 * passing that request, or asks for the permission under its request code. The activity must
 * forward its permission result to onRequestPermissionsResult. It replays the pending request on
 * grant, otherwise chooses ask-again or denied, and then clears the field.
 */
package com.obnerio.course.createcourse;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CreateCourseActivityPermissionsDispatcher {

  /**
   * The two codes route results in onRequestPermissionsResult, so they must differ.
   */
  private static final int REQUEST_SELECTPICTURE = 11;

  private static final int REQUEST_TAKEPICTURE = 12;

  private static final String[] PERMISSION_SELECTPICTURE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_TAKEPICTURE = new String[] {"android.permission.CAMERA"};

  /**
   * Holds one pending request per flow; a new check overwrites it and any result clears it.
   */
  private static GrantableRequest PENDING_SELECTPICTURE;

  private static GrantableRequest PENDING_TAKEPICTURE;

  private CreateCourseActivityPermissionsDispatcher() {
  }

  static void selectPictureWithCheck(CreateCourseActivity target, boolean isAddCourseCover) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SELECTPICTURE)) {
      target.selectPicture(isAddCourseCover);
    } else {
      // Stored before either branch so the rationale's proceed and the later grant keep the same
      // isAddCourseCover.
      PENDING_SELECTPICTURE = new SelectPicturePermissionRequest(target, isAddCourseCover);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
        target.showRationaleForSelectPicture(PENDING_SELECTPICTURE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
      }
    }
  }

  static void takePictureWithCheck(CreateCourseActivity target, boolean isAddCourseCover) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPICTURE)) {
      target.takePicture(isAddCourseCover);
    } else {
      PENDING_TAKEPICTURE = new TakePicturePermissionRequest(target, isAddCourseCover);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
        target.showRationaleForTakePicture(PENDING_TAKEPICTURE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
      }
    }
  }

  /**
   * Example: code 11 with every result granted calls selectPicture(flag). If denied while no
   * rationale should be shown, it calls onSelectPictureAskAgain; if denied and the rationale
   * should be shown, it calls showDeniedForSelectPicture.
   */
  static void onRequestPermissionsResult(CreateCourseActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SELECTPICTURE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // Null when no check stored a request, so a stray result is ignored.
          if (PENDING_SELECTPICTURE != null) {
            PENDING_SELECTPICTURE.grant();
          }
        } else  {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
            target.onSelectPictureAskAgain();
          } else {
            target.showDeniedForSelectPicture();
          }
        }
        // Cleared for every outcome so a stale request cannot be granted later.
        PENDING_SELECTPICTURE = null;
        break;
      case REQUEST_TAKEPICTURE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_TAKEPICTURE != null) {
            PENDING_TAKEPICTURE.grant();
          }
        } else  {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
            target.onTakePictureAskAgain();
          } else {
            target.showDeniedForTakePicture();
          }
        }
        PENDING_TAKEPICTURE = null;
        break;
      default:
        break;
    }
  }

  private static final class SelectPicturePermissionRequest implements GrantableRequest {

    /**
     * Held weakly so the static pending field does not keep the activity alive; each method
     * returns silently once it has been collected.
     */
    private final WeakReference<CreateCourseActivity> weakTarget;

    private final boolean isAddCourseCover;
 
    private SelectPicturePermissionRequest(CreateCourseActivity target, boolean isAddCourseCover) {
      this.weakTarget = new WeakReference<CreateCourseActivity>(target);
      this.isAddCourseCover = isAddCourseCover;
    }

    @Override
    public void proceed() {
      CreateCourseActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
    }

    @Override
    public void cancel() {
      CreateCourseActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForSelectPicture();
    }

    @Override
    public void grant() {
      CreateCourseActivity target = weakTarget.get();
      if (target == null) return;
      target.selectPicture(isAddCourseCover);
    }
  }

  /**
   * Same as the select-picture request, but for the camera permission and takePicture.
   */
  private static final class TakePicturePermissionRequest implements GrantableRequest {

    private final WeakReference<CreateCourseActivity> weakTarget;

    private final boolean isAddCourseCover;
 
    private TakePicturePermissionRequest(CreateCourseActivity target, boolean isAddCourseCover) {
      this.weakTarget = new WeakReference<CreateCourseActivity>(target);
      this.isAddCourseCover = isAddCourseCover;
    }

    @Override
    public void proceed() {
      CreateCourseActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
    }

    @Override
    public void cancel() {
      CreateCourseActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForTakePicture();
    }

    @Override
    public void grant() {
      CreateCourseActivity target = weakTarget.get();
      if (target == null) return;
      target.takePicture(isAddCourseCover);
    }
  }
}
