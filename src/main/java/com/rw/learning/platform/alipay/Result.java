package com.rw.learning.platform.alipay;

/**
 * The answer of Alipay's PayTask.pay (resultStatus 9000 = paid): the app's own
 * com.common.pay.alipay.Result.
 */
public class Result extends com.common.pay.alipay.Result {

    public Result(String raw) {
        super(raw);
    }
}
