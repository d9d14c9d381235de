/*
 * Shows an order's confirmation page and works out how much is paid from the account balance, from
 * a coupon or coupon-code discount, and through an external payment channel. onCreateView reads
 * the order id, type and statistics suffix from the host activity's intent and calls pay_order;
 * its response lands in payUIListener, which fills the views and the shared amounts doubPrice,
 * douMoney, doubleBanlance and recharge. Coupon picks arrive on the RxBus "select_coupon" tag and
 * codes come from requestCouponCode; both recompute through updatePayInfo, while onClick toggles
 * the balance and channel rows. Selection state lives in Boolean view tags, which payUIListener
 * sets before any handler casts them. mconfirm builds the buy URL and either posts a balance-only
 * payment through confirmurl or hands the remainder to YMPayActivity or the huaWeiPay dialog.
 */
package com.brilatec.ui.fragment.pay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.beans.BrilatecMyNewCouponCodeBean;
import com.brilatec.ui.beans.BrilatecPayDoingBeans;
import com.brilatec.ui.beans.BrilatecResultBeans;
import com.brilatec.ui.beans.updatebeans.NewPayOrderBean;
import com.brilatec.ui.dialog.HuaweiPayDialog;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.CommonHelper;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener itself so the balance row and the three channel rows share
 * onClick, while rows that need repeat-click suppression go through nodoubleOnClickListener
 * instead.
 */
public class NewPayOrderDetailFragment extends BaseFragment implements View.OnClickListener {
    //支付购买get请求网址
    public static final String BASEBUYURL = "http://i.v.shop.example/morders/buy/";
    //服务器请求——订单ID
    public static final String KEY_ORDER_ID = "order_id";
    //服务器请求——订单类型
    public static final String KEY_ORDER_TYPE = "order_type";
    /**
     * Intent extra key for the statistics suffix read into spmurl; pay_order appends that value as
     * plain text to the order-detail URL.
     */
    public static final String KEY_SPM = "order_spm";
    private static final String TAG = "NewPayOrderDetailFragme";
    /**
     * One progress dialog shared by goUnboundCoupon and confirmurl: each creates it on first use
     * and reuses it with its own message, and progressdismiss hides it.
     */
    private ProgressDialog mLoadingDialog = null;
    /**
     * rl_loading and rl_reload are full-page overlays: loading is shown while pay_order waits, and
     * reload replaces it after an error or a null response. rl_balance is the row whose
     * clickability and colours follow whether the balance can be used.
     */
    private RelativeLayout rl_course_column, rl_coupon_code, rl_coupon, rl_balance, rl_bottom_confirm, rl_loading, rl_reload;
    private LinearLayout ll_huawei_pay;
    /**
     * iv_balance_paycheck carries a Boolean tag meaning the balance is applied; updatePayInfo,
     * onClick and mconfirm all branch on that tag rather than on the drawable.
     */
    private ImageView iv_image, image_codeview, iv_balance_paycheck, iv_pay_back, iv_net_error, image_code_update;
    /**
     * tv_pay_money mirrors recharge with two decimals; tv_balance_number shows the money tag and
     * the raw balance string from the response.
     */
    private TextView tv_title, tv_discount_price, tv_price, tv_discount_title, coupon_money, tv_balance_number, tv_pay_money, tv_balance_pay,
            tv_confirm_order, tv_paytiptwo, tv_paytipone, iv_coupon_more, coupon_code_input, tv_code_title, tv_actual_payment, tv_toptitle, tv_pay_channels;
    //支付渠道——选择view
    private ImageView iv_alipay, iv_wechat, iv_unpay;
    //支付渠道——图标
    private ImageView iv_icon_alipay, iv_icon_wechat, iv_icon_unpay;
    //支付渠道——文字
    private TextView tv_alipay, tv_wechat, tv_unpay;
    //支付渠道——点击布局
    private RelativeLayout rl_alipay, rl_wechat, rl_unpay;
    /**
     * Holds the three channel rows; initView hides it, together with tv_pay_channels, when
     * Utils.isHuaWeiChannel is true and ll_huawei_pay is shown instead.
     */
    private LinearLayout rl_pay_type;

    //网络请求接口对象
    private NewPayOrderBean newPayOrderBean;

    /**
     * Extra text for the order-detail URL: pay_order appends it only when it is non-empty. It
     * starts empty and is passed unchanged on retry.
     */
    public String ordercoupon = "";
    //订单ID、订单类型、统计参数
    private String order_id, order_type, spmurl;
    //购买请求url
    private String buyurl;
    private String paychannel;
    //优惠券折扣：立减多少钱
    private String offset;
    //优惠码折扣：立减多少钱
    private String codeOffset, couponcode;
    //优惠券id
    private String couponid;
    //优惠码、优惠券使用次数判断，清晰UI需要
    private int selectCoupon;
    //优惠券信息接口对象
    private NewPayOrderBean.DiscountListBean discountlist;
    //原有优惠券信息接口对象
    private NewPayOrderBean.DiscountListBean oldDiscountlist;

    //折扣类型，为timed时不能使用优惠码
    private String discounttype;
    /**
     * Boxed flag copied from the response in payUIListener; the rl_coupon_code handler unboxes it,
     * so that click relies on a loaded order.
     */
    private Boolean isUseablecouponcode;
    //余额
    private double doubleBanlance;
    //限时折扣价格
    private double douMoney;
    //商品价格
    private double doubPrice;
    //需通过支付渠道支付的金额
    private double recharge = 0;
    //格式化recharge
    private String formatRecharege;
    /**
     * True only after a balance-only payment succeeds in ConfirmurlListener; set false before
     * launching an external payment. userListener reads it to decide whether PAY_SUCC should close
     * the page.
     */
    private boolean isBalancePay;
    private DecimalFormat decimalFormat;


