/*
 * Builds request URLs for a course server and also holds assorted view and web helpers. The URL
 * builders start from JSON, which is Base64-encoded for some methods, and add fields such as isbn,
 * username and a fresh token. They AES-encrypt that JSON with a fixed key through AESCrypt,
 * URL-encode it and append it as the json query parameter under KEY_URL. Other helpers split query
 * strings into maps, build javascript: call strings and make a bordered drawable.
 * checkCanOpenModel reads a model's config file and shows a dialog when the model is refused.
 */
package com.obnerio.course.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Base64;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.AESCrypt;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.obnerio.course.R;
import com.obnerio.database.service.UserService;

import java.io.File;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Util {
    private static final String KEY_URL = "http://course.example/";
    /**
     * In model file names, KEY_TAG replaces ".zip" and KEY_ENCODE_SPACE replaces each space.
     */
    private static final String KEY_TAG = "_android.zip";
    private static final String KEY_SPACE = " ";
    private static final String KEY_ENCODE_SPACE = "%20";
    private static final String AES_KEY = "YOUR_AES_KEY";
    private static final String TOKEN_PREFIX = "YOUR_TOKEN_PREFIX";
    private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

    /**
     * The input is Base64-decoded to JSON. The logged-in username is added, isbn only when
     * non-empty, and a fresh token. The result is then encrypted, URL-encoded and appended with
     * the path. The path is appended only after encryption succeeds, so a decode, parse or
     * encryption failure logs and returns the base URL alone.
     */
    public static String getVideoUrl(String base64Json, String isbn) {
        StringBuffer bzyUrl = new StringBuffer(KEY_URL);
        try {
            String decodeJson = new String(Base64.decode(base64Json, Base64.DEFAULT));
            JSONObject jsonObject = new JSONObject(decodeJson);
            jsonObject.put("username", UserService.getInstance().getLoginUser().getUserName());
            if (!StringUtils.isEmpty(isbn)) {
                jsonObject.put("isbn", isbn);
            }
            jsonObject.put("token", getToken());
            String json = AESCrypt.getInstance(AES_KEY).encrypt(jsonObject.toString());
            bzyUrl.append("medical").append(File.separator).append("pmph").append(File.separator).append("pptVideo").
                    append("?json=").append(URLEncoder.encode(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.d("getVideoUrl:" + bzyUrl.toString());
        return bzyUrl.toString();
    }

    public static String getModelUrl(String base64Json, String sourceType) {
        StringBuffer bzyUrl = new StringBuffer(KEY_URL);
        try {
            String decodeJson = new String(Base64.decode(base64Json, Base64.DEFAULT));
            JSONObject jsonObject = new JSONObject(decodeJson);
            bzyUrl.append("booksource").append(File.separator).append("servicesbook").append(File.separator);
            // Only the "path" field of the decoded JSON is used, and replace acts on every
            // occurrence. For example, "heart model.zip" becomes "heart%20model_android.zip".
            String modelName = jsonObject.getString("path").
                    replace(KEY_SPACE, KEY_ENCODE_SPACE).
                    replace(".zip", KEY_TAG);
            bzyUrl.append(sourceType).append(File.separator).append(modelName);
            Logger.d("getModelUrl:" + bzyUrl.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure this returns whatever was appended before the exception. For example, when
        // "path" is missing it returns the base URL plus booksource/servicesbook/.
        return bzyUrl.toString();
    }

    /**
     * folderType is joined straight to fileName with no separator, so a folder needs its own
     * trailing separator. For example, "ppt/" plus "a.zip" gives the temp path, then /ppt/a.zip.
     */
    public static String getModelSavePath(String folderType, String fileName) {
        return UserService.getInstance().getModelTempPath() + File.separator + folderType + fileName;
    }

    /**
     * Unlike the image URLs, this JSON carries no token. Returns null if building or encrypting
     * fails.
     */
    public static String getSourceUrl(String bookCode, String filePath) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isbn", bookCode);
            jsonObject.put("sourcetype", "ServicesBook");
            jsonObject.put("filepath", filePath);
            String json = AESCrypt.getInstance(AES_KEY).encrypt(jsonObject.toString());
            return KEY_URL + "medical/pmph" + File.separator + "getsource?json=" + URLEncoder.encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This overload fixes sourcetype to "ServicesBook", while the one below takes it as an
     * argument. Both return null on failure and add a fresh token to each call.
     */
    public static String getOnlineImagePath(String isbn, String imageName, int imageType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isbn", isbn);
            jsonObject.put("token", getToken());
            jsonObject.put("sourcetype", "ServicesBook");
            jsonObject.put("imagename", imageName);
            jsonObject.put("imagetype", imageType);
            String json = AESCrypt.getInstance(AES_KEY).encrypt(jsonObject.toString());
            return KEY_URL + "medical/pmph" + File.separator + "getimage?json=" + URLEncoder.encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getOnlineImagePath(String isbn, String imageName, int imageType, String sourceType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isbn", isbn);
            jsonObject.put("token", getToken());
            jsonObject.put("sourcetype", sourceType);
            jsonObject.put("imagename", imageName);
            jsonObject.put("imagetype", imageType);
            String json = AESCrypt.getInstance(AES_KEY).encrypt(jsonObject.toString());
            return KEY_URL + "medical/pmph" + File.separator + "getimage?json=" + URLEncoder.encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The token is TOKEN_PREFIX, then nextInt(9000) + 1000, then the current epoch milliseconds.
     * The middle number is always four digits: a draw of 0 gives 1000 and a draw of 8999 gives
     * 9999.
     */
    public static String getToken() {
        StringBuffer stringBuffer = new StringBuffer(TOKEN_PREFIX)
                .append(TOKEN_RANDOM.nextInt(9000) + 1000)
                .append(System.currentTimeMillis());
        return stringBuffer.toString();
    }

    /**
     * colorId is used directly as the stroke color value and is not looked up as a resource. The
     * fill is the transparent resource color, and the stroke is 3 px wide.
     */
    public static Drawable getShape(int colorId) {
        int transparent = BaseApplication.getApplication().getResources().getColor(R.color.transparent);
        int strokeWidth = 3; // 边框宽度
        int strokeColor = colorId;//边框颜色
        int fillColor = transparent; // 内部填充颜色

        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }


    /**
     * Returns the text after the first '?', or null when there is none or the URL is at most one
     * character long. Because split cuts at every '?', "a?x=1?y" gives "x=1".
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
            }
        }

        return strAllParam;
    }

    /**
     * Never returns null; a URL without a query gives an empty map. Pairs are split on '&' and
     * then '='. For example, "p?x=1&y&&z=" gives x→"1", y→"" and z→"", since split drops the
     * trailing empty piece, and the empty piece between && is skipped. A later duplicate key
     * overwrites an earlier one, and text after a second '=' in a pair is dropped.
     */
    public static Map<String, String> URLRequest(String URL) {
        Map<String, String> mapRequest = new HashMap<String, String>();

        String strUrlParam = TruncateUrlPage(URL);
        if (strUrlParam == null) {
            return mapRequest;
        }
        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]");

            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }


    /**
     * 拼接调用js方法的语句
     *
     * @param methodName
     * @param params
     * @return
     */
    public static String loadJSMethod(String methodName, String... params) {
        // Each param is wrapped in double quotes as-is, with commas between them.
        // loadJSMethod("show", "a", "b") gives javascript:show("a","b"), and with no params the
        // result is javascript:show().
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append(methodName);
        builder.append("(");
        for (int i = 0; i < params.length; i++) {
            builder.append("\"");
            builder.append(params[i]);
            builder.append("\"");
            if (i < params.length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 检查当前模型是否支持在移动端打开
     *
     * @param activity
     * @param modelPath          模型所在文件夹
     * @param isFinishOnDismiss 点击确定按钮后是否关闭当前页（ 防止主页点击后直接跳转提示页面）
     * @return
     */
    public static boolean checkCanOpenModel(Activity activity,String modelPath,boolean isFinishOnDismiss){
        // A missing projectConfig.txt means the model can open. The model is blocked only when
        // appInfo.appType is present and is not "1". The message is then promptInfo if it is
        // present and non-empty, or else a fixed default.
        File modelCfgFile = new File(modelPath, "projectConfig.txt");
        boolean isCanOpen = true;
        String alertContent = null;
        if (modelCfgFile.exists()) {
            try {
                String content = FileUtils.getFileContent(modelCfgFile);
                if(!TextUtils.isEmpty(content)) {
                    JSONObject cfgObj = new JSONObject(content);
                    if (cfgObj.has("appInfo") && cfgObj.getJSONObject("appInfo").has("appType")) {
                        if (!TextUtils.equals(cfgObj.getJSONObject("appInfo").getString("appType"), "1")) {
                            //添加内容提示（后台添加）
                            if(cfgObj.has("promptInfo") && !TextUtils.isEmpty(cfgObj.optString("promptInfo"))){
                                alertContent = cfgObj.optString("promptInfo");
                            }else{
                                alertContent = "暂不支持移动端使用，请使用课程应用PC端进行浏览";
                            }
                            isCanOpen = false;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                alertContent = "暂不支持移动端使用，请使用课程应用PC端进行浏览";
            }
        }
        // The dialog is shown without waiting, so the false result reaches the caller at once. The
        // OK button finishes the activity only when isFinishOnDismiss is set.
        if(!isCanOpen){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(alertContent);
            builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                if(isFinishOnDismiss){
                    activity.finish();
                }
                dialog.dismiss();
            });
            builder.create().show();
        }
        return isCanOpen;
    }
}
