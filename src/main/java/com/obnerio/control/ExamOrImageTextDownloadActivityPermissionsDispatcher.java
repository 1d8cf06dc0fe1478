/*
 * Runs the storage-permission flow for ExamOrImageTextDownloadActivity under request code 24.
 * initRootpathWithCheck calls initRootpath at once, shows the activity's rationale dialog, or asks
 * the system. The activity forwards the system's answer to onRequestPermissionsResult, which
 * routes it to initRootpath or one of two denial handlers.
 */
package com.obnerio.control;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ExamOrImageTextDownloadActivityPermissionsDispatcher {
    private static final String[] PERMISSION_INITROOTPATH = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_INITROOTPATH = 24;

    private ExamOrImageTextDownloadActivityPermissionsDispatcher() {
    }

    static void initRootpathWithCheck(ExamOrImageTextDownloadActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INITROOTPATH)) {
            target.initRootpath();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
            target.showRationaleFornitRootpath(new InitRootpathPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
        }
    }

    static void onRequestPermissionsResult(ExamOrImageTextDownloadActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITROOTPATH:
                // A grant runs initRootpath. A denial with no rationale due goes to
                // onInitRootpathAskAgain, and one with a rationale due goes to initRootpathDenied.
                // Other request codes are ignored.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initRootpath();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                    target.onInitRootpathAskAgain();
                } else {
                    target.initRootpathDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class InitRootpathPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep the activity reachable; once it
         * is gone, proceed and cancel do nothing.
         */
        private final WeakReference<ExamOrImageTextDownloadActivity> weakTarget;

        private InitRootpathPermissionRequest(ExamOrImageTextDownloadActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ExamOrImageTextDownloadActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
        }

        @Override
        public void cancel() {
            ExamOrImageTextDownloadActivity target = weakTarget.get();
            if (target == null) return;
            target.initRootpathDenied();
        }
    }
}
