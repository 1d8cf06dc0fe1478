/*
 * Gates three fragment actions behind runtime permissions: picking a picture and opening AR need
 * external-storage write access, and taking a picture needs the camera. Each WithCheck method runs
 * its action at once when the permission is held. Otherwise it shows the fragment's rationale with
 * a request object or asks the system, using request codes 0, 1 and 2. The arguments for the two
 * storage actions are kept in static pending requests, so onRequestPermissionsResult can replay
 * the action after a grant; the fragment must forward its permission results here for that to
 * happen.
 */
package com.obnerio.course.coursemanage;

import com.obnerio.course.coursemanage.bean.BrowseResourceInfo;
import com.obnerio.course.coursemanage.bean.CoursewareBean;
import com.obnerio.course.coursemanage.bean.ResourceBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CourseManageFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_SELECTPICTURE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; the three codes must
     * stay distinct.
     */
    private static final int REQUEST_SELECTPICTURE = 0;
    /**
     * Holds the latest pending picture request. A newer call overwrites it, so only the most
     * recent arguments are replayed, and it is cleared after every result for code 0.
     */
    private static GrantableRequest PENDING_SELECTPICTURE;
    private static final String[] PERMISSION_OPENAR = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_OPENAR = 1;
    private static GrantableRequest PENDING_OPENAR;
    private static final String[] PERMISSION_TAKEPICTURE = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_TAKEPICTURE = 2;

    private CourseManageFragmentPermissionsDispatcher() {
    }

    static void selectPictureWithCheck(CourseManageFragment target, CoursewareBean coursewareBean, boolean isResetTime, int position) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SELECTPICTURE)) {
            target.selectPicture(coursewareBean, isResetTime, position);
        } else {
            // The pending request is stored before either branch, so both the rationale path and
            // the direct system request can reach it from the result callback.
            PENDING_SELECTPICTURE = new SelectPicturePermissionRequest(target, coursewareBean, isResetTime, position);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
                target.showRationaleForSelectPicture(PENDING_SELECTPICTURE);
            } else {
                target.requestPermissions(PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
            }
        }
    }

    static void openArWithCheck(CourseManageFragment target, ResourceBean bean, BrowseResourceInfo browseResourceInfo, int position) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENAR)) {
            target.openAr(bean, browseResourceInfo, position);
        } else {
            PENDING_OPENAR = new OpenArPermissionRequest(target, bean, browseResourceInfo, position);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENAR)) {
                target.showRationaleForSelectPicture(PENDING_OPENAR);
            } else {
                target.requestPermissions(PERMISSION_OPENAR, REQUEST_OPENAR);
            }
        }
    }

    /**
     * Taking a picture has no arguments, so nothing is stored; a grant simply calls takePicture
     * again.
     */
    static void takePictureWithCheck(CourseManageFragment target) {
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

    /**
     * Dispatches a system permission result by request code. A grant replays the stored action if
     * one is still pending. On a denial, the ask-again handler runs when the system will no longer
     * show a rationale, because the user chose not to be asked; otherwise the plain denied handler
     * runs. Unknown codes are ignored.
     */
    static void onRequestPermissionsResult(CourseManageFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECTPICTURE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest request = PENDING_SELECTPICTURE;
                    // The field is null when a result arrives with no stored request, for example
                    // after it was already cleared; the grant then does nothing.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SELECTPICTURE)) {
                        target.onSelectPictureAskAgain();
                    } else {
                        target.showDeniedForSelectPicture();
                    }
                }
                // Cleared whether granted or not, so a stale request cannot be replayed by a later
                // result.
                PENDING_SELECTPICTURE = null;
                break;
            case REQUEST_OPENAR:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    GrantableRequest request = PENDING_OPENAR;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENAR)) {
                        target.onSelectPictureAskAgain();
                    } else {
                        target.showDeniedForSelectPicture();
                    }
                }
                PENDING_OPENAR = null;
                break;
            case REQUEST_TAKEPICTURE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The camera has no stored arguments, so the action is called directly.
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

    /**
     * Permission request handed to the rationale UI: proceed asks the system again with code 0,
     * cancel reports a denial, and grant runs selectPicture with the captured arguments. The
     * fragment is held weakly so a pending request does not keep it alive, and each method does
     * nothing once it is gone.
     */
    private static final class SelectPicturePermissionRequest implements GrantableRequest {
        private final WeakReference<CourseManageFragment> weakTarget;

        private final CoursewareBean coursewareBean;
        private final boolean isResetTime;
        private final int position;

        private SelectPicturePermissionRequest(CourseManageFragment target, CoursewareBean coursewareBean, boolean isResetTime, int position) {
            this.weakTarget = new WeakReference<>(target);
            this.coursewareBean = coursewareBean;
            this.isResetTime = isResetTime;
            this.position = position;
        }

        @Override
        public void proceed() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SELECTPICTURE, REQUEST_SELECTPICTURE);
        }

        @Override
        public void cancel() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForSelectPicture();
        }

        @Override
        public void grant() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.selectPicture(coursewareBean, isResetTime, position);
        }
    }

    /**
     * Same shape for opening AR: proceed re-requests with code 1, and grant calls openAr with the
     * captured bean, browse info and position.
     */
    private static final class OpenArPermissionRequest implements GrantableRequest {
        private final WeakReference<CourseManageFragment> weakTarget;
        private final ResourceBean bean;
        private final BrowseResourceInfo browseResourceInfo;
        private final int position;


        private OpenArPermissionRequest(CourseManageFragment target, ResourceBean bean, BrowseResourceInfo browseResourceInfo, int position) {
            this.weakTarget = new WeakReference<>(target);
            this.bean = bean;
            this.browseResourceInfo = browseResourceInfo;
            this.position = position;
        }

        @Override
        public void proceed() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_OPENAR, REQUEST_OPENAR);
        }

        @Override
        public void cancel() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForSelectPicture();
        }

        @Override
        public void grant() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.openAr(bean, browseResourceInfo, position);
        }
    }

    /**
     * Camera request for the rationale UI. It only proceeds or cancels, because a camera grant is
     * handled directly in onRequestPermissionsResult.
     */
    private static final class TakePicturePermissionRequest implements PermissionRequest {
        private final WeakReference<CourseManageFragment> weakTarget;

        private TakePicturePermissionRequest(CourseManageFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_TAKEPICTURE, REQUEST_TAKEPICTURE);
        }

        @Override
        public void cancel() {
            CourseManageFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForTakePicture();
        }
    }
}
