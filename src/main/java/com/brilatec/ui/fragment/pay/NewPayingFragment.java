/*
 * Runs an order payment screen. On each resume it reads a payment URL from the host activity's
 * intent, fetches the order amount, balance and payment SDK list, and lays out the choices:
 * balance payment, partial balance deduction, or the alipay, wechat and unpay options (or one
 * dialog-based option when Utils.isHuaWeiChannel is true). Selection state lives in Boolean view
 * tags and the useBanlance flag; onClick changes them and pay reads them when the confirm button
 * is pressed. Balance payment sends a second GET to the confirm URL, while every other option
 * starts YMPayActivity with a type code and a URL carrying the amount currently shown on screen. A
 * user-model listener, registered in onCreateView and removed in onDestroyView, sets
 * isfromRecharge so that the next reload can preselect balance payment after a top-up.
 */
package com.brilatec.ui.fragment.pay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.HttpDispatcher;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;
import com.brilatec.ui.dialog.HuaweiPayDialog;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPayingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Intent extra keys read in onResume. If the host activity does not set KEY_PAY_URL, the
     * screen only shows an error toast and loads nothing.
     */
    public static final String KEY_PAY_URL = "key.payurl";
    public static final String PAY_ID = "id";
    private ImageView iv_pay_back;
    private TextView tv_needpay_money;
    private TextView tv_balance_number;
    private TextView tv_recharge;
    private ImageView iv_balance_paycheck;//带余额支付
    private TextView tv_alipay;
    private ImageView iv_alipay;
    private TextView tv_wechat;
    private ImageView iv_wechat;
    private TextView tv_unpay;
    private ImageView iv_unpay;
    private ImageView iv_deduction;//余额抵用
    private Button btn_confirm;
    private RelativeLayout rl_deduction;
    private RelativeLayout rl_unpay;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_recharge;
    private RelativeLayout rl_pay_type;
    private LinearLayout ll_huawei_pay;
    private ProgressDialog mLoadingDialog;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Payment block from the last successful load. It stays null until the first "9999" response
     * arrives, so onClick and pay check it before use.
     */
    private BrilatecPayDoingBeans payment;
    /**
     * Order-load URL. It is reassigned from the intent on every resume, so any suffix added there
     * never accumulates across reloads.
     */
    public String pay_url;
    /**
     * Deduction toggle state. When true, the displayed amount, and so the amount that pay sends,
     * is the order amount minus the balance.
     */
    private boolean useBanlance;
    /**
     * Set by userListener on a PAY_SUCC update and cleared after the next successful load. That
     * load then preselects balance payment if the balance now covers the order.
     */
    private boolean isfromRecharge;
    /**
     * Static, so all instances share it and it keeps the last id read from an intent.
     */
    public static String payId;
    private long endTime;
    private long startTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paying_new, null);
        initView(view);
        // Registration is paired with unregisterListener in onDestroyView, tying the listener's
        // life to this fragment's view.
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        // Read by the back button to report how long the page stayed open, in milliseconds.
        startTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page session that onPageEnd in onPause closes.
        MobclickAgent.onPageStart(fragmentName);
        MobclickAgent.onEvent(getActivity(), "Pay_exposure", "曝光量");
        // The URL is re-read and reloaded on every resume. Returning from the recharge screen or
        // from YMPayActivity therefore refreshes the balance and amounts.
        Intent intent = getActivity().getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra(KEY_PAY_URL))) {
            pay_url = intent.getStringExtra(KEY_PAY_URL);
            payId = intent.getStringExtra(PAY_ID);
            //华为支付链接
            if (Utils.isHuaWeiChannel(getContext()))
                pay_url += "&barcode=huawei";
            payment(pay_url);
        } else {
            ToastU.show(getActivity(), "购买链接异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Binds the views, picks which payment area is visible for the channel, and shows the loading
     * dialog before the first request. It then wires clicks and seeds the selection tags.
     */
    private void initView(View view) {
        iv_pay_back = (ImageView) view.findViewById(R.id.iv_pay_back);
        tv_needpay_money = (TextView) view.findViewById(R.id.tv_needpay_money);
        tv_balance_number = (TextView) view.findViewById(R.id.tv_balance_number);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        iv_balance_paycheck = (ImageView) view.findViewById(R.id.iv_balance_paycheck);
        tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
        iv_alipay = (ImageView) view.findViewById(R.id.iv_alipay);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        tv_unpay = (TextView) view.findViewById(R.id.tv_unpay);
        iv_unpay = (ImageView) view.findViewById(R.id.iv_unpay);
        iv_deduction = (ImageView) view.findViewById(R.id.iv_deduction);
        rl_deduction = (RelativeLayout) view.findViewById(R.id.rl_deduction);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);

        rl_unpay = (RelativeLayout) view.findViewById(R.id.rl_unpay);
        rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        rl_recharge = (RelativeLayout) view.findViewById(R.id.rl_recharge);
        rl_pay_type = (RelativeLayout) view.findViewById(R.id.rl_pay_type);
        ll_huawei_pay = (LinearLayout) view.findViewById(R.id.ll_huawei_pay);
        // Exactly one of the two areas is visible. The regular option rows sit in rl_pay_type,
        // while the channel-specific option is shown through ll_huawei_pay.
        if (Utils.isHuaWeiChannel(getContext())) {
            rl_pay_type.setVisibility(View.GONE);
            ll_huawei_pay.setVisibility(View.VISIBLE);
        } else {
            rl_pay_type.setVisibility(View.VISIBLE);
            ll_huawei_pay.setVisibility(View.GONE);
        }

        // The dialog is shown here, before onResume sends the request. LoadPaymentListener,
        // onPause and the confirm listener dismiss it, and because it is cancelable the user can
        // also close it.
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage("加载中,请稍候...");
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();

        tv_recharge.setOnClickListener(this);
        iv_balance_paycheck.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_unpay.setOnClickListener(this);
        iv_deduction.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_pay_back.setOnClickListener(this);
        rl_recharge.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_unpay.setOnClickListener(this);
        rl_deduction.setOnClickListener(this);
        // The tags are read back with (boolean) casts in onClick and pay, so they must be set
        // before any click can happen. Alipay starts as the selected option.
        iv_balance_paycheck.setTag(false);
        iv_alipay.setTag(true);
        iv_wechat.setTag(false);
        iv_unpay.setTag(false);
    }


    /**
     * A null or empty URL sends no request, which leaves the loading dialog up until onPause or
     * the user cancels it.
     */
    private void payment(String pay_url) {
        if (pay_url != null && !"".equals(pay_url)) {
            GetRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request = new GetRequest<>(pay_url, GsonParser.class, BrilatecPayDoingBeans.PayDoingBeansRequestData.class,
                    LoadPaymentListener);
            HttpDispatcher.getInstance().go(request);
        }
    }

    /**
     * Handles the order load. Code "1611" only requests a user-info save keyed PAY_SUCC and leaves
     * the dialog open. Any code other than "9999" shows the server message, and "9999" fills in
     * the screen.
     */
    private AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData> LoadPaymentListener = new AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData>() {
        @Override
        public void onResult(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request, BrilatecPayDoingBeans.PayDoingBeansRequestData payDoingBeansRequestData) {
            if (payDoingBeansRequestData != null) {
                if ("1611".equals(payDoingBeansRequestData.getDoing_e())) {
                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
                } else if (!"9999".equals(payDoingBeansRequestData.getDoing_e())) {
                    ToastU.showShort(getActivity(), payDoingBeansRequestData.getDoing_m());
                    progressDissmiss();
                } else {
                    // Stored for later use by the deduction toggle in onClick and by pay.
                    payment = payDoingBeansRequestData.getPayment();
                    String balance = payment.getBalance();
                    String newamount = payment.getNewamount();
                    String order_amt = payment.getOrder_amt();
                    // parseDouble throws on a null or non-numeric string, so the response must
                    // carry numeric balance, newamount and order_amt.
                    double abalance = Double.parseDouble(balance);
                    double anewamount = Double.parseDouble(newamount);
                    double vorder_amt = Double.parseDouble(order_amt);
                    tv_needpay_money.setText(payment.getOrder_amt());
                    tv_balance_number.setText("￥" + payment.getBalance());
                    // The deduction row is shown only when the balance covers part but not all of
                    // the order. Examples: balance 40 on an order of 100 shows it; balance 0 or
                    // balance 150 hides it.
                    if (abalance <= 0 || abalance >= vorder_amt) {
                        rl_deduction.setVisibility(View.GONE);
                    } else {
                        rl_deduction.setVisibility(View.VISIBLE);
                    }
                    // Without enough balance, the recharge link replaces the balance check icon.
                    // This means the balance option cannot be picked through its icon.
                    if (!payDoingBeansRequestData.getPayment().isIsenough()) {
                        tv_recharge.setVisibility(View.VISIBLE);
                        rl_recharge.setClickable(false);
                        iv_balance_paycheck.setVisibility(View.GONE);
                    } else {
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        tv_recharge.setVisibility(View.GONE);
                        rl_recharge.setClickable(true);
                    }
                    progressDissmiss();
                    // After a top-up, balance payment is preselected if the balance now covers the
                    // order. Otherwise the deduction state is redrawn from useBanlance.
                    if (isfromRecharge) {
                        // Example: balance 120 and order 100. Balance is checked, the other three
                        // options are cleared, and the full 100 is displayed.
                        if (Double.parseDouble(payment.getBalance()) >= Double.parseDouble(payment.getOrder_amt())) {
                            tv_recharge.setVisibility(View.GONE);
                            iv_balance_paycheck.setVisibility(View.VISIBLE);
                            iv_balance_paycheck.setTag(true);
                            iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                            iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(false);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                            rl_deduction.setVisibility(View.GONE);
                            tv_needpay_money.setText(payment.getOrder_amt());
                        } else {
                            if (useBanlance) {
                                // Uses the same rounding as onClick: order 99.9 minus balance
                                // 33.33 gives a double near 66.57, which HALF_UP at two decimals
                                // displays as 66.57.
                                double f1 = new BigDecimal(Double.parseDouble(payment.getOrder_amt()) - Double.parseDouble(payment.getBalance())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                tv_needpay_money.setText(String.valueOf(f1));
                                iv_deduction.setBackgroundResource(R.drawable.image_balance_check);
                            } else {
                                iv_deduction.setBackgroundResource(R.drawable.image_balance_uncheck);
                                tv_needpay_money.setText(payment.getOrder_amt());
                            }
                        }
                        // Cleared so that later reloads, for example after returning from
                        // YMPayActivity, take the normal branch below.
                        isfromRecharge = false;
                    } else {
                        if (useBanlance) {
                            double f1 = new BigDecimal(Double.parseDouble(payment.getOrder_amt()) - Double.parseDouble(payment.getBalance())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            // If the balance meets or exceeds the order, the difference is zero or
                            // negative and the full order amount is shown instead. Example: order
                            // 50 and balance 80 gives -30, so 50 is displayed.
                            if (f1 <= 0.0) tv_needpay_money.setText(payment.getOrder_amt());
                            else tv_needpay_money.setText(String.valueOf(f1));
                            iv_deduction.setBackgroundResource(R.drawable.image_balance_check);
                        } else {
                            iv_deduction.setBackgroundResource(R.drawable.image_balance_uncheck);
                            tv_needpay_money.setText(payment.getOrder_amt());
                        }
                    }

                }
            }
        }

        // On a transport error the dialog is closed and the raw body is shown as the message.
        @Override
        public void onError(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> requet, int statusCode, String body) {
            progressDissmiss();
            ToastU.showShort(getActivity(), body);
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the loading dialog from staying attached while the page is not in
        // front.
        progressDissmiss();
        MobclickAgent.onPageEnd(fragmentName);
        // Recorded for the pause moment; startTime is what the back button uses for the stay
        // duration.
        endTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
    }

    /**
     * Of the three callbacks, only onModelUpdate acts.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case PAY_SUCC:
                    // Marks the next order load as following a top-up. When the cached
                    // "isRecharge" flag is false, the activity is closed instead of waiting for a
                    // reload.
                    isfromRecharge = true;
                    boolean isRecharge = CacheUtil.getBoolean(getActivity(), "isRecharge");
                    if (!isRecharge)
                        getActivity().finish();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }
    };

    /**
     * Both helpers check the current showing state, so repeated calls from several callbacks do
     * nothing extra.
     */
    private void progressDissmiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void progressShow() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Each option's image and its row share one case, so tapping either one has the same effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay_back:
                MobclickAgent.onEvent(getActivity(), "Pay_return", "返回");
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "页面停留");
                // Reports the time since onCreateView, cast to int milliseconds, as the event
                // value before closing the page.
                MobclickAgent.onEventValue(getActivity(), "Pay_return", map, (int) (System.currentTimeMillis() - startTime));
                getActivity().finish();
                break;
            case R.id.iv_balance_paycheck:
            case R.id.rl_recharge:
                MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付");
                // Tapping an already checked balance option unchecks it only when isHuaWeiChannel
                // is true. On other channels it stays checked.
                if ((boolean) iv_balance_paycheck.getTag()) {
                    //华为渠道下允许取消余额支付的勾选
                    if (Utils.isHuaWeiChannel(getContext())) {
                        iv_balance_paycheck.setTag(false);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    }
                } else {
                    iv_balance_paycheck.setTag(true);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                }
                // The other three options are cleared in every case, which keeps the choices
                // mutually exclusive.
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setTag(false);
                iv_wechat.setTag(false);
                iv_unpay.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#999999"));
                tv_wechat.setTextColor(Color.parseColor("#999999"));
                tv_unpay.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_alipay:
            case R.id.iv_alipay:
                MobclickAgent.onEvent(getActivity(), "Pay_alipay", "支付宝支付");
                // Selecting is one-way: tapping an already selected option leaves it checked, and
                // only choosing another option clears it.
                if (!(boolean) iv_alipay.getTag()) {
                    iv_alipay.setTag(true);
                    iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                }
                iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_balance_paycheck.setTag(false);
                iv_wechat.setTag(false);
                iv_unpay.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#333333"));
                tv_wechat.setTextColor(Color.parseColor("#999999"));
                tv_unpay.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_wechat:
            case R.id.iv_wechat:
                MobclickAgent.onEvent(getActivity(), "Pay_wechat", "微信支付");
                if (!(boolean) iv_wechat.getTag()) {
                    iv_wechat.setTag(true);
                    iv_wechat.setBackgroundResource(R.drawable.image_paychecked);
                }
                iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_balance_paycheck.setTag(false);
                iv_alipay.setTag(false);
                iv_unpay.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#999999"));
                tv_wechat.setTextColor(Color.parseColor("#333333"));
                tv_unpay.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.rl_unpay:
            case R.id.iv_unpay:
                MobclickAgent.onEvent(getActivity(), "Pay_unionpay", "银联支付");
                if (!(boolean) iv_unpay.getTag()) {
                    iv_unpay.setTag(true);
                    iv_unpay.setBackgroundResource(R.drawable.image_paychecked);
                }
                iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_balance_paycheck.setTag(false);
                iv_alipay.setTag(false);
                iv_wechat.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#999999"));
                tv_wechat.setTextColor(Color.parseColor("#999999"));
                tv_unpay.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.tv_recharge:
                MobclickAgent.onEvent(getActivity(), "Pay_recharge", "充值");
                // Opens the recharge screen in the container activity. When the user comes back,
                // onResume reloads the order with the new balance.
                Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", NewPayRechargeFragment.class);
                startActivity(intent);
                break;
            case R.id.btn_confirm:
                // pay reads the displayed amount and the tags at the moment of the click.
                pay();
                MobclickAgent.onEvent(getActivity(), "Pay_button", "支付按钮");
                break;
            case R.id.iv_deduction:
            case R.id.rl_deduction:
                // When on, the toggle restores the full order amount. When off, it shows the order
                // amount minus the balance, rounded HALF_UP to two decimals, e.g. 100 minus 30
                // shows 70.0.
                if (useBanlance) {
                    iv_deduction.setBackgroundResource(R.drawable.image_balance_uncheck);
                    tv_needpay_money.setText(payment.getOrder_amt());
                } else {
                    if (payment != null) {
                        double f1 = new BigDecimal(Double.parseDouble(payment.getOrder_amt()) - Double.parseDouble(payment.getBalance())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_needpay_money.setText(String.valueOf(f1));
                        iv_deduction.setBackgroundResource(R.drawable.image_balance_check);
                        MobclickAgent.onEvent(getActivity(), "Pay_remaining_db", "余额抵用（底部按钮）");
                    }
                }
                // The flag flips after the display update, so the branch above works from the
                // previous state.
                useBanlance = !useBanlance;
                break;
            default:
                break;
        }
    }

    /**
     * The amount is taken from tv_needpay_money, so whatever the deduction logic displayed is the
     * amount appended to the payment URL.
     */
    private void pay() {
        final String amount = tv_needpay_money.getText().toString();
        final Intent i = new Intent(getActivity(), YMPayActivity.class);
        if (payment != null) {
            ArrayList<BrilatecPayDoingPaymentBeans> pay_sdk = payment.getPay_sdk();

            // A checked balance option takes priority over the channel check and the other tags,
            // and is paid through the confirm URL.
            if ((boolean) iv_balance_paycheck.getTag()) {
                progressShow();
                Confirmurl(payment.getConfirmurl());
            } else if (Utils.isHuaWeiChannel(getContext())) {
                // Uses the first pay_sdk entry for the dialog, so the list needs at least one
                // entry on this channel. The dialog's huaweiPay callback starts YMPayActivity with
                // type 6.
                final BrilatecPayDoingPaymentBeans payInfo = payment.getPay_sdk().get(0);
                new HuaweiPayDialog(getActivity(), payInfo.getName(), amount) {

                    @Override
                    protected void huaweiPay() {
                        i.putExtra("pay.type", 6);
                        i.putExtra("pay.url", payInfo.getUrl() + "&amount=" + amount);
                        i.putExtra("is_recharge", false);
                        startActivity(i);
                    }
                }.show();
            } else {
                // The pay_sdk indices are positional: alipay uses entry 0 with type 1, wechat uses
                // entry 1 with type 2, and unpay uses entry 2 with type 3. The list must hold at
                // least as many entries as the index used.
                if ((boolean) iv_alipay.getTag()) {
                    i.putExtra("pay.type", 1);
                    i.putExtra("pay.url", pay_sdk.get(0).getUrl() + "&amount=" + amount);
                    i.putExtra("is_recharge", false);
                } else if ((boolean) iv_wechat.getTag()) {
                    i.putExtra("pay.type", 2);
                    i.putExtra("pay.url", pay_sdk.get(1).getUrl() + "&amount=" + amount);
                    i.putExtra("is_recharge", false);
                } else if ((boolean) iv_unpay.getTag()) {
                    i.putExtra("pay.type", 3);
                    i.putExtra("pay.url", pay_sdk.get(2).getUrl() + "&amount=" + amount);
                    i.putExtra("is_recharge", false);
                }
                // If no option is tagged true, no extras were added and getExtras returns null, so
                // nothing is started.
                if (i.getExtras() != null)
                    startActivity(i);
            }
        }
    }

    /**
     * Shows the dialog and sends the confirm request. An empty URL sends nothing and leaves the
     * dialog showing.
     */
    private void Confirmurl(String confirmurl) {
        progressShow();
        if (!TextUtils.isEmpty(confirmurl)) {
            GetRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request = new GetRequest<>(confirmurl, GsonParser.class,
                    BrilatecPayDoingBeans.PayDoingBeansRequestData.class, ConfirmurlListener);
            HttpDispatcher.getInstance().go(request);
        }
    }

    /**
     * Handles the balance payment confirmation. "9999" counts as success and any other code as
     * failure; both outcomes are reported to PaySuccTypeManager.
     */
    private AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData> ConfirmurlListener = new AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData>() {
        @Override
        public void onResult(
                AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request,
                BrilatecPayDoingBeans.PayDoingBeansRequestData t) {
            if (t != null) {
                progressDissmiss();
                if ("9999".equals(t.getDoing_e())) {
                    String ok = t.getDoing_m();
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    // The dialog cannot be cancelled, so the user must press its button. That
                    // button requests the PAY_SUCC user-info save and then closes the activity.
                    normalDialog.setCancelable(false);
                    normalDialog.setMessage(ok);
                    normalDialog.setTitle("支付成功");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
                                    getActivity().finish();
                                }
                            });
                    normalDialog.show();
                    MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付成功");
                    // Publishes a default result for listeners of PaySuccTypeManager. A failure
                    // publishes CANCEL, and a transport error publishes ERROR.
                    PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.DEFAULT_VALUE);
                } else {
                    progressDissmiss();
                    ToastU.showShort(getActivity(), t.getDoing_m());
                    MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付失败");
                    PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.CANCEL);
                }
            }
        }

        @Override
        public void onError(
                AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> requet,
                int statusCode, String body) {
            // showToast also dismisses the loading dialog shown by Confirmurl.
            showToast(body);
            MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付失败");
            PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.ERROR);
        }
    };

    private void showToast(String str) {
        progressDissmiss();
        ToastU.showShort(getActivity(), str);
    }
}
