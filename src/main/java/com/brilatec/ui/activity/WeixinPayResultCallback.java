package com.brilatec.ui.activity;

import cn.velvatra.http.HttpCallback.HttpListener;
import cn.velvatra.http.HttpException;

import com.brilatec.ui.beans.WeiXinPayResultBeans.WeiXinPayResultBeansData;

/** The WeChat order's reply: the page is reloaded to show what is still to pay. */
class WeixinPayResultCallback implements HttpListener<WeiXinPayResultBeansData> {

    private final PayDoingActivity activity;

    WeixinPayResultCallback(PayDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPre() {
    }

    @Override
    public void onSuccess(WeiXinPayResultBeansData data) {
        activity.reloadPayDoing(activity.dourl);
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.showPayError(message);
    }
}
