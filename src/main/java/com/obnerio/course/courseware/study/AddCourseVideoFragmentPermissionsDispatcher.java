/*
 * Gates the fragment's initRootpath call behind the write-external-storage permission.
 * initRootpathWithCheck runs the call at once when the permission is held. Otherwise it parks the
 * arguments in a static pending request and either has the fragment show a rationale or requests
 * the permission. The fragment's permission results must be passed to onRequestPermissionsResult,
 * which replays the parked call on grant, routes a denial, and then drops the pending request.
 */
package com.obnerio.course.courseware.study;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AddCourseVideoFragmentPermissionsDispatcher {
  /**
   * onRequestPermissionsResult matches this request code and ignores results with any other code.
   */
  private static final int REQUEST_INITROOTPATH = 7;

  private static final String[] PERMISSION_INITROOTPATH = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Only one request can be pending at a time. A second check before the result arrives replaces
   * the first, and the field is cleared after each result for this code.
   */
  private static GrantableRequest PENDING_INITROOTPATH;

  private AddCourseVideoFragmentPermissionsDispatcher() {
  }

  static void initRootpathWithCheck(AddCourseVideoFragment target, String sourceid,
      String downloadUrl, int position, String sourceType, String eisbn, String modelName) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
      target.initRootpath(sourceid, downloadUrl, position, sourceType, eisbn, modelName);
    } else {
      // The arguments are captured here so grant() can repeat the exact call once the user allows
      // access.
      PENDING_INITROOTPATH = new InitRootpathPermissionRequest(target, sourceid, downloadUrl, position, sourceType, eisbn, modelName);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
        target.showRationaleFornitRootpath(PENDING_INITROOTPATH);
      } else {
        target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
      }
    }
  }

  static void onRequestPermissionsResult(AddCourseVideoFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITROOTPATH:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_INITROOTPATH != null) {
          PENDING_INITROOTPATH.grant();
        }
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
        target.onInitRootpathAskAgain();
      } else {
        target.showDeniedForSelectPicture();
      }
      PENDING_INITROOTPATH = null;
      break;
      default:
      break;
    }
  }

  /**
   * Holds the fragment only weakly, so a parked request does not keep a destroyed fragment alive.
   * Each callback does nothing once the fragment has been collected.
   */
  private static final class InitRootpathPermissionRequest implements GrantableRequest {
    private final WeakReference<AddCourseVideoFragment> weakTarget;

    private final String sourceid;

    private final String downloadUrl;

    private final int position;

    private final String sourceType;

    private final String eisbn;

    private final String modelName;

    private InitRootpathPermissionRequest(AddCourseVideoFragment target, String sourceid,
        String downloadUrl, int position, String sourceType, String eisbn, String modelName) {
      this.weakTarget = new WeakReference<>(target);
      this.sourceid = sourceid;
      this.downloadUrl = downloadUrl;
      this.position = position;
      this.sourceType = sourceType;
      this.eisbn = eisbn;
      this.modelName = modelName;
    }

    @Override
    public void proceed() {
      AddCourseVideoFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
    }

    @Override
    public void cancel() {
      AddCourseVideoFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForSelectPicture();
    }

    @Override
    public void grant() {
      AddCourseVideoFragment target = weakTarget.get();
      if (target == null) return;
      target.initRootpath(sourceid, downloadUrl, position, sourceType, eisbn, modelName);
    }
  }
}
