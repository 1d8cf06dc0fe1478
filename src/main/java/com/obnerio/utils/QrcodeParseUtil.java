/*
 * Turns a scanned QR string into a message for the caller's Handler. One kind of address is
 * forwarded unchanged as SCAN_LOAD_JH. Otherwise the payload is Base64-decoded, split on '#', and
 * matched against the bookshelf list kept in preferences, by ISBN or by topic number. A local
 * match sends SCAN_LOAD_ARTICLE at once. Without a match, the method shows a progress dialog and
 * posts a grant request, and the callback sends SCAN_LOAD_ARTICLE_REFRESH or SCAN_LOAD_NOT_GRANT.
 * Unsupported input shows a toast and sends nothing.
 */
package com.obnerio.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.bean.GrantBean;
import com.obnerio.main.bean.QrcodeBean;
import com.obnerio.reader.R;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：二维码解析公共类
 */

public class QrcodeParseUtil {
    /**
     * Message.what codes sent to the caller's handler, one per outcome.
     */
    public static final int SCAN_LOAD_JH = 7;
    public static final int SCAN_LOAD_ARTICLE = 2;
    public static final int SCAN_LOAD_ARTICLE_REFRESH = 4;
    public static final int SCAN_LOAD_NOT_GRANT = 6;

    /**
     * @param qrcode   扫码结果
     */
    public static void qrcodeParse(String qrcode, final Handler mHandler, final Context context) {
        // Empty input is ignored without a toast.
        if (TextUtils.isEmpty(qrcode)) {
            return;
        }
        // A string containing this address is forwarded as-is, with no decoding.
        if (qrcode.contains("http://jh.publisher.example/ysym")) {
            Message msg = new Message();
            msg.what = SCAN_LOAD_JH;
            msg.obj = qrcode;
            mHandler.sendMessage(msg);
            return;
        }

        String code;
        int type;//0说明编码后就是jy  1说明经过2次编码
        // For this address the text after the prefix is the Base64 code (type 1); otherwise only
        // the text before the first '#' is decoded (type 0).
        if (qrcode.contains("http://z.publisher.example/z.html?")) {
            code = qrcode.replace("http://z.publisher.example/z.html?", "");
            type = 1;
        } else {
            String[] arrs = qrcode.split("#");
            code = arrs[0];
            type = 0;
        }
        String res = "";
        try {
            // Invalid Base64 throws and leaves res empty, which leads to the unsupported toast
            // below.
            res = new String(Base64.decode(code.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(res)) {
            Toast.makeText(context, context.getString(R.string.scan_not_support), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!res.startsWith("JY://") && type == 0) {//如果不带JY,就不合法
            Toast.makeText(context, context.getString(R.string.scan_not_support), Toast.LENGTH_SHORT).show();
            return;
        } else {//一般编码Base64编码后是JY://开始，以#分割数据
            res = res.replace("JY://", "");
        }
        String EISBN = "", TOPICNO_A = "", ID = "";
        String BOOK_ID = "";
        String[] arr = res.split("#");
        // The book is looked up in the stored bookshelf list before any network call.
        List<BookBean> dataList = SharedPreferencesList.getDataList("bookShelfData");
        if (arr != null && arr.length == 2) {
            EISBN = arr[0];
            TOPICNO_A = "";
            ID = arr[1];
            //EISBN直接存在时，在书架中查找对应书籍
            if (dataList != null && dataList.size() > 0) {
                for (BookBean bookBean : dataList) {
                    if (TextUtils.equals(EISBN, bookBean.getNotEncryptIsbn())) {
                        BOOK_ID = String.valueOf(bookBean.getId());
                        break;
                    }
                }
            }
        } else if (arr != null && arr.length == 3 && "0".equals(arr[1])) {
            TOPICNO_A = arr[0];
            ID = arr[2];
            if (dataList != null && dataList.size() > 0) {
                for (BookBean bookBean : dataList) {
                    if (TextUtils.equals(TOPICNO_A, bookBean.getTopicno())) {
                        BOOK_ID = String.valueOf(bookBean.getId());
                        // A topic-number match also supplies the EISBN from the stored book;
                        // without a match EISBN stays empty.
                        EISBN = bookBean.getNotEncryptIsbn();
                        break;
                    }
                }
            }
        } else {
            Toast.makeText(context, context.getString(R.string.scan_not_support), Toast.LENGTH_SHORT).show();
            return;
        }

        // No local book: the server is asked to grant it, sending whichever of EISBN and TopicNo
        // was found.
        if (TextUtils.isEmpty(BOOK_ID)) {//如果书籍不存在，走接口授权返回EISBN
            // Final copies so the anonymous callback can capture them.
            final String finalEISBN = EISBN;
            final String finalTOPICNO_A = TOPICNO_A;
            final String finalID = ID;
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.grant_open_book));
            progressDialog.setCanceledOnTouchOutside(false);
            // Not cancellable, so it is dismissed only in the callbacks or in the catch below.
            progressDialog.setCancelable(false);
            progressDialog.show();
            try {
                RequestParam param = new RequestParam();
                JSONObject json = new JSONObject();
                json.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                json.put("EISBN", finalEISBN);
                json.put("TopicNo", finalTOPICNO_A);
                json.put("deviceinfo", DeviceUtil.getDeviceInfo());
                param.addParameter("json", json);
                HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=grantOpenBook"
                        , "http://api.publisher.example/", param, new SimpleCallBack<BaseResult<GrantBean>>() {
                            @Override
                            public void onError(ApiException e) {
                                progressDialog.dismiss();
                                Toast.makeText(context, R.string.scan_open_error, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(BaseResult<GrantBean> baseResult) {
                                progressDialog.dismiss();
                                // Result 1 means granted; the bean takes book id, EISBN and
                                // isResource from the server, but the article id from the scanned
                                // code.
                                if (baseResult.getResult() == 1) {
                                    GrantBean grantBean = baseResult.getData();
                                    QrcodeBean qrcodeBean = new QrcodeBean();
                                    qrcodeBean.bookId = grantBean.getBookid();
                                    qrcodeBean.eisbn = grantBean.getEisbn();
                                    qrcodeBean.isResource = grantBean.getIsresource();
                                    qrcodeBean.id = finalID;
                                    Message msg = new Message();
                                    msg.what = SCAN_LOAD_ARTICLE_REFRESH;
                                    msg.obj = qrcodeBean;
                                    mHandler.sendMessage(msg);
                                } else {//授权失败
                                    Message msg = new Message();
                                    msg.what = SCAN_LOAD_NOT_GRANT;
                                    // A refusal sends SCAN_LOAD_NOT_GRANT with no obj.
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
            } catch (Exception e) {
                // Reached if building the JSON or sending the request throws; the dialog is closed
                // so the screen isn't left blocked.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(context, R.string.scan_open_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Book found locally: the message is sent at once with the shelf book id, and
            // isResource is left unset.
            QrcodeBean qrcodeBean = new QrcodeBean();
            qrcodeBean.bookId = BOOK_ID;
            qrcodeBean.eisbn = EISBN;
            qrcodeBean.id = ID;
            Message msg = new Message();
            msg.what = SCAN_LOAD_ARTICLE;
            msg.obj = qrcodeBean;
            mHandler.sendMessage(msg);
        }
    }
}
