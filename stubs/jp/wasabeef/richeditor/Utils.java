// Stand-in for richeditor-android's Utils (the served 2.0.0 lacks the editor calls this code makes, so the
// whole package stands in): a bitmap as Base64 JPEG text for an inline image.
package jp.wasabeef.richeditor;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class Utils {
    private Utils() {
    }

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
