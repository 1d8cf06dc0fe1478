/*
 * Gates the fragment's exam-page download behind the write-external-storage permission.
 * downLoadExamPageWithCheck runs the download at once when the permission is held. Otherwise it
 * parks the call's arguments in a static pending request, then either shows the fragment's
 * rationale, which can proceed or cancel that request, or asks the system directly. The fragment
 * must forward its permission result to onRequestPermissionsResult. That method replays the parked
 * download on success or routes the denial to one of two fragment callbacks, then empties the
 * slot. Only one request is parked at a time, so a newer check replaces an older one.
 */
package com.tortetec.exam_android.fragment;

import com.tortetec.exam_android.entity.ExamListEntity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ExamListFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_DOWNLOADEXAMPAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code that ties the system's result back to this check; the literal 2 used below must
     * stay equal to it.
     */
    private static final int REQUEST_DOWNLOADEXAMPAGE = 2;
    /**
     * Shared across calls and fragments; set before asking and cleared after every result carrying
     * this request code.
     */
    private static GrantableRequest PENDING_DOWNLOADEXAMPAGE;

    private ExamListFragmentPermissionsDispatcher() {
    }

    static void downLoadExamPageWithCheck(ExamListFragment fragment, String downLoadPageId, String examName, ExamListEntity.DataBean.ListBean dataBean) {
        if(PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSION_DOWNLOADEXAMPAGE)) {
            fragment.downLoadExamPage(downLoadPageId, examName, dataBean);
        } else {
            PENDING_DOWNLOADEXAMPAGE = new ExamListFragmentPermissionsDispatcher.DownLoadExamPagePermissionRequest(fragment, downLoadPageId, examName, dataBean);
            // True when the user has denied before without blocking further prompts, so the
            // fragment explains first and later calls proceed or cancel on the parked request.
            if(PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSION_DOWNLOADEXAMPAGE)) {
                fragment.showRationaleFornitRootpath(PENDING_DOWNLOADEXAMPAGE);
            } else {
                fragment.requestPermissions(PERMISSION_DOWNLOADEXAMPAGE, 2);
            }
        }

    }

    static void onRequestPermissionsResult(ExamListFragment fragment, int requestCode, int[] grantResults) {
        // Results for other request codes are ignored and leave the parked request untouched.
        if(requestCode == 2) {
            if(PermissionUtils.verifyPermissions(grantResults)) {
                if(PENDING_DOWNLOADEXAMPAGE != null) {
                    PENDING_DOWNLOADEXAMPAGE.grant();
                }
            } else if(!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSION_DOWNLOADEXAMPAGE)) {
                fragment.onInitRootpathAskAgain();
            } else {
                fragment.initRootpathDenied();
            }

            PENDING_DOWNLOADEXAMPAGE = null;
        }

    }

    /**
     * Holds the fragment weakly so a parked request does not keep a destroyed fragment alive; each
     * callback silently does nothing once it has been collected.
     */
    private static final class DownLoadExamPagePermissionRequest implements GrantableRequest {
        private final WeakReference<ExamListFragment> weakTarget;
        private final String downLoadPageId;
        private final String examName;
        private final ExamListEntity.DataBean.ListBean dataBean;

        private DownLoadExamPagePermissionRequest(ExamListFragment target, String downLoadPageId, String examName, ExamListEntity.DataBean.ListBean dataBean) {
            this.weakTarget = new WeakReference<>(target);
            this.downLoadPageId = downLoadPageId;
            this.examName = examName;
            this.dataBean = dataBean;
        }

        @Override
        public void proceed() {
            ExamListFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            // Called from the rationale UI to issue the actual system prompt with the same request
            // code.
            target.requestPermissions(ExamListFragmentPermissionsDispatcher.PERMISSION_DOWNLOADEXAMPAGE, 2);
        }

        @Override
        public void cancel() {
            ExamListFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.initRootpathDenied();
        }

        @Override
        public void grant() {
            ExamListFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.downLoadExamPage(this.downLoadPageId, this.examName, this.dataBean);
        }

    }

}
