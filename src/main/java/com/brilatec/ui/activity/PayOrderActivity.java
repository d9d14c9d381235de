/*
 * Shows an order summary fetched from the server for the order id and type passed in the intent,
 * lets the user pick a coupon, and submits the order. onCreate binds the views and fires
 * requestPayOrder. payOrderCallback fills the text views and stores payOrderBeans and payDoingUrl,
 * which the coupon row and the submit button later depend on. A coupon chosen in
 * PayCouponListActivity comes back through onActivityResult and reloads the summary with that
 * coupon. Submitting requests payDoingUrl and, on success, opens PayExpenseActivity with the
 * returned title, desc and expense, while one progressDialog covers every request.
 */
package com.brilatec.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.http.HttpCallback;
import cn.velvatra.http.HttpException;
import cn.velvatra.http.HttpManager;
import cn.velvatra.http.HttpRequest;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.BrilatecPayOrderBeans;
import com.brilatec.ui.util.NetworkUtil;
import cn.velvatra.http.parsers.GsonParser;
import com.brilatec.ui.main.BaseSwipeActivity;

public class PayOrderActivity extends BaseSwipeActivity {

    /**
     * Request code given to startActivityForResult for the coupon list; onActivityResult matches
     * it before reading the result.
     */
    private static final int REQ_PAY_COUPON = 7;// 支付优惠券
    /**
     * Result code the coupon list must return for its coupon_type extra to be applied; any other
     * result code, such as a plain back press, leaves the order unchanged.
     */
    private static final int RESULT_PAY_FOR_COUPON = 77;// 优惠券返回具体信息

    /**
     * Shared by every request: shown in initViews and again before a submit or a coupon reload,
     * and closed through dismissProgress in both the success and the failure path of each
     * callback.
     */
    private ProgressDialog progressDialog = null;

    private String orderId;
    String orderType;
    private String orderSpm;
    int payForm;

    /**
     * Only passed to the first requestPayOrder call in onCreate, so the first load has no coupon;
     * a coupon picked later goes straight to requestPayOrder and doesn't change this field.
     */
    public String couponType = "";

