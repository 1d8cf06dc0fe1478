package com.rw.learning.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picked picture's address (file: or content: of the media store).
 */
public class GetPathFromUri {

    private static final GetPathFromUri INSTANCE = new GetPathFromUri();

    public static GetPathFromUri getInstance() {
        return INSTANCE;
    }

    /** The path, or null when the address names no file that the media store knows. */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (IllegalArgumentException noDataColumn) {
            return null;
        }
        return null;
    }
}
