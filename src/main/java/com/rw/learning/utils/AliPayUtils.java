/*
 * Runs an Alipay purchase in two stages: startAliPay posts the goods, user name and device info to
 * the server to create an order, and the server's reply decides the next step. A zero fee reports
 * success at once; otherwise the reply's fields and signing key go to startAliPayUi, which builds
 * the quoted order string, signs it and runs the SDK PayTask on a background thread. Outcomes
 * reach the caller only through PaySuccessListener, and every callback checks that listener for
 * null first.
 */
package com.rw.learning.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.alipay.Result;
import com.rw.learning.platform.alipay.Rsa;
import com.rw.learning.platform.model.AlipayOrder;
import com.rw.learning.zengzhi.unity.Utils2_1;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AliPayUtils {


    /**
     *  支付宝支付跳转
     * @param mContext
     * @param paySuc
     */
    public static void startAliPay(final String GoodsId,final String eisbn, final Activity mContext, final PaySuccessListener paySuc) {
        BaseParameter parameter = new BaseParameter();
        try {
            JSONObject jo2 = new JSONObject();
            JSONObject jo1 = new JSONObject();
            JSONArray ja = new JSONArray();
            jo1.put("GoodID", GoodsId);
            jo1.put("EISBN", eisbn);
            ja.put(jo1);
            jo2.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            jo2.put("goodslist", ja);
            jo2.put("deviceinfo", Utils2_1.getDeviceInfo());
            // The whole JSON is sent as one encrypted "json" parameter; if building it throws, the
            // error is only logged and the request is still sent with whatever was added.
            parameter.addEncryptParameter("json", jo2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<AlipayOrder<String>> getAlipayOrderCall = NetworkService.getInstance().getAPI().getAlipayOrder("http://app.publisher.example/books/zzfw_mobile.zaction?command=orderGenerate", parameter.getParameter());
        NetworkService.AddToEnqueue(getAlipayOrderCall, mContext, true, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, int taskId, Response response) {
                AlipayOrder<String> aliOrder = (AlipayOrder<String>) response.body();
                // Only the exact strings "0", "0.0" and "0.00" count as free; "0.000" or a value
                // with spaces goes on to the payment stage.
                if ("0".equals(aliOrder.getTotal_fee()) || "0.0".equals(aliOrder.getTotal_fee()) || "0.00".equals(aliOrder.getTotal_fee())) {
                    if (paySuc != null) {
                        paySuc.paySuccess();
                    }
                } else {
                    JSONObject jo2 = new JSONObject();

                    JSONObject jo1 = new JSONObject();
                    try {
                        jo1.put("partner", aliOrder.getPartner());
                        jo1.put("out_trade_no", aliOrder.getOut_trade_no());
                        jo1.put("subject", aliOrder.getSubject());
                        jo1.put("price", aliOrder.getTotal_fee());
                        jo1.put("notify_url", aliOrder.getNotify_url());
                        // 卖家支付宝帐号
                        jo1.put("seller_email", aliOrder.getSeller_id());
                        // The signing key comes from the order response, so jo1 carries the order
                        // fields and jo2 only the key.
                        jo2.put("alipay_key", aliOrder.getPrivatekey());
                        // A JSONException here is logged and skips startAliPayUi, so no listener
                        // callback fires.
                        startAliPayUi(jo1,jo2,mContext,paySuc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onRequestFail(int code, int taskId, String strToShow) {
                if (paySuc != null) {
                    paySuc.payFailure(strToShow);
                }
            }
        }, BasicConfig.TASK_ID1);
    }
    public static void startAliPayUi(final JSONObject jo1,final JSONObject jo2, final Activity mContext, final PaySuccessListener paySuc) {
        try {
            // 订单
            String orderInfo = getNewOrderInfo(jo1);

            // 对订单做RSA 签名
            String sign = Rsa.sign(orderInfo, jo2.getString("alipay_key"));

            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign);

            // 完整的符合支付宝参数规范的订单信息
            orderInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

            Log.d("click_buy", "start pay");
            // start the pay.
            Log.d("click_buy", "info = " + orderInfo);

            final String payInfo = orderInfo;

            // Inner class AsyncTask
            AsyncTask<Void, Void, Result> task = new AsyncTask<Void, Void, Result>() {
                @Override
                protected Result doInBackground(Void... params) {
                    PayTask alipay = new PayTask(mContext);
                    // pay blocks until the payment interaction ends, which is why it runs in
                    // doInBackground rather than on the UI thread.
                    String result = alipay.pay(payInfo, true);
                    Log.d("click_buy", "result = " + result);
                    return new Result(result);
                }

                @Override
                protected void onPostExecute(Result result) {
                    super.onPostExecute(result);
                    // Any status other than "9000" counts as failure, and the raw result text is
                    // passed to payFailure.
                    if (PAY_SUCCESS_CODE.equals(result.getResultStatus())) {
                        if (paySuc != null) {
                            paySuc.paySuccess();
                        }
                    } else {
                        if (paySuc != null) {
                            paySuc.payFailure(result.getResult());
                        }
                    }
                }
            };

            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The fixed failure message is delivered only while the activity is not finishing.
            if (!mContext.isFinishing() && paySuc != null) {
                paySuc.payFailure("支付失败, 请稍后重试");
            }
        }

    }


    /**
     * create the order info. 创建订单信息
     */
    private static String getNewOrderInfo(JSONObject jo) throws JSONException {
        StringBuilder sb = new StringBuilder();
        // 签约合作者身份ID
        sb.append("partner=");
        sb.append("\"");
        sb.append(jo.getString("partner"));
        sb.append("\"");
        // 商户网站唯一订单号
        sb.append("&out_trade_no=");
        sb.append("\"");
        sb.append(jo.getString("out_trade_no"));
        sb.append("\"");
        // 商品名称
        sb.append("&subject=");
        sb.append("\"");
        sb.append(jo.getString("subject"));
        sb.append("\"");
        // 商品详情
        sb.append("&body=");
        sb.append("\"");
        sb.append(jo.getString("subject"));
        sb.append("\"");
        // 商品金额
        sb.append("&total_fee=");
        sb.append("\"");
        sb.append(jo.getString("price"));
        sb.append("\"");
        // 服务器异步通知页面路径
        sb.append("&notify_url=");
        sb.append("\"");
        sb.append(URLEncoder.encode(jo.getString("notify_url")));
        sb.append("\"");
        // 服务接口名称， 固定值
        sb.append("&service=\"mobile.securitypay.pay");
        // 参数编码， 固定值
        sb.append("\"&_input_charset=\"UTF-8");
        // 支付类型， 固定值
        sb.append("\"&payment_type=\"1");
        // 卖家支付宝帐号
        sb.append("\"&seller_id=\"");

        sb.append(jo.getString("seller_email"));

        sb.append("\"&it_b_pay=\"");
        sb.append("10d");
        sb.append("\"");
        return sb.toString();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }
    /**
     * Compared against Result.getResultStatus() to decide success after the SDK returns.
     */
    public static final String PAY_SUCCESS_CODE = "9000";

    /**
     * paySuccess fires for a zero-fee order or status 9000; payFailure receives the server's
     * failure text, the SDK result text or a fixed message.
     */
    public interface PaySuccessListener {
        public void paySuccess();

        public void payFailure(String errorInfo);
    }
}