    /**
     * Set by payOrderCallback on success; until then it is null and the coupon row ignores taps.
     */
    BrilatecPayOrderBeans payOrderBeans;
    View separatorView1;
    View separatorView2;
    View separatorView3;
    TextView titleView;
    TextView descView;
    TextView priceView;
    TextView couponView;
    TextView moneyView;
    TextView submitView;
    ImageView imageView;
    private RelativeLayout couponLayout;
    /**
     * Taken from the most recent successful summary load, so a reload with a coupon also replaces
     * the URL that submit will call.
     */
    String payDoingUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_order_view);

        // Views must be bound before requestPayOrder runs, because its callback writes into them.
        initViews();

        ActionBar ab = ActionBarHelper.getActionBar(this);
        ab.setIcon(R.drawable.ic_drawer_light);
        ab.setHomeAsUpIndicator(R.drawable.action_return);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle("\u63d0\u4ea4\u8ba2\u5355");

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        orderType = intent.getStringExtra("order_type");
        orderSpm = intent.getStringExtra("order_spm");
        payForm = intent.getIntExtra("CLASSES_PAY_FORM", 0);

        requestPayOrder(orderId, orderType, couponType);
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
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u5019...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        // Shown at once so the screen reads as loading until the first summary reply arrives; it
        // is cancelable, so the user can close it with back.
        progressDialog.show();

        titleView = (TextView) findViewById(R.id.tv_pay_order_title);
        descView = (TextView) findViewById(R.id.tv_pay_order_desc);
        priceView = (TextView) findViewById(R.id.tv_pay_order_price);
        couponView = (TextView) findViewById(R.id.tv_pay_order_coupon);
        moneyView = (TextView) findViewById(R.id.tv_pay_order_money);
        submitView = (TextView) findViewById(R.id.tv_pay_order_submit);
        separatorView1 = (View) findViewById(R.id.lines_01);
        separatorView2 = (View) findViewById(R.id.lines_02);
        separatorView3 = (View) findViewById(R.id.lines_03);
        imageView = (ImageView) findViewById(R.id.pay_iv_image);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_pay_order_coupon);
        bindListeners();
    }

    private void bindListeners() {
        submitView.setOnClickListener(new SubmitClickListener());
        couponLayout.setOnClickListener(new CouponClickListener());
    }

    private class CouponClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps before the first successful load do nothing; afterwards the current summary
            // bean and the order's detail URL go to the coupon list.
            if (payOrderBeans != null) {
                String coupon_url = String
                        .format("http://v.video.example/morders/show?id=%s&type=%s", orderId, orderType);
                Intent intent = new Intent(PayOrderActivity.this, PayCouponListActivity.class);
                intent.putExtra("discountlist", payOrderBeans);
                intent.putExtra("coupon_url", coupon_url);
                startActivityForResult(intent, REQ_PAY_COUPON);
            }
        }
    }

    private class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The dialog is closed in either branch of payDoingCallback.
            progressDialog.show();
            requestPayDoing(payDoingUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the screen through BaseSwipeActivity's scrollToFinishActivity
                // instead of finish(); every other item goes to the superclass, whose return value
                // is passed back.
                scrollToFinishActivity();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Builds the summary URL and queues it on HttpManager; the reply is handled asynchronously by
     * payOrderCallback.
     */
    private void requestPayOrder(String id, String type, String couponType) {
        String url = "";
        // A non-null, non-empty couponType is inserted right after the id/type query and before
        // the common network params and orderSpm; null or "" gives the same URL without it. For
        // example, couponType "C1" yields base + "C1" + params + spm.
        if (couponType != null && !"".equals(couponType)) {
            url = String.format("http://v.video.example/morders/show?id=%s&type=%s", id, type);
            url = url + couponType + NetworkUtil.getUrlParams() + orderSpm;
        } else {
            url = String.format("http://v.video.example/morders/show?id=%s&type=%s", id, type);
            url = url + NetworkUtil.getUrlParams() + orderSpm;
        }

        HttpRequest<BrilatecPayOrderBeans.PayOrderBeansRequestData> request =
                new HttpRequest<BrilatecPayOrderBeans.PayOrderBeansRequestData>(url, GsonParser.class,
                        BrilatecPayOrderBeans.PayOrderBeansRequestData.class, payOrderCallback);
        HttpManager.getInstance().addRequest(request);
    }

    private HttpCallback.HttpListener<BrilatecPayOrderBeans.PayOrderBeansRequestData> payOrderCallback = new HttpCallback.HttpListener<BrilatecPayOrderBeans.PayOrderBeansRequestData>() {

        @Override
        public void onPre() {
        }

        @Override
        public void onSuccess(BrilatecPayOrderBeans.PayOrderBeansRequestData data) {
            // Stored before the views are filled, so the coupon row can pass it on.
            payOrderBeans = data.response;
            titleView.setText(data.response.classinfo.title);
            descView.setText(data.response.classinfo.lesson_count);
            priceView.setText(data.response.classinfo.price);
            couponView.setText(data.response.classinfo.coupon);
            moneyView.setText(data.response.classinfo.money);
            payDoingUrl = data.response.classinfo.paydoing_url;

            // Read back from the view after setText: when the summary carries coupon text, the row
            // is tinted pay_bottom_view and disabled so it can't be opened again; empty coupon
            // text leaves it enabled with the coupon_hint colour.
            if (!TextUtils.isEmpty(couponView.getText())) {
                couponLayout.setBackgroundColor(getResources().getColor(R.color.pay_bottom_view));
                couponLayout.setEnabled(false);
            } else {
                couponLayout.setBackgroundColor(getResources().getColor(R.color.coupon_hint));
                couponLayout.setEnabled(true);
            }
            dismissProgress();
        }

        @Override
        public void onFailure(HttpException exception, String message) {
            // The message from the HTTP layer is shown as is and the dialog is closed; the views
            // keep their previous values.
            Toast.makeText(PayOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            dismissProgress();
        }
    };

    /**
     * Queues a request for the URL taken from the summary; payDoingCallback handles the reply.
     */
    private void requestPayDoing(String orderUrl) {
        HttpRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request =
                new HttpRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData>(orderUrl, GsonParser.class,
                        BrilatecPayDoingBeans.PayDoingBeansRequestData.class, payDoingCallback);
        HttpManager.getInstance().addRequest(request);
    }

    private HttpCallback.HttpListener<BrilatecPayDoingBeans.PayDoingBeansRequestData> payDoingCallback = new HttpCallback.HttpListener<BrilatecPayDoingBeans.PayDoingBeansRequestData>() {

        @Override
        public void onPre() {
        }

        @Override
        public void onSuccess(BrilatecPayDoingBeans.PayDoingBeansRequestData data) {
            // Only the title, desc and expense fields of the reply are forwarded; this screen
            // stays below PayExpenseActivity on the back stack.
            Intent intent = new Intent(PayOrderActivity.this, PayExpenseActivity.class);
            intent.putExtra("desc", data.response.desc);
            intent.putExtra("title", data.response.title);
            intent.putExtra("expense", data.response.expense);
            startActivity(intent);
            dismissProgress();
        }

        @Override
        public void onFailure(HttpException exception, String message) {
            Toast.makeText(PayOrderActivity.this, message, Toast.LENGTH_SHORT).show();
            dismissProgress();
        }
    };

    /**
     * Checks isShowing first, so the callbacks may call it even when the dialog was already
     * cancelled or closed.
     */
    final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PAY_COUPON:
                switch (resultCode) {
                    case RESULT_PAY_FOR_COUPON:
                        // Shows the dialog again and reloads the summary with the returned
                        // coupon_type; payOrderCallback then refreshes every field and the coupon
                        // row's state.
                        progressDialog.show();
                        Bundle bundle = data.getExtras();
                        String maxCouponId = bundle.getString("coupon_type");
                        requestPayOrder(orderId, orderType, maxCouponId);
                        break;
                }
                break;
        }
    }

}
