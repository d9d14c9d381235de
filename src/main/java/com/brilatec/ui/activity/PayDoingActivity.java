/*
 * Loads the payment options for an order from the URL passed in the launching intent and fills a
 * list and a grid of payment entries from the parsed response. Each HTTP request goes through
 * HttpManager with a GsonParser and one of four callback objects that hold this activity, so
 * request results come back through those callbacks and the shared fields (lists, payId,
 * progressDialog). Results returned from other screens land in onActivityResult, which either
 * reloads the options or reads a "pay_result" extra. On success, onPaySuccess turns payClasses and
 * classesPayForm into a UserEvent for UserManager and notifies PayStatusManager. Because the
 * activity is a registered UserEventListener, onUserEventHandled can then close it, so
 * registration must be in place while a payment completes.
 */
package com.brilatec.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.velvatra.http.HttpCallback.HttpListener;
import cn.velvatra.http.HttpManager;
import cn.velvatra.http.HttpRequest;
import cn.velvatra.manager.UserEvent;
import cn.velvatra.manager.listener.UserEventListener;
import cn.velvatra.model.UserModel;
import cn.velvatra.util.ToastUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.PayGridAdapter;
import com.brilatec.ui.adapter.PayListAdapter;
import com.brilatec.ui.beans.BrilatecPayDoingBeans.PayDoingBeansRequestData;
import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;
import com.brilatec.ui.beans.BrilatecResultBeans.ResultBeansRequestData;
import com.brilatec.ui.beans.WeiXinPayResultBeans.WeiXinPayResultBeansData;
import cn.velvatra.http.parsers.GsonParser;
import com.brilatec.ui.main.BaseSwipeActivity;
import com.brilatec.ui.managers.PayStatusManager;
import com.brilatec.ui.managers.UserManager;
import com.brilatec.ui.view.MyListView;
import com.brilatec.ui.view.PayGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with UserManager from onCreate until onDestroy, except while the recharge screen is
 * open; only onUserEventHandled reacts to events.
 */
