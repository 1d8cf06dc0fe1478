/*
 * Gates the fragment's initRootpath call behind the write-external-storage permission.
 * initRootpathWithCheck runs the call at once when granted; otherwise it parks the arguments in a
 * pending request and either lets the fragment show a rationale or asks the system directly. The
 * fragment must pass its permission result to onRequestPermissionsResult, which replays the parked
 * call on grant or picks one of two denial callbacks, then clears the pending slot.
 */
package com.obnerio.course.courseware.study;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MyActiveFragmentPermissionsDispatcher {

    /**
     * Request code that links the system's answer back to this permission in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_INITROOTPATH = 6;

    private static final String[] PERMISSION_INITROOTPATH = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * One static slot: a second check before the answer arrives replaces the first call's
     * arguments.
     */
    private static GrantableRequest PENDING_INITROOTPATH;

    private MyActiveFragmentPermissionsDispatcher() {

    }

    static void initRootpathWithCheck(MyActiveFragment target, String sourceid, String downloadUrl, int position, String sourceType, String eisbn, String modelName) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITROOTPATH)) {
            target.initRootpath(sourceid, downloadUrl, position, sourceType, eisbn, modelName);
        } else {
            PENDING_INITROOTPATH = new InitRootpathPermissionRequest(target, sourceid, downloadUrl, position, sourceType,eisbn,modelName);
            // The fragment shows its rationale and answers through the request's proceed or
            // cancel.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                target.showRationaleFornitRootpath(PENDING_INITROOTPATH);
            } else {
                target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
            }
        }
    }

    static void onRequestPermissionsResult(MyActiveFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INITROOTPATH:
                // Every requested permission must be granted before the parked call runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_INITROOTPATH != null) {
                        PENDING_INITROOTPATH.grant();
                    }
                } else {
                    // No rationale after a denial means the system will not ask again, so the
                    // fragment gets the ask-again callback instead of the plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITROOTPATH)) {
                        target.onInitRootpathAskAgain();
                    } else {
                        // Never ask again is not checked
                        // Permission denied for the first time.
                         target.showDeniedForSelectPicture();
                    }
                }
                // Cleared on both grant and denial, so a later result cannot replay stale
                // arguments.
                PENDING_INITROOTPATH = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the arguments for a delayed initRootpath call; the weak reference keeps the static
     * slot from holding the fragment, and each method does nothing once the fragment is gone.
     */
    private static final class InitRootpathPermissionRequest implements GrantableRequest {

        private final WeakReference<MyActiveFragment> weakTarget;

        private final  String sourceid;

        private final  String  downloadUrl;

        private final  int  position;

        private final  String sourceType;

        private final  String eisbn;

        private final  String modelName;

        private InitRootpathPermissionRequest(MyActiveFragment target, String sourceid, String downloadUrl, int position, String sourceType,String eisbn,String modelName) {
            weakTarget = new WeakReference<>(target);
            this.sourceid = sourceid;
            this.downloadUrl=downloadUrl;
            this.position=position;
            this.sourceType=sourceType;
            this.eisbn=eisbn;
            this.modelName=modelName;

        }

        @Override
        public void proceed() {
            MyActiveFragment target = weakTarget.get();
            if (target == null) return;
            // Requests with the same code, so the answer returns through
            // onRequestPermissionsResult.
            target.requestPermissions(PERMISSION_INITROOTPATH, REQUEST_INITROOTPATH);
        }

        @Override
        public void cancel() {
            MyActiveFragment target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForSelectPicture();
        }

        @Override
        public void grant() {
            MyActiveFragment target = weakTarget.get();
            if (target == null) return;
            target.initRootpath(sourceid, downloadUrl, position, sourceType, eisbn, modelName);
        }
    }

}
