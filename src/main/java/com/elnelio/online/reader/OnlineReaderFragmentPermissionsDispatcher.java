/*
 * Runs OnlineReaderFragment.initRootpath only once the external storage write permission is held.
 * initRootpathWithCheck calls it at once if the permission is already granted. Otherwise it parks
 * the call, with its BookBean, in a static pending request and then either shows the fragment's
 * rationale or asks the system. The fragment must forward its permission results to
 * onRequestPermissionsResult. That method grants the parked call, or reports a denial or a
 * never-ask-again state, and always empties the pending slot.
 */
package com.elnelio.online.reader;

import com.obnerio.database.entities.BookBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OnlineReaderFragmentPermissionsDispatcher {
  private static final int REQUEST_INITROOTPATH = 3;

  private static final String[] PERMISSION_INITROOTPATH = new String[] {
      "android.permission.WRITE_EXTERNAL_STORAGE" };

  /**
   * Holds at most one parked call: a second check made before the first result arrives replaces
   * it.
   */
  private static GrantableRequest PENDING_INITROOTPATH;

  private OnlineReaderFragmentPermissionsDispatcher() {
  }

  static void initRootpathWithCheck(OnlineReaderFragment target, BookBean bookBean) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
      target.initRootpath(bookBean);
    } else {
      // Parked before the rationale branch so the rationale UI can proceed or cancel this same
      // request.
      PENDING_INITROOTPATH = new InitRootpathPermissionRequest(target, bookBean);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
        target.showRationaleFornitRootpath(PENDING_INITROOTPATH);
      } else {
        target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
      }
    }
  }

  static void onRequestPermissionsResult(OnlineReaderFragment target, int requestCode,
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
          target.initRootpathDenied();
        }
        // Cleared on every result for this code so a stale request is never granted later.
        PENDING_INITROOTPATH = null;
        break;
      default:
        break;
    }
  }

  private static final class InitRootpathPermissionRequest implements GrantableRequest {
    /**
     * Weak so a parked request does not keep a destroyed fragment alive; each callback returns
     * silently if the fragment has been collected.
     */
    private final WeakReference<OnlineReaderFragment> weakTarget;

    private final BookBean bookBean;

    private InitRootpathPermissionRequest(OnlineReaderFragment target, BookBean bookBean) {
      this.weakTarget = new WeakReference<OnlineReaderFragment>(target);
      this.bookBean = bookBean;
    }

    @Override
    public void proceed() {
      OnlineReaderFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
    }

    @Override
    public void cancel() {
      OnlineReaderFragment target = weakTarget.get();
      if (target == null) return;
      target.initRootpathDenied();
    }

    @Override
    public void grant() {
      OnlineReaderFragment target = weakTarget.get();
      if (target == null) return;
      target.initRootpath(bookBean);
    }
  }
}
