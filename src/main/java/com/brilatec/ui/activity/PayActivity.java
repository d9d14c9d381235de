package com.brilatec.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brilatec.ui.main.BaseSwipeActivity;

/**
 * The older recharge's pay step. No pay channel is set up here, so the recharge stays unpaid: the
 * screen says so and returns without the paid result (118).
 */
public class PayActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageView = new TextView(this);
        messageView.setText("\u672a\u652f\u4ed8");
        setContentView(messageView);
        setResult(RESULT_CANCELED);
    }
}
