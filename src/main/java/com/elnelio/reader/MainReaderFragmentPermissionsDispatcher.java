/*
 * Runs MainReaderFragment.showCamera(path) only once camera permission is held.
 * showCameraWithCheck calls it at once when the permission is already granted; otherwise it stores
 * a pending request and either shows the fragment's rationale or asks the system. The fragment
 * must pass its permission result to onRequestPermissionsResult, which grants the pending request
 * or reports denial and then clears it.
 */
package com.elnelio.reader;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainReaderFragmentPermissionsDispatcher
{
    private static final int REQUEST_SHOWCAMERA = 0;
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};
    /**
     * Static and single, so a second check made before the result arrives replaces the first
     * pending path.
     */
    private static GrantableRequest PENDING_SHOWCAMERA;

    private MainReaderFragmentPermissionsDispatcher()
    {
    }

    static void showCameraWithCheck(MainReaderFragment target, String path)
    {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA))
        {
            target.showCamera(path);
        } else
        {
            // Stored before the rationale or system request so a later grant, cancel or proceed
            // can reach it.
            PENDING_SHOWCAMERA = new MainReaderFragmentShowCameraPermissionRequest(target, path);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA))
            {
                target.showRationaleForInitRootPath(PENDING_SHOWCAMERA);
            } else
            {
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(MainReaderFragment target, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_SHOWCAMERA:
                // Any denied entry in grantResults leads to showDeniedForCamera instead of the
                // camera.
                if (PermissionUtils.verifyPermissions(grantResults))
                {
                    if (PENDING_SHOWCAMERA != null)
                    {
                        PENDING_SHOWCAMERA.grant();
                    }
                } else
                {
                    target.showDeniedForCamera();
                }
                // Cleared after either outcome so a stale request is never granted later.
                PENDING_SHOWCAMERA = null;
                break;
            default:
                break;
        }
    }

    private static final class MainReaderFragmentShowCameraPermissionRequest implements GrantableRequest
    {
        /**
         * The weak reference keeps the pending request from holding the fragment alive; once the
         * fragment is collected, grant, cancel and proceed do nothing.
         */
        private final WeakReference<MainReaderFragment> weakTarget;
        private final String path;

        private MainReaderFragmentShowCameraPermissionRequest(MainReaderFragment target, String path)
        {
            this.weakTarget = new WeakReference<>(target);
            this.path = path;
        }

        @Override
        public void grant()
        {
            MainReaderFragment target = this.weakTarget.get();
            if (target != null)
            {
                target.showCamera(this.path);
            }
        }

        @Override
        public void cancel()
        {
            MainReaderFragment target = this.weakTarget.get();
            if (target != null)
            {
                target.showDeniedForCamera();
            }
        }

        @Override
        public void proceed()
        {
            MainReaderFragment target = this.weakTarget.get();
            if (target != null)
            {
                // Uses the same request code so the answer reaches the REQUEST_SHOWCAMERA case of
                // onRequestPermissionsResult.
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }
}