public class PayDoingActivity extends BaseSwipeActivity implements
        UserEventListener<UserEvent, UserModel> {

    TextView priceView;
    TextView balanceView;
    TextView amountView;
    TextView rechargeView;
    TextView submitView;
    TextView sdkPayingView;
    TextView bankPayingView;
    View line01View;
    View line02View;
    View line03View;
    View line04View;
    MyListView listView;
    PayListAdapter listAdapter;
    PayGridView gridView;
    /**
     * Read from the "CLASSES_PAY_FORM" extra with default 0; 4 routes most successes to
     * PAY_HOME_ORDER, and 5 keeps the listener registered during recharge and picks
     * PAY_MINE_RECHARGE.
     */
    int classesPayForm;
    PayGridAdapter gridAdapter;
    /**
     * Both lists are created once in onCreate, handed to their adapters and never reassigned;
     * loadPayDoing only clears them.
     */
    ArrayList<BrilatecPayDoingPaymentBeans> paymentList;
    ArrayList<BrilatecPayDoingPaymentBeans> gridPaymentList;
    private int pendingFlag = 0;
    IWXAPI wxApi;
    /**
     * Set in onCreate, so it points at the most recently created instance.
     */
    public static PayDoingActivity instance;
    public String dourl;
    String resultCode = "00";
    /**
     * Holds the pay id from the latest requestPayResult or requestWeixinPayResult call; each call
     * overwrites it.
     */
    String payId;
    ProgressDialog progressDialog;
    /**
     * Read from the "payclasses" extra with default 0; it picks the title branch and the success
     * event, and values other than 2, 3, 8, 12 and 13 send no UserEvent.
     */
    int payClasses;


    /**
     * Field initialisers run before onCreate, so every callback and the handler are built with
     * this activity before any view exists.
     */
    private HttpListener<PayDoingBeansRequestData> payDoingCallback = new PayDoingCallback(this);
    private HttpListener<PayDoingBeansRequestData> payDoingRefreshCallback = new PayDoingRefreshCallback(this);
    private HttpListener<ResultBeansRequestData> payResultCallback = new PayResultCallback(this);
    private HttpListener<WeiXinPayResultBeansData> weixinPayResultCallback = new WeixinPayResultCallback(this);
    public Handler handler = new PayDoingHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_order_doing_view);

        instance = PayDoingActivity.this;

        // The WeChat API handle is created and registered before any views are built or requests
        // are sent.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.registerApp("");

        Intent intent = getIntent();
        dourl = intent.getStringExtra("dourl");
        payClasses = intent.getIntExtra("payclasses", 0);
        classesPayForm = intent.getIntExtra("CLASSES_PAY_FORM", 0);
        ActionBar actionBar = ActionBarHelper.getActionBar(this);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer_light);
        actionBar.setHomeAsUpIndicator(R.drawable.action_return);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        if (8 == payClasses) {
            actionBar.setTitle("");
        } else {
            actionBar.setTitle("");
        }

        // Must run before the adapters are set and before loadPayDoing, because it assigns
        // listView and gridView, which both of those use.
        initViews();

        paymentList = new ArrayList<BrilatecPayDoingPaymentBeans>();
        gridPaymentList = new ArrayList<BrilatecPayDoingPaymentBeans>();

        listAdapter = new PayListAdapter(this, paymentList);
        listView.setAdapter(listAdapter);

        gridAdapter = new PayGridAdapter(this, gridPaymentList);
        gridView.setAdapter(gridAdapter);

        // Needs the lists, adapters and views from the lines above, since it clears the lists and
        // the views before sending the request.
        loadPayDoing(dourl);

        // Paired with unregisterListener in onDestroy.
        UserManager.getInstance().registerListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng MobclickAgent onResume and onPause calls are paired so the analytics session
        // covers only the time this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    private void initViews() {
        priceView = (TextView) findViewById(R.id.tv_pay_payment_price);
        balanceView = (TextView) findViewById(R.id.tv_pay_payment_balance);
        amountView = (TextView) findViewById(R.id.tv_pay_payment_amount);
        rechargeView = (TextView) findViewById(R.id.tv_pay_payment_recharge);

        // Two font spans: a grey hint, "payments have limits, you can recharge several times and
        // then pay", then a black, underlined, large "Recharge"; the whole TextView takes the
        // click.
        rechargeView.setText(Html.fromHtml("<font color='#666666'>" + "支付有限额问题可多次充值再支付"
                + "    </font>" + "<font color='#000000'><u><big>充值</big></u></font>"));
        submitView = (TextView) findViewById(R.id.tv_pay_payment_submit);
        sdkPayingView = (TextView) findViewById(R.id.tv_pay_payment_ing_sdk);
        bankPayingView = (TextView) findViewById(R.id.tv_pay_payment_ing_bank);
        listView = (MyListView) findViewById(R.id.listView);
        gridView = (PayGridView) findViewById(R.id.gridview);
        line01View = findViewById(R.id.lines_01);
        line02View = findViewById(R.id.lines_02);
        line03View = findViewById(R.id.lines_03);
        line04View = findViewById(R.id.lines_04);
        // The cancelable dialog, "Loading, please wait...", is shown at once and stays up until
        // dismissProgress runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中,请稍候...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Runs last, after every view it attaches a listener to has been found.
        bindListeners();
    }

    private void bindListeners() {
        rechargeView.setOnClickListener(new RechargeClickListener());
        listView.setOnItemClickListener(new PayListItemClickListener(this));
        gridView.setOnItemClickListener(new PayGridItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().unregisterListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (this != null)
                    finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private class RechargeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unless classesPayForm is 5, the listener is dropped so events fired while the
            // recharge screen is open do not reach onUserEventHandled here; case 1000 in
            // onActivityResult registers it again.
            if (5 != classesPayForm) {
                UserManager.getInstance().unregisterListener(PayDoingActivity.this);
            }

            Intent intent = new Intent(PayDoingActivity.this, PayRechargeActivity.class);
            // Request code 1000 is the one onActivityResult matches to re-register and to reload
            // after a recharge.
            startActivityForResult(intent, 1000);

        }
    }

    /**
     * Unlike reloadPayDoing, this clears both lists and their views first and answers through
     * payDoingCallback instead of the refresh callback.
     */
    private void loadPayDoing(String url) {
        gridPaymentList.clear();
        paymentList.clear();
        listView.removeAllViewsInLayout();
        gridView.removeAllViewsInLayout();
        HttpRequest<PayDoingBeansRequestData> request = new HttpRequest<PayDoingBeansRequestData>(url, GsonParser.class, PayDoingBeansRequestData.class, payDoingCallback);
        HttpManager.getInstance().execute(request);
    }

    final void reloadPayDoing(String url) {
        HttpRequest<PayDoingBeansRequestData> request = new HttpRequest<PayDoingBeansRequestData>(url, GsonParser.class, PayDoingBeansRequestData.class, payDoingRefreshCallback);
        HttpManager.getInstance().execute(request);
    }

    private void requestPayResult(String url, String payId) {
        this.payId = payId;
        HttpRequest<ResultBeansRequestData> request = new HttpRequest<ResultBeansRequestData>(url, GsonParser.class, ResultBeansRequestData.class, payResultCallback);
        HttpManager.getInstance().execute(request);
    }

    private void requestWeixinPayResult(String url, String payId) {
        this.payId = payId;
        HttpRequest<WeiXinPayResultBeansData> request = new HttpRequest<WeiXinPayResultBeansData>(url, GsonParser.class, WeiXinPayResultBeansData.class, weixinPayResultCallback);
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 1000 re-registers the listener for every result code; result 999 reloads and
        // returns, and other codes fall through to the pay_result check. Case 0 with 115 or 116
        // shows progress and reloads (116 also shows a toast) and returns.
        switch (requestCode) {
            case 1000:
                UserManager.getInstance().registerListener(PayDoingActivity.this);
                switch (resultCode) {
                    case 999:
                        // 充值
                        loadPayDoing(dourl);
                        return;
                    default:
                        break;
                }

                break;
            case 0:
                switch (resultCode) {
                    case 115:
                        showProgress();
                        loadPayDoing(dourl);
                        return;

                    case 116:
                        showProgress();
                        loadPayDoing(dourl);
                        ToastUtils.show("");
                        return;

                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Only a non-empty pay_result is handled. "success" calls onPaySuccess; any other value
        // opens a dialog, which for "cancel" reads "User cancelled the payment". An unrecognised
        // value keeps the initial message.
        if (data != null) {
            String str = "";
            String pay_result = data.getExtras().getString("pay_result");
            if (pay_result != null && !"".equals(pay_result)) {
                if (pay_result.equalsIgnoreCase("success")) {
                    onPaySuccess();
                } else if (pay_result.equalsIgnoreCase("fail")) {
                    str = "";
                } else if (pay_result.equalsIgnoreCase("cancel")) {
                    str = "用户取消了支付";
                }
                if (!pay_result.equalsIgnoreCase("success")) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("");
                    dialog.setMessage(str);
                    dialog.setInverseBackgroundForced(true);
                    // The dialog's only button uses PayErrorDialogListener, which is given this
                    // activity.
                    dialog.setNegativeButton("", new PayErrorDialogListener(this));
                    dialog.create().show();
                }
            }
        }
    }

    /**
     * Example: payClasses 12 with classesPayForm 0 sends PAY_ZHUANTI, while classesPayForm 4 sends
     * PAY_HOME_ORDER; payClasses 8 checks for 5 instead, choosing PAY_MINE_RECHARGE or
     * PAY_MINEANDORDER_RECHARGE.
     */
    final void onPaySuccess() {
        if (2 == payClasses) {
            if (4 == classesPayForm) {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_HOME_ORDER);
            } else {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_HOME_COURSE);
            }

        } else if (3 == payClasses) {
            if (4 == classesPayForm) {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_HOME_ORDER);
            } else {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_HOME_VIP);
            }
        } else if (12 == payClasses) {
            if (4 == classesPayForm) {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_HOME_ORDER);
            } else {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_ZHUANTI);
            }
        } else if (13 == payClasses) {
            if (4 == classesPayForm) {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_HOME_ORDER);
            } else {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_LECTURER);
            }
        } else if (8 == payClasses) {
            if (5 == classesPayForm) {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_MINE_RECHARGE);
            } else {
                UserManager.getInstance().notifyEvent(UserEvent.PAY_MINEANDORDER_RECHARGE);
            }
        }

        // Runs on every success, including payClasses values that sent no UserEvent above.
        PayStatusManager.getInstance().notifyPaySuccess();
    }

    @Override
    public void onUserEvent(UserEvent event, UserModel model) {

    }

    @Override
    public void onUserEventHandled(UserEvent event, UserModel model) {
        // Both recharge events return result code 118 with a "coupon_type" extra on the launching
        // intent; PAY_MINEANDORDER_RECHARGE finishes without calling dismissProgress. The other
        // pay events dismiss the dialog and finish with no result set.
        switch (event) {
            case PAY_MINE_RECHARGE:
                dismissProgress();
                Intent intent = getIntent();
                intent.putExtra("coupon_type", "");
                setResult(118, intent);
                finish();
                break;

            case PAY_MINEANDORDER_RECHARGE:
                Intent intent1 = getIntent();
                intent1.putExtra("coupon_type", "");
                setResult(118, intent1);
                finish();
                break;

            case PAY_LECTURER:
                dismissProgress();
                finish();
                break;
            case PAY_ZHUANTI:
                dismissProgress();
                finish();
                break;

            case PAY_HOME_COURSE:
                dismissProgress();
                finish();
                break;

            case PAY_HOME_ORDER:
                dismissProgress();
                finish();
                break;

            case PAY_HOME_VIP:
                dismissProgress();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserEventList(UserEvent event, List<UserModel> list) {

    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called from several paths
     * without checking state first.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides the loading dialog before showMessage so the message is not left behind it.
     */
    final void showPayError(String msg) {
        dismissProgress();
        showMessage(msg);
    }

    final void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Copies an asset to destFilePath in 1024-byte chunks and returns true; any IOException prints
     * its stack trace and returns false.
     */
    public boolean copyAssetToFile(Context context, String assetFileName,
                                   String destFilePath) {
        try {
            InputStream in = context.getAssets().open(assetFileName);
            File destFile = new File(destFilePath);
            // createNewFile leaves an existing file alone, and the FileOutputStream below
            // truncates it, so an existing file is overwritten.
            destFile.createNewFile();
            FileOutputStream out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length = -1;
            // read returns -1 at the end of the stream, so the loop stops there.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