    /**
     * Order matters here: initView binds every view before pay_order starts the request whose
     * listener writes to them, and the intent values are read before they are passed to pay_order.
     * Passing null as the inflate root means the layout is not attached to container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_pay_order_detail, null);
        decimalFormat = new DecimalFormat("#.00");
        //XML初始化
        initView(view);
        //传进的Intent
        Intent i = getActivity().getIntent();
        // A missing extra leaves order_id null, which String.format in pay_order writes as the
        // text null.
        order_id = i.getStringExtra(KEY_ORDER_ID);
        //转换为Serializable枚举对象
        if (i.getSerializableExtra(KEY_ORDER_TYPE) != null) {
            // The extra is cast to PayTypeEvent and its getValue() is turned into text by
            // concatenation; without the extra, order_type stays null.
            order_type = "" + ((PayTypeEvent) i.getSerializableExtra(KEY_ORDER_TYPE)).getValue();
        }
        // spmurl is appended by plain concatenation in pay_order, so a missing extra adds the text
        // null to the URL.
        spmurl = i.getStringExtra(KEY_SPM);
        // First detail request, with an empty ordercoupon so that segment is left out; the answer
        // is handled asynchronously by payUIListener.
        pay_order(order_id, order_type, ordercoupon);//UI获取信息
        // These registrations are paired with the removals in onDestroy; the bus registration
        // below is also undone there.
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        NetworkManager.getInstance().addListener(networkListener);
        // Base for the stay-time values sent from onPause and from the back button.
        startTime = System.currentTimeMillis();
        // Required for the @Subscribe method selectCoupon to receive events posted on the
        // select_coupon tag.
        RxBus.get().register(this);
        Log.e(TAG, "NewPayOrderDetailFragment");
        return view;
    }

    /**
     * Undoes the user-manager, network and RxBus registrations made in onCreateView, so those
     * singletons stop calling into this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
        NetworkManager.getInstance().removeListener(networkListener);
        RxBus.get().unregister(this);
    }

    /*优惠券选择后直接更换界面*/
    @Subscribe(tags = {@Tag("select_coupon")}, thread = EventThread.MAIN_THREAD)
    public void selectCoupon(NewPayOrderBean.DiscountListBean discountListBean) {
        // Runs on the main thread for each event on the select_coupon tag, and is also called
        // directly by requestCouponCode with oldDiscountlist. The received list replaces
        // discountlist, which is what the coupon screen is given the next time it opens.
        discountlist = discountListBean;
        // Walks the coupon entries, so getCoupon() must be non-null here. For each entry flagged
        // isToUse, the coupon wins over an earlier code: its offset replaces offset, codeOffset is
        // cleared and the code row goes back to its prompt. If several entries are flagged, the
        // last one's name, offset and id remain.
        for (int i = 0; i < discountlist.getCoupon().getCouponbeen().size(); i++) {
            if (discountlist.getCoupon().getCouponbeen().get(i).isToUse()) {
                coupon_money.setText(discountlist.getCoupon().getCouponbeen().get(i).getName()); //更改优惠券金额
                offset = discountlist.getCoupon().getCouponbeen().get(i).getOffset();
                codeOffset = "";
                coupon_code_input.setText("请输入");
                image_code_update.setVisibility(View.GONE);
                couponid = discountlist.getCoupon().getCouponbeen().get(i).getId();
                // Counts applied picks. Because the coupon and code rows reset the count before a
                // new choice, a value of 0 after the loop means no coupon is in use.
                selectCoupon += 1;
            }
        }
        // No coupon picked: restore the server's coupon description and keep a code discount if
        // one was applied (a code worth 5 leaves offset "5"); otherwise clear offset.
        if (selectCoupon <= 0) {
            coupon_money.setText(newPayOrderBean.getCoupondesc()); //更改优惠券金额
            if (!TextUtils.isEmpty(codeOffset)) {
                offset = codeOffset;
            } else {
                offset = "";
            }
        }
        // Counts a discount use in analytics whenever either a coupon or a code leaves offset
        // non-empty.
        if (!TextUtils.isEmpty(offset)) {
            MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "使用优惠券数量");
        }
        // Recalculates recharge and the balance and channel views from the new offset.
        updatePayInfo();
    }

    /**
     * Recomputes recharge, tv_pay_money and the balance and channel selections after offset
     * changes, always using doubPrice, not douMoney, as the cost. Cases are tested in order:
     * offset alone covers the cost, balance is zero or less, balance alone covers it, balance plus
     * offset covers it, otherwise both fall short. Inside a case the existing tags decide: nothing
     * selected checks the balance by default, a checked balance stays checked, and a selected
     * channel leaves the balance unchecked. The Boolean casts need every channel tag and the
     * balance tag set already.
     */
    private void updatePayInfo() {
        // Outside the isHuaWeiChannel case the three channel rows can be chosen; wherever money is
        // left for a channel and none is selected, the alipay mark becomes the default choice.
        if (!Utils.isHuaWeiChannel(getContext())) {
            if (!TextUtils.isEmpty(offset)) {
                // offset is parsed as a number, so a non-numeric string throws
                // NumberFormatException. Example: cost 30.00 and offset "30" or more means nothing
                // is charged, the balance row is disabled and the channels are grayed, which
                // clears their tags and later sends mconfirm to confirmurl.
                if (Double.parseDouble(offset) >= doubPrice) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                    payChannelGray();
                    recharge = 0.00;
                    tv_pay_money.setText("0.00");
                } else if (doubleBanlance <= 0) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                    payChannelNormal();
                    // Picks alipay only when no channel is selected, so an earlier wechat or unpay
                    // choice survives the recalculation.
                    if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                        iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                        iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_alipay.setTag(true);
                        iv_wechat.setTag(false);
                        iv_unpay.setTag(false);
                    }
                    recharge = doubPrice - doubleBanlance - Double.parseDouble(offset);
                    // Rounds the double difference to two decimals with HALF_UP, so recharge
                    // itself holds whole cents before mconfirm sends it as text; 30.0 - 10.1
                    // rounds to 19.9.
                    recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_pay_money.setText(String.format("%.2f", recharge));
                } else if (doubleBanlance >= doubPrice) {
                    // Nothing chosen yet: the balance is checked and pays everything, so recharge
                    // is 0.00 and the channels are grayed.
                    if ((!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) &&
                            (!(Boolean) iv_balance_paycheck.getTag())) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else if ((Boolean) iv_balance_paycheck.getTag()) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                } else if (doubleBanlance + Double.parseDouble(offset) >= doubPrice) {
                    // Same default as the previous case: with nothing chosen, the balance is
                    // checked and recharge is 0.00.
                    if ((!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) &&
                            (!(Boolean) iv_balance_paycheck.getTag())) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else if ((Boolean) iv_balance_paycheck.getTag()) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    // Default here checks the balance and also selects alipay, because a remainder
                    // is left for a channel.
                    if ((!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) &&
                            (!(Boolean) iv_balance_paycheck.getTag())) {
                        payChannelNormal();
                        recharge = doubPrice - doubleBanlance - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else if ((Boolean) iv_balance_paycheck.getTag()) {
                        payChannelNormal();
                        recharge = doubPrice - doubleBanlance - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                    } else {
                        recharge = doubPrice - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                }
            } else {
                // Balance is zero or less: the whole cost, e.g. 30.00, goes to the channel.
                if (doubleBanlance <= 0) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                    payChannelNormal();
                    if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                        iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                        iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_alipay.setTag(true);
                        iv_wechat.setTag(false);
                        iv_unpay.setTag(false);
                    }
                    recharge = doubPrice;
                    recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_pay_money.setText(String.format("%.2f", recharge));
                } else if (doubleBanlance >= doubPrice) {
                    if ((!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) &&
                            (!(Boolean) iv_balance_paycheck.getTag())) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else if ((Boolean) iv_balance_paycheck.getTag()) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice;
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    if ((!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) &&
                            (!(Boolean) iv_balance_paycheck.getTag())) {
                        recharge = doubPrice - doubleBanlance;
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                    } else if ((Boolean) iv_balance_paycheck.getTag()) {
                        recharge = doubPrice - doubleBanlance;
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                    } else {
                        // doubPrice was already rounded to two places in payUIListener, so no
                        // further rounding is applied here.
                        recharge = doubPrice;
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        payChannelNormal();
                        if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                }

            }

        } else {
            payChannelGray();
            if (!TextUtils.isEmpty(offset)) {
                // Discount alone covers the cost: balance disabled, nothing left to pay.
                if (Double.parseDouble(offset) >= doubPrice) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                    recharge = 0.00;
                    tv_pay_money.setText("0.00");
                } else if (doubleBanlance <= 0) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                    recharge = doubPrice - doubleBanlance - Double.parseDouble(offset);
                    recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_pay_money.setText(String.format("%.2f", recharge));
                } else if (doubleBanlance >= doubPrice) {
                    // Unlike the non-isHuaWeiChannel branch, no default is forced: the balance
                    // keeps whatever checked state its tag already has.
                    if ((Boolean) iv_balance_paycheck.getTag()) {
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                } else if (doubleBanlance + Double.parseDouble(offset) >= doubPrice) {
                    if ((Boolean) iv_balance_paycheck.getTag()) {
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    if ((Boolean) iv_balance_paycheck.getTag()) {
                        recharge = doubPrice - doubleBanlance - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice - Double.parseDouble(offset);
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                }
            } else {
                // No discount: charge the full cost, or the cost minus a checked balance.
                if (doubleBanlance <= 0) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                    recharge = doubPrice;
                    tv_pay_money.setText(String.format("%.2f", recharge));
                } else if (doubleBanlance >= doubPrice) {
                    if ((Boolean) iv_balance_paycheck.getTag()) {
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice;
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                } else {
                    if ((Boolean) iv_balance_paycheck.getTag()) {
                        recharge = doubPrice - doubleBanlance;
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                        iv_balance_paycheck.setTag(true);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    } else {
                        recharge = doubPrice;
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        rl_balance.setClickable(true);
                        iv_balance_paycheck.setVisibility(View.VISIBLE);
                        iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_balance_paycheck.setTag(false);
                        tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                        tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                    }
                }
            }
        }
    }

    /**
     * Shows the loading dialog and asks the server to release the coupon binding for couponid;
     * userListener calls it when a payment is cancelled while a discount is in effect. The
     * success, failure and error paths each dismiss the dialog.
     */
    private void goUnboundCoupon() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
        }
        mLoadingDialog.setMessage("加载中,请稍候...");
        mLoadingDialog.setIndeterminate(true);
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
        // couponid is the id that selectCoupon stored from the last isToUse entry; it is appended
        // to the query as is.
        String closeurl = "http://api.v.shop.example/coupon/releasebind?couponid=" + couponid;
        GetRequest<BrilatecResultBeans.ResultBeansRequestData> request = new GetRequest<>(closeurl, GsonParser.class, BrilatecResultBeans.ResultBeansRequestData.class,
                new AbstractRequest.Listener<BrilatecResultBeans.ResultBeansRequestData>() {
                    @Override
                    public void onResult(AbstractRequest<BrilatecResultBeans.ResultBeansRequestData> request, BrilatecResultBeans.ResultBeansRequestData t) {
                        // A code of "succ" counts as a successful release; any other code shows
                        // the server message.
                        if ("succ".equals(t.getCode())) {
                            progressdismiss();
                            MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "解绑优惠券成功数量");
                        } else {
                            showMsg(t.getMsg());
                            progressdismiss();
                            MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "解绑优惠券失败数量");
                        }

                    }

                    @Override
                    public void onError(AbstractRequest<BrilatecResultBeans.ResultBeansRequestData> requet, int statusCode, String body) {
                        progressdismiss();
                    }
                });
        request.go();
    }

    /**
     * 购买详情页UI——购买中和购买更换状态
     *
     * @param id
     */
    private void pay_order(String id, String order_type, String ordercoupon) {
        // Shows the loading overlay, whose touch listener swallows taps until payUIListener hides
        // it.
        if (rl_loading != null) {
            rl_loading.setVisibility(View.VISIBLE);
        }
        String url;
        // The query carries id and type; a non-empty ordercoupon, the suffix from
        // CommonHelper.getChannelModelViesion and spmurl are then appended as plain text, with no
        // encoding or separators added here.
        if (ordercoupon != null && !"".equals(ordercoupon)) {
            url = String.format("http://i.v.shop.example/morders/showordersApi?payv=1&id=%s&type=%s", id, order_type) + ordercoupon + CommonHelper.getChannelModelViesion() + spmurl;

        } else {
            url = String.format("http://i.v.shop.example/morders/showordersApi?payv=1&id=%s&type=%s", id, order_type) + CommonHelper.getChannelModelViesion() + spmurl;
        }
        // On the isHuaWeiChannel path the detail request carries an extra barcode parameter.
        if (Utils.isHuaWeiChannel(getContext())) {
            url = url + "&barcode=huawei";
        }
        // The JSON is parsed with GsonParser into NewPayOrderBean and delivered to payUIListener.
        GetRequest<NewPayOrderBean> request = new GetRequest<>(url, GsonParser.class, NewPayOrderBean.class, payUIListener);
        request.go();
    }

    /**
     * Handles the order-detail response: stores the bean, fills the header, computes the rounded
     * balance and cost, and sets the default balance check and channel choice for the discount
     * type, leaving recharge ready for mconfirm. A null result or an error swaps the loading
     * overlay for the reload overlay.
     */
    private AbstractRequest.Listener<NewPayOrderBean> payUIListener = new AbstractRequest.Listener<NewPayOrderBean>() {
        @Override
        public void onResult(AbstractRequest<NewPayOrderBean> request, NewPayOrderBean result) {
            if (result != null) {
                newPayOrderBean = result;
                // Both fields get the list from the same getter; later RxBus picks replace
                // discountlist, while oldDiscountlist stays as loaded and is what
                // requestCouponCode re-applies.
                discountlist = newPayOrderBean.getDiscountlist();
                oldDiscountlist = newPayOrderBean.getDiscountlist();
                tv_toptitle.setText(result.getPagetitle());
                tv_actual_payment.setText("实付款: " + result.getMoneytag());
                isUseablecouponcode = result.isUseablecouponcode();
                discounttype = result.getDiscounttype();
                // The server's id and type replace the intent values and are used from here on for
                // the buy URL, coupon-code requests and retries.
                order_id = result.getId();
                order_type = result.getType();
                // Glide shows the placeholder drawable until the product image has loaded into
                // iv_image.
                Glide.with(getActivity()).load(result.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_image);
                tv_title.setText(result.getTitle());
                coupon_money.setText(result.getCoupondesc());
                String balance = result.getBalance();
                tv_balance_number.setText("(余额 " + result.getMoneytag() + balance + ")");
                // Balance and cost strings must parse as numbers; each is rounded to two decimals
                // with HALF_UP, so "9.999" becomes 10.0.
                BigDecimal bigDecimalBanlance = new BigDecimal(Double.parseDouble(result.getBalance()));
                doubleBanlance = bigDecimalBanlance.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(result.getCost()));
                doubPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Initial balance state: unusable when zero or negative, otherwise checked by
                // default so it is spent first.
                if (doubleBanlance <= 0) {
                    rl_balance.setClickable(false);
                    iv_balance_paycheck.setVisibility(View.INVISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    tv_balance_number.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_balance_pay.setTextColor(Color.parseColor("#bdbdbd"));
                } else {
                    rl_balance.setClickable(true);
                    iv_balance_paycheck.setVisibility(View.VISIBLE);
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                    iv_balance_paycheck.setTag(true);
                    tv_balance_number.setTextColor(Color.parseColor("#ff864b"));
                    tv_balance_pay.setTextColor(Color.parseColor("#333333"));
                }
                // Three layouts: a timed discount list, a discount list of another type, or no
                // discount list. Each ends by setting recharge from the balance compared with the
                // price that applies.
                if (result.isHasdiscountlist()) {
                    // getDiscounttype() must be non-null here. In the timed case the original
                    // price is struck through, the sale description takes its place and the coupon
                    // row is disabled; the comparisons use douMoney instead of doubPrice.
                    if (result.getDiscounttype().equals("timed")) {
                        BigDecimal bigDecimal1 = new BigDecimal(Double.parseDouble(result.getDiscountlist().getTimed().getMoney()));
                        douMoney = bigDecimal1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_discount_price.setVisibility(View.VISIBLE);
                        tv_discount_price.setText(result.getPrice());
                        tv_discount_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
                        tv_price.setText(result.getDiscountlist().getTimed().getSaledesc());
                        coupon_money.setTextColor(Color.parseColor("#bdbdbd"));
                        tv_discount_title.setTextColor(Color.parseColor("#bdbdbd"));
                        rl_coupon.setClickable(false);
                        // Balance covers the timed price: channels grayed, recharge 0.00.
                        if (doubleBanlance - douMoney >= 0) {
                            payChannelGray();
                            recharge = 0.00;
                            tv_pay_money.setText("0.00");
                        } else {
                            payChannelNormal();
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                            // Remainder after the balance: a timed price of 19.90 and a balance of
                            // 5.00 leave 14.90, with alipay selected.
                            recharge = douMoney - doubleBanlance;
                            recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            tv_pay_money.setText(String.format("%.2f", recharge));
                        }
                    } else {
                        tv_discount_price.setVisibility(View.GONE);
                        tv_price.setText(result.getPrice());
                        rl_coupon.setClickable(true);
                        coupon_money.setTextColor(getResources().getColor(R.color.main_color));
                        tv_discount_title.setTextColor(Color.parseColor("#333333"));
                        if (doubleBanlance - doubPrice >= 0) {
                            payChannelGray();
                            recharge = 0.00;
                            tv_pay_money.setText("0.00");
                        } else {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            payChannelNormal();
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                            // E.g. cost 30.00 and balance 12.50 leave 17.50 for the default alipay
                            // choice.
                            recharge = doubPrice - doubleBanlance;
                            recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            tv_pay_money.setText(String.format("%.2f", recharge));
                        }
                    }
                } else {
                    tv_discount_price.setVisibility(View.GONE);
                    tv_price.setText(result.getPrice());
                    rl_coupon.setClickable(false);
                    coupon_money.setTextColor(Color.parseColor("#bdbdbd"));
                    tv_discount_title.setTextColor(Color.parseColor("#bdbdbd"));
                    if (doubleBanlance - doubPrice >= 0) {
                        payChannelGray();
                        recharge = 0.00;
                        tv_pay_money.setText("0.00");
                    } else {
                        iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                        iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                        iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                        payChannelNormal();
                        iv_alipay.setTag(true);
                        iv_wechat.setTag(false);
                        iv_unpay.setTag(false);
                        recharge = doubPrice - doubleBanlance;
                        recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_pay_money.setText(String.format("%.2f", recharge));
                    }
                }
                // The explanation arrives as HTML and is rendered with Html.fromHtml; both tip
                // views are hidden when it is empty.
                if (TextUtils.isEmpty(result.getExplain())) {
                    tv_paytiptwo.setVisibility(View.GONE);
                    tv_paytipone.setVisibility(View.GONE);
                } else {
                    tv_paytipone.setVisibility(View.VISIBLE);
                    tv_paytiptwo.setVisibility(View.VISIBLE);
                    tv_paytiptwo.setText(Html.fromHtml(result.getExplain()));
                }
                // buyurl stays null until this point, and mconfirm returns early on null, so the
                // confirm button does nothing before a successful load.
                buyurl = BASEBUYURL;
                if (rl_loading.isShown()) {
                    rl_loading.setVisibility(View.GONE);
                }
            } else {
                // A null parsed result is handled like a failure: the reload overlay appears, and
                // tapping iv_net_error retries pay_order.
                if (rl_loading.isShown()) {
                    rl_loading.setVisibility(View.GONE);
                }
                rl_reload.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(AbstractRequest<NewPayOrderBean> requet, int statusCode, String body) {
            // The raw error body is shown as a toast as is.
            ToastU.showShort(getActivity(), body);
            if (rl_loading != null && rl_loading.isShown()) {
                rl_loading.setVisibility(View.GONE);
            }
            rl_reload.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 更改支付渠道
     */
    private void payChannelNormal() {
        // Re-enables the three channel rows with coloured icons and visible marks but leaves their
        // tags and check images alone, so callers that need a default choice select alipay right
        // after.
        iv_alipay.setVisibility(View.VISIBLE);
        iv_wechat.setVisibility(View.VISIBLE);
        iv_unpay.setVisibility(View.VISIBLE);
        iv_icon_alipay.setBackgroundResource(R.drawable.icon_alipay);
        iv_icon_wechat.setBackgroundResource(R.drawable.icon_wechat);
        iv_icon_unpay.setBackgroundResource(R.drawable.icon_unpay);
        tv_alipay.setTextColor(Color.parseColor("#333333"));
        tv_wechat.setTextColor(Color.parseColor("#333333"));
        tv_unpay.setTextColor(Color.parseColor("#333333"));
        rl_alipay.setClickable(true);
        rl_wechat.setClickable(true);
        rl_unpay.setClickable(true);
    }

    /**
     * 更改支付渠道为灰色不可点击
     */
    private void payChannelGray() {
        // Besides graying the rows, this clears all three channel tags. mconfirm treats "no
        // channel tag set" as a payment without a channel and calls confirmurl.
        iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
        iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
        iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
        iv_alipay.setVisibility(View.INVISIBLE);
        iv_wechat.setVisibility(View.INVISIBLE);
        iv_unpay.setVisibility(View.INVISIBLE);
        iv_icon_alipay.setBackgroundResource(R.drawable.icon_alipay_gray);
        iv_icon_wechat.setBackgroundResource(R.drawable.icon_wechat_gray);
        iv_icon_unpay.setBackgroundResource(R.drawable.icon_unpay_gray);
        tv_alipay.setTextColor(Color.parseColor("#bdbdbd"));
        tv_wechat.setTextColor(Color.parseColor("#bdbdbd"));
        tv_unpay.setTextColor(Color.parseColor("#bdbdbd"));
        rl_alipay.setClickable(false);
        rl_wechat.setClickable(false);
        rl_unpay.setClickable(false);
        iv_alipay.setTag(false);
        iv_wechat.setTag(false);
        iv_unpay.setTag(false);
    }

    /**
     * Registered in onCreateView. When NetworkManager reports a change and
     * CommonHelper.checkNetWifi returns false, a short toast is shown; no views are disabled.
     */
    private NetworkManager.OnNetworkChangeListener networkListener = new NetworkManager.OnNetworkChangeListener() {

        @Override
        public void onNetworkChange() {
            if (!CommonHelper.checkNetWifi(getActivity().getApplicationContext())) {
                ToastU.showShort(getActivity(), "当前网络不可用");
            }

        }
    };

    /**
     * Binds every view by id, configures the channel area for the isHuaWeiChannel case or the
     * normal case, and attaches click handlers. It has to run before anything reads these fields,
     * since they start null.
     */
    private void initView(View view) {
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        iv_pay_back = (ImageView) view.findViewById(R.id.iv_pay_back);
        tv_toptitle = (TextView) view.findViewById(R.id.tv_toptitle);
        rl_course_column = (RelativeLayout) view.findViewById(R.id.rl_course_column);
        iv_image = (RatioImageView) view.findViewById(R.id.iv_image);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_discount_price = (TextView) view.findViewById(R.id.tv_discount_price);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
        tv_discount_title = (TextView) view.findViewById(R.id.tv_discount_title);
        coupon_money = (TextView) view.findViewById(R.id.coupon_money);
        iv_coupon_more = (TextView) view.findViewById(R.id.iv_coupon_more);
        rl_coupon_code = (RelativeLayout) view.findViewById(R.id.rl_coupon_code);
        image_codeview = (ImageView) view.findViewById(R.id.image_codeview);
        coupon_code_input = (TextView) view.findViewById(R.id.coupon_code_input);
        tv_code_title = (TextView) view.findViewById(R.id.tv_code_title);
        image_code_update = (ImageView) view.findViewById(R.id.image_code_update);
        rl_balance = (RelativeLayout) view.findViewById(R.id.rl_balance);
        tv_balance_pay = (TextView) view.findViewById(R.id.tv_balance_pay);
        tv_balance_number = (TextView) view.findViewById(R.id.tv_balance_number);
        iv_balance_paycheck = (ImageView) view.findViewById(R.id.iv_balance_paycheck);
        tv_pay_channels = (TextView) view.findViewById(R.id.tv_pay_channels);
        rl_pay_type = (LinearLayout) view.findViewById(R.id.rl_pay_type);
        rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        iv_icon_alipay = (ImageView) view.findViewById(R.id.iv_icon_alipay);
        tv_alipay = (TextView) view.findViewById(R.id.tv_alipay);
        iv_alipay = (ImageView) view.findViewById(R.id.iv_alipay);
        rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        iv_icon_wechat = (ImageView) view.findViewById(R.id.iv_icon_wechat);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        rl_unpay = (RelativeLayout) view.findViewById(R.id.rl_unpay);
        iv_icon_unpay = (ImageView) view.findViewById(R.id.iv_icon_unpay);
        tv_unpay = (TextView) view.findViewById(R.id.tv_unpay);
        iv_unpay = (ImageView) view.findViewById(R.id.iv_unpay);
        tv_paytipone = (TextView) view.findViewById(R.id.tv_paytipone);
        tv_paytiptwo = (TextView) view.findViewById(R.id.tv_paytiptwo);
        rl_bottom_confirm = (RelativeLayout) view.findViewById(R.id.rl_bottom_confirm);
        tv_actual_payment = (TextView) view.findViewById(R.id.tv_actual_payment);
        tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
        tv_confirm_order = (TextView) view.findViewById(R.id.tv_confirm_order);
        ll_huawei_pay = (LinearLayout) view.findViewById(R.id.ll_huawei_pay);

        // isHuaWeiChannel hides the channel list, grays it (setting all channel tags false) and
        // shows ll_huawei_pay. Otherwise the list is shown and enabled, and its tags stay unset
        // until payUIListener runs.
        if (Utils.isHuaWeiChannel(getContext())) {
            tv_pay_channels.setVisibility(View.GONE);
            rl_pay_type.setVisibility(View.GONE);
            payChannelGray();
            ll_huawei_pay.setVisibility(View.VISIBLE);
            tv_confirm_order.setText(" / 去支付");
        } else {
            payChannelNormal();
            tv_pay_channels.setVisibility(View.VISIBLE);
            rl_pay_type.setVisibility(View.VISIBLE);
            ll_huawei_pay.setVisibility(View.GONE);
            tv_confirm_order.setText(" / 确认支付");
        }

        // Returning true consumes every touch, so the loading and reload overlays block taps on
        // the form behind them.
        rl_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rl_reload.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Coupon, code, confirm, back and retry go through nodoubleOnClickListener to suppress
        // rapid repeats; the balance and channel rows use this fragment's onClick.
        rl_coupon.setOnClickListener(nodoubleOnClickListener);
        rl_coupon_code.setOnClickListener(nodoubleOnClickListener);
        rl_balance.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_unpay.setOnClickListener(this);
        rl_bottom_confirm.setOnClickListener(nodoubleOnClickListener);
        //返回键
        iv_pay_back.setOnClickListener(nodoubleOnClickListener);
        //网络错误点击
        iv_net_error.setOnClickListener(nodoubleOnClickListener);
    }

    /**
     * Turns off clicks on the coupon, code, balance, channel and confirm rows when checkNetWifi
     * returns false; when it returns true nothing changes.
     */
    private void noNetWorkState() {
        if (!CommonHelper.checkNetWifi(getActivity().getApplicationContext())) {
            rl_coupon.setClickable(false);
            rl_coupon_code.setClickable(false);
            rl_balance.setClickable(false);
            rl_alipay.setClickable(false);
            rl_wechat.setClickable(false);
            rl_unpay.setClickable(false);
            rl_bottom_confirm.setClickable(false);
        }
    }

    /**
     * 优惠券、优惠券码和提交按钮的点击事件，防止重复点击
     */
    private View.OnClickListener nodoubleOnClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Dispatches by view id; ids not listed here are ignored.
            switch (v.getId()) {
                //点击切换到优惠券列表界面
                case R.id.rl_coupon:
                    // Opens the coupon list screen inside BrilatecContainerActivity with the
                    // current discountlist; the pick comes back through the select_coupon RxBus
                    // event. selectCoupon is reset so that event starts counting from zero.
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "优惠券点击量");
                    Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayCouponFragment.class);
                    intent.putExtra("discountlist", discountlist);
                    startActivity(intent);
                    selectCoupon = 0;
                    break;
                //点击返回
                case R.id.iv_pay_back:
                    // The activity is finished first and the analytics calls follow; the stay time
                    // sent is endTime1 from the last onPause minus startTime.
                    getActivity().finish();
                    MobclickAgent.onEvent(getActivity(), "Confirm_return", "返回");
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "页面停留");
                    MobclickAgent.onEventValue(getActivity(), "确认订单页面停留V", map, (int) (endTime1 - startTime));
                    break;
                //点击弹出优惠码对话框
                case R.id.rl_coupon_code:
                    // Reset so that a code applied afterwards, when run through selectCoupon, can
                    // fall back to the code offset if no coupon is flagged.
                    selectCoupon = 0;
                    // Both values come from payUIListener; a code is refused when the order allows
                    // codes but the discount is the timed kind.
                    if (isUseablecouponcode && discounttype.equals("timed")) {
                        ToastU.showShort(getContext(), "打折商品不能使用优惠码");
                        return;
                    } else {
                        showCouponCodeDialog();
                    }
                    break;
                //点击确认按钮
                case R.id.rl_bottom_confirm:
                    // Passes buyurl, which stays null until the order has loaded.
                    mconfirm(buyurl);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "确认支付点击量");
                    break;
                case R.id.iv_net_error:
                    // Retry after a failure: hide the reload overlay and request again with the
                    // current order_id, order_type and ordercoupon.
                    if (rl_reload.isShown()) {
                        rl_reload.setVisibility(View.GONE);
                    }
                    pay_order(order_id, order_type, ordercoupon);
                    break;
            }
        }
    };

    /**
     * 支付宝、微信、控制程序
     *
     * @param buyurl
     */
    private void mconfirm(String buyurl) {
        // Nothing happens until payUIListener has set buyurl.
        if (buyurl == null || "".equals(buyurl)) {
            return;
        }

        // The query depends on the discount. A code sends discounttype=couponcode with the code
        // and an empty couponid, a coupon sends discounttype=coupon with couponid, and no discount
        // sends neither. With type 1, id 42 and no discount the result is buyurl +
        // "?type=1&id=42&mid=2&payv=1&spm=".
        String finalBuyurl;
        if (!TextUtils.isEmpty(offset)) {
            // codeOffset is non-empty only when the offset came from requestCouponCode and no
            // isToUse coupon has cleared it since.
            if (!TextUtils.isEmpty(codeOffset)) {
                finalBuyurl = buyurl + "?type=" + order_type + "&id=" + order_id + "&discounttype=couponcode&mid=2&spm=&payv=1&couponcode=" + couponcode
                        + "&couponid=";
            } else {
                finalBuyurl = buyurl + "?type=" + order_type + "&id=" + order_id + "&discounttype=coupon&mid=2&payv=1&spm=&couponid=" + couponid;
            }
        } else {
            finalBuyurl = buyurl + "?type=" + order_type + "&id=" + order_id + "&mid=2&payv=1&spm=";
        }
        // isHuaWeiChannel: decide whether the balance, with any discount, settles the order. If it
        // does, the payment is posted directly through confirmurl; otherwise huaWeiPay opens its
        // dialog for the remainder.
        if (Utils.isHuaWeiChannel(getContext())) {
            // No discount of any kind: the balance must be checked and cover doubPrice.
            if (!newPayOrderBean.isHasdiscountlist() && !newPayOrderBean.isUseablecouponcode()) {
                if (doubleBanlance >= doubPrice && (Boolean) iv_balance_paycheck.getTag()) {
                    confirmurl(finalBuyurl);
                } else {
                    huaWeiPay(finalBuyurl);
                }
            } else {
                // Timed sale: the threshold is douMoney, the discounted price.
                if (newPayOrderBean.getDiscounttype().equals("timed")) {
                    if (doubleBanlance >= douMoney && (Boolean) iv_balance_paycheck.getTag()) {
                        confirmurl(finalBuyurl);
                    } else {
                        huaWeiPay(finalBuyurl);
                    }
                } else {
                    if (!TextUtils.isEmpty(offset)) {
                        // Either the discount alone covers the cost with the balance unchecked, or
                        // balance plus discount covers it with the balance checked (cost 30,
                        // offset 10, balance 20 checked).
                        if (Double.parseDouble(offset) >= doubPrice && !(Boolean) iv_balance_paycheck.getTag()) {
                            confirmurl(finalBuyurl);
                        } else if (doubleBanlance + Double.parseDouble(offset) >= doubPrice && (Boolean) iv_balance_paycheck.getTag()) {
                            confirmurl(finalBuyurl);
                        } else {
                            huaWeiPay(finalBuyurl);
                        }
                    } else {
                        if (doubleBanlance >= doubPrice && (Boolean) iv_balance_paycheck.getTag()) {
                            confirmurl(finalBuyurl);
                        } else {
                            huaWeiPay(finalBuyurl);
                        }
                    }

                }
            }
        } else {
            // No channel tag set means payChannelGray ran because recharge is zero, so the order
            // is paid through confirmurl without an external channel.
            if (!(Boolean) iv_alipay.getTag() && !(Boolean) iv_wechat.getTag() && !(Boolean) iv_unpay.getTag()) {
                confirmurl(finalBuyurl);
            } else {
                // Otherwise the selected channel is handed to YMPayActivity with its pay.type and
                // a pay.url that adds that channel's paychannel value and the recharge amount.
                Intent i = new Intent(getActivity(), YMPayActivity.class);
                String amount;
                // String.valueOf(0.0) is "0.0", so a zero recharge sends an empty recharge
                // parameter; other values go out in Java's default double form, e.g. 14.9 as
                // "14.9" rather than two-decimal text.
                if ("0.0".equals(String.valueOf(recharge))) {
                    amount = "";
                } else {
                    amount = String.valueOf(recharge);
                }
                // Cleared so that a PAY_SUCC update after the external payment lets userListener
                // finish the activity.
                isBalancePay = false;
                if ((Boolean) iv_alipay.getTag()) {
                    i.putExtra("pay.type", 1);
                    i.putExtra("pay.url", finalBuyurl + "&paychannel=22&recharge=" + amount);
                    i.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选支付宝数量");
                } else if ((Boolean) iv_wechat.getTag()) {
                    i.putExtra("pay.type", 2);
                    i.putExtra("pay.url", finalBuyurl + "&paychannel=23&recharge=" + amount);
                    i.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选微信数量");
                } else if ((Boolean) iv_unpay.getTag()) {
                    i.putExtra("pay.type", 3);
                    i.putExtra("pay.url", finalBuyurl + "&paychannel=21&recharge=" + amount);
                    i.putExtra("is_recharge", false);
                }
                // Starts YMPayActivity only when one of the channel branches has added extras.
                if (i.getExtras() != null) {
                    startActivity(i);
                }
            }

        }

    }

    /**
     * Shows HuaweiPayDialog with the order title and the amount as two-decimal text; the dialog's
     * huaweiPay override launches YMPayActivity with pay.type 6 and its paychannel value on the
     * URL. Unlike mconfirm, the recharge parameter is formatted with two decimals here, so 14.9
     * becomes "14.90", while zero is sent empty and shown as 0.00.
     */
    private void huaWeiPay(String finalBuyurl) {
        String amount;
        String amountTV;
        if ("0.0".equals(String.valueOf(recharge))) {
            amount = "";
            amountTV = "0.00";
        } else {
            amount = String.format("%.2f", recharge);
            amountTV = String.format("%.2f", recharge);
        }
        new HuaweiPayDialog(getActivity(), newPayOrderBean.getTitle(), amountTV) {
            @Override
            protected void huaweiPay() {
                isBalancePay = false;
                Intent i = new Intent(getActivity(), YMPayActivity.class);
                i.putExtra("pay.type", 6);
                // finalBuyurl and amount are captured by the anonymous dialog subclass, so the URL
                // is the one built when the dialog was opened.
                i.putExtra("pay.url", finalBuyurl + "&paychannel=27&recharge=" + amount);
                i.putExtra("is_recharge", false);
                startActivity(i);
            }
        }.show();
        // Counted when the dialog is shown, whether or not the user goes on to pay.
        MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "华为支付数量");

    }

    /**
     * Appends recharge the same way mconfirm does (empty for 0.0, String.valueOf otherwise), shows
     * the paying dialog and sends the GET through HttpDispatcher to ConfirmurlListener.
     */
    private void confirmurl(String confirmurl) {
        if ("0.0".equals(String.valueOf(recharge))) {
            confirmurl = confirmurl + "&recharge=";
        } else {
            confirmurl = confirmurl + "&recharge=" + String.valueOf(recharge);
        }

        if (!TextUtils.isEmpty(confirmurl)) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(getActivity());
            }
            mLoadingDialog.setMessage("支付中,请稍候...");
            mLoadingDialog.setIndeterminate(true);
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.show();
            MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "使用余额完全抵扣数量");
            GetRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request = new GetRequest<>(confirmurl, GsonParser.class, BrilatecPayDoingBeans.PayDoingBeansRequestData.class, ConfirmurlListener);
            HttpDispatcher.getInstance().go(request);
        }
    }

    /**
     * Handles the direct-payment response. A getDoing_e of "9999" leads to a non-cancelable dialog
     * titled as a payment success with the server's getDoing_m text. Any other code shows that
     * text as a toast. The "9999" path, the other-code path and onError each record a
     * PaySuccTypeEvent value with PaySuccTypeManager and dismiss the progress dialog.
     */
    private AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData> ConfirmurlListener = new AbstractRequest.Listener<BrilatecPayDoingBeans.PayDoingBeansRequestData>() {
        @Override
        public void onResult(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> request, BrilatecPayDoingBeans.PayDoingBeansRequestData t) {
            if (t != null) {
                if ("9999".equals(t.getDoing_e())) {
                    // Set before the dialog so that userListener's PAY_SUCC branch does not finish
                    // the activity while the success dialog is showing; the dialog's own button
                    // finishes it.
                    isBalancePay = true;
                    progressdismiss();
                    String ok = t.getDoing_m();
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so the user has to press the button that refreshes user info
                    // and closes the page.
                    normalDialog.setCancelable(false);
                    normalDialog.setMessage(ok);
                    normalDialog.setTitle("支付成功");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Asks YoumiRoomUserManager for fresh user info under the
                                    // PAY_SUCC event before the activity is finished.
                                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
                                    getActivity().finish();
                                }
                            });
                    normalDialog.show();
                    MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付成功");
                    PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.DEFAULT_VALUE);
                } else {
                    ToastU.showShort(getActivity(), t.getDoing_m());
                    MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付失败");
                    PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.CANCEL);
                    progressdismiss();
                }
            }
        }

        @Override
        public void onError(AbstractRequest<BrilatecPayDoingBeans.PayDoingBeansRequestData> requet, int statusCode, String body) {
            ToastU.showShort(getActivity(), body);
            MobclickAgent.onEvent(getActivity(), "Pay_remaining", "余额支付失败");
            PaySuccTypeManager.getInstance().setPayResult(PaySuccTypeEvent.ERROR);
            progressdismiss();
        }

    };

    /**
     * Receives user-model updates from YoumiRoomUserManager; registered in onCreateView and
     * removed in onDestroy. Only onModelUpdate acts.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {

        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case PAY_SUCC:
                    // External-channel payments end here: isBalancePay is false, so the page
                    // closes. After a balance-only payment the success dialog closes it instead.
                    if (!isBalancePay) {
                        getActivity().finish();
                    }
                    break;
                case PAY_CANCLE:
                    // On cancel with a discount in effect, goUnboundCoupon releases the coupon
                    // binding on the server.
                    if (!TextUtils.isEmpty(offset)) {
                        goUnboundCoupon();
                    }
                    Log.e("TAG", "offset=" + offset + couponid);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "取消购买数量");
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
     * Does nothing when the dialog was never created or is already hidden, so every result path
     * can call it.
     */
    private void progressdismiss() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Handles the balance row and the three channel rows. The balance toggle recomputes recharge
     * directly instead of calling updatePayInfo, and the channel rows act like radio buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击使用/不使用余额
            case R.id.rl_balance:
                // Unchecking the balance: recharge becomes the full amount for the price that
                // applies (doubPrice, douMoney, or doubPrice minus offset). If the balance would
                // have covered it, the channels were grayed while it was checked, so they are
                // re-enabled with alipay selected: cost 30.00 and balance 50.00 give recharge
                // 30.00 with alipay chosen.
                if ((Boolean) iv_balance_paycheck.getTag()) {
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_payuncheck);
                    iv_balance_paycheck.setTag(false);
                    // Neither a discount list nor codes apply, so the cost is doubPrice.
                    if (!newPayOrderBean.isHasdiscountlist() && !newPayOrderBean.isUseablecouponcode()) {
                        recharge = doubPrice;
                        tv_pay_money.setText(String.format("%.2f", recharge));
                        if (doubleBanlance >= recharge) {
                            iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                            iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                            iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                            payChannelNormal();
                            iv_alipay.setTag(true);
                            iv_wechat.setTag(false);
                            iv_unpay.setTag(false);
                        }
                    } else {
                        // Timed sale: the cost is douMoney.
                        if (newPayOrderBean.getDiscounttype().equals("timed")) {
                            recharge = douMoney;
                            tv_pay_money.setText(String.format("%.2f", recharge));
                            if (doubleBanlance >= recharge) {
                                iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                                payChannelNormal();
                                iv_alipay.setTag(true);
                                iv_wechat.setTag(false);
                                iv_unpay.setTag(false);
                            }
                        } else {
                            if (TextUtils.isEmpty(offset)) {
                                recharge = doubPrice;
                                tv_pay_money.setText(String.format("%.2f", recharge));
                                if (doubleBanlance >= recharge) {
                                    iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                                    iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                                    iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                                    payChannelNormal();
                                    iv_alipay.setTag(true);
                                    iv_wechat.setTag(false);
                                    iv_unpay.setTag(false);
                                }
                            } else {
                                //判断优惠券金额
                                recharge = doubPrice - Double.parseDouble(offset);
                                recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                tv_pay_money.setText(String.format("%.2f", recharge));
                                // Example: cost 30.00, offset 10 and balance 25.00 had covered it,
                                // so unchecking shows 20.00 and selects alipay again.
                                if (doubleBanlance + Double.parseDouble(offset) >= doubPrice) {
                                    iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                                    iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                                    iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                                    payChannelNormal();
                                    iv_alipay.setTag(true);
                                    iv_wechat.setTag(false);
                                    iv_unpay.setTag(false);
                                }
                            }
                        }
                    }
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "取消使用余额数量");
                } else {
                    iv_balance_paycheck.setBackgroundResource(R.drawable.image_paychecked);
                    iv_balance_paycheck.setTag(true);
                    //判断有商品有优惠券和打折的金额
                    if (!newPayOrderBean.isHasdiscountlist() && !newPayOrderBean.isUseablecouponcode()) {
                        // E.g. cost 30.00 and balance 12.50 leave 17.50; balance 40.00 leaves 0.00
                        // and grays the channels.
                        if (doubleBanlance - doubPrice >= 0) {
                            recharge = 0.00;
                            tv_pay_money.setText("0.00");
                            payChannelGray();
                        } else {
                            recharge = doubPrice - doubleBanlance;
                            recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            tv_pay_money.setText(String.format("%.2f", recharge));
                        }
                    } else {
                        //限时折扣的金额
                        if (newPayOrderBean.getDiscounttype().equals("timed")) {
                            // Timed sale: compare against douMoney, so 19.90 minus a balance of
                            // 5.00 leaves 14.90.
                            if (doubleBanlance - douMoney >= 0) {
                                recharge = 0.00;
                                tv_pay_money.setText("0.00");
                                payChannelGray();
                            } else {
                                recharge = douMoney - doubleBanlance;
                                recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                tv_pay_money.setText(String.format("%.2f", recharge));
                            }
                        } else {
                            if (TextUtils.isEmpty(offset)) {
                                if (doubleBanlance - doubPrice >= 0) {
                                    recharge = 0.00;
                                    tv_pay_money.setText("0.00");
                                    payChannelGray();
                                } else {
                                    recharge = doubPrice - doubleBanlance;
                                    recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    tv_pay_money.setText(String.format("%.2f", recharge));
                                }
                            } else {
                                //有优惠券的金额
                                if (doubleBanlance + Double.parseDouble(offset) >= doubPrice) {
                                    recharge = 0.00;
                                    tv_pay_money.setText("0.00");
                                    payChannelGray();
                                } else {
                                    recharge = doubPrice - doubleBanlance - Double.parseDouble(offset);
                                    recharge = new BigDecimal(recharge).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    tv_pay_money.setText(String.format("%.2f", recharge));
                                }
                            }
                        }
                    }
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选余额数量");

                }
                break;
            //支付宝对号
            case R.id.rl_alipay:
                // Selects alipay and clears the other two marks and tags, so at most one channel
                // tag is true when mconfirm reads them.
                if (!(Boolean) iv_alipay.getTag()) {
                    iv_alipay.setBackgroundResource(R.drawable.image_paychecked);
                    iv_alipay.setTag(true);
                }
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setTag(false);
                iv_unpay.setTag(false);
                break;
            //微信对号
            case R.id.rl_wechat:
                // Same radio behaviour for wechat: mark it and clear alipay and unpay.
                if (!(Boolean) iv_wechat.getTag()) {
                    iv_wechat.setBackgroundResource(R.drawable.image_paychecked);
                    iv_wechat.setTag(true);
                }
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_unpay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setTag(false);
                iv_unpay.setTag(false);
                break;
            case R.id.rl_unpay:
                // Same radio behaviour for unpay: mark it and clear alipay and wechat.
                if (!(Boolean) iv_unpay.getTag()) {
                    iv_unpay.setBackgroundResource(R.drawable.image_paychecked);
                    iv_unpay.setTag(true);
                }
                iv_alipay.setBackgroundResource(R.drawable.image_payuncheck);
                iv_wechat.setBackgroundResource(R.drawable.image_payuncheck);
                iv_alipay.setTag(false);
                iv_wechat.setTag(false);
                break;
        }
    }

    @Override
    public void onResume() {
        // Starts page tracking and counts an exposure each time the fragment resumes, not only on
        // first display.
        super.onResume();
        //友盟曝光量
        MobclickAgent.onPageStart(fragmentName);
        MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "曝光量");


    }

    /**
     * Stay-time bookkeeping in milliseconds: startTime comes from onCreateView and endTime1 from
     * each onPause, and their difference is cast to int for MobclickAgent.
     */
    private long startTime, endTime1, endTime;

    @Override
    public void onPause() {
        // Each pause sends the time since onCreateView, not since the last resume, and stores
        // endTime1 for the back button to reuse.
        super.onPause();
        //页面统计
        MobclickAgent.onPageEnd(fragmentName);
        //停留时间
        endTime1 = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("type", "页面停留");
        MobclickAgent.onEventValue(getActivity(), "确认订单页面停留V", map, (int) (endTime1 - startTime));
    }

    /**
     * Opens a centred code-entry dialog. Cancel closes it. OK with text sends requestCouponCode
     * with the current order_id and order_type and closes the dialog at once, without waiting for
     * the response. OK with empty text shows a toast and keeps the dialog open.
     */
    private void showCouponCodeDialog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_couponcode);
        final DialogPlus dialogPlus = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setBackgroundColorResId(android.R.color.transparent)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .create();
        View holderView = dialogPlus.getHolderView();
        // Declared final so the OK handler below can read it.
        final EditText code = (EditText) holderView.findViewById(R.id.et_code);
        dialogPlus.show();
        holderView.findViewById(R.id.tv_cancle).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialogPlus.dismiss();
            }
        });
        holderView.findViewById(R.id.tv_ok).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //判断是否为空
                if (!TextUtils.isEmpty(code.getText().toString())) {
                    //请求优惠码请求
                    requestCouponCode(code.getText().toString(), order_id, order_type);
                    dialogPlus.dismiss();
                } else {
                    ToastU.showShort(getContext(), "优惠码不能为空");
                }
            }
        });
    }

    /**
     * Validates a code for this product; String.format places the values into the query without
     * URL encoding. When getE is "9999" and getR is non-null, the code's offset becomes both
     * offset and codeOffset, the code and its amount are shown, and the totals are recomputed.
     * Otherwise the server message is shown as a toast and the update icon is hidden.
     */
    private void requestCouponCode(String couponCode, String order_id, String order_type) {
        GetRequest<BrilatecMyNewCouponCodeBean> request = new GetRequest<>(String.format("http://v.shop.example/couponcode/get?couponcode=%s&product_id=%s&product_type=%s", couponCode, order_id, order_type), GsonParser.class, BrilatecMyNewCouponCodeBean.class,
                new AbstractRequest.Listener<BrilatecMyNewCouponCodeBean>() {

                    @Override
                    public void onResult(AbstractRequest<BrilatecMyNewCouponCodeBean> request, BrilatecMyNewCouponCodeBean brilatecMyNewCouponCodeBean) {
                        // brilatecMyNewCouponCodeBean and its getE() must be non-null here.
                        if (brilatecMyNewCouponCodeBean.getE().equals("9999")) {
                            BrilatecMyNewCouponCodeBean.CouponCodeRBean couponCodeRBean = brilatecMyNewCouponCodeBean.getR();
                            if (couponCodeRBean != null) {
                                offset = couponCodeRBean.getOffset();
                                codeOffset = offset;
                                couponcode = couponCodeRBean.getCode();
                                // The label is the raw offset string plus the yuan sign, so "5"
                                // shows as 5元.
                                coupon_code_input.setText(offset + "元");
                                image_code_update.setVisibility(View.VISIBLE);
                                // If the loaded order had a coupon section, the pick is run again
                                // through selectCoupon with the list as first loaded: a coupon
                                // still flagged isToUse there takes precedence and clears
                                // codeOffset, otherwise the code's offset is kept. Without a
                                // coupon section the totals are recomputed directly.
                                if (oldDiscountlist.getCoupon() != null) {
                                    selectCoupon(oldDiscountlist);
                                } else {
                                    updatePayInfo(); //更新余额和支付金额
                                }

                            }
                        } else {
                            ToastU.showShort(getContext(), brilatecMyNewCouponCodeBean.getM());
                            image_code_update.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<BrilatecMyNewCouponCodeBean> requet, int statusCode, String body) {
                        // Network or server errors show the raw body as a toast and leave the
                        // current discount unchanged.
                        ToastU.showShort(getContext(), body);
                    }
                });
        request.go();
    }
}
