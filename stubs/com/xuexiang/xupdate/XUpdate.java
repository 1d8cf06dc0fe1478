// Stand-in for XUpdate (com.xuexiang.xupdate), a library no registry serves here: checks for a new version through the
// app's IUpdateHttpService and IUpdateParser, prompts, downloads the APK and hands it to the installer.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/** The global update settings. */
public final class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    Application context;
    boolean isGet;
    boolean isWifiOnly;
    IUpdateHttpService httpService;
    private OnUpdateFailureListener failureListener;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        isWifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        isGet = get;
        return this;
    }

    /** Automatic mode (install without asking) is not kept: the user is always asked. */
    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    /** Silent install needs a rooted device: the system installer is always used. */
    public XUpdate supportSilentInstall(boolean silent) {
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
        return this;
    }

    public void init(Application application) {
        context = application;
    }

    void fail(int code, String message) {
        if (failureListener != null) {
            failureListener.onFailure(new UpdateError(code, message));
        }
    }
}
