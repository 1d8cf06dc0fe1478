/*
 * Runs the fragment's initRootpath download setup only once write access to external storage is
 * granted. If the permission is missing, it parks the call as a pending request in a static field,
 * then either shows the rationale or asks the system. onRequestPermissionsResult must be forwarded
 * from the fragment with the same request code so the parked call can run or the denial can be
 * reported. Only one request can be pending, because a new check replaces the previous one.
 */
package com.obnerio.course.courseware.study;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AddRelationLibResFragmentPermissionsDispatcher {

  private static final int REQUEST_INITROOTPATH = 5;

  private static final String[] PERMISSION_INITROOTPATH = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Shared by all fragment instances; it is set by initRootpathWithCheck and cleared after every
   * result for REQUEST_INITROOTPATH.
   */
  private static GrantableRequest PENDING_INITROOTPATH;

  private AddRelationLibResFragmentPermissionsDispatcher() {
  }

  static void initRootpathWithCheck(AddRelationLibResFragment target, String sourceid,
      String downloadUrl) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
      target.initRootpath(sourceid, downloadUrl);
    } else {
      PENDING_INITROOTPATH = new InitRootpathPermissionRequest(target, sourceid, downloadUrl);
      // When the system says a rationale should be shown, the fragment gets the pending request
      // and decides through proceed or cancel whether to ask again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
        target.showRationaleFornitRootpath(PENDING_INITROOTPATH);
      } else {
        target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
      }
    }
  }

  static void onRequestPermissionsResult(AddRelationLibResFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITROOTPATH:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          GrantableRequest request = PENDING_INITROOTPATH;
          if (request != null) {
            request.grant();
          }
        } else {
          // No rationale after a denial means the user chose not to be asked again, which goes to
          // onInitRootpathAskAgain instead of the plain denial message.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
            target.onInitRootpathAskAgain();
          } else {
            target.showDeniedForSelectPicture();
          }
        }
        // Cleared whatever the outcome, so a later result cannot replay an old download.
        PENDING_INITROOTPATH = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the arguments of one blocked initRootpath call until the permission outcome is known.
   */
  private static final class InitRootpathPermissionRequest implements GrantableRequest {
    private InitRootpathPermissionRequest(AddRelationLibResFragment targetWeakRef, String sourceid,
        String downloadUrl) {
      // A weak reference keeps the parked request from holding on to a destroyed fragment; every
      // callback does nothing once the reference has been cleared.
      this.weakTarget = new WeakReference<>(targetWeakRef);
      this.sourceid = sourceid;
      this.downloadUrl = downloadUrl;
    }

    private final WeakReference<AddRelationLibResFragment> weakTarget;

    private final String sourceid;

    private final String downloadUrl;

    @Override
    public void proceed() {
      AddRelationLibResFragment target = weakTarget.get();
      if (target == null) return;
      // Reissues the system permission request with the same code, so the result comes back
      // through onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
    }

    @Override
    public void cancel() {
      AddRelationLibResFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForSelectPicture();
    }

    @Override
    public void grant() {
      AddRelationLibResFragment target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.initRootpath(sourceid, downloadUrl);
    }
  }
}
