package com.obnerio.elearning.wxapi;

import com.elnelio.common.utils.PreferenceUtil;

/**
 * The screen WeChat opens with the outcome of a payment (it looks for <app package>.wxapi
 * .WXPayEntryActivity). The app id is the one the settlement screen kept under "wxAppId" when it
 * started the payment.
 */
public class WXPayEntryActivity extends com.common.pay.wxpay.WXPayEntryActivity {

    @Override
    public String getAppId() {
        return PreferenceUtil.getInstance(this).getString("wxAppId", null);
    }
}
