// Stand-in for XUpdate (com.xuexiang.xupdate), a library no registry serves here: checks for a new version through the
// app's IUpdateHttpService and IUpdateParser, prompts, downloads the APK and hands it to the installer.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
