// Stand-in for XUpdate (com.xuexiang.xupdate), a library no registry serves here: checks for a new version through the
// app's IUpdateHttpService and IUpdateParser, prompts, downloads the APK and hands it to the installer.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** One version check: asks the server, parses the answer, prompts, downloads and installs. */
public class UpdateManager {

    private final Builder b;

    private UpdateManager(Builder builder) {
        b = builder;
    }

    public static class Builder {
        final Context context;
        String updateUrl;
        boolean isGet = XUpdate.get().isGet;
        boolean isWifiOnly = XUpdate.get().isWifiOnly;
        final Map<String, Object> params = new LinkedHashMap<>();
        int topResId;
        int themeColor = Color.BLUE;
        IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            updateUrl = url;
            return this;
        }

        public Builder isGet(boolean get) {
            isGet = get;
            return this;
        }

        public Builder param(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder isWifiOnly(boolean wifiOnly) {
            isWifiOnly = wifiOnly;
            return this;
        }

        public Builder topResId(int resId) {
            topResId = resId;
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            new UpdateManager(this).check();
        }
    }

    private void check() {
        final XUpdate x = XUpdate.get();
        // In Wi-Fi-only mode off Wi-Fi the check just ends and nothing reaches the failure
        // listener, whereas the library reports a no-Wi-Fi error through it.
        if (b.isWifiOnly && !onWifi()) {
            return;
        }
        IUpdateHttpService.Callback answer = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                UpdateEntity entity;
                try {
                    entity = b.parser.parseJson(result);
                } catch (Exception e) {
                    x.fail(UpdateError.ERROR.CHECK_PARSE, e.getMessage());
                    return;
                }
                if (entity == null || !entity.isHasUpdate()) {
                    x.fail(UpdateError.ERROR.CHECK_NO_NEW_VERSION, null);
                } else {
                    prompt(entity);
                }
            }

            @Override
            public void onError(Throwable error) {
                x.fail(UpdateError.ERROR.CHECK_NET_REQUEST, error.getMessage());
            }
        };
        if (b.isGet) {
            x.httpService.asyncGet(b.updateUrl, b.params, answer);
        } else {
            x.httpService.asyncPost(b.updateUrl, b.params, answer);
        }
    }

    private boolean onWifi() {
        ConnectivityManager cm = (ConnectivityManager) b.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void prompt(final UpdateEntity entity) {
        // This is a plain system AlertDialog rather than the library's own styled update dialog: a
        // non-zero topResId becomes the custom title, which Android shows in place of the version
        // title, and themeColor tints only the button text.
        AlertDialog.Builder dialog = new AlertDialog.Builder(b.context)
                .setTitle("发现新版本 " + (entity.getVersionName() == null ? "" : entity.getVersionName()))
                .setMessage(entity.getUpdateContent())
                .setCancelable(!entity.isForce())
                .setPositiveButton("立即更新", (d, which) -> download(entity));
        if (b.topResId != 0) {
            ImageView top = new ImageView(b.context);
            top.setImageResource(b.topResId);
            top.setAdjustViewBounds(true);
            dialog.setCustomTitle(top);
        }
        if (!entity.isForce()) {
            dialog.setNegativeButton("以后再说", null);
        }
        AlertDialog shown = dialog.show();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = shown.getButton(which);
            if (button != null) {
                button.setTextColor(b.themeColor);
            }
        }
    }

    private void download(UpdateEntity entity) {
        final ProgressDialog progress = new ProgressDialog(b.context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.setMessage("下载中");
        File dir = b.context.getExternalCacheDir() != null ? b.context.getExternalCacheDir() : b.context.getCacheDir();
        String url = entity.getDownloadUrl();
        String name = url.split("[?#]")[0];
        name = name.substring(name.lastIndexOf('/') + 1);
        XUpdate.get().httpService.download(url, dir.getAbsolutePath(), name.isEmpty() ? "update.apk" : name,
                new IUpdateHttpService.DownloadCallback() {
                    @Override
                    public void onStart() {
                        progress.show();
                    }

                    @Override
                    public void onProgress(float percent, long total) {
                        progress.setProgress((int) percent);
                    }

                    @Override
                    public void onSuccess(File file) {
                        progress.dismiss();
                        install(file);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        progress.dismiss();
                        XUpdate.get().fail(UpdateError.ERROR.DOWNLOAD_FAILED, throwable.getMessage());
                    }
                });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            b.context.startActivity(intent);
        } catch (RuntimeException e) {
            XUpdate.get().fail(UpdateError.ERROR.INSTALL_FAILED, e.getMessage());
        }
    }
}
