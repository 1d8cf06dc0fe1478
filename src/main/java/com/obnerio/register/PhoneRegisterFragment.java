/*
 * Runs the phone registration screen. initView turns the agreement sentence into two underlined,
 * clickable link titles. The get-code tap checks the phone, disables the button and posts an SMS
 * request; on success a 60-second CountDownTimerUtils keeps the button locked. The register tap
 * checks four input rules, then posts the registration behind a blocking progress dialog. On
 * success it hands the phone and password back to the host activity as its result and finishes it.
 * Both tap paths are bracketed by instrumentation enter/exit hooks and a click-tracking call.
 */
package com.obnerio.register;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.TextViewURLSpan;
import com.obnerio.login.R;
import com.obnerio.register.model.SmsCode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import org.json.JSONObject;

/**
 *
 * 手机注册fragment
 */
public class PhoneRegisterFragment extends BaseFragment
{

    /**
     * Layout inflated by the base fragment. It must contain every view id bound below, since the
     * binding requires each one.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_phone_register;
    }

    /**
     * Filled in by the ButterKnife binding when the view is bound, and set back to null by unbind.
     */
    @BindView(R.id.phone_register_edit)
    EditText phoneRegisterEdit;
    @BindView(R.id.phone_check_code_edit)
    EditText phoneCheckCodeEdit;
    @BindView(R.id.phone_password_edit)
    EditText phonePasswordEdit;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.txt_protocal)
    TextView txtProtocal;
    /**
     * Builds the progress dialog for the registration callback. Each getDialog call makes a new
     * dialog that Back and outside taps cannot dismiss, so the user waits for the request to end.
     */
    IProgressDialog mProgressDialog = new IProgressDialog()
    {
        @Override
        public Dialog getDialog()
        {
            Dialog dialog = new ProgressDialog(getContext());
            ((ProgressDialog) dialog).setMessage(getContext().getString(R.string.registering));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    };

    @Override
    protected void initView()
    {
        // The span offsets below are fixed character positions in this string. 0–7 is the lead-in,
        // 7–15 is the 8-character first title with its brackets, 15 is the joining character, and
        // 16–22 is the 6-character second title. Any edit to the text needs new offsets.
        String msgText = "您已阅读并同意" + "《用户注册协议》" + "和" + "《隐私政策》" + "了解全部的条款内容。";
        SpannableStringBuilder builder = new SpannableStringBuilder(msgText);
        // Each span holds a link target and its visible title; the tap behavior lives in
        // TextViewURLSpan.
        TextViewURLSpan textViewURLSpan1 = new TextViewURLSpan("http://login.example/privacy/regist.html", "用户注册协议");
        TextViewURLSpan textViewURLSpan2 = new TextViewURLSpan("http://login.example/privacy/privacy.html", "隐私政策");

        //设置不同的样式
        builder.setSpan(textViewURLSpan1, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_select)), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置不同的样式
        builder.setSpan(textViewURLSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.NORMAL), 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txt_select)), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtProtocal.setText(builder);
        // Without LinkMovementMethod the click spans get no taps, and the titles are only styled
        // text.
        txtProtocal.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @OnClick({R.id.tv_getcode, R.id.tv_register})
    public void onClick(View view)
    {
        // Every exit path must call the matching exit hook and the click tracker. Early returns
        // make both calls themselves because they skip the shared calls at the end.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.tv_getcode)
        {
                String phone = phoneRegisterEdit.getText().toString();
                if (StringUtils.isEmpty(phone))
                {
                    Toast.makeText(getActivity(), R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Disabled before the request, so repeated taps cannot send several SMS requests.
                // Every failure path below enables it again; on success the countdown keeps it
                // disabled until onFinish.
                tvGetcode.setClickable(false);
                try
                {
                    RequestParam requestParam = new RequestParam();
                    JSONObject param = new JSONObject();
                    // Phone number and device info travel as one JSON object under the single
                    // "json" parameter.
                    param.put("Mobile", phone);
                    param.put("deviceinfo", DeviceUtil.getDeviceInfo());
                    requestParam.addParameter("json", param);
                    HttpUtils.getInstance().postRequest("books/mobile.zaction?command=sMSSend",
                            "https://app.example/", requestParam, new SimpleCallBack<SmsCode>()
                            {
                                @Override
                                public void onError(ApiException e)
                                {
                                    tvGetcode.setClickable(true);
                                    Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(SmsCode smsCode)
                                {
                                    // Success needs both a status of 1 and the success flag.
                                    // Anything else shows the server message, or a generic error
                                    // when that message is empty.
                                    if (smsCode.get_Status() == 1 && smsCode.isSuccess())
                                    {
                                        // 60000 ms countdown: the label shows the remaining whole
                                        // seconds, and onFinish makes the button clickable again.
                                        new CountDownTimerUtils(tvGetcode, 60000, 1).start();
                                    }
                                    else
                                    {
                                        tvGetcode.setClickable(true);
                                        if (!StringUtils.isEmpty(smsCode.getMessage()))
                                        {
                                            Toast.makeText(getActivity(), smsCode.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {
                                            Toast.makeText(getActivity(), R.string.request_error, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            });
                }
                catch (Exception e)
                {
                    // Building the JSON can throw before any request goes out, so the button is
                    // enabled again here too.
                    e.printStackTrace();
                    tvGetcode.setClickable(true);
                }
        }
        else if (id == R.id.tv_register)
        {
                //注册点击事件
                if (StringUtils.isEmpty(phoneRegisterEdit.getText().toString()))
                {
                    Toast.makeText(getActivity(), R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (StringUtils.isEmpty(phoneCheckCodeEdit.getText().toString()))
                {
                    Toast.makeText(getActivity(), R.string.login_check_hint, Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (StringUtils.isEmpty(phonePasswordEdit.getText().toString()))
                {
                    Toast.makeText(getActivity(), R.string.empty_password, Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Checked only after phone, code and password are each non-empty, and the first
                // failing rule wins. The length counts chars of the raw text: "abc12" (5) shows
                // the format hint, while "abc123" passes.
                if (phonePasswordEdit.getText().toString().length() < 6)
                {
                    Toast.makeText(getActivity(), R.string.input_password_format, Toast.LENGTH_SHORT).show();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                try
                {
                    RequestParam requestParam = new RequestParam();
                    JSONObject param = new JSONObject();
                    param.put("Mobile", phoneRegisterEdit.getText().toString());
                    param.put("SMSCode", phoneCheckCodeEdit.getText().toString());
                    param.put("Password", phonePasswordEdit.getText().toString());
                    param.put("deviceinfo", DeviceUtil.getDeviceInfo());
                    requestParam.addParameter("json", param);
                    // The callback is tied to mProgressDialog, so a dialog covers the screen while
                    // registration is pending.
                    HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=mobileRegist", "https://app.example/", requestParam, new ProgressDialogCallBack<SmsCode>(mProgressDialog)
                    {
                        @Override
                        public void onError(ApiException e)
                        {
                            // Runs the base callback's error handling first, then the retry toast.
                            super.onError(e);
                            Toast.makeText(mContext, "注册失败,请重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(SmsCode smsCode)
                        {
                            // Same success rule as the SMS request: status 1 and the success flag
                            // together.
                            if (smsCode.get_Status() == 1 && smsCode.isSuccess())
                            {
                                Intent intent = new Intent();
                                // The texts are read again when the response arrives, so edits
                                // made while waiting are what go back as "name" and "password"
                                // with RESULT_OK.
                                intent.putExtra("name", phoneRegisterEdit.getText().toString());
                                intent.putExtra("password", phonePasswordEdit.getText().toString());
                                getActivity().setResult(getActivity().RESULT_OK, intent);
                                getActivity().finish();
                            }
                            else
                            {
                                if (StringUtils.isEmpty(smsCode.getMessage()))
                                {
                                    Toast.makeText(mContext, "注册失败,请重试", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(mContext, smsCode.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }


                    });
                }
                catch (Exception e)
                {
                    // Only logs: no button state changed before this request, so nothing needs
                    // restoring.
                    e.printStackTrace();
                }
        }
        // Shared exit for both branches, matching the enter hook at the top.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
