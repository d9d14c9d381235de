package com.brilatec.ui.adapter;

import android.content.Context;

import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;

import java.util.ArrayList;

/** The pay page's payment channels in its list: the same rows as {@link PayGridAdapter}. */
public class PayListAdapter extends PayGridAdapter {

    public PayListAdapter(Context context, ArrayList<BrilatecPayDoingPaymentBeans> payments) {
        super(context, payments);
    }
}
