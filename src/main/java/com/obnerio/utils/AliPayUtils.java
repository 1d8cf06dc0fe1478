/*
 * Creates a payment order on the server and then runs the Alipay SDK payment flow, reporting the
 * outcome through PaySuccessListener. startAliPay posts the user name, one goods item and device
 * info. If the returned total fee is not zero, it copies the returned order fields into two
 * JSONObjects and hands them to startAliPayUi. A zero fee is reported as success without opening
 * the payment screen. startAliPayUi builds the quoted order string with getNewOrderInfo, signs it
 * with the key from the server response, calls PayTask.pay on an IO thread and delivers the result
 * on the main thread. One static loadingDialog is shared by showLoading and dismissLoading around
 * the order request.
 */
package com.obnerio.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.common.pay.alipay.Result;
import com.common.pay.alipay.SignUtils;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.widget.dialog.LoadingDialog;
import com.obnerio.database.service.UserService;
import com.rw.learning.platform.model.AlipayOrder;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliPayUtils {
    /**
     * Result status that the payment callback treats as success; any other status goes to
     * payFailure with the result text.
     */
    public static final String PAY_SUCCESS_CODE = "9000";

    /**
     * Shared by every call: showLoading replaces it each time and dismissLoading sets it to null,
     * so overlapping payments share one reference.
     */
    protected static LoadingDialog loadingDialog;

    /**
     * 生成订单并发起支付宝支付
     * @param packageId  商品id
     * @param eisbn 书籍EISBN
     */
    public static void startAliPay(String packageId, String eisbn, Activity mContext, PaySuccessListener paySuccessListener){
        RequestParam requestParam=new RequestParam();
        try {
            // Without a logged-in user the method returns silently, with no dialog, no request and
            // no listener callback.
            if(UserService.getInstance().getLoginUser() == null){
                return;
            }
            // Shown before the JSON is built so the catch at the end can dismiss it if building
            // fails.
            showLoading(mContext);

            JSONObject jsonParam=new JSONObject();
            JSONArray jsonArray=new JSONArray();
            JSONObject jsonGoods=new JSONObject();
            jsonGoods.put("GoodID", packageId);
            jsonGoods.put("EISBN", eisbn);
            // goodslist always holds exactly one item here.
            jsonArray.put(jsonGoods);

            jsonParam.put("UserName", UserService.getInstance().getLoginUser().getUserName());
            jsonParam.put("goodslist", jsonArray);
            jsonParam.put("deviceinfo", DeviceUtil.getDeviceInfo());

            requestParam.addParameter("json",jsonParam);

            // The request is asynchronous; both callback methods below start by dismissing the
            // loading dialog.
            HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=orderGenerate","http://app.publisher.example/",
                    requestParam,
                    new SimpleCallBack<AlipayOrder>() {
                @Override
                public void onError(ApiException e) {
                    dismissLoading(mContext);
                    // Only error code 1005 reaches the listener; any other failure just closes the
                    // dialog, and the caller hears nothing.
                    if (paySuccessListener != null && e.getCode() == 1005) {
                        paySuccessListener.payFailure(e.getMessage());
                    }
                }

                @Override
                public void onSuccess(AlipayOrder result) {
                    dismissLoading(mContext);
                    // A fee written exactly as 0, 0.0 or 0.00 counts as free and goes straight to
                    // paySuccess. Any other text, such as 0.000 or a null fee, goes on to the
                    // payment screen.
                    if (!"0".equals(result.getTotal_fee())
                            && !"0.0".equals(result.getTotal_fee())
                            && !"0.00".equals(result.getTotal_fee())) {
                        JSONObject paymentInfor = new JSONObject();
                        try {
                            paymentInfor.put("partner", result.getPartner());
                            paymentInfor.put("out_trade_no", result
                                    .getOut_trade_no());
                            paymentInfor.put("subject", result.getSubject());
                            paymentInfor.put("price", result.getTotal_fee());
                            paymentInfor.put("notify_url", result.getNotify_url());
                            // The seller id is stored under seller_email, which is the key
                            // getNewOrderInfo reads back for seller_id.
                            paymentInfor.put("seller_email", result.getSeller_id());

                            JSONObject payinfo = new JSONObject();
                            // The signing key is kept in its own object and is used only for
                            // signing; it is never placed in the order string.
                            payinfo.put("alipay_key", result.getPrivatekey());

                            startAliPayUi(paymentInfor, payinfo,mContext,paySuccessListener);

                        } catch (JSONException e1) {
                            // A JSON failure here is only logged: the dialog is already closed and
                            // the listener is not called.
                            e1.printStackTrace();
                        }
                    }else if(paySuccessListener != null){
                        paySuccessListener.paySuccess();
                    }
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, no request is sent; the dialog is closed and the
            // listener is not told.
            e.printStackTrace();
            dismissLoading(mContext);
            return;
        }
    }

    /**
     * Outcome callbacks; paySuccess also covers zero-fee orders that never open the payment
     * screen.
     */
    public interface PaySuccessListener{
        void paySuccess();

        void payFailure(String message);
    }

    /**
     * 启动支付宝支付
     * @param paymentInfor
     */
    public static void startAliPayUi(final JSONObject paymentInfor, final JSONObject payinfo,
                                     final Activity mContext,
                                     final PaySuccessListener paySuccessListener) {
        // Subscribing happens right away on the calling thread, so this catch sees failures raised
        // while setting up the chain, not those raised later on the IO thread.
        try {
            Observable.create(new ObservableOnSubscribe<Result>() {
                @Override
                public void subscribe(ObservableEmitter<Result> emitter) throws Exception {
                    String orderInfo = getNewOrderInfo(paymentInfor);
                    // The signature covers the whole quoted order string. The URL-encoded
                    // signature and the sign_type pair are appended after it, giving
                    // order&sign="<encoded>"&sign_type="RSA".
                    orderInfo += "&sign="+"\"" + URLEncoder.encode(SignUtils.sign(orderInfo, payinfo.getString("alipay_key"), false))
                            + "\""
                            + "&" + getSignType();

                    // 完整的符合支付宝参数规范的订单信息
                    PayTask alipay = new PayTask(mContext);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderInfo, true);
                    // PayTask.pay waits for the user to finish paying, so this runs under
                    // Schedulers.io; Result parses the raw result string.
                    emitter.onNext(new Result(result));
                    emitter.onComplete();;
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Result>() {
                  @Override
                  public void accept(Result result) throws Exception {
                      // Runs on the main thread because of observeOn, so listeners may update
                      // views.
                      if (PAY_SUCCESS_CODE.equals(result.getResultStatus())) {
                          if (paySuccessListener != null) {
                              paySuccessListener.paySuccess();
                          }
                      } else if (paySuccessListener != null) {
                          paySuccessListener.payFailure(result.getResult());
                      }
                  }
              });
        }catch (Exception e){
            e.printStackTrace();
            // The fallback failure message is skipped when the activity is finishing.
            if(!mContext.isFinishing() && paySuccessListener != null){
                paySuccessListener.payFailure("支付失败, 请稍后重试");
            }
        }
    }

    /**
     *获取订单信息
     * @param payParam
     * @return
     * @throws JSONException
     */
    private static String getNewOrderInfo(JSONObject payParam)
            throws JSONException {

        // Each value is wrapped in double quotes and pairs are joined with &, as in
        // partner="p"&out_trade_no="o"&…; only notify_url is URL-encoded.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"");
        sb.append(payParam.getString("partner"));
        sb.append("\"&out_trade_no=\"");
        sb.append(payParam.getString("out_trade_no"));
        sb.append("\"&subject=\"");
        sb.append(payParam.getString("subject"));
        sb.append("\"&body=\"");
        // body repeats the subject value.
        sb.append(payParam.getString("subject"));
        sb.append("\"&total_fee=\"");
        sb.append(payParam.getString("price"));
        sb.append("\"&notify_url=\"");

        // 网址需要做URL编码
        sb.append(URLEncoder.encode(payParam.getString("notify_url")));
        // Fixed pairs follow: service, _input_charset, payment_type and it_b_pay, all quoted the
        // same way.
        sb.append("\"&service=\"mobile.securitypay.pay");
        sb.append("\"&_input_charset=\"UTF-8");
        sb.append("\"&payment_type=\"1");
        sb.append("\"&seller_id=\"");
        sb.append(payParam.getString("seller_email"));

        sb.append("\"&it_b_pay=\"");
        sb.append("10d");
        // Closes the last value's quote; every other value's quote is closed by the leading quote
        // of the next pair.
        sb.append("\"");

        return new String(sb);
    }

    private static void showLoading(Activity activity){
        // A new dialog is created on each call, so the isShowing check below sees a dialog that
        // has not been shown yet.
        loadingDialog = new LoadingDialog(activity);
        if(!loadingDialog.isShowing()){
            loadingDialog.setTitleText("等待中...");
            // A finishing activity gets no dialog, but the field still holds the new instance.
            if(!activity.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    private static void dismissLoading(Activity activity){
        // Dismissal is skipped for a finishing activity, but the reference is cleared in every
        // case.
        if(!activity.isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
