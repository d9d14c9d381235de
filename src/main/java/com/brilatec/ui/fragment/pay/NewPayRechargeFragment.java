/*
 * Lets the user top up a balance. It shows the current balance and takes an amount limited to two
 * decimals. The user picks one of three pay options, or, on the channel Utils.isHuaWeiChannel
 * detects, confirms in a single dialog. Confirming sends the amount to the payment endpoint, and
 * LoadPaymentListener picks a pay_sdk entry for the chosen option and starts YMPayActivity with
 * its URL. A request on creation fetches the embody entry behind the tv_brokerage link.
 * userListener closes the screen when the user manager reports PAY_SUCC. The selection lives in
 * the three option icons' view tags, which both onClick and the response handler read.
 */
package com.brilatec.ui.fragment.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.HttpDispatcher;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.KeyboardUtils;
import cn.velvatra.framework.util.ToastU;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.BrilatecPayDoingPaymentBeans;
import com.brilatec.ui.beans.updatebeans.BrokerageBean;
import com.brilatec.ui.dialog.HuaweiPayDialog;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class NewPayRechargeFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_brokerage;
    private TextView tv_balance;
    private ImageView iv_pay_back;
    private EditText et_recharge_money;
    private TextView tv_alipay;
    private ImageView iv_alipay;
    private TextView tv_wechat;
    private ImageView iv_wechat;
    private TextView tv_unpay;
    private ImageView iv_unpay;
    private Button btn_confirm;
    private ImageView iv_clear;
    /**
     * Raw balance text from the user manager; it is divided by 100 before display.
     */
    private String balance;
    private ProgressDialog mLoadingDialog;
    /**
     * The latest successful payment response, so the dialog callback and the branches below read
     * the same pay_sdk list.
     */
    private BrilatecPayDoingBeans payment;
    private RelativeLayout rl_alipay;
    private RelativeLayout rl_wechat;
    private RelativeLayout rl_unpay;
    private RelativeLayout rl_pay_type;
    private LinearLayout ll_huawei_pay;
    /**
     * Assigned only by a getBrokerageInfo response with code "9999"; the tv_brokerage click reads
     * it.
     */
    private BrokerageBean.RBean.EmbodyBean embody;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newpay_recharge, null);
        initView(view);
        // Registered before any payment can start, so the PAY_SUCC update reaches this fragment;
        // onDestroy removes it.
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        getBrokerageInfo();
        return view;
    }

    private void getBrokerageInfo() {
        GetRequest<BrokerageBean> getRequest = new GetRequest<BrokerageBean>("https://api.v.pay.example/api8/buyItem",
                GsonParser.class, BrokerageBean.class, new AbstractRequest.Listener<BrokerageBean>() {
            @Override
            public void onResult(AbstractRequest<BrokerageBean> request, BrokerageBean brokerageBean) {
                // Only code "9999" updates embody and the link's visibility; other codes, and the
                // empty onError, leave both as they were.
                if ("9999".equals(brokerageBean.getE())) {

                    embody = brokerageBean.getR().getEmbody();

                    // TextUtils.isEmpty covers both null and "", so either value hides the link;
                    // any other detail URL shows it.
                    if (TextUtils.isEmpty(embody.getDetailurl())) {
                        tv_brokerage.setVisibility(View.GONE);
                    } else {
                        tv_brokerage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(AbstractRequest<BrokerageBean> requet, int statusCode, String body) {


            }
        });
        getRequest.go();
    }

    private void initView(View view) {
        tv_brokerage = (TextView) view.findViewById(R.id.tv_brokerage);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        iv_pay_back = (ImageView) view.findViewById(R.id.iv_pay_back);
        et_recharge_money = (EditText) view.findViewById(R.id.et_recharge_money);
        tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
        iv_alipay = (ImageView) view.findViewById(R.id.iv_alipay);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        tv_unpay = (TextView) view.findViewById(R.id.tv_unpay);
        iv_unpay = (ImageView) view.findViewById(R.id.iv_unpay);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        rl_unpay = (RelativeLayout) view.findViewById(R.id.rl_unpay);
        rl_pay_type = (RelativeLayout) view.findViewById(R.id.rl_pay_type);
        ll_huawei_pay = (LinearLayout) view.findViewById(R.id.ll_huawei_pay);

        // The channel check shows exactly one block: the three-option selector or the single
        // alternative pay block.
        if (Utils.isHuaWeiChannel(getContext())) {
            rl_pay_type.setVisibility(View.GONE);
            ll_huawei_pay.setVisibility(View.VISIBLE);
        } else {
            rl_pay_type.setVisibility(View.VISIBLE);
            ll_huawei_pay.setVisibility(View.GONE);
        }

        iv_clear.setVisibility(View.GONE);

        SpannableString ss = new SpannableString("请输入充值金额");//定义hint的值
        et_recharge_money.setHint(new SpannableString(ss));

        et_recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's current length, so the clear icon appears as soon as there is
                // at least one character.
                if (et_recharge_money.length() <= 0) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String temp = s.toString();

                int posDot = temp.indexOf(".");

                // If there is no dot, or the dot is the first character, no trimming happens.
                if (posDot <= 0) {
                    return;
                }

                // keep at most two decimal places
                if (temp.length() - posDot - 1 > 2) {
                    // Removes the single character after the second decimal. For "12.345", posDot
                    // is 2 and three decimals follow, so delete(5, 6) leaves "12.34". Editing the
                    // Editable here fires the watcher again, so a longer overflow, such as a
                    // paste, is cut one character per pass.
                    s.delete(posDot + 3, posDot + 4);
                }

            }
        });
        // getUser() must return a user here, and the balance is shown only when it is non-null and
        // non-empty.
        balance = YoumiRoomUserManager.getInstance().getUser().getBalance();
        if (balance != null && !"".equals(balance)) {

            // Parsing throws on non-numeric text. Example: "12340" becomes 123.4 after the
            // division and half-up rounding, and shows as "￥123.4", because String.valueOf does
            // not pad to two decimals.
            double v = Double.parseDouble(balance) / 100;
            double f1 = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
            tv_balance.setText("￥" + String.valueOf(f1));
        }
        iv_pay_back.setOnClickListener(this);
        iv_alipay.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_unpay.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        rl_unpay.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        tv_brokerage.setOnClickListener(this);
        //以下是默认按钮状态
        iv_alipay.setTag(true);
        // The tags are cast to boolean in onClick and LoadPaymentListener, so all three must be
        // set before any click; the first option starts as the only true one.
        iv_wechat.setTag(false);
        iv_unpay.setTag(false);
    }

    @Override
    public void onClick(View v) {
        // One handler for every view registered in initView; an option's icon and its row share a
        // case.
        switch (v.getId()) {
            case R.id.iv_pay_back:
                getActivity().finish();
                MobclickAgent.onEvent(getActivity(), "Recharge_return", "返回");
                break;
            case R.id.iv_clear:
                et_recharge_money.setText("");
                break;
            case R.id.iv_alipay:
            case R.id.rl_alipay:
                MobclickAgent.onEvent(getActivity(), "Recharge_alipay", "支付宝支付");
                // Choosing an option sets its tag true and the other two false, so at most one tag
                // is ever true. The checked background is set only when the tag was false, while
                // the other two always get the unchecked background.
                if ((boolean) iv_alipay.getTag() == false) {
                    iv_alipay.setTag(true);
                    iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                }
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setTag(false);
                iv_unpay.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#333333"));
                tv_wechat.setTextColor(Color.parseColor("#999999"));
                tv_unpay.setTextColor(Color.parseColor("#999999"));

                break;
            case R.id.iv_wechat:
            case R.id.rl_wechat:
                MobclickAgent.onEvent(getActivity(), "Recharge_wechat", "微信支付");
                if ((boolean) iv_wechat.getTag() == false) {
                    iv_wechat.setTag(true);
                    iv_wechat.setBackgroundResource(R.drawable.image_paychecked);
                }
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setTag(false);
                iv_unpay.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#999999"));
                tv_wechat.setTextColor(Color.parseColor("#333333"));
                tv_unpay.setTextColor(Color.parseColor("#999999"));
                break;
            case R.id.iv_unpay:
            case R.id.rl_unpay:
                MobclickAgent.onEvent(getActivity(), "Recharge_unionpay", "银联支付");
                if ((boolean) iv_unpay.getTag() == false) {
                    iv_unpay.setTag(true);
                    iv_unpay.setBackgroundResource(R.drawable.image_paychecked);
                }
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setTag(false);
                iv_wechat.setTag(false);
                tv_alipay.setTextColor(Color.parseColor("#999999"));
                tv_wechat.setTextColor(Color.parseColor("#999999"));
                tv_unpay.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.btn_confirm:
                MobclickAgent.onEvent(getActivity(), "Recharge_immediately", "立即充值按钮");
                String payAmount = et_recharge_money.getText().toString().trim();
                // parseAmount turns text it cannot parse into 0, so "abc" and "0" both get the
                // empty-amount message. One million is excluded: "999999.99" passes and "1000000"
                // is rejected. gopay gets the trimmed text, not the parsed number.
                if (!"".equals(payAmount) && parseAmount(payAmount) > 0) {
                    if (parseAmount(payAmount) >= 1000000) {
                        ToastU.showShort(getActivity(), "充值限额100万，请重新输入");
                        return;
                    }
                    KeyboardUtils.hideKeyboard(getActivity());
                    gopay(payAmount);
                } else {
                    ToastU.showShort(getActivity(), "充值金额不能为空");
                }
                break;
            case R.id.tv_brokerage:
                // Relies on embody having been set by a successful getBrokerageInfo response.
                String prefix_id = embody.getId();
                String detailsId = embody.getDetailurl();
                String typeStr = embody.getType();
                InstanceUI.jumpPage(getActivity(), typeStr, prefix_id, "", detailsId, false, false);
                break;
        }


    }

    private void gopay(String payAmount) {
        // The amount text goes into the query as typed; on the detected channel a barcode
        // parameter is added.
        String pay_url = String.format("https://v.pay.example/payment/mconfirm/?amount=%s", payAmount);

        if (Utils.isHuaWeiChannel(getContext())) {
            pay_url += "&barcode=huawei";
        }

        // Each confirm creates a new cancelable dialog, and progressdismiss closes only the one
        // stored last.
        mLoadingDialog = new ProgressDialog(getActivity());
        mLoadingDialog.setMessage("加载中,请稍候...");
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
        GetRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request = new GetRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData>(pay_url,
                GsonParser.class, BrilatecPayDoingBeans.PayDoingBeansRequestData.class, LoadPaymentListener);
        // Sent through HttpDispatcher; LoadPaymentListener dismisses the dialog on a non-null
        // result or on an error.
        HttpDispatcher.getInstance().go(request);
    }

    private AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData> LoadPaymentListener = new AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData>() {
        @Override
        public void onResult(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request, BrilatecPayDoingBeans.PayDoingBeansRequestData response) {
            if (response != null) {
                progressdismiss();
                // Code "1611" reports PAY_SUCC through the user manager, which is the event
                // userListener handles. Any code other than "9999" shows the server's message, and
                // "9999" goes on to start a payment.
                if ("1611".equals(response.getDoing_e())) {
                    YoumiRoomUserManager.getInstance()
                            .getUserInfoSave(UserEvent.PAY_SUCC);
                } else if (!"9999".equals(response.getDoing_e())) {

                    ToastU.showShort(getActivity(), response.getDoing_m());

                } else {
                    // The response can arrive after the fragment has lost its activity, and then
                    // the payment launch is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    payment = response.getPayment();
                    final Intent intent = new Intent(getActivity(), YMPayActivity.class);
                    if (Utils.isHuaWeiChannel(getContext())) {

                        // On the detected channel only the first pay_sdk entry is used.
                        // YMPayActivity starts from the dialog's huaweiPay callback with pay type
                        // 6, not from the check further down.
                        final BrilatecPayDoingPaymentBeans payInfo = payment.getPay_sdk().get(0);
                        new HuaweiPayDialog(getActivity(), payInfo.getName(), et_recharge_money.getText().toString().trim()) {
                            @Override
                            protected void huaweiPay() {
                                intent.putExtra("pay.type", 6);
                                intent.putExtra("pay.url", payInfo.getUrl());
                                intent.putExtra("is_recharge", true);
                                NewPayRechargeFragment.this.getActivity().startActivity(intent);
                            }
                        }.show();

                    } else {
                        // Otherwise the tag that is true picks pay_sdk index 0, 1 or 2 with pay
                        // type 1, 2 or 3, so the server list needs an entry at that index.
                        if ((boolean) iv_alipay.getTag()) {
                            intent.putExtra("pay.type", 1);
                            intent.putExtra(
                                    "pay.url",
                                    payment.getPay_sdk().get(0).getUrl());
                            intent.putExtra("is_recharge", true);
                        } else if ((boolean) iv_wechat.getTag()) {
                            intent.putExtra("pay.type", 2);
                            intent.putExtra(
                                    "pay.url",
                                    payment.getPay_sdk().get(1).getUrl());
                            intent.putExtra("is_recharge", true);
                        } else if ((boolean) iv_unpay.getTag()) {
                            intent.putExtra("pay.type", 3);
                            intent.putExtra(
                                    "pay.url",
                                    payment.getPay_sdk().get(2).getUrl());
                            intent.putExtra("is_recharge", true);
                        }
                    }

                    // A new Intent has no extras until putExtra runs. In the dialog branch they
                    // are added later, in huaweiPay, so this start is skipped there; if no tag is
                    // true, nothing starts.
                    if (intent.getExtras() != null) {
                        getActivity().startActivity(intent);
                    }

                }
            }
        }

        @Override
        public void onError(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> requet, int statusCode, String body) {
            // Dismisses the dialog first, and shows the message only while an activity is
            // attached.
            progressdismiss();
            if (getActivity() != null) {
                ToastU.showShort(getActivity(), "网络异常，请稍后重试");
            }
        }
    };

    /**
     * Does nothing if no dialog was created or it is already hidden.
     */
    private void progressdismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Returns 0 for text Double cannot parse, such as "" or "1.2.3", and callers treat 0 as no
     * amount.
     */
    private double parseAmount(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses fragmentName from BaseFragment and is paired with onPageEnd in
        // onPause; every resume also records an exposure event.
        MobclickAgent.onPageStart(fragmentName);
        MobclickAgent.onEvent(getActivity(), "Recharge_exposure", "曝光量");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(fragmentName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreateView, so later PAY_SUCC updates no longer reach
        // this instance.
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
    }

    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            // On PAY_SUCC the host must be a BrilatecContainerActivity. With three or more
            // fragments on its navigation stack, two are popped; otherwise the activity slides
            // closed. Example: a stack of 3 drops to 1, and a stack of 2 closes the activity.
            switch (key) {
                case PAY_SUCC:
                    BrilatecContainerActivity ca = (BrilatecContainerActivity) getActivity();
                    if (ca.getNavigationController().getStack().size() >= 3) {
                        ca.getNavigationController().popFragment();
                        ca.getNavigationController().popFragment();
                    } else {
                        ca.slideToFinishActivity();
                    }

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }
    };
}
