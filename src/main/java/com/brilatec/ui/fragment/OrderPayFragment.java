/*
 * Shows an order's class title and price in a single TextView built in code. onCreateView starts
 * the request for the order id given to setOrderInfo and returns the text view, which
 * OrderCallback fills when the reply arrives. setOrderInfo has to come before the view is created,
 * because the id is read only there.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.ui.beans.BrilatecPayOrderBeans;

/**
 * An order to pay: loads the old order page for the order id and shows its title and price.
 */
public class OrderPayFragment extends Fragment {

    static final String ORDER_URL = "http://v.video.example/morders/show?id=%s&type=";

    private String uid;
    private String orderId;
    TextView orderText;

    public void setOrderInfo(String uid, String orderId) {
        this.uid = uid;
        this.orderId = orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderText = new TextView(getActivity());
        // The request is sent on every view creation, so a rebuilt view fetches the order again.
        new HttpRequest<BrilatecPayOrderBeans.PayOrderBeansRequestData>(String.format(ORDER_URL, orderId), GsonParser.class,
                BrilatecPayOrderBeans.PayOrderBeansRequestData.class, new OrderCallback(this)).execute();
        return orderText;
    }

    /** Shows the order's title and price. */
    static class OrderCallback implements HttpListener<BrilatecPayOrderBeans.PayOrderBeansRequestData> {
        private final OrderPayFragment fragment;

        OrderCallback(OrderPayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(BrilatecPayOrderBeans.PayOrderBeansRequestData data) {
            // Reads classinfo inside the reply's response and writes the title and the price on
            // two lines.
            BrilatecPayOrderBeans.ClassInfo info = data.response.classinfo;
            fragment.orderText.setText(info.title + "\n" + info.price);
        }
    }
}
