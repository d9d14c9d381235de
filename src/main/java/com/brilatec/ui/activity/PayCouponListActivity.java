/*
 * Builds a plain vertical screen in code: the order's title, a text box and a confirm text. The
 * confirm tap takes the trimmed number and returns it on the same intent the screen was started
 * with, so every extra that came in goes back as well.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.beans.BrilatecPayOrderBeans;
import com.brilatec.ui.main.BaseSwipeActivity;

/**
 * The older order's coupon choice: shows the order ("discountlist") and takes a coupon number. The
 * number goes back (result 77) as the "coupon_type" query part the order page adds to its URL.
 */
public class PayCouponListActivity extends BaseSwipeActivity {

    /**
     * The result code the order page checks to know a coupon number came back.
     */
    private static final int RESULT_PAY_FOR_COUPON = 77;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        // Either the order or its classinfo may be absent; then the title stays blank instead of
        // failing.
        BrilatecPayOrderBeans order = (BrilatecPayOrderBeans) getIntent().getSerializableExtra("discountlist");
        if (order != null && order.classinfo != null) {
            titleView.setText(order.classinfo.title);
        }
        final EditText codeEdit = new EditText(this);
        TextView submitView = new TextView(this);
        submitView.setText("\u786e\u5b9a");
        layout.addView(titleView);
        layout.addView(codeEdit);
        layout.addView(submitView);
        setContentView(layout);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // Blank or all-space input does nothing and the screen stays open.
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Intent intent = getIntent();
                // Uri.encode escapes the number so it can be appended to a URL as is: "A 1&B"
                // becomes "&coupon=A%201%26B".
                intent.putExtra("coupon_type", "&coupon=" + Uri.encode(code));
                setResult(RESULT_PAY_FOR_COUPON, intent);
                finish();
            }
        });
    }
}
