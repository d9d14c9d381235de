// Stand-in for the payment channels (Alipay, WeChat, UnionPay, Huawei), billing services that can't be
// had here: the pay screen hands each channel order to it. It answers unpaid; only test code sets it to paid.
package com.brilatec.stubs.pay;

public final class PayChannel {

    /** Whether the channel pays the orders it is handed; false unless a test sets it. */
    public static volatile boolean paid;

    private PayChannel() {
    }

    /** Pays the channel order (the backend's reply that placed it): true when paid. */
    public static boolean pay(String order) {
        return paid;
    }
}
