// Stand-in for XUpdate (com.xuexiang.xupdate), a library no registry serves here: checks for a new version through the
// app's IUpdateHttpService and IUpdateParser, prompts, downloads the APK and hands it to the installer.
package com.xuexiang.xupdate.entity;

/** Why an update did not happen. */
public class UpdateError extends Throwable {

    public static final class ERROR {
        public static final int CHECK_NET_REQUEST = 2000;
        public static final int CHECK_PARSE = 2001;
        public static final int CHECK_NO_NEW_VERSION = 2004;
        public static final int DOWNLOAD_FAILED = 4000;
        public static final int INSTALL_FAILED = 5000;

        private ERROR() {
        }
    }

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "update error " + code + (getMessage() == null ? "" : ": " + getMessage());
    }
}
