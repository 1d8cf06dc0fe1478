/*
 * Gates two fragment actions behind runtime permissions: picking a picture behind the
 * storage-write permission, and taking a picture behind the camera permission. Each *WithCheck
 * call runs the action at once when the permission is already held. Otherwise it either hands the
 * fragment a request object so it can show a rationale, or asks the system directly. The system's
 * answer comes back through onRequestPermissionsResult, which the fragment must forward, and
 * request codes 3 and 4 tell the two flows apart. Only the picture-selection flow keeps its
 * arguments, in a static pending request, so the granted callback can replay them.
 */
package com.obnerio.course.courseware.textbook;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddWordFragmentPermissionsDispatcher {

    private static final int REQUEST_SELECTPICTURE = 3;

    /**
     * Holds the one outstanding picture-selection request between asking and the result. A second
     * call before the result replaces it, and the result handler clears it whatever the outcome.
     */
    private static GrantableRequest PENDING_SELECTPICTURE;

    private static final String[] PERMISSION_SELECTPICTURE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_TAKEPICTURE = 4;

    private static final String[] PERMISSION_TAKEPICTURE = new String[]{"android.permission.CAMERA"};

    private AddWordFragmentPermissionsDispatcher() {
    }

    static void selectPictureWithCheck(AddWordFragment target, boolean uploadFile, boolean isOpenCemara) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTPICTURE)) {
            target.selectPicture(uploadFile, isOpenCemara);
        } else {
            // Stored before either branch so that the result handler can later call grant() with
            // the same uploadFile and isOpenCemara values, whether the rationale or the system
            // dialog comes first.
            PENDING_SELECTPICTURE = new SelectPicturePermissionRequest(target, uploadFile, isOpenCemara);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
                target.showRationaleForSelectPicture(PENDING_SELECTPICTURE);
            } else {
                target.requestPermissions(PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
            }
        }
    }

    /**
     * Holds the fragment only weakly, so a rationale dialog keeping this object doesn't keep a
     * destroyed fragment alive. Each callback silently does nothing once the fragment is gone.
     */
    private static final class SelectPicturePermissionRequest implements GrantableRequest {
        private final WeakReference<AddWordFragment> weakTarget;
        private final boolean uploadFile;
        private final boolean isOpenCemara;

        private SelectPicturePermissionRequest(AddWordFragment target, boolean uploadFile, boolean isOpenCemara) {
            this.weakTarget = new WeakReference<>(target);
            this.uploadFile = uploadFile;
            this.isOpenCemara = isOpenCemara;
        }

        @Override
        public void proceed() {
            AddWordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
        }

        @Override
        public void cancel() {
            AddWordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForSelectPicture();
        }

        @Override
        public void grant() {
            AddWordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.selectPicture(uploadFile, isOpenCemara);
        }
    }

    static void onRequestPermissionsResult(AddWordFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPICTURE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_SELECTPICTURE != null) {
                        PENDING_SELECTPICTURE.grant();
                    }
                } else {
                    // A denial with no rationale to show is what the platform reports after the
                    // user has chosen not to be asked again, so the fragment gets its ask-again
                    // callback. Any other denial gets the plain denied callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
                        target.onSelectPictureAskAgain();
                    } else {
                        target.showDeniedForSelectPicture();
                    }
                }
                PENDING_SELECTPICTURE = null;
                break;

            // Unlike selection, taking a picture needs no arguments, so no pending request is kept
            // and the fragment method is called directly.
            case REQUEST_TAKEPICTURE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.takePicture();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
                        target.onTakePictureAskAgain();
                    } else {
                        target.showDeniedForTakePicture();
                    }
                }
                break;

            default:
                break;
        }
    }

    static void takePictureWithCheck(AddWordFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TAKEPICTURE)) {
            target.takePicture();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TAKEPICTURE)) {
                target.showRationaleForTakePicture(new TakePicturePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
            }
        }
    }

    private static final class TakePicturePermissionRequest implements PermissionRequest {
        private final WeakReference<AddWordFragment> weakTarget;

        private TakePicturePermissionRequest(AddWordFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddWordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
        }

        @Override
        public void cancel() {
            AddWordFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForTakePicture();
        }
    }
}
