/*
 * Gates PDFViewActivity.openPdf behind the WRITE_EXTERNAL_STORAGE runtime permission.
 * openPdfWithCheck calls openPdf at once when the permission is held. Otherwise it stores the
 * arguments in a pending request and asks the system. onRequestPermissionsResult, forwarded from
 * the activity, then grants that request or hands off to one of the activity's denial handlers.
 * One pending request is held at a time, in a static field cleared after each result.
 */
package com.obnerio.control;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class PDFViewActivityPermissionsDispatcher {

    /**
     * The result callback matches this code; it ignores results that carry any other code.
     */
    private static final int REQUEST_OPENPDF = 23;

    private static final String[] PERMISSION_OPENPDF = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Static, so the request is still there when the result arrives; a second call made before
     * then replaces the first.
     */
    private static GrantableRequest PENDING_OPENPDF;

    private PDFViewActivityPermissionsDispatcher() {
    }

    static void openPdfWithCheck(PDFViewActivity target, String savePath, String url) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENPDF)) {
            target.openPdf(savePath, url);
        } else {
            PENDING_OPENPDF = new OpenPdfPermissionRequest(target, savePath, url);
            ActivityCompat.requestPermissions(target, PERMISSION_OPENPDF, REQUEST_OPENPDF);
        }
    }

    static void onRequestPermissionsResult(PDFViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENPDF:
                // When granted, the stored request runs. When denied and no rationale is due, the
                // system will not prompt again, so the ask-again dialog is shown. When denied and
                // a rationale is due, a toast is shown and the screen closes.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_OPENPDF != null) {
                        PENDING_OPENPDF.grant();
                    }

                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENPDF)) {
                    target.onSelectPictureAskAgain();
                } else {
                    target.showDeniedForSelectPicture();
                }
                // Cleared on every outcome, so an old request cannot run on a later result.
                PENDING_OPENPDF = null;
                break;
            default:
                break;
        }
    }

    private static final class OpenPdfPermissionRequest implements GrantableRequest {

        /**
         * A weak reference keeps the static pending field from holding on to a destroyed activity;
         * each callback does nothing once the activity has been collected.
         */
        private final WeakReference<PDFViewActivity> weakTarget;
        private final String savePath;
        private final String url;

        private OpenPdfPermissionRequest(PDFViewActivity target, String savePath, String url) {
            this.weakTarget = new WeakReference<>(target);
            this.savePath = savePath;
            this.url = url;
        }

        @Override
        public void proceed() {
            PDFViewActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_OPENPDF, REQUEST_OPENPDF);
        }

        @Override
        public void cancel() {
            PDFViewActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForSelectPicture();
        }

        @Override
        public void grant() {
            PDFViewActivity target = weakTarget.get();
            if (target == null) return;
            target.openPdf(savePath, url);
        }
    }
}
