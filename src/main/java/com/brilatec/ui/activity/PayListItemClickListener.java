package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;

/** A tap on a pay channel opens its pay page; on return the pay page reloads (request 0). */
class PayListItemClickListener implements AdapterView.OnItemClickListener {

    private final PayDoingActivity activity;

    PayListItemClickListener(PayDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrilatecPayDoingPaymentBeans channel = (BrilatecPayDoingPaymentBeans) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, BrowserWebActivity.class);
        intent.putExtra("WEBURL", channel.getUrl());
        intent.putExtra("IFBUYISTRUE", true);
        activity.startActivityForResult(intent, 0);
    }
}
