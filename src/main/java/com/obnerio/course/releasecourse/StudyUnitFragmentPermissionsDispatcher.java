/*
 * Runs StudyUnitFragment.initRootpath only once the external-storage write permission is held.
 * initRootpathWithCheck calls it at once if the permission is granted. Otherwise it stores the
 * arguments in a pending request and either asks the fragment to show a rationale or requests the
 * permission. The fragment must pass its permission result to onRequestPermissionsResult, which
 * runs the pending call on success or reports a denial, then drops the pending request. Only one
 * request can be pending at a time, held in a static field shared by every instance.
 */
package com.obnerio.course.releasecourse;

import com.obnerio.course.coursemanage.bean.CoursewareBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class StudyUnitFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_INITROOTPATH = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Request code matched in onRequestPermissionsResult; any other code is ignored.
   */
  private static final int REQUEST_INITROOTPATH = 16;

  private static GrantableRequest PENDING_INITROOTPATH;

  private StudyUnitFragmentPermissionsDispatcher() {
  }

  static void initRootpathWithCheck(StudyUnitFragment target, CoursewareBean coursewareBean,
      boolean isResetTime, int i) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
      target.initRootpath(coursewareBean, isResetTime, i);
    } else {
      // A new call replaces any earlier pending request.
      PENDING_INITROOTPATH = new InitRootpathPermissionRequest(target, coursewareBean, isResetTime, i);
      // On the rationale path the fragment gets the pending request and continues through its
      // proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
        target.showRationaleFornitRootpath(PENDING_INITROOTPATH);
      } else {
        target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
      }
    }
  }

  static void onRequestPermissionsResult(StudyUnitFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITROOTPATH:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_INITROOTPATH != null) {
          PENDING_INITROOTPATH.grant();
        }
      } else {
        // After a denial, if no rationale should be shown, further prompts are blocked and
        // onInitRootpathAskAgain is called; otherwise initRootpathDenied is called.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
          target.onInitRootpathAskAgain();
        } else {
          target.initRootpathDenied();
        }
      }
      // Cleared after every result for this code, whether granted or not.
      PENDING_INITROOTPATH = null;
      break;
    default:
      break;
    }
  }

  private static final class InitRootpathPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a pending request does not keep a destroyed fragment alive. Each callback
     * returns early once the fragment is gone.
     */
    private final WeakReference<StudyUnitFragment> weakTarget;

    private final CoursewareBean coursewareBean;

    private final boolean isResetTime;

    private final int position;

    private InitRootpathPermissionRequest(StudyUnitFragment target, CoursewareBean coursewareBean,
        boolean isResetTime, int i) {
      this.weakTarget = new WeakReference<StudyUnitFragment>(target);
      this.coursewareBean = coursewareBean;
      this.isResetTime = isResetTime;
      this.position = i;
    }

    @Override
    public void proceed() {
      StudyUnitFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
    }

    @Override
    public void cancel() {
      StudyUnitFragment target = weakTarget.get();
      if (target == null) return;
      target.initRootpathDenied();
    }

    @Override
    public void grant() {
      StudyUnitFragment target = weakTarget.get();
      if (target == null) return;
      target.initRootpath(coursewareBean, isResetTime, position);
    }
  }
}
