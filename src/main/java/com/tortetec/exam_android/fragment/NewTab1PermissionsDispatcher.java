/*
 * Runs NewTab1.initRootpath(position) only once the external-storage write permission is held.
 * initRootpathWithCheck calls it at once when the permission is granted. Otherwise it stores a
 * pending request and either asks NewTab1 to show its rationale or requests the permission
 * directly. onRequestPermissionsResult, which NewTab1 has to call with its results, grants the
 * pending request on success. On denial it calls onInitRootpathAskAgain when the system will no
 * longer show a rationale, and initRootpathDenied otherwise.
 */
package com.tortetec.exam_android.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class NewTab1PermissionsDispatcher {
  private static final int REQUEST_INITROOTPATH = 1;

  private static final String[] PERMISSION_INITROOTPATH = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Only one request is pending at a time. A new check replaces it, and every result for this
   * request code clears it.
   */
  private static GrantableRequest PENDING_INITROOTPATH;

  private NewTab1PermissionsDispatcher() {
  }

  static void initRootpathWithCheck(NewTab1 target, int position) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
      target.initRootpath(position);
    } else {
      PENDING_INITROOTPATH = new InitRootpathPermissionRequest(target, position);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
        target.showRationaleFornitRootpath(PENDING_INITROOTPATH);
      } else {
        target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
      }
    }
  }

  static void onRequestPermissionsResult(NewTab1 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITROOTPATH:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_INITROOTPATH != null) {
            PENDING_INITROOTPATH.grant();
          }
        } else     if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
          target.onInitRootpathAskAgain();
        } else {
          target.initRootpathDenied();
        }
        PENDING_INITROOTPATH = null;
        break;
      default:
        break;
    }
  }

  private static final class InitRootpathPermissionRequest implements GrantableRequest {
    /**
     * The weak reference keeps a pending request from holding the fragment alive. Once the
     * fragment is collected, proceed, cancel and grant do nothing.
     */
    private final WeakReference<NewTab1> weakTarget;

    private final int position;

    private InitRootpathPermissionRequest(NewTab1 target, int position) {
      this.weakTarget = new WeakReference<>(target);
      this.position = position;
    }

    @Override
    public void proceed() {
      NewTab1 target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
    }

    @Override
    public void cancel() {
      NewTab1 target = weakTarget.get();
      if (target == null) return;
      target.initRootpathDenied();
    }

    @Override
    public void grant() {
      NewTab1 target = weakTarget.get();
      if (target == null) return;
      target.initRootpath(position);
    }
  }
}
