// Stand-in for the Alipay SDK (com.alipay.sdk), a payment service no registry serves here: pay always answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in Alipay's "resultStatus={..};memo={..};result={..}" form with status 6001: not paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={not paid};result={not paid}";
    }
}
