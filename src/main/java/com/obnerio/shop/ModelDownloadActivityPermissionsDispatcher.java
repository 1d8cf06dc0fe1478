/*
 * Gates ModelDownloadActivity.startDownload behind the external-storage write permission.
 * startDownloadWithCheck starts the download at once when the permission is held. Otherwise it
 * either shows the activity's rationale with a request object or asks the system directly.
 * onRequestPermissionsResult takes the system's answer and, for the matching request code, picks
 * among starting the download, the ask-again path and the denied path.
 */
package com.obnerio.shop;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ModelDownloadActivityPermissionsDispatcher {
    /**
     * Ties the system's permission answer back to this dispatcher; onRequestPermissionsResult
     * takes no action for any other request code.
     */
    private static final int REQUEST_STARTDOWNLOAD = 17;

    private static final String[] PERMISSION_STARTDOWNLOAD = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ModelDownloadActivityPermissionsDispatcher() {
    }

    static void startDownloadWithCheck(ModelDownloadActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTDOWNLOAD)) {
            target.startDownload();
        } else {
            if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTDOWNLOAD)) {
                target.showRationaleForSelectPicture(new ModelDownloadActivityPermissionsDispatcher.StartDownloadPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTDOWNLOAD, REQUEST_STARTDOWNLOAD);
            }

        }
    }

    static void onRequestPermissionsResult(ModelDownloadActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_STARTDOWNLOAD:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.startDownload();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTDOWNLOAD)) {
                    target.onSelectPictureAskAgain();
                } else {
                    target.showDeniedForSelectPicture();
                }
            default:
        }
    }

    private static final class StartDownloadPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed activity alive; once
         * the activity is collected, proceed and cancel return without doing anything.
         */
        private final WeakReference<ModelDownloadActivity> weakTarget;

        private StartDownloadPermissionRequest(ModelDownloadActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            ModelDownloadActivity target = (ModelDownloadActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, ModelDownloadActivityPermissionsDispatcher.PERMISSION_STARTDOWNLOAD, ModelDownloadActivityPermissionsDispatcher.REQUEST_STARTDOWNLOAD);
        }

        public void cancel() {
            ModelDownloadActivity target = (ModelDownloadActivity)this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedForSelectPicture();
        }
    }
}
