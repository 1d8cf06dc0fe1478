package com.common.pay;

/**
 * The outcome of a payment, posted on EventBus to the settlement screens: paid or not, and the
 * message to show.
 */
public class PayEvent {

    private final boolean paySuccess;
    private final String message;

    public PayEvent(boolean paySuccess) {
        this(paySuccess, null);
    }

    public PayEvent(boolean paySuccess, String message) {
        this.paySuccess = paySuccess;
        this.message = message;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public String getMessage() {
        return message;
    }
}
