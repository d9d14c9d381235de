package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The VIP screen's search button opens the search screen.
 */
class VipSearchClickListener implements View.OnClickListener {

    private final BrilatecVipAcitivity activity;

    VipSearchClickListener(BrilatecVipAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BrilatecSearchAcitivity.class));
    }
}
