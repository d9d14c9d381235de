/*
 * Fills the pay page from the pay-doing request by writing straight into the activity's views and
 * lists. With a payment it sets the three amounts, splits the channels between grid and list,
 * redraws both and dismisses the progress. Without a payment, or on a failed request, it passes a
 * message to showPayError instead.
 */
package com.brilatec.ui.activity;

import cn.velvatra.http.HttpCallback.HttpListener;
import cn.velvatra.http.HttpException;

import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.BrilatecPayDoingBeans.PayDoingBeansRequestData;
import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;

/**
 * The pay page's data: the price, the balance, the amount still to pay and the channels. The first
 * two channels go in the grid, the rest in the list.
 */
class PayDoingCallback implements HttpListener<PayDoingBeansRequestData> {

    private final PayDoingActivity activity;

    PayDoingCallback(PayDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPre() {
    }

    @Override
    public void onSuccess(PayDoingBeansRequestData data) {
        BrilatecPayDoingBeans payment = data.getPayment();
        if (payment == null) {
            // No payment in the reply: getDoing_m supplies the text shown as the error.
            activity.showPayError(data.getDoing_m());
            return;
        }
        activity.priceView.setText(payment.getOrder_amt());
        activity.balanceView.setText(payment.getBalance());
        activity.amountView.setText(payment.getNewamount());
        // Both lists are emptied first so that a second load replaces the channels instead of
        // adding to them.
        activity.paymentList.clear();
        activity.gridPaymentList.clear();
        if (payment.getPay_sdk() != null) {
            for (BrilatecPayDoingPaymentBeans channel : payment.getPay_sdk()) {
                // With five channels, the first two fill the grid and the other three go to the
                // list; with one channel, the list stays empty.
                if (activity.gridPaymentList.size() < 2) {
                    activity.gridPaymentList.add(channel);
                } else {
                    activity.paymentList.add(channel);
                }
            }
        }
        activity.gridAdapter.notifyDataSetChanged();
        activity.listAdapter.notifyDataSetChanged();
        activity.dismissProgress();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.showPayError(message);
    }
}
