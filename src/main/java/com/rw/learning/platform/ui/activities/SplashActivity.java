/*
 * Shows the splash layout, waits two seconds, runs media preparation on a background thread and
 * then opens LoginActivity. On the first run only, files under TEMP found by the .mp4 search are
 * encrypted in place when their first ten bytes, as hex, match one of the listed headers. After
 * that, and on every run with a logged-in user, each path stored in the database is passed to
 * MediaDecryptUtil.encryptMedia. onPostExecute then redirects on the UI thread.
 */
package com.rw.learning.platform.ui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.model.EncryptVideoBean;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.login.LoginActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.Logg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivityNotFitSystemBg {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.splash_activity, null);
        setContentView(view);

        // Alpha from 1.0 to 1.0 gives no visible change; the animation only serves as a 2000 ms
        // timer whose end starts the work.
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //预处理
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        long s_time = System.currentTimeMillis();
                        //仅执行一次：加密已下载的视频
                        boolean re_video_plus_encrypt = PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("re_video_plus_encrypt", true);
                        if (re_video_plus_encrypt) {
                            PreferenceUtil.getInstance(BaseApplication.getInstance()).putBoolean("re_video_plus_encrypt", false);
                            //加密
                            ReaderUtil.initRootPath();
                            String path = DirectoryUtil.getInstance().getCustomDirectory("TEMP").getAbsolutePath();
                            ArrayList<String> list = new ArrayList<String>();
                            List<String> listVideo = Utils2_1.searchFiles(path, ".mp4", true, list);
                            if (listVideo != null && listVideo.size() > 0) {
                                for (String str : listVideo) {
                                    try {
                                        // 按文件头判断是否为未加密的视频
                                        String hexStr = getFileType(str);
                                        // getFileType yields 20 hex digits for ten bytes, or null
                                        // when the file can't be read; null matches none of the
                                        // headers, so that file is skipped. Each file has its own
                                        // try, so one failure does not stop the rest.
                                        if (TextUtils.equals("00000020667479706973", hexStr)
                                                || TextUtils.equals("00000018667479706d70", hexStr)
                                                || TextUtils.equals("0000001c667479706973", hexStr)
                                                || TextUtils.equals("1354deb2555212021212", hexStr)
                                                || TextUtils.equals("0146cca0474000100000", hexStr)) {
                                            Logg.d("encryptMedia", "filePath:" + str);
                                            encryptMedia(str);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Runs on every launch with a logged-in user, whatever the one-time flag
                        // says.
                        if (BaseApplication.getInstance().getLoginUserData() != null) {
                            List<EncryptVideoBean> list = DBAdapter.getInstance(BaseApplication.getInstance()).getEncryptVideoPaths();
                            if (list != null && list.size() > 0) {
                                for (EncryptVideoBean bean : list) {
                                    try {
                                        Logg.d("TranslucentActivity", "db path:" + bean.path);
                                        MediaDecryptUtil.encryptMedia(bean.path, bean.type);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        long e_time = System.currentTimeMillis();
                        Logg.d("TranslucentActivity", "处理时间：" + (e_time - s_time));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Opens login only after the background work has finished.
                        redirectTo();
                    }
                }.execute();
            }
        });
    }

    protected void redirectTo() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Masks each byte to 0–255 and writes two lowercase hex digits, zero-padded; for example -1
     * gives "ff" and 10 gives "0a". A null or empty array gives null.
     */
    private String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads up to the first ten bytes. In a shorter file the unread slots stay 0 and show as "00".
     * Open or read errors are logged and give null.
     */
    private String getFileType(String filePaht) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePaht);
            byte[] b = new byte[10];
            is.read(b, 0, b.length);
            return bytesToHexString(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Opens the file in "rwd" mode, reads the two trailing flag bytes before any change, scrambles
     * the first 256 bytes in place and writes them back. It then drops the two trailing bytes when
     * isDecrypt accepts the flag. The file is closed in finally even if a step throws.
     */
    public static void encryptMedia(String filePath) throws Exception {

        File file = new File(filePath);
        RandomAccessFile raf = new RandomAccessFile(file, "rwd");
        try {

// 读取加密标志
        raf.seek(raf.length() - 2);
        byte flagByte[] = new byte[2];
        raf.read(flagByte);

// 读取最前面的256个字节
        raf.seek(0);
        byte[] inbyte = new byte[256];
        raf.read(inbyte);

        byte key[] = "1qaz2wsx3edc4rfv".getBytes();
        // Each byte is XORed with every key byte in turn, which amounts to one XOR with a single
        // combined value; running the loop twice restores the original bytes.
        for (int i = 0; i < inbyte.length; i++) {
            for (int j = 0; j < key.length; j++) {
                inbyte[i] = (byte) (inbyte[i] ^ key[j]);
            }
        }


// 重新从指针0开始写回
        raf.seek(0);
        raf.write(inbyte);

// 判断是否要去掉末尾的加密标志
        raf.seek(0);
        if (MediaDecryptUtil.isDecrypt(flagByte)) {
            raf.setLength(raf.length() - 2);
        }
        } finally {
// 关闭文件
        raf.close();
        }
    }
}
