// Stand-in for EasyProtector (com.lahm.library), a library no registry serves here: environment checks made from Android's
// own build and process information.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public final class EasyProtectorLib {

    private EasyProtectorLib() {
    }

    /** True when the build properties are those of an emulator image. */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String info = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.HARDWARE
                + "|" + Build.PRODUCT + "|" + Build.BRAND + "|" + Build.DEVICE).toLowerCase(Locale.ROOT);
        boolean emulator = info.startsWith("generic") || info.contains("unknown|") || info.contains("emulator")
                || info.contains("android sdk built for") || info.contains("goldfish") || info.contains("ranchu")
                || info.contains("genymotion") || info.contains("vbox") || info.contains("sdk_gphone");
        if (emulator && callback != null) {
            callback.findEmulator(info);
        }
        return emulator;
    }
}
