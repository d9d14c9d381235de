/*
 * Takes a recharge amount from the user, checks that it is a positive whole number, and opens
 * PayActivity for a result. When PayActivity reports RESULT_PAY_RECHARGE, this screen hands result
 * code 999 and its own launching intent back to its caller and finishes. Any other result leaves
 * it open.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.main.BaseSwipeActivity;

public class PayRechargeActivity extends BaseSwipeActivity {

    /**
     * Request code for PayActivity, matched in onActivityResult.
     */
    private static final int REQ_PAY_RECHARGE = 0;// 开始充值
    /**
     * Result code PayActivity returns on a completed recharge; only this code closes the screen.
     */
    private static final int RESULT_PAY_RECHARGE = 118;// 充值完成成功返回

    EditText inputEdit;
    private TextView submitView;
    int payForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brilatec_recharge);
        payForm = getIntent().getIntExtra("CLASSES_PAY_FORM", 0);

        ActionBar ab = ActionBarHelper.getActionBar(this);
        ab.setIcon(R.drawable.ic_drawer_light);
        ab.setHomeAsUpIndicator(R.drawable.action_return);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle("\u5145\u503c");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        inputEdit = (EditText) findViewById(R.id.recharge_et_input);
        submitView = (TextView) findViewById(R.id.recharge_tv_submit);
        bindListeners();
    }

    private void bindListeners() {

        submitView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String recharge = inputEdit.getText().toString();
                // Empty input is rejected first, so parseInt never receives an empty string.
                if (TextUtils.isEmpty(recharge)) {
                    Toast.makeText(PayRechargeActivity.this, "充值金额不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    int money = 0;
                    try {
                        // Parsing acts as the number check: "50" passes, while "5.5", "abc" or a
                        // value beyond int range throws and shows the toast; "0" or "-3" parse and
                        // are caught by the check below.
                        money = Integer.parseInt(recharge);
                    } catch (NumberFormatException e) {
                        Toast.makeText(PayRechargeActivity.this, "充值金额必须为数字", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (money <= 0) {
                        Toast.makeText(PayRechargeActivity.this, "充值金额不能小于等于0!", Toast.LENGTH_SHORT).show();
                    } else {
                        // 跳转支付页面
                        Intent intent = new Intent(PayRechargeActivity.this, PayActivity.class);
                        startActivityForResult(intent, REQ_PAY_RECHARGE);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home runs the swipe layout's closing animation instead of finish(); every other
                // item goes to the superclass.
                getSwipeBackLayout().scrollToFinishActivity();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PAY_RECHARGE:
                switch (resultCode) {
                    case RESULT_PAY_RECHARGE:
                        // Passes result 999 and the intent this screen was started with back to
                        // its caller, then closes; the inner switch has one case, so control
                        // reaches the outer break.
                        setResult(999, getIntent());
                        finish();
                }
                break;
        }
    }
}
