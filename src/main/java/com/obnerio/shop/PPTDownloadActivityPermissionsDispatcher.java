/*
 * Gates PPTDownloadActivity.initRootpath behind the external-storage write permission.
 * initRootpathWithCheck runs it at once when the permission is granted. Otherwise it shows the
 * activity's rationale dialog with a request object or asks the system directly.
 * onRequestPermissionsResult then handles request code 18 by running initRootpath, opening the
 * ask-again dialog or showing the denied toast.
 */
package com.obnerio.shop;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PPTDownloadActivityPermissionsDispatcher {
    /**
     * Any other request code reaching onRequestPermissionsResult goes through the switch with no
     * action.
     */
    private static final int REQUEST_INITROOTPATH = 18;

    private static final String[] PERMISSION_INITROOTPATH = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private PPTDownloadActivityPermissionsDispatcher() {
    }

    static void initRootpathWithCheck(PPTDownloadActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_INITROOTPATH)) {
            target.initRootpath();
        } else {
            if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                target.showRationaleFornitRootpath(new PPTDownloadActivityPermissionsDispatcher.InitRootpathPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
            }

        }
    }

    static void onRequestPermissionsResult(PPTDownloadActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_INITROOTPATH:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.initRootpath();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                    target.onInitRootpathAskAgain();
                } else {
                    target.initRootpathDenied();
                }
            default:
        }
    }

    private static final class InitRootpathPermissionRequest implements PermissionRequest {
        /**
         * Weak so the rationale dialog's request does not hold the activity; once the activity is
         * gone, proceed and cancel return without effect.
         */
        private final WeakReference<PPTDownloadActivity> weakTarget;

        private InitRootpathPermissionRequest(PPTDownloadActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            PPTDownloadActivity target = (PPTDownloadActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            // Asks again with the same request code, so the answer comes back into
            // onRequestPermissionsResult above.
            ActivityCompat.requestPermissions(target, PPTDownloadActivityPermissionsDispatcher.PERMISSION_INITROOTPATH, PPTDownloadActivityPermissionsDispatcher.REQUEST_INITROOTPATH);
        }

        public void cancel() {
            PPTDownloadActivity target = (PPTDownloadActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.initRootpathDenied();
        }
    }
}
