/*
 * Receives the WeChat Pay result intent, hands it to the WeChat SDK handler, and reports the
 * outcome as a PayEvent on the default EventBus before closing. onCreate must create the API
 * object before onNewIntent reuses it for later intents. Subclasses supply the app id through
 * getAppId.
 */
package com.common.pay.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.pay.PayEvent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调
 */
public abstract class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent consistent with the intent just handed to
        // the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public abstract String getAppId();

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            result = String.valueOf(baseResp.errCode);
            // Only an error code of 0 counts as paid; every other code posts a failure event.
            if ("0".equals(result))
                EventBus.getDefault().post(new PayEvent(true, "支付成功"));
            else
                EventBus.getDefault().post(new PayEvent(false, "支付失败"));

            // Finishing happens only for pay responses, so other response types leave the activity
            // open.
            finish();
        }
    }
}
