/*
 * Turns text into a QR code JPEG file with an optional centered logo, and routes scanned QR text
 * to login, offline-code, course-join or teacher-join actions. Scanned text has any known page
 * prefix or '#' suffix removed and is Base64-decoded, and the decoded prefix picks the action.
 * Network actions post a JSON body through HttpUtils on the io scheduler and deliver results on
 * the main thread. Each reports loading and success through the caller's ScanInterface, which also
 * binds the request to the caller's lifecycle. A failed course join can lead to an activation-code
 * dialog, whose open instance is kept in a static field.
 */
package com.obnerio.course.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.bean.Event;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.net.callback.CallClazzProxy;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.PreferenceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.common.bean.BaseResult;
import com.obnerio.course.index.bean.CourseActiveResult;
import com.obnerio.database.service.UserService;
import com.obnerio.mine.OfflineCodeActivity;
import com.obnerio.mine.ScanLoginActivity;
import com.obnerio.mine.bean.ScanResultBean;
import com.obnerio.shop.GoodsDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDisposeConverter;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeUtil {

    /**
     * The open activation-code dialog, or null. openActive sets it when it shows the dialog, and
     * the dialog's dismiss listener resets it to null, so a successful activation or the cancel
     * view can close the dialog from a different callback.
     */
    private static Dialog activeDialog;

    /**
     * Encodes content into a width x height black-and-white QR bitmap, optionally overlays logoBm,
     * and writes it as a quality-100 JPEG to the file path dir. Returns true only when compress
     * succeeds; null or empty content, encoding errors and file errors all return false.
     */
    public static boolean createQRImage(String content, int width, int height, Bitmap logoBm, String dir) {

        if (content == null || "".equals(content)) {
            return false;
        }

        try {
            Map<EncodeHintType, Object> map = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded; level H keeps the most error-correction data,
            // so the code can still be read when addLogo covers its center.
            map.put(EncodeHintType.CHARACTER_SET, "utf-8");
            map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, map);
            // One ARGB int per pixel in row-major order: pixel (x, y) sits at y * width + x, so
            // (5, 2) in a 300-wide image is index 605.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set matrix cells become opaque black and clear cells opaque white; the two
                    // loops visit every index, so no pixel is left at zero (transparent).
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (null != logoBm) {
                bitmap = addLogo(bitmap, logoBm);
            }

            // addLogo returns null when drawing fails, and in that case nothing is written.
            if (null == bitmap) {
                return false;
            }
            // try-with-resources closes the stream on every path, including when compress returns
            // false.
            try (FileOutputStream out = new FileOutputStream(dir)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }

        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a new bitmap with srcBitmap drawn in full and logBitmap centered on it, scaled to
     * one fifth of the source width with its shape kept. A null or zero-size source gives null; a
     * null or zero-size logo returns the source unchanged.
     */
    private static Bitmap addLogo(Bitmap srcBitmap, Bitmap logBitmap) {
        if (null == srcBitmap) {
            return null;
        }

        if (null == logBitmap) {
            return srcBitmap;
        }

        // 获取图片的宽高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int logWidth = logBitmap.getWidth();
        int logHeight = logBitmap.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logWidth == 0 || logHeight == 0) {
            return srcBitmap;
        }

        // logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // The scale must come after the code is drawn and before the logo, so only the logo
            // shrinks. The logo is placed centered in unscaled coordinates and the pivot is the
            // center, so it stays centered: with 500 and 200 it starts at 150 and covers 150 to
            // 350, which maps to 200 to 300.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logBitmap, (srcWidth - logWidth) / 2, (srcHeight - logHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null, which createQRImage reports as false.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * 二维码码登录 并添加课程
     *
     * @param scanInterface
     * @param resonse
     */
    public static void scanLoginAndAddClass(String resonse, Context context, int qrResonse, ScanInterface scanInterface) {
        // qrResonse is a string resource id, shown for empty scans and for text that does not
        // decode.
        if (StringUtils.isEmpty(resonse)) {
            Toast.makeText(context, qrResonse, Toast.LENGTH_SHORT).show();
            return;
        }

        String qrcode;

        // Known page prefixes are removed with replace, which drops them wherever they occur; what
        // remains is the Base64 payload.
        if (resonse.contains("http://z.host.example/z.html?")) {
            qrcode = resonse.replace("http://z.host.example/z.html?", "");
        } else if (resonse.contains("http://edu.host.example/uploadAPP/html/jxzs.html?code=")) {
            qrcode = resonse.replace("http://edu.host.example/uploadAPP/html/jxzs.html?code=", "");
        } else {
            // Any other text keeps only what comes before the first '#': "abc#x" gives "abc", and
            // text without '#' is kept whole.
            String[] responseBean = resonse.split("#");
            qrcode = responseBean[0];
        }

        String origin = null;
        try {
            // Base64.decode throws IllegalArgumentException on bad input. That exception is caught
            // and origin stays null, so the next check shows the error toast. The bytes become
            // text in the default charset.
            origin = new String(Base64.decode(qrcode.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(origin)) {
            Toast.makeText(context, qrResonse, Toast.LENGTH_SHORT).show();
            return;
        }

        // These prefixes differ before their "://", so none starts with another and the order of
        // the checks does not change which branch runs.
        if (origin.startsWith("JY_LOGIN_PCP://")) {
            String originResult = origin.replace("JY_LOGIN_PCP://", "");
            try {
                // The PCP payload is JSON. optString returns an empty string for a missing key, so
                // a missing code reaches the empty check below.
                JSONObject originJson = new JSONObject(originResult);
                String username = originJson.optString("username");
                String code = originJson.optString("code");
                // The scan is accepted only for the account that is logged in now.
                if (!TextUtils.equals(username, UserService.getInstance().getLoginUser().getUserName())) {
                    Toast.makeText(context, "账号不一致", Toast.LENGTH_SHORT).show();
                } else {
                    if (code == null || TextUtils.isEmpty(code)) {
                        Toast.makeText(context, R.string.please_scan_login_qrcode, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The offline code is passed to OfflineCodeActivity under the extra key
                    // "code".
                    Intent newIntent = new Intent(context, OfflineCodeActivity.class).putExtra("code", code);
                    context.startActivity(newIntent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.please_scan_login_qrcode, Toast.LENGTH_SHORT).show();
            }
        } else if (origin.startsWith("JY_LOGIN://") || origin.startsWith("JY_CLASS_CODE://") || origin.startsWith("JY_CLASS_CODE_TEACHER://")) {
            if (origin.startsWith("JY_LOGIN://")) {
                String finalQrcode = origin.replace("JY_LOGIN://", "");
                // QR login needs the stored access token. An account without one gets a
                // not-supported message and no request is sent.
                String token = PreferenceUtil.getInstance(BaseApplication.getApplication()).getString("Token", null);
                if (StringUtils.isEmpty(token)) {
                    Toast.makeText(context, R.string.third_login_not_support_qrcode_login, Toast.LENGTH_SHORT).show();
                } else {
                    scanQrLogin(context, scanInterface, finalQrcode, token);
                }
            } else if (origin.startsWith("JY_CLASS_CODE://")) {
                // The text after the prefix is the code. This branch joins a class as a student;
                // the next one joins as a teacher.
                String codeStr = origin.replace("JY_CLASS_CODE://", "");
                addCouseByCode(context, scanInterface, codeStr);
            } else if (origin.startsWith("JY_CLASS_CODE_TEACHER://")) {
                String codeStr = origin.replace("JY_CLASS_CODE_TEACHER://", "");
                addTeacherByCode(context, scanInterface, codeStr);
            }
        } else {
            // Decoded text with none of the known prefixes is rejected.
            Toast.makeText(context, R.string.scan_not_support, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the token, the scanned login code and device info to the server. On result 1 it opens
     * ScanLoginActivity with the code.
     */
    private static void scanQrLogin(Context context, ScanInterface scanInterface, String finalQrcode, String token) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("accessToken", token);
            object.put("qrcode", finalQrcode);
            // Each request here carries device info; the activation request in openActive uses
            // getDeviceInfo instead of getDeviceInfo36.
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", object);

            // Loading shows on subscribe and is hidden in doFinally, which runs after success,
            // error or disposal. as(...) ties the request to the host's lifecycle so it is
            // disposed along with the host.
            HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=scanQRCode", "http://jxpt.host.example/", param, new CallClazzProxy<BaseResult<ScanResultBean>, BaseResult<ScanResultBean>>(ScanResultBean.class) {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> scanInterface.callShowLoading())
                    .doFinally(() -> scanInterface.callDismissLoading())
                    .as(scanInterface.getBindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<ScanResultBean>>() {
                        @Override
                        public void onError(ApiException e) {
                            // Error code 1005 gets a timeout message and every other failure a
                            // generic one; the other requests in this class handle errors the same
                            // way.
                            if (e.getCode() == 1005) {
                                Toast.makeText(context, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(BaseResult<ScanResultBean> o) {
                            super.onNext(o);
                            // Result 1 means the code was accepted. 811 or 812 means the session
                            // is no longer valid: loading is hidden before logout and the user is
                            // asked to log in again. Any other result shows only the server
                            // message, if one came back.
                            if (o.getResult() == 1) {
                                context.startActivity(new Intent(context, ScanLoginActivity.class).putExtra("qrcode", finalQrcode));
                            } else if (o.getResult() == 811 || o.getResult() == 812) {
                                scanInterface.callDismissLoading();
                                Toast.makeText(context, R.string.need_relogin, Toast.LENGTH_SHORT).show();
                                UserService.getInstance().logout();
                            } else if (!StringUtils.isEmpty(o.getMessage())) {
                                Toast.makeText(context, o.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the current user to the course named by the class code. On result 1 it broadcasts
     * "addCourseSuccess", calls the host's addCourseSuccess and shows any server message in a
     * dialog. A failure with a message goes to addCouseError; a failure without one shows nothing.
     */
    private static void addCouseByCode(Context context, ScanInterface scanInterface, String codeStr) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            object.put("UserID", UserService.getInstance().getLoginUser().getUserID());
            object.put("ClassCode", codeStr);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", object);

            HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=enterCourse", "http://jxpt.host.example/", param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> scanInterface.callShowLoading())
                    .doFinally(() -> scanInterface.callDismissLoading())
                    .as(scanInterface.getBindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                Toast.makeText(context, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> o) {
                            super.onNext(o);
                            if (o.getResult() == 1) {
                                EventBusUtils.sendEvent(new Event<>("addCourseSuccess"));
                                scanInterface.addCourseSuccess(o.getMessage());
                                if (!TextUtils.isEmpty(o.getMessage())) {
                                    // setCancelable(false) means back or an outside tap cannot
                                    // close this dialog; only its button can.
                                    new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                                            .setPositiveButton(R.string.certain, (dialog, which) -> {
                                                dialog.dismiss();
                                                // Each dialog button dismisses first and then
                                                // reports the click to the Sensors Data tracker.
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }).setCancelable(false).setMessage(o.getMessage()).show();
                                }
                            } else if (!StringUtils.isEmpty(o.getMessage())) {
                                // The activation flag, type and goods id from the response let the
                                // error handler choose what to do next.
                                addCouseError(o.getMessage(), o.getActivaTion(), o.getType(), o.getGoodId(), context, scanInterface);
                            }
                        }
                    });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addCouseByCode for a teacher code. The code is sent under "Code" with no
     * UserID, and the broadcast is "createClassSuccess". Failures also go through addCouseError.
     */
    private static void addTeacherByCode(Context context, ScanInterface scanInterface, String codeStr) {
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            object.put("Code", codeStr);
            object.put("deviceinfo", DeviceUtil.getDeviceInfo36());
            param.addParameter("json", object);
            HttpUtils.getInstance()
                    .customPostRequest("books/mobile.zaction?command=enterTeacher", "http://jxpt.host.example/", param, new CallClazzProxy<BaseResult<String>, BaseResult<String>>(String.class) {
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> scanInterface.callShowLoading())
                    .doFinally(() -> scanInterface.callDismissLoading())
                    .as(scanInterface.getBindLifecycle())
                    .subscribe(new BaseSubscriber<BaseResult<String>>() {
                        @Override
                        public void onError(ApiException e) {
                            if (e.getCode() == 1005) {
                                Toast.makeText(context, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(BaseResult<String> o) {
                            super.onNext(o);
                            if (o.getResult() == 1) {
                                EventBusUtils.sendEvent(new Event<>("createClassSuccess"));
                                scanInterface.addCourseSuccess(o.getMessage());
                                if (!TextUtils.isEmpty(o.getMessage())) {
                                    new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                                            .setPositiveButton(R.string.certain, (dialog, which) -> {
                                                dialog.dismiss();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            }).setCancelable(false).setMessage(o.getMessage()).show();
                                }
                            } else if (!StringUtils.isEmpty(o.getMessage())) {
                                addCouseError(o.getMessage(), o.getActivaTion(), o.getType(), o.getGoodId(), context, scanInterface);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a rejected join. Type "goods" opens the goods detail page for goodId without showing
     * the message; otherwise a non-empty message is shown in a dialog.
     */
    private static void addCouseError(String message, String activation, String type, String goodId, Context context, ScanInterface scanInterface) {
        try {
            if (StringUtils.equals(type, "goods")) {
                context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", goodId));
            } else {
                if (!TextUtils.isEmpty(message)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                    int right = R.string.certain;
                    // When activation is "1" the dialog gets a go-to-activate button that opens
                    // the activation dialog, and the other button becomes cancel. Otherwise there
                    // is one button, labelled with R.string.certain.
                    if ("1".equals(activation)) {
                        right = R.string.cancel;
                        builder.setPositiveButton(R.string.go_to_active, (dialog, which) -> {
                            openActive(context, scanInterface);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                    }
                    // Non-cancelable, so the dialog closes only through one of its buttons.
                    builder.setNegativeButton(right, (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }).setCancelable(false)
                            .setMessage(message);
                    builder.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog for entering a 12-character activation code and submits it. The dialog is
     * stored in activeDialog so a successful activation or the cancel view can close it.
     */
    private static void openActive(final Context context, ScanInterface scanInterface) {
        try {
            View relationDialog = LayoutInflater.from(context).inflate(R.layout.dialog_active_course, null);
            View viewCancel = relationDialog.findViewById(R.id.view_cancel_click);
            final EditText courseActiveCode = relationDialog.findViewById(R.id.et_course_num);

            TextView tvSubmit = relationDialog.findViewById(R.id.tv_confirm);

            tvSubmit.setOnClickListener(v -> {
                // The code is trimmed first, so surrounding spaces do not count toward the 12
                // characters. Only the length is checked, not which characters are used.
                String code = courseActiveCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入12位激活码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (code.length() != 12) {
                    Toast.makeText(context, "激活码位数错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    RequestParam param = new RequestParam();
                    JSONObject object = new JSONObject();
                    object.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                    object.put("CardNO", code);
                    object.put("IP", "");
                    object.put("deviceinfo", DeviceUtil.getDeviceInfo());
                    param.addParameter("json", object);

                    // Activation uses a different host and command from the join requests, and the
                    // response is parsed as a CourseActiveResult, not a BaseResult.
                    HttpUtils.getInstance()
                            .customPostRequest("books/zzfw_mobile.zaction?command=oneBookOneCode", "http://zzhapp.host.example/", param, new CallClazzProxy<CourseActiveResult, CourseActiveResult>(CourseActiveResult.class) {
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> scanInterface.callShowLoading())
                            .doFinally(() -> scanInterface.callDismissLoading())
                            .as(scanInterface.getBindLifecycle())
                            .subscribe(new BaseSubscriber<CourseActiveResult>() {
                                @Override
                                public void onError(ApiException e) {
                                    if (e.getCode() == 1005) {
                                        Toast.makeText(context, R.string.get_online_resourse_timeout, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onNext(CourseActiveResult o) {
                                    super.onNext(o);
                                    // Success needs result 1 plus both isSupport and
                                    // isIsonebookonecode; result 1 without both shows an
                                    // unsupported-code toast. Only on success is the entry dialog
                                    // closed and a success dialog shown, and that dialog appears
                                    // only if a book name came back.
                                    if (o.getResult() == 1) {
                                        if (o.isSupport() && o.isIsonebookonecode()) {
                                            if (o.isIsonebookonecode()) {
                                                try {
                                                    // The entry dialog may already be gone if the user
                                                    // closed it while the request was running; the null
                                                    // check covers that case.
                                                    if (activeDialog != null) {
                                                        activeDialog.dismiss();
                                                    }

                                                    if (!StringUtils.isEmpty(o.getBookname())) {
                                                        AlertDialog.Builder builder =
                                                                new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                                                                        .setNegativeButton(R.string.certain, (dialog, which) -> {
                                                                            dialog.dismiss();
                                                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                                        })
                                                                        .setCancelable(false)
                                                                        .setMessage(String.format("激活成功\n恭喜，您已获得《%s》的使用权限", o.getBookname()));
                                                        builder.show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // Sent after the try block, so the event goes out
                                                // even if showing the success dialog fails.
                                                EventBusUtils.sendEvent(new Event<>("addCourseSuccess"));
                                            }
                                        } else {
                                            Toast.makeText(context, "不支持该激活码", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (!StringUtils.isEmpty(o.getMessage())) {
                                        Toast.makeText(context, o.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // The cancel view closes the dialog through the shared field, and the dismiss listener
            // then clears that field.
            viewCancel.setOnClickListener(v -> {
                try {
                    if (activeDialog != null) {
                        activeDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // The click listeners above read activeDialog when they are clicked, not when they are
            // set, so creating the dialog afterwards is fine. Back and outside taps close it, and
            // the dismiss listener drops the static reference.
            activeDialog = new Dialog(context, R.style.myDialogThemeWithInput);
            activeDialog.setCanceledOnTouchOutside(true);
            activeDialog.setCancelable(true);
            activeDialog.setContentView(relationDialog);
            activeDialog.setOnDismissListener(d -> activeDialog = null);

            // The window is centered, with its width set to the screen width and its height
            // wrapping the content.
            Window dlgwin = activeDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.setGravity(Gravity.CENTER);
            lp.width = DeviceUtil.SCREEN_WIDTH;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            activeDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the screen that starts a scan action. It binds each request to its lifecycle,
     * shows and hides loading, and is told about successful joins.
     */
    public interface ScanInterface {
        <T> AutoDisposeConverter<T> getBindLifecycle();

        /**
         * Called from doFinally of every request, and also directly before logout when the session
         * has expired.
         */
        void callDismissLoading();

        void callShowLoading();

        /**
         * Receives the server message after a successful course or teacher join; the message may
         * be empty.
         */
        void addCourseSuccess(String message);
    }
}
