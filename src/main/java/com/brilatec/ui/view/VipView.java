/*
 * Holder that inflates the VIP item layout without a parent and exposes rootView for the caller to
 * attach to a container.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilatec.ui.R;

public class VipView {

    public View rootView;
    private TextView tv_vip;
    private TextView tv_expire_time;

    public VipView(Context context) {
        rootView = View.inflate(context, R.layout.item_vip, null);
        tv_vip = (TextView) rootView.findViewById(R.id.tv_vip);
        tv_expire_time = (TextView) rootView.findViewById(R.id.tv_expire_time);
    }

    public void setExpireTime(String time) {
        tv_expire_time.setText(time);
    }

    public void setTvVip(String vip) {
        // Prepends to whatever text is already shown, so calls accumulate: text "X" then
        // setTvVip("A") gives "AX", and a second call with "B" gives "BAX".
        tv_vip.setText(vip + tv_vip.getText());
    }
}
