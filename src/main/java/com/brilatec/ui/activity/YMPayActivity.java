package com.brilatec.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.brilatec.ui.http.parsers.StringParser;
import com.brilatec.ui.main.BaseActivity2;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.wxapi.WXPayEntryActivity;
import com.brilatec.stubs.pay.PayChannel;

/**
 * Pays an order through a payment channel: "pay.type" 1 Alipay, 2 WeChat, 3 UnionPay, 6 Huawei
 * (their "pay.url" is the backend's buy URL for that channel, which places the channel order), 7
 * WeChat with the pay parameters the web page handed over as JSON in "pay.url". "is_recharge" marks
 * a balance top-up. The channel order goes to the channel ({@link PayChannel}), whose answer is
 * reported: paid as DEFAULT_VALUE to {@link PaySuccTypeManager} and a user refresh with
 * {@link UserEvent#PAY_SUCC}; unpaid as CANCEL and, for the order page's coupon,
 * {@link UserEvent#PAY_CANCLE}. WeChat replies through {@link WXPayEntryActivity}. A failed order
 * request is reported as ERROR.
 */
public class YMPayActivity extends BaseActivity2 {

    private static final int PAY_WECHAT = 2;
    private static final int PAY_WECHAT_H5 = 7;

    private int payType;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        payType = intent.getIntExtra("pay.type", 0);
        String payUrl = intent.getStringExtra("pay.url");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在支付");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (payType == PAY_WECHAT_H5 || TextUtils.isEmpty(payUrl)) {
            channelPay(payUrl);
            return;
        }
        new GetRequest<String>(payUrl, StringParser.class, new AbstractRequest.Listener<String>() {
            @Override
            public void onResult(AbstractRequest<String> request, String order) {
                channelPay(order);
            }

            @Override
            public void onError(AbstractRequest<String> request, int statusCode, String body) {
                PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.ERROR);
                ToastU.showShort(YMPayActivity.this, "支付异常");
                finish();
            }
        }).go();
    }

    /** Hands the order to the channel and reports its answer (WeChat's through its reply screen). */
    private void channelPay(String order) {
        boolean paid = PayChannel.pay(order);
        if (payType == PAY_WECHAT || payType == PAY_WECHAT_H5) {
            startActivity(new Intent(this, WXPayEntryActivity.class).putExtra(WXPayEntryActivity.KEY_PAID, paid));
        } else {
            report(this, paid);
        }
        finish();
    }

    /** Tells the pay listeners, the order page and the user whether the payment was made. */
    public static void report(Context context, boolean paid) {
        if (paid) {
            PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.DEFAULT_VALUE);
            YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
            ToastU.showShort(context, "支付成功");
            return;
        }
        PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.CANCEL);
        YoumiRoomUserManager users = YoumiRoomUserManager.getInstance();
        if (users.getUser() != null) {
            users.save(UserEvent.PAY_CANCLE, users.getUser());
        }
        ToastU.showShort(context, "支付未完成");
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
