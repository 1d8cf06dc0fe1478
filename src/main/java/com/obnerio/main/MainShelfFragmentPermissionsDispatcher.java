/*
 * Routes two runtime-permission flows of the shelf fragment: CAMERA before scanning and
 * WRITE_EXTERNAL_STORAGE before initRootpath gets a book. Each check runs the action at once when
 * the permission is held, otherwise it shows a rationale or asks the system. The fragment must
 * pass its permission answers to onRequestPermissionsResult, which tells the two flows apart by
 * request code. The book for the storage flow waits in pendingBook between the check and the
 * answer.
 */
package com.obnerio.main;

import android.Manifest;

import com.obnerio.database.entities.BookBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Drives MainShelfFragment's CAMERA (scan) and WRITE_EXTERNAL_STORAGE (download) permission flows,
 * as its @RuntimePermissions annotations describe.
 */
final class MainShelfFragmentPermissionsDispatcher {
    /**
     * Codes 2 and 3 keep the camera and storage answers apart, both in onRequestPermissionsResult
     * and in Request.cancel.
     */
    private static final int REQUEST_SHOWCAMERA = 2;
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};
    private static final int REQUEST_INITROOTPATH = 3;
    private static final String[] PERMISSION_INITROOTPATH = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The book waiting for the storage answer.
     */
    private static BookBean pendingBook;

    private MainShelfFragmentPermissionsDispatcher() {
    }

    static void showCameraWithCheck(MainShelfFragment target) {
        // The permission is checked against the host activity, while the rationale check and the
        // request go through the fragment, so the system answer returns to the fragment.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForInitRootPath(new Request(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA));
        } else {
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void initRootpathWithCheck(MainShelfFragment target, BookBean bean) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
            target.initRootpath(bean);
        } else {
            // The book is stored only when an answer must be awaited; the field is static, so a
            // second call made before the answer replaces the first book.
            pendingBook = bean;
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                target.showRationaleFornitRootpath(new Request(target, PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH));
            } else {
                target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
            }
        }
    }

    static void onRequestPermissionsResult(MainShelfFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                // A denial with no rationale to show, as after the user picks not to be asked
                // again, goes to the ask-again handler; a plain denial goes to
                // showDeniedForCamera.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.onShowCameraAskAgain();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            case REQUEST_INITROOTPATH:
                // Same three outcomes as the camera case, except that a grant runs initRootpath
                // only while pendingBook still holds a book.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingBook != null) {
                        target.initRootpath(pendingBook);
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                    target.onInitRootpathAskAgain();
                } else {
                    target.initRootpathDenied();
                }
                // Cleared after every storage answer, granted or not, so a later answer cannot
                // reuse an old book.
                pendingBook = null;
                break;
            default:
                break;
        }
    }

    /**
     * One rationale request type serves both flows; requestCode decides which denial handler
     * cancel calls. The fragment is held weakly, so proceed and cancel do nothing once it is gone.
     */
    private static final class Request implements PermissionRequest {
        private final WeakReference<MainShelfFragment> weakTarget;
        private final String[] permissions;
        private final int requestCode;

        private Request(MainShelfFragment target, String[] permissions, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            MainShelfFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(permissions, requestCode);
        }

        @Override
        public void cancel() {
            MainShelfFragment target = weakTarget.get();
            if (target == null) return;
            if (requestCode == REQUEST_SHOWCAMERA) {
                target.showDeniedForCamera();
            } else {
                // Declining the storage rationale ends the flow with no system answer to follow,
                // so the waiting book is dropped here.
                pendingBook = null;
                target.initRootpathDenied();
            }
        }
    }
}
