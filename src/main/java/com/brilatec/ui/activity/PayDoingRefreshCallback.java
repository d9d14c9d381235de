/*
 * Handles the reload after a payment attempt: only the balance and the amount still to pay change,
 * while the price and the channels stay as first loaded.
 */
package com.brilatec.ui.activity;

import cn.velvatra.http.HttpCallback.HttpListener;
import cn.velvatra.http.HttpException;

import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.BrilatecPayDoingBeans.PayDoingBeansRequestData;

/** The pay page reloaded after a payment attempt: the balance and the amount still to pay. */
class PayDoingRefreshCallback implements HttpListener<PayDoingBeansRequestData> {

    private final PayDoingActivity activity;

    PayDoingRefreshCallback(PayDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPre() {
    }

    @Override
    public void onSuccess(PayDoingBeansRequestData data) {
        BrilatecPayDoingBeans payment = data.getPayment();
        // A reply without a payment changes nothing but still dismisses the progress; no error is
        // shown, unlike the first load.
        if (payment != null) {
            activity.balanceView.setText(payment.getBalance());
            activity.amountView.setText(payment.getNewamount());
        }
        activity.dismissProgress();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.showPayError(message);
    }
}
