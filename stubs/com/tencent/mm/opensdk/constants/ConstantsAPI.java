// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service no registry serves here: pay always answers unpaid.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
