/*
 * Reports whether RECORD_AUDIO is granted right now; it only checks and never asks, so a caller
 * that gets false must request the permission itself.
 */
package com.rw.learning.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may record sound.
 */
public class CheckAudioPermission {

    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
