package com.brilatec.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;

import java.util.ArrayList;

/** The pay page's payment channels, each a row with its name; the item is the channel. */
public class PayListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<BrilatecPayDoingPaymentBeans> payments;

    public PayListAdapter(Context context, ArrayList<BrilatecPayDoingPaymentBeans> payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public BrilatecPayDoingPaymentBeans getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(0, 24, 0, 24);
        nameView.setText(getItem(position).getName());
        return nameView;
    }
}
