/*
 * Guards HomeWorkAnalysisActivity.downloadExamTask behind the permission to write external
 * storage. downloadExamTaskWithCheck runs the task at once if the permission is held. Otherwise it
 * hands the activity a request object so it can show a rationale, or it asks the system directly
 * with request code 0. The activity must pass its permission result to onRequestPermissionsResult,
 * which runs the task, reports a plain denial, or reports that the system will no longer ask.
 */
package com.tortetec.exam_android.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeWorkAnalysisActivityPermissionsDispatcher {
    /**
     * The one request code used by the direct request and by proceed(); onRequestPermissionsResult
     * matches it as case 0.
     */
    private static final int REQUEST_DOWNLOADEXAMTASK = 0;

    private static final String[] PERMISSION_DOWNLOADEXAMTASK = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private HomeWorkAnalysisActivityPermissionsDispatcher() {
    }

    static void downloadExamTaskWithCheck(HomeWorkAnalysisActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOWNLOADEXAMTASK)) {
            target.downloadExamTask();
        } else {
            // This is true after an earlier denial where the user did not choose to stop being
            // asked.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADEXAMTASK)) {
                target.showRationaleForDownloadExamTask(new DownloadExamTaskPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADEXAMTASK, 0);
            }
        }
    }

    static void onRequestPermissionsResult(HomeWorkAnalysisActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Succeeds only if every entry in grantResults is a grant.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.downloadExamTask();
                } else {
                    // After a denial, no rationale means the system will not show the dialog
                    // again, so the activity is told to ask again by other means; otherwise it is
                    // a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOWNLOADEXAMTASK)) {
                        target.onDownloadExamTaskAskAgain();
                    } else {
                        target.downloadExamTaskDenied();
                    }
                }
                break;
            // Results for any other request code are ignored.
            default:
                break;
        }
    }

    private static final class DownloadExamTaskPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale dialog holding this request does not keep a finished activity
         * alive; once the activity is collected, both methods do nothing.
         */
        private final WeakReference<HomeWorkAnalysisActivity> weakTarget;

        private DownloadExamTaskPermissionRequest(HomeWorkAnalysisActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            HomeWorkAnalysisActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DOWNLOADEXAMTASK, REQUEST_DOWNLOADEXAMTASK);
        }

        @Override
        public void cancel() {
            HomeWorkAnalysisActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling the rationale is reported the same way as a denial.
            target.downloadExamTaskDenied();
        }
    }
}
