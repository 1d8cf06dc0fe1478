/*
 * Downloads one ad image into a directory. After the whole body is written, it records the file
 * path and the ad's image path, link and id in AdSdk and sets the cached flag. The file name is ad
 * plus the extension from the connection URL's path, defaulting to .jpg, so a new download
 * replaces an earlier ad file with the same extension. Any failure is printed and leaves the AdSdk
 * values unchanged.
 */
package com.garnevel.ad.utils;

import android.content.Context;

import com.garnevel.ad.AdSdk;
import com.garnevel.ad.constants.AdBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    private static final String TAG = "HttpDownloader";

    public static void downloadFile(Context context, String urlString, String savePath, AdBean
            adBean) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(url
                    .openConnection());
            conn.connect();
            // getFile includes any query string, so for /a.png?v=2 the text after the last dot
            // yields ad.png?v=2.
            String path = conn.getURL().getFile();
            int index = path.lastIndexOf(".");
            String fileName = "ad";
            if (index > 0 && path.length() > index) {
                fileName += path.substring(index);
            } else {
                fileName += ".jpg";
            }
            NBSInstrumentation.openConnection(url.openConnection());
            File file = new File(savePath, fileName);
            OutputStream output = null;
            BufferedInputStream input = null;
            try {
                output = new FileOutputStream(file);
                input = new BufferedInputStream(conn.getInputStream());
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                    output.flush();
                }
                // These updates run only when the stream reached its end without an exception, so
                // a partly written file is not marked cached.
                AdSdk.getInstance(context).isLocalCachedAd(true);
                AdSdk.getInstance(context).setAdPath(file.getAbsolutePath());
                AdSdk.getInstance(context).setImgPath(adBean.getImgPath());
                AdSdk.getInstance(context).setAdUrl(adBean.getImgAdLinkUrl());
                AdSdk.getInstance(context).setAdId(adBean.getAdId());
            } finally {
                // Streams are closed and the connection dropped whether or not the copy succeeded.
                // closeQuietly accepts null for a stream that was never opened.
                closeQuietly(input);
                closeQuietly(output);
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close errors are printed and swallowed, so one failing close does not stop the others.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
