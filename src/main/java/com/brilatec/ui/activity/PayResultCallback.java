/*
 * Turns the payment-result request into one of two activity calls: onPaySuccess for a "succ" code,
 * and showPayError for any other code or a failed request.
 */
package com.brilatec.ui.activity;

import cn.velvatra.http.HttpCallback.HttpListener;
import cn.velvatra.http.HttpException;

import com.brilatec.ui.beans.BrilatecResultBeans.ResultBeansRequestData;

/** The server's word on a payment: "succ" is paid, anything else is shown as the error. */
class PayResultCallback implements HttpListener<ResultBeansRequestData> {

    private final PayDoingActivity activity;

    PayResultCallback(PayDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPre() {
    }

    @Override
    public void onSuccess(ResultBeansRequestData data) {
        // The constant is the receiver, so a null code goes to the error branch instead of
        // throwing.
        if ("succ".equals(data.getCode())) {
            activity.onPaySuccess();
        } else {
            activity.showPayError(data.getMsg());
        }
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.showPayError(message);
    }
}
